/*
 * Room row for one century, holding its number and Roman numeral; translations reference its id.
 */
package com.zalnobex.data_source.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "century")
data class Century(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val uuid: String,
    val number: Int,
    val romanNumber: String,
)
