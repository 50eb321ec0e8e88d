/*
 * A DialogFragment that shows a non-cancelable alert with a message and a positive and a negative
 * button. newInstance stores the three texts in the arguments bundle, and onCreateDialog reads
 * them back from it. Each button calls its optional listener and then dismisses the dialog.
 * Releasing the back key does the same as the negative button. The listeners live only in fields
 * set through setters, not in the arguments bundle.
 */
package com.zalnobex.azulejar.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalnobex.azulejar.R

/**
 * These keys are private to this file. InformativeDialog declares its own MESSAGE_PARAM with the
 * same text.
 */
private const val MESSAGE_PARAM = "com.zalnobex.azulejar.ui.dialog.message_param"
private const val POSITIVE_BTN_PARAM = "com.zalnobex.azulejar.ui.dialog.positive_btn_param"
private const val NEGATIVE_BTN_PARAM = "com.zalnobex.azulejar.ui.dialog.negative_btn_param"

class ConfirmationDialog: DialogFragment() {

    private var onPositiveButtonClickListener: OnPositiveButtonClickListener? = null

    private var onNegativeButtonClickListener: OnNegativeButtonClickListener? = null

    /**
     * If the fragment is not attached to an activity, this throws IllegalStateException instead of
     * building a dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let{
            var message = ""
            var positiveBtn = ""
            var negativeBtn = ""

            // Missing arguments or missing keys leave the empty-string defaults, so the dialog
            // then shows a blank message or blank labels.
            arguments?.let {
                message = it.getString(MESSAGE_PARAM,"")
                positiveBtn = it.getString(POSITIVE_BTN_PARAM,"")
                negativeBtn = it.getString(NEGATIVE_BTN_PARAM,"")
            }

            val builder = AlertDialog.Builder(requireContext(), R.style.Dialog_Alert)
            // Non-cancelable means back presses and outside touches do not cancel the dialog. The
            // key listener below is therefore the only way back has any effect.
            builder.setCancelable(false)
            builder.setMessage(message)
            builder.setPositiveButton(positiveBtn){ dialog, _ ->
                onPositiveButtonClickListener?.onButtonClicked()
                dialog.dismiss()
            }
            builder.setNegativeButton(negativeBtn){ dialog, _ ->
                onNegativeButtonClickListener?.onButtonClicked()
                dialog.dismiss()
            }
            // Releasing the back key acts like the negative button
            builder.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                if (event.action ==  KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onNegativeButtonClickListener?.onButtonClicked()
                    dialog.dismiss()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")

    /**
     * The click lambdas read this field when a button is clicked, so a listener set after the
     * dialog is built still takes effect.
     */
    fun setOnPositiveButtonClickListener(
        listener: OnPositiveButtonClickListener
    ){
        this.onPositiveButtonClickListener = listener
    }

    fun setOnNegativeButtonClickListener(
        listener: OnNegativeButtonClickListener
    ){
        this.onNegativeButtonClickListener = listener
    }

    companion object {

        @JvmStatic
        fun newInstance(message: String, positiveBtn: String, negativeBtn: String) =
            ConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putString(MESSAGE_PARAM, message)
                    putString(POSITIVE_BTN_PARAM, positiveBtn)
                    putString(NEGATIVE_BTN_PARAM, negativeBtn)
                }
            }
    }

    /**
     * Because these are plain interfaces rather than fun interfaces, Kotlin callers must pass
     * object expressions.
     */
    interface OnPositiveButtonClickListener {
        fun onButtonClicked()
    }

    interface OnNegativeButtonClickListener {
        fun onButtonClicked()
    }
}
