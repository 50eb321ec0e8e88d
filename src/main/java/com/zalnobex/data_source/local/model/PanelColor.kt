/*
 * Links a panel to a color with one row per pairing, so a panel can have several colors.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting a panel or a color removes its links through the cascades, and a new row with id 0 lets
 * Room generate the key.
 */
@Entity(
    tableName = "panel_color",
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["panel_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Color::class,
            parentColumns = ["id"],
            childColumns = ["color_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
data class PanelColor(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "panel_id")
    val panelId: Long,
    @ColumnInfo(name = "color_id")
    val colorId: Long,
)
