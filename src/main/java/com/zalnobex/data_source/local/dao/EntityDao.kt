/*
 * Generic insert, update and delete calls that each entity DAO inherits; their upserts build on
 * the single-entity insert and update.
 */
package com.zalnobex.data_source.local.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface EntityDao<T> {

    // Returns -1 on conflict so that upsert can fall back to update.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: T): Long

    /**
     * With ABORT, one conflicting entity makes the whole batch throw instead of skipping that row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entities: Array<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entities: List<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(entity: T): Int

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(entities: Array<T>): Int

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(entities: List<T>): Int

    /**
     * Rows are matched by primary key, and the count returned is how many were removed, zero when
     * none matched.
     */
    @Delete
    suspend fun delete(entity: T): Int

    @Delete
    suspend fun delete(entities: Array<T>): Int

    @Delete
    suspend fun delete(entities: List<T>): Int

}
