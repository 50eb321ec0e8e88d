/*
 * Keeps an in-memory, observable copy of panels and of five kinds of records tied to a panel
 * through panelId: locations, centuries, styles, colors and related panels. Each kind is held in
 * up to three views: a StateFlow per record id, a StateFlow holding one list per panel id (panels
 * themselves have no such list), and one StateFlow holding the list of every record of that kind.
 * Side maps from record id to list index let a save replace an item in place and let a delete find
 * it. Every change assigns a freshly built list to its flow, so a list already emitted to
 * collectors is never edited. Getters hand out read-only views of these flows, or a detached flow
 * when the id has nothing registered.
 */
package com.zalnobex.azulejar.data.cache

import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.domain.model.RelatedPanel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Nothing here reads or writes storage; all state lives in the private maps and flows below and is
 * lost with the instance.
 */
class PanelsCache {

    /**
     * One long-lived flow per panel id; a repeat save sets its value instead of replacing it, so a
     * collector of getPanel keeps getting updates, while a delete drops the entry and leaves that
     * flow at its last value.
     */
    private var _panelsById: MutableMap<Long, MutableStateFlow<Panel>> = mutableMapOf()
    /**
     * Panel id to index in _panels.value; it must match the list exactly, because saves overwrite
     * and deletes remove at the stored index.
     */
    private var _panelsListPosition: MutableMap<Long, Int> = mutableMapOf()
    /**
     * All panels, kept in the order their ids were added; each change assigns a new list rather
     * than editing the current one.
     */
    private var _panels: MutableStateFlow<MutableList<Panel>> = MutableStateFlow(mutableListOf())

    /**
     * Same per-id role as _panelsById, for locations.
     */
    private var _panelLocationsById: MutableMap<Long, MutableStateFlow<PanelLocation>> =
        mutableMapOf()
    /**
     * Outer key is panelId; the inner map goes from location id to its index in that panel's list
     * in _panelLocationsByPanelId. Both are created together on a panel id's first location and
     * are never removed afterwards, which the !! lookups below rely on.
     */
    private var _panelLocationsByPanelIdListPosition: MutableMap<Long, MutableMap<Long, Int>> =
        mutableMapOf()
    /**
     * Locations grouped by the panel they belong to, each group in the order its ids were first
     * saved.
     */
    private var _panelLocationsByPanelId: MutableMap<Long, MutableStateFlow<MutableList<PanelLocation>>> =
        mutableMapOf()

    /**
     * Location id to index in _panelLocations, kept in step the same way _panelsListPosition is
     * for panels.
     */
    private var _panelLocationsListPosition: MutableMap<Long, Int> = mutableMapOf()
    /**
     * Every location across all panels.
     */
    private var _panelLocations: MutableStateFlow<MutableList<PanelLocation>> =
        MutableStateFlow(mutableListOf())

    /**
     * Centuries use the same three views and two kinds of position map as locations, declared in
     * the same order.
     */
    private var _panelCenturiesById: MutableMap<Long, MutableStateFlow<PanelCentury>> =
        mutableMapOf()
    private var _panelCenturiesByPanelIdListPosition: MutableMap<Long, MutableMap<Long, Int>> =
        mutableMapOf()
    private var _panelCenturiesByPanelId: MutableMap<Long, MutableStateFlow<MutableList<PanelCentury>>> =
        mutableMapOf()

    private var _panelCenturiesListPosition: MutableMap<Long, Int> = mutableMapOf()
    private var _panelCenturies: MutableStateFlow<MutableList<PanelCentury>> =
        MutableStateFlow(mutableListOf())

    /**
     * Styles follow the same layout as locations and centuries.
     */
    private var _panelStylesById: MutableMap<Long, MutableStateFlow<PanelStyle>> =
        mutableMapOf()
    private var _panelStylesByPanelIdListPosition: MutableMap<Long, MutableMap<Long, Int>> =
        mutableMapOf()
    private var _panelStylesByPanelId: MutableMap<Long, MutableStateFlow<MutableList<PanelStyle>>> =
        mutableMapOf()

    private var _panelStylesListPosition: MutableMap<Long, Int> = mutableMapOf()
    private var _panelStyles: MutableStateFlow<MutableList<PanelStyle>> = MutableStateFlow(
        mutableListOf()
    )

    /**
     * Colors follow the same layout as locations.
     */
    private var _panelColorsById: MutableMap<Long, MutableStateFlow<PanelColor>> =
        mutableMapOf()
    private var _panelColorsByPanelIdListPosition: MutableMap<Long, MutableMap<Long, Int>> =
        mutableMapOf()
    private var _panelColorsByPanelId: MutableMap<Long, MutableStateFlow<MutableList<PanelColor>>> =
        mutableMapOf()

    private var _panelColorsListPosition: MutableMap<Long, Int> = mutableMapOf()
    private var _panelColors: MutableStateFlow<MutableList<PanelColor>> = MutableStateFlow(
        mutableListOf()
    )

    /**
     * Related panels follow the same layout, grouped by their own panelId field.
     */
    private var _relatedPanelsById: MutableMap<Long, MutableStateFlow<RelatedPanel>> =
        mutableMapOf()
    private var _relatedPanelsByPanelIdListPosition: MutableMap<Long, MutableMap<Long, Int>> =
        mutableMapOf()
    private var _relatedPanelsByPanelId: MutableMap<Long, MutableStateFlow<MutableList<RelatedPanel>>> =
        mutableMapOf()

