/*
 * Declares Room queries over the century table, including joins with century_translation that Room
 * groups into a map from each century to its translation rows. Writes go through upsert, which
 * tries the inherited insert first and falls back to the inherited update. The list form repeats
 * this for each item inside one transaction.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.MapInfo
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.CenturyTranslation

@Dao
interface CenturyDao: EntityDao<Century> {
    @Query("SELECT * FROM century")
    suspend fun getCenturies(): List<Century>

    @Query("SELECT * FROM century WHERE id = :id")
    suspend fun getCenturyById(id: Long): Century

    /**
     * Only centuries with at least one translation appear, because the inner join drops centuries
     * that have no matching century_translation row.
     */
    @Query("SELECT * FROM century JOIN century_translation ON century.id = century_translation.century_id")
    @MapInfo(keyColumn = "id")
    suspend fun getCenturiesWithTranslations(): Map<Century, List<CenturyTranslation>>

    @Query("SELECT * FROM century JOIN century_translation ON century.id = century_translation.century_id WHERE id = :id")
    @MapInfo(keyColumn = "id")
    suspend fun getCenturyWithTranslationsById(id: Long): Map<Century, List<CenturyTranslation>>

    @Query("SELECT * FROM century JOIN century_translation ON century.id = century_translation.century_id WHERE language_id = :languageId")
    @MapInfo(keyColumn = "id")
    suspend fun getCenturiesWithTranslationsByLanguageId(languageId: Long): Map<Century, List<CenturyTranslation>>

    @Query("SELECT * FROM century JOIN century_translation ON century.id = century_translation.century_id WHERE id = :centuryId AND language_id = :languageId")
    @MapInfo(keyColumn = "id")
    suspend fun getCenturyWithTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): Map<Century, List<CenturyTranslation>>

    @Query("DELETE FROM century WHERE id = :id")
    suspend fun deleteCenturyById(id: Long): Int

    // Insert returns -1 when the row already exists; then the row is updated instead.
    @Transaction
    suspend fun upsert(century: Century): Long {
        val id = insert(century)
        return if (id == -1L) {
            val updateResult = update(century)
            // If the update also changes no rows, -1 is returned, so a caller sees -1 for any
            // failed write. For an existing century with id 5, a successful update returns 5.
            if (updateResult != 0) century.id else -1L
        } else id
    }

    @Transaction
    suspend fun upsert(centuries: List<Century>): List<Long> {
        return centuries.map { upsert(it) }
    }
}
