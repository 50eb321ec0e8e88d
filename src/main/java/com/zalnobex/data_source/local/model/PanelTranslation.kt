/*
 * Stores a panel's resume and description text per language, one row per panel and language pair.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The composite key allows at most one translation per panel and language; deleting the panel or
 * the language drops the translation, and id changes on either carry over.
 */
@Entity(
    tableName = "panel_translations",
    primaryKeys = ["panel_id", "language_id"],
    foreignKeys = [
        ForeignKey(
            entity = Panel::class,
            parentColumns = ["id"],
            childColumns = ["panel_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Language::class,
            parentColumns = ["id"],
            childColumns = ["language_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
data class PanelTranslation(
    val resume: String,
    val description: String,
    @ColumnInfo(name = "panel_id")
    val panelId: Long,
    @ColumnInfo(name = "language_id")
    val languageId: Long,
)
