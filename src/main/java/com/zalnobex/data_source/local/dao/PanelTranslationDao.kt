/*
 * Reads, deletes and upserts panel_translations rows, which are looked up by panel_id alone or by
 * panel_id with language_id. Upsert tries the inherited insert and falls back to update when
 * insert returns -1.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.zalnobex.data_source.local.model.PanelTranslation

@Dao
interface PanelTranslationDao : EntityDao<PanelTranslation> {
    // Get
    @Query("SELECT * FROM panel_translations")
    suspend fun getPanelTranslations(): List<PanelTranslation>

    @Query("SELECT * FROM panel_translations WHERE panel_id = :panelId")
    suspend fun getPanelTranslationsByPanelId(panelId: Long): List<PanelTranslation>

    /**
     * LIMIT 1 returns at most one row for the panel and language pair, or null when none exists.
     */
    @Query("SELECT * FROM panel_translations WHERE panel_id = :panelId AND language_id = :languageId LIMIT 1")
    suspend fun getPanelTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): PanelTranslation?

    // Delete
    @Query("DELETE FROM panel_translations WHERE panel_id = :panelId")
    suspend fun deletePanelTranslationsByPanelId(panelId: Long) : Int

    @Query("DELETE FROM panel_translations WHERE panel_id = :panelId AND language_id = :languageId")
    suspend fun deletePanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long) : Int

    // Upsert

    suspend fun upsert(panelTranslations: List<PanelTranslation>): List<Long> {
        val ids = arrayListOf<Long>()

        panelTranslations.forEach { panelTranslation ->
            ids.add(upsert(panelTranslation))
        }

        return ids
    }

    suspend fun upsert(panelTranslation: PanelTranslation): Long {
        var id = insert(panelTranslation)

        if (id == -1L) {
            val affectedId = update(panelTranslation)

            // On the update path the result is not a row id but Pair's hash, the first hash times
            // 31 plus the second hash; panelId 3 and languageId 2 give 3 * 31 + 2 = 95.
            if (affectedId != 0) {
                // The key is composite, so an id is derived from panel and language ids
                id = Pair(panelTranslation.panelId, panelTranslation.languageId).hashCode().toLong()
            }
        }

        return id
    }
}
