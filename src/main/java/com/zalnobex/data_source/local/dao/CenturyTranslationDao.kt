/*
 * Declares Room queries and deletes on century_translation, keyed by the pair of century id and
 * language id. Its upsert inserts first and falls back to update. Because that pair has no single
 * id, a successful update reports a number derived from the pair.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.CenturyTranslation

@Dao
interface CenturyTranslationDao : EntityDao<CenturyTranslation> {
    @Query("SELECT * FROM century_translation")
    suspend fun getCenturyTranslations(): List<CenturyTranslation>

    @Query("SELECT * FROM century_translation WHERE century_id = :centuryId")
    suspend fun getCenturyTranslationsByCenturyId(centuryId: Long): List<CenturyTranslation>

    @Query("SELECT * FROM century_translation WHERE century_id = :centuryId AND language_id = :languageId")
    suspend fun getCenturyTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): CenturyTranslation?

    @Query("DELETE FROM century_translation WHERE century_id = :centuryId")
    suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long): Int

    @Query("DELETE FROM century_translation WHERE century_id = :centuryId AND language_id = :languageId")
    suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): Int

    // On update, the returned id is the hash of the composite key (centuryId, languageId).
    @Transaction
    suspend fun upsert(centuryTranslation: CenturyTranslation): Long {
        val id = insert(centuryTranslation)
        return if (id == -1L) {
            val updateResult = update(centuryTranslation)
            // For centuryId 3 and languageId 2, Pair.hashCode gives 31*3+2 = 95, so 95 is
            // returned; a failed update yields -1.
            if (updateResult != 0) (centuryTranslation.centuryId to centuryTranslation.languageId).hashCode().toLong() else -1L
        } else id
    }

    @Transaction
    suspend fun upsert(centuryTranslations: List<CenturyTranslation>): List<Long> {
        // Results follow input order, one per element, and an empty list gives an empty list.
        return centuryTranslations.map { upsert(it) }
    }
}
