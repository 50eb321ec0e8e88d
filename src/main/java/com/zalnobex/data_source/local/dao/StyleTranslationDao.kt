/*
 * Room data-access interface for style_translation rows, which these queries identify by the pair
 * of style_id and language_id. It reads or deletes all translations of a style, or the one
 * translation for a given language, and adds an insert-then-update upsert. The single lookup
 * returns null when no row has that pair.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.zalnobex.data_source.local.model.StyleTranslation

@Dao
interface StyleTranslationDao : EntityDao<StyleTranslation> {
    @Query("SELECT * FROM `style_translation`")
    suspend fun getStyleTranslations(): List<StyleTranslation>

    @Query("SELECT * FROM `style_translation` WHERE style_id = :styleId")
    suspend fun getStyleTranslationsByStyleId(styleId: Long): List<StyleTranslation>

    @Query("SELECT * FROM `style_translation` WHERE style_id = :styleId AND language_id = :languageId")
    suspend fun getStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): StyleTranslation?

    @Query("DELETE FROM `style_translation` WHERE style_id = :styleId")
    suspend fun deleteStyleTranslationsByStyleId(styleId: Long): Int

    @Query("DELETE FROM `style_translation` WHERE style_id = :styleId AND language_id = :languageId")
    suspend fun deleteStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): Int

    // Inserts the translation, or updates it when the insert was ignored.
    // An updated row has no single id, so the hash of its (styleId, languageId) key is returned; -1 if no row changed.
    suspend fun upsert(styleTranslation: StyleTranslation): Long {
        val id: Long = insert(styleTranslation)
        return if (id == -1L) {
            val updatedCount: Int = update(styleTranslation)
            // Pair's hashCode is 31 times the first hash plus the second, so styleId 2 and
            // languageId 3 give 65. Distinct pairs can share a value, so the result identifies no
            // row.
            if (updatedCount == 0) -1L else (styleTranslation.styleId to styleTranslation.languageId).hashCode().toLong()
        } else {
            id
        }
    }

    suspend fun upsert(styleTranslations: List<StyleTranslation>): List<Long> {
        return styleTranslations.map { upsert(it) }
    }
}
