package com.zalnobex.data_source.local.model

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * One title per color per language. Deleting either parent deletes these rows, and id updates
 * follow the parent.
 */
@Entity(
    tableName = "color_translation",
    primaryKeys = ["colorId", "languageId"],
    foreignKeys = [
        ForeignKey(
            entity = Color::class,
            parentColumns = ["id"],
            childColumns = ["colorId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = Language::class,
            parentColumns = ["id"],
            childColumns = ["languageId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        )
    ]
)
data class ColorTranslation(
    val title: String,
    val colorId: Long,
    val languageId: Long,
)
