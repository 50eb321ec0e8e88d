/*
 * Room row for one panel in table panels; the panel_century and panel_color link tables reference
 * its id.
 */
package com.zalnobex.data_source.local.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "panels")
data class Panel(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val uuid: String,
    val name: String,
    val author: String,
    val date: String,
    val image: String,
    val isOfficial: Boolean,
)
