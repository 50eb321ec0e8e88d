/*
 * Maps a Room table of addresses with coordinates, each row linked by panel_id to one panel whose
 * deletion or id change cascades here.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "panel_locations",
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["panel_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
/**
 * With id 0, Room generates the key on insert.
 */
data class PanelLocation(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    @ColumnInfo(name = "panel_id")
    val panelId: Long
)
