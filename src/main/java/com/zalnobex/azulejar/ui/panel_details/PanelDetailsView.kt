/*
 * Shows one panel's details inside a CoordinatorLayout with a collapsing app bar and three
 * RecyclerViews for text filters, related panels and locations. The constructor inflates the
 * layout, looks up every child and sets the localized labels, then wires the app bar offset
 * listener, the buttons and the three adapters. setPanel pushes a PanelInfo into the views and
 * adapters and keeps it for the focus button. setLanguageContext reapplies the labels and hands
 * the new context to the adapters. Every click, from a button or an adapter row, goes to one
 * OnPanelDetailsViewListener. destroy unregisters the offset listener, drops the adapters and
 * clears that listener.
 */
package com.zalnobex.azulejar.ui.panel_details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.imageview.ShapeableImageView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.panel_details.model.PanelInfo
import com.zalnobex.azulejar.ui.util.DimensionsHelper
import java.io.File

/**
 * Scroll distance, in dp, from the fully expanded app bar at which the header switches between its
 * expanded and collapsed look.
 */
private const val OFFSET_TOOLBAR_IN_DP = 84.0F

class PanelDetailsView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : CoordinatorLayout(context, set, defStyle){

    /**
     * Set in init through setLanguageContext before any string lookup; labels and adapters take
     * strings from this context rather than the view's own, so they follow the chosen language.
     */
    private lateinit var _languageContext: Context

    /**
     * Panel most recently given to setPanel; while null, the focus button does nothing.
     */
    private var _panel: PanelInfo? = null
    /**
     * These two flags record which state was last animated. The offset listener fires on every
     * scroll step, so each fade starts only once per crossing of the threshold.
     */
    private var _updateExpandedToolbar: Boolean = false
    private var _updateCollapsedToolbar: Boolean = false

    /**
     * Kept so destroy can unregister the same listener instance that setToolbar added.
     */
    private var _onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    private var _onPanelDetailsViewListener: OnPanelDetailsViewListener? = null
    private val _appBarLayout: AppBarLayout
    private val _collapsingToolbarLayout: CollapsingToolbarLayout
    private val _collapsingToolbarContentLayout: RelativeLayout
    private val _collapsingToolbarMainTitleImageView: ImageView
    private val _toolbar: Toolbar
    private val _toolbarTitleTextView: TextView
    private val _toolbarCloseButton: ImageButton
    private val _nestedScrollView: NestedScrollView
    private val _imageShapeableImageView: ShapeableImageView
    private val _titleTextView: TextView
    private val _dateTitleTextView: TextView
    private val _dateDescriptionTextView: TextView
    private val _focusButton: Button
    private val _textFiltersRecyclerView: RecyclerView
    private val _shortDescriptionTitleTextView: TextView
    private val _shortDescriptionDescriptionTextView: TextView
    private val _relatedPanelsLayout: LinearLayout
    private val _relatedPanelsTitleTextView: TextView
    private val _relatedPanelsRecyclerView: RecyclerView
    private val _locationsLayout: LinearLayout
    private val _locationsTitleTextView: TextView
    private val _locationsRecyclerView: RecyclerView
    private val _longDescriptionTitleTextView: TextView
    private val _longDescriptionDescriptionTextView: TextView

