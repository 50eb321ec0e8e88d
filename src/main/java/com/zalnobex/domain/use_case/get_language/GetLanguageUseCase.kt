/*
 * Turns a repository lookup into a flow of results: a failed lookup emits one Error, while a found
 * StateFlow is stored in a field and relayed, with null values skipped.
 */
package com.zalnobex.domain.use_case.get_language

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetLanguageUseCase(private val _repository: Repository) {

    private lateinit var _language : StateFlow<Language?>

    suspend operator fun invoke(languageId : Long) : Flow<GetLanguageResult> = channelFlow {
        //can return null
        val language = getLanguage(languageId)
        if(language != null) {
            _language = language
            // Because a StateFlow never completes, this collection keeps the channelFlow open for
            // as long as the caller collects it.
            _language.collectLatest {
                if(it != null)
                    send(GetLanguageResult.Success(it))
            }
        } else {
            send(GetLanguageResult.Error)
        }
    }

    private suspend fun getLanguage(id : Long) : StateFlow<Language?>? {
        return when(val result = _repository.getLanguage(id)) {
            is RepositoryResult.Success -> result.data
            is RepositoryResult.Error -> {
                // A repository error becomes null, and invoke turns that into a single Error
                // emission.
                null
            }
        }
    }
}
