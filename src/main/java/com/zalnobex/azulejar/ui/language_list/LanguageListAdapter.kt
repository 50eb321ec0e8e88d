/*
 * Shows each LanguageInfo as one button in a RecyclerView and forwards button clicks to the
 * listener given at construction. Items arrive through ListAdapter.submitList. DiffCallback
 * decides which rows change. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * hands each item, the stored context and the listener to ViewHolder.bind. The button text comes
 * from textIcon, and isSelected picks one of two background and text-style pairs.
 * setLanguageContext only swaps the stored context; it does not rebind rows by itself.
 */
package com.zalnobex.azulejar.ui.language_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnobex.azulejar.R
import com.zalnobex.azulejar.ui.language_list.model.LanguageInfo

/**
 * Needs a context and the click listener. The context can be replaced later through
 * setLanguageContext, so it is a var, while the listener stays fixed for the adapter's lifetime.
 */
class LanguageListAdapter(
    private var _languageContext: Context,
    private val _onLanguageListAdapterListener: OnLanguageListAdapterListener
): ListAdapter<LanguageInfo, LanguageListAdapter.ViewHolder>(DiffCallback)
{
    // **********************************************************************************************
    //  Public `Interface` definition
    // **********************************************************************************************
    interface OnLanguageListAdapterListener
    {
        // Events +++
        fun onLanguageClicked(view: View, id: Long, position: Int)
        // Events ---

    } // interface OnLanguageListAdapterListener
    // **********************************************************************************************



    // **********************************************************************************************
    //  `ViewHolder` class implementation
    // **********************************************************************************************
    class ViewHolder(view: View)
        : RecyclerView.ViewHolder(view)
    {
        // **********************************************************************************************
        //  Private members
        // **********************************************************************************************
        // Views ==========================================================================================
        private val _btn: Button = view.findViewById(R.id.view_language)
        // Views ==========================================================================================
        // **********************************************************************************************


        // **********************************************************************************************
        //  Public interface implementation
        // **********************************************************************************************
        fun bind(
            language: LanguageInfo,
            context: Context,
            listener: OnLanguageListAdapterListener)
        {
            // Each bind sets the text, background, text appearance and click listener again,
            // because a recycled holder keeps whatever the previous item left on the button.
            _btn.text = language.textIcon

            // Both branches set the drawable and the style together, so a recycled button never
            // mixes the selected background with the default text style.
            if (language.isSelected)
            {
                _btn.setBackgroundResource(R.drawable.language_view_btn_selected)
                _btn.setTextAppearance(R.style.LanguageViewTextBtnSelected)
            }
            else
            {
                _btn.setBackgroundResource(R.drawable.language_view_btn_default)
                _btn.setTextAppearance(R.style.LanguageViewTextBtnDefault)
            }

            // The lambda captures this item's id but reads adapterPosition only when clicked, so
            // the position reflects the holder's place at click time. RecyclerView reports
            // NO_POSITION (-1) when the holder no longer has an adapter position.
            _btn.setOnClickListener {
                listener.onLanguageClicked(
                    itemView,
                    language.id,
                    adapterPosition
                )
            } // _btn.setOnClickListener
        }
        // **********************************************************************************************
        // **********************************************************************************************

    } // class ViewHolder
    // **********************************************************************************************


    // **********************************************************************************************
    //  Public members
    // **********************************************************************************************
    // Language context =============================================================================
    fun setLanguageContext(context: Context)
    {
        // Affects only later onBindViewHolder calls; rows already on screen keep what they were
        // bound with.
        _languageContext = context
    } // fun setLanguageContext
    // Language context =============================================================================

    // DiffCallback =================================================================================
    object DiffCallback: DiffUtil.ItemCallback<LanguageInfo>()
    {
        /**
         * Items match only when they are the same object. For example, if id 3 is re-created as a
         * new LanguageInfo with isSelected changed from false to true, it is treated as one
         * removed row plus one inserted row rather than an update.
         */
        override fun areItemsTheSame(
            oldItem: LanguageInfo,
            newItem: LanguageInfo): Boolean
        {
            return oldItem === newItem
        } // fun areItemsTheSame

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame matched. A matched row is
         * rebound when any of these five fields differ.
         */
        override fun areContentsTheSame(
            oldItem: LanguageInfo,
            newItem: LanguageInfo): Boolean
        {
            return oldItem.id == newItem.id &&
                   oldItem.code == newItem.code &&
                   oldItem.title == newItem.title &&
                   oldItem.textIcon == newItem.textIcon &&
                   oldItem.isSelected == newItem.isSelected
        } // fun areContentsTheSame

    } // object DiffCallback
    // DiffCallback =================================================================================
    // **********************************************************************************************


    // **********************************************************************************************
    //  `ListAdapter` implementation
    // **********************************************************************************************
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): ViewHolder
    {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params are resolved against it.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.view_language, parent, false)

        return ViewHolder(view)
    } // fun onCreateViewHolder

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int)
    {
        // getItem reads from the list last applied by submitList.
        holder.bind(getItem(position), _languageContext, _onLanguageListAdapterListener)
    } // fun onBindViewHolder
    // **********************************************************************************************

} // class LanguageListAdapter
// **********************************************************************************************
