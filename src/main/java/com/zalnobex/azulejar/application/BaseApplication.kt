/*
 * Holds the process-wide dependencies that the domain use cases need, and hands out use cases
 * built on them. In onCreate it works out a files directory path and gets the repository,
 * language, connectivity and file managers from their getInstance factories. It then stores all of
 * them in companion fields through initializeInstances. Each use-case property in the companion
 * builds a new use case around those stored fields every time it is read. Callers therefore share
 * the underlying singletons but not the use-case objects. All the fields are lateinit, so every
 * getter depends on onCreate having run first.
 */
package com.zalnobex.azulejar.application

import android.app.Application

import com.zalnobex.azulejar.application.util.FILES_DIR
import com.zalnobex.azulejar.data.RepositoryImpl
import com.zalnobex.azulejar.device.FileManagerImpl
import com.zalnobex.azulejar.device.InternetConnectionManagerImpl
import com.zalnobex.azulejar.device.LanguageManagerImpl
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.device.FileManager
import com.zalnobex.domain.device.InternetConnectionManager
import com.zalnobex.domain.device.LanguageManager
import com.zalnobex.domain.use_case.add_text_filter.AddTextFilterUseCase
import com.zalnobex.domain.use_case.configure_app_settings.ConfigureAppSettingsUseCase
import com.zalnobex.domain.use_case.configure_centuries.ConfigureCenturiesUseCase
import com.zalnobex.domain.use_case.configure_colors.ConfigureColorsUseCase
import com.zalnobex.domain.use_case.configure_initial_app_data.ConfigureInitialAppDataUseCase
import com.zalnobex.domain.use_case.configure_languages.ConfigureLanguagesUseCase
import com.zalnobex.domain.use_case.configure_styles.ConfigureStylesUseCase
import com.zalnobex.domain.use_case.delete_century.DeleteCenturyUseCase
import com.zalnobex.domain.use_case.delete_color.DeleteColorUseCase
import com.zalnobex.domain.use_case.delete_language.DeleteLanguageUseCase
import com.zalnobex.domain.use_case.delete_panel.DeletePanelUseCase
import com.zalnobex.domain.use_case.delete_style.DeleteStyleUseCase
import com.zalnobex.domain.use_case.delete_text_filter.DeleteTextFilterUseCase
import com.zalnobex.domain.use_case.focus_panel_location_on_map.FocusPanelLocationOnMapUseCase
import com.zalnobex.domain.use_case.focus_panel_on_map.FocusPanelOnMapUseCase
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsUseCase
import com.zalnobex.domain.use_case.get_centuries.GetCenturiesUseCase
import com.zalnobex.domain.use_case.get_century.GetCenturyUseCase
import com.zalnobex.domain.use_case.get_color.GetColorUseCase
import com.zalnobex.domain.use_case.get_colors.GetColorsUseCase
import com.zalnobex.domain.use_case.get_current_app_settings.GetCurrentAppSettingsUseCase
import com.zalnobex.domain.use_case.get_current_language.GetCurrentLanguageUseCase
import com.zalnobex.domain.use_case.get_current_language_context.GetCurrentLanguageContextUseCase
import com.zalnobex.domain.use_case.get_current_panel_info.GetCurrentPanelInfoUseCase
import com.zalnobex.domain.use_case.get_filtered_panels.GetFilteredPanelsUseCase
import com.zalnobex.domain.use_case.get_internet_connection_state.GetInternetConnectionStateUseCase
import com.zalnobex.domain.use_case.get_language.GetLanguageUseCase
import com.zalnobex.domain.use_case.get_language_context.GetLanguageContextUseCase
import com.zalnobex.domain.use_case.get_languages.GetLanguagesUseCase
import com.zalnobex.domain.use_case.get_panel.GetPanelUseCase
import com.zalnobex.domain.use_case.get_panel_info.GetPanelInfoUseCase
import com.zalnobex.domain.use_case.get_panel_location.GetPanelLocationUseCase
import com.zalnobex.domain.use_case.get_panel_locations.GetPanelLocationsUseCase
import com.zalnobex.domain.use_case.get_panels.GetPanelsUseCase
import com.zalnobex.domain.use_case.get_style.GetStyleUseCase
import com.zalnobex.domain.use_case.get_styles.GetStylesUseCase
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataUseCase
import com.zalnobex.domain.use_case.load_remote_data.LoadRemoteDataUseCase
import com.zalnobex.domain.use_case.select_century.SelectCenturyUseCase
import com.zalnobex.domain.use_case.select_color.SelectColorUseCase
import com.zalnobex.domain.use_case.select_language.SelectLanguageUseCase
import com.zalnobex.domain.use_case.select_panel.SelectPanelUseCase
import com.zalnobex.domain.use_case.select_style.SelectStyleUseCase
import com.zalnobex.domain.use_case.update_app_settings.UpdateAppSettingsUseCase
import com.zalnobex.domain.use_case.update_century.UpdateCenturyUseCase
import com.zalnobex.domain.use_case.update_color.UpdateColorUseCase
import com.zalnobex.domain.use_case.update_style.UpdateStyleUseCase

