/*
 * Declares the suspending operations of the app's data layer, grouped by entity: app settings,
 * languages, centuries, colors, styles and panels, with a per-language translation type for
 * centuries, colors, styles and panels, and panel link types for centuries, colors, locations,
 * styles and related panels. Every method is a suspend function whose outcome is wrapped in
 * DataResult, so callers run it from a coroutine and unwrap the result instead of receiving the
 * value directly. Every group except app settings repeats one shape: single insert, update, delete
 * and lookups, list forms of insert, update and delete, and upsert in single and list forms.
 * Translations are reached through their owner's id paired with a language id, and the complex and
 * load statements take a language id to select one language's text. A nested Error enum names the
 * data layer's failure kinds.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.model.AppSettings
import com.zalnobex.data_source.model.Century
import com.zalnobex.data_source.model.CenturyTranslation
import com.zalnobex.data_source.model.Color
import com.zalnobex.data_source.model.ColorTranslation
import com.zalnobex.data_source.model.Language
import com.zalnobex.data_source.model.Panel
import com.zalnobex.data_source.model.PanelCentury
import com.zalnobex.data_source.model.PanelColor
import com.zalnobex.data_source.model.PanelLocation
import com.zalnobex.data_source.model.PanelStyle
import com.zalnobex.data_source.model.PanelTranslation
import com.zalnobex.data_source.model.RelatedPanel
import com.zalnobex.data_source.model.RemotePanel
import com.zalnobex.data_source.model.RemoteTile
import com.zalnobex.data_source.model.Style
import com.zalnobex.data_source.model.StyleTranslation

import java.io.InputStream

/**
 * The interface fixes only signatures; where each call is served is left to implementing classes.
 * Because Kotlin requires every abstract member to be implemented, any method added here must also
 * be added to each implementation before the code compiles again.
 */
interface DataSource {
    //region AppSettings Statements

    suspend fun saveAppSettings(appSettings: AppSettings): DataResult<Boolean>

    /**
     * The value type is non-null AppSettings, so a caller never checks for null here. Any case
     * with no stored settings can only surface through DataResult itself, whereas saveAppSettings
     * reports its outcome as a Boolean.
     */
    suspend fun getAppSettings(): DataResult<AppSettings>

    //endregion

    //region Language Statements

    suspend fun insertLanguage(language: Language): DataResult<Long>
    /**
     * Update and delete return an Int rather than the Long that insert returns. The same Int type
     * is used for the single and list forms below, so callers handle both alike.
     */
    suspend fun updateLanguage(language: Language): DataResult<Int>
    suspend fun deleteLanguage(language: Language): DataResult<Int>
    /**
     * Deleting by id needs only the Long, so a caller does not have to load the Language first
     * just to remove it.
     */
    suspend fun deleteLanguageById(id: Long): DataResult<Int>
    suspend fun getLanguages(): DataResult<List<Language>>
    /**
     * Both language lookups return a non-null Language, unlike the nullable lookups of centuries,
     * colors and styles. A language that does not exist therefore has no null success value to
     * fall back on.
     */
    suspend fun getLanguageById(id: Long): DataResult<Language>
    /**
     * This is the only lookup in the interface keyed by a String code instead of a numeric id.
     */
    suspend fun getLanguageByCode(code: String): DataResult<Language>

    /**
     * Batch insert returns a List<Long>, while the batch update and delete below return a single
     * Int for the whole list.
     */
    suspend fun insertLanguages(languages: List<Language>): DataResult<List<Long>>
    suspend fun updateLanguages(languages: List<Language>): DataResult<Int>
    suspend fun deleteLanguages(languages: List<Language>): DataResult<Int>

    /**
     * Upsert returns a Long like insert, so callers that need the stored id can use either method.
     * The list form mirrors insertLanguages with a List<Long>.
     */
    suspend fun upsertLanguage(language: Language): DataResult<Long>
    suspend fun upsertLanguages(languages: List<Language>): DataResult<List<Long>>

    //endregion

    //region Century Statements

    suspend fun insertCentury(century: Century): DataResult<Long>
    suspend fun updateCentury(century: Century): DataResult<Int>
    suspend fun deleteCentury(century: Century): DataResult<Int>
    suspend fun deleteCenturyById(id: Long): DataResult<Int>
    suspend fun getCenturies(): DataResult<List<Century>>
    /**
     * This and getCenturies both return List<Century>. The type does not tell a plain result from
     * one with translations, so the method chosen is the only thing that decides which shape the
     * caller gets.
     */
    suspend fun getCenturiesWithTranslations(): DataResult<List<Century>>
    /**
     * The nullable Century? lets a lookup succeed with null. Callers need to handle null as well
     * as a failed DataResult, and the same holds for the with-translations form below.
     */
    suspend fun getCenturyById(id: Long): DataResult<Century?>
    suspend fun getCenturyWithTranslationsById(id: Long): DataResult<Century?>

