/*
 * Streams the current language's panels, sorted by name, as GetPanelsResult values. invoke reads
 * the app settings once, asks the repository for that language's panel StateFlow, then relays each
 * list it holds. A repository error or null settings sends one Error and ends the flow.
 */
package com.zalnobex.domain.use_case.get_panels

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Panel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class GetPanelsUseCase (private val _repository: Repository){

    /**
     * Assigned each time the flow from invoke is collected; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _panels: StateFlow<List<Panel>>
    suspend operator fun invoke(): Flow<GetPanelsResult> = channelFlow {
        // Settings are a one-time snapshot, so a later language change does not switch the panels
        // this flow follows.
        val appSettings = getAppSettings()
        if (appSettings == null) {
            send(GetPanelsResult.Error)
            return@channelFlow
        }
        val panelsStateFlowResult = getPanels(appSettings.currentLanguageId)
        if (panelsStateFlowResult == null) {
            send(GetPanelsResult.Error)
            return@channelFlow
        }
        _panels = panelsStateFlowResult
        // collectLatest cancels a pending send when a newer list arrives, and the flow never
        // finishes on its own because a StateFlow never completes.
        _panels.collectLatest {
            send(GetPanelsResult.Success(it.sortedBy { panel -> panel.name }))
        }
    }

    private suspend fun getAppSettings(): AppSettings? {
        return when(val appSettingsStateFlowResult = _repository.getAppSettings()) {
            is RepositoryResult.Success<*> -> {
                // The repository's data is untyped, so the StateFlow element type is assumed by an
                // unchecked cast; a null current value reaches invoke as Error.
                val appSettingsStateFlow = appSettingsStateFlowResult.data as StateFlow<AppSettings?>
                appSettingsStateFlow.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

    private suspend fun getPanels(appLanguageId: Long): StateFlow<List<Panel>>? {
        return when(val panelsFlowResult = _repository.getPanels(appLanguageId)) {
            is RepositoryResult.Success<*> -> {
                val panelsStateFlow = panelsFlowResult.data as StateFlow<List<Panel>>
                panelsStateFlow
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

}