    private var _relatedPanelsListPosition: MutableMap<Long, Int> = mutableMapOf()
    private var _relatedPanels: MutableStateFlow<MutableList<RelatedPanel>> = MutableStateFlow(
        mutableListOf()
    )

    /**
     * PANEL
     */

    fun savePanels(panels: List<Panel>) =
        panels.forEach { panel -> savePanel(panel) }

    /**
     * Upsert by id: an unknown id is appended to the end of the list and gets a new flow, while a
     * known id is replaced where it already stands in both views.
     */
    fun savePanel(panel: Panel) {
        savePanelOnMap(panel)
        savePanelOnList(panel)
    }

    /**
     * Ids not in the cache are passed over without error, since each step acts only when it finds
     * the id.
     */
    fun deletePanels(panels: List<Panel>) {
        panels.forEach { panel ->
            deletePanelById(panel.id)
        }
    }

    fun deletePanel(panel: Panel) =
        deletePanelById(panel.id)

    /**
     * Touches only panel structures; the locations, centuries, styles, colors and related panels
     * of this panel stay until the matching ByPanelId delete is called.
     */
    fun deletePanelById(panelId: Long) {
        deletePanelFromList(panelId = panelId)
        deletePanelFromMap(panelId = panelId)
    }

    /**
     * The returned view reads the same backing flow, so it sees every later save and delete.
     */
    fun getPanels(): StateFlow<List<Panel>> =
        _panels.asStateFlow()

    /**
     * For an unknown id this returns a new flow holding null that is not stored, so saving that
     * panel afterwards does not reach it. A known id returns the live flow, which keeps its last
     * value if the panel is later deleted.
     */
    fun getPanel(panelId: Long): StateFlow<Panel?> =
        _panelsById[panelId]?.asStateFlow() ?: MutableStateFlow(null)

    /**
     * PANEL LOCATION
     */
    fun savePanelLocations(panelLocations: List<PanelLocation>) =
        panelLocations.forEach { panelLocation -> savePanelLocation(panelLocation) }

    /**
     * Three writes in this order: the by-id flow, this panel's list, then the list of all
     * locations. An id saved before is replaced in place in both lists.
     */
    fun savePanelLocation(panelLocation: PanelLocation) {
        savePanelLocationOnMap(panelLocation)
        savePanelLocationOnPanelLocationList(panelLocation = panelLocation)
        savePanelLocationOnList(panelLocation)
    }

    fun deletePanelLocations(panelLocations: List<PanelLocation>) {
        panelLocations.forEach { panelLocation ->
            deletePanelLocationById(panelLocation.id)
        }
    }

    /**
     * Iterates the list the flow held at the start; each deletion assigns a new list to the flow
     * and leaves this one unchanged, so the loop visits every location the panel had. A panel id
     * with no flow does nothing.
     */
    fun deletePanelLocationsByPanelId(panelId: Long) {
        _panelLocationsByPanelId[panelId]?.value?.forEach { panelLocation ->
            deletePanelLocationById(panelLocation.id)
        }
    }

    fun deletePanelLocation(panelLocation: PanelLocation) =
        deletePanelLocationById(panelLocation.id)

    fun deletePanelLocationById(panelLocationId: Long) {
        // Read before the map entry is removed, because the per-panel step needs its panelId and
        // this map is where the method finds it.
        val panelLocation = _panelLocationsById[panelLocationId]?.value
        deletePanelLocationFromMap(panelLocationId)
        // When the id is not in the by-id map, the panel's list is left as is and only the list of
        // all locations is checked.
        panelLocation?.let {
            deletePanelLocationFromPanelLocationList(
                panelLocationId = panelLocation.id,
                panelId = panelLocation.panelId
            )
        }
        // Runs whether or not the by-id lookup found anything, so the list of all locations is
        // always searched by id.
        deletePanelLocationFromList(panelLocationId)
    }

    fun getPanelLocations(): StateFlow<List<PanelLocation>> =
        _panelLocations.asStateFlow()

    /**
     * For a panel id that never had a location this returns a detached empty flow; once a panel id
     * has one, its flow stays registered and is emptied by deletes and clear rather than removed.
     */
    fun getPanelLocationsByPanelId(panelId: Long): StateFlow<List<PanelLocation>> =
        _panelLocationsByPanelId[panelId]?.asStateFlow() ?: MutableStateFlow(mutableListOf())

    /**
     * Same detached-null fallback as getPanel.
     */
    fun getPanelLocation(panelLocationId: Long): StateFlow<PanelLocation?> =
        _panelLocationsById[panelLocationId]?.asStateFlow() ?: MutableStateFlow(null)

    /**
     * PANEL CENTURY
     */
    fun savePanelCenturies(panelCenturies: List<PanelCentury>) =
        panelCenturies.forEach { panelCentury -> savePanelCentury(panelCentury) }

    /**
     * Same three-step upsert as savePanelLocation: per-id flow, this panel's list, then the list
     * of all centuries.
     */
    fun savePanelCentury(panelCentury: PanelCentury) {
        savePanelCenturyOnMap(panelCentury)
        savePanelCenturyOnPanelCenturyList(panelCentury = panelCentury)
        savePanelCenturyOnList(panelCentury)
    }

    fun deletePanelCenturies(panelCenturies: List<PanelCentury>) {
        panelCenturies.forEach { panelCentury ->
            deletePanelCenturyById(panelCentury.id)
        }
    }

