/*
 * Backs the free-text search screen with five nullable StateFlows that the UI collects: loading
 * state, a message to present, an action to report, a language Context and the list of text
 * filters. At construction it starts collecting the language-context and app-settings use case
 * flows. Only the settings collector writes the filter list, so searchText and removeTextFilter
 * just call the add and delete use cases and wait for the settings flow to emit the changed list.
 * Failures are raised as a PresentMessage, and the UI clears each one-shot value by calling
 * messageDisplayed or actionSent once it has handled it.
 */
package com.zalnobex.azulejar.ui.free_search

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnobex.azulejar.ui.free_search.state.ActionType
import com.zalnobex.azulejar.ui.free_search.state.InformAction
import com.zalnobex.azulejar.ui.free_search.state.Loading
import com.zalnobex.azulejar.ui.free_search.state.MessageType
import com.zalnobex.azulejar.ui.free_search.state.PresentMessage
import com.zalnobex.domain.use_case.add_text_filter.AddTextFilterResult
import com.zalnobex.domain.use_case.add_text_filter.AddTextFilterUseCase
import com.zalnobex.domain.use_case.delete_text_filter.DeleteTextFilterResult
import com.zalnobex.domain.use_case.delete_text_filter.DeleteTextFilterUseCase
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsResult
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FreeSearchViewModel(
    private val _getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase,
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _addTextFilterUseCase: AddTextFilterUseCase,
    private val _deleteTextFilterUseCase: DeleteTextFilterUseCase
): ViewModel() {


    // Estado de carga ======================================================================================
    private val _loading = MutableStateFlow<Loading?>(null)
    val loading: StateFlow<Loading?> = _loading.asStateFlow()
    // ======================================================================================================

    // Presentaciones ========================================================================================
    private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
    val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()
    // ======================================================================================================

    // Acciones del sistema =================================================================================
    private val _informAction = MutableStateFlow<InformAction?>(null)
    val informAction: StateFlow<InformAction?> = _informAction.asStateFlow()
    // ======================================================================================================

    // Contexto de idioma ===================================================================================
    private val _languageContext = MutableStateFlow<Context?>(null)
    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()
    // ======================================================================================================

    // Lista de filtros de texto ============================================================================
    private val _textFilters = MutableStateFlow<List<String>?>(null)
    val textFilters: StateFlow<List<String>?> = _textFilters.asStateFlow()
    // ======================================================================================================

    init {
        // Each observe function launches its own child coroutine and returns at once, so this
        // outer coroutine ends immediately while both collections keep running in viewModelScope
        // until the ViewModel is cleared.
        viewModelScope.launch {
            observeLanguageContext()
            observeAppSettings()
        }
    }

    fun searchText(text: String) {
        viewModelScope.launch {
            // The filter list is not updated here; on success it changes when the settings flow
            // emits again. A Success carrying false is reported the same way as an Error.
            val addingResult = addTextFilter(text)

            if (!addingResult) {
                _presentMessage.value = PresentMessage(messageType = MessageType.SEARCH_ERROR)
            }
        }
    }

    fun removeTextFilter(position: Int) {
        viewModelScope.launch {
            // Before the first settings emission the list is still null, so a removal request is
            // dropped silently.
            val textFilters = _textFilters.value ?: return@launch

            // position refers to the displayed list, which is in reverse settings order, and must
            // lie within its bounds.
            val textFilterToRemove = textFilters[position]

            val removingResult = deleteTextFilter(textFilterToRemove)

            if (!removingResult) {
                _presentMessage.value = PresentMessage(messageType = MessageType.REMOVE_TEXT_FILTER_ERROR)
            }
        }
    }

    fun filtersButtonSelected() {
        _informAction.value = InformAction(actionType = ActionType.FILTERS_BUTTON_SELECTED)
    }

    fun unexpectedErrorMessageAccepted() {
        _presentMessage.update { null }
        // The message is cleared first, then the unexpected-error dialog leads on to an
        // ERROR_OCCURRED action for the UI to handle.
        _informAction.value = InformAction(actionType = ActionType.ERROR_OCCURRED)
    }

    fun messageDisplayed() {
        _presentMessage.update { null }
    }

    fun actionSent() {
        _informAction.update { null }
    }

    // Private functions ===================================================================================
    private fun observeLanguageContext() {
        viewModelScope.launch {
            // collectLatest abandons handling of an older emission when a newer one arrives. Error
            // results are ignored, so the last good Context stays published.
            _getCurrentLanguageContextUseCase().collectLatest { languageContextResult ->
                when (languageContextResult) {
                    is GetCurrentLanguageContextResult.Success -> {
                        _languageContext.update { languageContextResult.data }
                    }
                    is GetCurrentLanguageContextResult.Error -> {}
                }
            }
        }
    }

    private fun observeAppSettings() {
        viewModelScope.launch {
            _getCurrentAppSettingsUseCase().collectLatest { appSettingsResult ->
                when (appSettingsResult) {
                    is GetCurrentAppSettingsResult.Success -> {
                        val textFilters = appSettingsResult.data.textFilters

                        // Worked example: current [b, a] plus new [a, b, c] gives [b, a, a, b, c].
                        // Grouping leaves only c with a single occurrence, so the list counts as
                        // changed. The same elements in a different order count as unchanged.
                        val textFiltersListToEvaluate = _textFilters.value.orEmpty() + textFilters

                        // Filters present in only one of the two lists
                        val textFiltersStayedInList = textFiltersListToEvaluate.groupBy { it }.filterValues { it.size == 1 }.values.flatten()

                        val listHasChanged = textFiltersStayedInList.isNotEmpty()

                        // The first emission is always published, even with no filters, so
                        // textFilters moves from null to a list.
                        if (_textFilters.value == null || listHasChanged) {
                            // Stored in reverse of the settings order. removeTextFilter indexes
                            // into this reversed list.
                            _textFilters.update { textFilters.reversed() }
                        }
                    }
                    is GetCurrentAppSettingsResult.Error -> {
                        // A settings failure shows UNEXPECTED_ERROR. Accepting it through
                        // unexpectedErrorMessageAccepted turns it into an ERROR_OCCURRED action.
                        _presentMessage.value = PresentMessage(messageType = MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    private suspend fun addTextFilter(textFilter: String): Boolean {
        // Flattens the use case result to a Boolean: a Success passes its own Boolean through, and
        // an Error becomes false.
        return when (val addTextFilterResult = _addTextFilterUseCase(textFilter)) {
            is AddTextFilterResult.Success -> {
                addTextFilterResult.data
            }
            is AddTextFilterResult.Error -> {
                false
            }
        }
    }

    private suspend fun deleteTextFilter(textFilter: String): Boolean {
        // Uses the same mapping as addTextFilter, so callers cannot tell a failed deletion from a
        // Success that reports false.
        return when (val deleteTextFilterResult = _deleteTextFilterUseCase(textFilter)) {
            is DeleteTextFilterResult.Success -> {
                deleteTextFilterResult.data
            }
            is DeleteTextFilterResult.Error -> {
                false
            }
        }
    }
    // ======================================================================================================
}
