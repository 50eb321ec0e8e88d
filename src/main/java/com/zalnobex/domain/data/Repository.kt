/*
 * Declares the domain contract for every stored and remote data set: languages, app settings,
 * centuries, colors, styles, panels, the records linking panels to related panels, locations,
 * colors, centuries and styles, and remote loads of tiles, panels, images and an update time. Each
 * method is a suspend function, so it must be called from a coroutine, and its outcome comes
 * wrapped in RepositoryResult. Reads give back StateFlow values that can be observed over time,
 * while writes report a Boolean. Catalogue entities come in overload pairs, with and without a
 * languageId.
 */
package com.zalnobex.domain.data

import com.zalnobex.domain.model.AppSettings
import com.zalnobex.domain.model.Century
import com.zalnobex.domain.model.Color
import com.zalnobex.domain.model.Language
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.model.PanelCentury
import com.zalnobex.domain.model.PanelColor
import com.zalnobex.domain.model.PanelLocation
import com.zalnobex.domain.model.PanelStyle
import com.zalnobex.domain.model.RelatedPanel
import com.zalnobex.domain.model.RemotePanel
import com.zalnobex.domain.model.RemoteTile
import com.zalnobex.domain.model.Style
import java.io.InputStream
import kotlinx.coroutines.flow.StateFlow

/**
 * Callers depend only on this interface, so every read, write and remote load goes through one
 * type whatever store backs it.
 */
interface Repository {

    /**
     * Failure categories the repository defines; model errors are split by operation (create,
     * update, create-or-update, delete, load), so a failure names which kind of step went wrong.
     */
    enum class Error {
        UNKNOWN_ERROR,
        EMPTY_DATA_ERROR,
        BAD_REQUEST_ERROR,
        WRONG_PARAMETER_SPECIFICATION_ERROR,
        NETWORK_CONNECTION_ERROR,
        PARSE_DATA_ERROR,
        CREATING_MODEL_ERROR,
        UPDATING_MODEL_ERROR,
        CREATING_OR_UPDATING_MODEL_ERROR,
        DELETING_MODEL_ERROR,
        LOADING_MODEL_ERROR,
    }

    /**
     * A StateFlow always holds a current value that each new collector receives first; the list
     * itself is non-null, so having no languages shows up as an empty list.
     */
    suspend fun getLanguages(): RepositoryResult<StateFlow<List<Language>>>

    /**
     * The element type is nullable, so an id with no matching language can appear as a null value
     * in the flow.
     */
    suspend fun getLanguage(
        languageId: Long
    ): RepositoryResult<StateFlow<Language?>>

    /**
     * Writes return a Boolean inside the wrapper, so a caller has to check both the wrapper and
     * the flag.
     */
    suspend fun saveLanguage(
        language: Language
    ): RepositoryResult<Boolean>

    suspend fun deleteLanguage(
        language: Language
    ): RepositoryResult<Boolean>

    /**
     * Batch form of saveLanguage; the whole list is handed over in one call.
     */
    suspend fun saveLanguages(
        languages: List<Language>
    ): RepositoryResult<Boolean>

    suspend fun deleteLanguages(
        languages: List<Language>
    ): RepositoryResult<Boolean>

