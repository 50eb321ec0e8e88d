/*
 * Maps a panel location between the data and domain models. id, address, latitude, longitude and
 * the owning panelId are carried unchanged in both directions, so a round trip returns the same
 * field values.
 */
package com.zalnobex.azulejar.data.mapper

import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.data_source.model.PanelLocation as DataPanelLocation

fun DataPanelLocation.asDomainModel(): PanelLocation {
    return PanelLocation(
        id = this.id,
        address = this.address,
        latitude = this.latitude,
        longitude = this.longitude,
        panelId = this.panelId
    )
}

fun PanelLocation.asDataModel(): DataPanelLocation {
    return DataPanelLocation(
        id = this.id,
        address = this.address,
        latitude = this.latitude,
        longitude = this.longitude,
        panelId = this.panelId
    )
}
