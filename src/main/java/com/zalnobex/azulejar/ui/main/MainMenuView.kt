/*
 * Builds the main menu panel. The constructor inflates view_main_menu, looks up its views, sets
 * their texts from a language context, loads the logo, wires the buttons and installs a horizontal
 * language list. Button and language clicks are forwarded to an optional OnMainMenuViewListener
 * set by the owner. setLanguageContext re-reads every text from the new context and resubmits the
 * language list, so the panel can follow a selected language independently of the view's own
 * context. destroy drops the adapter and listener, after which setLanguages only records the list.
 */
package com.zalnobex.azulejar.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.main.model.LanguageInfo

class MainMenuView : RelativeLayout {

    /**
     * Null until set and again after destroy; clicks in those states do nothing.
     */
    private var _onMainMenuViewListener: OnMainMenuViewListener? = null

    /**
     * The last list given to setLanguages, which configureViewTexts prefers over the adapter's
     * current list. It stays null until setLanguages is first called.
     */
    private var _latestLanguages: List<LanguageInfo>? = null

    /**
     * All view references are assigned in the three-argument constructor, and the other two
     * constructors delegate to it, so every path initializes them.
     */
    private val _closeButton: ImageButton
    private val _titleTextView: TextView
    private val _logoImageView: ImageView
    private val _projectButton: Button
    private val _informationButton: Button
    private val _webAppButton: Button
    private val _languagesLayout: RelativeLayout
    private val _languagesRecyclerView: RecyclerView

    private lateinit var _languageContext: Context
    fun setLanguageContext(value: Context) {
        _languageContext = value
        configureViewTexts( )
    }

    fun setOnMainMenuViewListener(listener: OnMainMenuViewListener) {
        _onMainMenuViewListener = listener
    }

    constructor(context: Context) : this( context, null )
    constructor(context: Context, attrs: AttributeSet?) : this( context, attrs, 0 )
    /**
     * Order matters here. setLanguageContext must come before setLanguagesRecyclerView because the
     * adapter is built from _languageContext. Because it runs before the adapter exists, only the
     * texts are set at that point.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate( context, R.layout.view_main_menu, this)
        
        _closeButton = findViewById(R.id.view_main_menu_close_btn)

        _titleTextView = findViewById(R.id.view_main_menu_title)
        _logoImageView = findViewById(R.id.view_main_menu_logo)

        _projectButton = findViewById(R.id.view_main_menu_project_btn)
        _informationButton = findViewById(R.id.view_main_menu_information_btn)
        _webAppButton = findViewById(R.id.view_main_menu_web_app_btn)

        _languagesLayout = findViewById(R.id.view_main_menu_languages_layout)
        _languagesRecyclerView = findViewById(R.id.view_main_menu_languages_recycler_view)

        setLanguageContext( context )

        setLogo( )

        setActionButtons( )

        setLanguagesRecyclerView( )

    }

    fun setLanguages(
        languages: List<LanguageInfo>,
    ) {
        // The adapter is null after destroy; in that case the list is only stored in
        // _latestLanguages.
        val adapter: MainMenuLanguageListAdapter? = _languagesRecyclerView.adapter as MainMenuLanguageListAdapter?
        _latestLanguages = languages
        adapter?.submitList( languages ) // Automatically uses DiffUtil to update the list
    }

    fun destroy() {

        // Detach from RecyclerView
        _languagesRecyclerView.adapter?.onDetachedFromRecyclerView(_languagesRecyclerView)

        // Unset adapter
        _languagesRecyclerView.adapter = null

        _onMainMenuViewListener = null

    }

    private fun setLogo() {
        // Glide ties the request to the logo view's context and cross-fades the drawable in once
        // it is loaded.
        Glide.with( _logoImageView.context )
            .load( R.drawable.ic_logo_white_72dp )
            .transition( DrawableTransitionOptions.withCrossFade( ) )
            .into( _logoImageView )
    }

    private fun setActionButtons(
    ) {

        _closeButton.setOnClickListener {
            // The close listener receives the whole menu view. The item buttons instead pass the
            // clicked button and its resource id, so the listener can tell them apart.
            _onMainMenuViewListener?.onCloseButtonClicked( this )
        }

        _projectButton.setOnClickListener {
            _onMainMenuViewListener?.onItemClicked(it, it.id )
        }

        _informationButton.setOnClickListener {
            _onMainMenuViewListener?.onItemClicked(it, it.id )
        }

        _webAppButton.setOnClickListener {
            _onMainMenuViewListener?.onItemClicked(it, it.id )
        }

    }

    private fun setLanguagesRecyclerView(
    ) {
        // Horizontal and not reversed, so languages run left to right in list order.
        _languagesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false )
        _languagesRecyclerView.adapter = MainMenuLanguageListAdapter(
            _languageContext,
            object :
                MainMenuLanguageListAdapter.OnMainMenuLanguageListAdapterListener {

                override fun onLanguageClicked(
                    view: View,
                    id: Long,
                    position: Int,
                ) {
                    _onMainMenuViewListener?.onLanguageClicked( view, id, position )
                }

            },
        )
    }

    private fun configureViewTexts() {

        // Strings come from _languageContext, not the view's own context, so they follow the
        // selected language.
        _titleTextView.text = _languageContext.getString(R.string.main_menu_view_title)

        _projectButton.text = _languageContext.getString(R.string.main_menu_view_project_btn)
        _informationButton.text = _languageContext.getString(R.string.main_menu_view_information_btn)
        _webAppButton.text = _languageContext.getString(R.string.main_menu_view_web_app_btn)

        // The latest submitted list is captured before the context swap and resubmitted as a new list
        // instance, because ListAdapter ignores a resubmission of the same instance.
        val currentLanguages: List<LanguageInfo>? = _latestLanguages ?: ( _languagesRecyclerView.adapter as MainMenuLanguageListAdapter? )?.currentList
        ( _languagesRecyclerView.adapter as MainMenuLanguageListAdapter? )?.setLanguageContext( _languageContext )
        ( _languagesRecyclerView.adapter as MainMenuLanguageListAdapter? )?.submitList( currentLanguages?.toMutableList( ) )

    }

    interface OnMainMenuViewListener {
        fun onCloseButtonClicked(view: View)
        /**
         * id is the clicked button's view id, whereas onLanguageClicked gets the language's Long
         * id and its adapter position.
         */
        fun onItemClicked(view: View, id: Int)
        fun onLanguageClicked(view: View, id: Long, position: Int)
    }

}
