/*
 * Backs the filter list screen: it waits for a language context from a use case and, once one
 * arrives, loads the century, style and colour lists, turning each domain item into a UI info
 * object. Each list is exposed as a read-only StateFlow. Selecting an item calls the matching
 * select use case, and any failure shows a selection-error message. Messages and actions are
 * one-shot signals: the UI must reset them with messageDisplayed and actionSent, or the same value
 * stays current and is not sent again.
 */
package com.zalnobex.azulejar.ui.filter_list

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnobex.azulejar.ui.filter_list.model.CenturyInfo
import com.zalnobex.azulejar.ui.filter_list.model.ColorInfo
import com.zalnobex.azulejar.ui.filter_list.model.StyleInfo
import com.zalnobex.azulejar.ui.filter_list.state.ActionType
import com.zalnobex.azulejar.ui.filter_list.state.InformAction
import com.zalnobex.azulejar.ui.filter_list.state.Loading
import com.zalnobex.azulejar.ui.filter_list.state.MessageType
import com.zalnobex.azulejar.ui.filter_list.state.PresentMessage
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Style
import com.zalnobex.domain.use_case.get_centuries.GetCenturiesResult
import com.zalnobex.domain.use_case.get_centuries.GetCenturiesUseCase
import com.zalnobex.domain.use_case.get_colors.GetColorsResult
import com.zalnobex.domain.use_case.get_colors.GetColorsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_styles.GetStylesResult
import com.zalnobex.domain.use_case.get_styles.GetStylesUseCase
import com.zalnobex.domain.use_case.select_century.SelectCenturyResult
import com.zalnobex.domain.use_case.select_century.SelectCenturyUseCase
import com.zalnobex.domain.use_case.select_color.SelectColorResult
import com.zalnobex.domain.use_case.select_color.SelectColorUseCase
import com.zalnobex.domain.use_case.select_style.SelectStyleResult
import com.zalnobex.domain.use_case.select_style.SelectStyleUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FilterListViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCenturiesUseCase: GetCenturiesUseCase,
    private val _getStylesUseCase: GetStylesUseCase,
    private val _getColorsUseCase: GetColorsUseCase,
    private val _selectCenturyUseCase: SelectCenturyUseCase,
    private val _selectStyleUseCase: SelectStyleUseCase,
    private val _selectColorUseCase: SelectColorUseCase
) : ViewModel() {
    private val _loading: MutableStateFlow<Loading?> = MutableStateFlow(null)
    val loading = _loading.asStateFlow()
    /**
     * Holds at most one pending message; null means nothing to show. Any load error or failed
     * selection overwrites whatever message was pending.
     */
    internal val _presentMessage: MutableStateFlow<PresentMessage?> = MutableStateFlow(null)
    val presentMessage = _presentMessage.asStateFlow()
    /**
     * Holds at most one pending navigation-style action for the UI; null after actionSent.
     */
    private val _informAction: MutableStateFlow<InformAction?> = MutableStateFlow(null)
    val informAction = _informAction.asStateFlow()

    /**
     * Null until the first successful language-context result, so observers can tell "not yet
     * known" apart from a real context.
     */
    internal val _languageContext: MutableStateFlow<Context?> = MutableStateFlow(null)
    val languageContext = _languageContext.asStateFlow()
    /**
     * Null until the first successful load, which keeps "not loaded yet" distinct from an empty
     * list.
     */
    internal val _centuries: MutableStateFlow<List<CenturyInfo>?> = MutableStateFlow(null)
    val centuries = _centuries.asStateFlow()
    internal val _styles: MutableStateFlow<List<StyleInfo>?> = MutableStateFlow(null)
    val styles = _styles.asStateFlow()
    internal val _colors: MutableStateFlow<List<ColorInfo>?> = MutableStateFlow(null)
    val colors = _colors.asStateFlow()

    /**
     * observeLanguageContext launches its own coroutine, so this outer launch only starts it and
     * then returns.
     */
    init {
        viewModelScope.launch {
            observeLanguageContext()
        }
    }

    /**
     * Runs in a coroutine because the selection is suspending. An Error result and a Success
     * carrying false both end in the same FILTER_SELECTION_ERROR message. The century list flow is
     * not changed here; it changes only when the observed stream emits.
     */
    fun centurySelected(id: Long, position: Int) {
        viewModelScope.launch {
            if (!selectCentury(id)) {
                _presentMessage.value = PresentMessage(MessageType.FILTER_SELECTION_ERROR)
            }
        }
    }

    /**
     * Same flow as centurySelected, using the style selection use case.
     */
    fun styleSelected(id: Long, position: Int) {
        viewModelScope.launch {
            if (!selectStyle(id)) {
                _presentMessage.value = PresentMessage(MessageType.FILTER_SELECTION_ERROR)
            }
        }
    }

    /**
     * Same flow as centurySelected, using the colour selection use case.
     */
    fun colorSelected(id: Long, position: Int) {
        viewModelScope.launch {
            if (!selectColor(id)) {
                _presentMessage.value = PresentMessage(MessageType.FILTER_SELECTION_ERROR)
            }
        }
    }

    /**
     * Only raises the action; the UI is expected to call actionSent after handling it.
     */
    fun closeFilterList() {
        _informAction.value = InformAction(ActionType.CLOSE_FILTERS_BUTTON_SELECTED)
    }

    /**
     * Clears the message before raising ERROR_OCCURRED, so the UI does not show the
     * unexpected-error message again while it reacts to the action.
     */
    fun unexpectedErrorMessageAccepted() {
        _presentMessage.value = null

        _informAction.value = InformAction(ActionType.ERROR_OCCURRED)
    }

    fun messageDisplayed() {
        _presentMessage.value = null
    }

    fun actionSent() {
        _informAction.value = null
    }

    /**
     * collectLatest cancels the handling of an earlier result when a newer one arrives. A Success
     * stores the context and only then starts loading the three lists, so the lists are never
     * requested before a context exists. An Error shows UNEXPECTED_ERROR and starts nothing.
     */
    private fun observeLanguageContext() {
        viewModelScope.launch {
            val languageContextResultStream = _getCurrentLanguageContextUseCase.invoke()
            languageContextResultStream.collectLatest { languageContextResult ->
                when (languageContextResult) {
                    is GetCurrentLanguageContextResult.Success -> {
                        _languageContext.value = languageContextResult.data

                        observeCenturies()
                        observeStyles()
                        observeColors()
                    }
                    is GetCurrentLanguageContextResult.Error -> {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Each Success rebuilds the whole list from scratch in source order, copying id, roman number,
     * title and selection flag one to one. For example, an emission with three centuries, one of
     * them selected, becomes three CenturyInfo items with that one marked selected. An Error
     * leaves the last list as it was and only raises UNEXPECTED_ERROR.
     */
    internal fun observeCenturies() {
        viewModelScope.launch {
            val centuriesResultStream = _getCenturiesUseCase.invoke()
            centuriesResultStream.collectLatest { centuriesResult ->
                when (centuriesResult) {
                    is GetCenturiesResult.Success -> {
                        val centuryInfoList = mutableListOf<CenturyInfo>()
                        centuriesResult.data.forEach { century: Century ->
                            centuryInfoList.add(
                                CenturyInfo(
                                    century.id,
                                    century.romanNumber,
                                    century.title,
                                    century.isSelected
                                )
                            )
                        }
                        // Replaces the list as a whole rather than editing it in place, so
                        // collectors receive the new value through the StateFlow.
                        _centuries.value = centuryInfoList
                    }
                    is GetCenturiesResult.Error -> {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Mirrors observeCenturies, except that it copies each style's icon in place of a roman
     * number.
     */
    internal fun observeStyles() {
        viewModelScope.launch {
            val stylesResultStream = _getStylesUseCase.invoke()
            stylesResultStream.collectLatest { stylesResult ->
                when(stylesResult) {
                    is GetStylesResult.Success -> {
                        val styleInfoList = mutableListOf<StyleInfo>()
                        stylesResult.data.forEach { style: Style ->
                            styleInfoList.add(
                                StyleInfo(
                                    style.id,
                                    style.icon,
                                    style.title,
                                    style.isSelected
                                )
                            )
                        }
                        _styles.value = styleInfoList
                    }
                    is GetStylesResult.Error -> {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Mirrors observeCenturies, except that it copies each colour's colour value in place of a
     * roman number.
     */
    internal fun observeColors() {
        viewModelScope.launch {
            val colorsResultStream = _getColorsUseCase.invoke()
            colorsResultStream.collectLatest { colorsResult ->
                when (colorsResult) {
                    is GetColorsResult.Success -> {
                        val colorInfoList = mutableListOf<ColorInfo>()
                        colorsResult.data.forEach { color: Color ->
                            colorInfoList.add(ColorInfo(
                                color.id,
                                color.color,
                                color.title,
                                color.isSelected
                            ))
                        }
                        _colors.value = colorInfoList
                    }
                    is GetColorsResult.Error -> {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Collapses the use-case result to a single Boolean. On Success it returns the use case's own
     * flag, and on Error it returns false, so callers treat both kinds of failure the same way.
     */
    private suspend fun selectCentury(centuryId: Long): Boolean {
        with (_selectCenturyUseCase.invoke(centuryId)) {
            return when (this) {
                is SelectCenturyResult.Success -> this.data
                is SelectCenturyResult.Error -> false
            }
        }
    }

    /**
     * Same mapping as selectCentury, for styles.
     */
    private suspend fun selectStyle(styleId: Long): Boolean {
        with (_selectStyleUseCase.invoke(styleId)) {
            return when (this) {
                is SelectStyleResult.Success -> this.data
                is SelectStyleResult.Error -> false
            }
        }
    }

    /**
     * Same mapping as selectCentury, for colours.
     */
    private suspend fun selectColor(colorId: Long): Boolean {
        with (_selectColorUseCase.invoke(colorId)) {
            return when (this) {
                is SelectColorResult.Success -> this.data
                is SelectColorResult.Error -> false
            }
        }
    }

}