    /**
     * Order matters: every findViewById must run before setLanguageContext, because
     * configureViewTexts writes to those views. The adapters do not exist yet at that point, so
     * the adapter half of configureViewTexts is skipped by its null-safe calls. The adapters are
     * then created with the context just stored.
     */
    init {
        inflate(context, R.layout.view_panel_details, this)

        _appBarLayout = findViewById(R.id.view_panel_details_app_bar_layout)

        _collapsingToolbarLayout = findViewById(R.id.view_panel_details_collapsing_toolbar_layout)
        _collapsingToolbarContentLayout = findViewById(R.id.view_panel_details_collapsing_toolbar_content)
        _collapsingToolbarMainTitleImageView = findViewById(R.id.view_panel_details_collapsing_toolbar_main_title)
        _toolbar = findViewById(R.id.view_panel_details_toolbar)
        _toolbarTitleTextView = findViewById(R.id.view_panel_details_toolbar_title)
        _toolbarCloseButton = findViewById(R.id.view_panel_details_toolbar_close_btn)

        _nestedScrollView = findViewById(R.id.view_panel_details_nested_scroll_view)
        _imageShapeableImageView = findViewById(R.id.view_panel_details_image)
        _titleTextView = findViewById(R.id.view_panel_details_title)
        _dateTitleTextView = findViewById(R.id.view_panel_details_date_title)
        _dateDescriptionTextView = findViewById(R.id.view_panel_details_date_description)
        _focusButton = findViewById(R.id.view_panel_details_focus_btn)
        _textFiltersRecyclerView = findViewById(R.id.view_panel_details_panel_text_filters_recycler_view)
        _shortDescriptionTitleTextView = findViewById(R.id.view_panel_details_short_title)
        _shortDescriptionDescriptionTextView = findViewById(R.id.view_panel_details_short_description)
        _relatedPanelsLayout = findViewById(R.id.view_panel_details_related_panels_layout)
        _relatedPanelsTitleTextView = findViewById(R.id.view_panel_details_related_panels_title)
        _relatedPanelsRecyclerView = findViewById(R.id.view_panel_details_related_panels_recycler_view)
        _locationsLayout = findViewById(R.id.view_panel_details_locations_layout)
        _locationsTitleTextView = findViewById(R.id.view_panel_details_locations_title)
        _locationsRecyclerView = findViewById(R.id.view_panel_details_locations_recycler_view)
        _longDescriptionTitleTextView = findViewById(R.id.view_panel_details_long_title)
        _longDescriptionDescriptionTextView = findViewById(R.id.view_panel_details_long_description)

        setLanguageContext(context)

        setToolbar()
        setActionButtons()
        setTextFiltersRecyclerView()
        setRelatedPanelsRecyclerView()
        setLocationsRecyclerView()
    }

    /**
     * Stores the context and rewrites every fixed label; configureViewTexts also passes it to the
     * three adapters and resubmits their current lists.
     */
    fun setLanguageContext(languageContext: Context) {
        _languageContext = languageContext

        configureViewTexts()
    }

    /**
     * Only one listener is kept; a later call replaces it, and the click handlers read it at tap
     * time.
     */
    fun setOnPanelDetailsViewListener(listener: OnPanelDetailsViewListener){
        _onPanelDetailsViewListener = listener
    }

    /**
     * Expands the app bar with animation and scrolls the content to the top, so a newly chosen
     * panel shows from its start even if the previous one was scrolled down.
     */
    fun setPanel(panel: PanelInfo){
        _appBarLayout.setExpanded(true, true)
        _nestedScrollView.scrollY = 0
        // The placeholder drawable is shown until the file at panel.image has loaded.
        Glide.with(_imageShapeableImageView.context)
            .load(File(panel.image))
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.ic_panel_placeholder_150dp)
            .into(_imageShapeableImageView)
        _toolbarTitleTextView.text = panel.name
        _titleTextView.text = panel.name
        _dateDescriptionTextView.text = panel.date
        _shortDescriptionDescriptionTextView.text = panel.resume
        _longDescriptionDescriptionTextView.text = panel.description
        // The cast is to a nullable type because destroy sets the adapters to null; after that,
        // these submits are skipped.
        val textFiltersAdapter = (_textFiltersRecyclerView.adapter as PanelDetailsTextFiltersAdapter?)
        textFiltersAdapter?.submitList(panel.textFilters)

        //-- RELATED PANELS
        val relatedPanelsAdapter = (_relatedPanelsRecyclerView.adapter as PanelDetailsRelatedPanelListAdapter?)
        relatedPanelsAdapter?.submitList(panel.relatedPanels)

