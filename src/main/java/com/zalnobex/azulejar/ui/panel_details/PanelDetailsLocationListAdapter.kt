/*
 * Shows each location of a panel as a button labelled with its address and reports taps to the
 * listener given at construction. Lists arrive through ListAdapter.submitList, and DiffCallback
 * decides which rows need rebinding. onBindViewHolder passes each item, the stored language
 * context and the listener to the ViewHolder, which sets the text and click handler.
 */
package com.zalnobex.azulejar.ui.panel_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.panel_details.model.LocationInfo

/**
 * Adapter to list the locations of a panel.
 */
class PanelDetailsLocationListAdapter(
    private var _languageContext: Context,
    private val _onPanelDetailsLocationListAdapterListener: OnPanelDetailsLocationListAdapterListener
) : ListAdapter<LocationInfo, PanelDetailsLocationListAdapter.ViewHolder>(DiffCallback) {

    /**
     * Tells the owner which location was tapped: the clicked view, the location id and the row's
     * adapter position at the moment of the click.
     */
    interface OnPanelDetailsLocationListAdapterListener {
        fun onLocationClicked(view: View, id: Long, position: Int)
    }

    /**
     * Only rows bound after this call receive the new context; rows already bound keep what they
     * had.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_panel_location, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position), _languageContext, _onPanelDetailsLocationListAdapterListener)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)  {

        // Looked up once per holder, so rebinding a recycled row only resets its text and click
        // handler.
        private val _panelLocationBtn = view.findViewById<Button>(R.id.view_panel_location)

        fun bind(location: LocationInfo, context: Context, listener: OnPanelDetailsLocationListAdapterListener) {

            _panelLocationBtn.text = location.address

            // Replaced on every bind so a recycled button reports the item it now shows;
            // adapterPosition is read when the tap happens, so it reflects moves made since
            // binding and can be RecyclerView.NO_POSITION (-1) while the row is being removed.
            _panelLocationBtn.setOnClickListener {
                listener.onLocationClicked(it, location.id, adapterPosition)
            }

        }

    }

    object DiffCallback : DiffUtil.ItemCallback<LocationInfo>() {

        /**
         * Rows whose id, address, latitude and longitude all match are not rebound.
         */
        override fun areContentsTheSame(oldItem: LocationInfo, newItem: LocationInfo): Boolean =
            oldItem.id == newItem.id &&
            oldItem.address == newItem.address &&
            oldItem.latitude == newItem.latitude &&
            oldItem.longitude == newItem.longitude

        /**
         * Items match only when they are the same instance, so an equal LocationInfo rebuilt in a
         * new list counts as removed and reinserted, and areContentsTheSame is consulted only for
         * identical references.
         */
        override fun areItemsTheSame(oldItem: LocationInfo, newItem: LocationInfo): Boolean =
            oldItem === newItem
    }

}
