/*
 * Builds the fixed catalogue of six tile styles in two languages, keyed by the PT_LANG_ID and
 * EN_LANG_ID constants. createStyles is the only public entry point. It calls one list builder per
 * language, and each builder calls one factory per style. Matching factories in the two languages
 * share id, uuid and icon and differ only in title, so the id or uuid ties a Portuguese entry to
 * its English counterpart. Every style starts with isSelected set to false.
 */
package com.zalnobex.azulejar.application.data

import com.zalnobex.azulejar.R
import com.zalnobex.domain.model.Style

class StyleData {

    companion object {

        /**
         * Each call builds a new HashMap and new Style objects, so a caller can change the result
         * without affecting later calls. The two language id constants must differ: if they were
         * equal, the English put would replace the Portuguese list under the same key.
         */
        fun createStyles(): Map<Long, List<Style>> {

            return hashMapOf<Long, List<Style>>().apply {
                put(PT_LANG_ID, createPortugueseStyles())
                put(EN_LANG_ID, createEnglishStyles())
            }
        }

        //
        // PORTUGUESE TRANSLATIONS
        //

        private fun createPortugueseStyles(): MutableList<Style> {
            // Styles are added in id order 1 to 6. The English builder uses the same order, so the
            // same index in both lists refers to the same style.
            return mutableListOf<Style>().apply {
                add(createPortugueseAnthropomorphicStyle())
                add(createPortugueseGeometricStyle())
                add(createPortugueseLacariasStyle())
                add(createPortugueseOthersStyle())
                add(createPortugueseTextileStyle())
                add(createPortuguesePlantsStyle())
            }
        }

        private fun createPortugueseAnthropomorphicStyle(): Style {
            // The uuid joins the Portuguese and English titles with " | " and is the same in both
            // language lists. Only title carries the language-specific text.
            return Style(
                id = 1,
                uuid = "Antropomórficos | Anthropomorphic",
                icon = R.drawable.ic_anthropomorphic_blue_24dp,
                title = "Antropomórficos",
                isSelected = false
            )
        }

        private fun createPortugueseGeometricStyle(): Style {
            return Style(
                id = 2,
                uuid = "Geométricos | Geometric",
                icon = R.drawable.ic_geometric_blue_24dp,
                title = "Geométricos",
                isSelected = false
            )
        }

        private fun createPortugueseLacariasStyle(): Style {
            // This style's title is the same word in both lists, so the Portuguese and English
            // factories produce entries with equal field values.
            return Style(
                id = 3,
                uuid = "Laçarias | Laçarias",
                icon = R.drawable.ic_lacarias_blue_24dp,
                title = "Laçarias",
                isSelected = false
            )
        }

        private fun createPortugueseOthersStyle(): Style {
            return Style(
                id = 4,
                uuid = "Outros | Others",
                icon = R.drawable.ic_others_blue_24dp,
                title = "Outros",
                isSelected = false
            )
        }

        private fun createPortugueseTextileStyle(): Style {
            return Style(
                id = 5,
                uuid = "Têxteis | Textile",
                icon = R.drawable.ic_textile_blue_24dp,
                title = "Têxteis",
                isSelected = false
            )
        }

        private fun createPortuguesePlantsStyle(): Style {
            return Style(
                id = 6,
                uuid = "Vegetalistas | Plants",
                icon = R.drawable.ic_plants_blue_24dp,
                title = "Vegetalistas",
                isSelected = false
            )
        }

        //
        // ENGLISH TRANSLATION
        //

        private fun createEnglishStyles(): MutableList<Style> {
            // Mirrors createPortugueseStyles entry for entry. A style added to one builder needs a
            // matching factory, with the same id, uuid and icon, in the other.
            return mutableListOf<Style>().apply {
                add(createEnglishAnthropomorphicStyle())
                add(createEnglishGeometricStyle())
                add(createEnglishLacariasStyle())
                add(createEnglishOthersStyle())
                add(createEnglishTextileStyle())
                add(createEnglishPlantsStyle())
            }
        }

        private fun createEnglishAnthropomorphicStyle(): Style {
            return Style(
                id = 1,
                uuid = "Antropomórficos | Anthropomorphic",
                icon = R.drawable.ic_anthropomorphic_blue_24dp,
                title = "Anthropomorphic",
                isSelected = false
            )
        }

        private fun createEnglishGeometricStyle(): Style {
            return Style(
                id = 2,
                uuid = "Geométricos | Geometric",
                icon = R.drawable.ic_geometric_blue_24dp,
                title = "Geometric",
                isSelected = false
            )
        }

        private fun createEnglishLacariasStyle(): Style {
            return Style(
                id = 3,
                uuid = "Laçarias | Laçarias",
                icon = R.drawable.ic_lacarias_blue_24dp,
                title = "Laçarias",
                isSelected = false
            )
        }

        private fun createEnglishOthersStyle(): Style {
            return Style(
                id = 4,
                uuid = "Outros | Others",
                icon = R.drawable.ic_others_blue_24dp,
                title = "Others",
                isSelected = false
            )
        }

        private fun createEnglishTextileStyle(): Style {
            return Style(
                id = 5,
                uuid = "Têxteis | Textile",
                icon = R.drawable.ic_textile_blue_24dp,
                title = "Textile",
                isSelected = false
            )
        }

        private fun createEnglishPlantsStyle(): Style {
            return Style(
                id = 6,
                uuid = "Vegetalistas | Plants",
                icon = R.drawable.ic_plants_blue_24dp,
                title = "Plants",
                isSelected = false
            )
        }
    }
}
