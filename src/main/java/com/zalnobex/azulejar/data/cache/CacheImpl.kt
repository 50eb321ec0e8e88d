/*
 * Keeps the app's reference data in memory: settings, languages, centuries, styles, colors, panels
 * and the panel link records (locations, centuries, styles, colors, related panels). Each kind has
 * one global sub-cache, and centuries, styles, colors and panels also have a sub-cache per
 * language id. Those per-language sub-caches exist only after saveLanguages or saveLanguage has
 * run for that id. A save with a language id writes to that language's sub-cache, if present, and
 * always to the global one. A delete without a language id removes from the global sub-cache and
 * then repeats the delete for every known language id. Each kind also has a "loaded" flag, global
 * or per language, that only the set and clear methods change; saving data never sets it.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Adds no logic of its own beyond routing: reads are passed to the sub-caches and come back as
 * StateFlow, so callers observe whatever the chosen sub-cache exposes.
 */
internal class CacheImpl : Cache {

    /**
     * The settings data and its loaded flag are separate. clearAppSettingsCache resets both, but
     * saveAppSettings leaves the flag alone, so the loader must call setAppSettingsLoaded itself.
     */
    private val _appSettingsCache = AppSettingsCache()
    private var _isAppSettingsLoaded = false

    /**
     * Global list of languages. Its saves and deletes also drive creation and clearing of the
     * per-language sub-caches declared below.
     */
    private val _languagesCache = LanguagesCache()
    private var _isLanguagesLoaded = false

    private val _centuriesCache = CenturiesCache()
    /**
     * Language id to that language's centuries. Entries are added only by saveLanguages and
     * saveLanguage. No method here removes a key; the delete and clear methods only empty the
     * value.
     */
    private val _centuriesByLanguageId = mutableMapOf<Long, CenturiesCache>()
    private var _isCenturiesLoaded = false
    /**
     * Per-language loaded flags. A language with no entry reads as not loaded (see
     * isCenturiesLoaded(languageId)). A key can appear here without a matching sub-cache in the
     * map above.
     */
    private val _isCenturiesLoadedByLanguageId = mutableMapOf<Long, Boolean>()

    private val _stylesCache = StylesCache()
    /**
     * Same layout as the centuries maps: keys come only from language saves, and the values are
     * emptied but never removed.
     */
    private val _stylesByLanguageId = mutableMapOf<Long, StylesCache>()
    private var _isStylesLoaded = false
    private val _isStylesLoadedByLanguageId = mutableMapOf<Long, Boolean>()

    private val _colorsCache = ColorsCache()
    /**
     * Same layout as the centuries maps, for colors.
     */
    private val _colorsByLanguageId = mutableMapOf<Long, ColorsCache>()
    private var _isColorsLoaded = false
    private val _isColorsLoadedByLanguageId = mutableMapOf<Long, Boolean>()

    private val _panelsCache = PanelsCache()
    /**
     * Per-language panel sub-caches. Deleting a panel in one of them also removes that language's
     * link records for the panel (see deletePanel(panel, languageId)).
     */
    private val _panelsByLanguageId = mutableMapOf<Long, PanelsCache>()
    private var _isPanelsLoaded = false
    private val _isPanelsLoadedByLanguageId = mutableMapOf<Long, Boolean>()

    /**
     * Only marks the state. Nothing is loaded or cleared by this call.
     */
    override fun setAppSettingsLoaded(loaded: Boolean) {
        _isAppSettingsLoaded = loaded
    }

    override fun isAppSettingsLoaded(): Boolean {
        return _isAppSettingsLoaded
    }

    override fun saveAppSettings(appSettings: AppSettings) {
        _appSettingsCache.saveAppSettings(appSettings)
    }

    override fun getAppSettings(): StateFlow<AppSettings?> {
        return _appSettingsCache.getAppSettings()
    }

    override fun setLanguagesLoaded(loaded: Boolean) {
        _isLanguagesLoaded = loaded
    }

    override fun isLanguagesLoaded(): Boolean {
        return _isLanguagesLoaded
    }

