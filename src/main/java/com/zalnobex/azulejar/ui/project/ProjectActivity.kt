/*
 * Shows the project title and description under a collapsing app bar, with every string taken from
 * a language context supplied by ProjectViewModel. Four coroutines collect the ViewModel's
 * StateFlows: the language context (refreshing texts), loading, messages to present and navigation
 * requests. The Up button and the error dialog's button both end in a navigation request, which
 * the activity acts on by finishing and then resets through navigationCompleted. The offset
 * listener, setViewTexts and showUnexpectedError all read the lateinit _languageContext, which
 * only the language-context collector assigns.
 */
package com.zalnobex.azulejar.ui.project

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.custom_view.LoadingView
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.project.state.MessageType
import com.zalnobex.azulejar.ui.project.state.NavigateTo
import com.zalnobex.azulejar.ui.util.DimensionsHelper

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * App bar collapse, in dp, past which the header is swapped for the toolbar title; it is passed to
 * DimensionsHelper.convertDpToPixel with the current language context on every offset callback.
 */
private const val OFFSET_TOOLBAR_IN_DP = 56f
/**
 * Fragment tag used to find an error dialog that is already shown, so repeated error events reuse
 * it instead of stacking new ones.
 */
private const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.project.unexpected_error_dialog"

class ProjectActivity : AppCompatActivity() {

    private lateinit var _appBarLayout: AppBarLayout

    private lateinit var _collapsingToolbarLayout: CollapsingToolbarLayout

    private lateinit var _collapsingToolbarContentLayout: RelativeLayout

    private lateinit var _collapsingToolbarMainTitleImageView: ImageView

    private lateinit var _collapsingToolbarTitleTextView: TextView

    private lateinit var _toolbar: Toolbar

    private lateinit var _toolbarTitleTextView: TextView

    private lateinit var _descriptionLayout: LinearLayout

    private lateinit var _descriptionTextView: TextView

    lateinit var _loadingView: LoadingView

    lateinit var _projectViewModel: ProjectViewModel

    /**
     * Context whose resources supply every displayed string; when the ViewModel holds null it
     * falls back to the activity itself, so even the flow's initial null assigns it. Reading it
     * before the first assignment throws UninitializedPropertyAccessException.
     */
    lateinit var _languageContext: Context

    /**
     * Kept so onDestroy can unregister the same listener instance from the app bar.
     */
    private var _onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * These two latches let each fade run once per crossing of the threshold instead of on every
     * offset callback; at most one is true, and both start false so the first callback always
     * animates.
     */
    private var _updateExpandedToolbar = false