/**
 * When this is the process's Application, Android calls onCreate before any activity starts, which
 * fills the companion fields before screens read use cases.
 */
class BaseApplication : Application() {

    /**
     * Companion members are static, so one set of dependencies is shared by the whole process for
     * as long as it lives.
     */
    companion object {
        /**
         * These lateinit fields are set only by initializeInstances and have no default. Reading
         * any of them before onCreate, directly or through a use-case getter, throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var fileManager: FileManager
        private lateinit var internetConnectionManager: InternetConnectionManager
        private lateinit var languageManager: LanguageManager
        private lateinit var repository: Repository
        /**
         * When the path comes from external storage it ends with a slash, so callers can append a
         * file name directly; otherwise it is FILES_DIR exactly as defined.
         */
        private lateinit var filesDir : String

        /**
         * Gives read-only access to the stored path, while the private field can only be set
         * through initializeInstances.
         */
        fun getApplicationFilesDir(): String =
            filesDir

        /**
         * Private and called only from onCreate; calling it again would replace every stored
         * dependency.
         */
        private fun initializeInstances(filesDir: String, repository: Repository, languageManager: LanguageManager,
                                        internetConnectionManager: InternetConnectionManager, fileManager: FileManager
        ) {
            // The prefix this. is required here because each parameter shadows the companion field
            // of the same name, and Kotlin parameters cannot be assigned.
            this.filesDir = filesDir
            this.repository = repository
            this.languageManager = languageManager
            this.internetConnectionManager = internetConnectionManager
            this.fileManager = fileManager
        }


        // Setting up Use Cases
        val configureAppSettingsUseCase get() = ConfigureAppSettingsUseCase(repository, languageManager)

        /**
         * A getter with no backing field, so each read constructs a new ConfigureCenturiesUseCase;
         * to reuse one instance, keep the returned object. The other use-case properties here work
         * the same way.
         */
        val configureCenturiesUseCase get() = ConfigureCenturiesUseCase(repository)

        val configureColorsUseCase get() = ConfigureColorsUseCase(repository)

        val configureInitialAppDataUseCase get() = ConfigureInitialAppDataUseCase(repository)

        val configureLanguagesUseCase get() = ConfigureLanguagesUseCase(repository)

        val configureStylesUseCase get() = ConfigureStylesUseCase(repository)

        val initializeAppDataUseCase get() = InitializeAppDataUseCase(repository)

        val deleteCenturyUseCase get() = DeleteCenturyUseCase(repository)

        val deleteColorUseCase get() = DeleteColorUseCase(repository)

        val deleteLanguageUseCase get() = DeleteLanguageUseCase(repository)

        val deletePanelUseCase get() = DeletePanelUseCase(repository)

        val deleteStyleUseCase get() = DeleteStyleUseCase(repository)

        val getAppSettingsUseCase get() = GetAppSettingsUseCase(repository)

        val getCurrentAppSettingsUseCase get() = GetCurrentAppSettingsUseCase(repository)

        val getCenturiesUseCase get() = GetCenturiesUseCase(repository)

        val getCenturyUseCase get() = GetCenturyUseCase(repository)

        val getColorUseCase get() = GetColorUseCase(repository)

        val getColorsUseCase get() = GetColorsUseCase(repository)

        val getFilteredPanelsUseCase get() = GetFilteredPanelsUseCase(repository)

        /**
         * Built only from languageManager, so unlike most properties here it never touches the
         * repository.
         */
        val getLanguageContextUseCase get() = GetLanguageContextUseCase(languageManager)

        val getCurrentLanguageContextUseCase get() = GetCurrentLanguageContextUseCase(repository, languageManager)

        val getLanguagesUseCase get() = GetLanguagesUseCase(repository)

        val getLanguageUseCase get() = GetLanguageUseCase(repository)

        val getCurrentLanguageUseCase get() = GetCurrentLanguageUseCase(repository)

        val getPanelUseCase get() = GetPanelUseCase(repository)

        val getPanelLocationsUseCase get() = GetPanelLocationsUseCase(repository)

        val getPanelLocationUseCase get() = GetPanelLocationUseCase(repository)

        val getPanelInfoUseCase get() = GetPanelInfoUseCase(repository)

        val getCurrentPanelInfoUseCase get() = GetCurrentPanelInfoUseCase(repository)

        val getPanelsUseCase get() = GetPanelsUseCase(repository)

        val getStyleUseCase get() = GetStyleUseCase(repository)

        val getStylesUseCase get() = GetStylesUseCase(repository)

        /**
         * The only use case in this set that is given fileManager, and one of two that receive
         * internetConnectionManager.
         */
        val loadRemoteDataUseCase get() = LoadRemoteDataUseCase(repository, internetConnectionManager, fileManager)

        val updateAppSettingsUseCase get() = UpdateAppSettingsUseCase(repository)

        val updateCenturyUseCase get() = UpdateCenturyUseCase(repository)

        val updateColorUseCase get() = UpdateColorUseCase(repository)

        val updateStyleUseCase get() = UpdateStyleUseCase(repository)

        val selectLanguageUseCase get() = SelectLanguageUseCase(repository)

        val addTextFilterUseCase get() = AddTextFilterUseCase(repository)

        val deleteTextFilterUseCase get() = DeleteTextFilterUseCase(repository)

        val selectCenturyUseCase get() = SelectCenturyUseCase(repository)

        val selectStyleUseCase get() = SelectStyleUseCase(repository)

        val selectColorUseCase get() = SelectColorUseCase(repository)

        val selectPanelUseCase get() = SelectPanelUseCase(repository)

        val focusPanelOnMapUseCase get() = FocusPanelOnMapUseCase((repository))

        val focusPanelLocationOnMapUseCase get() = FocusPanelLocationOnMapUseCase(repository)

        /**
         * Depends solely on internetConnectionManager, with no repository access.
         */
        val getInternetConnectionStateUseCase get() = GetInternetConnectionStateUseCase(internetConnectionManager)
    }

    /**
     * super.onCreate runs first, then the path is resolved and the dependencies are stored. The
     * companion getters are usable only after this method returns.
     */
    override fun onCreate() {
        super.onCreate()

        // Defining the path for the application directory in the device
        // /storage/emulated/0/Android/data/com.zalnobex.azulejar/files/
        var path = applicationContext.getExternalFilesDir(null)?.absolutePath
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and in that
        // case the FILES_DIR constant is used without adding a slash.
        if (path == null)
            path = FILES_DIR
        else
            path += "/"

        // Instances
        val repository = RepositoryImpl.getInstance(applicationContext, packageName)
        // Like the repository, the managers come from getInstance factories, so repeated onCreate
        // calls would reuse whatever instances those factories keep.
        val languageManager = LanguageManagerImpl.getInstance(applicationContext)
        val internetConnectionManager = InternetConnectionManagerImpl.getInstance(applicationContext)
        // Unlike the other three, the file manager is obtained without the application context.
        val fileManager = FileManagerImpl.getInstance()

        // Initialize Companion instances
        initializeInstances(path, repository, languageManager, internetConnectionManager, fileManager)
    }
}
