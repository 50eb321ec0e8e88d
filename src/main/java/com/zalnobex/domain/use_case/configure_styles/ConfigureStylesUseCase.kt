/*
 * Saves a new style list for each language, then deletes stored styles that the new list does not
 * match. Three private helpers wrap the repository and turn its errors into null or false. For
 * each language the order is: read the earlier styles, save, and only if saving succeeded and
 * earlier styles existed, read again and prune.
 */
package com.zalnobex.domain.use_case.configure_styles

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Style

class ConfigureStylesUseCase(private val _repository: Repository) {
    suspend operator fun invoke(stylesByLanguage: Map<Long, List<Style>>): ConfigureStylesResult {
        stylesByLanguage.forEach { (languageId, styles) ->
            // Get previous styles for the current language
            val previousStyles = getStyles(languageId) ?: emptyList()
            // save current styles
            val succeed = saveStyles(styles, languageId)
            //delete previous styles that are not in the current styles
            if (succeed && previousStyles.isNotEmpty()) {
                val currentStyles = getStyles(languageId) ?: emptyList()
                // An id found in both lists groups to two entries and is kept; for example,
                // current ids 1,2,3,4 with input ids 2,3,4 leave only id 1 alone, so only it is
                // deleted.
                val styles = currentStyles + styles

                // Group the styles by ID
                val groupedStyles = styles.groupBy { it.id }

                // Filter out the duplicate styles
                val filteredStyles = groupedStyles.filterValues { stylesList ->
                    stylesList.size == 1
                }.values.flatten()

                // Delete the filtered styles
                deleteStyles(filteredStyles.distinct(), languageId)
            }
        }

        // Returned whatever the save and delete calls reported.
        return ConfigureStylesResult.Success(true)
    }

    /**
     * A repository error becomes null, which the loop treats as no styles.
     */
    private suspend fun getStyles(languageId: Long): List<Style>? {
        val result = _repository.getStyles(languageId)
        return when (result) {
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Errors count as a failed save.
     */
    private suspend fun saveStyles(styles: List<Style>, languageId: Long): Boolean {
        val result = _repository.saveStyles(styles, languageId)
        return when (result) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

    private suspend fun deleteStyles(styles: List<Style>, languageId: Long): Boolean {
        val result = _repository.deleteStyles(styles, languageId)
        return when (result) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> false
        }
    }

}
