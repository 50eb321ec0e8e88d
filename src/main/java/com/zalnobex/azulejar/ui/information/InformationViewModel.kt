/*
 * Holds the information screen's state as StateFlows, each null until something is pending, and
 * updates them from user actions and from GetCurrentLanguageContextUseCase. Creating the view
 * model starts collecting the use case. A success publishes a language Context for the activity's
 * configuration, and an error publishes an UNEXPECTED_ERROR message. Selecting home or accepting
 * the error sets navigate to MAIN_ACTIVITY, and the activity must call navigationCompleted after
 * acting on it.
 */
package com.zalnobex.azulejar.ui.information

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnobex.azulejar.ui.information.state.Loading
import com.zalnobex.azulejar.ui.information.state.MessageType
import com.zalnobex.azulejar.ui.information.state.Navigate
import com.zalnobex.azulejar.ui.information.state.NavigateTo
import com.zalnobex.azulejar.ui.information.state.PresentMessage
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InformationViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase
) : ViewModel() {

    private val _loading: MutableStateFlow<Loading?> = MutableStateFlow(null)
    val loading: StateFlow<Loading?> = _loading.asStateFlow()

    private val _presentMessage: MutableStateFlow<PresentMessage?> = MutableStateFlow(null)
    val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()

    private val _navigate: MutableStateFlow<Navigate?> = MutableStateFlow(null)
    val navigate: StateFlow<Navigate?> = _navigate.asStateFlow()

    private val _languageContext: MutableStateFlow<Context?> = MutableStateFlow(null)
    val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()

    init {
        viewModelScope.launch { observeLanguageContext() }
    }

    /**
     * Only android.R.id.home is handled; it requests navigation and returns true. Any other id
     * returns false and changes nothing.
     */
    fun optionsItemSelected(itemId: Int): Boolean {
        var handled = false

        when (itemId) {
            android.R.id.home -> {
                _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
                handled = true
            }
        }

        return handled
    }

    /**
     * Clears the error so it is not presented again, then sends the user back to MainActivity.
     */
    fun unexpectedErrorMessageAccepted() {
        _presentMessage.value = null
        _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
    }

    /**
     * StateFlow drops a value equal to its current one, so without this reset a second
     * Navigate(MAIN_ACTIVITY) would never be emitted.
     */
    fun navigationCompleted() { _navigate.value = null }

    private fun observeLanguageContext() {
        viewModelScope.launch {
            // collectLatest cancels handling of an older result when a newer one arrives. Result
            // kinds other than Success and Error are ignored.
            _getCurrentLanguageContextUseCase.invoke()
                .collectLatest { result ->
                    if (result is GetCurrentLanguageContextResult.Success) {
                        _languageContext.value = result.data
                    } else if (result is GetCurrentLanguageContextResult.Error) {
                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
        }
    }
}
