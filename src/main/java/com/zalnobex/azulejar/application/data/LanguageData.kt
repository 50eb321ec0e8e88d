/*
 * Builds Language records for Portuguese and English from the Data.kt constants and returns them
 * in a new list, Portuguese first. The single-language builders are public, so a caller can get
 * one record without the list.
 */
package com.zalnobex.azulejar.application.data

import com.zalnobex.domain.model.Language

class LanguageData {

    companion object {

        fun createLanguages(): MutableList<Language> {

            val languages: MutableList<Language> = mutableListOf()

            languages.add(createPortugueseLanguage())
            languages.add(createEnglishLanguage())

            return languages
        }

        fun createPortugueseLanguage(): Language {
            // The Int icon constants go through toString(), so PT_LANG_MAIN_ICON 0 is passed as
            // "0".
            return Language(
                PT_LANG_ID,
                PT_LANG_POSITION,
                PT_LANG_CODE,
                PT_LANG_TITLE,
                PT_LANG_MAIN_ICON.toString(),
                PT_LANG_SECONDARY_ICON.toString(),
                PT_LANG_ENABLED
            )
        }

        fun createEnglishLanguage(): Language {
            return Language(
                EN_LANG_ID,
                EN_LANG_POSITION,
                EN_LANG_CODE,
                EN_LANG_TITLE,
                EN_LANG_MAIN_ICON.toString(),
                EN_LANG_SECONDARY_ICON.toString(),
                EN_LANG_ENABLED
            )
        }

    }

}
