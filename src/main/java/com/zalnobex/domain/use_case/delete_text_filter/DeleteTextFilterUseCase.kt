/*
 * Removes one text filter from the stored app settings and deselects the matching century, style
 * or color of the current language if that item is selected. The invoke call loads the settings
 * and then checks the three catalogs in turn. For each catalog it takes the first entry whose
 * forms match the text, saves that entry with isSelected false, drops its forms from the matching
 * filter set and collects its spelling variants. Those variants and the text are then removed from
 * textFilters, and the rebuilt settings are saved last. A failed load or save returns Error, and
 * this code does not undo item saves already made.
 */
package com.zalnobex.domain.use_case.delete_text_filter

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Style

class DeleteTextFilterUseCase(
    private val _repository: Repository
) {
    /**
     * Returns Success(true) only when every load succeeds, every save reports true and textFilters
     * lost at least one entry. Otherwise it returns Error.
     */
    suspend operator fun invoke(textFilter: String) : DeleteTextFilterResult {

        val appSettings = getAppSettings()

        if (appSettings == null) {
            return DeleteTextFilterResult.Error
        }

        // Collects every spelling to strip from textFilters. Being a set, it keeps one copy when a
        // form equals its uppercase or lowercase variant.
        var searchTexts = LinkedHashSet<String>()

        searchTexts.add(textFilter)

        val centuries = getCenturies(appSettings.currentLanguageId)

        if (centuries == null) {
            return DeleteTextFilterResult.Error
        }

        val newCenturyFilters = appSettings.centuryFilters.toMutableSet()

        for (century in centuries) {
            // A century matches on its roman numeral or title ignoring case, or on the exact
            // decimal number. For a century with romanNumber "V" and number 5, the inputs "v", "V"
            // and "5" all match.
            if (century.romanNumber.equals(textFilter, ignoreCase = true) || //In lowercase or uppercase or any upper/lowercase combination.
                century.number.toString() == textFilter || //Numeric form, e.g. "5"
                century.title.equals(textFilter, ignoreCase = true)
            ) {
                // A matching century that is not selected is left unchanged. The break below still
                // ends the search, so only the first match is ever considered.
                if (century.isSelected) {

                    // Removes only the forms exactly as the century holds them. A centuryFilters
                    // entry stored in another casing is kept.
                    newCenturyFilters.remove(century.romanNumber)
                    newCenturyFilters.remove(century.number.toString())
                    newCenturyFilters.remove(century.title)

                    // The original, uppercase and lowercase spellings are collected so that
                    // textFilters entries stored in any of these casings are removed.
                    searchTexts.add(century.romanNumber)
                    searchTexts.add(century.romanNumber.uppercase())
                    searchTexts.add(century.romanNumber.lowercase())
                    searchTexts.add(century.number.toString())
                    searchTexts.add(century.title)
                    searchTexts.add(century.title.uppercase())
                    searchTexts.add(century.title.lowercase())

                    val updatedCentury = century.copy(
                        isSelected = false
                    )

                    // The deselected century is saved before the settings. A false or failed save
                    // ends the call with Error.
                    if (!updateCentury(updatedCentury, appSettings.currentLanguageId)) {
                        return DeleteTextFilterResult.Error
                    }
                }
                break
            }
        }

        val styles = getStyles(appSettings.currentLanguageId)

        if (styles == null) {
            return DeleteTextFilterResult.Error
        }

        val newStyleFilters = appSettings.styleFilters.toMutableSet()

        for (style in styles) {
            // Styles match only on title, ignoring case, and the first match ends the loop, as
            // with centuries.
            if (style.title.equals(textFilter, ignoreCase = true)) {
                if (style.isSelected) {

                    newStyleFilters.remove(style.title)

                    searchTexts.add(style.title)
                    searchTexts.add(style.title.uppercase())
                    searchTexts.add(style.title.lowercase())

                    val updatedStyle = style.copy(
                        isSelected = false
                    )

                    if (!updateStyle(updatedStyle, appSettings.currentLanguageId)) {
                        return DeleteTextFilterResult.Error
                    }
                }
                break
            }
        }

        val colors = getColors(appSettings.currentLanguageId)

        if (colors == null) {
            return DeleteTextFilterResult.Error
        }

        val newColorFilters = appSettings.colorFilters.toMutableSet()

        for (color in colors) {
            // A color matches on its title or on its color value, both ignoring case. Both forms
            // are then removed from colorFilters and added to the spellings.
            if (color.title.equals(textFilter, ignoreCase = true) ||
                color.color.equals(textFilter, ignoreCase = true)) {
                if (color.isSelected) {

                    newColorFilters.remove(color.title)
                    newColorFilters.remove(color.color)

                    searchTexts.add(color.title)
                    searchTexts.add(color.title.uppercase())
                    searchTexts.add(color.title.lowercase())
                    searchTexts.add(color.color)
                    searchTexts.add(color.color.uppercase())
                    searchTexts.add(color.color.lowercase())

                    val updatedColor = color.copy(
                        isSelected = false
                    )

                    if (!updateColor(updatedColor, appSettings.currentLanguageId)) {
                        return DeleteTextFilterResult.Error
                    }
                }
                break
            }
        }

        val newSearchFilters = appSettings.searchFilters.toMutableSet()
        // Only the exact input text leaves searchFilters. No case variants or catalog forms are
        // removed here.
        newSearchFilters.remove(textFilter)

        val newTextFilters = appSettings.textFilters.toMutableSet()

        // removeAll returns false when none of the collected spellings was in textFilters. In that
        // case the call returns Error, even though a deselected item may already be saved.
        if (!newTextFilters.removeAll(searchTexts)) {
            return DeleteTextFilterResult.Error
        }

        val updatedAppSettings = appSettings.copy(
            centuryFilters = newCenturyFilters,
            styleFilters = newStyleFilters,
            colorFilters = newColorFilters,
            searchFilters = newSearchFilters,
            textFilters = newTextFilters
        )

        // The rebuilt settings are written in one save, so all five filter sets change together or
        // not at all.
        if (updateAppSettings(updatedAppSettings)) {
            return DeleteTextFilterResult.Success(true)
        }

        return DeleteTextFilterResult.Error
    }

    /**
     * Unwraps the repository result's data.value on Success and maps Error to null, which invoke
     * treats as failure. The other getters follow the same pattern.
     */
    private suspend fun getAppSettings() : AppSettings? {

        val result =  _repository.getAppSettings()

        when (result) {
            is RepositoryResult.Success -> return result.data.value
            is RepositoryResult.Error -> return null
        }
    }

    private suspend fun getCenturies(languageId: Long) : List<Century>? {

        val result =  _repository.getCenturies(languageId)

        when (result) {
            is RepositoryResult.Success -> return result.data.value
            is RepositoryResult.Error -> return null
        }
    }

    /**
     * Passes through the Boolean the repository returns on Success and maps Error to false. The
     * style, color and settings savers behave the same way.
     */
    private suspend fun updateCentury(century: Century, languageId: Long) : Boolean {

        val result =  _repository.saveCentury(century, languageId)

        when (result) {
            is RepositoryResult.Success -> return result.data
            is RepositoryResult.Error -> return false
        }
    }

    private suspend fun getStyles(languageId: Long) : List<Style>? {

        val result =  _repository.getStyles(languageId)

        when (result) {
            is RepositoryResult.Success -> return result.data.value
            is RepositoryResult.Error -> return null
        }
    }

    private suspend fun updateStyle(style: Style, languageId: Long) : Boolean {

        val result =  _repository.saveStyle(style, languageId)

        when (result) {
            is RepositoryResult.Success -> return result.data
            is RepositoryResult.Error -> return false
        }
    }

    private suspend fun getColors(languageId: Long) : List<Color>? {

        val result =  _repository.getColors(languageId)

        when (result) {
            is RepositoryResult.Success -> return result.data.value
            is RepositoryResult.Error -> return null
        }
    }

    private suspend fun updateColor(color: Color, languageId: Long) : Boolean {

        val result =  _repository.saveColor(color, languageId)

        when (result) {
            is RepositoryResult.Success -> return result.data
            is RepositoryResult.Error -> return false
        }
    }

    private suspend fun updateAppSettings(appSettings: AppSettings) : Boolean {

        val result =  _repository.saveAppSettings(appSettings)

        when (result) {
            is RepositoryResult.Success -> return result.data
            is RepositoryResult.Error -> return false
        }
    }
}