    /**
     * Safe iteration rests on the same rule as for locations: deletes assign new lists and never
     * edit the one being walked.
     */
    fun deletePanelCenturiesByPanelId(panelId: Long) {
        _panelCenturiesByPanelId[panelId]?.value?.forEach { panelCentury ->
            deletePanelCenturyById(panelCentury.id)
        }
    }

    fun deletePanelCentury(panelCentury: PanelCentury) =
        deletePanelCenturyById(panelCentury.id)

    fun deletePanelCenturyById(panelCenturyId: Long) {
        // Captured first because the per-panel removal needs panelCentury.panelId and the map
        // entry goes next.
        val panelCentury = _panelCenturiesById[panelCenturyId]?.value
        deletePanelCenturyFromMap(panelCenturyId)
        panelCentury?.let {
            deletePanelCenturyFromPanelCenturyList(
                panelCenturyId = panelCentury.id,
                panelId = panelCentury.panelId
            )
        }
        deletePanelCenturyFromList(panelCenturyId)
    }

    fun getPanelCenturies(): StateFlow<List<PanelCentury>> =
        _panelCenturies.asStateFlow()

    /**
     * Detached empty flow for a panel id that never had a century; otherwise the live flow, which
     * persists after deletes and clear.
     */
    fun getPanelCenturiesByPanelId(panelId: Long): StateFlow<List<PanelCentury>> =
        _panelCenturiesByPanelId[panelId]?.asStateFlow() ?: MutableStateFlow(mutableListOf())

    fun getPanelCentury(panelCenturyId: Long): StateFlow<PanelCentury?> =
        _panelCenturiesById[panelCenturyId]?.asStateFlow() ?: MutableStateFlow(null)

    /**
     * PANEL STYLE
     */
    fun savePanelStyles(panelStyles: List<PanelStyle>) =
        panelStyles.forEach { panelStyle -> savePanelStyle(panelStyle) }

    /**
     * Same three-step upsert as for locations, on the style views.
     */
    fun savePanelStyle(panelStyle: PanelStyle) {
        savePanelStyleOnMap(panelStyle)
        savePanelStyleOnPanelStyleList(panelStyle = panelStyle)
        savePanelStyleOnList(panelStyle)
    }

    fun deletePanelStyles(panelStyles: List<PanelStyle>) {
        panelStyles.forEach { panelStyle ->
            deletePanelStyleById(panelStyle.id)
        }
    }

    /**
     * Walks the list held at the start while each delete publishes a new one.
     */
    fun deletePanelStylesByPanelId(panelId: Long) {
        _panelStylesByPanelId[panelId]?.value?.forEach { panelStyle ->
            deletePanelStyleById(panelStyle.id)
        }
    }

    fun deletePanelStyle(panelStyle: PanelStyle) =
        deletePanelStyleById(panelStyle.id)

    fun deletePanelStyleById(panelStyleId: Long) {
        // Captured before the map removal so the per-panel step still gets panelStyle.panelId.
        val panelStyle = _panelStylesById[panelStyleId]?.value
        deletePanelStyleFromMap(panelStyleId)
        panelStyle?.let {
            deletePanelStyleFromPanelStyleList(
                panelStyleId = panelStyle.id,
                panelId = panelStyle.panelId
            )
        }
        deletePanelStyleFromList(panelStyleId)
    }

    fun getPanelStyles(): StateFlow<List<PanelStyle>> =
        _panelStyles.asStateFlow()

    /**
     * Detached empty flow when the panel id has no style flow registered.
     */
    fun getPanelStylesByPanelId(panelId: Long): StateFlow<List<PanelStyle>> =
        _panelStylesByPanelId[panelId]?.asStateFlow() ?: MutableStateFlow(mutableListOf())

    fun getPanelStyle(panelStyleId: Long): StateFlow<PanelStyle?> =
        _panelStylesById[panelStyleId]?.asStateFlow() ?: MutableStateFlow(null)

    /**
     * PANEL COLOR
     */
    fun savePanelColors(panelColors: List<PanelColor>) =
        panelColors.forEach { panelColor -> savePanelColor(panelColor) }

    /**
     * Same three-step upsert, on the color views.
     */
    fun savePanelColor(panelColor: PanelColor) {
        savePanelColorOnMap(panelColor)
        savePanelColorOnPanelColorList(panelColor = panelColor)
        savePanelColorOnList(panelColor)
    }

    fun deletePanelColors(panelColors: List<PanelColor>) {
        panelColors.forEach { panelColor ->
            deletePanelColorById(panelColor.id)
        }
    }

    /**
     * Walks the starting list; every delete of one color publishes a fresh list to the flow.
     */
    fun deletePanelColorsByPanelId(panelId: Long) {
        _panelColorsByPanelId[panelId]?.value?.forEach { panelColor ->
            deletePanelColorById(panelColor.id)
        }
    }

    fun deletePanelColor(panelColor: PanelColor) =
        deletePanelColorById(panelColor.id)

    fun deletePanelColorById(panelColorId: Long) {
        // Captured before the map removal so the per-panel step still gets panelColor.panelId.
        val panelColor = _panelColorsById[panelColorId]?.value
        deletePanelColorFromMap(panelColorId)
        panelColor?.let {
            deletePanelColorFromPanelColorList(
                panelColorId = panelColor.id,
                panelId = panelColor.panelId
            )
        }
        deletePanelColorFromList(panelColorId)
    }

