/*
 * Opens three text screens of the app under Robolectric, each after seedApp has stored the initial
 * data and selected Portuguese. For each screen it checks the toolbar title, the body text, the
 * one link inside that text, and that the Up button closes the screen. checkPage carries the whole
 * sequence; each test passes only the screen class, the two view ids and the expected strings.
 */
package com.zalnobex.azulejar.ui

import android.app.Activity
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.data.LanguageData
import com.zalnobex.azulejar.ui.information.InformationActivity
import com.zalnobex.azulejar.ui.project.ProjectActivity
import com.zalnobex.azulejar.ui.web_application.WebApplicationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each page, opened with Portuguese as the app's language: its title, its text with its link, and back. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {

    private fun checkPage(page: Class<out Activity>, titleId: Int, title: String, textId: Int, text: String, link: String) {
        seedApp(LanguageData.createPortugueseLanguage().id)
        val activity = Robolectric.buildActivity(page).setup().get()
        // Only the title is waited for; once it shows the Portuguese text, the body is read at
        // once without a further wait.
        waitUntil { activity.findViewById<TextView>(titleId).text.toString() == title }
        val shown = activity.findViewById<TextView>(textId).text
        assertEquals(text, shown.toString())
        // The cast fails if the view holds plain rather than spanned text, and single() fails on
        // zero links as well as on two or more, so the text must carry exactly one URLSpan, with
        // this URL.
        assertEquals(link, (shown as Spanned).getSpans(0, shown.length, URLSpan::class.java).single().url)
        // android.R.id.home is the toolbar's Up item; the test passes only if handling it finishes
        // the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        waitUntil { activity.isFinishing }
    }

    @Test
    fun informationPage() = checkPage(InformationActivity::class.java,
        R.id.activity_information_toolbar_title, "Informação",
        R.id.activity_information_production_description,
        "Aplicação feita pela equipa Azulejar. Mais sobre a produção", "https://example.org/azulejar/production")

    @Test
    fun projectPage() = checkPage(ProjectActivity::class.java,
        R.id.activity_project_toolbar_title, "Projeto", R.id.activity_project_description,
        "O Azulejar é um catálogo de painéis de azulejos: as suas imagens, datas, estilos, cores e os locais onde se " +
            "encontram. Mais em https://example.org/azulejar", "https://example.org/azulejar")

    @Test
    fun webApplicationPage() = checkPage(WebApplicationActivity::class.java,
        R.id.activity_web_application_toolbar_title, "Aplicação web", R.id.activity_web_application_description,
        "O catálogo também pode ser consultado num navegador em https://example.org/azulejar/web",
        "https://example.org/azulejar/web")
}
