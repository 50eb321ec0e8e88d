/*
 * Result of listing a panel's locations: the list on success, or an Error with no detail.
 */
package com.zalnobex.domain.use_case.get_panel_locations

import com.zalnobex.domain.model.PanelLocation

sealed class GetPanelLocationsResult {
    data class Success(val data : List<PanelLocation>): GetPanelLocationsResult()
    object Error: GetPanelLocationsResult()
}
