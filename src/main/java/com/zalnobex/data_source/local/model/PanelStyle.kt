/*
 * Links panels to styles as a many-to-many join table, one row per pairing, keyed only by a
 * generated id, so a pair may repeat.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting or re-keying either the panel or the style removes or updates its pairing rows.
 */
@Entity(
    tableName = "panel_style",
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["panel_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Style::class,
            parentColumns = ["id"],
            childColumns = ["style_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
data class PanelStyle(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "panel_id")
    val panelId: Long,
    @ColumnInfo(name = "style_id")
    val styleId: Long
)
