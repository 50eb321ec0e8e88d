/*
 * Shows a localized information screen with a collapsing header, four illustrated sections, a
 * loading overlay and an error dialog. onCreate binds the views, loads drawables with Glide, and
 * attaches an app bar offset listener that cross-fades the expanded header content against the
 * toolbar title. It then builds InformationViewModel and collects four of its flows:
 * languageContext fills every text through setViewTexts, while loading, presentMessage and
 * navigate drive the overlay, the error dialog and finishing the activity. Strings are read from
 * _languageContext, not from the activity, so the texts follow the language the view model
 * supplies. Menu selections go straight to the view model, and onDestroy detaches the offset
 * listener.
 */
package com.zalnobex.azulejar.ui.information

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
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
import com.zalnobex.azulejar.ui.information.state.MessageType
import com.zalnobex.azulejar.ui.information.state.NavigateTo
import com.zalnobex.azulejar.ui.util.DimensionsHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Activity that renders only what its view model emits and forwards user actions back to it,
 * keeping no screen state of its own beyond the toolbar fade flags.
 */
class InformationActivity : AppCompatActivity() {

    private lateinit var _appBarLayout: AppBarLayout

    private lateinit var _collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var _collapsingToolbarContentLayout: RelativeLayout
    private lateinit var _collapsingToolbarMainTitleImageView: ImageView
    private lateinit var _collapsingToolbarTitleTextView: TextView

    private lateinit var _toolbar: Toolbar
    private lateinit var _toolbarTitleTextView: TextView

    /**
     * Held in a field so onDestroy can pass the same instance to removeOnOffsetChangedListener,
     * then cleared to null.
     */
    private var _onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * The two flags record which state the last fade animated to, so each run of scroll callbacks
     * starts an animation once per crossing of the threshold rather than on every offset change.
     */
    private var _updateCollapsedToolbar: Boolean = false
    private var _updateExpandedToolbar: Boolean = false

    private lateinit var _descriptionLayout: LinearLayout

    private lateinit var _authorshipTitleTextView: TextView
    private lateinit var _authorshipDescriptionTextView: TextView

    private lateinit var _productionTitleTextView: TextView
    private lateinit var _productionDescriptionTextView: TextView
    private lateinit var _productionImageImageView: ImageView

    private lateinit var _financingTitleTextView: TextView
    private lateinit var _financingDescriptionTextView: TextView
    private lateinit var _financingImageImageView: ImageView

    private lateinit var _partnershipTitleTextView: TextView

    private lateinit var _partnershipMNAZDescriptionTextView: TextView
    private lateinit var _partnershipMNAZImageImageView: ImageView

    private lateinit var _partnershipULDescriptionTextView: TextView
    private lateinit var _partnershipULImageImageView: ImageView

    private lateinit var _loadingView: LoadingView

    /**
     * Created through InformationViewModelFactory so the view model receives the current-language
     * use case from BaseApplication.
     */
    private lateinit var _informationViewModel: InformationViewModel

