/*
 * Saves each language's color list through the repository, then deletes stored colors of that
 * language missing from the new list. For each language, invoke reads the old colors and saves.
 * Only after a successful save over existing colors does it re-read them and delete leftovers.
 * Helpers map repository errors to null or false.
 */
package com.zalnobex.domain.use_case.configure_colors

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Color

class ConfigureColorsUseCase(
    private val _repository: Repository
) {
    suspend operator fun invoke(colorsByLanguage: Map<Long, List<Color>>): ConfigureColorsResult {
        colorsByLanguage.forEach { (languageId, list) ->
            val oldList = getColors(languageId) ?: emptyList()
            val isSaved = saveColors(list, languageId)

            if (isSaved && oldList.isNotEmpty()) {
                // Example: if this re-read returns ids 1, 2, 3 and the given list has ids 1, 2,
                // only id 3 appears once in the union, so color 3 is deleted.
                val newList = getColors(languageId) ?: emptyList()
                val unionList = (newList + list)
                // Ids seen only once are stored colors that the given list no longer contains
                val noDuplicate = unionList.groupBy { it.id }.filter { it.value.size == 1 }
                val listDeleted = noDuplicate.values.flatten().distinct()
                deleteColors(listDeleted, languageId)
            }
        }
        // Reached whatever the save and delete calls returned.
        return ConfigureColorsResult.Success(true)
    }

    private suspend fun getColors(languageId: Long): List<Color>? {
        return when (val colors = _repository.getColors(languageId)) {
            is RepositoryResult.Success -> colors.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun saveColors(
        colors: List<Color>,
        languageId: Long
    ): Boolean {
        return when (val data = _repository.saveColors(colors, languageId)) {
            is RepositoryResult.Success -> data.data
            is RepositoryResult.Error -> false
        }

    }

    private suspend fun deleteColors(
        colors: List<Color>,
        languageId: Long
    ): Boolean {
        return when (val data = _repository.deleteColors(colors, languageId)) {
            is RepositoryResult.Success -> data.data
            is RepositoryResult.Error -> false
        }

    }
}
