/*
 * Exercises LocalDataSourceImpl on its own, hosted by a plain Application. Two languages, a panel
 * and a style are written, each with one translation per language. Reads return maps from a panel
 * or style to its list of translations, and they are checked by id and by language. Missing rows
 * and a translation with no parent panel are expected to map to error codes, not to exceptions.
 */
package com.zalnobex.data_source.local

import android.app.Application
import com.zalnobex.data_source.local.model.Language
import com.zalnobex.data_source.local.model.Panel
import com.zalnobex.data_source.local.model.PanelTranslation
import com.zalnobex.data_source.local.model.Style
import com.zalnobex.data_source.local.model.StyleTranslation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application: the data layer alone, without the repository and managers that BaseApplication builds.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalDataSourceTest {
    private val local = LocalDataSourceImpl.getInstance(RuntimeEnvironment.getApplication(), "com.zalnobex.azulejar")

    /**
     * An Error result makes this cast throw, failing the test with a ClassCastException instead of
     * an assertion message.
     */
    private fun <T> LocalResult<T>.data() = (this as LocalResult.Success).data

    @Test
    fun savedPanelAndStyleAreReadBackWithTheirTranslationsByLanguage() = runBlocking {
        // Languages 4 and 2 are the ids the translations below refer to and the reads filter on.
        local.upsertLanguages(listOf(Language(4, 1, "pt", "Português", "", "", true), Language(2, 2, "en", "English", "", "", true)))
        // The id returned by the upsert is used from here on, not the 0 passed in.
        val panelId = local.upsertPanel(Panel(0, "p1", "Painel", "Autor", "1750", "p1.jpg", true)).data()
        local.upsertPanelTranslations(listOf(PanelTranslation("resumo", "texto", panelId, 4), PanelTranslation("resume", "text", panelId, 2)))
        val styleId = local.upsertStyle(Style(0, "s1", 7)).data()
        local.upsertStyleTranslations(listOf(StyleTranslation("Barroco", styleId, 4), StyleTranslation("Baroque", styleId, 2)))

        // values.single() fails unless the map has exactly one panel; a set is compared because
        // the order of the two translations is not checked.
        assertEquals(setOf("resumo", "resume"), local.getPanelWithTranslationsById(panelId).data().values.single().map { it.resume }.toSet())
        // Filtering by language 2 is expected to keep only the English translation, alongside the
        // same panel.
        val english = local.getPanelWithTranslationByPanelIdAndLanguageId(panelId, 2).data()
        assertEquals("Painel" to listOf("resume"), english.keys.single().name to english.values.single().map { it.resume })
        // Filtered to the style just written, so other rows in the styles table do not affect the
        // check.
        val styles = local.getStylesWithTranslationsByLanguageId(4).data().filterKeys { it.id == styleId }
        assertEquals(listOf("Barroco"), styles.values.single().map { it.title })
    }

    @Test
    fun missingRowsAndUnknownParentsMapToErrors() = runBlocking {
        // -7 is never an id the upserts above produce, so no row can match.
        assertEquals(LocalResult.Error(LocalDataSource.LocalError.LOADING_MODEL_ERROR), local.getPanelById(-7))
        assertEquals(
            LocalResult.Error(LocalDataSource.LocalError.CREATING_MODEL_ERROR),
            local.insertPanelTranslation(PanelTranslation("r", "d", -7, 2))
        )
    }
}
