/*
 * Keeps colors in memory the same way centuries are kept: a StateFlow of the whole list in
 * insertion order, a map from id to a per-color MutableStateFlow, and a map from id to list index.
 * Saves overwrite the stored flow and position or append at the end; deletes remove from both and
 * renumber the positions.
 */
package com.zalnobex.azulejar.data.cache

import com.zalnobex.domain.model.Color
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ColorsCache {
    private val _colors = MutableStateFlow<MutableList<Color>>(mutableListOf())
    private val _colorsById = mutableMapOf<Long, MutableStateFlow<Color>>()
    private val _colorsListPosition = mutableMapOf<Long, Int>()

    fun saveColors(colors: List<Color>) {
        for (model in colors) {
            saveColor(model)
        }
    }

    fun saveColor(color: Color) {
        saveColorOnMap(color)
        saveColorOnList(color)
    }

    fun getColors(): StateFlow<List<Color>> {
        return _colors.asStateFlow()
    }

    /**
     * An unknown id gets a fresh flow holding null that is not kept in the map, so a later
     * saveColor for that id does not update it.
     */
    fun getColor(colorId: Long): StateFlow<Color?> {
        var colorFlow: StateFlow<Color?>? = _colorsById[colorId]?.asStateFlow()
        if (colorFlow == null) {
            colorFlow = MutableStateFlow<Color?>(null)
        }
        return colorFlow
    }

    fun deleteColors(colors: List<Color>) {
        for (model in colors) {
            deleteColorById(model.id)
        }
    }

    fun deleteColor(color: Color) {
        deleteColorById(color.id)
    }

    fun deleteColorById(colorId: Long) {
        deleteColorFromList(colorId)
        deleteColorFromMap(colorId)
    }

    fun clear() {
        _colorsById.clear()
        _colorsListPosition.clear()
        _colors.value = mutableListOf()
    }

    private fun saveColorOnMap(color: Color) {
        val colorStateFlow = _colorsById[color.id]
        if (colorStateFlow == null) {
            _colorsById[color.id] = MutableStateFlow(color)
        } else {
            colorStateFlow.value = color
        }
    }

    private fun saveColorOnList(color: Color) {
        val colors = mutableListOf<Color>()
        // Elements are copied into a new list and the new list is assigned, so StateFlow sees a
        // changed value and emits it.
        _colors.value.mapTo(colors) { it.copy() }

        val positionColor: Int? = _colorsListPosition[color.id]
        if (positionColor == null) {
            colors.add(color)
            _colorsListPosition[color.id] = colors.size - 1
        } else {
            colors[positionColor] = color
        }

        _colors.value = colors
    }

    private fun deleteColorFromMap(colorId: Long) {
        val colorStateFlow = _colorsById[colorId]
        colorStateFlow?.let {
            _colorsById.remove(colorId)
        }
    }

    private fun deleteColorFromList(colorId: Long) {
        val colors = mutableListOf<Color>()
        _colors.value.mapTo(colors) { it.copy() }

        val position = _colorsListPosition[colorId]
        if (position != null) {
            colors.removeAt(position)
            _colorsListPosition.remove(colorId)

            // After removeAt, every remaining color gets its current index again, keeping the
            // position map in step with the list.
            for ((index, color) in colors.withIndex()) {
                _colorsListPosition[color.id] = index
            }
        }
        _colors.value = colors
    }
}