    /**
     * Stores the list, then makes sure each language id has its four empty sub-caches. Existing
     * sub-caches are kept, so saving [1, 2] when 1 is already present creates sub-caches only for
     * 2 and keeps 1's data.
     */
    override fun saveLanguages(languages: List<Language>) {
        _languagesCache.saveLanguages(languages)
        languages.forEach { language ->
            if (_centuriesByLanguageId[language.id] == null) {
                _centuriesByLanguageId[language.id] = CenturiesCache()
            }
            if (_stylesByLanguageId[language.id] == null) {
                _stylesByLanguageId[language.id] = StylesCache()
            }
            if (_colorsByLanguageId[language.id] == null) {
                _colorsByLanguageId[language.id] = ColorsCache()
            }
            if (_panelsByLanguageId[language.id] == null) {
                _panelsByLanguageId[language.id] = PanelsCache()
            }
        }
    }

    /**
     * Single-language form of saveLanguages. Without this step, later saves with this language id
     * would reach only the global sub-caches.
     */
    override fun saveLanguage(language: Language) {
        _languagesCache.saveLanguage(language)
        if (_centuriesByLanguageId[language.id] == null) {
            _centuriesByLanguageId[language.id] = CenturiesCache()
        }
        if (_stylesByLanguageId[language.id] == null) {
            _stylesByLanguageId[language.id] = StylesCache()
        }
        if (_colorsByLanguageId[language.id] == null) {
            _colorsByLanguageId[language.id] = ColorsCache()
        }
        if (_panelsByLanguageId[language.id] == null) {
            _panelsByLanguageId[language.id] = PanelsCache()
        }
    }

    /**
     * Empties each listed language's sub-caches but leaves their keys in the maps. It then clears
     * all four global sub-caches whatever the list holds, even when the list is empty. Loaded
     * flags keep their values.
     */
    override fun deleteLanguages(languages: List<Language>) {
        _languagesCache.deleteLanguages(languages)
        languages.forEach { language ->
            _centuriesByLanguageId[language.id]?.clear()
            _stylesByLanguageId[language.id]?.clear()
            _colorsByLanguageId[language.id]?.clear()
            _panelsByLanguageId[language.id]?.clear()
        }
        _centuriesCache.clear()
        _stylesCache.clear()
        _colorsCache.clear()
        _panelsCache.clear()
    }

    /**
     * The language's sub-caches are emptied, not removed, so the key-count checks below see that
     * id still present. The global sub-caches are cleared only when a map has no keys at all.
     */
    override fun deleteLanguage(language: Language) {
        _languagesCache.deleteLanguage(language)
        _centuriesByLanguageId[language.id]?.clear()
        _stylesByLanguageId[language.id]?.clear()
        _colorsByLanguageId[language.id]?.clear()
        _panelsByLanguageId[language.id]?.clear()
        if (_centuriesByLanguageId.keys.isEmpty()) {
            _centuriesCache.clear()
        }
        if (_stylesByLanguageId.keys.isEmpty()) {
            _stylesCache.clear()
        }
        if (_colorsByLanguageId.keys.isEmpty()) {
            _colorsCache.clear()
        }
        if (_panelsByLanguageId.keys.isEmpty()) {
            _panelsCache.clear()
        }
    }

    /**
     * Same steps as deleteLanguage, keyed by id alone. The per-language sub-caches are found
     * directly by languageId, so no Language object is needed.
     */
    override fun deleteLanguageById(languageId: Long) {
        _languagesCache.deleteLanguageById(languageId)
        _centuriesByLanguageId[languageId]?.clear()
        _stylesByLanguageId[languageId]?.clear()
        _colorsByLanguageId[languageId]?.clear()
        _panelsByLanguageId[languageId]?.clear()
        if (_centuriesByLanguageId.keys.isEmpty()) {
            _centuriesCache.clear()
        }
        if (_stylesByLanguageId.keys.isEmpty()) {
            _stylesCache.clear()
        }
        if (_colorsByLanguageId.keys.isEmpty()) {
            _colorsCache.clear()
        }
        if (_panelsByLanguageId.keys.isEmpty()) {
            _panelsCache.clear()
        }
    }

    override fun getLanguages(): StateFlow<List<Language>> {
        return _languagesCache.getLanguages()
    }

    /**
     * The flow comes from the languages sub-cache. It is not tied to the per-language sub-cache
     * maps.
     */
    override fun getLanguage(languageId: Long): StateFlow<Language?> {
        return _languagesCache.getLanguage(languageId)
    }

    override fun setCenturiesLoaded(loaded: Boolean) {
        _isCenturiesLoaded = loaded
    }

    /**
     * Setting a flag for an id creates its map entry even if that language was never saved.
     */
    override fun setCenturiesLoaded(loaded: Boolean, languageId: Long) {
        _isCenturiesLoadedByLanguageId[languageId] = loaded
    }

