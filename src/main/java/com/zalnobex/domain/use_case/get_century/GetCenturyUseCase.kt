/*
 * Streams one century as GetCenturyResult values in the app's current language. The settings are
 * read once per collection, their language picks which century StateFlow the repository returns,
 * and a missing settings or century result ends the flow after a single Error.
 */
package com.zalnobex.domain.use_case.get_century

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetCenturyUseCase(private val _repository: Repository) {

    /**
     * Overwritten on each collection, so all flows from one instance share it.
     */
    private lateinit var _century: StateFlow<Century?>

    suspend operator fun invoke(centuryId: Long): Flow<GetCenturyResult> {
        return channelFlow {
            val settings = getAppSettings()
            if (settings == null) {
                send(GetCenturyResult.Error)
                return@channelFlow
            }
            val century = getCentury(centuryId, settings.currentLanguageId)
            if (century == null) {
                send(GetCenturyResult.Error)
                return@channelFlow
            }
            _century = century
            // A StateFlow never completes, so this keeps sending until the collector cancels, and
            // null values are skipped.
            _century.collectLatest { century ->
                century?.let {
                    send(GetCenturyResult.Success(data = it)
                    )
                }
            }
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        val res = _repository.getAppSettings()

        // Only the current value is read, so a later language change does not reload the century.
        return if (res is RepositoryResult.Success) {
            (res.data as StateFlow<AppSettings?>).value
        } else null
    }

    private suspend fun getCentury(centuryId: Long, languageId: Long): StateFlow<Century?>? {
        val res = _repository.getCentury(centuryId, languageId)
        return if (res is RepositoryResult.Success) {
            res.data as StateFlow<Century?>
        } else null
    }
}
