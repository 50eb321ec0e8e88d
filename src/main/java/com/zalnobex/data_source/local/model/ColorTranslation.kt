/*
 * Stores the title of a color in one language, keyed by the color id and the language id.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * With the pair as primary key, each color has at most one title per language, and the cascades
 * delete or re-point these rows when the color or language is deleted or its id changes.
 */
@Entity(
    tableName = "color_translation",
    primaryKeys = ["color_id", "language_id"],
    foreignKeys = [
        ForeignKey(
            entity = Color::class,
            parentColumns = ["id"],
            childColumns = ["color_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = Language::class,
            parentColumns = ["id"],
            childColumns = ["language_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        )
    ]
)
data class ColorTranslation(
    val title: String,
    @ColumnInfo(name = "color_id")
    val colorId: Long,
    @ColumnInfo(name = "language_id")
    val languageId: Long,
)
