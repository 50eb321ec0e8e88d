/*
 * Declares the suspend contract for local storage of centuries, colors, styles, languages and
 * panels, along with per-language translations and the records that link panels to centuries,
 * colors, locations, styles and other panels. Each entity type gets nearly the same operations:
 * single and batch insert, upsert, fetch, update and delete, all wrapped in LocalResult. Inserts
 * and upserts are typed to give Long values, one list for batch calls, while updates and deletes
 * are typed to give an Int. Translations are addressed by an owner id plus a language id, and the
 * with-translations queries return a map from each owner to its translation list. Because every
 * method suspends, callers must run them from a coroutine or another suspend function.
 */
package com.zalnobex.data_source.local

import com.zalnobex.data_source.local.model.Century
import com.zalnobex.data_source.local.model.CenturyTranslation
import com.zalnobex.data_source.local.model.Color
import com.zalnobex.data_source.local.model.ColorTranslation
import com.zalnobex.data_source.local.model.Language
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.PanelCentury
import com.zalnobex.data_source.local.model.PanelColor
import com.zalnobex.data_source.local.model.PanelLocation
import com.zalnobex.data_source.local.model.PanelStyle
import com.zalnobex.data_source.local.model.PanelTranslation
import com.zalnobex.data_source.local.model.RelatedPanel
import com.zalnobex.data_source.local.model.Style
import com.zalnobex.data_source.local.model.StyleTranslation

/**
 * Every method here is a suspend function returning LocalResult, so a caller never gets a bare
 * entity or a thrown result type from the signature alone and must unwrap the result before use.
 */
interface LocalDataSource {

    /**
     * Names six failure categories for local storage; a when expression over this enum that is
     * used as a value must cover every constant, so adding one here needs a new branch in each
     * such expression.
     */
    enum class LocalError {
        CREATING_MODEL_ERROR,
        UPDATING_MODEL_ERROR,
        CREATING_OR_UPDATING_MODEL_ERROR,
        DELETING_MODEL_ERROR,
        LOADING_MODEL_ERROR,
        UNKNOWN_ERROR
    }

    /**
     * Century group: the single and batch variants share a shape, with the batch insert typed as a
     * List<Long> so each input item can be matched to a returned value by position.
     */
    suspend fun insertCentury(century: Century): LocalResult<Long>
    suspend fun insertCenturies(centuries: List<Century>): LocalResult<List<Long>>
    /**
     * Upsert is typed like insert, giving a Long for one entity and a List<Long> for a batch, so
     * callers can treat both write paths the same way.
     */
    suspend fun upsertCentury(century: Century): LocalResult<Long>
    suspend fun upsertCenturies(centuries: List<Century>): LocalResult<List<Long>>
    /**
     * Lookup by a single Long key returns one Century rather than a list, so a key is treated as
     * naming at most one row in this contract.
     */
    suspend fun getCenturyById(id: Long): LocalResult<Century>
    suspend fun getCenturies(): LocalResult<List<Century>>
    /**
     * Update and delete methods all return an Int rather than the entity, so callers learn nothing
     * about the stored values from these calls.
     */
    suspend fun updateCentury(century: Century): LocalResult<Int>
    suspend fun updateCenturies(centuries: List<Century>): LocalResult<Int>
    /**
     * Three delete forms exist: by entity, by bare id and by list, letting callers delete without
     * first loading the full Century.
     */
    suspend fun deleteCentury(century: Century): LocalResult<Int>
    suspend fun deleteCenturyById(id: Long): LocalResult<Int>
    suspend fun deleteCenturies(centuries: List<Century>): LocalResult<Int>

    /**
     * Even the single-id form returns a Map keyed by Century, so a caller wanting one century
     * reads it from the map's keys and its translations from the matching value.
     */
    suspend fun getCenturyWithTranslationsById(id: Long) : LocalResult<Map<Century, List<CenturyTranslation>>>
    suspend fun getCenturiesWithTranslations(): LocalResult<Map<Century, List<CenturyTranslation>>>

