/*
 * Builds a filter panel with a close button and three two-column grids, for centuries, styles and
 * colours, and passes every tap to one OnFilterListViewListener. Construction runs in declaration
 * order: inflation, then view lookups, then setup, which stores the language context before the
 * three adapters are built with it. Lists come in through setCenturies, setStyles and setColors,
 * which hand them to the adapters. setLanguageContext redraws the section titles and pushes the
 * new context into each adapter. Taps go from each adapter's listener to a forwarder created here,
 * then to the outside listener if one is set, and destroy detaches the adapters and drops that
 * listener.
 */
package com.zalnobex.azulejar.ui.filter_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.filter_list.model.CenturyInfo
import com.zalnobex.azulejar.ui.filter_list.model.ColorInfo
import com.zalnobex.azulejar.ui.filter_list.model.StyleInfo

class FilterListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr)
{
    /**
     * lateinit: it must be set before any adapter is created, and the second init block does this
     * by calling setLanguageContext first.
     */
    private lateinit var _languageContext: Context
    /**
     * Nullable, so taps made before setOnFilterListViewListener or after destroy are ignored.
     */
    private var _onFilterListViewListener: OnFilterListViewListener? = null

    // o layout tem de ser inflado antes de procurar as views
    init
    {
        // With this view as root, the inflated views become children of this RelativeLayout, which
        // is where the findViewById initializers below look for them.
        inflate(context, R.layout.view_filter_list, this)
    }

    private val _closeButton: ImageButton = findViewById(R.id.view_filter_list_close_btn)
    private val _nestedScrollView: NestedScrollView = findViewById(R.id.view_filter_list_nested_scroll_view)
    private val _centuryFiltersTitleTextView: TextView = findViewById(R.id.view_filter_list_century_filters_title)
    private val _centuryFiltersRecyclerView: RecyclerView = findViewById(R.id.view_filter_list_century_filters_recycler_view)
    private val _styleFiltersTitleTextView: TextView = findViewById(R.id.view_filter_list_style_filters_title)
    private val _styleFiltersRecyclerView: RecyclerView = findViewById(R.id.view_filter_list_style_filters_recycler_view)
    private val _colorFiltersTitleTextView: TextView = findViewById(R.id.view_filter_list_color_filters_title)
    private val _colorFiltersRecyclerView: RecyclerView = findViewById(R.id.view_filter_list_color_filters_recycler_view)

    init
    {
        // No adapter exists yet at this point, so configureViewTexts only sets the three titles
        // and its null-checked adapter calls are skipped. This call must stay before the setup
        // calls below, because they read _languageContext.
        setLanguageContext(context)
        setActionButtons()
        setCenturyFiltersRecyclerView()
        setStyleFiltersRecyclerView()
        setColorFiltersRecyclerView()
    }

    fun setLanguageContext(context: Context)
    {
        _languageContext = context
        configureViewTexts()
    }

    fun setOnFilterListViewListener(listener: OnFilterListViewListener)
    {
        _onFilterListViewListener = listener
    }

    /**
     * The nullable cast makes this a no-op once destroy has removed the adapter; an adapter of
     * another type would throw ClassCastException.
     */
    fun setCenturies(centuries: List<CenturyInfo>)
    {
        (_centuryFiltersRecyclerView.adapter as FilterListCenturyFiltersAdapter?)?.submitList(centuries)
    }

    fun setStyles(styles: List<StyleInfo>)
    {
        (_styleFiltersRecyclerView.adapter as FilterListStyleFiltersAdapter?)?.submitList(styles)
    }

    fun setColors(colors: List<ColorInfo>)
    {
        (_colorFiltersRecyclerView.adapter as FilterListColorFiltersAdapter?)?.submitList(colors)
    }

    /**
     * After this, setCenturies, setStyles, setColors and the adapter part of setLanguageContext
     * reach no adapter. The grids cannot be set up again, because the setup methods are private
     * and run only at construction.
     */
    fun destroy()
    {
        _centuryFiltersRecyclerView.adapter?.onDetachedFromRecyclerView(_centuryFiltersRecyclerView)
        _centuryFiltersRecyclerView.adapter = null

        _styleFiltersRecyclerView.adapter?.onDetachedFromRecyclerView(_styleFiltersRecyclerView)
        _styleFiltersRecyclerView.adapter = null

        _colorFiltersRecyclerView.adapter?.onDetachedFromRecyclerView(_colorFiltersRecyclerView)
        _colorFiltersRecyclerView.adapter = null

        _onFilterListViewListener = null
    }

