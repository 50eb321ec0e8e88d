/*
 * Stores styles, each with a generated id, a uuid string and an integer icon.
 */
package com.zalnobex.data_source.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "style")
data class Style(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val uuid: String,
    val icon: Int
)
