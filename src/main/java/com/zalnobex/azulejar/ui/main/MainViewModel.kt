package com.zalnobex.azulejar.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.main.model.LanguageInfo
import com.zalnobex.azulejar.ui.main.state.FragmentType
import com.zalnobex.azulejar.ui.main.state.Loading
import com.zalnobex.azulejar.ui.main.state.MessageType
import com.zalnobex.azulejar.ui.main.state.Navigate
import com.zalnobex.azulejar.ui.main.state.NavigateTo
import com.zalnobex.azulejar.ui.main.state.PresentFragment
import com.zalnobex.azulejar.ui.main.state.PresentMessage
import com.zalnobex.azulejar.ui.main.state.SideMenu
import com.zalnobex.azulejar.ui.main.state.State
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsResult
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_languages.GetLanguagesResult
import com.zalnobex.domain.use_case.get_languages.GetLanguagesUseCase
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataResult
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataUseCase
import com.zalnobex.domain.use_case.select_language.SelectLanguageResult
import com.zalnobex.domain.use_case.select_language.SelectLanguageUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainViewModel(
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _getCurrentAppSettingsUseCase: GetCurrentAppSettingsUseCase,
	private val _getLanguagesUseCase: GetLanguagesUseCase,
    private val _selectLanguageUseCase: SelectLanguageUseCase,
    private val _initializeAppDataUseCase: InitializeAppDataUseCase
) : ViewModel() {

    // Internal variables:

    private var _mapError: Boolean = false
    /**
     * These flags are never reset. Once both fragments have failed, any further failure of either
     * one presents an unexpected error instead of a fallback.
     */
    private var _panelListError: Boolean = false

    // Internal flows:

    private val _loading = MutableStateFlow<Loading?>(null)
    /**
     * A null value in any of these flows means hidden or nothing pending. The activity reacts to
     * the change between null and a value.
     */
    private val _presentFreeSearchFragment = MutableStateFlow<PresentFragment?>(null)
    private val _presentFilterListFragment = MutableStateFlow<PresentFragment?>(null)
    private val _presentPanelListFragment = MutableStateFlow<PresentFragment?>(null)
    private val _presentMapFragment = MutableStateFlow<PresentFragment?>(null)
    private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
    private val _navigate = MutableStateFlow<Navigate?>(null)
    private val _languageContext = MutableStateFlow<Context?>(null)
    private val _sideMenu = MutableStateFlow<SideMenu?>(null)
    private val _languages = MutableStateFlow<List<LanguageInfo>?>(null)

    // Exposed flows:

    /*
        1.- Loading screen:
        ===================

        Allows the activity to manage the loading screen, displaying or hiding according to its needs.
     */

    val loading = _loading.asStateFlow()

    /*
        2.- Presenting fragments:
        =========================

        These flows allow the activity to manage its fragments, displaying or hiding them according to its needs.
     */

    val presentFreeSearchFragment = _presentFreeSearchFragment.asStateFlow()
    val presentFilterListFragment = _presentFilterListFragment.asStateFlow()
    val presentPanelListFragment = _presentPanelListFragment.asStateFlow()
    val presentMapFragment = _presentMapFragment.asStateFlow()

    /*
        3.- Presenting messages:
        ========================

        These flows allow the activity to present different dialogs according to the necessary logic.
     */

    val presentMessage = _presentMessage.asStateFlow()

    /*
        4.- Navigate:
        =============

        These flows allow the activity to navigate to different destinations according to the necessary logic.
     */

    val navigate = _navigate.asStateFlow()

    /*
        5.- Language context:
        =====================

        These flows allow the activity to update its components and its views, both bindable and non-bindable, taking
        the selected language into account.
     */

    val languageContext = _languageContext.asStateFlow()

    /*
        6.- Side menu:

        Allows the activity to display or hide the side menu according to its needs.
     */

    val sideMenu = _sideMenu.asStateFlow()

    /*
        7.- Languages:

        This property exposes the languages to manage them as necessary.
     */

    val languages = _languages.asStateFlow()

    // Lifecycle:

    init {

        // Flow observers:

        viewModelScope.launch {
            // The observers launch their own coroutines, so these calls return without waiting for
            // a first value. The null checks below keep any fragment that is already presented
            // from being replaced.
            observeLanguageContext()
            observeAppSettings()
            if (_presentFreeSearchFragment.value == null) _presentFreeSearchFragment.value = PresentFragment(FragmentType.FREE_SEARCH)
            // Panel list and map are alternatives in the same place, so the panel list is the
            // default only when neither of them is presented yet.
            if (_presentPanelListFragment.value == null && _presentMapFragment.value == null) _presentPanelListFragment.value = PresentFragment(FragmentType.PANEL_LIST)
        }
    }

    // Event handlers:

	fun optionsItemSelected(itemId: Int): Boolean {

        // Options menu. The home button opens the side menu.

		if (itemId == android.R.id.home) {

            // Open side menu:

            openMenu()

            // Returning true consumes the event. Returning false leaves unhandled items to the
            // default menu handling.
            return true
		} else

            // Default behaviour:

            return false
	}
	
	/**
	 * The menu is closed for every item. An id that is not listed below only closes the menu and
	 * does not navigate.
	 */
	fun sideMenuItemSelected(itemId: Int) {

        // Close side menu:

        _sideMenu.value = SideMenu(State.CLOSE)

        when (itemId) {
            R.id.view_main_menu_project_btn -> {

                // Navigate to project activity:

                _navigate.value = Navigate(NavigateTo.PROJECT_ACTIVITY)
            }
            R.id.view_main_menu_information_btn -> {

                // Navigate to information activity:

                _navigate.value = Navigate(NavigateTo.INFORMATION_ACTIVITY)
            }

            R.id.view_main_menu_web_app_btn -> {
                // Navigate web application:
                _navigate.value = Navigate(NavigateTo.WEB_APPLICATION_ACTIVITY)
            }
        }
	}
	
	fun languageSelected(id: Long, position: Int) {

        // Language selected:

        viewModelScope.launch {

            // selectLanguage turns a use-case Error into false, so a failure and an unsuccessful
            // selection both present the same message, as does a failed load of the data.
            val result = selectLanguage(id)

            if (!result || !initializeApplicationData()) {

                // Problem selecting language:

                _presentMessage.value = PresentMessage(MessageType.LANGUAGE_SELECTION_ERROR)
            }
        }
	}

    fun panelSelected() {

        // Navigate to panel activity:

        _navigate.value = Navigate(NavigateTo.PANEL_ACTIVITY)
    }

    fun openMenu() {

        // Open side menu:

        _sideMenu.value = SideMenu(State.OPEN)
    }

    fun menuOpenedByDragging() {

        // Menu opened by dragging:

        _sideMenu.value = SideMenu(State.OPEN)
    }

	fun closeMenu() {

        // Close side menu:

        _sideMenu.value = SideMenu(State.CLOSE)
	}

    fun menuClosedByDragging() {

        // Menu closed by dragging:

        _sideMenu.value = SideMenu(State.CLOSE)
    }

	fun freeSearchFragmentError() {

        // Present message:

        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
	}

	fun filterListFragmentError() {

        // Present message:

        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
	}

	/**
	 * If the map has already failed too, no fallback is left and the user gets an unexpected
	 * error.
	 */
	fun panelListFragmentError() {

        // Hide panel list fragment as it does not load properly:

        _panelListError = true
        // The failed fragment is cleared before the fallback is chosen, so the panel list and the
        // map are never presented together.
        _presentPanelListFragment.value = null

        // Display message or display another fragment?

        if (_mapError)

            // Map fragment also doesn´t load properly. Present an unexpected error:

            _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
        else {

            // Map fragment may load normally. Show it:

            _presentMapFragment.value = PresentFragment(FragmentType.MAP)
        }
	}

	/**
	 * This mirrors panelListFragmentError with the roles of the two fragments swapped.
	 */
	fun mapFragmentError() {

        // Hide map fragment as it does not load properly:

        _mapError = true
        _presentMapFragment.value = null

        // Display message or display another fragment?

        if (_panelListError)

            // Panel list fragment also doesn´t load properly. Present an unexpected error:

            _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
        else {

            // Panel list fragment may load normally. Show it:

            _presentPanelListFragment.value = PresentFragment(FragmentType.PANEL_LIST)
        }
	}

	/**
	 * The panel list is cleared before the map is set, so the two are never both presented.
	 */
	fun showMapFragment() {

        // Show/hide panel and map list fragments:

        _presentPanelListFragment.value = null
        _presentMapFragment.value = PresentFragment(FragmentType.MAP)
	}

	/**
	 * The map is cleared before the panel list is set, keeping the same exclusivity as
	 * showMapFragment.
	 */
	fun showPanelListFragment() {

        // Show/hide map and panel list fragments:

        _presentMapFragment.value = null
        _presentPanelListFragment.value = PresentFragment(FragmentType.PANEL_LIST)
	}

    fun showFilterListFragment() {

        // Display filter list fragment:

        _presentFilterListFragment.value = PresentFragment(FragmentType.FILTER_LIST)
    }

    fun hideFilterListFragment() {

        // Close filter list fragment:

        _presentFilterListFragment.value = null
    }

	fun showLeaveApplicationMessage() {

        // Present message:

        _presentMessage.value = PresentMessage(MessageType.LEAVE_APPLICATION)
	}

	/**
	 * The message is cleared before navigating, so the dialog is not presented again while the
	 * application closes.
	 */
	fun leaveApplicationMessageAccepted() {

        // Hide message:

        _presentMessage.value = null

        // Close application:

        _navigate.value = Navigate(NavigateTo.CLOSE_APPLICATION)
	}

	fun leaveApplicationMessageDenied() {

        // Close message:

        _presentMessage.value = null
	}

	fun unexpectedErrorMessageAccepted() {

        // Hide message:

        _presentMessage.value = null

        // Close application:

        _navigate.value = Navigate(NavigateTo.CLOSE_APPLICATION)
	}

    fun languageSelectedErrorMessageAccepted() {

        // Hide message:

        _presentMessage.value = null
    }

	/**
	 * A StateFlow replays its current value to every new collector, and it skips a value equal to
	 * the one it already holds. Resetting to null stops a handled navigation from running again
	 * and lets the same destination be requested again later.
	 */
	fun navigationCompleted() {

        // Execute the navigation action once and reset it to its default value:

        _navigate.value = null
	}

    // Flow observers:

    private fun observeLanguageContext() {
        viewModelScope.launch {
            var flow = _getCurrentLanguageContextUseCase()
            // With collectLatest, a new emission cancels the handling of the previous one that is
            // still running.
            flow.collectLatest {

                // Evaluate result:

                when (it) {
                    is GetCurrentLanguageContextResult.Success -> {

                        // Provide language context:

                        _languageContext.value = it.data

                        // Get languages:

                        observeLanguages()
                    }
                    is GetCurrentLanguageContextResult.Error -> {

                        // Present message:

                        _presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
                    }
                }
            }
        }
    }

	private fun observeLanguages() {
		viewModelScope.launch {
			var flow = _getLanguagesUseCase()
			flow.collectLatest {

				// Evaluate result:

				when (it) {
					is GetLanguagesResult.Success -> {

						// Map languages:

						val languages = mutableListOf<LanguageInfo>()
						// Items are mapped in the order the use case returns them. An empty result
						// gives an empty list, so a null in _languages only means the languages
						// have not loaded yet.
						for(x in it.data) languages.add(LanguageInfo(x.id, x.code, x.title, x.code))

						// Update screen:

						_languages.value = languages
					}
					is GetLanguagesResult.Error -> {

						// Present message:

						_presentMessage.value = PresentMessage(MessageType.UNEXPECTED_ERROR)
					}
				}
			}
		}
	}

    private fun observeAppSettings() {
        viewModelScope.launch {
            var flow = _getCurrentAppSettingsUseCase()
            flow.collectLatest {

                // Evaluate result:

                when (it) {
                    is GetCurrentAppSettingsResult.Success -> {
                        val appSettings = it.data

                        // If there is a panel or location to show on the map, show it:

                        if(appSettings.panelIdToFocusOnMap!= -1L || appSettings.locationIdToFocusOnMap!= -1L) {
                            // The panel list is cleared before the map is shown, as in
                            // showMapFragment.
                            _presentPanelListFragment.value = null
                            _presentMapFragment.value = PresentFragment(FragmentType.MAP)
                        }
                    }
                    is GetCurrentAppSettingsResult.Error -> {

                        // Do nothing.
                    }
                }
            }
        }
    }

    // Suspend UseCases:

    private suspend fun selectLanguage(languageId: Long): Boolean {

        // Set language:

        val result = _selectLanguageUseCase(languageId)

        // Evaluate result:

        return when (result)
        {
            is SelectLanguageResult.Success -> result.data
            is SelectLanguageResult.Error -> false
        }
    }

    /**
     * An Error result is folded into false, so a caller sees failure as a single outcome.
     */
    private suspend fun initializeApplicationData(): Boolean {

        // Initialize application data:

        var result = _initializeAppDataUseCase()

        // Evaluate result:

        return when (result)
        {
            is InitializeAppDataResult.Success -> result.data
            is InitializeAppDataResult.Error -> false
        }
    }
}
