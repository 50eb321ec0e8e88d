/*
 * Groups a style's id, uuid and icon with a mutable list of its translations, which can be added
 * to after construction.
 */
package com.zalnobex.data_source.model

data class Style(
    val id: Long,
    val uuid: String,
    val icon: Int,
    val translations: MutableList<StyleTranslation>
)
