/*
 * Shows century filters in a RecyclerView and reports clicks on them to a listener. ListAdapter
 * diffs each submitted list of CenturyInfo using DiffCallback, then binds each item through
 * ViewHolder.bind. Binding sets the roman numeral and title, switches the row background between a
 * selected and a default drawable, and attaches a click handler. The click handler passes the
 * century id and the row position to the listener.
 */
package com.zalnobex.azulejar.ui.filter_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.filter_list.model.CenturyInfo

class FilterListCenturyFiltersAdapter(private var _languageContext: Context, private val _onFilterListCenturyFiltersAdapterListener: OnFilterListCenturyFiltersAdapterListener) : ListAdapter<CenturyInfo, FilterListCenturyFiltersAdapter.ViewHolder>(DiffCallback) {
    /**
     * Receives the clicked view, the century id and the adapter position.
     */
    interface OnFilterListCenturyFiltersAdapterListener {
        fun onCenturyClicked(view: View, id: Long, position: Int)
    }
    
    /**
     * Looks up its three child views once, when it is created, so that later binds reuse them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val _centuryFilterLayout: LinearLayout = view.findViewById(R.id.view_century_filter)
        private val _btn: Button = view.findViewById(R.id.view_century_filter_btn)
        private val _title: TextView = view.findViewById(R.id.view_century_filter_title)
        
        fun bind(century: CenturyInfo, context: Context, listener: OnFilterListCenturyFiltersAdapterListener) {
            _btn.text = century.romanNumber
            _title.text = century.title
            // Only isSelected chooses the background, so a selection change needs a new list item
            // to show up.
            if (century.isSelected)
                _centuryFilterLayout.setBackgroundResource(R.drawable.century_filter_view_selected)
            else
                _centuryFilterLayout.setBackgroundResource(R.drawable.century_filter_view_default)
            
            // The position is read when the click happens, not when the row is bound, so it
            // reflects moves made since binding.
            _centuryFilterLayout.setOnClickListener { it: View ->
                listener.onCenturyClicked(it, century.id, adapterPosition)
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are applied.
        val centuryFilterLayout = LayoutInflater.from(parent.context).inflate(R.layout.view_century_filter, parent, false)
        return ViewHolder(centuryFilterLayout)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val century = getItem(position)
        holder.bind(century, _languageContext, _onFilterListCenturyFiltersAdapterListener)
    }
    
    /**
     * Replaces the context handed to later binds; rows that are already bound are not rebound
     * here.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }
    
    object DiffCallback : DiffUtil.ItemCallback<CenturyInfo>() {
        /**
         * Identity is reference identity, so a newly built CenturyInfo with the same id counts as
         * a different item: DiffUtil treats it as a removal plus an insertion, not a change.
         */
        override fun areItemsTheSame(oldItem: CenturyInfo, newItem: CenturyInfo): Boolean = oldItem === newItem
        
        override fun areContentsTheSame(oldItem: CenturyInfo, newItem: CenturyInfo): Boolean =
            (oldItem.id == newItem.id && oldItem.romanNumber == newItem.romanNumber && oldItem.title == newItem.title &&
             oldItem.isSelected == newItem.isSelected)
    }
}
