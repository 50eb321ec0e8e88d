package com.zalnobex.domain.use_case.delete_color

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.StateFlow

class DeleteColorUseCase(
    private val _repository: Repository
) {

    /**
     * Rimuove dal database il colore avente l'*id* specificato
     *
     * @param colorId colore da cancellare
     * @return [DeleteColorResult.Success] con [Boolean] se la rimozione è andata a buon fine
     */
    suspend operator fun invoke(colorId: Long): DeleteColorResult {
        // Missing settings return Error before any deletion is attempted.
        val appSettingsObject = when (val it = this.getAppSettings()) {
            null -> return DeleteColorResult.Error
            is AppSettings -> it
        }

        // The deletion is scoped to the currently selected language.
        val languageId = appSettingsObject.currentLanguageId

        // Both a repository error and a false result become Error, so Success always holds true.
        return when (val it = this.deleteColor(colorId, languageId)) {
            false -> DeleteColorResult.Error
            true -> DeleteColorResult.Success(it)
        }
    }

    /**
     * Ritorna le preferenze attuali
     *
     * @return [AppSettings]
     */
    private suspend fun getAppSettings(): AppSettings? {
        return when (val it = this._repository.getAppSettings()) {
            is RepositoryResult.Success -> {
                // Takes a single snapshot of the settings flow, and a null value passes through as
                // null.
                val appSettingsFlow = it.data as StateFlow<*>
                appSettingsFlow.value as AppSettings?
            }

            is RepositoryResult.Error -> null
        }
    }

    /**
     * Rimuove dal database il colore avente l'*id* specificato e disponibile nella lingua richiesta
     *
     * @param colorId colore da cancellare
     * @param languageId lingua desiderata di visualizzazione
     * @return [Boolean] se la cancellazione è andata a buon fine
     */
    private suspend fun deleteColor(colorId: Long, languageId: Long): Boolean {
        // A repository error is folded into false, the same as a refused deletion.
        return when (val it = this._repository.deleteColorById(colorId, languageId)) {
            is RepositoryResult.Success -> it.data as Boolean
            is RepositoryResult.Error -> false
        }
    }
}
