/*
 * Stores language rows and looks them up or deletes them by id or by code. Upsert inserts first.
 * When the ignored insert returns -1, it updates the row with the same primary key. The list form
 * runs this for each item inside one transaction.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zalnobex.data_source.local.model.Language

@Dao
interface LanguageDao : EntityDao<Language> {

    // Inserts, or updates the existing row when the insert is ignored.
    @Transaction
    suspend fun upsert(language: Language): Long {
        val rowId = insert(language)
        return if (rowId != -1L) rowId
        else {
            val rowsUpdated = update(language)
            // After an update, the caller's own id is returned rather than one produced by the
            // database.
            if (rowsUpdated != 0) language.id
            else -1L
        }
    }

    @Transaction
    suspend fun upsert(languages: List<Language>): List<Long> = languages.map {
        upsert(it)
    }
    @Query("SELECT * FROM language WHERE code = :code")
    suspend fun getLanguageByCode(code: String): Language?

    @Query("DELETE FROM language WHERE id = :id")
    suspend fun deleteLanguageById(id: Long): Int

    @Query("SELECT * FROM language WHERE id = :id")
    suspend fun getLanguageById(id: Long): Language?

    @Query("SELECT * FROM language")
    suspend fun getLanguages(): List<Language>
}
