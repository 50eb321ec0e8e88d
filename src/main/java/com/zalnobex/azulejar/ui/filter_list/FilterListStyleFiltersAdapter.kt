/*
 * Shows a list of StyleInfo entries as tiles with an icon, a title and a selected or default
 * background, and reports taps through a listener. ListAdapter holds the current list and uses
 * DiffCallback to work out which rows changed when a new list is submitted. onBindViewHolder
 * passes each item, together with the listener, to ViewHolder.bind. The click listener is set
 * again on every bind, so a tap reports the id of the item most recently bound to that holder.
 */
package com.zalnobex.azulejar.ui.filter_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.filter_list.model.StyleInfo

/**
 * _languageContext can be swapped after creation through setLanguageContext, and every bind that
 * runs afterwards receives the new value.
 */
class FilterListStyleFiltersAdapter(
    private var _languageContext: Context,
    private val _onFilterListStyleFiltersAdapterListener: OnFilterListStyleFiltersAdapterListener
    ): ListAdapter<StyleInfo, FilterListStyleFiltersAdapter.ViewHolder>(DiffCallback) {

    // cria a view em cada "bloco"...
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_style_filter, parent, false)
        return ViewHolder(view)
    }

    // associa uma "info" a determinada view
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val style = getItem(position)
        holder.bind(style, _languageContext, _onFilterListStyleFiltersAdapterListener)
    }

    fun setLanguageContext(context: Context)
    {
        _languageContext = context
    }

    // view em forma de "bloco"
    class ViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        private val _styleFilterLayout: LinearLayout = view.findViewById(R.id.view_style_filter)
        private val _btn: ImageButton = view.findViewById(R.id.view_style_filter_btn)
        private val _title: TextView = view.findViewById(R.id.view_style_filter_title)

        // pega numa "info" e associa-a a uma view deste tipo
        fun bind(style: StyleInfo, context: Context, listener: OnFilterListStyleFiltersAdapterListener)
        {
            _btn.setImageResource(style.icon)
            _title.text = style.title

            if (style.isSelected)
            {
                _styleFilterLayout.setBackgroundResource(R.drawable.style_filter_view_selected)
            }
            else
            {
                _styleFilterLayout.setBackgroundResource(R.drawable.style_filter_view_default)
            }

            _styleFilterLayout.setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // any moves since the bind; it can be RecyclerView.NO_POSITION (-1) if the holder
                // is no longer tied to an item.
                listener.onStyleClicked(it, style.id, adapterPosition)
            }
        }
    }

    object DiffCallback: DiffUtil.ItemCallback<StyleInfo>() {
        // verifica se dois itens são o mesmo objeto
        override fun areItemsTheSame(oldItem: StyleInfo, newItem: StyleInfo): Boolean {
            // Identity comparison means a new list with equal but newly built StyleInfo objects
            // makes DiffUtil treat each row as removed and inserted, not as changed.
            return oldItem === newItem
        }

        // verifica se a informação anterior e a nova são iguais
        override fun areContentsTheSame(oldItem: StyleInfo, newItem: StyleInfo): Boolean {
            // Runs only for pairs that areItemsTheSame accepted; a difference in isSelected alone
            // returns false, so the row is bound again with the other background.
            return oldItem.id == newItem.id
                    && oldItem.icon == newItem.icon
                    && oldItem.title == newItem.title
                    && oldItem.isSelected == newItem.isSelected
        }
    }

    // Interface-------------------------------------------------------------------------------------
    interface OnFilterListStyleFiltersAdapterListener
    {
        fun onStyleClicked(view: View, id: Long, position: Int)
    }

}