    override fun isCenturiesLoaded(): Boolean {
        return _isCenturiesLoaded
    }

    /**
     * An id never set returns false, so a new language reads as needing a load.
     */
    override fun isCenturiesLoaded(languageId: Long): Boolean {
        return _isCenturiesLoadedByLanguageId[languageId] ?: false
    }

    override fun saveCenturies(centuries: List<Century>) {
        _centuriesCache.saveCenturies(centuries)
    }

    /**
     * The safe call skips the language write when no sub-cache exists for that id, for example
     * language 7 before saveLanguage(7). In that case only the global list receives the centuries.
     * The global write happens in both cases, so the global list collects everything saved under
     * any language.
     */
    override fun saveCenturies(centuries: List<Century>, languageId: Long) {
        _centuriesByLanguageId[languageId]?.saveCenturies(centuries)
        _centuriesCache.saveCenturies(centuries)
    }

    override fun saveCentury(century: Century) {
        _centuriesCache.saveCentury(century)
    }

    /**
     * Same routing as saveCenturies(centuries, languageId): written to the language if present,
     * always written to global.
     */
    override fun saveCentury(century: Century, languageId: Long) {
        _centuriesByLanguageId[languageId]?.saveCentury(century)
        _centuriesCache.saveCentury(century)
    }

    /**
     * Global first, then every language id currently in the map through the per-language overload.
     * This keeps a deleted century from remaining in any language's list.
     */
    override fun deleteCenturies(centuries: List<Century>) {
        _centuriesCache.deleteCenturies(centuries)
        _centuriesByLanguageId.keys.forEach { languageId ->
            deleteCenturies(centuries, languageId)
        }
    }

    /**
     * Touches only that language's sub-cache. The global list keeps the centuries, so a century
     * saved under two languages and deleted from one still appears globally.
     */
    override fun deleteCenturies(centuries: List<Century>, languageId: Long) {
        _centuriesByLanguageId[languageId]?.deleteCenturies(centuries)
    }

    override fun deleteCentury(century: Century) {
        _centuriesCache.deleteCentury(century)
        _centuriesByLanguageId.keys.forEach { languageId ->
            deleteCentury(century, languageId)
        }
    }

    override fun deleteCentury(century: Century, languageId: Long) {
        _centuriesByLanguageId[languageId]?.deleteCentury(century)
    }

    /**
     * Fans the id-based delete out to each known language, as deleteCenturies does for objects.
     */
    override fun deleteCenturyById(centuryId: Long) {
        _centuriesCache.deleteCenturyById(centuryId)
        _centuriesByLanguageId.keys.forEach { languageId ->
            deleteCenturyById(centuryId, languageId)
        }
    }

    override fun deleteCenturyById(centuryId: Long, languageId: Long) {
        _centuriesByLanguageId[languageId]?.deleteCenturyById(centuryId)
    }

    override fun getCenturies(): StateFlow<List<Century>> {
        return _centuriesCache.getCenturies()
    }

    /**
     * For an unknown language this returns a new flow holding an empty list. That flow is not
     * linked to any sub-cache, so items saved after the language is registered never reach it.
     * Register the language before collecting.
     */
    override fun getCenturies(languageId: Long): StateFlow<List<Century>> {
        return _centuriesByLanguageId[languageId]?.getCenturies() ?: MutableStateFlow(mutableListOf())
    }

    override fun getCentury(centuryId: Long): StateFlow<Century?> {
        return _centuriesCache.getCentury(centuryId)
    }

    override fun getCentury(centuryId: Long, languageId: Long): StateFlow<Century?> {
        // Same fallback as getCenturies(languageId), but with a standalone flow holding null.
        return _centuriesByLanguageId[languageId]?.getCentury(centuryId) ?: MutableStateFlow(null)
    }

    override fun setStylesLoaded(loaded: Boolean) {
        _isStylesLoaded = loaded
    }

    /**
     * Style flags follow the same rules as the century flags: a missing key reads false.
     */
    override fun setStylesLoaded(loaded: Boolean, languageId: Long) {
        _isStylesLoadedByLanguageId[languageId] = loaded
    }

    override fun isStylesLoaded(): Boolean {
        return _isStylesLoaded
    }

    override fun isStylesLoaded(languageId: Long): Boolean {
        return _isStylesLoadedByLanguageId[languageId] ?: false
    }

    override fun saveStyles(styles: List<Style>) {
        _stylesCache.saveStyles(styles)
    }

