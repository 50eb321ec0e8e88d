/*
 * Domain record of a panel with its locations, optional century and style, colors, and related
 * panels nested as full Panel values.
 */
package com.zalnobex.domain.model

data class Panel(
    val id: Long,
    val uuid: String,
    val name: String,
    val author: String,
    val date: String,
    val image: String,
    val isOfficial: Boolean,
    val resume: String,
    val description: String,
    val locations: List<PanelLocation>,
    val century: Century?,
    val style: Style?,
    val colors: List<Color>,
    val relatedPanels: List<Panel>
)
