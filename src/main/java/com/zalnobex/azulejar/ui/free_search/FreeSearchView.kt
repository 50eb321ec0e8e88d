/*
 * A compound search bar that inflates its layout and wires a search field, a search button, a
 * filters button and a horizontal list of text filters, passing user actions to one registered
 * listener. The init block must find every child view before calling setLanguageContext, because
 * configureViewTexts reads the edit text, the button and the recycler view. At that point no
 * adapter exists yet, so only the hint and button label get set. Callers push filters through
 * setTextFilters and call destroy to drop the adapter and the listener.
 */
package com.zalnobex.azulejar.ui.free_search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R

class FreeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init through setLanguageContext before setTextFiltersRecyclerView passes it to
     * the adapter; reading it earlier would throw.
     */
    private lateinit var _languageContext: Context

    /**
     * Each callback gets the clicked view plus either the typed search text or the adapter
     * position of the filter to remove.
     */
    interface OnFreeSearchViewListener {
        fun onSearchButtonClicked(searchEditTextView: View, searchText: String)
        fun onFiltersButtonClicked(view: View)
        fun onRemoveTextFilterButtonClicked(view: View, position: Int)
    }

    private val _searchLayout: RelativeLayout
    private val _searchEditText: EditText
    private val _searchButton: ImageButton
    private val _filtersButton: Button
    private val _textFiltersLayout: RelativeLayout
    private val _textFiltersRecyclerView: RecyclerView

    /**
     * Nullable so clicks before registration or after destroy are dropped by the safe calls.
     */
    private var _onFreeSearchViewListener: OnFreeSearchViewListener? = null

    init {
        inflate(context, R.layout.view_free_search, this)

        _searchLayout = findViewById(R.id.view_free_search_search_layout)
        _searchEditText = findViewById(R.id.view_free_search_edit_text)
        _searchButton = findViewById(R.id.view_free_search_search_btn)
        _filtersButton = findViewById(R.id.view_free_search_filters_btn)
        _textFiltersLayout = findViewById(R.id.view_free_search_text_filters_layout)
        _textFiltersRecyclerView = findViewById(R.id.view_free_search_text_filters_recycler_view)

        setLanguageContext(context)
        setActionButtons()
        setTextFiltersRecyclerView()
    }

    fun setLanguageContext(context: Context) {
        _languageContext = context

        configureViewTexts()
    }

    fun setOnFreeSearchViewListener(listener: OnFreeSearchViewListener) {
        _onFreeSearchViewListener = listener
    }

    /**
     * Does nothing once the adapter is gone, as after destroy; otherwise the list is applied
     * asynchronously and the scroll to the start runs only after it is committed.
     */
    fun setTextFilters(textFilters: List<String>) {
        val textFiltersAdapter = _textFiltersRecyclerView.adapter as FreeSearchTextFiltersAdapter?
        if (textFiltersAdapter != null) {
            textFiltersAdapter.submitList(textFilters) {
                _textFiltersRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * After this the view should not be reused: setTextFilters becomes a no-op and clicks reach no
     * listener.
     */
    fun destroy() {
        _textFiltersRecyclerView.adapter?.onDetachedFromRecyclerView(_textFiltersRecyclerView)
        _textFiltersRecyclerView.adapter = null
        _onFreeSearchViewListener = null
    }

    private fun setActionButtons() {
        _searchButton.setOnClickListener { _view ->
            if (!_searchEditText.text.isEmpty()) {
                _onFreeSearchViewListener?.onSearchButtonClicked(_view, _searchEditText.text.toString())
                _searchEditText.text.clear()
                _searchEditText.clearFocus()
            }
        }
        _filtersButton.setOnClickListener { _view ->
            _onFreeSearchViewListener?.onFiltersButtonClicked(_view)
        }
    }

    private fun setTextFiltersRecyclerView() {
        // Horizontal and not reversed, so position 0 is the leftmost filter.
        _textFiltersRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets the language context current at this point; later changes reach it
        // through configureViewTexts.
        _textFiltersRecyclerView.adapter = FreeSearchTextFiltersAdapter(
            _languageContext,
            object : FreeSearchTextFiltersAdapter.OnFreeSearchTextFiltersAdapterListener {
                override fun onRemoveTextFilterBtnClicked(view: View, position: Int) {
                    _onFreeSearchViewListener?.onRemoveTextFilterButtonClicked(view, position)
                }
            }
        )
    }

    private fun configureViewTexts() {
        _searchEditText.hint = _languageContext.getString(R.string.free_search_view_edit_text_hint)

        _filtersButton.text = _languageContext.getString(R.string.free_search_view_filters_btn)

        // On the first call from init the adapter is still null, so these three steps are skipped.
        // Later a copy of the current list is resubmitted, since the list differ ignores the same
        // list instance; whether items redraw in the new language depends on the adapter's diff
        // rules.
        val textFilters = (_textFiltersRecyclerView.adapter as FreeSearchTextFiltersAdapter?)?.currentList

        (_textFiltersRecyclerView.adapter as FreeSearchTextFiltersAdapter?)?.setLanguageContext(_languageContext)
        (_textFiltersRecyclerView.adapter as FreeSearchTextFiltersAdapter?)?.submitList(textFilters?.toMutableList())
    }

}
