/*
 * Records links between two panels in one table, with both columns pointing at Panel ids.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * childColumns uses relatedPanelId unchanged because that field has no ColumnInfo rename; deleting
 * either panel removes the link row.
 */
@Entity(
    tableName = "related_panel",
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["relatedPanelId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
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
 * Rows are keyed by the generated id only.
 */
data class RelatedPanel(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val relatedPanelId: Long,
    @ColumnInfo(name = "panel_id")
    val panelId: Long
)
