/*
 * Checks DataSourceImpl against its Room storage, hosted by a plain Application. A language and a
 * panel are written, a translation is added under the id the insert returned, and reading by
 * language id gives back the panel with that translation. A missing id is expected to come back as
 * an error result, not as an exception.
 */
package com.zalnobex.data_source

import com.zalnobex.data_source.model.Language
import com.zalnobex.data_source.model.Panel
import com.zalnobex.data_source.model.PanelTranslation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application hosts the data source alone, without the repository and managers that BaseApplication builds.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataSourceImplTest {

    private val dataSource = RuntimeEnvironment.getApplication()
        .let { DataSourceImpl.getInstance(it, it.packageName) }

    @Test
    fun panelWithTranslationRoundTripsThroughRoom() = runBlocking {
        dataSource.upsertLanguage(Language(4, 1, "pt", "Português", "", "", true))
        // The panel's real id is taken from the result rather than from the 0 passed in, so the
        // translation points to whatever id the insert produced.
        val panelId = (dataSource.upsertPanel(
            Panel(0, "p1", "Painel", "Autor", "1750", "p1.png", true, ArrayList())
        ) as DataResult.Success).data
        // Language 4 is the one written above and the same id the read below filters on.
        dataSource.upsertPanelTranslation(PanelTranslation("Resumo", "Descrição", panelId, 4))

        val panels = (dataSource.getPanelsWithTranslationsByLanguageId(4) as DataResult.Success).data
        assertEquals(listOf("Painel"), panels.map { it.name })
        assertEquals(listOf("Resumo"), panels[0].translations.map { it.resume })
    }

    @Test
    fun missingIdComesBackAsLoadingError() = runBlocking {
        // DataResult.Error is compared by equality, so both the error type and its code must
        // match.
        assertEquals(DataResult.Error(DataSource.Error.LOADING_MODEL_ERROR), dataSource.getPanelById(999))
    }
}
