/*
 * Builds a fully populated panel for the panel selected in the app settings and streams it as
 * Loading, Success or Error results. invoke gets the settings StateFlow from the repository and
 * reacts to each settings value. When the selected panel id differs from the last one built, it
 * fetches the base panel, the language's catalogues of centuries, styles, colors and panels, and
 * the panel's link rows. It then joins these in memory into a copy of the panel. The last built id
 * and the settings flow are mutable fields shared by every call of invoke.
 */
package com.zalnobex.domain.use_case.get_current_panel_info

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

class GetCurrentPanelInfoUseCase(
    private val _repository: Repository,
) {
    /**
     * -1 means no panel has been built yet; invoke resets it so the first settings value triggers
     * a build, unless the selected id is itself -1.
     */
    private var _currentPanelId: Long = -1
    /**
     * lateinit, assigned in invoke before collecting starts; reading it earlier throws.
     */
    private lateinit var _appSettings: StateFlow<AppSettings?>

    /**
     * channelFlow is used because collectLatest runs its block in a separate coroutine, where a
     * plain flow's emit would break flow context rules.
     */
    suspend operator fun invoke(): Flow<GetCurrentPanelInfoResult> = channelFlow {
        // If the settings cannot be read, a single Error is sent and the flow completes.
        val appSettings = getAppSettings() ?: run {
            send(GetCurrentPanelInfoResult.Error)
            return@channelFlow
        }

        _appSettings = appSettings
        _currentPanelId = -1
        // collectLatest cancels an unfinished build when new settings arrive. The id is recorded
        // only after a full build, so a cancelled build is redone. A settings change that keeps
        // the same panel id, such as a language change alone, emits nothing.
        _appSettings.collectLatest { appSettings ->
            appSettings?.let {
                if (it.currentPanelId != _currentPanelId) {
                    // A missing panel sends Error without Loading and leaves the recorded id
                    // unchanged, so the same id is tried again on the next settings value.
                    val panel = getPanel(it.currentPanelId, it.currentLanguageId) ?: run {
                        send(GetCurrentPanelInfoResult.Error)
                        return@collectLatest
                    }

                    send(GetCurrentPanelInfoResult.Loading)

                    val allCenturies = getCenturies(it.currentLanguageId)
                    val allStyles = getStyles(it.currentLanguageId)
                    val allColors = getColors(it.currentLanguageId)
                    val allPanels = getPanels(it.currentLanguageId)

                    val panelLocations = getPanelLocationsByPanelId(panel.id)
                    val panelCenturies = getPanelCenturiesByPanelId(panel.id)
                    val panelStyles = getPanelStylesByPanelId(panel.id)
                    val panelColors = getPanelColorsByPanelId(panel.id)
                    val relatedPanels = getRelatedPanelsByPanelId(panel.id)

                    // Takes the first century in catalogue order that the panel links to. If the
                    // links name 3 and 5 and the catalogue lists 5 first, 5 is chosen; the result
                    // is null when nothing matches.
                    val currentCentury = allCenturies.find { centuryItem ->
                        panelCenturies.any { panelCenturyItem -> panelCenturyItem.centuryId == centuryItem.id }
                    }

                    val currentStyle = allStyles.find { styleItem ->
                        panelStyles.any { panelStyleItem -> panelStyleItem.styleId == styleItem.id }
                    }

                    // Keeps every linked color in catalogue order; each catalogue item scans the
                    // whole link list.
                    val currentColors = allColors.filter { colorItem ->
                        panelColors.any { panelColorItem -> panelColorItem.colorId == colorItem.id }
                    }

                    // Related panels come from the same language's panel list, so a related id
                    // missing from that list is dropped.
                    val currentRelatedPanels = allPanels.filter { panelItem ->
                        relatedPanels.any { relatedPanelItem -> relatedPanelItem.relatedPanelId == panelItem.id }
                    }

                    val currentPanel = panel.copy(
                        locations = panelLocations,
                        century = currentCentury,
                        style = currentStyle,
                        colors = currentColors,
                        relatedPanels = currentRelatedPanels
                    )

                    _currentPanelId = it.currentPanelId
                    send(GetCurrentPanelInfoResult.Success(currentPanel))
                }
            }
        }
    }

    private suspend fun getAppSettings(): StateFlow<AppSettings?>? {
        return when (val appSettings = _repository.getAppSettings()) {
            is RepositoryResult.Success -> appSettings.data
            is RepositoryResult.Error -> null
        }
    }

    /**
     * Takes a one-time snapshot of the returned flow's value, so later changes to that panel are
     * not seen here.
     */
    private suspend fun getPanel(panelId: Long, languageId: Long): Panel? {
        return when (val panel = _repository.getPanel(panelId, languageId)) {
            is RepositoryResult.Success -> panel.data.value
            is RepositoryResult.Error -> null
        }
    }

    /**
     * This getter and the ones below share one pattern: a snapshot of the current value on success
     * and an empty list on error. A failed lookup therefore yields a panel with missing data
     * rather than an Error.
     */
    private suspend fun getCenturies(languageId: Long): List<Century> {
        return when (val centuries = _repository.getCenturies(languageId)) {
            is RepositoryResult.Success -> centuries.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getStyles(languageId: Long): List<Style> {
        return when (val styles = _repository.getStyles(languageId)) {
            is RepositoryResult.Success -> styles.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getColors(languageId: Long): List<Color> {
        return when (val colors = _repository.getColors(languageId)) {
            is RepositoryResult.Success -> colors.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getPanels(languageId: Long): List<Panel> {
        return when (val panels = _repository.getPanels(languageId)) {
            is RepositoryResult.Success -> panels.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getPanelLocationsByPanelId(panelId: Long): List<PanelLocation> {
        return when (val panelLocations = _repository.getPanelLocationsByPanelId(panelId)) {
            is RepositoryResult.Success -> panelLocations.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getPanelCenturiesByPanelId(panelId: Long): List<PanelCentury> {
        return when (val panelCenturies = _repository.getPanelCenturiesByPanelId(panelId)) {
            is RepositoryResult.Success -> panelCenturies.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getPanelStylesByPanelId(panelId: Long): List<PanelStyle> {
        return when (val panelStyles = _repository.getPanelStylesByPanelId(panelId)) {
            is RepositoryResult.Success -> panelStyles.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getPanelColorsByPanelId(panelId: Long): List<PanelColor> {
        return when (val panelColors = _repository.getPanelColorsByPanelId(panelId)) {
            is RepositoryResult.Success -> panelColors.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }

    private suspend fun getRelatedPanelsByPanelId(panelId: Long): List<RelatedPanel> {
        return when (val relatedPanels = _repository.getRelatedPanelsByPanelId(panelId)) {
            is RepositoryResult.Success -> relatedPanels.data.value
            is RepositoryResult.Error -> mutableListOf()
        }
    }
}