    private var _updateCollapsedToolbar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_project)

        _appBarLayout = findViewById(R.id.activity_project_app_bar_layout)

        _collapsingToolbarLayout = findViewById(R.id.activity_project_collapsing_toolbar_layout)

        _collapsingToolbarContentLayout = findViewById(R.id.activity_project_collapsing_toolbar_content)

        _collapsingToolbarMainTitleImageView = findViewById(R.id.activity_project_collapsing_toolbar_main_title)

        _collapsingToolbarTitleTextView = findViewById(R.id.activity_project_collapsing_toolbar_title)

        _toolbar = findViewById(R.id.activity_project_toolbar)

        _toolbarTitleTextView = findViewById(R.id.activity_project_toolbar_title)

        _descriptionLayout = findViewById(R.id.activity_project_description_layout)

        _descriptionTextView = findViewById(R.id.activity_project_description)

        _loadingView = findViewById(R.id.activity_project_loading_view)

        setSupportActionBar(_toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(
                R.drawable.ic_back_blue_24_4dp
            )
        }

        Glide.with(_collapsingToolbarMainTitleImageView.context)
            .load(R.drawable.main_activity_view_title)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_collapsingToolbarMainTitleImageView)

        // Swap between the expanded header and the toolbar title once the app bar has collapsed by 56dp
        _onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset > -DimensionsHelper.convertDpToPixel(_languageContext, OFFSET_TOOLBAR_IN_DP)) {
                // verticalOffset is 0 when fully expanded and grows more negative while
                // collapsing; if the threshold converts to 150 px, an offset of -100 keeps the
                // expanded header, while -200 fails the test and shows the toolbar title.
                if (!_updateExpandedToolbar) {
                    _updateExpandedToolbar = true
                    _updateCollapsedToolbar = false

                    // The two alpha animations run for 250 ms in opposite directions, so only one
                    // of the two titles ends up visible.
                    _toolbarTitleTextView.animate().setDuration(250L).alpha(0f).start()
                    _collapsingToolbarContentLayout.animate().setDuration(250L).alpha(1f).start()
                }
            } else if (!_updateCollapsedToolbar) {
                // Collapsed past the threshold: flipping the latches makes further callbacks in
                // this range do nothing.
                _updateExpandedToolbar = false
                _updateCollapsedToolbar = true

                _toolbarTitleTextView.animate().setDuration(250L).alpha(1f).start()
                _collapsingToolbarContentLayout.animate().setDuration(250L).alpha(0f).start()
            }
        }

        _appBarLayout.addOnOffsetChangedListener(_onOffsetChangedListener)

        _loadingView.hide(false)

        // ViewModelProvider returns the same ProjectViewModel across configuration changes, so the
        // flows keep their current values through recreation; the factory passes in the
        // language-context use case held by BaseApplication.
        _projectViewModel =
            ViewModelProvider(this, ProjectViewModelFactory(BaseApplication.getCurrentLanguageContextUseCase)).get(
                ProjectViewModel::class.java
            )


        // Collected while at least CREATED, so texts are refreshed on each language change even
        // while stopped; collectLatest cancels unfinished handling when a newer context arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                _projectViewModel.languageContext
                    .collectLatest { languageContext ->

                        _languageContext = languageContext ?: this@ProjectActivity

                        setViewTexts()
                    }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value, the initial state, changes nothing; true shows the loading view
                // and false hides it.
                _projectViewModel.loading
                    .collectLatest { loading ->

                        loading?.run {

                            if (loading.isLoading) {
                                _loadingView.show(true)
                            } else {
                                _loadingView.hide(false)
                            }
                        }
                    }
            }
        }


        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // StateFlow re-delivers its current value whenever collection restarts, so a
                // pending UNEXPECTED_ERROR is presented again after each return to STARTED until
                // unexpectedErrorMessageAccepted clears it; showUnexpectedError copes with this by
                // reusing the tagged dialog.
                _projectViewModel.presentMessage
                    .collectLatest { eventMessage ->

                        eventMessage?.run {

                            when (eventMessage.messageType) {

                                MessageType.UNEXPECTED_ERROR -> {
                                    showUnexpectedError()
                                }

                                else -> {}
                            }
                        }

                    }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Navigation is held as state, not as a one-shot event, so after a restart the
                // current request would be delivered again.
                _projectViewModel.navigate
                    .collectLatest { navigate ->

                        navigate?.run {

                            when (navigate.navigateTo) {
                                NavigateTo.MAIN_ACTIVITY -> {
                                    finish()
                                }

                                else -> {}
                            }

                            // Resetting to null after acting stops the same request from being
                            // handled a second time when collection restarts.
                            _projectViewModel.navigationCompleted()
                        }
                    }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the Up button (android.R.id.home) is handled and returns true; any other item
        // returns false without calling super.
        return _projectViewModel.optionsItemSelected(item.itemId)
    }

    override fun onDestroy() {
        // Unregisters the listener so the app bar no longer holds a callback into this destroyed
        // activity.
        _appBarLayout.removeOnOffsetChangedListener(_onOffsetChangedListener)
        _onOffsetChangedListener = null
        super.onDestroy()
    }

    fun setViewTexts() {

        // Built-in titles are emptied so that only the custom title views show text.
        _collapsingToolbarLayout.title = ""

        _collapsingToolbarTitleTextView.text = _languageContext.getString(R.string.project_activity_title)

        _toolbar.title = ""

        _toolbarTitleTextView.text = _languageContext.getString(R.string.project_activity_title)

        // Makes links in the description text respond to taps.
        _descriptionTextView.movementMethod = LinkMovementMethod.getInstance()

        _descriptionTextView.text = _languageContext.getString(R.string.project_activity_description)
    }

    /**
     * Creates and shows the tagged dialog, or, if one with that tag already exists, sets the
     * listener on it again and re-shows its dialog, so the button always reaches the current
     * ViewModel.
     */
    fun showUnexpectedError() {
        val existingInformativeDialog =
            supportFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG)
        val onNeutralButtonClickListener =
            object : InformativeDialog.OnNeutralButtonClickListener {
                override fun onButtonClicked() {
                    // Clears the message and requests navigation, which the navigate collector
                    // turns into finish().
                    _projectViewModel.unexpectedErrorMessageAccepted()
                }
            }

        if (existingInformativeDialog == null) {
            val informativeDialog = InformativeDialog.newInstance(
                _languageContext.getString(R.string.unexpected_error_message),
                _languageContext.getString(R.string.neutral_btn)
            )

            informativeDialog.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
            informativeDialog.show(supportFragmentManager, UNEXPECTED_ERROR_DIALOG)
        } else {
            val informativeDialog = existingInformativeDialog as InformativeDialog

            informativeDialog.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
            informativeDialog.dialog?.show()
        }
    }

}
