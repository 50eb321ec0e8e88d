/*
 * Declares the in-memory store that RepositoryImpl reads through, grouped by entity. Most groups
 * share one shape: save and delete for lists, single items and ids, and getters that return
 * StateFlow. Languages, panels, styles, colors and centuries also get a clear method and a loaded
 * flag, and all of these except languages add per-language overloads taking languageId.
 * RepositoryImpl drives the flags: it calls clearXCache, saves the fetched items, then calls
 * setXLoaded(true), and treats a false isXLoaded as a reason to reload. The panel-linked groups
 * have no flag of their own; RepositoryImpl gates them with isPanelsLoaded().
 */
package com.zalnobex.azulejar.data.cache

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
import com.zalnobex.domain.model.Style
import kotlinx.coroutines.flow.StateFlow

interface Cache {

    // LANGUAGES

    fun saveLanguages(languages: List<Language>)
    fun saveLanguage(language: Language)

    /**
     * getLanguage returns a nullable flow; RepositoryImpl passes it on unchanged for any id,
     * including ids the cache does not hold.
     */
    fun getLanguages(): StateFlow<List<Language>>
    fun getLanguage(languageId: Long): StateFlow<Language?>

    fun deleteLanguages(languages: List<Language>)
    fun deleteLanguage(language: Language)
    fun deleteLanguageById(languageId: Long)

    /**
     * RepositoryImpl calls clearLanguagesCache before every reload and setLanguagesLoaded(true)
     * only after a successful fetch. A false isLanguagesLoaded makes the next read go to the data
     * source.
     */
    fun clearLanguagesCache()
    fun setLanguagesLoaded(loaded: Boolean)
    fun isLanguagesLoaded(): Boolean


    // PANELS

    fun savePanels(panels: List<Panel>)
    /**
     * Overloads taking languageId are paired in RepositoryImpl with the per-language flag and
     * loader; the overloads without it are paired with the language-free flag and loader.
     */
    fun savePanels(panels: List<Panel>, languageId: Long)
    fun savePanel(panel: Panel)
    fun savePanel(panel: Panel, languageId: Long)
    fun getPanels(): StateFlow<List<Panel>>
    fun getPanels(languageId: Long): StateFlow<List<Panel>>
    fun getPanel(panelId: Long): StateFlow<Panel?>
    fun getPanel(panelId: Long, languageId: Long): StateFlow<Panel?>
    fun deletePanels(panels: List<Panel>)
    fun deletePanels(panels: List<Panel>, languageId: Long)
    fun deletePanel(panel: Panel)
    fun deletePanel(panel: Panel, languageId: Long)
    fun deletePanelById(panelId: Long)
    fun deletePanelById(panelId: Long, languageId: Long)
    /**
     * RepositoryImpl calls clearPanelsCache() before its language-free panel load, which also
     * refills the panel centuries, colors, styles, locations and related panels below.
     */
    fun clearPanelsCache()
    fun clearPanelsCache(languageId: Long)
    /**
     * The language-free panels flag is also what RepositoryImpl checks before reading or deleting
     * any panel-linked entry.
     */
    fun setPanelsLoaded(loaded: Boolean)
    fun setPanelsLoaded(loaded: Boolean, languageId: Long)
    fun isPanelsLoaded(): Boolean
    fun isPanelsLoaded(languageId: Long): Boolean


    // STYLES