    /**
     * Writes to the language's styles only when saveLanguage(s) created that sub-cache, and always
     * to the global styles.
     */
    override fun saveStyles(styles: List<Style>, languageId: Long) {
        _stylesByLanguageId[languageId]?.saveStyles(styles)
        _stylesCache.saveStyles(styles)
    }

    override fun saveStyle(style: Style) {
        _stylesCache.saveStyle(style)
    }

    override fun saveStyle(style: Style, languageId: Long) {
        _stylesByLanguageId[languageId]?.saveStyle(style)
        _stylesCache.saveStyle(style)
    }

    /**
     * Removes the styles globally, then from each registered language through deleteStyles(styles,
     * languageId).
     */
    override fun deleteStyles(styles: List<Style>) {
        _stylesCache.deleteStyles(styles)
        _stylesByLanguageId.keys.forEach { languageId ->
            deleteStyles(styles, languageId)
        }
    }

    /**
     * Language-only removal. The global style list is not changed.
     */
    override fun deleteStyles(styles: List<Style>, languageId: Long) {
        _stylesByLanguageId[languageId]?.deleteStyles(styles)
    }

    override fun deleteStyle(style: Style) {
        _stylesCache.deleteStyle(style)
        _stylesByLanguageId.keys.forEach { languageId ->
            deleteStyle(style, languageId)
        }
    }

    override fun deleteStyle(style: Style, languageId: Long) {
        _stylesByLanguageId[languageId]?.deleteStyle(style)
    }

    /**
     * Id form of deleteStyles: global first, then each language id.
     */
    override fun deleteStyleById(styleId: Long) {
        _stylesCache.deleteStyleById(styleId)
        _stylesByLanguageId.keys.forEach { languageId ->
            deleteStyleById(styleId, languageId)
        }
    }

    override fun deleteStyleById(styleId: Long, languageId: Long) {
        _stylesByLanguageId[languageId]?.deleteStyleById(styleId)
    }

    override fun getStyles(): StateFlow<List<Style>> {
        return _stylesCache.getStyles()
    }

    /**
     * An unknown language gets a detached empty flow that never updates.
     */
    override fun getStyles(languageId: Long): StateFlow<List<Style>> {
        return _stylesByLanguageId[languageId]?.getStyles() ?: MutableStateFlow(mutableListOf())
    }

    override fun getStyle(styleId: Long): StateFlow<Style?> {
        return _stylesCache.getStyle(styleId)
    }

    /**
     * An unknown language gets a detached flow fixed at null.
     */
    override fun getStyle(styleId: Long, languageId: Long): StateFlow<Style?> {
        return _stylesByLanguageId[languageId]?.getStyle(styleId) ?: MutableStateFlow(null)
    }

    override fun setColorsLoaded(loaded: Boolean) {
        _isColorsLoaded = loaded
    }

    override fun setColorsLoaded(loaded: Boolean, languageId: Long) {
        _isColorsLoadedByLanguageId[languageId] = loaded
    }

    override fun isColorsLoaded(): Boolean {
        return _isColorsLoaded
    }

    override fun isColorsLoaded(languageId: Long): Boolean {
        return _isColorsLoadedByLanguageId[languageId] ?: false
    }

    override fun saveColors(colors: List<Color>) {
        _colorsCache.saveColors(colors)
    }

    /**
     * Same dual write as styles and centuries. The language write is skipped when the id has no
     * sub-cache.
     */
    override fun saveColors(colors: List<Color>, languageId: Long) {
        _colorsByLanguageId[languageId]?.saveColors(colors)
        _colorsCache.saveColors(colors)
    }

    override fun saveColor(color: Color) {
        _colorsCache.saveColor(color)
    }

    override fun saveColor(color: Color, languageId: Long) {
        _colorsByLanguageId[languageId]?.saveColor(color)
        _colorsCache.saveColor(color)
    }

    /**
     * Global removal, then the same removal in every per-language colors sub-cache.
     */
    override fun deleteColors(colors: List<Color>) {
        _colorsCache.deleteColors(colors)
        _colorsByLanguageId.keys.forEach { languageId ->
            deleteColors(colors, languageId)
        }
    }

    /**
     * Does not touch the global colors.
     */
    override fun deleteColors(colors: List<Color>, languageId: Long) {
        _colorsByLanguageId[languageId]?.deleteColors(colors)
    }

    override fun deleteColor(color: Color) {
        _colorsCache.deleteColor(color)
        _colorsByLanguageId.keys.forEach { languageId ->
            deleteColor(color, languageId)
        }
    }

