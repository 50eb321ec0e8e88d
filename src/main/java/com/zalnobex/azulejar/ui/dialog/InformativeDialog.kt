/*
 * The single-button form of ConfirmationDialog: a non-cancelable alert whose message and button
 * label come from the arguments set in newInstance. Clicking the button or releasing the back key
 * calls the optional neutral listener and dismisses the dialog. If the fragment has no activity,
 * onCreateDialog throws IllegalStateException. Missing arguments fall back to empty text.
 */
package com.zalnobex.azulejar.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalnobex.azulejar.R

private const val MESSAGE_PARAM = "com.zalnobex.azulejar.ui.dialog.message_param"
private const val NEUTRAL_BTN_PARAM = "com.zalnobex.azulejar.ui.dialog.neutral_btn_param"

class InformativeDialog: DialogFragment() {

    private var onNeutralButtonClickListener: OnNeutralButtonClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let{
            var message = ""
            var neutralBtn = ""

            arguments?.let {
                message = it.getString(MESSAGE_PARAM,"")
                neutralBtn = it.getString(NEUTRAL_BTN_PARAM,"")
            }

            val builder = AlertDialog.Builder(requireContext(), R.style.Dialog_Alert)
            builder.setCancelable(false)
            builder.setMessage(message)
            // The neutral label is placed in the AlertDialog's negative button slot, so it appears
            // where a negative button would.
            builder.setNegativeButton(neutralBtn){ dialog, _ ->
                onNeutralButtonClickListener?.onButtonClicked()
                dialog.dismiss()
            }
            // Releasing the back key acts like the neutral button
            builder.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                if (event.action ==  KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onNeutralButtonClickListener?.onButtonClicked()
                    dialog.dismiss()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")

    /**
     * The listener is read when the button is clicked, so setting it after show still works. It is
     * not saved in the arguments.
     */
    fun setOnNeutralButtonClickListener(
        listener: OnNeutralButtonClickListener
    ){
        this.onNeutralButtonClickListener = listener
    }

    companion object {

        @JvmStatic
        fun newInstance(message: String, neutralBtn: String) =
            InformativeDialog().apply {
                arguments = Bundle().apply {
                    putString(MESSAGE_PARAM, message)
                    putString(NEUTRAL_BTN_PARAM, neutralBtn)
                }
            }
    }

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnNeutralButtonClickListener {
        fun onButtonClicked()
    }
}
