/*
 * Stores the title of a century in one language, linking the century and the language by their
 * ids.
 */
package com.zalnobex.data_source.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The key (century_id, language_id) allows one title per century per language, and the cascades
 * delete or update these rows when the century or language row is deleted or its id changes.
 */
@Entity(
    tableName = "century_translation",
    primaryKeys = ["century_id", "language_id"],
    foreignKeys = [
        ForeignKey(
            entity = Century::class,
            parentColumns = ["id"],
            childColumns = ["century_id"],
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
data class CenturyTranslation(
    val title: String,
    @ColumnInfo(name = "century_id")
    val centuryId: Long,
    @ColumnInfo(name = "language_id")
    val languageId: Long,
)