    fun saveStyles(styles: List<Style>)
    /**
     * Per-language style overloads; RepositoryImpl sets the matching per-language flag only after
     * saving a successful fetch.
     */
    fun saveStyles(styles: List<Style>, languageId: Long)
    fun saveStyle(style: Style)
    fun saveStyle(style: Style, languageId: Long)
    fun getStyles(): StateFlow<List<Style>>
    fun getStyles(languageId: Long): StateFlow<List<Style>>
    fun getStyle(styleId: Long): StateFlow<Style?>
    fun getStyle(styleId: Long, languageId: Long): StateFlow<Style?>
    fun deleteStyles(styles: List<Style>)
    fun deleteStyles(styles: List<Style>, languageId: Long)
    fun deleteStyle(style: Style)
    fun deleteStyle(style: Style, languageId: Long)
    fun deleteStyleById(styleId: Long)
    fun deleteStyleById(styleId: Long, languageId: Long)
    /**
     * Both clear overloads run in RepositoryImpl right before the matching fetch, so a failed
     * fetch leaves that part of the cache empty.
     */
    fun clearStylesCache()
    fun clearStylesCache(languageId: Long)
    fun setStylesLoaded(loaded: Boolean)
    fun setStylesLoaded(loaded: Boolean, languageId: Long)
    fun isStylesLoaded(): Boolean
    fun isStylesLoaded(languageId: Long): Boolean


    // COLORS

    fun saveColors(colors: List<Color>)
    /**
     * Per-language color overloads, paired with setColorsLoaded(loaded, languageId) and
     * isColorsLoaded(languageId).
     */
    fun saveColors(colors: List<Color>, languageId: Long)
    fun saveColor(color: Color)
    fun saveColor(color: Color, languageId: Long)
    fun getColors(): StateFlow<List<Color>>
    fun getColors(languageId: Long): StateFlow<List<Color>>
    fun getColor(colorId: Long): StateFlow<Color?>
    fun getColor(colorId: Long, languageId: Long): StateFlow<Color?>
    fun deleteColors(colors: List<Color>)
    fun deleteColors(colors: List<Color>, languageId: Long)
    fun deleteColor(color: Color)
    fun deleteColor(color: Color, languageId: Long)
    fun deleteColorById(colorId: Long)
    fun deleteColorById(colorId: Long, languageId: Long)
    /**
     * Called before each color reload; the loaded flag is set afterwards only if the fetch
     * succeeds.
     */
    fun clearColorsCache()
    fun clearColorsCache(languageId: Long)
    fun setColorsLoaded(loaded: Boolean)
    fun setColorsLoaded(loaded: Boolean, languageId: Long)
    fun isColorsLoaded(): Boolean
    fun isColorsLoaded(languageId: Long): Boolean



    // CENTURIES

    fun saveCenturies(centuries: List<Century>)
    /**
     * Century overloads follow the same split into language-free and per-language variants as
     * styles and colors.
     */
    fun saveCenturies(centuries: List<Century>, languageId: Long)
    fun saveCentury(century: Century)
    fun saveCentury(century: Century, languageId: Long)
    fun getCenturies(): StateFlow<List<Century>>
    fun getCenturies(languageId: Long): StateFlow<List<Century>>
    fun getCentury(centuryId: Long): StateFlow<Century?>
    fun getCentury(centuryId: Long, languageId: Long): StateFlow<Century?>
    fun deleteCenturies(centuries: List<Century>)
    fun deleteCenturies(centuries: List<Century>, languageId: Long)
    fun deleteCentury(century: Century)
    fun deleteCentury(century: Century, languageId: Long)
    fun deleteCenturyById(centuryId: Long)
    fun deleteCenturyById(centuryId: Long, languageId: Long)
    /**
     * RepositoryImpl clears before every century reload and sets the matching flag only on
     * success.
     */
    fun clearCenturiesCache()
    fun clearCenturiesCache(languageId: Long)
    fun setCenturiesLoaded(loaded: Boolean)
    fun setCenturiesLoaded(loaded: Boolean, languageId: Long)
    fun isCenturiesLoaded(): Boolean
    fun isCenturiesLoaded(languageId: Long): Boolean



    // PANEL CENTURIES

    fun savePanelCenturies(panelCenturies: List<PanelCentury>)
    /**
     * No loaded flag here: RepositoryImpl fills this group inside its language-free panel load and
     * reads it only after isPanelsLoaded() is true.
     */
    fun savePanelCentury(panelCentury: PanelCentury)
    fun getPanelCenturies(): StateFlow<List<PanelCentury>>
    fun getPanelCenturiesByPanelId(panelId: Long): StateFlow<List<PanelCentury>>
    fun getPanelCentury(panelCenturyId: Long): StateFlow<PanelCentury?>
    fun deletePanelCenturies(panelCenturies: List<PanelCentury>)
    fun deletePanelCenturiesByPanelId(panelId: Long)
    fun deletePanelCentury(panelCentury: PanelCentury)
    fun deletePanelCenturyById(panelCenturyId: Long)



