/*
 * Reads, deletes and upserts rows of panel_style, by row id or by the owning panel_id, using the
 * same insert-then-update pattern over the inherited insert and update.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.zalnobex.data_source.local.model.PanelStyle

@Dao
interface PanelStyleDao : EntityDao<PanelStyle> {
    // Get
    @Query("SELECT * FROM panel_style")
    suspend fun getPanelStyles(): List<PanelStyle>

    @Query("SELECT * FROM panel_style WHERE id = :id LIMIT 1")
    suspend fun getPanelStyleById(id: Long): PanelStyle?

    @Query("SELECT * FROM panel_style WHERE panel_id = :panelId")
    suspend fun getPanelStylesByPanelId(panelId: Long): List<PanelStyle>

    // Delete
    @Query("DELETE FROM panel_style WHERE id = :id")
    suspend fun deletePanelStyleById(id: Long): Int

    /**
     * Removes every style of one panel and returns how many rows went; 0 means the panel had none.
     */
    @Query("DELETE FROM panel_style WHERE panel_id = :panelId")
    suspend fun deletePanelStylesByPanelId(panelId: Long): Int

    // Upsert

    suspend fun upsert(panelsStyle: List<PanelStyle>): List<Long> {
        val ids = arrayListOf<Long>()

        panelsStyle.forEach { panel ->
            ids.add(upsert(panel))
        }

        return ids
    }

    suspend fun upsert(panelStyle: PanelStyle): Long {
        var id = insert(panelStyle)

        // A -1 from insert leads to an update; the panel style's own id is returned only when the
        // update changed a row.
        if (id == -1L) {
            val affectedId = update(panelStyle)

            if (affectedId != 0) {
                id = panelStyle.id
            }
        }

        return id
    }
}
