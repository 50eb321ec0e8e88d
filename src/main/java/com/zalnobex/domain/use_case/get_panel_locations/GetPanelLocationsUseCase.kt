/*
 * Loads the locations for a panel id through the repository and wraps them for callers. The helper
 * gives the unwrapped list, or null on a repository Error, and invoke maps null to Error and any
 * list to Success.
 */
package com.zalnobex.domain.use_case.get_panel_locations

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelLocation

class GetPanelLocationsUseCase(private val _repository: Repository) {

    suspend operator fun invoke(panelId : Long): GetPanelLocationsResult {
        val panelLocations  = getPanelLocations(panelId)
        return when(panelLocations){
            null -> {
                GetPanelLocationsResult.Error
            }
            else -> {
                GetPanelLocationsResult.Success(panelLocations)
            }
        }
    }

    private suspend fun getPanelLocations(panelId : Long) : List<PanelLocation>?{
        return when (val res =_repository.getPanelLocationsByPanelId(panelId)) {
            is RepositoryResult.Success -> {
                // An empty list is not null, so a panel with no locations still ends as Success.
                res.data.value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }
}
