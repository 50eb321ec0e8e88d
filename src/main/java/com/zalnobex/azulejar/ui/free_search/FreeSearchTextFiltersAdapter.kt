/*
 * Shows the search's text filters as a RecyclerView list of plain strings, each row holding a
 * title and a remove button. ListAdapter diffs every submitted list against the previous one with
 * DiffCallback. A tap on a row's remove button goes straight to the listener together with that
 * row's current adapter position. The language context is passed to every bind and can be swapped
 * through setLanguageContext.
 */
package com.zalnobex.azulejar.ui.free_search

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

class FreeSearchTextFiltersAdapter (
    private var _languageContext: Context,
    private val _onFreeSearchTextFilterAdapterListener: OnFreeSearchTextFiltersAdapterListener,
) : ListAdapter<String, FreeSearchTextFiltersAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_text_filter, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, _languageContext, _onFreeSearchTextFilterAdapterListener)
    }

    fun setLanguageContext(context: Context) {
        _languageContext = context
    }

    interface OnFreeSearchTextFiltersAdapterListener {
        fun onRemoveTextFilterBtnClicked(view: View, position: Int)
    }

    class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        private val _textFilterLayout: LinearLayout = view.findViewById(R.id.view_text_filter)
        private val _titleTextView: TextView = view.findViewById(R.id.view_text_filter_title)
        private val _removeBtn : ImageButton = view.findViewById(R.id.view_text_filter_remove_btn)

        fun bind(
                text: String,
                context: Context,
                listener: OnFreeSearchTextFiltersAdapterListener
        ) {
            _titleTextView.text = text
            _removeBtn.setOnClickListener{
                // adapterPosition is read at click time, so it reflects moves since binding, and
                // it is -1 (NO_POSITION) while the row is being removed.
                listener.onRemoveTextFilterBtnClicked(it,adapterPosition)
            }
        }

    }

    object DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(
            oldItem: String,
            newItem: String
        ): Boolean {
            // Identity, not equality: two equal strings held as separate instances count as
            // different items, so such a row is replaced rather than matched.
            return oldItem === newItem
        }

        override fun areContentsTheSame(
            oldItem: String,
            newItem: String
        ): Boolean {
            return oldItem == newItem
        }
    }

}
