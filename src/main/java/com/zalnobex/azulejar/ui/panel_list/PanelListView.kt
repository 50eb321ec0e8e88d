/*
 * A custom layout that holds a vertical three-column grid of panel cells and passes cell clicks to
 * one outside listener. The init block inflates the layout and stores the language context, and
 * only then creates the adapter, because building the adapter reads that context. Later
 * setLanguageContext calls push the new context into the adapter and resubmit the list so the
 * cells rebind. After destroy, the adapter is gone and the list and language updates do nothing.
 */
package com.zalnobex.azulejar.ui.panel_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.panel_list.model.PanelInfo

class PanelListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    interface OnPanelListViewListener {
        fun onPanelClicked(view: View, id: Long, position: Int)
    }

    private lateinit var _languageContext: Context

    private var _onPanelListViewListener: OnPanelListViewListener? = null

    private val _panelsLayout: RelativeLayout
    private val _panelsRecyclerView: RecyclerView

    init {
        inflate(context, R.layout.view_panel_list, this)

        _panelsLayout = findViewById(R.id.view_panel_list_panels_layout)
        _panelsRecyclerView = findViewById(R.id.view_panel_list_panels_recycler_view)

        // Must run before setPanelsRecyclerView because the lateinit context is read when the
        // adapter is built. At this point the adapter is still null, so configureViewTexts has
        // nothing to refresh.
        setLanguageContext(context)

        // Setup components
        setPanelsRecyclerView()
    }

    fun setLanguageContext(context: Context) {
        _languageContext = context
        configureViewTexts()
    }

    fun setOnPanelListViewListener(listener: OnPanelListViewListener) {
        _onPanelListViewListener = listener
    }

    /**
     * The cast allows null, so calls made after destroy has cleared the adapter do nothing.
     */
    fun setPanels(panels: List<PanelInfo>) {
        _panelsRecyclerView.run {
            (adapter as PanelListAdapter?)?.submitList(panels)
        }
    }

    fun destroy() {
        _panelsRecyclerView.run {
            adapter?.onDetachedFromRecyclerView(this)
            adapter = null
        }

        // Listener
        _onPanelListViewListener = null
    }

    private fun setPanelsRecyclerView() {
        _panelsRecyclerView.run {
            // The three here is the number of grid columns.
            layoutManager = GridLayoutManager(this@PanelListView.context, 3, RecyclerView.VERTICAL, false)

            /* Adapter */
            adapter = PanelListAdapter(
                _languageContext,
                object : PanelListAdapter.OnPanelListAdapterListener {

                    // Calls whichever listener is set when the click happens, so setting a
                    // listener later, or clearing it in destroy, takes effect without rebuilding
                    // the adapter.
                    override fun onPanelClicked(view: View, id: Long, position: Int) {
                        _onPanelListViewListener?.onPanelClicked(view, id, position)
                    }
                }
            )
        }
    }

    /**
     * Submits a copy because ListAdapter ignores a submitList call that passes the list instance
     * it already holds. With no adapter, every call here is a no-op.
     */
    private fun configureViewTexts() {
        // Refresh Adapter
        val list = (_panelsRecyclerView.adapter as PanelListAdapter?)?.currentList
        (_panelsRecyclerView.adapter as PanelListAdapter?)?.setLanguageContext(_languageContext)
        (_panelsRecyclerView.adapter as PanelListAdapter?)?.submitList(list?.toMutableList())
    }
}
