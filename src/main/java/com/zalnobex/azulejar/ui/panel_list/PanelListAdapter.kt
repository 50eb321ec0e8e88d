/*
 * Displays PanelInfo items as grid cells whose image Glide loads from a local file path, and
 * reports cell clicks to a listener supplied by the owner. ListAdapter diffs each submitted list
 * against the current one with DiffCallback, so onCreateViewHolder and onBindViewHolder run only
 * for cells that were added or changed. The language context is kept in a field that can be
 * replaced later and is handed to every bind call.
 */
package com.zalnobex.azulejar.ui.panel_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.imageview.ShapeableImageView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.panel_list.model.PanelInfo
import java.io.File

class PanelListAdapter(
    private var _languageContext: Context,
    private val _onPanelListAdapterListener: OnPanelListAdapterListener
) : ListAdapter<PanelInfo, PanelListAdapter.ViewHolder>(DiffCallback) {

    /**
     * Wraps one inflated view_panel layout. bind shows the placeholder drawable until Glide has
     * loaded the file, then cross-fades the image in. The click listener reads adapterPosition
     * when the click happens rather than when the cell is bound, so the position it reports
     * follows the item if it moves.
     */
    class ViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {

        // View
        private val _panelLayout = view.findViewById<RelativeLayout>(R.id.view_panel)
        private val _imageShapeableImageView = view.findViewById<ShapeableImageView>(R.id.view_panel_image)

        // Method
        fun bind(
            panel: PanelInfo,
            context: Context,
            listener: OnPanelListAdapterListener
        ) {

            // Image
            Glide
                .with(_imageShapeableImageView.context)
                .load(File(panel.image))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.ic_panel_placeholder_110dp)
                .into(_imageShapeableImageView)

            // Listeners
            _panelLayout.setOnClickListener { listener.onPanelClicked(it, panel.id, adapterPosition) }
        }
    }

    interface OnPanelListAdapterListener {
        fun onPanelClicked(view: View, id: Long, position: Int)
    }

    object DiffCallback : DiffUtil.ItemCallback<PanelInfo>() {

        /**
         * Two items count as the same entry only when they are the same object instance, so a new
         * PanelInfo with an equal id is treated as a removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: PanelInfo,
            newItem: PanelInfo
        ): Boolean = oldItem === newItem

        /**
         * Runs only for pairs that passed areItemsTheSame. A difference in id, uuid, name or image
         * rebinds that cell.
         */
        override fun areContentsTheSame(
            oldItem: PanelInfo,
            newItem: PanelInfo
        ): Boolean = oldItem.id == newItem.id
                && oldItem.uuid == newItem.uuid
                && oldItem.name == newItem.name
                && oldItem.image == newItem.image
    }

    /**
     * Inflates with attachToRoot set to false because RecyclerView attaches the view itself, while
     * passing parent lets the item's layout params resolve against it.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.view_panel, parent, false)
    )

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        getItem(position).let {
            holder.bind(it, _languageContext, _onPanelListAdapterListener)
        }
    }

    /**
     * Only stores the context, so cells that are already bound pick it up on their next bind.
     * PanelListView forces that bind by resubmitting a copy of the current list.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }
}
