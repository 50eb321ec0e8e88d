/*
 * Saves a new language list through the repository, then removes stored languages whose id is not
 * in the new list. The helpers unwrap repository results and map errors to null or false, so the
 * use case itself only ever returns Success.
 */
package com.zalnobex.domain.use_case.configure_languages

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Language
import kotlinx.coroutines.flow.StateFlow

class ConfigureLanguagesUseCase(private val _repository: Repository) {
    suspend operator fun invoke(languages: List<Language>): ConfigureLanguagesResult {
        // Read before saving; a failed read counts as empty, which skips deletion.
        val oldLanguages = getLanguages() ?: listOf()
        val isSaved = saveLanguages(languages)
        if(!isSaved) return ConfigureLanguagesResult.Success(false)
        if(oldLanguages.isEmpty()) return ConfigureLanguagesResult.Success(true)
        // Delete languages that are not part of the new list
        val currentLanguages = getLanguages() ?: listOf()
        val mix = currentLanguages + languages
        // Keeps ids seen exactly once across the stored and new lists. For example, stored 1,2,3
        // plus new 2,3 leaves only 1.
        val languagesGrouped = mix.groupBy { it.id }.filter { it.value.size == 1 }
        val languagesToDelete = languagesGrouped.entries.flatMap { it.value }.distinct()
        // The delete result is not checked; the call still returns Success(true).
        deleteLanguages(languagesToDelete)
        return ConfigureLanguagesResult.Success(true)
    }
    /**
     * Reads the StateFlow's current snapshot instead of collecting it.
     */
    private suspend fun getLanguages(): List<Language>? {
        val response = _repository.getLanguages()
        return when (response){
            is RepositoryResult.Success<*> -> (response.data as StateFlow<List<Language>>).value
            is RepositoryResult.Error -> null
        }
    }
    private suspend fun saveLanguages(languages: List<Language>): Boolean{
        val response = _repository.saveLanguages(languages)
        return when (response){
            is RepositoryResult.Success<*> -> response.data as Boolean
            is RepositoryResult.Error -> false
        }
    }
    private suspend fun deleteLanguages(languages: List<Language>): Boolean{
        val response = _repository.deleteLanguages(languages)
        return when (response){
            is RepositoryResult.Success<*> -> response.data as Boolean
            is RepositoryResult.Error -> false
        }
    }
}