    fun getPanelColors(): StateFlow<List<PanelColor>> =
        _panelColors.asStateFlow()

    /**
     * Detached empty flow when the panel id has no color flow registered.
     */
    fun getPanelColorsByPanelId(panelId: Long): StateFlow<List<PanelColor>> =
        _panelColorsByPanelId[panelId]?.asStateFlow() ?: MutableStateFlow(mutableListOf())

    fun getPanelColor(panelColorId: Long): StateFlow<PanelColor?> =
        _panelColorsById[panelColorId]?.asStateFlow() ?: MutableStateFlow(null)

    /**
     * RELATED PANEL
     */
    fun saveRelatedPanels(relatedPanels: List<RelatedPanel>) =
        relatedPanels.forEach { relatedPanel -> saveRelatedPanel(relatedPanel) }

    /**
     * Same three-step upsert, on the related-panel views, grouped by the record's panelId.
     */
    fun saveRelatedPanel(relatedPanel: RelatedPanel) {
        saveRelatedPanelOnMap(relatedPanel)
        saveRelatedPanelOnRelatedPanelList(relatedPanel = relatedPanel)
        saveRelatedPanelOnList(relatedPanel)
    }

    fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>) {
        relatedPanels.forEach { relatedPanel ->
            deleteRelatedPanelById(relatedPanel.id)
        }
    }

    /**
     * Walks the starting list while each delete publishes a new one.
     */
    fun deleteRelatedPanelsByPanelId(panelId: Long) {
        _relatedPanelsByPanelId[panelId]?.value?.forEach { relatedPanel ->
            deleteRelatedPanelById(relatedPanel.id)
        }
    }

    fun deleteRelatedPanel(relatedPanel: RelatedPanel) =
        deleteRelatedPanelById(relatedPanel.id)

    fun deleteRelatedPanelById(relatedPanelId: Long) {
        // Captured before the map removal so the per-panel step still gets relatedPanel.panelId.
        val relatedPanel = _relatedPanelsById[relatedPanelId]?.value
        deleteRelatedPanelFromMap(relatedPanelId)
        relatedPanel?.let {
            deleteRelatedPanelFromRelatedPanelList(
                relatedPanelId = relatedPanel.id,
                panelId = relatedPanel.panelId
            )
        }
        deleteRelatedPanelFromList(relatedPanelId)
    }

    fun getRelatedPanels(): StateFlow<List<RelatedPanel>> =
        _relatedPanels.asStateFlow()

    /**
     * Detached empty flow when the panel id has no related-panel flow registered.
     */
    fun getRelatedPanelsByPanelId(panelId: Long): StateFlow<List<RelatedPanel>> =
        _relatedPanelsByPanelId[panelId]?.asStateFlow() ?: MutableStateFlow(mutableListOf())

    fun getRelatedPanel(relatedPanelId: Long): StateFlow<RelatedPanel?> =
        _relatedPanelsById[relatedPanelId]?.asStateFlow() ?: MutableStateFlow(null)

    /**
     * HELPER
     */
    fun clear() {
        // Panel entries are dropped outright; collectors still holding a flow from getPanel keep
        // its last value.
        _panelsById.clear()
        _panelsListPosition.clear()
        // A new list, as every save gives one: a list already handed out is never changed while
        // its reader goes through it.
        _panels.value = mutableListOf()

        // Per-panel flows and their position maps stay registered together, emptied.
        _panelLocationsById.clear()
        _panelLocationsByPanelId.values.forEach { it.value = mutableListOf() }
        _panelLocationsByPanelIdListPosition.values.forEach { it.clear() }
        // The all-records index map is cleared together with its list, so the next save appends at
        // index 0 again and indexes match.
        _panelLocationsListPosition.clear()
        _panelLocations.value = mutableListOf()

        _panelCenturiesById.clear()
        _panelCenturiesByPanelId.values.forEach { it.value = mutableListOf() }
        _panelCenturiesByPanelIdListPosition.values.forEach { it.clear() }
        _panelCenturiesListPosition.clear()
        _panelCenturies.value = mutableListOf()

        _panelStylesById.clear()
        _panelStylesByPanelId.values.forEach { it.value = mutableListOf() }
        _panelStylesByPanelIdListPosition.values.forEach { it.clear() }
        _panelStylesListPosition.clear()
        _panelStyles.value = mutableListOf()

        _panelColorsById.clear()
        _panelColorsByPanelId.values.forEach { it.value = mutableListOf() }
        _panelColorsByPanelIdListPosition.values.forEach { it.clear() }
        _panelColorsListPosition.clear()
        _panelColors.value = mutableListOf()

        _relatedPanelsById.clear()
        _relatedPanelsByPanelId.values.forEach { it.value = mutableListOf() }
        _relatedPanelsByPanelIdListPosition.values.forEach { it.clear() }
        _relatedPanelsListPosition.clear()
        _relatedPanels.value = mutableListOf()
    }

    /**
     * PRIVATE FUNCTIONS
     */
    private fun savePanelOnMap(panel: Panel) {
        // A new flow is made only the first time an id is seen; later saves set its value so
        // existing collectors of getPanel get the update.
        if (_panelsById[panel.id] == null) {
            _panelsById[panel.id] = MutableStateFlow(panel)
        } else {
            _panelsById[panel.id]!!.value = panel
        }
    }

    private fun savePanelOnList(panel: Panel) {
        // Builds a new list from copies of the current items, so the list already in the flow,
        // which collectors may hold, stays unchanged.
        val panelsList = _panels.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelsListPosition[panel.id]
        // Unknown id: append and record its index. With [p7] stored and 7→0, saving id 9 gives
        // [p7, p9] and 9→1; saving a changed id 7 then replaces index 0 and leaves both indexes as
        // they were.
        if (position == null) {
            panelsList.add(panel)
            _panelsListPosition[panel.id] = panelsList.size - 1
        } else {
            panelsList[position] = panel
        }
        // StateFlow emits only when the new value is not equal to the old one, so re-saving an
        // identical panel reaches no collector.
        _panels.value = panelsList
    }

    /**
     * Removing the entry does not touch the flow itself; anyone holding it keeps the last panel.
     */
    private fun deletePanelFromMap(panelId: Long) {
        _panelsById[panelId]?.let {
            _panelsById.remove(key = panelId)
        }
    }

    /**
     * For an unknown id the list is left as is; the assignment below then writes an equal list and
     * nothing is emitted.
     */
    private fun deletePanelFromList(panelId: Long) {
        val list = _panels.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelsListPosition[panelId]
        if (position != null) {
            // Removal shifts every later item down one, so all indexes are rewritten from the new
            // list. With [a, b, c] at a→0, b→1, c→2, deleting b gives [a, c] with a→0, c→1; each
            // delete is one pass over the list.
            list.removeAt(position)
            _panelsListPosition.remove(key = panelId)
            list.forEachIndexed { i, panel ->
                _panelsListPosition[panel.id] = i
            }
        }
        _panels.value = list
    }

    /**
     * Same per-id upsert as for panels.
     */
    private fun savePanelLocationOnMap(panelLocation: PanelLocation) {
        if (_panelLocationsById[panelLocation.id] == null) {
            _panelLocationsById[panelLocation.id] = MutableStateFlow(panelLocation)
        } else {
            _panelLocationsById[panelLocation.id]!!.value = panelLocation
        }
    }

    /**
     * A panel id with no list yet gets a one-item list and a position map holding this location at
     * 0, set in the same step; the !! reads in the other branch and in the delete helper depend on
     * that pairing.
     */
    private fun savePanelLocationOnPanelLocationList(panelLocation: PanelLocation) {
        if (_panelLocationsByPanelId[panelLocation.panelId] == null) {
            _panelLocationsByPanelId[panelLocation.panelId] = MutableStateFlow(
                mutableListOf(panelLocation)
            )
            _panelLocationsByPanelIdListPosition[panelLocation.panelId] = mutableMapOf()
            _panelLocationsByPanelIdListPosition[panelLocation.panelId]!!.put(
                key = panelLocation.id,
                value = 0
            )
        } else {
            // Copies this panel's current list so the one already emitted stays unchanged.
            val panelLocations =
                _panelLocationsByPanelId[panelLocation.panelId]!!.value.map { it.copy() }
                    .toMutableList()
            val position: Int? =
                _panelLocationsByPanelIdListPosition[panelLocation.panelId]!!.get(key = panelLocation.id)
            // A new id goes to the end of this panel's list. With [l3] for panel 1 and 3→0, saving
            // location 5 on panel 1 gives [l3, l5] and 5→1; an id saved before is replaced at its
            // recorded index.
            if (position == null) {
                panelLocations.add(panelLocation)
                _panelLocationsByPanelIdListPosition[panelLocation.panelId]!!.put(
                    key = panelLocation.id,
                    value = panelLocations.size - 1
                )
            } else {
                panelLocations[position] = panelLocation
            }
            // Assigned through the same flow object, so collectors of getPanelLocationsByPanelId
            // for this panel see the change.
            _panelLocationsByPanelId[panelLocation.panelId]!!.value = panelLocations
        }
    }

    /**
     * Same append-or-replace as savePanelOnList, on the list of all locations.
     */
    private fun savePanelLocationOnList(panelLocation: PanelLocation) {
        val list = _panelLocations.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelLocationsListPosition[panelLocation.id]
        if (position == null) {
            list.add(panelLocation)
            _panelLocationsListPosition[panelLocation.id] = list.size - 1
        } else {
            list[position] = panelLocation
        }
        _panelLocations.value = list
    }

    private fun deletePanelLocationFromMap(panelLocationId: Long) {
        _panelLocationsById[panelLocationId]?.let {
            _panelLocationsById.remove(key = panelLocationId)
        }
    }

    /**
     * Removes one location from its panel's list only; does nothing if that panel id has no flow.
     */
    private fun deletePanelLocationFromPanelLocationList(
        panelLocationId: Long,
        panelId: Long
    ) {
        _panelLocationsByPanelId[panelId]?.let { mutableStateFlow ->
            val list = mutableStateFlow.value.map { it.copy() }.toMutableList()
            // The !! holds because a panel id's position map is created in the same step as its
            // flow and neither is removed later.
            val position: Int? =
                _panelLocationsByPanelIdListPosition[panelId]!!.get(key = panelLocationId)
            if (position != null) {
                list.removeAt(position)
                _panelLocationsByPanelIdListPosition[panelId]!!.remove(key = panelLocationId)

                // Every item left in this list was filed under the same panelId, so the rewrite
                // lands in the same inner map the removal used.
                list.forEachIndexed { i, panelLocation ->
                    _panelLocationsByPanelIdListPosition[panelLocation.panelId]!!.put(
                        key = panelLocation.id,
                        value = i
                    )
                }
            }
            // Assigned even when the id was not found; an equal list then emits nothing.
            mutableStateFlow.value = list
        }
    }

    /**
     * Same removal and full reindex as deletePanelFromList, on the list of all locations.
     */
    private fun deletePanelLocationFromList(panelLocationId: Long) {
        val list = _panelLocations.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelLocationsListPosition[panelLocationId]
        if (position != null) {
            list.removeAt(position)
            _panelLocationsListPosition.remove(key = panelLocationId)
            list.forEachIndexed { i, panelLocation ->
                _panelLocationsListPosition[panelLocation.id] = i
            }
        }
        _panelLocations.value = list
    }

    /**
     * Creates the per-id flow once and updates its value afterwards, as for panels.
     */
    private fun savePanelCenturyOnMap(panelCentury: PanelCentury) {
        if (_panelCenturiesById[panelCentury.id] == null) {
            _panelCenturiesById[panelCentury.id] = MutableStateFlow(panelCentury)
        } else {
            _panelCenturiesById[panelCentury.id]!!.value = panelCentury
        }
    }

    /**
     * First century for a panel id creates its list flow and position map together; later ones
     * append or replace at the recorded index, as for locations.
     */
    private fun savePanelCenturyOnPanelCenturyList(panelCentury: PanelCentury) {
        if (_panelCenturiesByPanelId[panelCentury.panelId] == null) {
            _panelCenturiesByPanelId[panelCentury.panelId] = MutableStateFlow(
                mutableListOf(panelCentury)
            )
            _panelCenturiesByPanelIdListPosition[panelCentury.panelId] = mutableMapOf()
            _panelCenturiesByPanelIdListPosition[panelCentury.panelId]!!.put(
                key = panelCentury.id,
                value = 0
            )
        } else {
            val panelCenturies =
                _panelCenturiesByPanelId[panelCentury.panelId]!!.value.map { it.copy() }
                    .toMutableList()
            val position: Int? =
                _panelCenturiesByPanelIdListPosition[panelCentury.panelId]!!.get(key = panelCentury.id)
            if (position == null) {
                panelCenturies.add(panelCentury)
                _panelCenturiesByPanelIdListPosition[panelCentury.panelId]!!.put(
                    key = panelCentury.id,
                    value = panelCenturies.size - 1
                )
            } else {
                panelCenturies[position] = panelCentury
            }
            _panelCenturiesByPanelId[panelCentury.panelId]!!.value = panelCenturies
        }
    }

    /**
     * Append-or-replace on the list of all centuries, recording the new index on append.
     */
    private fun savePanelCenturyOnList(panelCentury: PanelCentury) {
        val list = _panelCenturies.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelCenturiesListPosition[panelCentury.id]
        if (position == null) {
            list.add(panelCentury)
            _panelCenturiesListPosition[panelCentury.id] = list.size - 1
        } else {
            list[position] = panelCentury
        }
        _panelCenturies.value = list
    }

    private fun deletePanelCenturyFromMap(panelCenturyId: Long) {
        _panelCenturiesById[panelCenturyId]?.let {
            _panelCenturiesById.remove(key = panelCenturyId)
        }
    }

    /**
     * Removes from one panel's century list and reindexes the rest; panel ids with no flow are
     * skipped.
     */
    private fun deletePanelCenturyFromPanelCenturyList(
        panelCenturyId: Long,
        panelId: Long
    ) {
        _panelCenturiesByPanelId[panelId]?.let { mutableStateFlow ->
            val list = mutableStateFlow.value.map { it.copy() }.toMutableList()
            val position: Int? =
                _panelCenturiesByPanelIdListPosition[panelId]!!.get(key = panelCenturyId)
            if (position != null) {
                list.removeAt(position)
                _panelCenturiesByPanelIdListPosition[panelId]!!.remove(key = panelCenturyId)

                // All remaining items share panelId, so this writes into the same inner map the
                // removal used.
                list.forEachIndexed { i, panelCentury ->
                    _panelCenturiesByPanelIdListPosition[panelCentury.panelId]!!.put(
                        key = panelCentury.id,
                        value = i
                    )
                }
            }
            mutableStateFlow.value = list
        }
    }

    /**
     * Removal shifts later items down, so every remaining century gets its index rewritten.
     */
    private fun deletePanelCenturyFromList(panelCenturyId: Long) {
        val list = _panelCenturies.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelCenturiesListPosition[panelCenturyId]
        if (position != null) {
            list.removeAt(position)
            _panelCenturiesListPosition.remove(key = panelCenturyId)
            list.forEachIndexed { i, panelCentury ->
                _panelCenturiesListPosition[panelCentury.id] = i
            }
        }
        _panelCenturies.value = list
    }

    /**
     * Creates the per-id flow once and updates its value afterwards.
     */
    private fun savePanelStyleOnMap(panelStyle: PanelStyle) {
        if (_panelStylesById[panelStyle.id] == null) {
            _panelStylesById[panelStyle.id] = MutableStateFlow(panelStyle)
        } else {
            _panelStylesById[panelStyle.id]!!.value = panelStyle
        }
    }

    /**
     * First style for a panel id creates its list flow and position map together; later ones
     * append or replace in place.
     */
    private fun savePanelStyleOnPanelStyleList(panelStyle: PanelStyle) {
        if (_panelStylesByPanelId[panelStyle.panelId] == null) {
            _panelStylesByPanelId[panelStyle.panelId] = MutableStateFlow(
                mutableListOf(panelStyle)
            )
            _panelStylesByPanelIdListPosition[panelStyle.panelId] = mutableMapOf()
            _panelStylesByPanelIdListPosition[panelStyle.panelId]!!.put(
                key = panelStyle.id,
                value = 0
            )
        } else {
            val panelStyles =
                _panelStylesByPanelId[panelStyle.panelId]!!.value.map { it.copy() }
                    .toMutableList()
            val position: Int? =
                _panelStylesByPanelIdListPosition[panelStyle.panelId]!!.get(key = panelStyle.id)
            if (position == null) {
                panelStyles.add(panelStyle)
                _panelStylesByPanelIdListPosition[panelStyle.panelId]!!.put(
                    key = panelStyle.id,
                    value = panelStyles.size - 1
                )
            } else {
                panelStyles[position] = panelStyle
            }
            _panelStylesByPanelId[panelStyle.panelId]!!.value = panelStyles
        }
    }

    /**
     * Append-or-replace on the list of all styles.
     */
    private fun savePanelStyleOnList(panelStyle: PanelStyle) {
        val list = _panelStyles.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelStylesListPosition[panelStyle.id]
        if (position == null) {
            list.add(panelStyle)
            _panelStylesListPosition[panelStyle.id] = list.size - 1
        } else {
            list[position] = panelStyle
        }
        _panelStyles.value = list
    }

    private fun deletePanelStyleFromMap(panelStyleId: Long) {
        _panelStylesById[panelStyleId]?.let {
            _panelStylesById.remove(key = panelStyleId)
        }
    }

    /**
     * Removes from one panel's style list and reindexes the rest; panel ids with no flow are
     * skipped.
     */
    private fun deletePanelStyleFromPanelStyleList(panelStyleId: Long, panelId: Long) {
        _panelStylesByPanelId[panelId]?.let { mutableStateFlow ->
            val list = mutableStateFlow.value.map { it.copy() }.toMutableList()
            val position: Int? =
                _panelStylesByPanelIdListPosition[panelId]!!.get(key = panelStyleId)
            if (position != null) {
                list.removeAt(position)
                _panelStylesByPanelIdListPosition[panelId]!!.remove(key = panelStyleId)

                list.forEachIndexed { i, panelStyle ->
                    _panelStylesByPanelIdListPosition[panelStyle.panelId]!!.put(
                        key = panelStyle.id,
                        value = i
                    )
                }
            }
            mutableStateFlow.value = list
        }
    }

    /**
     * Removal shifts later items down, so every remaining style gets its index rewritten.
     */
    private fun deletePanelStyleFromList(panelStyleId: Long) {
        val list = _panelStyles.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelStylesListPosition[panelStyleId]
        if (position != null) {
            list.removeAt(position)
            _panelStylesListPosition.remove(key = panelStyleId)
            list.forEachIndexed { i, panelStyle ->
                _panelStylesListPosition[panelStyle.id] = i
            }
        }
        _panelStyles.value = list
    }

    /**
     * Creates the per-id flow once and updates its value afterwards.
     */
    private fun savePanelColorOnMap(panelColor: PanelColor) {
        if (_panelColorsById[panelColor.id] == null) {
            _panelColorsById[panelColor.id] = MutableStateFlow(panelColor)
        } else {
            _panelColorsById[panelColor.id]!!.value = panelColor
        }
    }

    /**
     * First color for a panel id creates its list flow and position map together; later ones
     * append or replace in place.
     */
    private fun savePanelColorOnPanelColorList(panelColor: PanelColor) {
        if (_panelColorsByPanelId[panelColor.panelId] == null) {
            _panelColorsByPanelId[panelColor.panelId] = MutableStateFlow(
                mutableListOf(panelColor)
            )
            _panelColorsByPanelIdListPosition[panelColor.panelId] = mutableMapOf()
            _panelColorsByPanelIdListPosition[panelColor.panelId]!!.put(
                key = panelColor.id,
                value = 0
            )
        } else {
            val panelColors =
                _panelColorsByPanelId[panelColor.panelId]!!.value.map { it.copy() }
                    .toMutableList()
            val position: Int? =
                _panelColorsByPanelIdListPosition[panelColor.panelId]!!.get(key = panelColor.id)
            if (position == null) {
                panelColors.add(panelColor)
                _panelColorsByPanelIdListPosition[panelColor.panelId]!!.put(
                    key = panelColor.id,
                    value = panelColors.size - 1
                )
            } else {
                panelColors[position] = panelColor
            }
            _panelColorsByPanelId[panelColor.panelId]!!.value = panelColors
        }
    }

    /**
     * Append-or-replace on the list of all colors.
     */
    private fun savePanelColorOnList(panelColor: PanelColor) {
        val list = _panelColors.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelColorsListPosition[panelColor.id]
        if (position == null) {
            list.add(panelColor)
            _panelColorsListPosition[panelColor.id] = list.size - 1
        } else {
            list[position] = panelColor
        }
        _panelColors.value = list
    }

    private fun deletePanelColorFromMap(panelColorId: Long) {
        _panelColorsById[panelColorId]?.let {
            _panelColorsById.remove(key = panelColorId)
        }
    }

    /**
     * Removes from one panel's color list and reindexes the rest; panel ids with no flow are
     * skipped.
     */
    private fun deletePanelColorFromPanelColorList(panelColorId: Long, panelId: Long) {
        _panelColorsByPanelId[panelId]?.let { mutableStateFlow ->
            val list = mutableStateFlow.value.map { it.copy() }.toMutableList()
            val position: Int? =
                _panelColorsByPanelIdListPosition[panelId]!!.get(key = panelColorId)
            if (position != null) {
                list.removeAt(position)
                _panelColorsByPanelIdListPosition[panelId]!!.remove(key = panelColorId)

                list.forEachIndexed { i, panelColor ->
                    _panelColorsByPanelIdListPosition[panelColor.panelId]!!.put(
                        key = panelColor.id,
                        value = i
                    )
                }
            }
            mutableStateFlow.value = list
        }
    }

    /**
     * Removal shifts later items down, so every remaining color gets its index rewritten.
     */
    private fun deletePanelColorFromList(panelColorId: Long) {
        val list = _panelColors.value.map { it.copy() }.toMutableList()
        val position: Int? = _panelColorsListPosition[panelColorId]
        if (position != null) {
            list.removeAt(position)
            _panelColorsListPosition.remove(key = panelColorId)
            list.forEachIndexed { i, panelColor ->
                _panelColorsListPosition[panelColor.id] = i
            }
        }
        _panelColors.value = list
    }

    /**
     * Creates the per-id flow once and updates its value afterwards.
     */
    private fun saveRelatedPanelOnMap(relatedPanel: RelatedPanel) {
        if (_relatedPanelsById[relatedPanel.id] == null) {
            _relatedPanelsById[relatedPanel.id] = MutableStateFlow(relatedPanel)
        } else {
            _relatedPanelsById[relatedPanel.id]!!.value = relatedPanel
        }
    }

    /**
     * First related panel for a panel id creates its list flow and position map together; later
     * ones append or replace in place.
     */
    private fun saveRelatedPanelOnRelatedPanelList(relatedPanel: RelatedPanel) {
        if (_relatedPanelsByPanelId[relatedPanel.panelId] == null) {
            _relatedPanelsByPanelId[relatedPanel.panelId] = MutableStateFlow(
                mutableListOf(relatedPanel)
            )
            _relatedPanelsByPanelIdListPosition[relatedPanel.panelId] = mutableMapOf()
            _relatedPanelsByPanelIdListPosition[relatedPanel.panelId]!!.put(
                key = relatedPanel.id,
                value = 0
            )
        } else {
            val relatedPanels =
                _relatedPanelsByPanelId[relatedPanel.panelId]!!.value.map { it.copy() }
                    .toMutableList()
            val position: Int? =
                _relatedPanelsByPanelIdListPosition[relatedPanel.panelId]!!.get(key = relatedPanel.id)
            if (position == null) {
                relatedPanels.add(relatedPanel)
                _relatedPanelsByPanelIdListPosition[relatedPanel.panelId]!!.put(
                    key = relatedPanel.id,
                    value = relatedPanels.size - 1
                )
            } else {
                relatedPanels[position] = relatedPanel
            }
            _relatedPanelsByPanelId[relatedPanel.panelId]!!.value = relatedPanels
        }
    }

    /**
     * Append-or-replace on the list of all related panels.
     */
    private fun saveRelatedPanelOnList(relatedPanel: RelatedPanel) {
        val list = _relatedPanels.value.map { it.copy() }.toMutableList()
        val position: Int? = _relatedPanelsListPosition[relatedPanel.id]
        if (position == null) {
            list.add(relatedPanel)
            _relatedPanelsListPosition[relatedPanel.id] = list.size - 1
        } else {
            list[position] = relatedPanel
        }
        _relatedPanels.value = list
    }

    private fun deleteRelatedPanelFromMap(relatedPanelId: Long) {
        _relatedPanelsById[relatedPanelId]?.let {
            _relatedPanelsById.remove(key = relatedPanelId)
        }
    }

    /**
     * Removes from one panel's related-panel list and reindexes the rest; panel ids with no flow
     * are skipped.
     */
    private fun deleteRelatedPanelFromRelatedPanelList(relatedPanelId: Long, panelId: Long) {
        _relatedPanelsByPanelId[panelId]?.let { mutableStateFlow ->
            val list = mutableStateFlow.value.map { it.copy() }.toMutableList()
            val position: Int? =
                _relatedPanelsByPanelIdListPosition[panelId]!!.get(key = relatedPanelId)
            if (position != null) {
                list.removeAt(position)
                _relatedPanelsByPanelIdListPosition[panelId]!!.remove(key = relatedPanelId)

                list.forEachIndexed { i, relatedPanel ->
                    _relatedPanelsByPanelIdListPosition[relatedPanel.panelId]!!.put(
                        key = relatedPanel.id,
                        value = i
                    )
                }
            }
            mutableStateFlow.value = list
        }
    }

    /**
     * Removal shifts later items down, so every remaining related panel gets its index rewritten
     * before the new list is published.
     */
    private fun deleteRelatedPanelFromList(relatedPanelId: Long) {
        val list = _relatedPanels.value.map { it.copy() }.toMutableList()
        val position: Int? = _relatedPanelsListPosition[relatedPanelId]
        if (position != null) {
            list.removeAt(position)
            _relatedPanelsListPosition.remove(key = relatedPanelId)
            list.forEachIndexed { i, relatedPanel ->
                _relatedPanelsListPosition[relatedPanel.id] = i
            }
        }
        _relatedPanels.value = list
    }
}
