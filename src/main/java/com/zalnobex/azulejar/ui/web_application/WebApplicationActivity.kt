/*
 * Hosts a screen with a collapsing app bar and localized title and description text, driven by a
 * WebApplicationViewModel. onCreate binds the views and installs an offset listener that swaps the
 * visible title as the bar collapses. It then starts four lifecycle-bound collectors: language
 * context, loading, messages and navigation. The language collector sets _languageContext and
 * re-renders the texts. setViewTexts, showUnexpectedError and the dp conversion in the offset
 * listener all read that context, so they rely on it having been set by that collector.
 */
package com.zalnobex.azulejar.ui.web_application

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.zalnobex.azulejar.ui.util.DimensionsHelper
import com.zalnobex.azulejar.ui.web_application.state.MessageType
import com.zalnobex.azulejar.ui.web_application.state.NavigateTo
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class WebApplicationActivity : AppCompatActivity() {

    /**
     * Remembers which title state was last animated in, so each state's fade runs only once per
     * crossing rather than on every offset callback.
     */
    private var _updateExpandedToolbar = false
    private var _updateCollapsedToolbar = false
    private lateinit var _appBarLayout: AppBarLayout
    private lateinit var _collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var _collapsingToolbarContentLayout: RelativeLayout
    private lateinit var _collapsingToolbarMainTitleImageView: ImageView
    private lateinit var _collapsingToolbarTitleTextView: TextView
    private lateinit var _toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var _toolbarTitleTextView: TextView
    private lateinit var _descriptionLayout: LinearLayout
    private lateinit var _descriptionTextView: TextView
    private lateinit var _loadingView: LoadingView
    private lateinit var _webApplicationViewModel: WebApplicationViewModel
    /**
     * Kept as a field so onDestroy can unregister the same instance that was added.
     */
    private var _onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Source of every string and of the dp-to-pixel conversion; the activity itself is used when
     * the view model supplies no context.
     */
    private lateinit var _languageContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_application)
        _appBarLayout = findViewById(R.id.activity_web_application_app_bar_layout)
        _collapsingToolbarLayout = findViewById(R.id.activity_web_application_collapsing_toolbar_layout)
        _collapsingToolbarContentLayout = findViewById(R.id.activity_web_application_collapsing_toolbar_content)
        _collapsingToolbarMainTitleImageView = findViewById(R.id.activity_web_application_collapsing_toolbar_main_title)
        _collapsingToolbarTitleTextView = findViewById(R.id.activity_web_application_collapsing_toolbar_title)
        _toolbar = findViewById(R.id.activity_web_application_toolbar)
        _toolbarTitleTextView = findViewById(R.id.activity_web_application_toolbar_title)
        _descriptionLayout = findViewById(R.id.activity_web_application_description_layout)
        _descriptionTextView = findViewById(R.id.activity_web_application_description)
        _loadingView = findViewById(R.id.activity_web_application_loading_view)
        setSupportActionBar(_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back_blue_24_4dp)
        }
        Glide.with(_collapsingToolbarMainTitleImageView.context)
            .load(R.drawable.main_activity_view_title)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_collapsingToolbarMainTitleImageView)
        // Cross-fade between the collapsing content and the toolbar title once the app bar scrolls past 56dp
        _onOffsetChangedListener =
            AppBarLayout.OnOffsetChangedListener { _appBarLayout, verticalOffset ->
                if (verticalOffset > -DimensionsHelper.convertDpToPixel(_languageContext, 56f)) {
                    // At a density of 2.0 the 56dp threshold is 112px, so an offset of -50 takes
                    // this expanded branch and an offset of -200 takes the collapsed one. Setting
                    // this flag and clearing the other means further callbacks on the same side do
                    // nothing until the bar crosses the threshold again.
                    if (!_updateExpandedToolbar) {
                        _updateExpandedToolbar = true
                        _updateCollapsedToolbar = false
                        _toolbarTitleTextView
                            .animate()
                            .setDuration(250)
                            .alpha(0f)
                            .start()
                        _collapsingToolbarContentLayout
                            .animate()
                            .setDuration(250)
                            .alpha(1f)
                            .start()
                    }
                } else {
                    if (!_updateCollapsedToolbar) {
                        _updateExpandedToolbar = false
                        _updateCollapsedToolbar = true
                        _toolbarTitleTextView
                            .animate()
                            .setDuration(250)
                            .alpha(1f)
                            .start()
                        _collapsingToolbarContentLayout
                            .animate()
                            .setDuration(250)
                            .alpha(0f)
                            .start()
                    }
                }
            }
        _appBarLayout.addOnOffsetChangedListener(_onOffsetChangedListener)
        // The loading view starts hidden until the view model reports a loading state.
        _loadingView.hide(false)

        // The view model receives the application-wide language-context use case through this
        // factory, since ViewModelProvider cannot pass constructor arguments itself.
        val webApplicationViewModelFactory =
            WebApplicationViewModelFactory(
                BaseApplication.getCurrentLanguageContextUseCase
            )

        _webApplicationViewModel =
            ViewModelProvider(this, webApplicationViewModelFactory).get(
                WebApplicationViewModel::class.java
            )

        // Collected from CREATED rather than STARTED so a language change is applied to the texts
        // even while the activity is stopped. collectLatest drops an unfinished update if a newer
        // context arrives.
        lifecycleScope.launch {
            this@WebApplicationActivity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                _webApplicationViewModel.languageContext.collectLatest {
                    _languageContext = it ?: this@WebApplicationActivity
                    setViewTexts()
                }
            }
        }

        lifecycleScope.launch {
            this@WebApplicationActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value is ignored, which leaves the loading view in its current state.
                _webApplicationViewModel.loading.collectLatest {
                    it?.let {
                        if (it.isLoading) {
                            _loadingView.show(true)
                        } else {
                            _loadingView.hide(false)
                        }
                    }

                }
            }
        }

        lifecycleScope.launch {
            this@WebApplicationActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only UNEXPECTED_ERROR produces a visible reaction; any other message type is
                // consumed without effect.
                _webApplicationViewModel.presentMessage.collectLatest { message ->
                    message?.let {
                        when (message.messageType) {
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
            this@WebApplicationActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                _webApplicationViewModel.navigate.collectLatest { navigate ->
                    navigate?.let {
                        // MAIN_ACTIVITY is reached by finishing this activity, which returns to
                        // whatever screen lies below it on the back stack.
                        when (navigate.navigateTo) {
                            NavigateTo.MAIN_ACTIVITY -> {
                                finish()
                            }
                            else -> {}
                        }
                        // Reported for every non-null navigation event, including destinations
                        // that have no branch above.
                        _webApplicationViewModel.navigationCompleted()
                    }
                }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu handling is left entirely to the view model; on Android, returning true marks the
        // item as consumed.
        return _webApplicationViewModel.optionsItemSelected(item.itemId)
    }

    override fun onDestroy() {
        // Unregistering and dropping the reference stops the app bar from invoking a lambda that
        // captures this destroyed activity.
        _appBarLayout.removeOnOffsetChangedListener(_onOffsetChangedListener)
        _onOffsetChangedListener = null
        super.onDestroy()
    }

    private fun setViewTexts() {
        // Both built-in titles are blanked so that only the custom TextViews show the title, and
        // they can be faded independently.
        _collapsingToolbarLayout.title = ""
        _collapsingToolbarTitleTextView.text =
            _languageContext.getString(R.string.web_application_activity_title)
        _toolbar.title = ""
        _toolbarTitleTextView.text =
            _languageContext.getString(R.string.web_application_activity_title)
        // LinkMovementMethod makes links in the description text respond to taps.
        _descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        _descriptionTextView.text =
            _languageContext.getString(R.string.web_application_activity_description)
    }

    private fun showUnexpectedError() {
        val unexpectedErrorDialogTag =
            "com.zalnobex.azulejar.ui.web_application.unexpected_error_dialog"
        // Looked up by tag so that an existing dialog, such as one restored by the fragment
        // manager after recreation, is reused instead of stacking a second one.
        val unexpectedErrorDialogFragment =
            supportFragmentManager.findFragmentByTag(unexpectedErrorDialogTag)
        // Built on each call so that the dialog's button reports to this activity's current view
        // model.
        val onNeutralButtonClickListener =
            object : InformativeDialog.OnNeutralButtonClickListener {
                override fun onButtonClicked() {
                    // Lets the view model know the user acknowledged the error.
                    _webApplicationViewModel.unexpectedErrorMessageAccepted()
                }
            }
        // Creates and shows a new dialog only when none with this tag exists; otherwise the
        // existing one receives the fresh listener and its dialog is shown again.
        if (unexpectedErrorDialogFragment == null) {
            val messageTemp = _languageContext.getString(R.string.unexpected_error_message)
            val neutralButtonNameTemp = _languageContext.getString(R.string.neutral_btn)
            val unexpectedErrorDialog =
                InformativeDialog.newInstance(
                    message = messageTemp,
                    neutralBtn = neutralButtonNameTemp
                )
            unexpectedErrorDialog.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
            unexpectedErrorDialog.show(supportFragmentManager, unexpectedErrorDialogTag)
        } else {
            (unexpectedErrorDialogFragment as InformativeDialog).let {
                it.setOnNeutralButtonClickListener(onNeutralButtonClickListener)
                // The dialog may be null if the fragment has no dialog yet, in which case nothing
                // is shown here.
                it.dialog?.show()
            }
        }
    }

}
