/*
 * Wraps the repository's language StateFlow in a channelFlow that turns each list snapshot into a
 * Success result sorted by position. The repository is queried once per collection, and an Error
 * result ends the flow without a retry.
 */
package com.zalnobex.domain.use_case.get_languages

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

/*** Emits the [Language] list from the [Repository], sorted by position, each time it changes.
 *   Emits [GetLanguagesResult.Error] once if the languages could not be loaded. */
class GetLanguagesUseCase(private val _repository: Repository) {

    /**
     * Assigned only after a successful repository call; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _languages: StateFlow<List<Language>>

    suspend operator fun invoke(): Flow<GetLanguagesResult> {
        return channelFlow {
            val languagesFlow = getLanguages()

            if (languagesFlow == null) {
                send(GetLanguagesResult.Error)
                return@channelFlow
            }

            _languages = languagesFlow

            // collectLatest cancels sorting and sending for a snapshot when a newer list arrives,
            // so a slow collector only gets the newest list.
            _languages.collectLatest { languages ->
                val data = languages.sortedBy {
                    it.position
                }

                send(GetLanguagesResult.Success(data))
            }
        }
    }

    private suspend fun getLanguages(): StateFlow<List<Language>>? {
        return when (val result = _repository.getLanguages()) {
            is RepositoryResult.Success -> {
                result.data
            }

            is RepositoryResult.Error -> {
                null
            }
        }
    }
}
