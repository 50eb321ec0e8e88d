/*
 * Links a panel to a century with one row per pairing, so a panel can carry several centuries and
 * a century many panels.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "panel_century",
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["panel_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Century::class,
            parentColumns = ["id"],
            childColumns = ["century_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
data class PanelCentury(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "panel_id")
    val panelId: Long,
    @ColumnInfo(name = "century_id")
    val centuryId: Long,
)
