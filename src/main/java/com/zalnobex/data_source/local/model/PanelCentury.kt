package com.zalnobex.data_source.local.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Links panels to centuries many-to-many. The key is a generated id, not the pair, so the same
 * panel and century can be linked twice.
 */
@Entity(
    tableName = "panel_century",
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["panelId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Century::class,
            parentColumns = ["id"],
            childColumns = ["centuryId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
data class PanelCentury(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val panelId: Long,
    val centuryId: Long,
)