    override fun deleteColor(color: Color, languageId: Long) {
        _colorsByLanguageId[languageId]?.deleteColor(color)
    }

    /**
     * Id form: the id is removed from the global colors and from every language's colors.
     */
    override fun deleteColorById(colorId: Long) {
        _colorsCache.deleteColorById(colorId)
        _colorsByLanguageId.keys.forEach { languageId ->
            deleteColorById(colorId, languageId)
        }
    }

    override fun deleteColorById(colorId: Long, languageId: Long) {
        _colorsByLanguageId[languageId]?.deleteColorById(colorId)
    }

    override fun getColors(): StateFlow<List<Color>> {
        return _colorsCache.getColors()
    }

    /**
     * A fallback flow that is not connected to the cache, for ids that saveLanguage(s) never
     * registered.
     */
    override fun getColors(languageId: Long): StateFlow<List<Color>> {
        return _colorsByLanguageId[languageId]?.getColors() ?: MutableStateFlow(mutableListOf())
    }

    override fun getColor(colorId: Long): StateFlow<Color?> {
        return _colorsCache.getColor(colorId)
    }

    override fun getColor(colorId: Long, languageId: Long): StateFlow<Color?> {
        return _colorsByLanguageId[languageId]?.getColor(colorId) ?: MutableStateFlow(null)
    }

    override fun setPanelsLoaded(loaded: Boolean) {
        _isPanelsLoaded = loaded
    }

    override fun setPanelsLoaded(loaded: Boolean, languageId: Long) {
        _isPanelsLoadedByLanguageId[languageId] = loaded
    }

    override fun isPanelsLoaded(): Boolean {
        return _isPanelsLoaded
    }

    override fun isPanelsLoaded(languageId: Long): Boolean {
        return _isPanelsLoadedByLanguageId[languageId] ?: false
    }

    /**
     * Global only. Per-language panel lists change only through the overload that takes a language
     * id.
     */
    override fun savePanels(panels: List<Panel>) {
        _panelsCache.savePanels(panels)
    }

    /**
     * Dual write: to the language's panels when that sub-cache exists, and always to the global
     * panels.
     */
    override fun savePanels(panels: List<Panel>, languageId: Long) {
        _panelsByLanguageId[languageId]?.savePanels(panels)
        _panelsCache.savePanels(panels)
    }

    override fun savePanel(panel: Panel) {
        _panelsCache.savePanel(panel)
    }

    override fun savePanel(panel: Panel, languageId: Long) {
        _panelsByLanguageId[languageId]?.savePanel(panel)
        _panelsCache.savePanel(panel)
    }

    /**
     * For each panel, removes the panel and then its locations, centuries, styles, colors and
     * related panels from the global sub-cache. The per-language overload then does the same in
     * every language's panels sub-cache. Without the link deletes, records for removed panels
     * would remain in the getPanel*ByPanelId flows.
     */
    override fun deletePanels(panels: List<Panel>) {
        _panelsCache.deletePanels(panels)
        panels.forEach { panel ->
            _panelsCache.deletePanelLocationsByPanelId(panelId = panel.id)
            _panelsCache.deletePanelCenturiesByPanelId(panelId = panel.id)
            _panelsCache.deletePanelStylesByPanelId(panelId = panel.id)
            _panelsCache.deletePanelColorsByPanelId(panelId = panel.id)
            _panelsCache.deleteRelatedPanelsByPanelId(panelId = panel.id)
        }
        _panelsByLanguageId.keys.forEach { languageId ->
            deletePanels(panels, languageId)
        }
    }

    /**
     * The map is looked up again for each step. If the language has no sub-cache, every step is
     * skipped and nothing fails.
     */
    override fun deletePanels(panels: List<Panel>, languageId: Long) {
        _panelsByLanguageId[languageId]?.deletePanels(panels)
        panels.forEach { panel ->
            _panelsByLanguageId[languageId]?.deletePanelLocationsByPanelId(panelId = panel.id)
            _panelsByLanguageId[languageId]?.deletePanelCenturiesByPanelId(panelId = panel.id)
            _panelsByLanguageId[languageId]?.deletePanelStylesByPanelId(panelId = panel.id)
            _panelsByLanguageId[languageId]?.deletePanelColorsByPanelId(panelId = panel.id)
            _panelsByLanguageId[languageId]?.deleteRelatedPanelsByPanelId(panelId = panel.id)
        }
    }

