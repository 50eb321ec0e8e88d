/*
 * Data-source copy of a language record, with the same fields as the domain Language.
 */
package com.zalnobex.data_source.model

data class Language(
    val id: Long,
    val position: Int,
    val code: String,
    val title: String,
    val mainIcon: String,
    val secondaryIcon: String,
    val enabled: Boolean
)
