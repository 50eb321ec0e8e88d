package com.zalnobex.azulejar.ui.download_application_content

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalnobex.azulejar.R

/**
 *
 * View que exibe uma mensagem e um progresso de download do conteúdo da aplicação.
 *
 */
class DownloadApplicationContentView: RelativeLayout {
    /**
     * lateinit because it is first set through setLanguageContext at the end of the constructor,
     * not at declaration.
     */
    private lateinit var _languageContext: Context
    private val _downloadLayout: RelativeLayout
    private val _downloadProgressBar: ProgressBar
    private val _messageTextView: TextView

    /**
     * Construtor que inicializa a classe.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0): super(context, attrs, defStyleAttr) {
        // inflate attaches the layout's children to this view, which is why the findViewById calls
        // below can find them.
        inflate(context, R.layout.view_download_application_content, this)

        _downloadLayout = findViewById(R.id.view_download_application_content_layout)
        _downloadProgressBar = findViewById(R.id.view_download_application_content_progress_bar)
        _messageTextView = findViewById(R.id.view_download_application_content_message)

        // Must run after the three lookups, since it writes the message text into
        // _messageTextView.
        setLanguageContext(context)
        configureDownloadLayout()
    }

    /**
     * Método responsável por atualizar o contexto de idioma utilizado pela classe.
     *
     * @param context O novo contexto de idioma a ser utilizado.
     */
    fun setLanguageContext(context: Context) {
        // Each call re-reads the strings, so passing a new language context refreshes the visible
        // text right away.
        _languageContext = context

        configureViewTexts()
    }

    /**
     * Mostra a UI referente ao progresso de download.
     */
    fun showDownloadProgress() {
        // The layout starts GONE, so it is made visible when the 350 ms fade-in starts; otherwise
        // the fade would run unseen.
        _downloadLayout.animate()
            .setDuration(350)
            .alpha(1.0f)
            .setListener(object: Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationStart(p0: Animator) {
                    _downloadLayout.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Esconde a UI referente ao progresso de download.
     */
    fun hideDownloadProgress() {
        // Visibility changes to GONE only when the fade-out ends, so the fade stays visible and
        // the layout then stops taking space.
        _downloadLayout.animate()
            .setDuration(350)
            .alpha(0.0f)
            .setListener(object: Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    _downloadLayout.visibility = View.GONE
                }

                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationStart(p0: Animator) {

                }
            })
    }

    /**
     * Este método deve ser chamado antes de descartar a View.
     */
    fun destroy() {

    }

    /**
     * Método responsável por fazer a configuração inicial do layout que contém as informações
     * referentes ao progresso de download.
     */
    private fun configureDownloadLayout() {
        // Starting from alpha 0 and GONE lets the first showDownloadProgress fade in from fully
        // transparent.
        _downloadLayout.alpha = 0.0f
        _downloadLayout.visibility = View.GONE
    }

    /**
     * Método responsável por fazer a configuração das Views.
     */
    private fun configureViewTexts() {
        // The text comes from _languageContext, not the view's own context, so it follows the
        // app's chosen language.
        _messageTextView.text = _languageContext.getString(R.string.download_application_content_view_loading_data_message)
    }
}
