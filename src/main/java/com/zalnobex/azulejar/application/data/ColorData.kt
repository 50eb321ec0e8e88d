/*
 * Builds, for Portuguese and English, a list of eight Color records from the tile colour constants
 * in Data.kt and returns them in a map keyed by language id. createColors is the only public entry
 * point: it calls one private list builder per language, and each of those calls eight
 * single-colour builders in the same yellow-to-red order. A colour's two records share id, UUID,
 * hex value and selection flag and differ only in title. Nothing is cached: each call creates a
 * new map and new lists and calls the Color constructor again.
 */
package com.zalnobex.azulejar.application.data

import com.zalnobex.domain.model.Color

/**
 * Only the companion object carries behaviour, so no instance of the class is needed to get the
 * colours.
 */
class ColorData {

    companion object {

        /**
         * The result has two keys, PT_LANG_ID (4L) and EN_LANG_ID (2L), each mapping to eight
         * colours. Any other language id has no entry, and a lookup for it returns null.
         */
        fun createColors(): MutableMap<Long, MutableList<Color>> {

            val colors: MutableMap<Long, MutableList<Color>> = mutableMapOf()

            // mutableMapOf keeps insertion order, so Portuguese comes before English when the map
            // is iterated.
            colors[PT_LANG_ID] = createPortugueseColors()
            colors[EN_LANG_ID] = createEnglishColors()

            return colors

        }

        // PORTUGUESE
        private fun createPortugueseColors(): MutableList<Color> {

            // The adds run from yellow (id 1L) to red (id 8L) in ascending id order, so list index
            // equals id minus one; index 1, for instance, holds BLUE_COLOR_ID = 2L.
            val colors: MutableList<Color> = mutableListOf()

            colors.add(createPortugueseYellowColor())
            colors.add(createPortugueseBlueColor())
            colors.add(createPortugueseWhiteColor())
            colors.add(createPortugueseOrangeColor())
            colors.add(createPortuguesePurpleColor())
            colors.add(createPortugueseGreenColor())
            colors.add(createPortugueseBrownColor())
            colors.add(createPortugueseRedColor())

            return colors

        }

        // PORTUGUESE
        private fun createPortugueseYellowColor(): Color {
            // Arguments go in by position: id, UUID, hex colour string, title, then selection
            // flag, as the constant names show. The Color constructor has to accept them in this
            // order, and every builder here repeats it.
            return Color(
                YELLOW_COLOR_ID,
                YELLOW_COLOR_UUID,
                YELLOW_COLOR_COLOR,
                YELLOW_COLOR_TITLE_PT,
                YELLOW_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseBlueColor(): Color {
            return Color(
                BLUE_COLOR_ID,
                BLUE_COLOR_UUID,
                BLUE_COLOR_COLOR,
                BLUE_COLOR_TITLE_PT,
                BLUE_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseWhiteColor(): Color {
            return Color(
                WHITE_COLOR_ID,
                WHITE_COLOR_UUID,
                WHITE_COLOR_COLOR,
                WHITE_COLOR_TITLE_PT,
                WHITE_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseOrangeColor(): Color {
            return Color(
                ORANGE_COLOR_ID,
                ORANGE_COLOR_UUID,
                ORANGE_COLOR_COLOR,
                ORANGE_COLOR_TITLE_PT,
                ORANGE_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortuguesePurpleColor(): Color {
            // All *_IS_SELECTED colour constants are false, so every colour is built unselected.
            return Color(
                PURPLE_COLOR_ID,
                PURPLE_COLOR_UUID,
                PURPLE_COLOR_COLOR,
                PURPLE_COLOR_TITLE_PT,
                PURPLE_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseGreenColor(): Color {
            return Color(
                GREEN_COLOR_ID,
                GREEN_COLOR_UUID,
                GREEN_COLOR_COLOR,
                GREEN_COLOR_TITLE_PT,
                GREEN_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseBrownColor(): Color {
            return Color(
                BROWN_COLOR_ID,
                BROWN_COLOR_UUID,
                BROWN_COLOR_COLOR,
                BROWN_COLOR_TITLE_PT,
                BROWN_COLOR_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseRedColor(): Color {
            return Color(
                RED_COLOR_ID,
                RED_COLOR_UUID,
                RED_COLOR_COLOR,
                RED_COLOR_TITLE_PT,
                RED_COLOR_IS_SELECTED
            )
        }


        // ENGLISH
        private fun createEnglishColors(): MutableList<Color> {

            // This order must stay identical to createPortugueseColors; otherwise the same index
            // would refer to different colours in the two language lists.
            val colors: MutableList<Color> = mutableListOf()

            colors.add(createEnglishYellowColor())
            colors.add(createEnglishBlueColor())
            colors.add(createEnglishWhiteColor())
            colors.add(createEnglishOrangeColor())
            colors.add(createEnglishPurpleColor())
            colors.add(createEnglishGreenColor())
            colors.add(createEnglishBrownColor())
            colors.add(createEnglishRedColor())

            return colors

        }

        // ENGLISH
        private fun createEnglishYellowColor(): Color {
            // Differs from createPortugueseYellowColor only in YELLOW_COLOR_TITLE_EN; the shared
            // id and UUID are what tie the two records together.
            return Color(
                YELLOW_COLOR_ID,
                YELLOW_COLOR_UUID,
                YELLOW_COLOR_COLOR,
                YELLOW_COLOR_TITLE_EN,
                YELLOW_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishBlueColor(): Color {
            return Color(
                BLUE_COLOR_ID,
                BLUE_COLOR_UUID,
                BLUE_COLOR_COLOR,
                BLUE_COLOR_TITLE_EN,
                BLUE_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishWhiteColor(): Color {
            return Color(
                WHITE_COLOR_ID,
                WHITE_COLOR_UUID,
                WHITE_COLOR_COLOR,
                WHITE_COLOR_TITLE_EN,
                WHITE_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishOrangeColor(): Color {
            return Color(
                ORANGE_COLOR_ID,
                ORANGE_COLOR_UUID,
                ORANGE_COLOR_COLOR,
                ORANGE_COLOR_TITLE_EN,
                ORANGE_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishPurpleColor(): Color {
            return Color(
                PURPLE_COLOR_ID,
                PURPLE_COLOR_UUID,
                PURPLE_COLOR_COLOR,
                PURPLE_COLOR_TITLE_EN,
                PURPLE_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishGreenColor(): Color {
            return Color(
                GREEN_COLOR_ID,
                GREEN_COLOR_UUID,
                GREEN_COLOR_COLOR,
                GREEN_COLOR_TITLE_EN,
                GREEN_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishBrownColor(): Color {
            return Color(
                BROWN_COLOR_ID,
                BROWN_COLOR_UUID,
                BROWN_COLOR_COLOR,
                BROWN_COLOR_TITLE_EN,
                BROWN_COLOR_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishRedColor(): Color {
            // Red is the last entry. A new colour needs its constants in Data.kt, one builder per
            // language here, and an add call in both list builders to appear in both languages.
            return Color(
                RED_COLOR_ID,
                RED_COLOR_UUID,
                RED_COLOR_COLOR,
                RED_COLOR_TITLE_EN,
                RED_COLOR_IS_SELECTED
            )
        }

    }

}
