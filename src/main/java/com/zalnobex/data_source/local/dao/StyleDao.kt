/*
 * Room data-access interface for the style table and its join with style_translation. Plain
 * queries fetch one style by id or all of them. The map-returning queries key each Style to the
 * translation rows the join found for it, optionally narrowed to one language, one style, or both.
 * upsert tries insert first and falls back to update.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.Style
import com.zalnobex.data_source.local.model.StyleTranslation

@Dao
interface StyleDao : EntityDao<Style> {
    @Query("SELECT * FROM `style`")
    suspend fun getStyles(): List<Style>

    @Query("SELECT * FROM `style` WHERE id = :id")
    suspend fun getStyleById(id: Long): Style?

    @Transaction
    @Query("SELECT * FROM style JOIN style_translation ON style.id = style_translation.style_id WHERE id = :id")
    suspend fun getStyleWithTranslationsById(id: Long): Map<Style, List<StyleTranslation>>

    /**
     * This is an inner join, so styles without any translation are missing from the map.
     */
    @Transaction
    @Query("SELECT * FROM style JOIN style_translation ON style.id = style_translation.style_id")
    suspend fun getStylesWithTranslations(): Map<Style, List<StyleTranslation>>

    /**
     * The ON filter keeps only that language's translations in each list, and the IN subquery
     * drops styles that have none in that language.
     */
    @Transaction
    @Query("SELECT * FROM style JOIN style_translation ON style.id = style_translation.style_id AND style_translation.language_id = :languageId WHERE id in (SELECT style_id FROM style_translation WHERE language_id = :languageId)")
    suspend fun getStylesWithTranslationsByLanguageId(languageId: Long): Map<Style, List<StyleTranslation>>

    /**
     * When the style lacks that language, the subquery gives NULL, id = NULL matches nothing, and
     * the map comes back empty.
     */
    @Transaction
    @Query("SELECT * FROM style JOIN style_translation ON style.id = style_translation.style_id AND style_translation.language_id = :languageId WHERE id = (SELECT style_id FROM style_translation WHERE language_id = :languageId AND style_id = :styleId)")
    suspend fun getStyleWithTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): Map<Style, List<StyleTranslation>>

    @Query("DELETE FROM `style` WHERE id = :id")
    suspend fun deleteStyleById(id: Long): Int

    // Inserts the style, or updates it when the insert was ignored; -1 if no row changed.
    suspend fun upsert(style: Style): Long {
        val id: Long = insert(style)
        return if (id == -1L) {
            val updatedCount: Int = update(style)
            if (updatedCount == 0) -1L else style.id
        } else {
            id
        }
    }

    suspend fun upsert(styles: List<Style>): List<Long> {
        return styles.map { upsert(it) }
    }
}
