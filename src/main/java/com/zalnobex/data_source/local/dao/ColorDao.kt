/*
 * Declares Room queries over the color table and its joins with color_translation, where Room
 * groups joined rows into a map from each color to its translations. Upsert inserts first and
 * falls back to update, returning the row id or -1. The list overload applies it element by
 * element in one transaction.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.MapInfo
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.Color
import com.zalnobex.data_source.local.model.ColorTranslation

@Dao
interface ColorDao : EntityDao<Color> {
    @Query("SELECT * FROM color")
    suspend fun getColors(): List<Color>

    @Query("SELECT * FROM color WHERE id = :id")
    suspend fun getColorById(id: Long): Color?

    @Query("SELECT * FROM color JOIN color_translation ON color.id = color_translation.color_id")
    @MapInfo(keyColumn = "id")
    suspend fun getColorsWithTranslations(): Map<Color, List<ColorTranslation>>

    /**
     * The map holds at most one color, and is empty when the color is missing or has no
     * translation.
     */
    @Query("SELECT * FROM color JOIN color_translation ON color.id = color_translation.color_id WHERE id = :id")
    @MapInfo(keyColumn = "id")
    suspend fun getColorWithTranslationsById(id: Long): Map<Color, List<ColorTranslation>>

    @Query("SELECT * FROM color JOIN color_translation ON color.id = color_translation.color_id WHERE language_id = :languageId")
    @MapInfo(keyColumn = "id")
    suspend fun getColorsWithTranslationsByLanguageId(languageId: Long): Map<Color, List<ColorTranslation>>

    @Query("SELECT * FROM color JOIN color_translation ON color.id = color_translation.color_id WHERE id = :colorId AND language_id = :languageId")
    @MapInfo(keyColumn = "id")
    suspend fun getColorWithTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): Map<Color, List<ColorTranslation>>

    @Query("DELETE FROM color WHERE id = :id")
    suspend fun deleteColorById(id: Long): Int

    // Insert returns -1 when the row already exists; then the row is updated instead.
    @Transaction
    suspend fun upsert(color: Color): Long {
        val id = insert(color)
        return if (id == -1L) {
            val updateResult = update(color)
            // An update that changes no rows returns -1 instead of the color's id.
            if (updateResult != 0) color.id else -1L
        } else id
    }

    @Transaction
    suspend fun upsert(colors: List<Color>): List<Long> {
        // Every element is upserted in the same transaction, and the returned list pairs each
        // input with its id or -1 by position.
        return colors.map { upsert(it) }
    }
}
