/*
 * Keeps centuries in memory in three linked structures: a StateFlow holding the whole list in
 * insertion order, a map from id to a per-century MutableStateFlow, and a map from id to that
 * century's index in the list. Saving updates the per-id flow in place and publishes a rebuilt
 * list; deleting removes the entry from both and renumbers the index map. The index map must
 * always match the list positions, because a save overwrites centuries[position] directly.
 */
package com.zalnobex.azulejar.data.cache

import com.zalnobex.domain.model.Century
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CenturiesCache {
    private val _centuries = MutableStateFlow<MutableList<Century>>(mutableListOf())
    private val _centuriesById = mutableMapOf<Long, MutableStateFlow<Century>>()
    private val _centuriesListPosition = mutableMapOf<Long, Int>()

    fun saveCenturies(centuries: List<Century>) {
        for (model in centuries) {
            saveCentury(model)
        }
    }

    fun saveCentury(century: Century) {
        saveCenturyOnMap(century)
        saveCenturyOnList(century)
    }

    fun getCenturies(): StateFlow<List<Century>> {
        return _centuries.asStateFlow()
    }

    /**
     * For an unknown id this returns a new flow holding null that is not stored in the map, so
     * later saves of that id do not reach it.
     */
    fun getCentury(centuryId: Long): StateFlow<Century?> {
        var centuryFlow: StateFlow<Century?>? = _centuriesById[centuryId]?.asStateFlow()
        if (centuryFlow == null) {
            centuryFlow = MutableStateFlow<Century?>(null)
        }
        return centuryFlow
    }

    fun deleteCenturies(centuries: List<Century>) {
        for (model in centuries) {
            deleteCenturyById(model.id)
        }
    }

    fun deleteCentury(century: Century) {
        deleteCenturyById(century.id)
    }

    fun deleteCenturyById(centuryId: Long) {
        deleteCenturyFromList(centuryId)
        deleteCenturyFromMap(centuryId)
    }

    fun clear() {
        _centuriesById.clear()
        _centuriesListPosition.clear()
        _centuries.value = mutableListOf()
    }

    private fun saveCenturyOnMap(century: Century) {
        val centuryStateFlow = _centuriesById[century.id]
        if (centuryStateFlow == null) {
            _centuriesById[century.id] = MutableStateFlow(century)
        } else {
            centuryStateFlow.value = century
        }
    }

    private fun saveCenturyOnList(century: Century) {
        val centuries = mutableListOf<Century>()
        // A new list is built rather than mutating the current value, because StateFlow emits only
        // when a value unequal to the old one is assigned.
        _centuries.value.mapTo(centuries) { it.copy() }

        val centuryPosition: Int? = _centuriesListPosition[century.id]
        if (centuryPosition == null) {
            centuries.add(century)
            _centuriesListPosition[century.id] = centuries.size - 1
        } else {
            centuries[centuryPosition] = century
        }

        _centuries.value = centuries
    }

    private fun deleteCenturyFromMap(centuryId: Long) {
        val centuryStateFlow = _centuriesById[centuryId]
        centuryStateFlow?.let {
            _centuriesById.remove(centuryId)
        }
    }

    private fun deleteCenturyFromList(centuryId: Long) {
        val centuries = mutableListOf<Century>()
        _centuries.value.mapTo(centuries) { it.copy() }

        val position = _centuriesListPosition[centuryId]
        if (position != null) {
            centuries.removeAt(position)
            _centuriesListPosition.remove(centuryId)

            // Removal shifts later entries, so every index is rewritten. Example: ids 7, 9, 4 at
            // 0, 1, 2; deleting 9 leaves 7 at 0 and 4 at 1.
            for ((index, century) in centuries.withIndex()) {
                _centuriesListPosition[century.id] = index
            }
        }
        _centuries.value = centuries
    }
}
