/*
 * Adds a free-text filter: the text is compared with the century, style and color lists for the
 * current language, and the first match in each list is marked selected through the repository.
 * Each match's strings are added to the matching filter set in the app settings. The settings are
 * read first because their language id picks which lists are fetched. The raw text then goes into
 * the search and text filter sets, and the settings are saved last. Any failed read or save
 * returns Error at once, and saves already made are not undone.
 */
package com.zalnobex.domain.use_case.add_text_filter

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Style

class AddTextFilterUseCase(
    private val _repository: Repository
) {
    /**
     * Returns Success only when every read and save along the way succeeds and the final settings
     * save reports true.
     */
    suspend operator fun invoke(textFilter: String): AddTextFilterResult {
        val appSettings = getAppSettings() ?: return AddTextFilterResult.Error
        val currentLanguageId = appSettings.currentLanguageId

        // Centuries
        val centuries =
            getCenturies(currentLanguageId) ?: return AddTextFilterResult.Error

        // A fresh mutable set, so adding a value already present changes nothing and the loaded
        // settings object is left as it was.
        val newCenturyFilters = appSettings.centuryFilters.toMutableSet()
        // Only the first match counts. Numerals and titles are compared ignoring case, the number
        // as an exact decimal string: "xix" matches "XIX" and "19" matches 19, but "019" matches
        // nothing.
        val matchingCentury = centuries.firstOrNull {
            it.romanNumber.equals(textFilter, ignoreCase = true) ||
                    it.number.toString() == textFilter ||
                    it.title.equals(textFilter, ignoreCase = true)
        }
        // An already selected match is skipped entirely, so nothing is added and nothing is saved.
        // The raw text still reaches the search and text filters further down.
        if (matchingCentury != null &&
            !matchingCentury.isSelected
        ) {
            // All three forms are stored, whichever one the user typed.
            newCenturyFilters.add(matchingCentury.romanNumber)
            newCenturyFilters.add(matchingCentury.number.toString())
            newCenturyFilters.add(matchingCentury.title)
            val updatedCentury = matchingCentury.copy(isSelected = true)
            val updateCenturyResult = updateCentury(
                century = updatedCentury,
                currentLanguageId = currentLanguageId
            )
            // Returning here, before the settings are written, keeps the filter sets from listing
            // a century whose selection was not saved.
            if (updateCenturyResult == false) return AddTextFilterResult.Error
        }

        // Styles
        val styles =
            getStyles(currentLanguageId) ?: return AddTextFilterResult.Error

        val newStyleFilters = appSettings.styleFilters.toMutableSet()
        // Styles match on title alone, ignoring case.
        val matchingStyle = styles.firstOrNull {
            it.title.equals(textFilter, ignoreCase = true)
        }
        if (matchingStyle != null &&
            !matchingStyle.isSelected
        ) {
            newStyleFilters.add(matchingStyle.title)
            val updatedStyle = matchingStyle.copy(isSelected = true)
            val updateStyleResult = updateStyle(
                style = updatedStyle,
                currentLanguageId = currentLanguageId
            )
            if (updateStyleResult == false) return AddTextFilterResult.Error
        }

        // Colors
        val colors =
            getColors(currentLanguageId) ?: return AddTextFilterResult.Error

        val newColorFilters = appSettings.colorFilters.toMutableSet()
        // A color matches on its title or its color string, both ignoring case, and both strings
        // are added to the set below.
        val matchingColor = colors.firstOrNull {
            it.title.equals(textFilter, ignoreCase = true) ||
                    it.color.equals(textFilter, ignoreCase = true)
        }
        if (matchingColor != null &&
            !matchingColor.isSelected
        ) {
            newColorFilters.add(matchingColor.title)
            newColorFilters.add(matchingColor.color)
            val updatedColor = matchingColor.copy(isSelected = true)
            val updateColorResult = updateColor(
                color = updatedColor,
                currentLanguageId = currentLanguageId
            )
            if (updateColorResult == false) return AddTextFilterResult.Error
        }

        val newSearchFilters = appSettings.searchFilters.toMutableSet()
        // The text is added even when no century, style or color matched. An exact duplicate
        // leaves the set unchanged.
        newSearchFilters.add(textFilter)

        val newTextFilters = appSettings.textFilters.toMutableSet()
        newTextFilters.add(textFilter)

        // The copy keeps every other settings field, including currentLanguageId, as loaded.
        val updatedAppSettings = appSettings.copy(
            centuryFilters = newCenturyFilters,
            styleFilters = newStyleFilters,
            colorFilters = newColorFilters,
            searchFilters = newSearchFilters,
            textFilters = newTextFilters
        )
        val updateAppSettingsResult = updateAppSettings(
            appSettings = updatedAppSettings
        )

        // Success always reports true.
        return if (updateAppSettingsResult) {
            // The data is always true. The inner return leaves the function with the same value
            // the if expression would give.
            return AddTextFilterResult.Success(
                data = true
            )
        } else {
            AddTextFilterResult.Error
        }
    }

    /**
     * Unwraps the repository's wrapped value. An Error becomes null, which invoke turns into
     * AddTextFilterResult.Error.
     */
    private suspend fun getAppSettings(): AppSettings? =
        when (val result = _repository.getAppSettings()) {
            is RepositoryResult.Success -> {
                result.data.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }

    private suspend fun getCenturies(
        currentLanguageId: Long
    ): List<Century>? =
        when (val result = _repository.getCenturies(currentLanguageId)) {
            is RepositoryResult.Success -> {
                result.data.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }

    /**
     * The Boolean from a successful save is passed on as is, so a reported false fails the use
     * case just as an Error does.
     */
    private suspend fun updateCentury(
        century: Century,
        currentLanguageId: Long
    ): Boolean =
        when (val result = _repository.saveCentury(
            century,
            currentLanguageId
        )) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                false
            }
        }

    private suspend fun getStyles(
        currentLanguageId: Long
    ): List<Style>? =
        when (val result = _repository.getStyles(currentLanguageId)) {
            is RepositoryResult.Success -> {
                result.data.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }

    private suspend fun updateStyle(
        style: Style,
        currentLanguageId: Long
    ): Boolean =
        when (val result = _repository.saveStyle(
            style,
            currentLanguageId
        )) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                false
            }
        }

    private suspend fun getColors(
        currentLanguageId: Long
    ): List<Color>? =
        when (val result = _repository.getColors(currentLanguageId)) {
            is RepositoryResult.Success -> {
                result.data.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }

    private suspend fun updateColor(
        color: Color,
        currentLanguageId: Long
    ): Boolean =
        when (val result = _repository.saveColor(
            color,
            currentLanguageId
        )) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                false
            }
        }

    /**
     * This is the last repository call. Its result alone decides between Success and Error once
     * the earlier saves have passed.
     */
    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean =
        when (val result = _repository.saveAppSettings(appSettings)) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                false
            }
        }
}
