/*
 * Runs the app's main screen: a toolbar with a start-edge drawer menu, separate containers for the
 * map, panel list and free search fragments, and a non-draggable bottom sheet holding the filter
 * list fragment. Clicks, drawer moves, menu view events, fragment callbacks, back presses and
 * options items go to MainViewModel instead of changing the UI directly. Flows collected in
 * onCreate while the activity is at least started lead back into the internal show, hide, dialog
 * and navigate methods, which run the fragment transactions and dialogs. Every show method first
 * looks its fragment up by tag, so an instance restored after recreation is reused and gets a
 * fresh listener. The dialog methods read their strings from _languageContext, which must hold a
 * value before any of them runs.
 */
package com.zalnobex.azulejar.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.application.BaseApplication
import com.zalnobex.azulejar.ui.custom_view.LoadingView
import com.zalnobex.azulejar.ui.dialog.ConfirmationDialog
import com.zalnobex.azulejar.ui.dialog.InformativeDialog
import com.zalnobex.azulejar.ui.filter_list.FilterListFragment
import com.zalnobex.azulejar.ui.free_search.FreeSearchFragment
import com.zalnobex.azulejar.ui.information.InformationActivity
import com.zalnobex.azulejar.ui.map.MapFragment
import com.zalnobex.azulejar.ui.panel_details.PanelDetailsActivity
import com.zalnobex.azulejar.ui.panel_list.PanelListFragment
import com.zalnobex.azulejar.ui.project.ProjectActivity
import com.zalnobex.azulejar.ui.web_application.WebApplicationActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Activity que possui os fragmentos:
 * 1 - Mapa
 * 2 - Lista de painéis
 * 3 - Busca livre
 * 4 - Filtro de lista de painéis de abaixo para cima.
 */

class MainActivity : AppCompatActivity() {
    // Define variáveis globais
    private lateinit var _toolbar: Toolbar
    /**
     * The toolbar title is an image loaded with Glide in onCreate; the toolbar's text title is
     * blanked.
     */
    private lateinit var _toolbarTitleImageView: ImageView
    /**
     * Hidden at start; showPanelListFragment makes it visible and hidePanelListFragment hides it
     * again, so it offers the way back to the map while the panel list is up.
     */
    lateinit var _mapButton: Button
    /**
     * Mirror of _mapButton: shown by showMapFragment, hidden by hideMapFragment.
     */
    lateinit var _listButton: Button
    private lateinit var _drawerLayout: DrawerLayout
    /**
     * Nullable so onDestroy can drop the reference after removing this same instance from the
     * drawer.
     */
    private var _drawerListener: DrawerLayout.DrawerListener? = null
    /**
     * Its events go to the view model; onDestroy calls its destroy method before the activity is
     * torn down.
     */
    lateinit var _mainMenuView: MainMenuView
    lateinit var _loadingView: LoadingView
    private lateinit var _filterListFragmentBottomSheetLayout: RelativeLayout
    /**
     * Starts hidden and non-draggable, so only showFilterListFragment and hideFilterListFragment
     * change its state.
     */
    private lateinit var _filterListFragmentBottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    private lateinit var _filterListFragmentBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
    /**
     * This field and the three below are re-read from supportFragmentManager on every show call;
     * each fragment's onClosed callback and onDestroy set them back to null.
     */
    private var _filterListFragment: Fragment? = null
    private var _freeSearchFragment: Fragment? = null
    private var _panelListFragment: Fragment? = null
    private var _mapFragment: Fragment? = null
    /**
     * Created at the end of onCreate; the listeners set up earlier read it only when they fire,
     * which is after onCreate has assigned it.
     */
    lateinit var _mainViewModel: MainViewModel
    /**
     * Lateinit: reading it before it is assigned throws UninitializedPropertyAccessException, so
     * each dialog method depends on it being set first.
     */
    lateinit var _languageContext: Context

    //region [Method onCreate]*******************************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass call restores saved fragments, so the findFragmentByTag lookups in the
        // show methods can return instances from a previous activity instance.
        super.onCreate(savedInstanceState)

