/*
 * Caches styles in memory as two views: a StateFlow per id for a single style, and a StateFlow of
 * the full list in first-saved order. A side map from id to list index keeps an updated style in
 * its place, and each delete rebuilds that map.
 */
package com.zalnobex.azulejar.data.cache

import com.zalnobex.domain.model.Style
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StylesCache {
    /**
     * Entries are removed on delete, so a flow obtained earlier keeps its last style and gets no
     * further updates.
     */
    private val _stylesById = mutableMapOf<Long, MutableStateFlow<Style>>()
    private val _stylesListPosition = mutableMapOf<Long, Int>()
    private val _styles = MutableStateFlow(mutableListOf<Style>())

    fun saveStyles(styles: List<Style>) {
        styles.forEach { style ->
            saveStyle(style)
        }
    }

    fun saveStyle(style: Style) {
        saveStyleOnMap(style)
        saveStyleOnList(style)
    }

    fun deleteStyles(styles: List<Style>) {
        styles.forEach { style ->
            deleteStyleById(style.id)
        }
    }

    fun deleteStyle(style: Style) {
        deleteStyleById(style.id)
    }

    fun deleteStyleById(styleId: Long) {
        deleteStyleFromList(styleId)
        deleteStyleFromMap(styleId)
    }

    fun getStyles(): StateFlow<List<Style>> {
        return _styles.asStateFlow()
    }

    fun getStyle(styleId: Long): StateFlow<Style?> {
        // For an unknown id this returns a detached flow of null, which is not kept in the map.
        return _stylesById[styleId]?.asStateFlow() ?: MutableStateFlow(null)
    }

    fun clear() {
        _stylesById.clear()
        _stylesListPosition.clear()
        _styles.value = mutableListOf()
    }

    private fun saveStyleOnMap(style: Style) {
        if (_stylesById[style.id] == null) {
            _stylesById[style.id] = MutableStateFlow(style)
        } else {
            _stylesById[style.id]!!.value = style
        }
    }

    private fun saveStyleOnList(style: Style) {
        // Builds a fresh list from the current one before changing it, so the list held by the
        // flow is not edited in place.
        val stylesCopy = _styles.value.map { it.copy() }.toMutableList()
        val position = _stylesListPosition[style.id]
        if (position == null) {
            stylesCopy.add(style)
            // A new id goes at the end, so the fourth style saved lands at index 3.
            _stylesListPosition[style.id] = stylesCopy.size - 1
        } else {
            stylesCopy[position] = style
        }
        _styles.value = stylesCopy
    }

    private fun deleteStyleFromMap(styleId: Long) {
        if (_stylesById[styleId] != null) {
            _stylesById.remove(styleId)
        }
    }

    private fun deleteStyleFromList(styleId: Long) {
        val stylesCopy = _styles.value.map { it.copy() }.toMutableList()
        val position = _stylesListPosition[styleId]
        if (position != null) {
            stylesCopy.removeAt(position)
            _stylesListPosition.remove(styleId)
            // Removal shifts the following entries, so rebuild the position index
            stylesCopy.forEachIndexed { index, style ->
                _stylesListPosition[style.id] = index
            }
        }
        // This runs even when the id was unknown. The list then equals the current one, so
        // StateFlow does not emit.
        _styles.value = stylesCopy
    }
}
