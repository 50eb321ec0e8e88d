/*
 * Exercises the data layer through the use cases BaseApplication exposes, on real Room and
 * DataStore storage. seed replays the splash's first start, and each test calls it before reading
 * flows or settings back. Lists are read with first(), which takes the flow's current emission.
 * Settings are read through the suspend use case. The last test bypasses the use cases and holds
 * RepositoryImpl directly, to check that a list already handed out survives a reload.
 */
package com.zalnobex.azulejar.data

import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.application.data.CenturyData
import com.zalnobex.azulejar.application.data.ColorData
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.application.data.StyleData
import com.zalnobex.azulejar.ui.seedPanels
import com.zalnobex.domain.data.RepositoryResult
import com.zalnobex.domain.model.Panel
import com.zalnobex.domain.use_case.add_text_filter.AddTextFilterResult
import com.zalnobex.domain.use_case.configure_initial_app_data.ConfigureInitialAppDataResult
import com.zalnobex.domain.use_case.delete_text_filter.DeleteTextFilterResult
import com.zalnobex.domain.use_case.get_app_settings.GetAppSettingsResult
import com.zalnobex.domain.use_case.get_centuries.GetCenturiesResult
import com.zalnobex.domain.use_case.get_colors.GetColorsResult
import com.zalnobex.domain.use_case.get_languages.GetLanguagesResult
import com.zalnobex.domain.use_case.get_styles.GetStylesResult
import com.zalnobex.domain.use_case.initialize_app_data.InitializeAppDataResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Through the use cases BaseApplication hands the screens, on the real repository, Room and DataStore.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryImplTest {

    /** The splash's start: initial data into Room, settings, caches loaded, English picked from the language list. */
    private fun seed() = runBlocking {
        // Success(true) is asserted so a failed insert stops the test here, instead of showing up
        // later as empty lists.
        assertEquals(ConfigureInitialAppDataResult.Success(true), BaseApplication.configureInitialAppDataUseCase(
            LanguageData.createLanguages(), CenturyData.createCenturies(), StyleData.createStyles(), ColorData.createColors()))
        // Settings are set up with the Portuguese language. The English selection at the end of
        // seed is what makes the titles read below English.
        BaseApplication.configureAppSettingsUseCase(BaseApplication.getApplicationFilesDir(),
            LanguageData.createPortugueseLanguage(), LanguageData.createLanguages())
        assertEquals(InitializeAppDataResult.Success(true), BaseApplication.initializeAppDataUseCase())
        // The language is selected by its id, not by its code.
        BaseApplication.selectLanguageUseCase(LanguageData.createEnglishLanguage().id)
    }

    @Test
    fun seedingLeavesLanguagesCenturiesStylesAndColoursReadableInTheirOrder() = runBlocking {
        seed()
        // The cast throws ClassCastException if the use case reports an error, which fails the
        // test at that line.
        val languages = (BaseApplication.getLanguagesUseCase().first() as GetLanguagesResult.Success).data
        assertEquals(listOf("pt", "en"), languages.map { it.code })
        val centuries = (BaseApplication.getCenturiesUseCase().first() as GetCenturiesResult.Success).data
        // There are seven centuries, 15 to 21. Index 3 is therefore 15+3 = 18, the "18th Century"
        // checked next.
        assertEquals((15..21).toList(), centuries.map { it.number })
        assertEquals("18th Century", centuries[3].title)
        val styles = (BaseApplication.getStylesUseCase().first() as GetStylesResult.Success).data
        // Styles and colours are expected in alphabetical title order.
        assertEquals(listOf("Anthropomorphic", "Geometric", "Laçarias", "Others", "Plants", "Textile"), styles.map { it.title })
        val colors = (BaseApplication.getColorsUseCase().first() as GetColorsResult.Success).data
        assertEquals(listOf("Blue", "Brown", "Green", "Orange", "Purple", "Red", "White", "Yellow"), colors.map { it.title })
    }

    @Test
    fun aRomanNumeralSelectsItsCenturyAsAFilterAndDeletingItRestores() = runBlocking {
        seed()
        // XVIII is taken as a century. It yields three century filters (the numeral, the number 18
        // and the title), while the text filters keep only what was typed.
        assertEquals(AddTextFilterResult.Success(true), BaseApplication.addTextFilterUseCase("XVIII"))
        var settings = (BaseApplication.getAppSettingsUseCase() as GetAppSettingsResult.Success).data
        assertEquals(setOf("XVIII", "18", "18th Century"), settings.centuryFilters)
        assertEquals(setOf("XVIII"), settings.textFilters)
        var centuries = (BaseApplication.getCenturiesUseCase().first() as GetCenturiesResult.Success).data
        // The century itself is marked selected, so the centuries flow reflects the filter and not
        // only the settings do.
        assertEquals(listOf(18), centuries.filter { it.isSelected }.map { it.number })

        // Deleting by the same text removes every filter it created, leaving the century, text and
        // search filters all empty.
        assertEquals(DeleteTextFilterResult.Success(true), BaseApplication.deleteTextFilterUseCase("XVIII"))
        settings = (BaseApplication.getAppSettingsUseCase() as GetAppSettingsResult.Success).data
        assertEquals(emptySet<String>(), settings.centuryFilters + settings.textFilters + settings.searchFilters)
        centuries = (BaseApplication.getCenturiesUseCase().first() as GetCenturiesResult.Success).data
        assertEquals(emptyList<Int>(), centuries.filter { it.isSelected }.map { it.number })
    }

    @Test
    fun aPanelListAlreadyHandedOutStaysWholeWhenItsLanguageIsLoadedAgain() = runBlocking {
        // This test works on RepositoryImpl directly instead of through BaseApplication's use
        // cases.
        seedPanels()
        val app = RuntimeEnvironment.getApplication()
        val repository = RepositoryImpl.getInstance(app, app.packageName)
        val en = LanguageData.createEnglishLanguage().id
        // value is the list as handed out before the reload, the one a screen would still be
        // holding.
        val panels = (repository.getPanels(en) as RepositoryResult.Success).data.value
        // as the side menu's language switch does, while a screen still goes through the list
        repository.initializePanels(en)
        // The list taken before initializePanels must still contain both panels, so reloading must
        // not clear or change a list already given out.
        assertEquals(listOf("Panel 1", "Panel 2"), panels.map(Panel::name))
    }
}