    /**
     * Same cascade as deletePanels for one panel: the panel row, its five kinds of link records
     * globally, then each language.
     */
    override fun deletePanel(panel: Panel) {
        _panelsCache.deletePanel(panel)
        _panelsCache.deletePanelLocationsByPanelId(panelId = panel.id)
        _panelsCache.deletePanelCenturiesByPanelId(panelId = panel.id)
        _panelsCache.deletePanelStylesByPanelId(panelId = panel.id)
        _panelsCache.deletePanelColorsByPanelId(panelId = panel.id)
        _panelsCache.deleteRelatedPanelsByPanelId(panelId = panel.id)
        _panelsByLanguageId.keys.forEach { languageId ->
            deletePanel(panel, languageId)
        }
    }

    /**
     * Removes the panel and its link records only inside this language's panels sub-cache.
     */
    override fun deletePanel(panel: Panel, languageId: Long) {
        _panelsByLanguageId[languageId]?.deletePanel(panel)
        _panelsByLanguageId[languageId]?.deletePanelLocationsByPanelId(panelId = panel.id)
        _panelsByLanguageId[languageId]?.deletePanelCenturiesByPanelId(panelId = panel.id)
        _panelsByLanguageId[languageId]?.deletePanelStylesByPanelId(panelId = panel.id)
        _panelsByLanguageId[languageId]?.deletePanelColorsByPanelId(panelId = panel.id)
        _panelsByLanguageId[languageId]?.deleteRelatedPanelsByPanelId(panelId = panel.id)
    }

    /**
     * Id form of deletePanel. It cascades the same way and needs only the id to find the link
     * records.
     */
    override fun deletePanelById(panelId: Long) {
        _panelsCache.deletePanelById(panelId)
        _panelsCache.deletePanelLocationsByPanelId(panelId = panelId)
        _panelsCache.deletePanelCenturiesByPanelId(panelId = panelId)
        _panelsCache.deletePanelStylesByPanelId(panelId = panelId)
        _panelsCache.deletePanelColorsByPanelId(panelId = panelId)
        _panelsCache.deleteRelatedPanelsByPanelId(panelId = panelId)
        _panelsByLanguageId.keys.forEach { languageId ->
            deletePanelById(panelId, languageId)
        }
    }

    /**
     * Per-language cascade by id. A language with no sub-cache is skipped.
     */
    override fun deletePanelById(panelId: Long, languageId: Long) {
        _panelsByLanguageId[languageId]?.deletePanelById(panelId)
        _panelsByLanguageId[languageId]?.deletePanelLocationsByPanelId(panelId = panelId)
        _panelsByLanguageId[languageId]?.deletePanelCenturiesByPanelId(panelId = panelId)
        _panelsByLanguageId[languageId]?.deletePanelStylesByPanelId(panelId = panelId)
        _panelsByLanguageId[languageId]?.deletePanelColorsByPanelId(panelId = panelId)
        _panelsByLanguageId[languageId]?.deleteRelatedPanelsByPanelId(panelId = panelId)
    }

    override fun getPanels(): StateFlow<List<Panel>> {
        return _panelsCache.getPanels()
    }

    /**
     * An unknown language yields a detached empty flow.
     */
    override fun getPanels(languageId: Long): StateFlow<List<Panel>> {
        return _panelsByLanguageId[languageId]?.getPanels() ?: MutableStateFlow(mutableListOf())
    }

    override fun getPanel(panelId: Long): StateFlow<Panel?> {
        return _panelsCache.getPanel(panelId)
    }

    /**
     * An unknown language yields a detached flow holding null.
     */
    override fun getPanel(panelId: Long, languageId: Long): StateFlow<Panel?> {
        return _panelsByLanguageId[languageId]?.getPanel(panelId) ?: MutableStateFlow(null)
    }

    /**
     * Link records are written only to the global panels sub-cache. No method here takes a
     * language id for them, but panel deletes with a language id still clear them in that
     * language's sub-cache.
     */
    override fun savePanelLocations(panelLocations: List<PanelLocation>) {
        _panelsCache.savePanelLocations(panelLocations)
    }

    override fun savePanelLocation(panelLocation: PanelLocation) {
        _panelsCache.savePanelLocation(panelLocation)
    }

    override fun deletePanelLocations(panelLocations: List<PanelLocation>) {
        _panelsCache.deletePanelLocations(panelLocations)
    }

    /**
     * The same call that the panel deletes above make as part of their cascade.
     */
    override fun deletePanelLocationsByPanelId(panelId: Long) {
        _panelsCache.deletePanelLocationsByPanelId(panelId)
    }