    // Buttons---------------------------------------------------------------------------------------
    private fun setActionButtons()
    {
        _closeButton.setOnClickListener {
            // The listener is looked up at tap time, so one set after construction still receives
            // taps.
            _onFilterListViewListener?.onCloseButtonClicked(it)
        }
    }

    // Century Filters RecyclerView------------------------------------------------------------------
    private fun setCenturyFiltersRecyclerView()
    {
        // Two columns, vertical scrolling, not reversed; all three grids use the same layout.
        _centuryFiltersRecyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        // The adapter starts with the context stored at construction, and configureViewTexts
        // passes it later changes.
        _centuryFiltersRecyclerView.adapter = FilterListCenturyFiltersAdapter(_languageContext, object: FilterListCenturyFiltersAdapter.OnFilterListCenturyFiltersAdapterListener
        {
            override fun onCenturyClicked(view: View, id: Long, position: Int)
            {
                // The anonymous forwarder only relays the view, id and position; it adds no state
                // of its own.
                _onFilterListViewListener?.onCenturyClicked(view, id, position)
            }
        })
    }

    // Style Filters RecyclerView--------------------------------------------------------------------
    private fun setStyleFiltersRecyclerView()
    {
        _styleFiltersRecyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        _styleFiltersRecyclerView.adapter = FilterListStyleFiltersAdapter(_languageContext, object: FilterListStyleFiltersAdapter.OnFilterListStyleFiltersAdapterListener
        {
            override fun onStyleClicked(view: View, id: Long, position: Int)
            {
                _onFilterListViewListener?.onStyleClicked(view, id, position)
            }
        })
    }

    // Color Filters RecyclerView--------------------------------------------------------------------
    private fun setColorFiltersRecyclerView()
    {
        _colorFiltersRecyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        _colorFiltersRecyclerView.adapter = FilterListColorFiltersAdapter(_languageContext, object: FilterListColorFiltersAdapter.OnFilterListColorFiltersAdapterListener
        {
            override fun onColorClicked(view: View, id: Long, position: Int)
            {
                _onFilterListViewListener?.onColorClicked(view, id, position)
            }
        })
    }

    // Texts-----------------------------------------------------------------------------------------
    private fun configureViewTexts()
    {
        _centuryFiltersTitleTextView.text = _languageContext.getString(R.string.filter_list_view_century_filters_title)
        _styleFiltersTitleTextView.text = _languageContext.getString(R.string.filter_list_view_style_filters_title)
        _colorFiltersTitleTextView.text = _languageContext.getString(R.string.filter_list_view_color_filters_title)

        // The current list is read, then a copy of it is submitted after the context change,
        // because ListAdapter ignores a submitList call with the very list it already holds.
        val centuries = (_centuryFiltersRecyclerView.adapter as FilterListCenturyFiltersAdapter?)?.currentList
        (_centuryFiltersRecyclerView.adapter as FilterListCenturyFiltersAdapter?)?.setLanguageContext(_languageContext)
        (_centuryFiltersRecyclerView.adapter as FilterListCenturyFiltersAdapter?)?.submitList(centuries?.toMutableList())

        val styles = (_styleFiltersRecyclerView.adapter as FilterListStyleFiltersAdapter?)?.currentList
        (_styleFiltersRecyclerView.adapter as FilterListStyleFiltersAdapter?)?.setLanguageContext(_languageContext)
        (_styleFiltersRecyclerView.adapter as FilterListStyleFiltersAdapter?)?.submitList(styles?.toMutableList())

        val colors = (_colorFiltersRecyclerView.adapter as FilterListColorFiltersAdapter?)?.currentList
        (_colorFiltersRecyclerView.adapter as FilterListColorFiltersAdapter?)?.setLanguageContext(_languageContext)
        (_colorFiltersRecyclerView.adapter as FilterListColorFiltersAdapter?)?.submitList(colors?.toMutableList())
    }

    // Interface-------------------------------------------------------------------------------------
    interface OnFilterListViewListener
    {
        // Each callback receives the tapped view, plus the item id and adapter position exactly as
        // the adapter reports them.
        fun onCloseButtonClicked(view: View)
        fun onCenturyClicked(view: View, id: Long, position: Int)
        fun onStyleClicked(view: View, id: Long, position: Int)
        fun onColorClicked(view: View, id: Long, position: Int)
    }
}
