package com.zalnobex.data_source.local.model

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The composite key allows one title per century per language. Deleting the century or the
 * language removes these rows, and id changes carry over.
 */
@Entity(
    tableName = "century_translation",
    primaryKeys = ["centuryId", "languageId"],
    foreignKeys = [
        ForeignKey(
            entity = Century::class,
            parentColumns = ["id"],
            childColumns = ["centuryId"],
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
data class CenturyTranslation(
    val title: String,
    val centuryId: Long,
    val languageId: Long,
)