    /**
     * Deletes by key alone, for callers that hold only the id and not a full Language.
     */
    suspend fun deleteLanguageById(
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Unlike the initialize methods for centuries, colors, styles and panels, this one takes no
     * languageId.
     */
    suspend fun initializeLanguages(): RepositoryResult<Boolean>

    /**
     * Settings are one nullable value, not a list, so the flow can hold null when none are
     * present.
     */
    suspend fun getAppSettings(): RepositoryResult<StateFlow<AppSettings?>>

    suspend fun saveAppSettings(
        appSettings: AppSettings
    ): RepositoryResult<Boolean>

    /**
     * First of an overload pair: this form takes no language, the next is scoped to a languageId;
     * the same pairing repeats for every get, save and delete of centuries, colors, styles and
     * panels below.
     */
    suspend fun getCenturies(): RepositoryResult<StateFlow<List<Century>>>

    suspend fun getCenturies(
        languageId: Long
    ): RepositoryResult<StateFlow<List<Century>>>

    suspend fun getCentury(
        centuryId: Long
    ): RepositoryResult<StateFlow<Century?>>

    /**
     * Both ids are needed to select one century within one language.
     */
    suspend fun getCentury(
        centuryId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Century?>>

    suspend fun saveCenturies(
        centuries: List<Century>
    ): RepositoryResult<Boolean>

    /**
     * Saves the list under the given language, the same scoping the languageId read overloads use.
     */
    suspend fun saveCenturies(
        centuries: List<Century>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun saveCentury(
        century: Century
    ): RepositoryResult<Boolean>

    suspend fun saveCentury(
        century: Century,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteCenturies(
        centuries: List<Century>
    ): RepositoryResult<Boolean>

    suspend fun deleteCenturies(
        centuries: List<Century>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteCentury(
        century: Century
    ): RepositoryResult<Boolean>

    suspend fun deleteCentury(
        century: Century,
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Id-only deletes mirror the object deletes, with and without a language scope.
     */
    suspend fun deleteCenturyById(
        centuryId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteCenturyById(
        centuryId: Long,
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Sets up centuries for one language; only a Boolean comes back, so the created records must
     * be read again through getCenturies.
     */
    suspend fun initializeCenturies(
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Colors repeat the century method set exactly: plain and language-scoped list and single
     * reads, batch and single saves and deletes, id deletes and an initialize.
     */
    suspend fun getColors(): RepositoryResult<StateFlow<List<Color>>>

    suspend fun getColors(
        languageId: Long
    ): RepositoryResult<StateFlow<List<Color>>>

    suspend fun getColor(
        colorId: Long
    ): RepositoryResult<StateFlow<Color?>>

    suspend fun getColor(
        colorId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Color?>>

    suspend fun saveColors(
        colors: List<Color>
    ): RepositoryResult<Boolean>

    suspend fun saveColors(
        colors: List<Color>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun saveColor(
        color: Color
    ): RepositoryResult<Boolean>

    suspend fun saveColor(
        color: Color,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteColors(
        colors: List<Color>
    ): RepositoryResult<Boolean>

    suspend fun deleteColors(
        colors: List<Color>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteColor(
        color: Color
    ): RepositoryResult<Boolean>

    suspend fun deleteColor(
        color: Color,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteColorById(
        colorId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteColorById(
        colorId: Long,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun initializeColors(
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Styles follow the same method set as centuries and colors.
     */
    suspend fun getStyles(): RepositoryResult<StateFlow<List<Style>>>

    suspend fun getStyles(
        languageId: Long
    ): RepositoryResult<StateFlow<List<Style>>>

    suspend fun getStyle(
        styleId: Long
    ): RepositoryResult<StateFlow<Style?>>

    suspend fun getStyle(
        styleId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Style?>>

    suspend fun saveStyles(
        styles: List<Style>
    ): RepositoryResult<Boolean>

    suspend fun saveStyles(
        styles: List<Style>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun saveStyle(
        style: Style
    ): RepositoryResult<Boolean>

    suspend fun saveStyle(
        style: Style,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteStyles(
        styles: List<Style>
    ): RepositoryResult<Boolean>

    suspend fun deleteStyles(
        styles: List<Style>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteStyle(
        style: Style
    ): RepositoryResult<Boolean>

    suspend fun deleteStyle(
        style: Style,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteStyleById(
        styleId: Long
    ): RepositoryResult<Boolean>

    suspend fun deleteStyleById(
        styleId: Long,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun initializeStyles(
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Panels follow the same method set as well, with an initialize per language.
     */
    suspend fun getPanels(): RepositoryResult<StateFlow<List<Panel>>>

    suspend fun getPanels(
        languageId: Long
    ): RepositoryResult<StateFlow<List<Panel>>>

    suspend fun getPanel(
        panelId: Long
    ): RepositoryResult<StateFlow<Panel?>>

    suspend fun getPanel(
        panelId: Long,
        languageId: Long
    ): RepositoryResult<StateFlow<Panel?>>

    suspend fun savePanels(
        panels: List<Panel>
    ): RepositoryResult<Boolean>

    suspend fun savePanels(
        panels: List<Panel>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun savePanel(
        panel: Panel
    ): RepositoryResult<Boolean>

    suspend fun savePanel(
        panel: Panel,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deletePanels(
        panels: List<Panel>
    ): RepositoryResult<Boolean>

    suspend fun deletePanels(
        panels: List<Panel>,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deletePanel(
        panel: Panel
    ): RepositoryResult<Boolean>

    suspend fun deletePanel(
        panel: Panel,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun deletePanelById(
        panelId: Long
    ): RepositoryResult<Boolean>

    suspend fun deletePanelById(
        panelId: Long,
        languageId: Long
    ): RepositoryResult<Boolean>

    suspend fun initializePanels(
        languageId: Long
    ): RepositoryResult<Boolean>

    /**
     * Related panels, and the location, color, century and style link records below, have no
     * language overloads; they are read by their own id or by the owning panelId.
     */
    suspend fun getRelatedPanels(): RepositoryResult<StateFlow<List<RelatedPanel>>>

    suspend fun getRelatedPanel(
        relatedPanelId: Long
    ): RepositoryResult<StateFlow<RelatedPanel?>>

    /**
     * Returns every related-panel record for one panelId as an observable list.
     */
    suspend fun getRelatedPanelsByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<RelatedPanel>>>

    suspend fun saveRelatedPanels(
        relatedPanels: List<RelatedPanel>
    ): RepositoryResult<Boolean>

    suspend fun saveRelatedPanel(
        relatedPanel: RelatedPanel
    ): RepositoryResult<Boolean>

    suspend fun deleteRelatedPanels(
        relatedPanels: List<RelatedPanel>
    ): RepositoryResult<Boolean>

    suspend fun deleteRelatedPanel(
        relatedPanel: RelatedPanel
    ): RepositoryResult<Boolean>

    suspend fun deleteRelatedPanelById(
        relatedPanelId: Long
    ): RepositoryResult<Boolean>

    /**
     * Panel locations follow the related-panel pattern: full list, by own id, by panelId, then
     * batch and single saves and deletes.
     */
    suspend fun getPanelLocations(): RepositoryResult<StateFlow<List<PanelLocation>>>

    suspend fun getPanelLocation(
        panelLocationId: Long
    ): RepositoryResult<StateFlow<PanelLocation?>>

    suspend fun getPanelLocationsByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<PanelLocation>>>

    suspend fun savePanelLocations(
        panelLocations: List<PanelLocation>
    ): RepositoryResult<Boolean>

    suspend fun savePanelLocation(
        panelLocation: PanelLocation
    ): RepositoryResult<Boolean>

    suspend fun deletePanelLocations(
        panelLocations: List<PanelLocation>
    ): RepositoryResult<Boolean>

    suspend fun deletePanelLocation(
        panelLocation: PanelLocation
    ): RepositoryResult<Boolean>

    suspend fun deletePanelLocationById(
        panelLocationId: Long
    ): RepositoryResult<Boolean>

    /**
     * Panel colors use the same get, save and delete set, keyed by panelColorId or panelId.
     */
    suspend fun getPanelColors(): RepositoryResult<StateFlow<List<PanelColor>>>

    suspend fun getPanelColor(
        panelColorId: Long
    ): RepositoryResult<StateFlow<PanelColor?>>

    suspend fun getPanelColorsByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<PanelColor>>>

    suspend fun savePanelColors(
        panelColors: List<PanelColor>
    ): RepositoryResult<Boolean>

    suspend fun savePanelColor(
        panelColor: PanelColor
    ): RepositoryResult<Boolean>

    suspend fun deletePanelColors(
        panelColors: List<PanelColor>
    ): RepositoryResult<Boolean>

    suspend fun deletePanelColor(
        panelColor: PanelColor
    ): RepositoryResult<Boolean>

    suspend fun deletePanelColorById(
        panelColorId: Long
    ): RepositoryResult<Boolean>

    /**
     * Panel centuries use the same set, keyed by panelCenturyId or panelId.
     */
    suspend fun getPanelCenturies(): RepositoryResult<StateFlow<List<PanelCentury>>>

    suspend fun getPanelCentury(
        panelCenturyId: Long
    ): RepositoryResult<StateFlow<PanelCentury?>>

    suspend fun getPanelCenturiesByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<PanelCentury>>>

    suspend fun savePanelCenturies(
        panelCenturies: List<PanelCentury>
    ): RepositoryResult<Boolean>

    suspend fun savePanelCentury(
        panelCentury: PanelCentury
    ): RepositoryResult<Boolean>

    suspend fun deletePanelCenturies(
        panelCenturies: List<PanelCentury>
    ): RepositoryResult<Boolean>

    suspend fun deletePanelCentury(
        panelCentury: PanelCentury
    ): RepositoryResult<Boolean>

    suspend fun deletePanelCenturyById(
        panelCenturyId: Long
    ): RepositoryResult<Boolean>

    /**
     * Panel styles use the same set, keyed by panelStyleId or panelId.
     */
    suspend fun getPanelStyles(): RepositoryResult<StateFlow<List<PanelStyle>>>

    suspend fun getPanelStyle(
        panelStyleId: Long
    ): RepositoryResult<StateFlow<PanelStyle?>>

    suspend fun getPanelStylesByPanelId(
        panelId: Long
    ): RepositoryResult<StateFlow<List<PanelStyle>>>

    suspend fun savePanelStyles(
        panelStyles: List<PanelStyle>
    ): RepositoryResult<Boolean>

    suspend fun savePanelStyle(
        panelStyle: PanelStyle
    ): RepositoryResult<Boolean>

    suspend fun deletePanelStyles(
        panelStyles: List<PanelStyle>
    ): RepositoryResult<Boolean>

    suspend fun deletePanelStyle(
        panelStyle: PanelStyle
    ): RepositoryResult<Boolean>

    suspend fun deletePanelStyleById(
        panelStyleId: Long
    ): RepositoryResult<Boolean>

    /**
     * The remote update time comes back as a String, not a parsed date, so any parsing or
     * comparison is left to the caller.
     */
    suspend fun loadLatestUpdateTime(): RepositoryResult<String>

    /**
     * The stream is nullable, so a successful result can still carry null; a non-null InputStream
     * is the caller's to read and close.
     */
    suspend fun loadTileImage(
        filename: String
    ): RepositoryResult<InputStream?>

    /**
     * Same contract as loadTileImage, for panel image files.
     */
    suspend fun loadPanelImage(
        filename: String
    ): RepositoryResult<InputStream?>

    /**
     * Takes both the numeric languageId and its languageCode, and returns remote tiles as a plain
     * list rather than a StateFlow, so the result is one snapshot with no later updates.
     */
    suspend fun loadTiles(
        languageId: Long,
        languageCode: String
    ): RepositoryResult<List<RemoteTile>>

    /**
     * Same contract as loadTiles, returning remote panel models for that language.
     */
    suspend fun loadPanels(
        languageId: Long,
        languageCode: String
    ): RepositoryResult<List<RemotePanel>>

}