    /**
     * Century translations have no lookup or delete by an own id; every keyed operation instead
     * takes the century id together with a language id.
     */
    suspend fun insertCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Long>
    suspend fun insertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<List<Long>>
    suspend fun upsertCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Long>
    suspend fun upsertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<List<Long>>
    /**
     * Returns one CenturyTranslation, not a list, so a century id and language id pair names at
     * most one translation in this contract.
     */
    suspend fun getCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): LocalResult<CenturyTranslation>

    /**
     * Gives every language's translation for one century, as opposed to the pair lookup above that
     * narrows to a single language.
     */
    suspend fun getCenturyTranslationsByCenturyId(centuryId: Long): LocalResult<List<CenturyTranslation>>
    suspend fun getCenturyTranslations(): LocalResult<List<CenturyTranslation>>
    suspend fun updateCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Int>
    suspend fun updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<Int>
    suspend fun deleteCenturyTranslation(centuryTranslation: CenturyTranslation): LocalResult<Int>
    suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): LocalResult<Int>

    /**
     * Deletes by owner id alone, which clears the translations of a century in all languages at
     * once rather than one language at a time.
     */
    suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long): LocalResult<Int>
    suspend fun deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>): LocalResult<Int>

    /**
     * Narrows the century-with-translations map to one century and one language, while keeping the
     * same Map shape as the broader queries so callers can share unpacking code.
     */
    suspend fun getCenturyWithTranslationByCenturyIdAndLanguageId(
        centuryId: Long,
        languageId: Long
    ): LocalResult<Map<Century, List<CenturyTranslation>>>

    /**
     * Returns all centuries, each paired with its translations filtered to the given language id,
     * in the same Map form as the unfiltered query.
     */
    suspend fun getCenturiesWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Century, List<CenturyTranslation>>>

    /**
     * Color group mirrors the Century group method for method, so changes to one entity's contract
     * usually need the same change in its siblings.
     */
    suspend fun insertColor(color: Color): LocalResult<Long>
    suspend fun insertColors(colors: List<Color>): LocalResult<List<Long>>
    suspend fun upsertColor(color: Color): LocalResult<Long>
    suspend fun upsertColors(colors: List<Color>): LocalResult<List<Long>>
    suspend fun getColorById(id: Long): LocalResult<Color>
    suspend fun getColors(): LocalResult<List<Color>>
    suspend fun updateColor(color: Color): LocalResult<Int>
    suspend fun updateColors(colors: List<Color>): LocalResult<Int>
    suspend fun deleteColor(color: Color): LocalResult<Int>
    suspend fun deleteColorById(id: Long): LocalResult<Int>
    suspend fun deleteColors(colors: List<Color>): LocalResult<Int>

    /**
     * Map shape matches the Century form: the single-id call still gives a Map<Color,
     * List<ColorTranslation>> that the caller must unpack.
     */
    suspend fun getColorWithTranslationsById(id: Long) : LocalResult<Map<Color, List<ColorTranslation>>>
    suspend fun getColorsWithTranslations(): LocalResult<Map<Color, List<ColorTranslation>>>

    /**
     * Color translations follow the Century translation pattern, keyed by color id plus language
     * id with no id of their own in these signatures.
     */
    suspend fun insertColorTranslation(colorTranslation: ColorTranslation): LocalResult<Long>
    suspend fun insertColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<List<Long>>
    suspend fun upsertColorTranslation(colorTranslation: ColorTranslation): LocalResult<Long>
    suspend fun upsertColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<List<Long>>
    suspend fun getColorTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<ColorTranslation>

    suspend fun getColorTranslationsByColorId(colorId: Long): LocalResult<List<ColorTranslation>>
    suspend fun getColorTranslations(): LocalResult<List<ColorTranslation>>
    suspend fun updateColorTranslation(colorTranslation: ColorTranslation): LocalResult<Int>
    suspend fun updateColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<Int>
    suspend fun deleteColorTranslation(colorTranslation: ColorTranslation): LocalResult<Int>
    /**
     * Deletes by the color and language pair, removing one language's translation while leaving
     * the color's other translations in place.
     */
    suspend fun deleteColorTranslationByColorIdAndLanguageId(colorId: Long, languageId: Long): LocalResult<Int>
    /**
     * Removes the translations of a color in every language.
     */
    suspend fun deleteColorTranslationsByColorId(colorId: Long): LocalResult<Int>
    suspend fun deleteColorTranslations(colorTranslations: List<ColorTranslation>): LocalResult<Int>

    /**
     * Restricts the color map to one color and one language, keeping the Map return type of the
     * wider queries.
     */
    suspend fun getColorWithTranslationByColorIdAndLanguageId(
        colorId: Long,
        languageId: Long
    ): LocalResult<Map<Color, List<ColorTranslation>>>

    /**
     * Lists all colors with their translations for a single language, in the shared Map form.
     */
    suspend fun getColorsWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Color, List<ColorTranslation>>>

    /**
     * Language group has no translation type of its own; the language ids it stores are the ones
     * passed to every by-language method in this interface.
     */
    suspend fun insertLanguage(language: Language): LocalResult<Long>
    suspend fun insertLanguages(languages: List<Language>): LocalResult<List<Long>>
    suspend fun upsertLanguage(language: Language): LocalResult<Long>
    suspend fun upsertLanguages(languages: List<Language>): LocalResult<List<Long>>
    suspend fun getLanguageById(id: Long): LocalResult<Language>
    suspend fun getLanguages(): LocalResult<List<Language>>
    /**
     * Adds a String key beside the numeric id, so a language can be found by its code when its
     * Long id is not yet known.
     */
    suspend fun getLanguageByCode(code: String): LocalResult<Language>
    suspend fun updateLanguage(language: Language): LocalResult<Int>
    suspend fun updateLanguages(languages: List<Language>): LocalResult<Int>
    suspend fun deleteLanguage(language: Language): LocalResult<Int>
    suspend fun deleteLanguageById(id: Long): LocalResult<Int>
    suspend fun deleteLanguages(languages: List<Language>): LocalResult<Int>

    /**
     * Panel group uses the same single, batch and by-id operations as the other top-level
     * entities.
     */
    suspend fun insertPanel(panel: Panel): LocalResult<Long>
    suspend fun insertPanels(panels: List<Panel>): LocalResult<List<Long>>
    suspend fun upsertPanel(panel: Panel): LocalResult<Long>
    suspend fun upsertPanels(panels: List<Panel>): LocalResult<List<Long>>
    suspend fun getPanelById(id: Long): LocalResult<Panel>
    suspend fun getPanels(): LocalResult<List<Panel>>
    suspend fun updatePanel(panel: Panel): LocalResult<Int>
    suspend fun updatePanels(panels: List<Panel>): LocalResult<Int>
    suspend fun deletePanel(panel: Panel): LocalResult<Int>
    suspend fun deletePanelById(id: Long): LocalResult<Int>
    suspend fun deletePanels(panels: List<Panel>): LocalResult<Int>

    /**
     * Single-id form returns Map<Panel, List<PanelTranslation>>, so the panel comes back as a map
     * key alongside its translations.
     */
    suspend fun getPanelWithTranslationsById(id: Long) : LocalResult<Map<Panel, List<PanelTranslation>>>
    suspend fun getPanelsWithTranslations(): LocalResult<Map<Panel, List<PanelTranslation>>>

    /**
     * Panel translations are keyed by panel id plus language id, matching the other translation
     * types.
     */
    suspend fun insertPanelTranslation(panelTranslation: PanelTranslation): LocalResult<Long>
    suspend fun insertPanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<List<Long>>
    suspend fun upsertPanelTranslation(panelTranslation: PanelTranslation): LocalResult<Long>
    suspend fun upsertPanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<List<Long>>
    /**
     * Returns one PanelTranslation for the pair, so each panel has at most one translation per
     * language in this contract.
     */
    suspend fun getPanelTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): LocalResult<PanelTranslation>

    suspend fun getPanelTranslationsByPanelId(panelId: Long): LocalResult<List<PanelTranslation>>
    suspend fun getPanelTranslations(): LocalResult<List<PanelTranslation>>
    suspend fun updatePanelTranslation(panelTranslation: PanelTranslation): LocalResult<Int>
    suspend fun updatePanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<Int>
    suspend fun deletePanelTranslation(panelTranslation: PanelTranslation): LocalResult<Int>
    suspend fun deletePanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): LocalResult<Int>
    /**
     * Clears a panel's translations in every language in one call.
     */
    suspend fun deletePanelTranslationsByPanelId(panelId: Long): LocalResult<Int>
    suspend fun deletePanelTranslations(panelTranslations: List<PanelTranslation>): LocalResult<Int>

    /**
     * Limits the panel map to one panel and one language while keeping the shared Map shape.
     */
    suspend fun getPanelWithTranslationByPanelIdAndLanguageId(
        panelId: Long,
        languageId: Long
    ): LocalResult<Map<Panel, List<PanelTranslation>>>

    /**
     * Returns every panel paired with its translations in the given language.
     */
    suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Panel, List<PanelTranslation>>>

    /**
     * Panel-to-century links have their own Long id, so unlike translations they can be fetched
     * and deleted by that id.
     */
    suspend fun insertPanelCentury(panelCentury: PanelCentury): LocalResult<Long>
    suspend fun insertPanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<List<Long>>
    suspend fun upsertPanelCentury(panelCentury: PanelCentury): LocalResult<Long>
    suspend fun upsertPanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<List<Long>>
    suspend fun getPanelCenturyById(id: Long): LocalResult<PanelCentury>
    suspend fun getPanelCenturies(): LocalResult<List<PanelCentury>>
    /**
     * Filters links by owning panel, returning a list since one panel can carry several century
     * links.
     */
    suspend fun getPanelCenturiesByPanelId(panelId: Long): LocalResult<List<PanelCentury>>
    suspend fun updatePanelCentury(panelCentury: PanelCentury): LocalResult<Int>
    suspend fun updatePanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<Int>
    suspend fun deletePanelCentury(panelCentury: PanelCentury): LocalResult<Int>
    suspend fun deletePanelCenturyById(id: Long): LocalResult<Int>
    suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): LocalResult<Int>

    /**
     * Panel-to-color links follow the PanelCentury pattern: own id, per-panel lookup and the usual
     * write operations.
     */
    suspend fun insertPanelColor(panelColor: PanelColor): LocalResult<Long>
    suspend fun insertPanelColors(panelColors: List<PanelColor>): LocalResult<List<Long>>
    suspend fun upsertPanelColor(panelColor: PanelColor): LocalResult<Long>
    suspend fun upsertPanelColors(panelColors: List<PanelColor>): LocalResult<List<Long>>
    suspend fun getPanelColorById(id: Long): LocalResult<PanelColor>
    suspend fun getPanelColors(): LocalResult<List<PanelColor>>
    /**
     * Returns all color links of one panel as a list.
     */
    suspend fun getPanelColorsByPanelId(panelId: Long): LocalResult<List<PanelColor>>
    suspend fun updatePanelColor(panelColor: PanelColor): LocalResult<Int>
    suspend fun updatePanelColors(panelColors: List<PanelColor>): LocalResult<Int>
    suspend fun deletePanelColor(panelColor: PanelColor): LocalResult<Int>
    suspend fun deletePanelColorById(id: Long): LocalResult<Int>
    suspend fun deletePanelColors(panelColors: List<PanelColor>): LocalResult<Int>

    /**
     * Panel location records follow the same link pattern, with an own id and a per-panel query.
     */
    suspend fun insertPanelLocation(panelLocation: PanelLocation): LocalResult<Long>
    suspend fun insertPanelLocations(panelLocations: List<PanelLocation>): LocalResult<List<Long>>
    suspend fun upsertPanelLocation(panelLocation: PanelLocation): LocalResult<Long>
    suspend fun upsertPanelLocations(panelLocations: List<PanelLocation>): LocalResult<List<Long>>
    suspend fun getPanelLocationById(id: Long): LocalResult<PanelLocation>
    suspend fun getPanelLocations(): LocalResult<List<PanelLocation>>
    /**
     * Returns every location record tied to the given panel id.
     */
    suspend fun getPanelLocationsByPanelId(panelId: Long): LocalResult<List<PanelLocation>>
    suspend fun updatePanelLocation(panelLocation: PanelLocation): LocalResult<Int>
    suspend fun updatePanelLocations(panelLocations: List<PanelLocation>): LocalResult<Int>
    suspend fun deletePanelLocation(panelLocation: PanelLocation): LocalResult<Int>
    suspend fun deletePanelLocationById(id: Long): LocalResult<Int>
    suspend fun deletePanelLocations(panelLocations: List<PanelLocation>): LocalResult<Int>

    /**
     * Panel-to-style links again follow the link pattern.
     */
    suspend fun insertPanelStyle(panelStyle: PanelStyle): LocalResult<Long>
    suspend fun insertPanelStyles(panelStyles: List<PanelStyle>): LocalResult<List<Long>>
    suspend fun upsertPanelStyle(panelStyle: PanelStyle): LocalResult<Long>
    suspend fun upsertPanelStyles(panelStyles: List<PanelStyle>): LocalResult<List<Long>>
    suspend fun getPanelStyleById(id: Long): LocalResult<PanelStyle>
    suspend fun getPanelStyles(): LocalResult<List<PanelStyle>>
    /**
     * Returns all style links of one panel as a list.
     */
    suspend fun getPanelStylesByPanelId(panelId: Long): LocalResult<List<PanelStyle>>
    suspend fun updatePanelStyle(panelStyle: PanelStyle): LocalResult<Int>
    suspend fun updatePanelStyles(panelStyles: List<PanelStyle>): LocalResult<Int>
    suspend fun deletePanelStyle(panelStyle: PanelStyle): LocalResult<Int>
    suspend fun deletePanelStyleById(id: Long): LocalResult<Int>
    suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): LocalResult<Int>

    /**
     * Related-panel records link panels to panels and have an own id, so they can be fetched or
     * deleted singly by it.
     */
    suspend fun insertRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Long>
    suspend fun insertRelatedPanels(relatedPanels: List<RelatedPanel>): LocalResult<List<Long>>
    suspend fun upsertRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Long>
    suspend fun upsertRelatedPanels(relatedPanels: List<RelatedPanel>): LocalResult<List<Long>>
    suspend fun getRelatedPanelById(id: Long): LocalResult<RelatedPanel>
    suspend fun getRelatedPanels(): LocalResult<List<RelatedPanel>>
    /**
     * Filters related-panel records by panel id, returning a list since a panel may be related to
     * several others.
     */
    suspend fun getRelatedPanelsByPanelId(panelId: Long): LocalResult<List<RelatedPanel>>
    suspend fun updateRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Int>
    suspend fun updateRelatedPanels(relatedPanels: List<RelatedPanel>): LocalResult<Int>
    suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel): LocalResult<Int>
    suspend fun deleteRelatedPanelById(id: Long): LocalResult<Int>
    suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>): LocalResult<Int>

    /**
     * Style group repeats the top-level entity pattern used by Century and Color.
     */
    suspend fun insertStyle(style: Style): LocalResult<Long>
    suspend fun insertStyles(styles: List<Style>): LocalResult<List<Long>>
    suspend fun upsertStyle(style: Style): LocalResult<Long>
    suspend fun upsertStyles(styles: List<Style>): LocalResult<List<Long>>
    suspend fun getStyleById(id: Long): LocalResult<Style>
    suspend fun getStyles(): LocalResult<List<Style>>
    suspend fun updateStyle(style: Style): LocalResult<Int>
    suspend fun updateStyles(styles: List<Style>): LocalResult<Int>
    suspend fun deleteStyle(style: Style): LocalResult<Int>
    suspend fun deleteStyleById(id: Long): LocalResult<Int>
    suspend fun deleteStyles(styles: List<Style>): LocalResult<Int>

    /**
     * Single-id form returns Map<Style, List<StyleTranslation>>, unpacked the same way as the
     * century and color forms.
     */
    suspend fun getStyleWithTranslationsById(id: Long) : LocalResult<Map<Style, List<StyleTranslation>>>
    suspend fun getStylesWithTranslations(): LocalResult<Map<Style, List<StyleTranslation>>>

    /**
     * Style translations are keyed by style id plus language id, like the other translation types.
     */
    suspend fun insertStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Long>
    suspend fun insertStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<List<Long>>
    suspend fun upsertStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Long>
    suspend fun upsertStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<List<Long>>
    /**
     * Returns one StyleTranslation for the pair, so each style has at most one translation per
     * language in this contract.
     */
    suspend fun getStyleTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): LocalResult<StyleTranslation>

    suspend fun getStyleTranslationsByStyleId(styleId: Long): LocalResult<List<StyleTranslation>>
    suspend fun getStyleTranslations(): LocalResult<List<StyleTranslation>>
    suspend fun updateStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Int>
    suspend fun updateStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<Int>
    suspend fun deleteStyleTranslation(styleTranslation: StyleTranslation): LocalResult<Int>
    suspend fun deleteStyleTranslationByStyleIdAndLanguageId(styleId: Long, languageId: Long): LocalResult<Int>
    /**
     * Removes the translations of a style in all languages at once.
     */
    suspend fun deleteStyleTranslationsByStyleId(styleId: Long): LocalResult<Int>
    suspend fun deleteStyleTranslations(styleTranslations: List<StyleTranslation>): LocalResult<Int>

    /**
     * Narrows the style map to one style and one language, in the same Map shape as the wider
     * queries.
     */
    suspend fun getStyleWithTranslationByStyleIdAndLanguageId(
        styleId: Long,
        languageId: Long
    ): LocalResult<Map<Style, List<StyleTranslation>>>

    /**
     * Returns every style paired with its translations in the given language.
     */
    suspend fun getStylesWithTranslationsByLanguageId(languageId: Long): LocalResult<Map<Style, List<StyleTranslation>>>

}
