/*
 * Builds, for Portuguese and English, a list of seven Century records (15th to 21st) from the
 * constants in Data.kt and returns them in a map keyed by language id. createCenturies is the only
 * public entry point: it calls one private list builder per language, and each list builder calls
 * seven single-century builders in ascending order. A century's Portuguese and English records
 * share every constant except the title, so the two lists line up index by index. No state is
 * kept: every call creates a new map and new lists and calls the Century constructor again.
 */
package com.zalnobex.azulejar.application.data

import com.zalnobex.domain.model.Century

/**
 * Holds no instance state; all behaviour sits in the companion object, so callers use
 * CenturyData.createCenturies() without creating an instance.
 */
class CenturyData {

    companion object {

        /**
         * Returns a map with exactly two entries, keyed by PT_LANG_ID (4L) and EN_LANG_ID (2L),
         * each holding seven centuries. Any other language id, such as FR_LANG_ID (7L), has no
         * entry, and the map's get returns null for it.
         */
        fun createCenturies(): MutableMap<Long, MutableList<Century>> {

            // mutableMapOf keeps insertion order, so iterating the result yields the Portuguese
            // entry first and the English entry second, whatever the key values are.
            val centuries: MutableMap<Long, MutableList<Century>> = mutableMapOf()

            // If PT_LANG_ID and EN_LANG_ID ever had the same value, the English assignment below
            // would replace this list and the map would hold a single entry.
            centuries[PT_LANG_ID] = createPortugueseCenturies()
            centuries[EN_LANG_ID] = createEnglishCenturies()

            return centuries

        }

        // PORTUGUESE
        private fun createPortugueseCenturies(): MutableList<Century> {

            // The adds below run from the 15th to the 21st century, matching ids 1L to 7L, so a
            // century's index in this list is its id minus one; for example, index 3 holds
            // EIGHTEENTH_CENTURY_ID = 4L.
            val centuries: MutableList<Century> = mutableListOf()

            centuries.add(createPortugueseFifteenthCentury())
            centuries.add(createPortugueseSixteenthCentury())
            centuries.add(createPortugueseSeventeenthCentury())
            centuries.add(createPortugueseEighteenthCentury())
            centuries.add(createPortugueseNineteenthCentury())
            centuries.add(createPortugueseTwentiethCentury())
            centuries.add(createPortugueseTwentyFirstCentury())

            return centuries

        }

        // PORTUGUESE
        private fun createPortugueseFifteenthCentury(): Century {
            // Arguments are passed by position, so their order must match the Century constructor.
            // Every builder in this object repeats the same order, and this one differs from its
            // English twin only in FIFTEENTH_CENTURY_TITLE_PT.
            return Century(
                FIFTEENTH_CENTURY_ID,
                FIFTEENTH_CENTURY_UUID,
                FIFTEENTH_CENTURY_NUMBER,
                FIFTEENTH_CENTURY_ROMAN_NUMBER,
                FIFTEENTH_CENTURY_TITLE_PT,
                FIFTEENTH_CENTURY_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseSixteenthCentury(): Century {
            return Century(
                SIXTEENTH_CENTURY_ID,
                SIXTEENTH_CENTURY_UUID,
                SIXTEENTH_CENTURY_NUMBER,
                SIXTEENTH_CENTURY_ROMAN_NUMBER,
                SIXTEENTH_CENTURY_TITLE_PT,
                SIXTEENTH_CENTURY_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseSeventeenthCentury(): Century {
            // Every *_IS_SELECTED constant is false, so each century is built unselected in both
            // languages.
            return Century(
                SEVENTEENTH_CENTURY_ID,
                SEVENTEENTH_CENTURY_UUID,
                SEVENTEENTH_CENTURY_NUMBER,
                SEVENTEENTH_CENTURY_ROMAN_NUMBER,
                SEVENTEENTH_CENTURY_TITLE_PT,
                SEVENTEENTH_CENTURY_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseEighteenthCentury(): Century {
            return Century(
                EIGHTEENTH_CENTURY_ID,
                EIGHTEENTH_CENTURY_UUID,
                EIGHTEENTH_CENTURY_NUMBER,
                EIGHTEENTH_CENTURY_ROMAN_NUMBER,
                EIGHTEENTH_CENTURY_TITLE_PT,
                EIGHTEENTH_CENTURY_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseNineteenthCentury(): Century {
            return Century(
                NINETEENTH_CENTURY_ID,
                NINETEENTH_CENTURY_UUID,
                NINETEENTH_CENTURY_NUMBER,
                NINETEENTH_CENTURY_ROMAN_NUMBER,
                NINETEENTH_CENTURY_TITLE_PT,
                NINETEENTH_CENTURY_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseTwentiethCentury(): Century {
            return Century(
                TWENTIETH_CENTURY_ID,
                TWENTIETH_CENTURY_UUID,
                TWENTIETH_CENTURY_NUMBER,
                TWENTIETH_CENTURY_ROMAN_NUMBER,
                TWENTIETH_CENTURY_TITLE_PT,
                TWENTIETH_CENTURY_IS_SELECTED
            )
        }

        // PORTUGUESE
        private fun createPortugueseTwentyFirstCentury(): Century {
            return Century(
                TWENTY_FIRST_CENTURY_ID,
                TWENTY_FIRST_CENTURY_UUID,
                TWENTY_FIRST_CENTURY_NUMBER,
                TWENTY_FIRST_CENTURY_ROMAN_NUMBER,
                TWENTY_FIRST_CENTURY_TITLE_PT,
                TWENTY_FIRST_CENTURY_IS_SELECTED
            )
        }


        // ENGLISH
        private fun createEnglishCenturies(): MutableList<Century> {

            // Keep the order identical to createPortugueseCenturies, so that index i in both lists
            // refers to the same century id; reordering only one list would break that pairing.
            val centuries: MutableList<Century> = mutableListOf()

            centuries.add(createEnglishFifteenthCentury())
            centuries.add(createEnglishSixteenthCentury())
            centuries.add(createEnglishSeventeenthCentury())
            centuries.add(createEnglishEighteenthCentury())
            centuries.add(createEnglishNineteenthCentury())
            centuries.add(createEnglishTwentiethCentury())
            centuries.add(createEnglishTwentyFirstCentury())

            return centuries

        }

        // ENGLISH
        private fun createEnglishFifteenthCentury(): Century {
            // The id, UUID, number, roman numeral and selection flag are the same as in the
            // Portuguese 15th-century record. Only the title differs, so it is the id, not the
            // title, that identifies a century across languages.
            return Century(
                FIFTEENTH_CENTURY_ID,
                FIFTEENTH_CENTURY_UUID,
                FIFTEENTH_CENTURY_NUMBER,
                FIFTEENTH_CENTURY_ROMAN_NUMBER,
                FIFTEENTH_CENTURY_TITLE_EN,
                FIFTEENTH_CENTURY_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishSixteenthCentury(): Century {
            return Century(
                SIXTEENTH_CENTURY_ID,
                SIXTEENTH_CENTURY_UUID,
                SIXTEENTH_CENTURY_NUMBER,
                SIXTEENTH_CENTURY_ROMAN_NUMBER,
                SIXTEENTH_CENTURY_TITLE_EN,
                SIXTEENTH_CENTURY_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishSeventeenthCentury(): Century {
            return Century(
                SEVENTEENTH_CENTURY_ID,
                SEVENTEENTH_CENTURY_UUID,
                SEVENTEENTH_CENTURY_NUMBER,
                SEVENTEENTH_CENTURY_ROMAN_NUMBER,
                SEVENTEENTH_CENTURY_TITLE_EN,
                SEVENTEENTH_CENTURY_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishEighteenthCentury(): Century {
            return Century(
                EIGHTEENTH_CENTURY_ID,
                EIGHTEENTH_CENTURY_UUID,
                EIGHTEENTH_CENTURY_NUMBER,
                EIGHTEENTH_CENTURY_ROMAN_NUMBER,
                EIGHTEENTH_CENTURY_TITLE_EN,
                EIGHTEENTH_CENTURY_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishNineteenthCentury(): Century {
            return Century(
                NINETEENTH_CENTURY_ID,
                NINETEENTH_CENTURY_UUID,
                NINETEENTH_CENTURY_NUMBER,
                NINETEENTH_CENTURY_ROMAN_NUMBER,
                NINETEENTH_CENTURY_TITLE_EN,
                NINETEENTH_CENTURY_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishTwentiethCentury(): Century {
            return Century(
                TWENTIETH_CENTURY_ID,
                TWENTIETH_CENTURY_UUID,
                TWENTIETH_CENTURY_NUMBER,
                TWENTIETH_CENTURY_ROMAN_NUMBER,
                TWENTIETH_CENTURY_TITLE_EN,
                TWENTIETH_CENTURY_IS_SELECTED
            )
        }

        // ENGLISH
        private fun createEnglishTwentyFirstCentury(): Century {
            return Century(
                TWENTY_FIRST_CENTURY_ID,
                TWENTY_FIRST_CENTURY_UUID,
                TWENTY_FIRST_CENTURY_NUMBER,
                TWENTY_FIRST_CENTURY_ROMAN_NUMBER,
                TWENTY_FIRST_CENTURY_TITLE_EN,
                TWENTY_FIRST_CENTURY_IS_SELECTED
            )
        }

    }

}
