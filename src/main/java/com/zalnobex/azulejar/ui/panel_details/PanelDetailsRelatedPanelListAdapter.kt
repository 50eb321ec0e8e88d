/*
 * Shows the panels related to the current panel as image cells loaded from local files and reports
 * taps to the listener given at construction. Lists arrive through ListAdapter.submitList, and
 * DiffCallback picks which cells to rebind. onBindViewHolder hands each PanelInfo, the stored
 * language context and the listener to the ViewHolder. That ViewHolder starts the Glide load and
 * sets the click handler on the whole cell.
 */
package com.zalnobex.azulejar.ui.panel_details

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
import com.zalnobex.azulejar.ui.panel_details.model.PanelInfo
import java.io.File

/**
 * Adapter to list panels related to another panel
 */
class PanelDetailsRelatedPanelListAdapter(
    private var _languageContext: Context,
    private val _onPanelDetailsRelatedPanelListAdapterListener: OnPanelDetailsRelatedPanelListAdapterListener
) : ListAdapter<PanelInfo, PanelDetailsRelatedPanelListAdapter.ViewHolder>(DiffCallback) {

    /**
     * Tells the owner which related panel was tapped: the clicked view, the panel id and the
     * cell's adapter position at tap time.
     */
    interface OnPanelDetailsRelatedPanelListAdapterListener {
        fun onPanelClicked(view: View, id: Long, position: Int)
    }

    /**
     * Only cells bound after this call receive the new context.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_related_panel, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position), _languageContext, _onPanelDetailsRelatedPanelListAdapterListener)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)  {

        // The whole cell layout receives the click, not just the image, so a tap anywhere in the
        // cell counts.
        private val _panelLayout = view.findViewById<RelativeLayout>(R.id.view_related_panel)
        private val _imageShapeableImageView = view.findViewById<ShapeableImageView>(R.id.view_related_panel_image)

        fun bind(panel: PanelInfo, context: Context, listener: OnPanelDetailsRelatedPanelListAdapterListener) {

            // Glide reads the file at the path in panel.image and cross-fades it in; it is tied to
            // the view's context, and loading into a recycled view replaces that view's earlier
            // request. Unlike the main image in PanelDetailsView, no placeholder is set, so the
            // cell stays empty until the file loads.
            Glide.with(_imageShapeableImageView.context)
                .load(File(panel.image))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(_imageShapeableImageView)

            // Set on every bind so a recycled cell reports its current panel; adapterPosition is
            // read at tap time and may be RecyclerView.NO_POSITION (-1) during removal.
            _panelLayout.setOnClickListener {
                listener.onPanelClicked(it, panel.id, adapterPosition)
            }

        }

    }

    object DiffCallback : DiffUtil.ItemCallback<PanelInfo>() {

        /**
         * Every listed field must match for a cell to be skipped; locations, textFilters and
         * relatedPanels use ==, which compares Kotlin lists element by element.
         */
        override fun areContentsTheSame(oldItem: PanelInfo, newItem: PanelInfo): Boolean =
            oldItem.id == newItem.id &&
            oldItem.uuid == newItem.uuid &&
            oldItem.name == newItem.name &&
            oldItem.image == newItem.image &&
            oldItem.resume == newItem.resume &&
                    oldItem.description == newItem.description &&
            oldItem.locations == newItem.locations &&
            oldItem.textFilters == newItem.textFilters &&
            oldItem.relatedPanels == newItem.relatedPanels

        /**
         * Same-instance check only, so an equal panel rebuilt in a new list is treated as a
         * different item.
         */
        override fun areItemsTheSame(oldItem: PanelInfo, newItem: PanelInfo): Boolean =
            oldItem === newItem
    }

}
