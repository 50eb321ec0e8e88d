/*
 * Exposes the state of a language picker as read-only StateFlows. It watches the current language
 * context, and each successful context starts a collection of the language list, which is mapped
 * into unselected LanguageInfo items. Errors from either stream and failed selections become
 * PresentMessage values, and a successful selection becomes an InformAction. A message or action
 * stays set until the UI calls the matching acknowledgement method, which clears or replaces it.
 */
package com.zalnobex.azulejar.ui.language_list

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnobex.azulejar.ui.language_list.model.LanguageInfo
import com.zalnobex.azulejar.ui.language_list.state.ActionType
import com.zalnobex.azulejar.ui.language_list.state.InformAction
import com.zalnobex.azulejar.ui.language_list.state.Loading
import com.zalnobex.azulejar.ui.language_list.state.MessageType
import com.zalnobex.azulejar.ui.language_list.state.PresentMessage
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_languages.GetLanguagesResult
import com.zalnobex.domain.use_case.get_languages.GetLanguagesUseCase
import com.zalnobex.domain.use_case.select_language.SelectLanguageResult
import com.zalnobex.domain.use_case.select_language.SelectLanguageUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The use cases are invoked as functions: the first two return flows of Success or Error results,
 * and the third is suspending and returns a single result.
 */
class LanguageListViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getLanguagesUseCase: GetLanguagesUseCase,
    private val _selectLanguageUseCase: SelectLanguageUseCase
) : ViewModel() {
    private var _loading = MutableStateFlow<Loading?>(null)
    val loading: StateFlow<Loading?> = _loading.asStateFlow()

    /**
     * Holds the current message for the UI. It is cleared only by the two acceptance methods, so a
     * new message overwrites one that is still shown.
     */
    private var _presentMessage = MutableStateFlow<PresentMessage?>(null)
    val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()

    /**
     * Holds the current action until the UI calls actionSent.
     */
    private var _informAction = MutableStateFlow<InformAction?>(null)
    val informAction: StateFlow<InformAction?> = _informAction.asStateFlow()

    private var _languageContext = MutableStateFlow<Context?>(null)
    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()

    /**
     * Stays null until the first successful language emission, so the UI can tell "not loaded yet"
     * apart from an empty list.
     */
    private var _languages = MutableStateFlow<List<LanguageInfo>?>(null)
    val languages: StateFlow<List<LanguageInfo>?> = _languages.asStateFlow()

    init {
        viewModelScope.launch {
            observeLanguageContext()
        }
    }

    /**
     * The position argument is not read; only id reaches the use case.
     */
    fun languageSelected(id: Long, position: Int) {
        viewModelScope.launch {
            // A false here covers both an Error result and a Success whose data is false, so both
            // show the same selection error.
            when (selectLanguage(id)) {
                true -> {
                    _informAction.value =
                        InformAction(actionType = ActionType.LANGUAGE_SELECTED)
                }

                false -> {
                    _presentMessage.value =
                        PresentMessage(messageType = MessageType.LANGUAGE_SELECTION_ERROR)
                }
            }

        }
    }

    /**
     * The unexpected-error message is replaced by an ERROR_OCCURRED action, so the UI learns about
     * the failure through informAction after it dismisses the message.
     */
    fun unexpectedErrorMessageAccepted() {
        _presentMessage.value = null
        _informAction.value = InformAction(actionType = ActionType.ERROR_OCCURRED)
    }

    fun languageSelectedErrorMessageAccepted() {
        _presentMessage.value = null
    }

    fun actionSent() {
        _informAction.value = null
    }

    /**
     * collectLatest cancels the handling of a previous context when a new one arrives, but the
     * languages collection launched from it keeps running, so each Success emission adds one more
     * collector of the language list.
     */
    private fun observeLanguageContext() {
        viewModelScope.launch {
            _getCurrentLanguageContextUseCase()
                .collectLatest {
                    when (it) {
                        is GetCurrentLanguageContextResult.Success -> {
                            _languageContext.value = it.data
                            // Languages are collected in their own coroutine, outside this collector
                            observeLanguages()
                        }

                        is GetCurrentLanguageContextResult.Error -> {
                            // A context error leaves any previously set context and list in place
                            // and only raises the message.
                            _presentMessage.value =
                                PresentMessage(messageType = MessageType.UNEXPECTED_ERROR)

                        }
                    }
                }
        }
    }

    private fun observeLanguages() {
        viewModelScope.launch {
            _getLanguagesUseCase()
                .collectLatest {
                    when (it) {
                        is GetLanguagesResult.Success -> {
                            // The list is rebuilt from scratch on every emission. The language
                            // code doubles as the text icon, and every item starts
                            // unselected.
                            _languages.value = it.data.map { language ->
                                LanguageInfo(
                                    id = language.id,
                                    code = language.code,
                                    title = language.title,
                                    textIcon = language.code,
                                    isSelected = false
                                )
                            }
                        }

                        is GetLanguagesResult.Error -> {
                            _presentMessage.value =
                                PresentMessage(messageType = MessageType.UNEXPECTED_ERROR)

                        }
                    }
                }
        }
    }

    /**
     * Turns the use case result into a plain Boolean. Success passes its data through unchanged,
     * and Error becomes false.
     */
    private suspend fun selectLanguage(languageId: Long): Boolean {
        return when (val result = _selectLanguageUseCase(languageId)) {
            is SelectLanguageResult.Success -> result.data
            is SelectLanguageResult.Error -> false
        }
    }
}
