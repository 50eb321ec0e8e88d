/*
 * A compound view that inflates a layout holding a horizontal RecyclerView of languages, owns its
 * LanguageListAdapter, and relays the adapter's clicks to an OnLanguageListViewListener. init
 * finds the views, stores the construction context as the language context, and then builds the
 * adapter from it. setLanguageContext later replaces that context and pushes it into the adapter.
 * setLanguages submits a list and fades the list layout in from the transparency set at setup.
 * destroy drops the adapter and the listener.
 */
package com.zalnobex.azulejar.ui.language_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.language_list.model.LanguageInfo

class LanguageListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr)
{
    // **********************************************************************************************
    //  Public `Interface` definition
    // **********************************************************************************************
    interface OnLanguageListViewListener
    {
        // Events +++
        fun onLanguageClicked(view: View, id: Long, position: Int)
        // Events ---

    } // interface OnLanguageListViewListener
    // **********************************************************************************************

    // **********************************************************************************************
    //  Private members
    // **********************************************************************************************
    // Languages context ==============================================================================
    private lateinit var _languageContext: Context

    /**
     * On the call from init the adapter does not exist yet, so configureViewTexts does nothing.
     * Later calls pass the context to the adapter and resubmit a copy of its list, since
     * submitList ignores a list that is the same instance as the current one.
     */
    fun setLanguageContext(context: Context)
    {
        _languageContext = context

        configureViewTexts()
    } // fun setLanguageContext
    // Languages context ==============================================================================


    // On language list view listener ===============================================================
    private var _onLanguageListViewListener: OnLanguageListViewListener? = null

    /**
     * Only one listener is kept: a new call replaces the previous one, and destroy clears it.
     */
    fun setOnLanguageListViewListener(listener: OnLanguageListViewListener)
    {
        _onLanguageListViewListener = listener
    }  // fun setOnLanguageListViewListener
    // On language list view listener ===============================================================


    // Views ==========================================================================================
    private val _languagesLayout: RelativeLayout
    private val _languagesRecyclerView: RecyclerView
    // Views ==========================================================================================
    // **********************************************************************************************


    // **********************************************************************************************
    //  Public interface implementation
    // **********************************************************************************************
    fun setLanguages(languages: List<LanguageInfo>)
    {
        // The safe cast yields null after destroy, so submitList is skipped then, although the
        // fade below still runs.
        val languageAdapter = _languagesRecyclerView.adapter as LanguageListAdapter?

        languageAdapter?.submitList(languages)

        // Animates from the alpha 0 set in setLanguagesRecyclerView to fully visible over 350 ms.
        // Later calls start from 1, so nothing changes visibly.
        _languagesLayout.animate().setDuration(350).alpha(1f)
    } // fun setLanguages

    fun destroy()
    {
        _languagesRecyclerView.adapter?.onDetachedFromRecyclerView(_languagesRecyclerView)

        // Drops the RecyclerView's reference to the adapter, whose listener object refers back to
        // this view.
        _languagesRecyclerView.adapter = null

        _onLanguageListViewListener = null
    } // fun destroy
    // **********************************************************************************************

    // **********************************************************************************************
    //  Private methods definition and implementation
    // **********************************************************************************************
    // Languages recycler view ======================================================================
    private fun setLanguagesRecyclerView()
    {
        // Horizontal and not reversed, so items run from start to end in list order.
        _languagesRecyclerView.layoutManager = LinearLayoutManager(context,
                                                                   LinearLayoutManager.HORIZONTAL,
                                                                   false)

        // The adapter's listener reads _onLanguageListViewListener at click time, so a listener
        // set after construction is used, and clicks go nowhere once destroy has cleared it.
        _languagesRecyclerView.adapter =
            LanguageListAdapter(
                _languageContext,
                object : LanguageListAdapter.OnLanguageListAdapterListener {
                    override fun onLanguageClicked(
                        view: View,
                        id: Long,
                        position: Int)
                    {
                        _onLanguageListViewListener?.onLanguageClicked(
                            view,
                            id,
                            position)
                    } // fun onLanguageClicked
                }
            ) // LanguageListAdapter

        // The list layout starts hidden until setLanguages fades it in.
        _languagesLayout.alpha = 0.0f
    } // fun setLanguagesRecyclerView
    // Languages recycler view ======================================================================


    private fun configureViewTexts()
    {
        // 1. Keep the current list of the adapter
        val currentList = (_languagesRecyclerView.adapter as LanguageListAdapter?)?.currentList

        // 2. Pass the language context to the adapter
        (_languagesRecyclerView.adapter as LanguageListAdapter?)?.setLanguageContext(_languageContext)

        // 3. Resubmit a copy of the list
        (_languagesRecyclerView.adapter as LanguageListAdapter?)?.submitList(currentList?.toMutableList())
    } // fun configureViewTexts
    // **********************************************************************************************

    init
    {
        // Inflates with this view as the parent, so the layout's children become children of this
        // RelativeLayout and the findViewById calls below can reach them.
        RelativeLayout.inflate(context, R.layout.view_language_list, this)

        // Views ====================================================================================
        _languagesLayout =
            findViewById(R.id.view_language_list_languages_layout)

        _languagesRecyclerView =
            findViewById(R.id.view_language_list_languages_recycler_view)
        // Views ====================================================================================

        // Configurations ===========================================================================
        setLanguageContext(context)

        // Must run after setLanguageContext, because the adapter is built from _languageContext, a
        // lateinit assigned there.
        setLanguagesRecyclerView()
        // Configurations ===========================================================================
    } // init

} // LanguageListView
// ************************************************************************************************
