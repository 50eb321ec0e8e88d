/*
 * Keeps panel_century rows, which point to a panel through panel_id. Rows can be read or deleted
 * one at a time by id, or all together for a panel. Upsert falls back from an ignored insert to an
 * update, and the list form does this item by item in one transaction.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.PanelCentury

@Dao
interface PanelCenturyDao : EntityDao<PanelCentury> {

    // Inserts, or updates the existing row when the insert is ignored.
    @Transaction
    suspend fun upsert(panelCentury: PanelCentury): Long {
        val rowId = insert(panelCentury)
        return if (rowId != -1L) rowId
        else {
            val rowsUpdated = update(panelCentury)
            // A result of -1 means neither the insert nor the update changed any row.
            if (rowsUpdated != 0) panelCentury.id
            else -1L
        }
    }

    @Transaction
    suspend fun upsert(panelsCentury: List<PanelCentury>): List<Long> = panelsCentury.map {
        upsert(it)
    }

    @Query("SELECT * FROM panel_century WHERE id = :id")
    suspend fun getPanelCenturyById(id: Long): PanelCentury?

    @Query("SELECT * FROM panel_century WHERE panel_id = :panelId")
    suspend fun getPanelCenturiesByPanelId(panelId: Long): List<PanelCentury>

    @Query("SELECT * FROM panel_century")
    suspend fun getPanelCenturies(): List<PanelCentury>

    @Query("DELETE FROM panel_century WHERE id = :id")
    suspend fun deletePanelCenturyById(id: Long): Int

    @Query("DELETE FROM panel_century WHERE panel_id = :panelId")
    suspend fun deletePanelCenturiesByPanelId(panelId: Long): Int
}
