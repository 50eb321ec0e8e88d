/*
 * Holds languages in memory as two observable views kept in step: one StateFlow per id, and one
 * StateFlow with the whole list in first-saved order. Every save and delete passes through both
 * views. A side map from id to list index lets an update replace a language in its own slot
 * instead of appending it again.
 */
package com.zalnobex.azulejar.data.cache

import com.zalnobex.domain.model.Language
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LanguagesCache {

    private val _languagesById = mutableMapOf<Long, MutableStateFlow<Language>>()
    /**
     * Index of each id in the list flow. It must match the list after every change, or later
     * replacements land in the wrong slot.
     */
    private val _languagesListPosition = mutableMapOf<Long, Int>()
    private val _languages = MutableStateFlow(mutableListOf<Language>())

    fun saveLanguages(languages: List<Language>) {
        languages.forEach { language ->
            saveLanguage(language)
        }
    }

    fun saveLanguage(language: Language) {
        saveLanguageOnMap(language)
        saveLanguageOnList(language)
    }

    fun deleteLanguages(languages: List<Language>) {
        languages.forEach { language ->
            deleteLanguageById(language.id)
        }
    }

    fun deleteLanguage(language: Language) {
        deleteLanguageById(language.id)
    }

    fun deleteLanguageById(languageId: Long) {
        deleteLanguageFromList(languageId)
        deleteLanguageFromMap(languageId)
    }

    fun getLanguages(): StateFlow<List<Language>> {
        return _languages.asStateFlow()
    }

    fun getLanguage(languageId: Long): StateFlow<Language?> {
        // An id that is not cached gets a new flow holding null, and that flow is not stored, so
        // later saves of that id never reach it.
        return _languagesById[languageId]?.asStateFlow() ?: MutableStateFlow(null)
    }

    fun clear() {
        _languagesById.clear()
        _languagesListPosition.clear()
        _languages.value = mutableListOf()
    }

    private fun saveLanguageOnMap(language: Language) {
        if (_languagesById[language.id] == null) {
            _languagesById[language.id] = MutableStateFlow(language)
        } else {
            // Reuses the existing flow, so collectors already holding it see the new value.
            _languagesById[language.id]!!.value = language
        }
    }

    private fun saveLanguageOnList(language: Language) {
        val languagesCopy = _languages.value.map { it.copy() }.toMutableList()
        val position = _languagesListPosition[language.id]
        if (position == null) {
            languagesCopy.add(language)
            // Example: saving id 7 into a list of two languages puts it at index 2.
            _languagesListPosition[language.id] = languagesCopy.size - 1
        } else {
            languagesCopy[position] = language
        }
        // Assigning a new list is what makes the flow emit. If the new list equals the current
        // one, StateFlow conflates it and emits nothing.
        _languages.value = languagesCopy
    }

    private fun deleteLanguageFromMap(languageId: Long) {
        if (_languagesById[languageId] != null) {
            _languagesById.remove(languageId)
        }
    }

    private fun deleteLanguageFromList(languageId: Long) {
        val languagesCopy = _languages.value.map { it.copy() }.toMutableList()
        val position = _languagesListPosition[languageId]
        if (position != null) {
            // Example: deleting id 3 from [3, 5, 7] removes index 0, and reindexing then maps 5 to
            // 0 and 7 to 1.
            languagesCopy.removeAt(position)
            _languagesListPosition.remove(languageId)
            // Removal shifts the following entries, so rebuild the position index
            languagesCopy.forEachIndexed { index, language ->
                _languagesListPosition[language.id] = index
            }
        }
        _languages.value = languagesCopy
    }
}
