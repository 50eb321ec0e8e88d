/*
 * Turns the app settings into a stream of loading, error and success results holding a sorted,
 * enriched and optionally filtered panel list. invoke fetches the settings StateFlow once, then
 * collects it with collectLatest and rebuilds the list for qualifying emissions. Each rebuild
 * loads the panels for the current language and attaches locations, century, style, colors and
 * related panels through the repository helpers below. It then applies the century, style, color
 * and search filters and combines their matches. The two lateinit fields are shared across
 * emissions: one holds the settings flow and the other the last settings value handled.
 */
package com.zalnobex.domain.use_case.get_filtered_panels

import android.util.Log
import com.zalnobex.domain.data.Repository
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.domain.model.RelatedPanel
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Holds no panel cache; every qualifying settings emission recomputes the whole list from the
 * repository.
 */
class GetFilteredPanelsUseCase(
    private val _repository: Repository
) {

    /**
     * Assigned inside invoke before collection starts, so reading it earlier would throw an
     * uninitialized-property exception.
     */
    private lateinit var _appSettings: StateFlow<AppSettings?>

    /**
     * Snapshot of the last non-null settings value handled, rebuilt or not; unset until the first
     * one is processed, which the isInitialized check below relies on.
     */
    private lateinit var _currentAppSettings: AppSettings

    /**
     * Each call returns a new cold channelFlow; nothing runs until it is collected, and the flow
     * only ends on the early error return because the settings StateFlow itself never completes.
     */
    suspend operator fun invoke(): Flow<GetFilteredPanelsResult> {
        return channelFlow {
            // A repository Error here ends the flow after a single Error result, with no retry.
            val appSettingsStateFlow = getAppSettings()
            if(appSettingsStateFlow == null) {
                send(GetFilteredPanelsResult.Error)
                return@channelFlow
            }
            // Null emissions of this flow are skipped entirely and do not update the snapshot used
            // for comparison.
            _appSettings = appSettingsStateFlow

            // collectLatest cancels a rebuild still suspended in a repository call or send when a
            // newer settings value arrives, so only the latest value reaches the end of the block.
            _appSettings.collectLatest { appSettings ->
                if (appSettings != null) {
                    // Panels are rebuilt on the first emission, or when none of the settings
                    // compared below has changed since the last emission.
                    if ((!this@GetFilteredPanelsUseCase::_currentAppSettings.isInitialized) ||
                        ((_currentAppSettings.filesDir == appSettings.filesDir) &&
                                (_currentAppSettings.deviceLanguageCode == appSettings.deviceLanguageCode) &&
                                (_currentAppSettings.initialLanguageId == appSettings.initialLanguageId) &&
                                (_currentAppSettings.initialLanguageCode == appSettings.initialLanguageCode) &&
                                (_currentAppSettings.updatedAt == appSettings.updatedAt) &&
                                (_currentAppSettings.currentLanguageId == appSettings.currentLanguageId) &&
                                (_currentAppSettings.currentLanguageCode == appSettings.currentLanguageCode) &&
                                (_currentAppSettings.currentPanelId == appSettings.currentPanelId) &&
                                (_currentAppSettings.panelIdToFocusOnMap == appSettings.panelIdToFocusOnMap) &&
                                (_currentAppSettings.locationIdToFocusOnMap == appSettings.locationIdToFocusOnMap)
                                )
                    ) {
                        // Loading is sent once per rebuild, before any repository call, so a
                        // collector sees Loading then Error or Loading then Success.
                        send(GetFilteredPanelsResult.Loading)
                        // Get panels for this languageId.
                        Log.i("DebugData", "GetFilteredPanelsUseCase -- filter panels")
                        // The list is read as the StateFlow's current value at this moment; later
                        // repository changes are not observed by this rebuild.
                        val originalPanels = getPanels(appSettings.currentLanguageId)
                        // Error is sent here and this rebuild stops without sending Success.
                        if (originalPanels == null) {
                            Log.i("DebugData", "GetFilteredPanelsUseCase -- filter panels -- error")
                            send(GetFilteredPanelsResult.Error)
                            // The snapshot is still recorded on failure, so the next emission is
                            // compared against these settings.
                            _currentAppSettings = appSettings
                            return@collectLatest
                        }
                        // Enriched panels built from copies; the repository's panels are left as
                        // returned.
                        val panels: MutableList<Panel> = mutableListOf()
                        if (originalPanels != null) {
                            for (originalPanel in originalPanels) {
                                Log.i("DebugData", "panel -> ${originalPanel.name}")
                                val locations =
                                    getPanelLocationsByPanelId(originalPanel.id)
                                Log.i("DebugData", "panel locations -> $locations")
                                val panelCenturies =
                                    getPanelCenturiesByPanelId(originalPanel.id)
                                Log.i("DebugData", "panel centuries -> $panelCenturies")
                                // Only the first PanelCentury link is used; a panel with links to
                                // centuries 3 and 7, in that order, shows century 3, and one with
                                // no links or a failed lookup gets null.
                                val century =
                                    if (panelCenturies.isNotEmpty())
                                        getCentury(
                                            panelCenturies[0].centuryId,
                                            appSettings.currentLanguageId
                                        )
                                    else null
                                Log.i("DebugData", "century -> $century")
                                val panelStyles =
                                    getPanelStylesByPanelId(originalPanel.id)
                                Log.i("DebugData", "panel styles -> $panelStyles")
                                // Same rule as century: first PanelStyle link only, otherwise
                                // null.
                                val style =
                                    if (panelStyles.isNotEmpty())
                                        getStyle(
                                            panelStyles[0].styleId,
                                            appSettings.currentLanguageId
                                        )
                                    else null
                                Log.i("DebugData", "style -> $style")
                                val panelColors =
                                    getPanelColorsByPanelId(originalPanel.id)
                                Log.i("DebugData", "panel colors -> $panelColors")
                                // Every color link is resolved; ids whose lookup fails or returns
                                // null are dropped, so three links with one missing id give two
                                // colors.
                                val colors: MutableList<Color> = mutableListOf()
                                panelColors.forEach { panelColor ->
                                    val _color =
                                        getColor(panelColor.colorId, appSettings.currentLanguageId)
                                    if (_color != null) {
                                        colors.add(_color)
                                        Log.i("DebugData", "color -> $_color")
                                    }
                                }

                                // A repository error here yields an empty list, so the panel
                                // simply ends up with no related panels.
                                val relatedPanels =
                                    getRelatedPanelsByPanelId(originalPanel.id)
                                // Inside the lambda, originalPanel names the candidate, not the
                                // panel being built; a candidate is kept when some RelatedPanel
                                // row points to its id. The kept entries are the unenriched
                                // originals, in the order of originalPanels, and ids not present
                                // in this language's list are ignored.
                                val filteredRelatedPanels =
                                    originalPanels.filter { originalPanel ->
                                        relatedPanels.any { relatedPanel ->
                                            relatedPanel.relatedPanelId == originalPanel.id
                                        }
                                    }

                                // The copy replaces the five enriched fields and keeps the rest of
                                // the panel as loaded.
                                val updatedPanel = originalPanel.copy(
                                    locations = locations,
                                    century = century,
                                    style = style,
                                    colors = colors,
                                    relatedPanels = filteredRelatedPanels
                                )

                                // Add this panel to the panels list.
                                panels.add(updatedPanel)
                            }
                        }

                        // With no text filters every enriched panel is sent, sorted by name; the
                        // four filter lists are only consulted when textFilters is non-empty.
                        if (appSettings.textFilters.isEmpty()) {
                            send(
                                GetFilteredPanelsResult.Success(
                                    data = panels.sortedBy { it.name }
                                )
                            )
                        } else {
                            // Each of the four filters below runs over the full enriched list
                            // independently, and their results are combined as a union, not
                            // narrowed in sequence.
                            val centuryFilters = appSettings.centuryFilters
                            Log.i(
                                "DebugData",
                                "centuryFilters -> $centuryFilters"
                            )
                            // A panel matches when any filter is a substring of its century's
                            // roman number or title, ignoring case, or of its number as text.
                            // Filter "5" therefore matches century 15 through "15", and "xv"
                            // matches roman number "XV"; panels without a century never match, and
                            // an empty filter list matches nothing.
                            val panelsFilteredByCenturyFilters: List<Panel> =
                                panels.filter { panel ->
                                    centuryFilters.any { centuryFilter ->
                                        (panel.century?.romanNumber?.contains(
                                            centuryFilter,
                                            true
                                        )
                                            ?: false) ||
                                                (panel.century?.number?.toString()
                                                    ?.contains(centuryFilter)
                                                        ?: false) ||
                                                (panel.century?.title?.contains(
                                                    centuryFilter,
                                                    true
                                                )
                                                    ?: false)
                                    }
                                }
                            Log.i(
                                "DebugData",
                                "panelsFilteredByCenturyFilters -> ${panelsFilteredByCenturyFilters.size}"
                            )

                            val styleFilters = appSettings.styleFilters
                            Log.i(
                                "DebugData",
                                "styleFilters -> $styleFilters"
                            )
                            // Matches when any style filter is a case-insensitive substring of the
                            // style title; panels with no style, or a style without a title, are
                            // excluded.
                            val panelsFilteredByStyleFilters: List<Panel> =
                                panels.filter { panel ->
                                    styleFilters.any { styleFilter ->
                                        panel.style?.title?.contains(styleFilter, true) ?: false
                                    }
                                }
                            Log.i(
                                "DebugData",
                                "panelsFilteredByStyleFilters -> ${panelsFilteredByStyleFilters.size}"
                            )

                            val colorFilters = appSettings.colorFilters
                            Log.i(
                                "DebugData",
                                "colorFilters -> $colorFilters"
                            )
                            // Matches when any filter is a case-insensitive substring of any
                            // attached color's title or color value; panels whose color lookups
                            // all failed cannot match.
                            val panelsFilteredByColorFilters: List<Panel> =
                                panels.filter { panel ->
                                    colorFilters.any { colorFilter ->
                                        panel.colors.any { color ->
                                            color.title.contains(
                                                colorFilter,
                                                true
                                            ) || color.color.contains(colorFilter, true)
                                        }
                                    }
                                }
                            Log.i(
                                "DebugData",
                                "panelsFilteredByColorFilters -> ${panelsFilteredByColorFilters.size}"
                            )

                            val searchFilters = appSettings.searchFilters
                            Log.i(
                                "DebugData",
                                "searchFilters -> $searchFilters"
                            )
                            // Matches on name, resume or description, each compared
                            // case-insensitively as a substring.
                            val panelsFilteredBySearchFilters: List<Panel> =
                                panels.filter { panel ->
                                    searchFilters.any { searchFilter ->
                                        panel.name.contains(
                                            searchFilter,
                                            true
                                        ) ||
                                                panel.resume.contains(searchFilter, true) ||
                                                panel.description.contains(searchFilter, true)
                                    }
                                }
                            Log.i(
                                "DebugData",
                                "panelsFilteredBySearchFilters -> ${panelsFilteredBySearchFilters.size}"
                            )

                            Log.i("DebugData", "textFilters -> ${appSettings.textFilters}")

                            // A panel matching several filters is appended once per matching list;
                            // for example, a panel found by both century and search appears twice
                            // here.
                            val filteredPanels = mutableListOf<Panel>()
                            filteredPanels.addAll(panelsFilteredByCenturyFilters)
                            filteredPanels.addAll(panelsFilteredByStyleFilters)
                            filteredPanels.addAll(panelsFilteredByColorFilters)
                            filteredPanels.addAll(panelsFilteredBySearchFilters)

                            // distinct keeps the first occurrence of equal panels, which removes
                            // the duplicates from the union; sorting by name afterwards makes the
                            // result independent of filter order. If textFilters is non-empty but
                            // all four lists are empty, this is an empty list.
                            val filteredPanelsFinal = filteredPanels.distinct().sortedBy { it.name }

                            Log.i("DebugData", "filteredPanels -> ${filteredPanelsFinal.size}")

                            send(
                                GetFilteredPanelsResult.Success(
                                    data = filteredPanelsFinal
                                )
                            )
                        }
                    }
                    // Updated for every non-null emission, including ones that did not rebuild, so
                    // each comparison is against the immediately preceding value.
                    _currentAppSettings = appSettings
                }
            }
        }
    }

    /**
     * Returns the repository's settings StateFlow, or null on Error so invoke can emit Error and
     * stop.
     */
    private suspend fun getAppSettings(): StateFlow<AppSettings?>? {
        return when (val stateFlowResult = _repository.getAppSettings()) {
            is RepositoryResult.Success<*> -> {
                // The Success data is cast to the expected StateFlow type; the flow itself is
                // returned, not its current value, so invoke can keep collecting it.
                stateFlowResult.data as StateFlow<AppSettings?>
            }

            is RepositoryResult.Error -> {
                null
            }
        }
    }

    /**
     * Like the other single-entity helpers, this reads the StateFlow's current value once and maps
     * a repository Error to null.
     */
    suspend fun getCentury(
        centuryId: Long,
        languageId: Long
    ): Century? {
        return when (val centuryOrRepositoryResult =
            _repository.getCentury(centuryId, languageId)) {
            is RepositoryResult.Success<*> -> {
                (centuryOrRepositoryResult.data as StateFlow<Century?>).value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

    suspend fun getStyle(styleId: Long, languageId: Long): Style? {
        return when (val styleOrRepositoryResult =
            _repository.getStyle(styleId, languageId)) {
            is RepositoryResult.Success<*> -> {
                (styleOrRepositoryResult.data as StateFlow<Style?>).value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

    suspend fun getColor(colorId: Long, languageId: Long): Color? {
        return when (val colorOrRepositoryResult =
            _repository.getColor(colorId, languageId)) {
            is RepositoryResult.Success<*> -> {
                (colorOrRepositoryResult.data as StateFlow<Color?>).value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

    /**
     * Unlike the list helpers below, Error gives null instead of an empty list, which lets invoke
     * tell failure apart from a language with no panels.
     */
    suspend fun getPanels(languageId: Long): MutableList<Panel>? {
        return when (val panelsOrRepositoryResult = _repository.getPanels(languageId)) {
            is RepositoryResult.Success<*> -> {
                (panelsOrRepositoryResult.data as StateFlow<MutableList<Panel>?>).value
            }
            is RepositoryResult.Error -> {
                null
            }
        }
    }

    /**
     * A repository Error is turned into an empty mutable list, so a failed lookup leaves the panel
     * without locations but does not abort the rebuild; the other ByPanelId helpers follow the
     * same rule.
     */
    suspend fun getPanelLocationsByPanelId(panelId: Long): MutableList<PanelLocation> {
        return when (val locationOrRepositoryResult =
            _repository.getPanelLocationsByPanelId(panelId)) {
            is RepositoryResult.Success<*> -> {
                (locationOrRepositoryResult.data as StateFlow<MutableList<PanelLocation>>).value
            }
            is RepositoryResult.Error -> {
                mutableListOf<PanelLocation>()
            }
        }
    }

    suspend fun getPanelCenturiesByPanelId(panelId: Long): MutableList<PanelCentury> {
        return when (val centuryOrRepositoryResult =
            _repository.getPanelCenturiesByPanelId(panelId)) {
            is RepositoryResult.Success<*> -> {
                (centuryOrRepositoryResult.data as StateFlow<MutableList<PanelCentury>>).value
            }
            is RepositoryResult.Error -> {
                mutableListOf<PanelCentury>()
            }
        }
    }

    suspend fun getPanelStylesByPanelId(panelId: Long): MutableList<PanelStyle> {
        return when (val styleOrRepositoryResult =
            _repository.getPanelStylesByPanelId(panelId)) {
            is RepositoryResult.Success<*> -> {
                (styleOrRepositoryResult.data as StateFlow<MutableList<PanelStyle>>).value
            }
            is RepositoryResult.Error -> {
                mutableListOf<PanelStyle>()
            }
        }
    }

    suspend fun getPanelColorsByPanelId(panelId: Long): MutableList<PanelColor> {
        return when (val colorOrRepositoryResult =
            _repository.getPanelColorsByPanelId(panelId)) {
            is RepositoryResult.Success<*> -> {
                (colorOrRepositoryResult.data as StateFlow<MutableList<PanelColor>>).value
            }
            is RepositoryResult.Error -> {
                mutableListOf<PanelColor>()
            }
        }
    }

    /**
     * The returned rows are used only for their relatedPanelId values, matched against panel ids
     * in invoke.
     */
    suspend fun getRelatedPanelsByPanelId(panelId: Long): MutableList<RelatedPanel> {
        return when (val relatedPanelOrRepositoryResult =
            _repository.getRelatedPanelsByPanelId(panelId)) {
            is RepositoryResult.Success<*> -> {
                (relatedPanelOrRepositoryResult.data as StateFlow<MutableList<RelatedPanel>>).value
            }
            is RepositoryResult.Error -> {
                mutableListOf<RelatedPanel>()
            }
        }
    }

}
