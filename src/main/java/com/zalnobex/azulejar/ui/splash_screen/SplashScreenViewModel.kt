/*
 * Runs the splash screen's startup sequence by calling domain use cases in coroutines and
 * publishing each outcome to state flows that the UI observes. initializeApplication seeds the
 * initial data once and loads the settings. It configures the settings when filesDir is empty,
 * starts watching the language context, and then shows the language list. languageSelected and
 * applicationContentDownloaded continue from there: they either show the download screen or
 * initialize the data and request navigation to the main activity. Any use case failure becomes an
 * APPLICATION_ERROR message, and the UI clears one-off events through
 * applicationErrorMessageAccepted or navigationConcluded.
 */
package com.zalnobex.azulejar.ui.splash_screen

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.CenturyData
import com.zalnobex.azulejar.application.data.ColorData
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.application.data.StyleData
import com.zalnobex.azulejar.ui.splash_screen.state.FragmentType
import com.zalnobex.azulejar.ui.splash_screen.state.Loading
import com.zalnobex.azulejar.ui.splash_screen.state.MessageType
import com.zalnobex.azulejar.ui.splash_screen.state.Navigate
import com.zalnobex.azulejar.ui.splash_screen.state.NavigateTo
import com.zalnobex.azulejar.ui.splash_screen.state.PresentFragment
import com.zalnobex.azulejar.ui.splash_screen.state.PresentMessage
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Language
import com.zalnobex.domain.model.Style
import com.zalnobex.domain.use_case.configure_app_settings.ConfigureAppSettingsResult
import com.zalnobex.domain.use_case.configure_app_settings.ConfigureAppSettingsUseCase
import com.zalnobex.domain.use_case.configure_initial_app_data.ConfigureInitialAppDataResult
import com.zalnobex.domain.use_case.configure_initial_app_data.ConfigureInitialAppDataUseCase
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsResult
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextResult
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataResult
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SplashScreenViewModel(
    private val _configureInitialAppDataUseCase: ConfigureInitialAppDataUseCase,
    private val _getAppSettingsUseCase: GetAppSettingsUseCase,
    private val _configureAppSettingsUseCase: ConfigureAppSettingsUseCase,
    private val _getCurrentLanguageContextUseCase: GetCurrentLanguageContextUseCase,
    private val _initializeAppDataUseCase: InitializeAppDataUseCase
): ViewModel(){

    /**
     * Assigned only after initializeApplication fetches the settings successfully;
     * languageSelected reads updatedAt from it, so calling languageSelected before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _appSettings: AppSettings
    /**
     * Set only after the initial data was persisted successfully, so a repeat call to
     * initializeApplication on the same ViewModel skips the seeding, while a failed seeding leaves
     * it false and the next call tries again.
     */
    private var _applicationDataConfigured = false
    /**
     * Once true, initializeApplication no longer opens the language list, because that branch
     * requires no download to have finished.
     */
    private var _applicationContentDownloaded = false

    // estado dos elementos que são apresentados na interface gráfica
    private val _loading = MutableStateFlow<Loading?>(null)
    /**
     * Each flow starts as null, meaning there is nothing to show; a non-null value is a request
     * the UI acts on until the ViewModel sets it back to null.
     */
    val loading = _loading.asStateFlow()

    private val _presentLanguageListFragment = MutableStateFlow<PresentFragment?>(null)
    val presentLanguageListFragment = _presentLanguageListFragment.asStateFlow()

    private val _presentDownloadApplicationContentFragment = MutableStateFlow<PresentFragment?>(null)
    val presentDownloadApplicationContentFragment = _presentDownloadApplicationContentFragment.asStateFlow()

    private val _presentMessage = MutableStateFlow<PresentMessage?>(null)
    val presentMessage = _presentMessage.asStateFlow()

    private val _navigate = MutableStateFlow<Navigate?>(null)
    val navigate = _navigate.asStateFlow()

    // idioma da aplicação
    private val _languageContext = MutableStateFlow<Context?>(null)
    /**
     * Stays null until the language use case emits its first Success.
     */
    val languageContext = _languageContext.asStateFlow()

    /**
     * Each call launches a new coroutine, and each successful run calls observeLanguageContext
     * again. The language list is shown only when neither fragment is visible and no download has
     * finished, so calling this again while the download screen is up leaves that screen in place.
     */
    fun initializeApplication(){
        viewModelScope.launch {
            if (!_applicationDataConfigured){
                // cria as listas com os dados iniciais da aplicação
                val languages = LanguageData.createLanguages()
                val centuries = CenturyData.createCenturies()
                val styles = StyleData.createStyles()
                val colors = ColorData.createColors()

                // persiste os dados iniciais na base de dados
                val initialApplicationDataConfigured = configureInitialApplicationData(
                    languages = languages,
                    stylesByLanguage = styles,
                    centuriesByLanguage = centuries,
                    colorsByLanguage = colors
                )
                // On failure the error message is shown and the sequence stops, with
                // _applicationDataConfigured still false.
                if (!initialApplicationDataConfigured){
                    _presentMessage.value = PresentMessage(MessageType.APPLICATION_ERROR)
                    return@launch
                }
                _applicationDataConfigured = true
            }

            // obtém os dados de configuração da aplicação
            val appSettings = getAppSettings()
            // Null means the settings use case returned Error.
            if (appSettings== null){
                _presentMessage.value = PresentMessage(MessageType.APPLICATION_ERROR)
                return@launch
            }
            // caso os dados das configurações da aplicação foram configurados com sucesso é guardada uma referência para os mesmos
            _appSettings = appSettings

            // se as configurações iniciais da aplicação ainda não foram configuradas
            if (_appSettings.filesDir == ""){
                // An empty filesDir marks settings that were never configured. They are then
                // filled with the application's files directory, Portuguese as the default
                // language and the full language list as the supported languages.
                val configured = configureApplicationSettings(
                    dir = BaseApplication.getApplicationFilesDir(),
                    defaultLanguage = LanguageData.createPortugueseLanguage(),
                    supportedLanguages =  LanguageData.createLanguages()
                )
                if (!configured){
                    _presentMessage.value = PresentMessage(MessageType.APPLICATION_ERROR)
                    return@launch
                }
            }
            // inicia a observação do idioma definido para a aplicação
            observeLanguageContext()

            // realiza a navegação para a interface gráfica correspondente
            // se a lista de idiomas não está a ser apresentada, nem o fragment para a descarga dos conteúdos da aplicação, e a aplicação acabou de ser inicializada
            if (_presentLanguageListFragment.value == null && _presentDownloadApplicationContentFragment.value == null && !_applicationContentDownloaded){
                // apresenta a respetiva interface gráfica
                _presentLanguageListFragment.value = PresentFragment(FragmentType.LIST_LANGUAGES)
            }
        }
    }

    /**
     * The language list is hidden first. An empty updatedAt means the content was never
     * downloaded, so the download screen is shown instead of initializing the data and navigating.
     */
    fun languageSelected(){
        viewModelScope.launch {
            _presentLanguageListFragment.value = null
            // se os dados e conteúdos da aplicação ainda não foram descarregados
            if (_appSettings.updatedAt == ""){
                // apresenta a respetiva interface gráfica
                _presentDownloadApplicationContentFragment.value = PresentFragment(FragmentType.DOWNLOAD_APPLICATION_CONTENT)

                // termina a função corrente
                return@launch
            }

            // caso contrário entende-se que os dados e conteúdos da aplicação já foram descarregados

            // inicia o indicador de progresso
            _loading.value = Loading(true)

            // inicializa os dados e conteúdos no respetivo gestor de estados
            if (!initializeApplicationData()){
                // The progress indicator is switched off only on failure; on success it stays on
                // while the navigation to the main activity takes place.
                _loading.value = Loading(false)
                _presentMessage.value = PresentMessage(MessageType.APPLICATION_ERROR)
                return@launch
            }

            // navega para o ecrãn principal da aplicação
            _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
        }
    }

    /**
     * The flag is set before anything else so that a later initializeApplication will not reopen
     * the language list. From then on it follows the same initialize-and-navigate path as
     * languageSelected.
     */
    fun applicationContentDownloaded(){
        viewModelScope.launch {
            _applicationContentDownloaded = true
            _presentDownloadApplicationContentFragment.value = null

            // inicia o indicador de progresso
            _loading.value = Loading(true)

            // inicializa os dados e conteúdos no respetivo gestor de estados
            if (!initializeApplicationData()){
                _loading.value = Loading(false)
                _presentMessage.value = PresentMessage(MessageType.APPLICATION_ERROR)
                return@launch
            }

            // navega para o ecrãn principal da aplicação
            _navigate.value = Navigate(NavigateTo.MAIN_ACTIVITY)
        }
    }

    /**
     * Runs synchronously without a coroutine: it swaps the download screen back for the language
     * list so that another language can be chosen.
     */
    fun downloadNotPerformed(){
        _presentDownloadApplicationContentFragment.value = null
        _presentLanguageListFragment.value = PresentFragment(FragmentType.LIST_LANGUAGES)
    }

    fun closeApplication(){
        _navigate.value = Navigate(NavigateTo.CLOSE_APPLICATION)
    }

    /**
     * The message is cleared first so that it is not presented again, and then the application is
     * asked to close.
     */
    fun applicationErrorMessageAccepted(){
        _presentMessage.value = null
        _navigate.value = Navigate(NavigateTo.CLOSE_APPLICATION)
    }

    /**
     * The UI must call this after acting on a navigation request; otherwise the StateFlow keeps
     * the request, and it is delivered again to any new collector.
     */
    fun navigationConcluded(){
        _navigate.value = null
    }

    /**
     * collectLatest keeps collecting for the lifetime of viewModelScope. Error results are
     * ignored, so the last good context remains in place.
     */
    private fun observeLanguageContext(){
        viewModelScope.launch {
            _getCurrentLanguageContextUseCase().collectLatest { result ->
                if (result is GetCurrentLanguageContextResult.Success){
                    _languageContext.value = result.data
                }
            }
        }
    }

    /**
     * Success carries its own Boolean, so a Success whose data is false also counts as failure,
     * exactly like Error.
     */
    private suspend fun configureInitialApplicationData(
        languages: List<Language>,
        stylesByLanguage: Map<Long,List<Style>>,
        centuriesByLanguage: Map<Long, List<Century>>,
        colorsByLanguage: Map<Long, List<Color>>
    ): Boolean {
        val result = _configureInitialAppDataUseCase(
            languages = languages,
            stylesByLanguage = stylesByLanguage,
            centuriesByLanguage = centuriesByLanguage,
            colorsByLanguage = colorsByLanguage
        )

        return when(result){
            is ConfigureInitialAppDataResult.Success -> result.data
            is ConfigureInitialAppDataResult.Error -> false
        }
    }

    /**
     * An Error result is turned into null, which initializeApplication treats as a failure.
     */
    private suspend fun getAppSettings(): AppSettings? {
        val result = _getAppSettingsUseCase()
        return when(result){
            is GetAppSettingsResult.Success ->  result.data
            is GetAppSettingsResult.Error -> null
        }
    }

    private suspend fun configureApplicationSettings(
        dir: String,
        defaultLanguage: Language,
        supportedLanguages: List<Language>
    ): Boolean{
        val result = _configureAppSettingsUseCase(
            filesDir = dir,
            defaultLanguage = defaultLanguage,
            supportedLanguages = supportedLanguages
        )

        return when(result){
            is ConfigureAppSettingsResult.Success -> result.data
            is ConfigureAppSettingsResult.Error -> false
        }
    }

    /**
     * Same mapping as the other helpers: the value from Success is returned, and Error becomes
     * false.
     */
    private suspend fun initializeApplicationData(): Boolean{
        val result = _initializeAppDataUseCase()

        return when(result){
            is InitializeAppDataResult.Success -> result.data
            is InitializeAppDataResult.Error -> false
        }
    }
}
