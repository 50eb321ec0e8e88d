/*
 * Holds one panel's stored fields, with a mutable list of its per-language translations that can
 * grow after construction.
 */
package com.zalnobex.data_source.model

data class Panel(
    val id: Long,
    val uuid: String,
    val name: String,
    val author: String,
    val date: String,
    val image: String,
    val isOfficial: Boolean,
    val translations: MutableList<PanelTranslation>
)
