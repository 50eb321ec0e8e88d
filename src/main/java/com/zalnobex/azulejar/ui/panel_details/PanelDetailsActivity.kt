/*
 * Shows the details of one panel by building a PanelDetailsViewModel from application-wide use
 * cases, passing taps on the details view to it, and drawing its state flows. Each flow is
 * collected in its own lifecycleScope coroutine. The language context is collected from CREATED
 * on, and loading, messages, navigation and panel data only while STARTED. After a message is
 * shown or navigation is handled, the view model is told through messageDisplayed or
 * navigationCompleted. The message methods read _languageContext, so the language flow must emit
 * before any message appears.
 */
package com.zalnobex.azulejar.ui.panel_details

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.custom_view.LoadingView
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.panel_details.state.MessageType
import com.zalnobex.azulejar.ui.panel_details.state.NavigateTo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Fragment tag used to find an unexpected-error dialog that is already shown, so a repeated
 * message reuses it instead of adding a second one.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.panel_details.unexpected_error_dialog"

/**
 *
 * Activity that shows the details of a panel
 *
 */

class PanelDetailsActivity : AppCompatActivity() {
    /**
     * Resolves localized strings. It is set from the view model's language flow and falls back to
     * the activity when that flow emits null. Because it is lateinit, reading it before the first
     * emission throws.
     */
    internal lateinit var _languageContext: Context

    private lateinit var _panelDetailsView: PanelDetailsView
    private lateinit var _loadingView: LoadingView
    /**
     * Last toast shown, kept so that a new message cancels it instead of queuing behind it.
     */
    private var _toast: Toast? = null
    private lateinit var _panelDetailsViewModel: PanelDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_panel_details)

        _panelDetailsView = findViewById(R.id.activity_panel_details_view)
        _loadingView = findViewById(R.id.activity_panel_details_loading_view)

        // The listener reads _panelDetailsViewModel only when a tap arrives, so it can be wired up
        // before the view model is created below.
        _panelDetailsView.setOnPanelDetailsViewListener(object :
            PanelDetailsView.OnPanelDetailsViewListener {
            override fun onRelatedPanelClicked(view: View, id: Long, position: Int) {
                _panelDetailsViewModel.relatedPanelSelected(id, position)
            }

            override fun onPanelLocationClicked(view: View, id: Long, position: Int) {
                _panelDetailsViewModel.locationSelected(id, position)
            }

            override fun onFocusBtnClicked(view: View, id: Long) {
                _panelDetailsViewModel.focusSelected(id)
            }

            override fun onCloseBtnClicked(view: View) {
                finish()
            }
        })

        // Starts with the loading view hidden; the loading flow below shows it again when the view
        // model reports work in progress.
        _loadingView.hide(false)

        val viewModelFactory = PanelDetailsViewModelFactory(
            BaseApplication.getCurrentLanguageContextUseCase,
            BaseApplication.getCurrentPanelInfoUseCase,
            BaseApplication.selectPanelUseCase,
            BaseApplication.focusPanelOnMapUseCase,
            BaseApplication.focusPanelLocationOnMapUseCase
        )

        // ViewModelProvider returns the instance kept for this activity across configuration
        // changes, so the factory only builds it the first time.
        _panelDetailsViewModel = ViewModelProvider(this, viewModelFactory)[PanelDetailsViewModel::class.java]

        lifecycleScope.launch {
            // CREATED keeps language updates arriving while the activity is stopped, so strings
            // are current when it becomes visible again.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                _panelDetailsViewModel.languageContext.collectLatest { languageContext ->
                    _languageContext = languageContext ?: this@PanelDetailsActivity
                    _panelDetailsView.setLanguageContext(_languageContext)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _panelDetailsViewModel.loading.collectLatest { loading ->
                    if (loading != null) {
                        if (loading.isLoading) {
                            _loadingView.show(true)
                        } else {
                            _loadingView.hide(true)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _panelDetailsViewModel.presentMessage.collectLatest { message ->
                    if (message != null) {
                        // Each toast message is acknowledged right after it is shown.
                        // UNEXPECTED_ERROR is acknowledged only when the dialog's neutral button
                        // is pressed, so it stays pending and is shown again on each restart until
                        // the user accepts it.
                        when (message.messageType) {
                            MessageType.FOCUS_SELECTION_ERROR -> {
                                showFocusSelectionErrorMessage()
                                _panelDetailsViewModel.messageDisplayed()
                            }
                            MessageType.LOCATION_SELECTION_ERROR -> {
                                showLocationSelectionErrorMessage()
                                _panelDetailsViewModel.messageDisplayed()
                            }
                            MessageType.PANEL_SELECTION_ERROR -> {
                                showPanelSelectionErrorMessage()
                                _panelDetailsViewModel.messageDisplayed()
                            }
                            MessageType.UNEXPECTED_ERROR -> {
                                showUnexpectedErrorMessage()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _panelDetailsViewModel.navigate.collectLatest { navigate ->
                    if (navigate != null) {
                        when (navigate.navigateTo) {
                            NavigateTo.MAIN_ACTIVITY -> {
                                // The event is cleared before finishing, so a later collection
                                // does not act on it again.
                                _panelDetailsViewModel.navigationCompleted()
                                finish()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _panelDetailsViewModel.panel.collectLatest { panel ->
                    if (panel != null)
                        _panelDetailsView.setPanel(panel)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu handling is fully delegated; the view model's result tells the framework whether
        // the item was consumed.
        return _panelDetailsViewModel.optionsItemSelected(item.itemId)
    }

    override fun onDestroy() {
        _panelDetailsView.destroy()

        super.onDestroy()
    }

    internal fun showFocusSelectionErrorMessage() {
        if (_toast != null)
            _toast?.cancel()

        // The toast uses the activity as its context, but the text comes from _languageContext, so
        // it follows the selected language.
        _toast = Toast.makeText(this, _languageContext.getString(R.string.panel_details_activity_focus_selection_error), Toast.LENGTH_SHORT)
        _toast?.show()
    }

    internal fun showLocationSelectionErrorMessage() {
        if (_toast != null)
            _toast?.cancel()

        _toast = Toast.makeText(this, _languageContext.getString(R.string.panel_details_activity_location_selection_error), Toast.LENGTH_SHORT)
        _toast?.show()
    }

    internal fun showPanelSelectionErrorMessage() {
        if (_toast != null)
            _toast?.cancel()

        _toast = Toast.makeText(this, _languageContext.getString(R.string.panel_details_activity_panel_selection_error), Toast.LENGTH_SHORT)
        _toast?.show()
    }

    internal fun showUnexpectedErrorMessage() {
        // A dialog that already exists, for example one restored after recreation, is looked up by
        // tag. The listener is attached in both branches because the new listener object refers to
        // the current view model.
        val dialog = supportFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG)
        val listener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _panelDetailsViewModel.unexpectedErrorMessageAccepted()
            }
        }

        if (dialog == null) {
            val message = _languageContext.getString(R.string.unexpected_error_message)
            val neutralBtnLabel = _languageContext.getString(R.string.neutral_btn)
            InformativeDialog.newInstance(message, neutralBtnLabel).apply {
                setOnNeutralButtonClickListener(listener)
                show(supportFragmentManager, UNEXPECTED_ERROR_DIALOG)
            }
        } else {
            (dialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(listener)
                // Shows the existing fragment's window again; nothing happens if its Dialog has
                // not been created yet.
                this.dialog?.show()
            }
        }
    }
}
