/*
 * Stores AppSettings in a Preferences DataStore file named after the app package name, with each
 * field under its own key carrying the same prefix. getInstance hands out one shared instance, so
 * the file has a single DataStore. getAppSettings reads one snapshot and fills absent keys with
 * defaults, while setAppSettings writes every field in one edit. Both methods build the same keys
 * from names, so the two key lists must stay in step: a key renamed in only one of them would be
 * written but never read back.
 */
package com.zalnobex.data_source.data_store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.zalnobex.data_source.data_store.model.AppSettings
import kotlinx.coroutines.flow.first

/**
 * appPackageName prefixes both the DataStore file name and every preference key name built below.
 */
internal class ApplicationDataSettingsImpl(
    private val context: Context,
    private val appPackageName: String
) : ApplicationDataSettings {

    /**
     * The delegate creates the DataStore lazily on first access; for appPackageName "a.b" the file
     * is named "a.b.application_data_settings".
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "$appPackageName.application_data_settings"
    )

    companion object {
        // One instance, so one DataStore on the file: a second one on the same file would throw.
        @Volatile
        private var INSTANCE: ApplicationDataSettings? = null

        // Returns the first instance created; later calls get that same object, and the context
        // and appPackageName they pass are ignored.
        fun getInstance(context: Context, appPackageName: String): ApplicationDataSettings =
            synchronized(this) {
                // The check and the creation both run under the companion's lock, so two
                // concurrent first calls cannot each construct an instance.
                INSTANCE ?: ApplicationDataSettingsImpl(context, appPackageName).also { INSTANCE = it }
            }
    }

    /**
     * first() takes the currently stored Preferences and stops collecting, so the result is a
     * snapshot that later writes do not change.
     */
    override suspend fun getAppSettings(): AppSettings {
        // Each name and key type (string, long or string set) must match exactly the one in
        // setAppSettings, or the value is read as absent.
        val filesDirKey = stringPreferencesKey("$appPackageName.files_dir")
        val deviceLanguageCodeKey = stringPreferencesKey("$appPackageName.device_language_code")

        val initialLanguageIdKey = longPreferencesKey("$appPackageName.initial_language_id")
        val initialLanguageCodeKey = stringPreferencesKey("$appPackageName.initial_language_code")
        val updatedAtKey = stringPreferencesKey("$appPackageName.updated_at")

        val currentLanguageIdKey = longPreferencesKey("$appPackageName.current_language_id")
        val currentLanguageCodeKey = stringPreferencesKey("$appPackageName.current_language_code")

        val currentPanelIdKey = longPreferencesKey("$appPackageName.current_panel_id")
        val panelIdToFocusOnMapKey = longPreferencesKey("$appPackageName.panel_id_to_focus_on_map")
        val locationIdToFocusOnMapKey =
            longPreferencesKey("$appPackageName.location_id_to_focus_on_map")

        val centuryFiltersKey = stringSetPreferencesKey("$appPackageName.century_filters")
        val styleFiltersKey = stringSetPreferencesKey("$appPackageName.style_filters")

        val colorFiltersKey = stringSetPreferencesKey("$appPackageName.color_filters")
        val searchFiltersKey = stringSetPreferencesKey("$appPackageName.search_filters")
        val textFiltersKey = stringSetPreferencesKey("$appPackageName.text_filters")

        val pref = context.dataStore.data.first()

        // Missing keys yield defaults: an empty string for text, -1L for ids and an empty set for
        // filters; for example, before any setAppSettings call, currentLanguageId comes back as
        // -1.
        return AppSettings(
            filesDir = pref[filesDirKey] ?: "",
            deviceLanguageCode = pref[deviceLanguageCodeKey] ?: "",
            initialLanguageId = pref[initialLanguageIdKey] ?: -1L,
            initialLanguageCode = pref[initialLanguageCodeKey] ?: "",
            updatedAt = pref[updatedAtKey] ?: "",
            currentLanguageId = pref[currentLanguageIdKey] ?: -1L,
            currentLanguageCode = pref[currentLanguageCodeKey] ?: "",
            currentPanelId = pref[currentPanelIdKey] ?: -1L,
            panelIdToFocusOnMap = pref[panelIdToFocusOnMapKey] ?: -1L,
            locationIdToFocusOnMap = pref[locationIdToFocusOnMapKey] ?: -1L,
            centuryFilters = pref[centuryFiltersKey] ?: emptySet(),
            styleFilters = pref[styleFiltersKey] ?: emptySet(),
            colorFilters = pref[colorFiltersKey] ?: emptySet(),
            searchFilters = pref[searchFiltersKey] ?: emptySet(),
            textFilters = pref[textFiltersKey] ?: emptySet(),
        )
    }

    /**
     * Overwrites all fifteen keys in one edit, so the stored settings afterwards match the passed
     * object as a whole; there is no partial update.
     */
    override suspend fun setAppSettings(appSettings: AppSettings) {
        val filesDirKey = stringPreferencesKey("$appPackageName.files_dir")
        val deviceLanguageCodeKey = stringPreferencesKey("$appPackageName.device_language_code")

        val initialLanguageIdKey = longPreferencesKey("$appPackageName.initial_language_id")
        val initialLanguageCodeKey = stringPreferencesKey("$appPackageName.initial_language_code")
        val updatedAtKey = stringPreferencesKey("$appPackageName.updated_at")

        val currentLanguageIdKey = longPreferencesKey("$appPackageName.current_language_id")
        val currentLanguageCodeKey = stringPreferencesKey("$appPackageName.current_language_code")

        val currentPanelIdKey = longPreferencesKey("$appPackageName.current_panel_id")
        val panelIdToFocusOnMapKey = longPreferencesKey("$appPackageName.panel_id_to_focus_on_map")
        val locationIdToFocusOnMapKey =
            longPreferencesKey("$appPackageName.location_id_to_focus_on_map")

        val centuryFiltersKey = stringSetPreferencesKey("$appPackageName.century_filters")
        val styleFiltersKey = stringSetPreferencesKey("$appPackageName.style_filters")

        val colorFiltersKey = stringSetPreferencesKey("$appPackageName.color_filters")
        val searchFiltersKey = stringSetPreferencesKey("$appPackageName.search_filters")
        val textFiltersKey = stringSetPreferencesKey("$appPackageName.text_filters")

        // edit runs the block as one atomic read-modify-write and suspends until it is persisted;
        // if the block or the write throws, nothing is stored and the exception reaches the
        // caller.
        context.dataStore.edit { preferences ->
            preferences[filesDirKey] = appSettings.filesDir
            preferences[deviceLanguageCodeKey] = appSettings.deviceLanguageCode
            // A -1L default read earlier is written back as-is, so a read-then-write round trip
            // keeps -1 where the key had been absent.
            preferences[initialLanguageIdKey] = appSettings.initialLanguageId
            preferences[initialLanguageCodeKey] = appSettings.initialLanguageCode
            preferences[updatedAtKey] = appSettings.updatedAt
            preferences[currentLanguageIdKey] = appSettings.currentLanguageId
            preferences[currentLanguageCodeKey] = appSettings.currentLanguageCode
            preferences[currentPanelIdKey] = appSettings.currentPanelId
            preferences[panelIdToFocusOnMapKey] = appSettings.panelIdToFocusOnMap
            preferences[locationIdToFocusOnMapKey] = appSettings.locationIdToFocusOnMap

            // An empty set is stored as an empty set rather than removing the key; it reads back
            // as empty either way.
            preferences[centuryFiltersKey] = appSettings.centuryFilters
            preferences[styleFiltersKey] = appSettings.styleFilters

            preferences[colorFiltersKey] = appSettings.colorFilters
            preferences[searchFiltersKey] = appSettings.searchFilters
            preferences[textFiltersKey] = appSettings.textFilters
        }
    }

}
