package com.zalnobex.domain.use_case.delete_century

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import kotlinx.coroutines.flow.StateFlow

class DeleteCenturyUseCase(
    private val _repository: Repository
) {

    /**
     * Rimuove dal database il secolo avente l'*id* specificato
     *
     * @param centuryId secolo da cancellare
     * @return [DeleteCenturyResult.Success] con [Boolean] se la rimozione è andata a buon fine
     */
    suspend operator fun invoke(centuryId: Long): DeleteCenturyResult {
        // Missing settings return Error before any deletion is attempted.
        val appSettingsObject = when (val it = this.getAppSettings()) {
            null -> return DeleteCenturyResult.Error
            is AppSettings -> it
        }

        // The deletion is scoped to the currently selected language.
        val languageId = appSettingsObject.currentLanguageId

        // Both a repository error and a false result become Error, so Success always holds true.
        return when (val it = this.deleteCentury(centuryId, languageId)) {
            false -> DeleteCenturyResult.Error
            true -> DeleteCenturyResult.Success(it)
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
                // Reads the flow's current value once without waiting, and a null value passes
                // through as null.
                val appSettingsFlow = it.data as StateFlow<*>
                appSettingsFlow.value as AppSettings?
            }

            is RepositoryResult.Error -> null
        }
    }

    /**
     * Rimuove dal database il secolo avente l'*id* specificato e nella lingua specificata
     *
     * @param centuryId secolo da cancellare
     * @param languageId lingua desiderata di visualizzazione
     * @return [Boolean] se la rimozione è andata a buon fine
     */
    private suspend fun deleteCentury(centuryId: Long, languageId: Long): Boolean {
        // A repository error is folded into false, so it cannot be told apart from a refused
        // deletion.
        return when (val it = this._repository.deleteCenturyById(centuryId, languageId)) {
            is RepositoryResult.Success -> it.data as Boolean
            is RepositoryResult.Error -> false
        }
    }
}
