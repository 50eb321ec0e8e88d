/*
 * Holds one century title in one language, linked by centuryId and languageId.
 */
package com.zalnobex.data_source.model

data class CenturyTranslation (
    val title: String,
    val centuryId: Long,
    val languageId: Long
)
