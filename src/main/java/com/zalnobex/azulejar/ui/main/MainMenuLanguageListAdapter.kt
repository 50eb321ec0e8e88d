/*
 * Shows each LanguageInfo as a button in a RecyclerView. It uses DiffCallback so submitted lists
 * are diffed off the main thread and only changed rows rebind. A click reports the language id and
 * the row's current position to the listener supplied at construction. The language context can be
 * swapped later with setLanguageContext.
 */
package com.zalnobex.azulejar.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.main.model.LanguageInfo

class MainMenuLanguageListAdapter(
    private var _languageContext: Context,
    private val _onMainMenuLanguageListAdapterListener: OnMainMenuLanguageListAdapterListener,
)
    : ListAdapter< LanguageInfo, MainMenuLanguageListAdapter.ViewHolder >( DiffCallback ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view: View = LayoutInflater.from( parent.context ).inflate(
            R.layout.view_main_menu_language,
            parent,
            false
        )
        return ViewHolder( view )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: LanguageInfo = getItem( position )
        holder.bind( model, _languageContext, _onMainMenuLanguageListAdapterListener )
    }

    /**
     * Only replaces the stored context; rows already on screen keep their state until they are
     * bound again.
     */
    fun setLanguageContext(context: Context) {
        _languageContext = context
    }

    class ViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder( view ) {

        private val btn: Button = view.findViewById( R.id.view_main_menu_language )

        fun bind(
            languageInfo: LanguageInfo,
            languageContext: Context,
            listener: OnMainMenuLanguageListAdapterListener,
        ) {
            // Text, background and text appearance are reset on every bind because a recycled
            // button may carry state from a previous row.
            btn.text = languageInfo.textIcon
            btn.setBackgroundResource(R.drawable.main_menu_language_view_btn_default)
            btn.setTextAppearance(R.style.MainMenuLanguageViewTextBtnDefault)
            btn.setOnClickListener {
                // adapterPosition is read when the click happens, so it reflects later moves; it
                // is RecyclerView.NO_POSITION (-1) if the row was removed.
                listener.onLanguageClicked(itemView, languageInfo.id, adapterPosition)
            }
        }

    }

    object DiffCallback : DiffUtil.ItemCallback<LanguageInfo>() {
        /**
         * Items match by reference, so an equal LanguageInfo from a newly loaded list counts as a
         * different item and its row is replaced.
         */
        override fun areItemsTheSame(
            oldItem: LanguageInfo,
            newItem: LanguageInfo
        ): Boolean =
            oldItem === newItem

        /**
         * Only id, code, title and textIcon are compared; a change in any other field does not
         * trigger a rebind.
         */
        override fun areContentsTheSame(
            oldItem: LanguageInfo,
            newItem: LanguageInfo
        ): Boolean =
            oldItem.id == newItem.id &&
                    oldItem.code == newItem.code &&
                    oldItem.title == newItem.title &&
                    oldItem.textIcon == newItem.textIcon
    }

    interface OnMainMenuLanguageListAdapterListener {
        fun onLanguageClicked(
            view: View,
            id: Long,
            position: Int,
        )
    }

}
