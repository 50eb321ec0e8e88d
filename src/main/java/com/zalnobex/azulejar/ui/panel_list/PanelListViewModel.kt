/*
 * Holds the panel-list screen state as nullable StateFlows and drives it from domain use cases. At
 * creation it starts collecting the current language context, and each successful context is
 * published and then starts collecting filtered panels, whose loading, success and error results
 * update loading, panels and presentMessage. Messages and actions work as one-shot signals: the UI
 * reads a non-null value and calls messageDisplayed or actionSent to reset it to null.
 */
package com.zalnobex.azulejar.ui.panel_list

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnobex.azulejar.ui.panel_list.model.PanelInfo
import com.zalnobex.azulejar.ui.panel_list.state.ActionType
import com.zalnobex.azulejar.ui.panel_list.state.InformAction
import com.zalnobex.azulejar.ui.panel_list.state.Loading
import com.zalnobex.azulejar.ui.panel_list.state.MessageType
import com.zalnobex.azulejar.ui.panel_list.state.PresentMessage
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsResult
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelResult
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PanelListViewModel(

    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,

    private val _getFilteredPanelsUseCase: GetFilteredPanelsUseCase,

    private val _selectPanelUseCase: SelectPanelUseCase

) :

    ViewModel() {

    /**
     * Null until the first panel result arrives; internal, like the other internal flows here, so
     * code in the same module can set it directly.
     */
    internal val _loading = MutableStateFlow<Loading?>(null)

    val loading: StateFlow<Loading?> = _loading.asStateFlow()

    internal val _presentMessage = MutableStateFlow<PresentMessage?>(null)

    val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()

    /**
     * Only this class writes actions, and a non-null value stays until the UI calls actionSent.
     */
    private val _informAction = MutableStateFlow<InformAction?>(null)

    val informAction: StateFlow<InformAction?> = _informAction.asStateFlow()

    internal val _languageContext = MutableStateFlow<Context?>(null)

    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()

    internal val _panels = MutableStateFlow<List<PanelInfo>?>(null)

    val panels: StateFlow<List<PanelInfo>?> = _panels.asStateFlow()


    /**
     * The language-context collector runs in viewModelScope, so it ends when the ViewModel is
     * cleared.
     */
    init {
        viewModelScope.launch {
            observeLanguageContext()
        }
    }

    /**
     * A true selection becomes a PANEL_SELECTED action, while false data or a failed selection
     * both become a PANEL_SELECTION_ERROR message.
     */
    fun panelSelected(id: Long, position: Int) {
        viewModelScope.launch {
            if (selectPanel(id)) {
                _informAction.value = InformAction(ActionType.PANEL_SELECTED)
            } else {
                _presentMessage.value = PresentMessage(MessageType.PANEL_SELECTION_ERROR)
            }
        }
    }

    /**
     * Clears the shown message first, then emits ERROR_OCCURRED so the UI receives the failure as
     * an action.
     */
    fun unexpectedErrorMessageAccepted() {

        _presentMessage.value = null
        _informAction.value = InformAction(ActionType.ERROR_OCCURRED)

    }

    /**
     * Resets the signal so the same message is not presented again.
     */
    fun messageDisplayed() {
        _presentMessage.value = null
    }

    /**
     * Resets the signal so the same action is not handled again.
     */
    fun actionSent() {
        _informAction.value = null
    }

    /**
     * Each Success stores the context and then calls observePanels. An Error leaves the previous
     * context and panels in place and only raises UNEXPECTED_ERROR.
     */
    private fun observeLanguageContext() {

        viewModelScope.launch {

            _getCurrentLanguageContextUseCase
                .invoke()
                .collectLatest { result ->
                    if (result is GetCurrentLanguageContextResult.Success) {
                        _languageContext.value = result.data
                        // Panels are loaded only once a language context is available
                        observePanels()
                    } else if (result is GetCurrentLanguageContextResult.Error) {
                        _presentMessage.value =
                            PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
        }
    }

    /**
     * Each call launches its own collector in viewModelScope, not inside the caller's
     * collectLatest block, so it keeps running regardless of later language-context emissions.
     */
    internal fun observePanels() {

        viewModelScope.launch {

            _getFilteredPanelsUseCase
                .invoke()
                .collectLatest { result ->
                    if (result is GetFilteredPanelsResult.Loading) {
                        Log.i("DebugData", "PanelListViewModel - observePanels() -- GetFilteredPanelsResult.Loading")
                        // Loading(true) stays set until a Success or Error result arrives; any
                        // other result type changes nothing.
                        _loading.value = Loading(true)
                    } else if (result is GetFilteredPanelsResult.Success) {
                        Log.i("DebugData", "PanelListViewModel - observePanels() -- GetFilteredPanelsResult.Success")
                        // Maps each domain panel to a PanelInfo with id, uuid, name and image,
                        // keeping the order. An empty result gives an empty list, not null.
                        _panels.value = result.data.map { panel ->
                            PanelInfo(
                                panel.id,
                                panel.uuid,
                                panel.name,
                                panel.image
                            )
                        }
                        _loading.value = Loading(false)
                    } else if (result is GetFilteredPanelsResult.Error) {
                        Log.i("DebugData", "PanelListViewModel - observePanels() -- GetFilteredPanelsResult.Error")
                        // Loading is cleared on failure too, while panels keeps its last
                        // successful value.
                        _loading.value = Loading(false)
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
        }
    }

    private suspend fun selectPanel(panelId: Long): Boolean {

        // Success passes its Boolean data through and Error gives false, so panelSelected handles
        // a refused selection and a failure the same way.
        return when (val panelSelectionResult = _selectPanelUseCase.invoke(panelId)) {

            is SelectPanelResult.Success -> panelSelectionResult.data

            is SelectPanelResult.Error -> false

        }

    }

}