    // PANEL COLORS

    fun savePanelColors(panelColors: List<PanelColor>)
    /**
     * Panel colors are likewise filled by the panel load and gated by the panels flag.
     */
    fun savePanelColor(panelColor: PanelColor)
    fun getPanelColors(): StateFlow<List<PanelColor>>
    fun getPanelColorsByPanelId(panelId: Long): StateFlow<List<PanelColor>>
    fun getPanelColor(panelColorId: Long): StateFlow<PanelColor?>
    fun deletePanelColors(panelColors: List<PanelColor>)
    fun deletePanelColorsByPanelId(panelId: Long)
    fun deletePanelColor(panelColor: PanelColor)
    fun deletePanelColorById(panelColorId: Long)



    // PANEL STYLES

    fun savePanelStyles(panelStyles: List<PanelStyle>)
    /**
     * Panel styles are filled by the panel load and have no flag of their own.
     */
    fun savePanelStyle(panelStyle: PanelStyle)
    fun getPanelStyles(): StateFlow<List<PanelStyle>>
    fun getPanelStylesByPanelId(panelId: Long): StateFlow<List<PanelStyle>>
    fun getPanelStyle(panelStyleId: Long): StateFlow<PanelStyle?>
    fun deletePanelStyles(panelStyles: List<PanelStyle>)
    fun deletePanelStylesByPanelId(panelId: Long)
    fun deletePanelStyle(panelStyle: PanelStyle)
    fun deletePanelStyleById(panelStyleId: Long)



    // PANEL LOCATIONS

    fun savePanelLocations(panelLocations: List<PanelLocation>)
    /**
     * Panel locations are filled by the panel load; RepositoryImpl gates their deletes with
     * isPanelsLoaded().
     */
    fun savePanelLocation(panelLocation: PanelLocation)
    fun getPanelLocations(): StateFlow<List<PanelLocation>>
    fun getPanelLocationsByPanelId(panelId: Long): StateFlow<List<PanelLocation>>
    fun getPanelLocation(panelLocationId: Long): StateFlow<PanelLocation?>
    fun deletePanelLocations(panelLocations: List<PanelLocation>)
    fun deletePanelLocationsByPanelId(panelId: Long)
    fun deletePanelLocation(panelLocation: PanelLocation)
    fun deletePanelLocationById(panelLocationId: Long)



    // RELATED PANELS

    fun saveRelatedPanels(relatedPanels: List<RelatedPanel>)
    /**
     * Related panels are the last list filled by the panel load, and they too are gated by the
     * panels flag.
     */
    fun saveRelatedPanel(relatedPanel: RelatedPanel)
    fun getRelatedPanels(): StateFlow<List<RelatedPanel>>
    fun getRelatedPanelsByPanelId(panelId: Long): StateFlow<List<RelatedPanel>>
    fun getRelatedPanel(relatedPanelId: Long): StateFlow<RelatedPanel?>
    fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>)
    fun deleteRelatedPanelsByPanelId(panelId: Long)
    fun deleteRelatedPanel(relatedPanel: RelatedPanel)
    fun deleteRelatedPanelById(relatedPanelId: Long)



    // APP SETTINGS

    fun saveAppSettings(appSettings: AppSettings)
    /**
     * RepositoryImpl returns this nullable flow only after isAppSettingsLoaded() is true.
     */
    fun getAppSettings(): StateFlow<AppSettings?>
    fun clearAppSettingsCache()

    /**
     * The flag is separate from saveAppSettings. RepositoryImpl's own saveAppSettings writes the
     * value without setting the flag, so the next getAppSettings still loads from the data source.
     */
    fun setAppSettingsLoaded(loaded: Boolean)
    fun isAppSettingsLoaded(): Boolean
}