    /**
     * Context whose resources supply every string on this screen; assigned on each languageContext
     * emission, falling back to the activity itself when the emission is null.
     */
    private lateinit var _languageContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_information)

        _appBarLayout = findViewById(R.id.activity_information_app_bar_layout)

        _collapsingToolbarLayout = findViewById(R.id.activity_information_collapsing_toolbar_layout)
        _collapsingToolbarContentLayout = findViewById(R.id.activity_information_collapsing_toolbar_content)
        _collapsingToolbarMainTitleImageView = findViewById(R.id.activity_information_collapsing_toolbar_main_title)
        _collapsingToolbarTitleTextView = findViewById(R.id.activity_information_collapsing_toolbar_title)

        _toolbar = findViewById(R.id.activity_information_toolbar)
        _toolbarTitleTextView = findViewById(R.id.activity_information_toolbar_title)

        _descriptionLayout = findViewById(R.id.activity_information_description_layout)

        _authorshipTitleTextView = findViewById(R.id.activity_information_authorship_title)
        _authorshipDescriptionTextView = findViewById(R.id.activity_information_authorship_description)

        _productionTitleTextView = findViewById(R.id.activity_information_production_title)
        _productionDescriptionTextView = findViewById(R.id.activity_information_production_description)
        _productionImageImageView = findViewById(R.id.activity_information_production_image)

        _financingTitleTextView = findViewById(R.id.activity_information_financing_title)
        _financingDescriptionTextView = findViewById(R.id.activity_information_financing_description)
        _financingImageImageView = findViewById(R.id.activity_information_financing_image)

        _partnershipTitleTextView = findViewById(R.id.activity_information_partnership_title)

        _partnershipMNAZDescriptionTextView = findViewById(R.id.activity_information_partnership_mnaz_description)
        _partnershipMNAZImageImageView = findViewById(R.id.activity_information_partnership_mnaz_image)

        _partnershipULDescriptionTextView = findViewById(R.id.activity_information_partnership_ul_description)
        _partnershipULImageImageView = findViewById(R.id.activity_information_partnership_ul_image)

        _loadingView = findViewById(R.id.activity_information_loading_view)

        // Installing the toolbar as the action bar is what makes the up arrow send its click to
        // onOptionsItemSelected.
        setSupportActionBar(_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_back_blue_24_4dp)
        }

        Glide.with(_collapsingToolbarMainTitleImageView.context)
            .load(R.drawable.main_activity_view_title)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_collapsingToolbarMainTitleImageView)

        // Cross-fades the toolbar title and the expanded header once the app bar collapses past 56dp
        _onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            when {
                // Offsets are zero when fully expanded and grow negative while collapsing; if the
                // helper turns 56dp into 112 pixels, an offset of -100 is above -112 and counts as
                // expanded, while -150 takes the collapsed branch. The conversion reads
                // _languageContext, so it relies on that field having been assigned.
                verticalOffset > -(DimensionsHelper.convertDpToPixel(_languageContext, 56f)) -> {
                    // Both flags start false, so the first callback always animates into whichever
                    // state the current offset selects.
                    if (!_updateExpandedToolbar) {
                        _updateExpandedToolbar = true
                        // Clearing the opposite flag re-arms the collapsed branch for the next
                        // time the threshold is crossed.
                        _updateCollapsedToolbar = false

                        // The toolbar title fades out while the larger header content fades in,
                        // 250 ms each, so only one title is visible.
                        _toolbarTitleTextView.animate()
                            .setDuration(250)
                            .alpha(0f)
                            .start()

                        _collapsingToolbarContentLayout.animate()
                            .setDuration(250)
                            .alpha(1f)
                            .start()
                    }
                }
                else -> {
                    // Mirror of the expanded branch: runs once per crossing into the collapsed
                    // range and re-arms the expanded one.
                    if (!_updateCollapsedToolbar) {
                        _updateExpandedToolbar = false
                        _updateCollapsedToolbar = true

                        _toolbarTitleTextView.animate()
                            .setDuration(250)
                            .alpha(1f)
                            .start()

                        _collapsingToolbarContentLayout.animate()
                            .setDuration(250)
                            .alpha(0f)
                            .start()
                    }
                }
            }
        }
        _appBarLayout.addOnOffsetChangedListener(_onOffsetChangedListener)

        // Starts with the overlay hidden without animation, so nothing flashes before the view
        // model reports a loading state.
        _loadingView.hide(animate = false)

        Glide.with(_productionImageImageView.context)
            .load(R.drawable.information_activity_production_image)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_productionImageImageView)

        Glide.with(_financingImageImageView.context)
            .load(R.drawable.information_activity_financing_image)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_financingImageImageView)

        Glide.with(_partnershipMNAZImageImageView.context)
            .load(R.drawable.information_activity_mnaz_image)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_partnershipMNAZImageImageView)

        Glide.with(_partnershipULImageImageView.context)
            .load(R.drawable.information_activity_ul_image)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_partnershipULImageImageView)

        // ViewModelProvider returns the existing instance after a configuration change, so the
        // factory only takes effect the first time.
        val informationViewModelFactory = InformationViewModelFactory(BaseApplication.getCurrentLanguageContextUseCase)
        _informationViewModel = ViewModelProvider(
            this,
            informationViewModelFactory
        ).get(InformationViewModel::class.java)

        lifecycleScope.launch {
            // Collected from CREATED rather than STARTED, so texts are refreshed from the newest
            // language context even while the activity is stopped; collectLatest drops a pending
            // update once a newer context arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                _informationViewModel.languageContext.collectLatest { languageContext ->

                    _languageContext = if (languageContext != null) {
                        languageContext
                    } else {
                        // A null context falls back to the activity, so strings then come from the
                        // activity's own resources.
                        this@InformationActivity
                    }

                    // Every text is rebuilt on each emission, so a language change updates the
                    // whole screen at once.
                    setViewTexts()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null value is treated as no state yet and leaves the overlay as it is.
                _informationViewModel.loading.collectLatest { loading ->
                    if (loading != null) {
                        if (loading.isLoading) {
                            // Showing animates but hiding does not, so the content appears at once
                            // when loading ends.
                            _loadingView.show(animate = true)
                        } else {
                            _loadingView.hide(animate = false)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                _informationViewModel.presentMessage.collectLatest { presentMessage ->
                    if (presentMessage != null) {
                        // Only UNEXPECTED_ERROR produces UI; any other message type is ignored
                        // here.
                        when (presentMessage.messageType) {
                            MessageType.UNEXPECTED_ERROR -> showUnexpectedError()
                            else -> {}
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Navigation events are handled only while STARTED, so an event emitted in the
                // background waits until the activity is visible again.
                _informationViewModel.navigate.collectLatest { navigate ->
                    if (navigate != null) {
                        when (navigate.navigateTo) {
                            // Going back to the main activity is done by finishing this one, not
                            // by starting a new activity.
                            NavigateTo.MAIN_ACTIVITY -> finish()
                            else -> {}
                        }

                        // Called for every non-null navigate value, including types the when
                        // ignores, so the view model can mark the event consumed and it is not
                        // replayed on the next collection.
                        _informationViewModel.navigationCompleted()
                    }
                }
            }
        }
    }

    /**
     * Every menu item, including the home/up arrow, is routed by id to the view model, whose
     * Boolean is returned as whether the selection was consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return _informationViewModel.optionsItemSelected(item.itemId)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the app bar, which may outlive the callback, stops
        // holding the lambda that captures this activity.
        _appBarLayout.removeOnOffsetChangedListener(_onOffsetChangedListener)
        _onOffsetChangedListener = null

        super.onDestroy()
    }

    /**
     * Reads all strings from _languageContext; it must run after that field is assigned, which the
     * languageContext collector guarantees by assigning first.
     */
    private fun setViewTexts() {
        // The built-in titles are blanked so only the custom title text views show the screen name
        // and can be faded independently.
        _collapsingToolbarLayout.title = ""
        _collapsingToolbarTitleTextView.text = _languageContext.getString(R.string.information_activity_title)

        _toolbar.title = ""
        _toolbarTitleTextView.text = _languageContext.getString(R.string.information_activity_title)

        _authorshipTitleTextView.text = _languageContext.getString(R.string.information_activity_authorship_title)
        _authorshipDescriptionTextView.text = _languageContext.getString(R.string.information_activity_authorship_description)

        _productionTitleTextView.text = _languageContext.getString(R.string.information_activity_production_title)
        _financingTitleTextView.text = _languageContext.getString(R.string.information_activity_financing_title)
        _partnershipTitleTextView.text = _languageContext.getString(R.string.information_activity_partnership_title)

        // Descriptions are HTML strings; LinkMovementMethod makes their links respond to taps. API
        // 24 and later use the two-argument fromHtml with legacy mode, older versions the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _productionDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            _productionDescriptionTextView.text = Html.fromHtml(
                    _languageContext.getString(R.string.information_activity_production_description),
                    Html.FROM_HTML_MODE_LEGACY
            )

            _financingDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            _financingDescriptionTextView.text = Html.fromHtml(
                    _languageContext.getString(R.string.information_activity_financing_description),
                    Html.FROM_HTML_MODE_LEGACY
            )

            _partnershipMNAZDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            _partnershipMNAZDescriptionTextView.text = Html.fromHtml(
                    _languageContext.getString(R.string.information_activity_partnership_mnaz_description),
                    Html.FROM_HTML_MODE_LEGACY
            )

            _partnershipULDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            _partnershipULDescriptionTextView.text = Html.fromHtml(
                    _languageContext.getString(R.string.information_activity_partnership_ul_description),
                    Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            // Same conversion as above through the deprecated one-argument fromHtml available
            // before API 24.
            @Suppress("DEPRECATION")
            _productionDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            @Suppress("DEPRECATION")
            _productionDescriptionTextView.text = Html.fromHtml(_languageContext.getString(R.string.information_activity_production_description))

            @Suppress("DEPRECATION")
            _financingDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            @Suppress("DEPRECATION")
            _financingDescriptionTextView.text = Html.fromHtml(_languageContext.getString(R.string.information_activity_financing_description))

            @Suppress("DEPRECATION")
            _partnershipMNAZDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            @Suppress("DEPRECATION")
            _partnershipMNAZDescriptionTextView.text = Html.fromHtml(_languageContext.getString(R.string.information_activity_partnership_mnaz_description))

            @Suppress("DEPRECATION")
            _partnershipULDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            @Suppress("DEPRECATION")
            _partnershipULDescriptionTextView.text = Html.fromHtml(_languageContext.getString(R.string.information_activity_partnership_ul_description))
        }
    }

    /**
     * Shows at most one error dialog, found again through its fragment tag, so repeated error
     * messages or a recreated activity do not stack copies.
     */
    private fun showUnexpectedError() {
        // After a configuration change the fragment manager restores the dialog under the same
        // tag, so it is looked up before a new one is built.
        var informativeDialog = supportFragmentManager.findFragmentByTag(Dialogs.UNEXPECTED_ERROR_DIALOG)
        if (informativeDialog == null) {

            // Message and button text come from _languageContext so the dialog matches the
            // screen's language.
            val message: String = _languageContext.getString(R.string.unexpected_error_message)
            val neutralButtonText: String = _languageContext.getString(R.string.neutral_btn)

            informativeDialog = InformativeDialog.newInstance(
                    message,
                    neutralButtonText
            )
            informativeDialog.setOnNeutralButtonClickListener(
                    InformativeDialog.OnNeutralButtonClickListener {
                        // Pressing the neutral button tells the view model the error was
                        // acknowledged.
                        _informationViewModel.unexpectedErrorMessageAccepted()
                    }
            )
            // The tag passed here is the one looked up above, which is what lets a later call find
            // this dialog.
            informativeDialog.show(supportFragmentManager, Dialogs.UNEXPECTED_ERROR_DIALOG)
        } else {

            (informativeDialog as InformativeDialog).setOnNeutralButtonClickListener(
                    InformativeDialog.OnNeutralButtonClickListener {
                        _informationViewModel.unexpectedErrorMessageAccepted()
                    }
            )

            // Re-shows the existing window if one exists; when the dialog has none, nothing is
            // shown.
            informativeDialog.dialog?.show()
        }
    }

    /**
     * Holds the fragment tags used to find dialogs in supportFragmentManager.
     */
    private object Dialogs {

        /**
         * Package-qualified tag string so it does not clash with fragment tags used elsewhere in
         * the app.
         */
        const val UNEXPECTED_ERROR_DIALOG = "com.zalnobex.azulejar.ui.information.unexpected_error_dialog"
    }
}
