/*
 * Shows color filters in a RecyclerView and reports clicks on them to a listener. ListAdapter
 * diffs each submitted list of ColorInfo with DiffCallback, and ViewHolder.bind fills each row.
 * Binding paints a layer of the button's background with the item's color string, sets the title
 * and the selected or default background, and attaches a click handler. The click handler sends
 * the color id and the row position to the listener.
 */
package com.zalnobex.azulejar.ui.filter_list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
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
import com.zalnobex.azulejar.ui.filter_list.model.ColorInfo

class FilterListColorFiltersAdapter(private var _languageContext: Context, private val _onFilterListColorFiltersAdapterListener: OnFilterListColorFiltersAdapterListener) : ListAdapter<ColorInfo, FilterListColorFiltersAdapter.ViewHolder>(DiffCallback) {
    interface OnFilterListColorFiltersAdapterListener {
        fun onColorClicked(view: View, id: Long, position: Int)
    }
    
    /**
     * Keeps its child views from one findViewById pass, so each bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val _colorFilterLayout: LinearLayout = view.findViewById(R.id.view_color_filter)
        private val _btn: Button = view.findViewById(R.id.view_color_filter_btn)
        private val _title: TextView = view.findViewById(R.id.view_color_filter_title)
        
        fun bind(color: ColorInfo, context: Context, listener: OnFilterListColorFiltersAdapterListener) {
            // Tint the button's background layer with the filter's color
            val bgDrawable = _btn.background as LayerDrawable
            // Both casts need the button background to be a LayerDrawable whose layer with this id
            // is a GradientDrawable; otherwise a ClassCastException is thrown.
            val shape = bgDrawable.findDrawableByLayerId(R.id.color_filter_view_btn_background) as GradientDrawable
            // Color.parseColor takes a form such as "#FF0000", which gives opaque red, or
            // "#80FF0000" with an alpha byte; unrecognised text throws IllegalArgumentException.
            shape.setColor(Color.parseColor(color.color))
            _title.text = color.title
            // Only isSelected decides which outline drawable the row gets.
            if (color.isSelected)
                _colorFilterLayout.setBackgroundResource(R.drawable.color_filter_view_selected)
            else
                _colorFilterLayout.setBackgroundResource(R.drawable.color_filter_view_default)
            
            // adapterPosition is read at click time, so the listener gets the row's current
            // position.
            _colorFilterLayout.setOnClickListener { it: View ->
                listener.onColorClicked(it, color.id, adapterPosition)
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is not attached here, because RecyclerView adds the row to the parent itself.
        val colorFilterLayout = LayoutInflater.from(parent.context).inflate(R.layout.view_color_filter, parent, false)
        return ViewHolder(colorFilterLayout)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val color = getItem(position)
        holder.bind(color, _languageContext, _onFilterListColorFiltersAdapterListener)
    }
    
    /**
     * Only later binds get the new context; rows already on screen are not rebound by this call.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }
    
    object DiffCallback : DiffUtil.ItemCallback<ColorInfo>() {
        /**
         * Items match only if they are the same instance, so a rebuilt list with new ColorInfo
         * objects makes every row count as replaced rather than changed.
         */
        override fun areItemsTheSame(oldItem: ColorInfo, newItem: ColorInfo): Boolean = oldItem === newItem
        
        override fun areContentsTheSame(oldItem: ColorInfo, newItem: ColorInfo): Boolean =
            (oldItem.id == newItem.id && oldItem.color == newItem.color && oldItem.title == newItem.title &&
             oldItem.isSelected == newItem.isSelected)
    }
}
