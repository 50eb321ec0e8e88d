/*
 * Gives ViewModelProvider a way to build SplashScreenViewModel with the five use cases passed in
 * by the activity. They are stored unchanged and handed on in the same order to the ViewModel's
 * constructor whenever a SplashScreenViewModel is requested.
 */
package com.zalnobex.azulejar.ui.splash_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalnobex.domain.use_case.configure_app_settings.ConfigureAppSettingsUseCase
import com.zalnobex.domain.use_case.configure_initial_app_data.ConfigureInitialAppDataUseCase
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataUseCase

/**
 * Factory that creates and provides to Activity the SplashScreenViewModel object passing proper use case dependencies.
 */
class SplashScreenViewModelFactory(private val _configureInitialAppDataUseCase: ConfigureInitialAppDataUseCase,
                                   private val _getAppSettingsUseCase: GetAppSettingsUseCase,
                                   private val _configureAppSettingsUseCase: ConfigureAppSettingsUseCase,
                                   private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
                                   private val _initializeAppDataUseCase: InitializeAppDataUseCase
                                   ) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when the requested class is SplashScreenViewModel or one of its supertypes. The
        // returned instance is therefore a T, and the unchecked cast cannot fail.
        if (modelClass.isAssignableFrom(SplashScreenViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SplashScreenViewModel(_configureInitialAppDataUseCase, _getAppSettingsUseCase,
                _configureAppSettingsUseCase, _getCurrentLanguageContextUseCase, _initializeAppDataUseCase) as T
        }
        // A request for any other ViewModel class is rejected here, so this factory is only
        // suitable for SplashScreenViewModel.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
