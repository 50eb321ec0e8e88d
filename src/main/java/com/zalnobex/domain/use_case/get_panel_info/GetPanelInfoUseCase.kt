/*
 * Builds a stream of detail states for one panel by joining the panel record with lookup lists and
 * link rows read from the repository. invoke first loads the app settings and the panel's
 * StateFlow, and emits Error and stops if either read fails. It then follows the panel StateFlow.
 * For each non-null value it emits Loading, reloads every lookup and link list, and emits Success
 * with an enriched copy of the panel. The private helpers turn each repository result into a plain
 * value, and a failed list read becomes an empty list.
 */
package com.zalnobex.domain.use_case.get_panel_info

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

class GetPanelInfoUseCase(
    private val _repository: Repository) {

    /**
     * Set by each invoke call and read inside its collection loop, so a second invoke on the same
     * instance replaces both values.
     */
    private lateinit var _appSettings: AppSettings
    private lateinit var _panel: StateFlow<Panel?>

    /**
     * Once the panel read succeeds, the returned flow does not complete on its own, because
     * collecting a StateFlow only ends by cancellation.
     */
    suspend operator fun invoke(panelId: Long) : Flow<GetPanelInfoResult> = channelFlow {

        val appSettings = getAppSettings()

        if (appSettings == null){
            send(GetPanelInfoResult.Error)
            return@channelFlow
        }

        _appSettings = appSettings

        // The language id is read once from the settings snapshot, so later settings changes do
        // not alter the language used by this flow.
        val panel = getPanel(panelId, _appSettings.currentLanguageId)

        if (panel == null){
            send(GetPanelInfoResult.Error)
            return@channelFlow
        }

        _panel = panel


        // collectLatest cancels the work for an older panel value when a newer one arrives, so a
        // slow pass for stale data is dropped rather than emitted late.
        _panel.collectLatest { panel ->

            if (panel == null) return@collectLatest

            send(GetPanelInfoResult.Loading)

            // Lookups are fetched by language and links by panel id. Any failed read yields an
            // empty list, so the panel still reaches Success with those fields empty or null.
            val centuries = getCenturies(_appSettings.currentLanguageId)
            val styles = getStyles(_appSettings.currentLanguageId)
            val colors = getColors(_appSettings.currentLanguageId)
            val panels = getPanels(_appSettings.currentLanguageId)

            val panelLocations = getPanelLocationsByPanelId(panel.id)
            val panelCenturies = getPanelCenturiesByPanelId(panel.id)
            val panelStyles = getPanelStylesByPanelId(panel.id)
            val panelColors = getPanelColorsByPanelId(panel.id)
            val relatedPanels = getRelatedPanelsByPanelId(panel.id)


            // Picks the first century in the lookup's order that any link row points to. For
            // example, centuries [1, 2, 3] with links to 3 and 1 give century 1, and no match
            // gives null.
            val panelCentury = centuries.firstOrNull { century ->
                panelCenturies.any { it.centuryId == century.id }
            }

            val panelStyle = styles.firstOrNull { style ->
                panelStyles.any { it.styleId == style.id }
            }

            // The order and count of the result follow the colors list, not the link rows, so two
            // links to color 5 still keep color 5 once.
            val filteredColors = colors.filter { color ->
                panelColors.any { it.colorId == color.id }
            }

            // Inside this lambda, panel is each candidate from the full list and shadows the
            // collected panel.
            val filteredPanels = panels.filter { panel ->
                relatedPanels.any { it.relatedPanelId == panel.id}
            }

            // copy keeps the collected panel's other fields and replaces only these five.
            val panelUpdated = panel.copy(
                locations = panelLocations,
                century = panelCentury,
                style = panelStyle,
                colors = filteredColors,
                relatedPanels = filteredPanels
            )

            send(GetPanelInfoResult.Success(panelUpdated))
        }
    }

    /**
     * Returns the settings value at call time, not a live stream. A repository error becomes null,
     * which invoke reports as Error.
     */
    private suspend fun getAppSettings(): AppSettings? {
        return when (val response = _repository.getAppSettings()){
            is RepositoryResult.Error -> null
            is RepositoryResult.Success -> response.data.value
        }
    }

    /**
     * Unlike the list helpers, this keeps the StateFlow itself so invoke can react to later panel
     * changes.
     */
    private suspend fun getPanel(panelId: Long, languageId: Long): StateFlow<Panel?>? {
        return when (val response = _repository.getPanel(panelId, languageId)){
            is RepositoryResult.Error -> null
            is RepositoryResult.Success -> response.data
        }
    }

    /**
     * Each list helper takes a one-time snapshot of the repository's StateFlow value and maps an
     * error to an empty list.
     */
    private suspend fun getCenturies(
        languageId: Long
    ): List<Century> {
        return when (val response = _repository.getCenturies(languageId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getStyles(
        languageId: Long
    ): List<Style> {
        return when (val response = _repository.getStyles(languageId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getColors(
        languageId: Long
    ): List<Color> {
        return when (val response = _repository.getColors(languageId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getPanels(
        languageId: Long
    ): List<Panel> {
        return when (val response = _repository.getPanels(languageId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getPanelLocationsByPanelId(
        panelId: Long
    ): List<PanelLocation> {
        return when (val response = _repository.getPanelLocationsByPanelId(panelId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getPanelCenturiesByPanelId(
        panelId: Long
    ): List<PanelCentury> {
        return when (val response = _repository.getPanelCenturiesByPanelId(panelId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getPanelStylesByPanelId(
        panelId: Long
    ): List<PanelStyle> {
        return when (val response = _repository.getPanelStylesByPanelId(panelId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getPanelColorsByPanelId(
        panelId: Long
    ): List<PanelColor> {
        return when (val response = _repository.getPanelColorsByPanelId(panelId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }

    private suspend fun getRelatedPanelsByPanelId(
        panelId: Long
    ): List<RelatedPanel> {
        return when (val response = _repository.getRelatedPanelsByPanelId(panelId)){
            is RepositoryResult.Error -> emptyList()
            is RepositoryResult.Success -> response.data.value
        }
    }
}
