/*
 * Backs a panel detail screen. It first observes the current language context, and each context it
 * receives starts observation of the current panel, which is mapped into UI models. User actions
 * run suspend use cases that report success as a Boolean. Each outcome is published as a nullable
 * navigation or message event in a StateFlow. The view must call messageDisplayed or
 * navigationCompleted after handling an event, because a StateFlow replays its current value to
 * every new collector and would show the event again.
 */
package com.zalnobex.azulejar.ui.panel_details

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnobex.azulejar.ui.panel_details.model.LocationInfo
import com.zalnobex.azulejar.ui.panel_details.model.PanelInfo
import com.zalnobex.azulejar.ui.panel_details.state.Loading
import com.zalnobex.azulejar.ui.panel_details.state.MessageType
import com.zalnobex.azulejar.ui.panel_details.state.Navigate
import com.zalnobex.azulejar.ui.panel_details.state.NavigateTo
import com.zalnobex.azulejar.ui.panel_details.state.PresentMessage
import com.zalnobex.domain.use_case.focus_panel_location_on_map.FocusPanelLocationOnMapResult
import com.zalnobex.domain.use_case.focus_panel_location_on_map.FocusPanelLocationOnMapUseCase
import com.zalnobex.domain.use_case.focus_panel_on_map.FocusPanelOnMapResult
import com.zalnobex.domain.use_case.focus_panel_on_map.FocusPanelOnMapUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_current_panel_info.GetCurrentPanelInfoResult
import com.zalnobex.domain.use_case.get_current_panel_info.GetCurrentPanelInfoUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelResult
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PanelDetailsViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCurrentPanelInfoUseCase: GetCurrentPanelInfoUseCase,
    private val _selectPanelUseCase: SelectPanelUseCase,
    private val _focusPanelOnMapUseCase: FocusPanelOnMapUseCase,
    private val _focusPanelLocationOnMapUseCase: FocusPanelLocationOnMapUseCase
) : ViewModel() {

    /**
     * Null means no load state has been reported yet. It becomes true while the panel loads and
     * false after either a success or an error.
     */
    private val _loading = MutableStateFlow<Loading?>(null)
    val loading = _loading.asStateFlow()

    private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
    val presentMessage = _presentMessage.asStateFlow()

    private val _navigate = MutableStateFlow<Navigate?>(null)
    val navigate = _navigate.asStateFlow()

    /**
     * Holds the Context produced by the language use case. Panel observation starts only after a
     * Success result fills this value.
     */
    private val _languageContext = MutableStateFlow<Context?>(null)
    val languageContext = _languageContext.asStateFlow()

    private val _panel = MutableStateFlow<PanelInfo?>(null)
    val panel = _panel.asStateFlow()

    init {
        // Returns at once, because observeLanguageContext launches its own coroutine in
        // viewModelScope rather than suspending here.
        viewModelScope.launch {
            observeLanguageContext()
        }
    }

    /**
     * Only the home (up) item is handled. It requests navigation and returns true to mark the item
     * as consumed. Any other id returns false, so the caller can fall back to its own handling.
     */
    fun optionsItemSelected(itemId: Int): Boolean {
        when (itemId) {
            android.R.id.home -> {
                _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
                return true
            }
        }

        return false
    }

    /**
     * Navigates to the main activity only when the use case returns Success with true. A Success
     * carrying false, or an Error, shows FOCUS_SELECTION_ERROR instead.
     */
    fun focusSelected(id: Long) {
        viewModelScope.launch {
            val success = focusPanelOnMap(id)
            if (success) {
                _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
            } else {
                _presentMessage.value = PresentMessage(MessageType.FOCUS_SELECTION_ERROR)
            }
        }
    }

    /**
     * The id passed here is treated as a panel location id, not a panel id. On success it
     * navigates back to the main activity, and on failure it shows LOCATION_SELECTION_ERROR.
     */
    fun locationSelected(id: Long, position: Int) {
        viewModelScope.launch {
            val success = focusPanelLocationOnMap(id)
            if (success) {
                _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
            } else {
                _presentMessage.value = PresentMessage(MessageType.LOCATION_SELECTION_ERROR)
            }
        }
    }

    /**
     * Success changes nothing here. Only a failed selection produces a message.
     */
    fun relatedPanelSelected(id: Long, position: Int) {
        viewModelScope.launch {
            val success = selectPanel(id)
            if (!success) {
                _presentMessage.value = PresentMessage(MessageType.PANEL_SELECTION_ERROR)
            }
        }
    }

    /**
     * Used after UNEXPECTED_ERROR, which is raised when the language context or the panel cannot
     * be loaded. It clears the message and leaves for the main activity rather than staying on
     * this screen.
     */
    fun unexpectedErrorMessageAccepted() {
        _presentMessage.value = null
        _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
    }

    fun messageDisplayed() {
        _presentMessage.value = null
    }

    fun navigationCompleted() {
        _navigate.value = null
    }

    private fun observeLanguageContext() {
        viewModelScope.launch {
            // collectLatest cancels the block for an older emission, but observePanel launches a
            // separate coroutine in viewModelScope. Each Success emission therefore starts one
            // more panel collector, and earlier collectors keep running.
            _getCurrentLanguageContextUseCase().collectLatest { result ->
                when (result) {
                    is GetCurrentLanguageContextResult.Success -> {
                        _languageContext.value = result.data
                        observePanel()
                    }
                    is GetCurrentLanguageContextResult.Error -> {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Loading and Error emissions only toggle loading state or raise a message. A Success emission
     * builds a full PanelInfo and replaces _panel.
     */
    private fun observePanel() {
        viewModelScope.launch {
            _getCurrentPanelInfoUseCase().collectLatest { result ->
                when (result) {
                    is GetCurrentPanelInfoResult.Loading -> {
                        _loading.value = Loading(true)
                    }
                    is GetCurrentPanelInfoResult.Success -> {

                        // Century, style and colour entries shown for the panel
                        val textFilters = ArrayList<String>()
                        // Entries are added in a fixed order: century, then style, then colours.
                        // For example, a panel with a century, a style and two colours yields 3 +
                        // 1 + 2×2 = 8 strings. A missing century or style simply adds nothing.
                        result.data.century?.let { century ->
                            textFilters.add(century.romanNumber)
                            textFilters.add(century.number.toString())
                            textFilters.add(century.title)
                        }
                        result.data.style?.let { style ->
                            textFilters.add(style.title)
                        }
                        // Each colour adds its title followed by its color value, so colour
                        // entries always come in pairs.
                        result.data.colors.forEach { color ->
                            textFilters.add(color.title)
                            textFilters.add(color.color)
                        }

                        val locations = ArrayList<LocationInfo>()
                        // Each domain location is copied field by field into a LocationInfo,
                        // keeping the order of the source list.
                        result.data.locations.forEach { location ->
                            locations.add(
                                LocationInfo(
                                    id = location.id,
                                    address = location.address,
                                    latitude = location.latitude,
                                    longitude = location.longitude
                                )
                            )
                        }
                        
                        // Related panels are mapped one level deep. Their own related, locations
                        // and textFilters lists are left empty.
                        val relatedPanels = ArrayList<PanelInfo>()
                        // Each related panel keeps its scalar fields, but its own lists are
                        // replaced with new empty ones. Code that reads related panels must not
                        // expect locations or filters on them.
                        result.data.relatedPanels.forEach { panel ->
                            relatedPanels.add(
                                PanelInfo(
                                    id = panel.id,
                                    uuid = panel.uuid,
                                    name = panel.name,
                                    date = panel.date,
                                    image = panel.image,
                                    resume = panel.resume,
                                    description = panel.description,
                                    relatedPanels = ArrayList(),
                                    locations = ArrayList(),
                                    textFilters = ArrayList()
                                )
                            )
                        }

                        // The top-level panel is the only one that carries the mapped related
                        // panels, locations and text filters.
                        val panel = PanelInfo(
                            id = result.data.id,
                            uuid = result.data.uuid,
                            name = result.data.name,
                            date = result.data.date,
                            image = result.data.image,
                            resume = result.data.resume,
                            description = result.data.description,
                            relatedPanels = relatedPanels,
                            locations = locations,
                            textFilters = textFilters
                        )
                        // The panel is published before loading is turned off, so the new data is
                        // already in place when the view reacts to Loading(false).
                        _panel.value = panel

                        _loading.value = Loading(false)
                    }
                    is GetCurrentPanelInfoResult.Error -> {
                        // _panel is not cleared here, so any panel shown before the error stays in
                        // place behind the message.
                        _loading.value = Loading(false)
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * A Success result carries a Boolean that is returned unchanged, so a Success holding false
     * also counts as failure. Error always maps to false.
     */
    private suspend fun selectPanel(panelId: Long): Boolean {
        val result = _selectPanelUseCase(panelId)
        return when (result) {
            is SelectPanelResult.Success -> {
                result.data
            }
            is SelectPanelResult.Error -> false
        }
    }

    /**
     * Uses the same mapping as selectPanel: the Boolean inside Success is returned, and Error
     * yields false.
     */
    private suspend fun focusPanelOnMap(panelId: Long): Boolean {
        val result = _focusPanelOnMapUseCase(panelId)
        return when (result) {
            is FocusPanelOnMapResult.Success -> {
                result.data
            }
            is FocusPanelOnMapResult.Error -> false
        }
    }

    /**
     * Uses the same mapping again, but the id passed is a panel location id rather than a panel
     * id.
     */
    private suspend fun focusPanelLocationOnMap(panelLocationId: Long): Boolean {
        val result = _focusPanelLocationOnMapUseCase(panelLocationId)
        return when (result) {
            is FocusPanelLocationOnMapResult.Success -> {
                result.data
            }
            is FocusPanelLocationOnMapResult.Error -> false
        }
    }
}
