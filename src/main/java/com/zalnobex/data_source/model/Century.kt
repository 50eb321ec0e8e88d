/*
 * Models a century by id, uuid, number and Roman numeral, with a changeable list of titles per
 * language.
 */
package com.zalnobex.data_source.model

data class Century (
    val id: Long,
    val uuid: String,
    val number: Int,
    val romanNumber: String,
    val translations: MutableList<CenturyTranslation>
)
