package com.zalnobex.domain.use_case.delete_language

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult

class DeleteLanguageUseCase(
    private val _repository: Repository,
) {
    /**
     * A repository Error and a repository Success(false) both become Error, so callers cannot tell
     * them apart.
     */
    suspend operator fun invoke(languageId: Long): DeleteLanguageResult {
        return if(deleteLanguage(languageId)) {
            DeleteLanguageResult.Success(true)
        } else {
            DeleteLanguageResult.Error
        }
    }

    /**
     * Deletes the specified language from the data source.
     * @return `true` if the language was successfully deleted, `false` otherwise.
     */
    private suspend fun deleteLanguage(languageId: Long): Boolean {
        // Only a repository Success carrying true counts as deleted.
        return when(val deleteResult = _repository.deleteLanguageById(languageId)) {
            is RepositoryResult.Success -> deleteResult.data
            is RepositoryResult.Error -> false
        }
    }
}