        //-- LOCATIONS
        val locationsAdapter = (_locationsRecyclerView.adapter as PanelDetailsLocationListAdapter?)
        locationsAdapter?.submitList(panel.locations)

        // An empty related-panels list hides that whole section, title included.
        when {
            panel.relatedPanels.isEmpty() -> _relatedPanelsLayout.visibility = GONE
            else -> _relatedPanelsLayout.visibility = VISIBLE
        }
        when {
            // With no locations, both the locations section and the focus button are hidden; any
            // location shows both again.
            panel.locations.isEmpty() -> {
                _focusButton.visibility = GONE
                _locationsLayout.visibility = GONE
            }
            else -> {
                _focusButton.visibility = VISIBLE
                _locationsLayout.visibility = VISIBLE
            }
        }

        // Stored last; the focus button reads its id when tapped.
        _panel = panel
    }

    /**
     * Stops the offset animations, tells each adapter it is detached, then removes it. After this,
     * clicks are no longer forwarded, and setPanel or configureViewTexts leave the lists
     * untouched.
     */
    fun destroy(){
        _appBarLayout.removeOnOffsetChangedListener(_onOffsetChangedListener)
        _onOffsetChangedListener = null

        (_textFiltersRecyclerView.adapter)?.onDetachedFromRecyclerView(_textFiltersRecyclerView)
        _textFiltersRecyclerView.adapter = null

        (_relatedPanelsRecyclerView.adapter)?.onDetachedFromRecyclerView(_relatedPanelsRecyclerView)
        _relatedPanelsRecyclerView.adapter = null

        (_locationsRecyclerView.adapter)?.onDetachedFromRecyclerView(_locationsRecyclerView)
        _locationsRecyclerView.adapter = null

        _onPanelDetailsViewListener = null
    }

    /**
     * The header title is an image loaded from a drawable resource, cross-faded in by Glide.
     */
    private fun setToolbar(){
        Glide.with(_collapsingToolbarMainTitleImageView.context)
            .load(R.drawable.main_activity_view_title)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_collapsingToolbarMainTitleImageView)

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. For example, if the threshold converts to 168 px, offsets 0 to -167 keep the
        // expanded look: the header content is visible and the toolbar title hidden. An offset of
        // -168 or less fades the toolbar title in and the header content out, over 250 ms each.
        _onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            when {
                verticalOffset > -DimensionsHelper.convertDpToPixel(_languageContext, OFFSET_TOOLBAR_IN_DP) -> {
                    if (!_updateExpandedToolbar){
                        _updateExpandedToolbar = true
                        _updateCollapsedToolbar = false

                        _toolbarTitleTextView.animate().setDuration(250).alpha(0F).start()
                        _collapsingToolbarContentLayout.animate().setDuration(250).alpha(1F).start()
                    }
                }
                else -> {
                    if (!_updateCollapsedToolbar){
                        _updateExpandedToolbar = false
                        _updateCollapsedToolbar = true

                        _toolbarTitleTextView.animate().setDuration(250).alpha(1F).start()
                        _collapsingToolbarContentLayout.animate().setDuration(250).alpha(0F).start()
                    }
                }
            }
        }

        _appBarLayout.addOnOffsetChangedListener(_onOffsetChangedListener)
    }

    /**
     * The close button always forwards. The focus button forwards only once a panel has been set,
     * passing that panel's id; inside run, it is still the clicked view.
     */
    private fun setActionButtons(){
        _toolbarCloseButton.setOnClickListener {
            _onPanelDetailsViewListener?.onCloseBtnClicked(it)
        }
        _focusButton.setOnClickListener {
            _panel?.run {
                _onPanelDetailsViewListener?.onFocusBtnClicked(it, id)
            }
        }
    }

    private fun setTextFiltersRecyclerView(){
        // Text filters are laid out in a single horizontal, non-reversed row.
        _textFiltersRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        _textFiltersRecyclerView.adapter = PanelDetailsTextFiltersAdapter(_languageContext)
    }

    private fun setRelatedPanelsRecyclerView(){
        // Related panels are laid out in a vertical grid of three columns.
        _relatedPanelsRecyclerView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        // The adapter's callback is bridged to the view's listener, which is read at tap time. A
        // listener set later is used, and taps after destroy are dropped.
        _relatedPanelsRecyclerView.adapter = PanelDetailsRelatedPanelListAdapter(_languageContext,
            object : PanelDetailsRelatedPanelListAdapter.OnPanelDetailsRelatedPanelListAdapterListener{
                override fun onPanelClicked(view: View, id: Long, position: Int) {
                    _onPanelDetailsViewListener?.onRelatedPanelClicked(view, id, position)
                }

            })
    }

    private fun setLocationsRecyclerView(){
        // Locations are laid out as a vertical list, one button per row.
        _locationsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        _locationsRecyclerView.adapter = PanelDetailsLocationListAdapter(_languageContext,
            object : PanelDetailsLocationListAdapter.OnPanelDetailsLocationListAdapterListener {
                override fun onLocationClicked(view: View, id: Long, position: Int) {
                    _onPanelDetailsViewListener?.onPanelLocationClicked(view, id, position)
                }

            })
    }
    /**
     * Blank titles keep the collapsing toolbar and toolbar from drawing their own text;
     * _toolbarTitleTextView shows the panel name instead.
     */
    private fun configureViewTexts(){
        _collapsingToolbarLayout.title = ""
        _toolbar.title = ""
        _dateTitleTextView.text = _languageContext.getString(R.string.panel_details_activity_date_title)
        _focusButton.text = _languageContext.getString(R.string.panel_details_activity_focus_btn)
        _shortDescriptionTitleTextView.text = _languageContext.getString(R.string.panel_details_activity_short_description_title)
        _relatedPanelsTitleTextView.text = _languageContext.getString(R.string.panel_details_activity_related_panels_title)
        _locationsTitleTextView.text = _languageContext.getString(R.string.panel_details_activity_locations_title)
        _longDescriptionTitleTextView.text = _languageContext.getString(R.string.panel_details_activity_long_description_title)

        //-- TEXT FILTERS
        val textFiltersList = (_textFiltersRecyclerView.adapter as PanelDetailsTextFiltersAdapter?)?.currentList
        (_textFiltersRecyclerView.adapter as PanelDetailsTextFiltersAdapter?)?.setLanguageContext(_languageContext)
        (_textFiltersRecyclerView.adapter as PanelDetailsTextFiltersAdapter?)?.submitList(textFiltersList?.toMutableList())

        //-- RELATED PANELS
        val relatedPanelsList = (_relatedPanelsRecyclerView.adapter as PanelDetailsRelatedPanelListAdapter?)?.currentList
        (_relatedPanelsRecyclerView.adapter as PanelDetailsRelatedPanelListAdapter?)?.setLanguageContext(_languageContext)
        (_relatedPanelsRecyclerView.adapter as PanelDetailsRelatedPanelListAdapter?)?.submitList(relatedPanelsList?.toMutableList())

        //-- LOCATIONS
        val locationsList = (_locationsRecyclerView.adapter as PanelDetailsLocationListAdapter?)?.currentList
        (_locationsRecyclerView.adapter as PanelDetailsLocationListAdapter?)?.setLanguageContext(_languageContext)
        (_locationsRecyclerView.adapter as PanelDetailsLocationListAdapter?)?.submitList(locationsList?.toMutableList())
    }

    /**
     * Focus passes the current panel's id; the related-panel and location callbacks pass the
     * tapped item's id and adapter position.
     */
    interface OnPanelDetailsViewListener{
        fun onCloseBtnClicked(view: View)
        fun onFocusBtnClicked(view: View, panelId: Long)
        fun onRelatedPanelClicked(view: View, id: Long, position: Int)
        fun onPanelLocationClicked(view: View, id: Long, position: Int)
    }
}