    override fun deletePanelLocation(panelLocation: PanelLocation) {
        _panelsCache.deletePanelLocation(panelLocation)
    }

    override fun deletePanelLocationById(panelLocationId: Long) {
        _panelsCache.deletePanelLocationById(panelLocationId)
    }

    override fun getPanelLocations(): StateFlow<List<PanelLocation>> {
        return _panelsCache.getPanelLocations()
    }

    /**
     * Filters by owning panel inside the global panels sub-cache.
     */
    override fun getPanelLocationsByPanelId(panelId: Long): StateFlow<List<PanelLocation>> {
        return _panelsCache.getPanelLocationsByPanelId(panelId)
    }

    override fun getPanelLocation(panelLocationId: Long): StateFlow<PanelLocation?> {
        return _panelsCache.getPanelLocation(panelLocationId)
    }

    /**
     * Panel-to-century links, kept in the global panels sub-cache alongside the panels themselves.
     */
    override fun savePanelCenturies(panelCenturies: List<PanelCentury>) {
        _panelsCache.savePanelCenturies(panelCenturies)
    }

    override fun savePanelCentury(panelCentury: PanelCentury) {
        _panelsCache.savePanelCentury(panelCentury)
    }

    override fun deletePanelCenturies(panelCenturies: List<PanelCentury>) {
        _panelsCache.deletePanelCenturies(panelCenturies)
    }

    /**
     * Run automatically by every panel delete. Call it directly only to drop links while keeping
     * the panel.
     */
    override fun deletePanelCenturiesByPanelId(panelId: Long) {
        _panelsCache.deletePanelCenturiesByPanelId(panelId)
    }

    override fun deletePanelCentury(panelCentury: PanelCentury) {
        _panelsCache.deletePanelCentury(panelCentury)
    }

    override fun deletePanelCenturyById(panelCenturyId: Long) {
        _panelsCache.deletePanelCenturyById(panelCenturyId)
    }

    override fun getPanelCenturies(): StateFlow<List<PanelCentury>> {
        return _panelsCache.getPanelCenturies()
    }

    override fun getPanelCenturiesByPanelId(panelId: Long): StateFlow<List<PanelCentury>> {
        return _panelsCache.getPanelCenturiesByPanelId(panelId)
    }

    override fun getPanelCentury(panelCenturyId: Long): StateFlow<PanelCentury?> {
        return _panelsCache.getPanelCentury(panelCenturyId)
    }

    /**
     * Panel-to-style links share the global panels sub-cache and are removed by the panel delete
     * cascade.
     */
    override fun savePanelStyles(panelStyles: List<PanelStyle>) {
        _panelsCache.savePanelStyles(panelStyles)
    }

    override fun savePanelStyle(panelStyle: PanelStyle) {
        _panelsCache.savePanelStyle(panelStyle)
    }

    override fun deletePanelStyles(panelStyles: List<PanelStyle>) {
        _panelsCache.deletePanelStyles(panelStyles)
    }

    override fun deletePanelStylesByPanelId(panelId: Long) {
        _panelsCache.deletePanelStylesByPanelId(panelId)
    }

    override fun deletePanelStyle(panelStyle: PanelStyle) {
        _panelsCache.deletePanelStyle(panelStyle)
    }

    override fun deletePanelStyleById(panelStyleId: Long) {
        _panelsCache.deletePanelStyleById(panelStyleId)
    }

    override fun getPanelStyles(): StateFlow<List<PanelStyle>> {
        return _panelsCache.getPanelStyles()
    }

    override fun getPanelStylesByPanelId(panelId: Long): StateFlow<List<PanelStyle>> {
        return _panelsCache.getPanelStylesByPanelId(panelId)
    }

    override fun getPanelStyle(panelStyleId: Long): StateFlow<PanelStyle?> {
        return _panelsCache.getPanelStyle(panelStyleId)
    }

    /**
     * Panel-to-color links follow the same storage and cascade rules as the location, century and
     * style links.
     */
    override fun savePanelColors(panelColors: List<PanelColor>) {
        _panelsCache.savePanelColors(panelColors)
    }

    override fun savePanelColor(panelColor: PanelColor) {
        _panelsCache.savePanelColor(panelColor)
    }

    override fun deletePanelColors(panelColors: List<PanelColor>) {
        _panelsCache.deletePanelColors(panelColors)
    }

