/*
 * Immutable century entry pairing its numeric and Roman forms with a selection flag.
 */
package com.zalnobex.domain.model

data class Century(
    val id: Long,
    val uuid: String,
    val number: Int,
    val romanNumber: String,
    val title: String,
    val isSelected: Boolean
)
