/*
 * Holds the web application screen's UI events and the language context as StateFlows. A
 * language-context use case, collected from construction on, feeds them. A failed result becomes
 * an UNEXPECTED_ERROR message, and accepting it leads to a Navigate to MAIN_ACTIVITY. The screen
 * must call navigationCompleted after acting on each Navigate so that events are cleared.
 */
package com.zalnobex.azulejar.ui.web_application

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnobex.azulejar.ui.web_application.state.Loading
import com.zalnobex.azulejar.ui.web_application.state.Navigate
import com.zalnobex.azulejar.ui.web_application.state.NavigateTo
import com.zalnobex.azulejar.ui.web_application.state.MessageType
import com.zalnobex.azulejar.ui.web_application.state.PresentMessage
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Nullable StateFlows hold pending UI events; null means nothing is pending.
 */
class WebApplicationViewModel(
	private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase
) : ViewModel() {

	private val _loading = MutableStateFlow<Loading?>(null)
	val loading: StateFlow<Loading?> = _loading.asStateFlow()

	private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
	val presentMessage: StateFlow<PresentMessage?> = _presentMessage.asStateFlow()

	private val _navigate = MutableStateFlow<Navigate?>(null)
	val navigate: StateFlow<Navigate?> = _navigate.asStateFlow()

	/**
	 * Null until the first Success arrives; each later Success replaces it.
	 */
	private val _languageContext = MutableStateFlow<Context?>(null)
	val languageContext: StateFlow<Context?> = _languageContext.asStateFlow()

	/**
	 * The collector runs in viewModelScope, so it stops when the ViewModel is cleared.
	 */
	init { viewModelScope.launch {
		observeLanguageContext()
	}}

	/**
	 * Returns whether the item was consumed, as the options-menu callback expects.
	 */
	fun optionsItemSelected(itemId : Int) : Boolean{
		// Only the toolbar home button is handled; false passes other items on.
		if(itemId == android.R.id.home){
			_navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
			return true
		}
		return false
	}

	fun unexpectedErrorMessageAccepted(){
		// Cleared first so the error message is not presented again.
		_presentMessage.value = null
		_navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
	}

	fun navigationCompleted(){
		// Must be reset, or a later equal Navigate is dropped as a repeat by StateFlow.
		_navigate.value = null
	}

	/**
	 * Called once from init, so the use case is collected a single time for the ViewModel's whole
	 * life.
	 */
	private fun observeLanguageContext(){
		viewModelScope.launch {
			// collectLatest drops unfinished work when a newer result arrives; an Error keeps the
			// last good context.
			_getCurrentLanguageContextUseCase().collectLatest { languageContextResult ->
				if(languageContextResult is GetCurrentLanguageContextResult.Success){
					// Each Success replaces the context, so observers always see the newest one;
					// StateFlow does not re-emit an equal value.
					_languageContext.value = languageContextResult.data
				}else if(languageContextResult is GetCurrentLanguageContextResult.Error){
					// The message stays pending until unexpectedErrorMessageAccepted clears it; a
					// second Error while it is pending changes nothing, as the value is equal.
					_presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
				}
			}
		}
	}


}
