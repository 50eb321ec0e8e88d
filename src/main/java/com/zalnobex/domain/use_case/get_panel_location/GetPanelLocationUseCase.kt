/*
 * Fetches one panel location by id from the repository and wraps it for callers. invoke asks the
 * private helper, which gives null on a repository Error, then maps null to
 * GetPanelLocationResult.Error and any other value to Success.
 */
package com.zalnobex.domain.use_case.get_panel_location

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.PanelLocation

class GetPanelLocationUseCase(private val _repository: Repository) {

    suspend operator fun invoke(panelLocationId : Long): GetPanelLocationResult {
        val panelLocation  = getPanelLocation(panelLocationId)
        return when(panelLocation){
            null -> {
                GetPanelLocationResult.Error
            }
            else -> {
                GetPanelLocationResult.Success(panelLocation)
            }
        }
    }

    private suspend fun getPanelLocation(panelLocationId : Long) : PanelLocation?{
        return when (val res =_repository.getPanelLocation(panelLocationId)) {
            is RepositoryResult.Success -> {
                res.data.value
            }
            is RepositoryResult.Error -> {
                // Any detail the repository's Error holds is dropped here, so callers cannot tell
                // why the lookup failed.
                null
            }
        }
    }
}
