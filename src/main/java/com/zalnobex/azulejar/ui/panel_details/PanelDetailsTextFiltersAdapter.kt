/*
 * Shows a list of strings in a RecyclerView, one inflated view_panel_text_filter row per string.
 * ListAdapter and DiffCallback work out which rows changed when a new list is submitted. The
 * language context is kept in a field that only setLanguageContext replaces, and binding a row
 * uses only its string.
 */
package com.zalnobex.azulejar.ui.panel_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R

/**
 * Adapter to list the text filters (century, style and colours) of a panel as chips.
 */
class PanelDetailsTextFiltersAdapter(
    private var _languageContext: Context
) : ListAdapter<String, PanelDetailsTextFiltersAdapter.ViewHolder>(DiffCallback) {

    /**
     * Only the stored field changes; rows already on screen are not redrawn by this call.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated with the parent's context and attachToRoot set to false, because
        // RecyclerView attaches the row itself.
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.view_panel_text_filter, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val _titleTextView = view.findViewById<TextView>(R.id.view_panel_text_filter_title)

        fun bind(text: String) {
            _titleTextView.text = text
        }
    }

    object DiffCallback : DiffUtil.ItemCallback<String>() {

        /**
         * Strings count as the same item only when they are the same object, so an equal but
         * separate string is handled as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem === newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem
    }
}
