/*
 * Marks a panel location for map focus by reading the app settings, copying them with
 * locationIdToFocusOnMap set to the given id, and saving the copy. The read must succeed with a
 * non-null value before the save is tried. A failed read, a failed save or a save that reports
 * false all give FocusPanelLocationOnMapResult.Error.
 */
package com.zalnobex.domain.use_case.focus_panel_location_on_map

import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings

/**
 * Sets the [panelLocationId] into the application settings object to make the addressed panel to be focused on the map.
 */
class FocusPanelLocationOnMapUseCase(private val _repository: Repository) {

    suspend operator fun invoke(panelLocationId: Long): FocusPanelLocationOnMapResult{

        val appSettings = getAppSettings()

        return if (appSettings != null){
            // Only the focus id changes here, and every other field is carried over from the
            // settings just read.
            val updatedSettings = appSettings.copy(locationIdToFocusOnMap = panelLocationId)
            return if(updateAppSettings(updatedSettings)){
                FocusPanelLocationOnMapResult.Success(true)
            }else{
                FocusPanelLocationOnMapResult.Error
            }
        }else{
            FocusPanelLocationOnMapResult.Error
        }
    }

    private suspend fun getAppSettings(): AppSettings?{
        return when(val result = _repository.getAppSettings()){
            is RepositoryResult.Success -> result.data.value
            is RepositoryResult.Error -> null
        }
    }

    private suspend fun updateAppSettings(appSettings: AppSettings): Boolean{
        return when(val result = _repository.saveAppSettings(appSettings)){
            is RepositoryResult.Error -> false
            is RepositoryResult.Success -> result.data
        }
    }
}
