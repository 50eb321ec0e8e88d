/*
 * Holds a style's title per language, keyed by the style and language pair, so each style has at
 * most one title per language.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Deleting the style or the language removes the title, and a changed parent id is copied into
 * style_id or language_id.
 */
@Entity(
    tableName = "style_translation",
    primaryKeys = ["style_id", "language_id"],
    foreignKeys = [
        ForeignKey(
            entity = Style::class,
            parentColumns = ["id"],
            childColumns = ["style_id"],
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
data class StyleTranslation(
    val title: String,
    @ColumnInfo(name = "style_id")
    val styleId: Long,
    @ColumnInfo(name = "language_id")
    val languageId: Long,
)
