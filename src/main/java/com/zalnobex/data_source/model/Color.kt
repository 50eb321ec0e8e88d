/*
 * Models a color by id, uuid and color string, with a changeable list of titles per language.
 */
package com.zalnobex.data_source.model

data class Color (
    val id: Long,
    val uuid: String,
    val color: String,
    val translations: MutableList<ColorTranslation>
)
