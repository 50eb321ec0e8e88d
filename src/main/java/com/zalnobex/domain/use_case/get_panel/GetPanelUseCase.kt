/*
 * Resolves a panel for the user's current language and turns it into a stream of results. App
 * settings are read first, because their current language id selects which panel flow the
 * repository returns. If either lookup fails, one Error is sent and the flow completes. Otherwise
 * each non-null value of the panel state flow is sent as a Success.
 */
package com.zalnobex.domain.use_case.get_panel

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Panel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetPanelUseCase(
    private val _repository: Repository
) {
    private lateinit var _panel: StateFlow<Panel?>
    suspend operator fun invoke(panelId: Long): Flow<GetPanelResult> {
        return channelFlow {
            val appSettings = getAppSettings() ?: run {  send(GetPanelResult.Error); return@channelFlow }
            val panelResult = getPanel(panelId, languageId = appSettings.currentLanguageId)?: run {  send(GetPanelResult.Error); return@channelFlow }
            _panel = panelResult
            // Emit every non-null panel update for as long as the flow is collected
            _panel.collectLatest { panel->
                if (panel!=null)
                    send(GetPanelResult.Success(panel))
            }
        }
    }

    /**
     * Takes a one-time snapshot of the settings via value, so a later language change does not
     * switch the panel already being collected.
     */
    private suspend fun getAppSettings(): AppSettings? {
        val result = _repository.getAppSettings()
        return if (result is RepositoryResult.Success)
            result.data.value
        else
            null
    }
    private suspend fun getPanel(panelId: Long, languageId: Long): StateFlow<Panel?>? {
        val result = _repository.getPanel(panelId = panelId, languageId = languageId)
        return if (result is RepositoryResult.Success) result.data else null
    }
}