    override fun deletePanelColorsByPanelId(panelId: Long) {
        _panelsCache.deletePanelColorsByPanelId(panelId)
    }

    override fun deletePanelColor(panelColor: PanelColor) {
        _panelsCache.deletePanelColor(panelColor)
    }

    override fun deletePanelColorById(panelColorId: Long) {
        _panelsCache.deletePanelColorById(panelColorId)
    }

    override fun getPanelColors(): StateFlow<List<PanelColor>> {
        return _panelsCache.getPanelColors()
    }

    override fun getPanelColorsByPanelId(panelId: Long): StateFlow<List<PanelColor>> {
        return _panelsCache.getPanelColorsByPanelId(panelId)
    }

    override fun getPanelColor(panelColorId: Long): StateFlow<PanelColor?> {
        return _panelsCache.getPanelColor(panelColorId)
    }

    /**
     * Related-panel links are stored globally and removed by panel id when the owning panel is
     * deleted.
     */
    override fun saveRelatedPanels(relatedPanels: List<RelatedPanel>) {
        _panelsCache.saveRelatedPanels(relatedPanels)
    }

    override fun saveRelatedPanel(relatedPanel: RelatedPanel) {
        _panelsCache.saveRelatedPanel(relatedPanel)
    }

    override fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>) {
        _panelsCache.deleteRelatedPanels(relatedPanels)
    }

    /**
     * Matches on the owning panel id, as used by the delete cascade.
     */
    override fun deleteRelatedPanelsByPanelId(panelId: Long) {
        _panelsCache.deleteRelatedPanelsByPanelId(panelId)
    }

    override fun deleteRelatedPanel(relatedPanel: RelatedPanel) {
        _panelsCache.deleteRelatedPanel(relatedPanel)
    }

    override fun deleteRelatedPanelById(relatedPanelId: Long) {
        _panelsCache.deleteRelatedPanelById(relatedPanelId)
    }

    override fun getRelatedPanels(): StateFlow<List<RelatedPanel>> {
        return _panelsCache.getRelatedPanels()
    }

    override fun getRelatedPanelsByPanelId(panelId: Long): StateFlow<List<RelatedPanel>> {
        return _panelsCache.getRelatedPanelsByPanelId(panelId)
    }

    override fun getRelatedPanel(relatedPanelId: Long): StateFlow<RelatedPanel?> {
        return _panelsCache.getRelatedPanel(relatedPanelId)
    }

    /**
     * Resets the flag together with the data so the next loaded check reports false and triggers a
     * reload.
     */
    override fun clearAppSettingsCache() {
        _appSettingsCache.clear()
        _isAppSettingsLoaded = false
    }

    /**
     * Clears the language list only. The per-language sub-caches and their map keys stay as they
     * are.
     */
    override fun clearLanguagesCache() {
        _languagesCache.clear()
        _isLanguagesLoaded = false
    }

    /**
     * Affects the global centuries only. Per-language sub-caches and flags are left intact.
     */
    override fun clearCenturiesCache() {
        _centuriesCache.clear()
        _isCenturiesLoaded = false
    }

    /**
     * The flag is written even when no sub-cache exists for the id, which adds a false entry to
     * the flag map.
     */
    override fun clearCenturiesCache(languageId: Long) {
        _centuriesByLanguageId[languageId]?.clear()
        _isCenturiesLoadedByLanguageId[languageId] = false
    }

    override fun clearStylesCache() {
        _stylesCache.clear()
        _isStylesLoaded = false
    }

    override fun clearStylesCache(languageId: Long) {
        _stylesByLanguageId[languageId]?.clear()
        _isStylesLoadedByLanguageId[languageId] = false
    }

    /**
     * Clears the global colors and their flag only.
     */
    override fun clearColorsCache() {
        _colorsCache.clear()
        _isColorsLoaded = false
    }

    override fun clearColorsCache(languageId: Long) {
        _colorsByLanguageId[languageId]?.clear()
        _isColorsLoadedByLanguageId[languageId] = false
    }

    /**
     * Clearing the global panels also covers the link records that live in the same sub-cache.
     */
    override fun clearPanelsCache() {
        _panelsCache.clear()
        _isPanelsLoaded = false
    }

    /**
     * Empties one language's panels and marks that language as not loaded. Other languages and the
     * global panels are unchanged.
     */
    override fun clearPanelsCache(languageId: Long) {
        _panelsByLanguageId[languageId]?.clear()
        _isPanelsLoadedByLanguageId[languageId] = false
    }
}
