/*
 * Reads, deletes and upserts rows of color_translation, which are keyed by the color and language
 * ids together. Upsert first tries the inherited insert that ignores conflicts. When that insert
 * yields -1, it updates the existing row instead. The list form repeats this for each item in
 * order.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.ColorTranslation

@Dao
interface ColorTranslationDao : EntityDao<ColorTranslation> {

    // Inserts, or updates the existing row when the insert is ignored.
    // The table has a composite key, so the hash of (colorId, languageId) stands in for the row id.
    @Transaction
    suspend fun upsert(colorTranslation: ColorTranslation): Long {
        val rowId = insert(colorTranslation)
        return if (rowId != -1L) rowId
        else {
            val rowsUpdated = update(colorTranslation)
            // The result is computed from the key pair, not read back from the table: colorId 2
            // and languageId 3 give 31*2+3 = 65.
            if (rowsUpdated != 0) (colorTranslation.colorId to colorTranslation.languageId).hashCode().toLong()
            else -1L
        }
    }

    @Transaction
    suspend fun upsert(colorTranslations: List<ColorTranslation>): List<Long> = colorTranslations.map {
        upsert(it)
    }

    @Query("DELETE FROM color_translation WHERE color_id=:colorId AND language_id = :languageId")
    suspend fun deleteColorTranslationByColorIdAndLanguageId(colorId: Long, languageId: Long): Int

    @Query("SELECT * FROM color_translation WHERE color_id=:colorId AND language_id = :languageId")
    suspend fun getColorTranslationByColorIdAndLanguageId(colorId: Long, languageId: Long): ColorTranslation?

    @Query("SELECT * FROM color_translation WHERE color_id=:colorId")
    suspend fun getColorTranslationsByColorId(colorId: Long): List<ColorTranslation>

    @Query("DELETE FROM color_translation WHERE color_id=:colorId")
    suspend fun deleteColorTranslationsByColorId(colorId: Long): Int

    @Query("SELECT * FROM color_translation")
    suspend fun getColorTranslations(): List<ColorTranslation>
}
