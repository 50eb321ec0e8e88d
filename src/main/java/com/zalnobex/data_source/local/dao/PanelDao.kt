/*
 * Reads panels, alone or joined with their panel_translations rows, deletes them by id, and writes
 * them through an upsert built on the inherited insert and update. Joined reads return a map from
 * each panel to its matching translations. Upsert tries insert first and falls back to update only
 * when insert returns -1.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.PanelTranslation

@Dao
interface PanelDao : EntityDao<Panel> {

    // Get

    @Query("SELECT * FROM panels")
    suspend fun getPanels(): List<Panel>

    /**
     * The inner join drops panels that have no translation rows, so they are missing from the map
     * rather than mapped to an empty list.
     */
    @Transaction
    @Query("SELECT * FROM panels INNER JOIN panel_translations ON panels.id = panel_translations.panel_id")
    suspend fun getPanelsWithTranslations(): Map<Panel, List<PanelTranslation>>

    /**
     * An unknown id or an untranslated panel gives an empty map.
     */
    @Transaction
    @Query("SELECT * FROM panels INNER JOIN panel_translations ON panels.id = panel_translations.panel_id WHERE panels.id=:id")
    suspend fun getPanelWithTranslationsById(id: Long): Map<Panel, List<PanelTranslation>>

    @Query("SELECT * FROM panels WHERE panels.id=:id LIMIT 1")
    suspend fun getPanelById(id: Long): Panel?

    @Transaction
    @Query("SELECT * FROM panels INNER JOIN panel_translations ON panels.id = panel_translations.panel_id AND panel_translations.language_id = :languageId")
    suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): Map<Panel, List<PanelTranslation>>

    @Transaction
    @Query("SELECT * FROM panels INNER JOIN panel_translations ON panels.id = panel_translations.panel_id WHERE panel_translations.language_id = :languageId AND panels.id=:panelId")
    suspend fun getPanelWithTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): Map<Panel, List<PanelTranslation>>


    // Delete

    @Query("DELETE FROM panels WHERE id=:id")
    suspend fun deletePanelById(id: Long): Int


    // Upsert

    suspend fun upsert(panels: List<Panel>): List<Long> {
        val ids = arrayListOf<Long>()

        panels.forEach { panel ->
            ids.add(upsert(panel))
        }

        return ids
    }

    suspend fun upsert(panel: Panel): Long {
        var id = insert(panel)

        // If the update also changes no rows, -1 is returned unchanged.
        if (id == -1L) {
            val affectedId = update(panel)

            if (affectedId != 0) {
                id = panel.id
            }
        }

        return id
    }
}
