/*
 * Keeps panel_color rows linked to a panel by panel_id. Rows are fetched or removed by id or by
 * panel. They are written through an upsert that updates the row when the insert is ignored on
 * conflict, applied item by item for lists.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.PanelColor

@Dao
interface PanelColorDao : EntityDao<PanelColor> {

    // Inserts, or updates the existing row when the insert is ignored.
    @Transaction
    suspend fun upsert(panelColor: PanelColor): Long {
        val rowId = insert(panelColor)
        return if (rowId != -1L) rowId
        else {
            val rowsUpdated = update(panelColor)
            // An existing row is updated by its primary key, so the id reported is the one the
            // caller passed in, not one the database produced.
            if (rowsUpdated != 0) panelColor.id
            else -1L
        }
    }

    @Transaction
    suspend fun upsert(panelsColor: List<PanelColor>): List<Long> = panelsColor.map {
        upsert(it)
    }

    @Query("SELECT * FROM panel_color WHERE id = :id")
    suspend fun getPanelColorById(id: Long): PanelColor?

    @Query("SELECT * FROM panel_color WHERE panel_id = :panelId")
    suspend fun getPanelColorsByPanelId(panelId: Long): List<PanelColor>

    @Query("SELECT * FROM panel_color")
    suspend fun getPanelColors(): List<PanelColor>

    @Query("DELETE FROM panel_color WHERE id = :id")
    suspend fun deletePanelColorById(id: Long): Int

    /**
     * Returns the number of rows removed, zero when the panel has none.
     */
    @Query("DELETE FROM panel_color WHERE panel_id = :panelId")
    suspend fun deletePanelColorsByPanelId(panelId: Long): Int
}
