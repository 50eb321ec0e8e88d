/*
 * Reads, deletes and upserts rows of panel_locations, by row id or by the owning panel_id. Delete
 * queries return the number of rows removed, 0 when none match. Upsert calls the inherited insert
 * and, when it returns -1, update, reporting the entity's own id if a row changed.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.zalnobex.data_source.local.model.PanelLocation

@Dao
interface PanelLocationDao : EntityDao<PanelLocation> {
    // Get
    @Query("SELECT * FROM panel_locations")
    suspend fun getPanelLocations(): List<PanelLocation>

    @Query("SELECT * FROM panel_locations WHERE id = :id LIMIT 1")
    suspend fun getPanelLocationById(id: Long): PanelLocation?

    @Query("SELECT * FROM panel_locations WHERE panel_id = :panelId")
    suspend fun getPanelLocationsByPanelId(panelId: Long): List<PanelLocation>

    // Delete
    @Query("DELETE FROM panel_locations WHERE id = :id")
    suspend fun deletePanelLocationById(id: Long): Int

    @Query("DELETE FROM panel_locations WHERE panel_id = :panelId")
    suspend fun deletePanelLocationsByPanelId(panelId: Long): Int

    // Upsert
    suspend fun upsert(panelLocations: List<PanelLocation>): List<Long> {
        // Each location is upserted separately, so the returned ids follow the input order, with
        // -1 for any that neither inserted nor updated.
        val ids = arrayListOf<Long>()

        panelLocations.forEach { panelLocation ->
            ids.add(upsert(panelLocation))
        }

        return ids
    }

    suspend fun upsert(panelLocation: PanelLocation): Long {
        var id = insert(panelLocation)

        if (id == -1L) {
            val affectedId = update(panelLocation)

            if (affectedId != 0) {
                id = panelLocation.id
            }
        }

        return id
    }
}