    suspend fun insertCenturies(centuries: List<Century>): DataResult<List<Long>>
    suspend fun updateCenturies(centuries: List<Century>): DataResult<Int>
    suspend fun deleteCenturies(centuries: List<Century>): DataResult<Int>

    suspend fun upsertCentury(century: Century): DataResult<Long>
    suspend fun upsertCenturies(centuries: List<Century>): DataResult<List<Long>>

    //endregion

    //region CenturyTranslation Statements

    suspend fun insertCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Long>
    suspend fun updateCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int>
    suspend fun deleteCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Int>
    /**
     * A translation has no id-based delete. It is addressed by the century id together with the
     * language id, and the next method removes every translation of one century at once.
     */
    suspend fun deleteCenturyTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): DataResult<Int>
    suspend fun deleteCenturyTranslationsByCenturyId(centuryId: Long): DataResult<Int>
    suspend fun getCenturyTranslations(): DataResult<List<CenturyTranslation>>
    suspend fun getCenturyTranslationsByCenturyId(centuryId: Long): DataResult<List<CenturyTranslation>>
    /**
     * Unlike the century lookups, this pair lookup returns a non-null CenturyTranslation.
     */
    suspend fun getCenturyTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): DataResult<CenturyTranslation>

    suspend fun insertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>>
    suspend fun updateCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int>
    suspend fun deleteCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<Int>

    suspend fun upsertCenturyTranslation(centuryTranslation: CenturyTranslation): DataResult<Long>
    suspend fun upsertCenturyTranslations(centuryTranslations: List<CenturyTranslation>): DataResult<List<Long>>

    //endregion

    //region Color Statements

    suspend fun insertColor(color: Color): DataResult<Long>
    suspend fun updateColor(color: Color): DataResult<Int>
    suspend fun deleteColor(color: Color): DataResult<Int>
    suspend fun deleteColorById(id: Long): DataResult<Int>
    suspend fun getColors(): DataResult<List<Color>>
    /**
     * Color follows the same split as century: plain and with-translations lists share
     * List<Color>, and both by-id lookups return a nullable Color?.
     */
    suspend fun getColorsWithTranslations(): DataResult<List<Color>>
    suspend fun getColorById(id: Long): DataResult<Color?>
    suspend fun getColorWithTranslationsById(id: Long): DataResult<Color?>

    suspend fun insertColors(colors: List<Color>): DataResult<List<Long>>
    suspend fun updateColors(colors: List<Color>): DataResult<Int>
    suspend fun deleteColors(colors: List<Color>): DataResult<Int>

    suspend fun upsertColor(color: Color): DataResult<Long>
    suspend fun upsertColors(colors: List<Color>): DataResult<List<Long>>

    //endregion

    //region ColorTranslation Statements

    suspend fun insertColorTranslation(colorTranslation: ColorTranslation): DataResult<Long>
    suspend fun updateColorTranslation(colorTranslation: ColorTranslation): DataResult<Int>
    suspend fun deleteColorTranslation(colorTranslation: ColorTranslation): DataResult<Int>
    /**
     * As with century translations, a color translation is removed by its color id plus language
     * id, or all together by color id alone.
     */
    suspend fun deleteColorTranslationByColorIdAndLanguageId(colorId: Long, languageId: Long): DataResult<Int>
    suspend fun deleteColorTranslationsByColorId(colorId: Long): DataResult<Int>
    suspend fun getColorTranslations(): DataResult<List<ColorTranslation>>
    suspend fun getColorTranslationsByColorId(colorId: Long): DataResult<List<ColorTranslation>>
    /**
     * Returns a non-null ColorTranslation, so the pair lookup gives no null success case.
     */
    suspend fun getColorTranslationByColorIdAndLanguageId(colorId: Long, languageId: Long): DataResult<ColorTranslation>

    suspend fun insertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>>
    suspend fun updateColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int>
    suspend fun deleteColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<Int>

    suspend fun upsertColorTranslation(colorTranslation: ColorTranslation): DataResult<Long>
    suspend fun upsertColorTranslations(colorTranslations: List<ColorTranslation>): DataResult<List<Long>>

    //endregion

    //region Style Statements

    suspend fun insertStyle(style: Style): DataResult<Long>
    suspend fun updateStyle(style: Style): DataResult<Int>
    suspend fun deleteStyle(style: Style): DataResult<Int>
    suspend fun deleteStyleById(id: Long): DataResult<Int>
    suspend fun getStyles(): DataResult<List<Style>>
    /**
     * Style repeats the pattern again. The two list forms share List<Style>, and the by-id lookups
     * return a nullable Style?.
     */
    suspend fun getStylesWithTranslations(): DataResult<List<Style>>
    suspend fun getStyleById(id: Long): DataResult<Style?>
    suspend fun getStyleWithTranslationsById(id: Long): DataResult<Style?>

    suspend fun insertStyles(styles: List<Style>): DataResult<List<Long>>
    suspend fun updateStyles(styles: List<Style>): DataResult<Int>
    suspend fun deleteStyles(styles: List<Style>): DataResult<Int>

    suspend fun upsertStyle(style: Style): DataResult<Long>
    suspend fun upsertStyles(styles: List<Style>): DataResult<List<Long>>

    //endregion

    //region StyleTranslation Statements

    suspend fun insertStyleTranslation(styleTranslation: StyleTranslation): DataResult<Long>
    suspend fun updateStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int>
    suspend fun deleteStyleTranslation(styleTranslation: StyleTranslation): DataResult<Int>
    /**
     * Style translations use the same pair addressing: style id plus language id, or every
     * translation of a style by style id.
     */
    suspend fun deleteStyleTranslationByStyleIdAndLanguageId(styleId: Long, languageId: Long): DataResult<Int>
    suspend fun deleteStyleTranslationsByStyleId(styleId: Long): DataResult<Int>
    suspend fun getStyleTranslations(): DataResult<List<StyleTranslation>>
    suspend fun getStyleTranslationsByStyleId(styleId: Long): DataResult<List<StyleTranslation>>
    suspend fun getStyleTranslationByStyleIdAndLanguageId(styleId: Long, languageId: Long): DataResult<StyleTranslation>

    suspend fun insertStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<List<Long>>
    suspend fun updateStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int>
    suspend fun deleteStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<Int>

    suspend fun upsertStyleTranslation(styleTranslation: StyleTranslation): DataResult<Long>
    suspend fun upsertStyleTranslations(styleTranslations: List<StyleTranslation>): DataResult<List<Long>>

    //endregion

    //region Panel Statements

    suspend fun insertPanel(panel: Panel): DataResult<Long>
    suspend fun updatePanel(panel: Panel): DataResult<Int>
    suspend fun deletePanel(panel: Panel): DataResult<Int>
    suspend fun deletePanelById(id: Long): DataResult<Int>
    suspend fun getPanels(): DataResult<List<Panel>>
    /**
     * Panels also come in plain and with-translations forms that share one type, List<Panel>. The
     * by-id lookups return a nullable Panel?.
     */
    suspend fun getPanelsWithTranslations(): DataResult<List<Panel>>
    suspend fun getPanelById(id: Long): DataResult<Panel?>
    suspend fun getPanelWithTranslationsById(id: Long): DataResult<Panel?>

    suspend fun insertPanels(panels: List<Panel>): DataResult<List<Long>>
    suspend fun updatePanels(panels: List<Panel>): DataResult<Int>
    suspend fun deletePanels(panels: List<Panel>): DataResult<Int>

    suspend fun upsertPanel(panel: Panel): DataResult<Long>
    suspend fun upsertPanels(panels: List<Panel>): DataResult<List<Long>>

    //endregion

    //region PanelCentury Statements

    suspend fun insertPanelCentury(panelCentury: PanelCentury): DataResult<Long>
    suspend fun updatePanelCentury(panelCentury: PanelCentury): DataResult<Int>
    suspend fun deletePanelCentury(panelCentury: PanelCentury): DataResult<Int>
    /**
     * Unlike the translation types, panel link rows such as PanelCentury have their own id, so
     * they can be deleted and fetched by that id.
     */
    suspend fun deletePanelCenturyById(id: Long): DataResult<Int>
    suspend fun getPanelCenturies(): DataResult<List<PanelCentury>>
    /**
     * Returns every PanelCentury for one panel. The color, location and style links and related
     * panels each have the same by-panel query.
     */
    suspend fun getPanelCenturiesByPanelId(panelId: Long): DataResult<List<PanelCentury>>
    /**
     * The by-id result is non-null PanelCentury, as it is for PanelColor. PanelLocation,
     * PanelStyle and RelatedPanel return nullable results from their by-id lookups instead.
     */
    suspend fun getPanelCenturyById(id: Long): DataResult<PanelCentury>

    suspend fun insertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>>
    suspend fun updatePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int>
    suspend fun deletePanelCenturies(panelCenturies: List<PanelCentury>): DataResult<Int>

    suspend fun upsertPanelCentury(panelCentury: PanelCentury): DataResult<Long>
    suspend fun upsertPanelCenturies(panelCenturies: List<PanelCentury>): DataResult<List<Long>>

    //endregion

    //region PanelColor Statements

    suspend fun insertPanelColor(panelColor: PanelColor): DataResult<Long>
    suspend fun updatePanelColor(panelColor: PanelColor): DataResult<Int>
    suspend fun deletePanelColor(panelColor: PanelColor): DataResult<Int>
    suspend fun deletePanelColorById(id: Long): DataResult<Int>
    suspend fun getPanelColors(): DataResult<List<PanelColor>>
    suspend fun getPanelColorsByPanelId(panelId: Long): DataResult<List<PanelColor>>
    suspend fun getPanelColorById(id: Long): DataResult<PanelColor>

    suspend fun insertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>>
    suspend fun updatePanelColors(panelColors: List<PanelColor>): DataResult<Int>
    suspend fun deletePanelColors(panelColors: List<PanelColor>): DataResult<Int>

    suspend fun upsertPanelColor(panelColor: PanelColor): DataResult<Long>
    suspend fun upsertPanelColors(panelColors: List<PanelColor>): DataResult<List<Long>>

    //endregion

    //region PanelLocation Statements

    suspend fun insertPanelLocation(panelLocation: PanelLocation): DataResult<Long>
    suspend fun updatePanelLocation(panelLocation: PanelLocation): DataResult<Int>
    suspend fun deletePanelLocation(panelLocation: PanelLocation): DataResult<Int>
    suspend fun deletePanelLocationById(id: Long): DataResult<Int>
    suspend fun getPanelLocations(): DataResult<List<PanelLocation>>
    suspend fun getPanelLocationsByPanelId(panelId: Long): DataResult<List<PanelLocation>>
    /**
     * The nullable PanelLocation? means a missing id can arrive as a successful null, which
     * callers must check.
     */
    suspend fun getPanelLocationById(id: Long): DataResult<PanelLocation?>

    suspend fun insertPanelLocations(panelLocations: List<PanelLocation>): DataResult<List<Long>>
    suspend fun updatePanelLocations(panelLocations: List<PanelLocation>): DataResult<Int>
    suspend fun deletePanelLocations(panelLocations: List<PanelLocation>): DataResult<Int>

    suspend fun upsertPanelLocation(panelLocation: PanelLocation): DataResult<Long>
    suspend fun upsertPanelLocations(panelLocations: List<PanelLocation>): DataResult<List<Long>>

    //endregion

    //region PanelStyle Statements

    suspend fun insertPanelStyle(panelStyle: PanelStyle): DataResult<Long>
    suspend fun updatePanelStyle(panelStyle: PanelStyle): DataResult<Int>
    suspend fun deletePanelStyle(panelStyle: PanelStyle): DataResult<Int>
    suspend fun deletePanelStyleById(id: Long): DataResult<Int>
    suspend fun getPanelStyles(): DataResult<List<PanelStyle>>
    suspend fun getPanelStylesByPanelId(panelId: Long): DataResult<List<PanelStyle>>
    /**
     * Nullable like the location lookup, unlike the PanelCentury and PanelColor by-id methods.
     */
    suspend fun getPanelStyleById(id: Long): DataResult<PanelStyle?>

    suspend fun insertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>>
    suspend fun updatePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int>
    suspend fun deletePanelStyles(panelStyles: List<PanelStyle>): DataResult<Int>

    suspend fun upsertPanelStyle(panelStyle: PanelStyle): DataResult<Long>
    suspend fun upsertPanelStyles(panelStyles: List<PanelStyle>): DataResult<List<Long>>

    //endregion

    //region PanelTranslation Statements

    suspend fun insertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long>
    suspend fun updatePanelTranslation(panelTranslation: PanelTranslation): DataResult<Int>
    suspend fun deletePanelTranslation(panelTranslation: PanelTranslation): DataResult<Int>
    /**
     * Panel translations are addressed like the other translation types: by panel id with language
     * id, or all of them for one panel id.
     */
    suspend fun deletePanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): DataResult<Int>
    suspend fun deletePanelTranslationsByPanelId(panelId: Long): DataResult<Int>
    suspend fun getPanelTranslations(): DataResult<List<PanelTranslation>>
    suspend fun getPanelTranslationsByPanelId(panelId: Long): DataResult<List<PanelTranslation>>
    /**
     * Returns a non-null PanelTranslation for the given panel and language pair.
     */
    suspend fun getPanelTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): DataResult<PanelTranslation>

    suspend fun insertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>>
    suspend fun updatePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int>
    suspend fun deletePanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<Int>

    suspend fun upsertPanelTranslation(panelTranslation: PanelTranslation): DataResult<Long>
    suspend fun upsertPanelTranslations(panelTranslations: List<PanelTranslation>): DataResult<List<Long>>

    //endregion

    //region Related Panel Statements

    suspend fun insertRelatedPanel(relatedPanel: RelatedPanel): DataResult<Long>
    suspend fun updateRelatedPanel(relatedPanel: RelatedPanel): DataResult<Int>
    suspend fun deleteRelatedPanel(relatedPanel: RelatedPanel): DataResult<Int>
    suspend fun deleteRelatedPanelById(id: Long): DataResult<Int>
    suspend fun getRelatedPanels(): DataResult<List<RelatedPanel>>
    /**
     * Looks up related panels by the owning panel's id. The single lookup by the related row's own
     * id returns a nullable RelatedPanel?.
     */
    suspend fun getRelatedPanelsByPanelId(panelId: Long): DataResult<List<RelatedPanel>>
    suspend fun getRelatedPanelById(id: Long): DataResult<RelatedPanel?>

    suspend fun insertRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<List<Long>>
    suspend fun updateRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<Int>
    suspend fun deleteRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<Int>

    suspend fun upsertRelatedPanel(relatedPanel: RelatedPanel): DataResult<Long>
    suspend fun upsertRelatedPanels(relatedPanels: List<RelatedPanel>): DataResult<List<Long>>

    //endregion

    //region Complex Statements

    suspend fun getCenturyWithTranslationByCenturyIdAndLanguageId(centuryId: Long, languageId: Long): DataResult<Century>

    /**
     * The list form takes only a language id and returns List<Century>, the same type as the
     * century lists above, so the method chosen decides which language's text is present.
     */
    suspend fun getCenturiesWithTranslationsByLanguageId(languageId: Long): DataResult<List<Century>>

    /**
     * Unlike the century pair lookup just above, which returns a non-null Century, this method and
     * the style and panel pair lookups below return nullable results that callers must check.
     */
    suspend fun getColorWithTranslationByColorIdAndLanguageId(colorId: Long, languageId: Long): DataResult<Color?>

    suspend fun getColorsWithTranslationsByLanguageId(languageId: Long): DataResult<List<Color>>

    suspend fun getStyleWithTranslationByStyleIdAndLanguageId(styleId: Long, languageId: Long): DataResult<Style?>

    suspend fun getStylesWithTranslationsByLanguageId(languageId: Long): DataResult<List<Style>>

    suspend fun getPanelWithTranslationByPanelIdAndLanguageId(panelId: Long, languageId: Long): DataResult<Panel?>

    /**
     * Returns List<Panel> for one language, the same type as getPanels and
     * getPanelsWithTranslations.
     */
    suspend fun getPanelsWithTranslationsByLanguageId(languageId: Long): DataResult<List<Panel>>

    //endregion

    //region Load statements

    suspend fun loadTiles(languageId: Long, languageCode: String): DataResult<List<RemoteTile>>

    /**
     * The image loaders return a nullable InputStream?, so callers must handle null. Because
     * InputStream is Closeable, whoever receives a stream needs to close it, for example with use.
     */
    suspend fun loadTileImage(filename: String): DataResult<InputStream?>

    /**
     * Takes both the numeric language id and the language code. It returns RemotePanel rather than
     * Panel, so these results are not of the type that insertPanels or upsertPanels accept.
     */
    suspend fun loadPanels(languageId: Long, languageCode: String): DataResult<List<RemotePanel>>

    suspend fun loadPanelImage(filename: String): DataResult<InputStream?>

    /**
     * The update time comes back as a String, so any parsing or comparison is left to the caller.
     */
    suspend fun loadLatestUpdateTime(): DataResult<String>

    //endregion

    //region Data Source Errors

    enum class Error {
        // Error is nested in the interface, so it is referenced as DataSource.Error. Kotlin gives
        // each entry an ordinal by position, with UNKNOWN_ERROR at zero. New entries are best
        // appended, since reordering shifts the ordinals of existing ones.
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
        LOADING_MODEL_ERROR
    }

    //endregion
}