        // The layout must contain every id looked up below and every container id used in the
        // fragment transactions.
        setContentView(R.layout.activity_main)

        _toolbar = findViewById(R.id.activity_main_toolbar)
        _toolbarTitleImageView = findViewById(R.id.activity_main_toolbar_title)
        _mapButton = findViewById(R.id.activity_main_map_btn)
        _listButton = findViewById(R.id.activity_main_list_btn)
        _drawerLayout = findViewById(R.id.activity_main_drawer_layout)
        _mainMenuView = findViewById(R.id.activity_main_menu_view)
        _loadingView = findViewById(R.id.activity_main_loading_view)
        _filterListFragmentBottomSheetLayout = findViewById(R.id.activity_main_filter_list_fragment_layout)

        // Define a toolbar.
        _toolbar.title = ""
        // The text title was cleared just above so only the image view shows; the home indicator
        // becomes a menu icon, and its click reaches onOptionsItemSelected as android.R.id.home
        // like any other options item.
        setSupportActionBar(_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_menu_blue_24_2dp)
        }

        // Glide is bound to the image view's context, so the load follows that context's
        // lifecycle; the cross-fade softens the image's appearance.
        Glide
            .with(_toolbarTitleImageView.context)
            .load(R.drawable.main_activity_view_title)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(_toolbarTitleImageView)

        // Both view switch buttons start hidden; they appear only once the panel list or the map
        // fragment is shown.
        _mapButton.visibility = View.GONE
        _mapButton.setOnClickListener {
            // The click only informs the view model; which fragments change is decided there and
            // comes back through the collectors.
            _mainViewModel.showMapFragment()
        }

        _listButton.visibility = View.GONE
        _listButton.setOnClickListener {
            _mainViewModel.showPanelListFragment()
        }

        // Only the opened and closed events matter; these also fire when openMenu or closeMenu
        // move the drawer, so the view model hears of every completed open or close, not only
        // dragged ones.
        _drawerListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Respond when the drawer's position changes
            }

            override fun onDrawerOpened(drawerView: View) {
                // Respond when the drawer is opened
                _mainViewModel.menuOpenedByDragging()
            }

            override fun onDrawerClosed(drawerView: View) {
                // Respond when the drawer is closed
                _mainViewModel.menuClosedByDragging()
            }

            override fun onDrawerStateChanged(newState: Int) {
                // Respond when the drawer motion state changes
            }
        }

        // The cast is needed because the field is nullable; keeping this exact instance lets
        // onDestroy remove it.
        _drawerLayout.addDrawerListener(_drawerListener as DrawerLayout.DrawerListener)

        // Menu item clicks pass the item id, language clicks pass the language id and its list
        // position, and the close button asks the view model to close the menu.
        _mainMenuView.setOnMainMenuViewListener(object : MainMenuView.OnMainMenuViewListener {
            override fun onItemClicked(view: View, id: Int) {
                _mainViewModel.sideMenuItemSelected(id)
            }

            override fun onLanguageClicked(view: View, id: Long, position: Int) {
                _mainViewModel.languageSelected(id, position)
            }

            override fun onCloseButtonClicked(view: View) {
                _mainViewModel.closeMenu()
            }

        })

        // The loading view starts hidden.
        _loadingView.hide(false)

        // Kept in a field so onDestroy can remove the same callback instance from the behavior.
        _filterListFragmentBottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }

        // BottomSheetBehavior.from throws IllegalArgumentException unless the layout is a direct
        // child of a CoordinatorLayout with a bottom sheet behavior set.
        _filterListFragmentBottomSheetBehavior = BottomSheetBehavior.from(_filterListFragmentBottomSheetLayout)
        // Users cannot swipe the sheet; it closes through the close button, the back press or the
        // view model.
        _filterListFragmentBottomSheetBehavior.setDraggable(false)
        _filterListFragmentBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        _filterListFragmentBottomSheetBehavior.addBottomSheetCallback(_filterListFragmentBottomSheetCallback)

        // Instantiates the ViewModel of this activity.
        val factory = MainViewModelFactory(
            BaseApplication.getCurrentLanguageContextUseCase, BaseApplication.getCurrentAppSettingsUseCase,
            BaseApplication.getLanguagesUseCase, BaseApplication.selectLanguageUseCase,
            BaseApplication.initializeAppDataUseCase
        )

        // ViewModelProvider keeps one MainViewModel per activity across configuration changes, so
        // the factory builds it only the first time.
        _mainViewModel = ViewModelProvider(this, factory).get(MainViewModel::class.java)

        // Starts the animation of the loading panel when the activity is in the CREATED state.
        lifecycleScope.launch {
            // With CREATED the block keeps running while the activity is stopped and is cancelled
            // only on destroy, unlike the STARTED collectors below.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeLoading()
            }
        }

        lifecycleScope.launch {
            // The block runs again each time the activity comes back to STARTED after being
            // stopped, and it is cancelled when the activity stops. Each flow is collected in its
            // own coroutine; the language context comes first, as the dialogs read it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeLanguageContext() }
                launch { observeLanguages() }
                launch { observeSideMenu() }
                launch { MessageCollector(this@MainActivity).collect() }
                launch { NavigateCollector(this@MainActivity).collect() }
                // collectLatest cancels a still-suspended handleFreeSearch call as soon as a newer
                // value arrives, so only the latest request finishes.
                launch { _mainViewModel.presentFreeSearchFragment.collectLatest { handleFreeSearch(it) } }
                launch { FilterListFragmentCollector(this@MainActivity).collect() }
                launch { PanelListFragmentCollector(this@MainActivity).collect() }
                // Run directly in the block rather than launched; the block still waits for all
                // launched children, so every collector stops together when the activity stops.
                MapFragmentCollector(this@MainActivity).collect()
            }
        }
    }
    //endregion

    //region [Method onOptionsItemSelected]******************************************************************************
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view model's Boolean is returned as is, telling the framework whether the item, the
        // home indicator included, was consumed.
        return _mainViewModel.optionsItemSelected(item.itemId)
    }
    //endregion

    //region [Method onBackPressed]**************************************************************************************
    override fun onBackPressed() {
        // Back handling goes by priority: an expanded filter sheet first, then an open drawer,
        // otherwise the leave confirmation. With both open, the first press hides the sheet, the
        // second closes the drawer, the third shows the dialog. super.onBackPressed is never
        // called, so the default finish is not reached here.
        val filterListFragmentOpened = isFilterListFragmentOpened()

        when {
            filterListFragmentOpened -> {
                _mainViewModel.hideFilterListFragment()
            }
            isMenuOpened() -> {
                _mainViewModel.closeMenu()
            }
            else -> _mainViewModel.showLeaveApplicationMessage()
        }
    }
    //endregion

    //region [Method onDestroy]******************************************************************************************
    override fun onDestroy() {
        // Releases the resources of the menu view.
        _mainMenuView.destroy()

        // Releases the drawer listener.
        _drawerLayout.removeDrawerListener(_drawerListener as DrawerLayout.DrawerListener)
        // Cleared after removal so the activity holds no reference to the listener.
        _drawerListener = null

        // Releases the free search fragment.
        _freeSearchFragment = null

        // Releases the Bottom Sheet filter list fragment.
        _filterListFragmentBottomSheetBehavior.removeBottomSheetCallback(_filterListFragmentBottomSheetCallback)
        _filterListFragment = null

        // Releases the panel list fragment.
        _panelListFragment = null

        // Releases the map fragment.
        _mapFragment = null

        // The superclass call comes last, after every listener and fragment reference above has
        // been released.
        super.onDestroy()
    }
    //endregion

    //region [Method openMenu]*******************************************************************************************
    /**
     * Opens the drawer menu.
     */
    internal fun openMenu() {
        // START is the same edge that isMenuOpened checks.
        _drawerLayout.openDrawer(GravityCompat.START)
    }
    //endregion

    //region [Method closeMenu]******************************************************************************************
    /**
     * Closes the drawer menu.
     */
    internal fun closeMenu() {
        // closeDrawers closes every drawer in the layout, not only the start one.
        _drawerLayout.closeDrawers()
    }
    //endregion

    //region [Method isMenuOpened]***************************************************************************************
    /**
     * Checks if the menu is open.
     */
    private fun isMenuOpened() : Boolean {
        // True only once the drawer is fully or partly open on the start edge, as DrawerLayout
        // defines it.
        return _drawerLayout.isDrawerOpen(GravityCompat.START)
    }
    //endregion

    //region [Method showFreeSearchFragment]****************************************************************************
    /**
     * Exhibits the free search fragment.
     */
    internal fun showFreeSearchFragment() {
        // Obtains the free search fragment.
        _freeSearchFragment = supportFragmentManager.findFragmentByTag(FREE_SEARCH_FRAGMENT_TAG)

        // An instance found by tag, for example one restored after recreation, is reused instead
        // of creating a second one.
        if(_freeSearchFragment == null)
            _freeSearchFragment = FreeSearchFragment.newInstance()

        (_freeSearchFragment as FreeSearchFragment).setOnFreeSearchFragmentListener(object : FreeSearchFragment.OnFreeSearchFragmentListener {
            override fun onFiltersButtonSelected() {
                _mainViewModel.showFilterListFragment()
            }

            override fun onErrorOccurred() {
                _mainViewModel.freeSearchFragmentError()
            }

            override fun onClosed() {
                // Clearing the field means the next show either finds the fragment by tag again or
                // builds a new one.
                _freeSearchFragment = null
            }
        })

        // Inserts the free search fragment into this activity.
        supportFragmentManager.beginTransaction().apply {
            // The four animations are enter, exit, pop enter and pop exit, all fades.
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            // replace removes whatever else sits in the free search container; commit runs
            // asynchronously, so a lookup by tag before it executes still returns null. The
            // non-null assertion holds because the field was assigned above.
            replace(R.id.activity_main_free_search_fragment_layout, _freeSearchFragment!!, FREE_SEARCH_FRAGMENT_TAG)
            commit()
        }
    }
    //endregion

    //region [Method hideFreeSearchFragment]****************************************************************************
    /**
     * Hides the free search fragment.
     */
    internal fun hideFreeSearchFragment() {
        // Obtains the free search fragment.
        val freeSearchFragment = supportFragmentManager.findFragmentByTag(FREE_SEARCH_FRAGMENT_TAG)

        // Removal only; the field is left for the fragment's onClosed callback to clear.
        if(freeSearchFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(freeSearchFragment)
                commit()
            }
        }
    }
    //endregion

    //region [Method showFilterListFragment]****************************************************************************
    /**
     * Exhibits the filter list fragment.
     */
    internal fun showFilterListFragment() {
        // Obtains the filter list fragment.
        _filterListFragment = supportFragmentManager.findFragmentByTag(FILTER_LIST_FRAGMENT_TAG)

        // Decides below between add for a new instance and replace for one already known to the
        // manager.
        val needToCreate = _filterListFragment == null

        if(needToCreate)
            // The listener is set on every call, new or reused instance, so callbacks always reach
            // this activity's view model.
            _filterListFragment = FilterListFragment.newInstance()

        (_filterListFragment as FilterListFragment).setOnFilterListFragmentListener(object : FilterListFragment.OnFilterListFragmentListener {
            override fun onCloseFilterListButtonSelected() {
                _mainViewModel.hideFilterListFragment()
            }

            override fun onErrorOccurred() {
                _mainViewModel.filterListFragmentError()
            }

            override fun onClosed() {
                // Cleared here, but hideFilterListFragment leaves the fragment attached, so later
                // shows usually find it by tag.
                _filterListFragment = null
            }
        })

        // A found instance is put back with replace; a new one is added to the sheet's container.
        if(!needToCreate) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.activity_main_filter_list_fragment_layout, _filterListFragment as FilterListFragment, FILTER_LIST_FRAGMENT_TAG)
                commit()
            }
        } else {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.activity_main_filter_list_fragment_layout, _filterListFragment as FilterListFragment, FILTER_LIST_FRAGMENT_TAG)
                commit()
            }
        }

        // The sheet expands in the same call while the transaction may still be pending; its
        // content appears once the transaction runs.
        _filterListFragmentBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    //endregion

    //region [Method hideFilterListFragment]****************************************************************************
    /**
     * Hides the filter list fragment.
     */
    internal fun hideFilterListFragment() {
        // Only the sheet is hidden; the fragment stays attached, so the next
        // showFilterListFragment finds it by tag and takes the replace path.
        _filterListFragmentBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
    //endregion

    //region [Method destroyFilterListFragment]**************************************************************************
    /**
     * Destroys the filter list fragment.
     */
    private fun destroyFilterListFragment() {
        // Obtains the filter list fragment.
        val filterListFragment = supportFragmentManager.findFragmentByTag(FILTER_LIST_FRAGMENT_TAG)

        if(filterListFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(filterListFragment)
                commit()
            }
        }

        // The field is cleared whether or not a fragment was found and removed.
        _filterListFragment = null
    }
    //endregion

    //region [Method isFilterListFragmentOpened]*************************************************************************
    /**
     * Checks if the filter list fragment is open.
     */
    private fun isFilterListFragmentOpened(): Boolean {
        // Counts as open only when the fragment is attached and the sheet is expanded; an attached
        // fragment in a hidden sheet returns false, so back moves on to the drawer check.
        val filterListFragment = supportFragmentManager.findFragmentByTag(FILTER_LIST_FRAGMENT_TAG)

        return if(filterListFragment != null) {
            _filterListFragmentBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        } else {
            false
        }
    }
    //endregion

    //region [Method showPanelListFragment]*****************************************************************************
    /**
     * Exhibits the panel list fragment.
     */
    internal fun showPanelListFragment() {
        // Obtains the Panel List fragment.
        _panelListFragment = supportFragmentManager.findFragmentByTag(PANEL_LIST_FRAGMENT_TAG)

        // Same find-or-create rule as the other fragments, so a restored panel list is reused.
        if(_panelListFragment == null)
            _panelListFragment = PanelListFragment.newInstance()

        (_panelListFragment as PanelListFragment).setOnPanelListFragmentListener(object : PanelListFragment.OnPanelListFragmentListener {
            override fun onPanelSelected() {
                _mainViewModel.panelSelected()
            }

            override fun onErrorOccurred() {
                _mainViewModel.panelListFragmentError()
            }

            override fun onClosed() {
                // Cleared so the next show looks the fragment up or creates it again.
                _panelListFragment = null
            }
        })

        // Inserts the panel list fragment into this activity.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            // The non-null assertion holds because the field was assigned just above; replace
            // swaps out anything else in the panel list container.
            replace(R.id.activity_main_panel_list_fragment_layout, _panelListFragment!!, PANEL_LIST_FRAGMENT_TAG)
            commit()
        }

        // The map button lets the user ask the view model to return to the map while the list is
        // shown.
        _mapButton.visibility = View.VISIBLE
    }
    //endregion

    //region [Method hidePanelListFragment]******************************************************************************
    /**
     * Hides the panel list fragment.
     */
    internal fun hidePanelListFragment() {
        // Obtains the panel list fragment.
        val panelListFragment = supportFragmentManager.findFragmentByTag(PANEL_LIST_FRAGMENT_TAG)

        // Removal only; the field is cleared by the fragment's onClosed callback, not here.
        if(panelListFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(panelListFragment)
                commit()
            }
        }

        // Hidden with the list, since the map switch only makes sense while the list is shown.
        _mapButton.visibility = View.GONE
    }
    //endregion

    //region [Method showMapFragment]************************************************************************************
    /**
     * Exhibits the Map fragment.
     */
    internal fun showMapFragment() {
        // Obtains the Map fragment.
        _mapFragment = supportFragmentManager.findFragmentByTag(MAP_FRAGMENT_TAG)

        // Reuses a map fragment found by tag, such as one restored after recreation.
        if(_mapFragment == null)
            _mapFragment = MapFragment.newInstance()

        (_mapFragment as MapFragment).setOnMapFragmentListener(object : MapFragment.OnMapFragmentListener {
            override fun onPanelSelected() {
                _mainViewModel.panelSelected()
            }

            override fun onErrorOccurred() {
                _mainViewModel.mapFragmentError()
            }

            override fun onClosed() {
                // Cleared so the next show looks the fragment up or creates it again.
                _mapFragment = null
            }
        })

        // Inserts the map fragment into this activity.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            // The non-null assertion holds because the field was assigned just above.
            replace(R.id.activity_main_map_fragment_layout, _mapFragment!!, MAP_FRAGMENT_TAG)
            commit()
        }

        // The list button becomes the way to ask the view model for the panel list while the map
        // is shown.
        _listButton.visibility = View.VISIBLE
    }
    //endregion

    //region [Method hideMapFragment]************************************************************************************
    /**
     * Hides the map fragment.
     */
    internal fun hideMapFragment() {
        // Obtains the map fragment.
        val mapFragment = supportFragmentManager.findFragmentByTag(MAP_FRAGMENT_TAG)

        if(mapFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(mapFragment)
                commit()
            }
        }

        // Hidden with the map, mirroring showMapFragment.
        _listButton.visibility = View.GONE
    }
    //endregion

    //region [Method showUnexpectedErrorMessage]*************************************************************************
    /**
     * Exhibits an unexpected error message.
     */
    internal fun showUnexpectedErrorMessage() {
        // A dialog found by tag, for example one restored after recreation, is reused so two never
        // stack; either way a new listener tied to the current view model is set.
        val dialog = supportFragmentManager.findFragmentByTag(UNEXPECTED_ERROR_DIALOG_TAG)
        val listener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _mainViewModel.unexpectedErrorMessageAccepted()
            }
        }

        if(dialog == null) {
            // The inner name shadows the outer dialog; strings come from _languageContext, so the
            // text follows the language chosen in the app rather than the activity's own
            // resources.
            val dialog = with(_languageContext) {
                InformativeDialog.newInstance(
                    getString(R.string.unexpected_error_message), getString(R.string.leave_application_btn)
                )
            }

            dialog.setOnNeutralButtonClickListener(listener)
            // show adds the dialog fragment under its tag, which is what lets a later call find it
            // above.
            dialog.show(supportFragmentManager, UNEXPECTED_ERROR_DIALOG_TAG)
        } else {
            (dialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(listener)
                this.dialog?.show()    // Makes sure the dialog will be displayed when the fragment starts.
            }
        }
    }
    //endregion

    //region [Method showLanguageSelectionErrorMessage]******************************************************************
    /**
     * Exhibits an error message when selecting a language.
     */
    internal fun showLanguageSelectionErrorMessage() {
        // Same find-or-create pattern as showUnexpectedErrorMessage, with the language selection
        // error text and a neutral button.
        val dialog = supportFragmentManager.findFragmentByTag(LANGUAGE_SELECTION_ERROR_DIALOG_TAG)
        val listener = object : InformativeDialog.OnNeutralButtonClickListener {
            override fun onButtonClicked() {
                _mainViewModel.languageSelectedErrorMessageAccepted()
            }
        }

        if(dialog == null) {
            val dialog = with(_languageContext) {
                InformativeDialog.newInstance(
                    getString(R.string.main_activity_language_selection_error_message),
                    getString(R.string.neutral_btn)
                )
            }

            dialog.setOnNeutralButtonClickListener(listener)
            dialog.show(supportFragmentManager, LANGUAGE_SELECTION_ERROR_DIALOG_TAG)
        } else {
            (dialog as InformativeDialog).apply {
                setOnNeutralButtonClickListener(listener)
                this.dialog?.show()    // Makes sure the dialog will be displayed when the fragment starts.
            }
        }
    }
    //endregion

    //region [Method showLeaveApplicationMessage]************************************************************************
    /**
     * Exhibits the message to leave the application.
     */
    internal fun showLeaveApplicationMessage() {
        // Same find-or-create pattern, but with two listeners: positive and negative answers each
        // go to their own view model call.
        val dialog = supportFragmentManager.findFragmentByTag(LEAVE_APPLICATION_DIALOG_TAG)
        val positiveListener = object : ConfirmationDialog.OnPositiveButtonClickListener {
            override fun onButtonClicked() {
                _mainViewModel.leaveApplicationMessageAccepted()
            }
        }
        val negativeListener = object : ConfirmationDialog.OnNegativeButtonClickListener {
            override fun onButtonClicked() {
                _mainViewModel.leaveApplicationMessageDenied()
            }
        }

        if(dialog == null) {
            // The message and both button labels are read from _languageContext, as in the other
            // dialogs.
            val dialog = with(_languageContext) {
                ConfirmationDialog.newInstance(
                    getString(R.string.leave_application_message), getString(R.string.positive_btn),
                    getString(R.string.negative_btn)
                )
            }

            dialog.setOnPositiveButtonClickListener(positiveListener)
            dialog.setOnNegativeButtonClickListener(negativeListener)
            // Shown under its tag so a repeated back press finds this dialog instead of creating
            // another.
            dialog.show(supportFragmentManager, LEAVE_APPLICATION_DIALOG_TAG)
        } else {
            (dialog as ConfirmationDialog).apply {
                setOnPositiveButtonClickListener(positiveListener)
                setOnNegativeButtonClickListener(negativeListener)
                this.dialog?.show()        // Makes sure the dialog will be displayed when the fragment starts.
            }
        }
    }
    //endregion

    //region [Method navigateToProjectActivity]**************************************************************************
    /**
     * Navigates to the project activity.
     */
    internal fun navigateToProjectActivity() {
        // Moves to the project activity.
        val intent = Intent(this, ProjectActivity::class.java)
        // overridePendingTransition must follow startActivity to apply to that transition; this
        // activity stays in the back stack.
        startActivity(intent)
        // Opens the screen by sliding.
        overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left)
    }
    //endregion

    //region [Method navigateToInformationActivity]**********************************************************************
    /**
     * Navigates to the information activity.
     */
    internal fun navigateToInformationActivity() {
        // Moves to the information activity.
        val intent = Intent(this, InformationActivity::class.java)
        // Same start and slide transition as navigateToProjectActivity, with no extras in the
        // intent.
        startActivity(intent)
        // Opens the screen by sliding.
        overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left)
    }
    //endregion

    //region [Method navigateToWebApplicationActivity]*******************************************************************
    /**
     * Navigates to the application's website.
     */
    internal fun navigateToWebApplicationActivity() {
        // Moves to the web application activity.
        val intent = Intent(this, WebApplicationActivity::class.java)
        // Same start and slide transition; the intent carries no extras.
        startActivity(intent)
        // Opens the screen by sliding.
        overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left)
    }
    //endregion

    //region [Method navigateToPanelActivity]****************************************************************************
    /**
     * Navigates to the panel description activity.
     */
    internal fun navigateToPanelActivity() {
        // Moves to the panel details activity.
        val intent = Intent(this, PanelDetailsActivity::class.java)
        // Same start and slide transition; no extras are added here.
        startActivity(intent)
        // Opens the screen by sliding.
        overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left)
    }
    //endregion

    //region [NESTED CLASS]

    private companion object {
        /**
         * Each tag is the key findFragmentByTag uses to reuse an instance; changing one stops the
         * show, hide and dialog methods from finding instances saved under the old value.
         */
        const val FREE_SEARCH_FRAGMENT_TAG = "com.zalnobex.azulejar.ui.main.free_search_fragment"
        const val FILTER_LIST_FRAGMENT_TAG = "com.zalnobex.azulejar.ui.main.filter_list_fragment"
        const val PANEL_LIST_FRAGMENT_TAG = "com.zalnobex.azulejar.ui.main.panel_list_fragment"
        const val MAP_FRAGMENT_TAG = "com.zalnobex.azulejar.ui.main.map_fragment"
        const val UNEXPECTED_ERROR_DIALOG_TAG = "com.zalnobex.azulejar.ui.main.unexpected_error_dialog"
        const val LANGUAGE_SELECTION_ERROR_DIALOG_TAG = "com.zalnobex.azulejar.ui.main.language_selection_error_dialog"
        const val LEAVE_APPLICATION_DIALOG_TAG = "com.zalnobex.azulejar.ui.main.leave_application_dialog"
    }

    //endregion
}
