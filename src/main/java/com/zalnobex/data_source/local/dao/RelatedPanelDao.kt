/*
 * Room data-access interface for the related_panel table: it reads every row, one row by id, or
 * all rows sharing a panel_id, and deletes by either key. It also builds an upsert from the insert
 * and update inherited from EntityDao. Each delete returns how many rows it removed, so 0 means
 * nothing matched.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.zalnobex.data_source.local.model.RelatedPanel

@Dao
interface RelatedPanelDao : EntityDao<RelatedPanel> {
    @Query("SELECT * FROM `related_panel`")
    suspend fun getRelatedPanels(): List<RelatedPanel>

    @Query("SELECT * FROM `related_panel` WHERE id = :id")
    suspend fun getRelatedPanelById(id: Long): RelatedPanel?

    @Query("SELECT * FROM `related_panel` WHERE panel_id = :panelId")
    suspend fun getRelatedPanelsByPanelId(panelId: Long): List<RelatedPanel>

    @Query("DELETE FROM `related_panel` WHERE id = :id")
    suspend fun deleteRelatedPanelById(id: Long): Int

    @Query("DELETE FROM `related_panel` WHERE panel_id = :panelId")
    suspend fun deleteRelatedPanelsByPanelId(panelId: Long): Int

    // Inserts the panel, or updates it when the insert was ignored; -1 if no row changed.
    suspend fun upsert(relatedPanel: RelatedPanel): Long {
        val id: Long = insert(relatedPanel)
        return if (id == -1L) {
            val updatedCount: Int = update(relatedPanel)
            if (updatedCount == 0) -1L else relatedPanel.id
        } else {
            id
        }
    }

    suspend fun upsert(relatedPanels: List<RelatedPanel>): List<Long> {
        // Results line up index by index with the input, and each element is upserted in its own
        // call.
        return relatedPanels.map { upsert(it) }
    }
}
