/*
 * Carries a panel's resume and description for one languageId, with no id of its own.
 */
package com.zalnobex.data_source.model

data class PanelTranslation(
    val resume: String,
    val description: String,
    val panelId: Long,
    val languageId: Long
)
