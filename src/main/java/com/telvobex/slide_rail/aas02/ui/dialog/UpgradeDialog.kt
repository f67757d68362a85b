/*
 * Dialog fragment that shows a version-check message in a scrollable text view, with confirm and
 * cancel buttons. In normal mode each button calls the listener and then dismisses. With
 * alreadyLatest, the title changes, cancel is hidden, and confirm only dismisses. Touching outside
 * the dialog does not close it.
 */
package com.telvobex.slide_rail.aas02.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telvobex.slide_rail.MyApplication
import com.telvobex.slide_rail.R

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which the
 * fragment framework uses when it re-creates the dialog.
 */
class UpgradeDialog(
    private val msg: String = "",
    private val alreadyLatest: Boolean = false,
    private val listener: UpgradeDialogClickListener? = null
) : DialogFragment() {

    interface UpgradeDialogClickListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Re-created by the system after a restore, it has no listener left: it closes.
        if (listener == null) dismissAllowingStateLoss()
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setCanceledOnTouchOutside(false)
        }
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_check_version, null)
        val title = view.findViewById<TextView>(R.id.text_title3)
        if (alreadyLatest) {
            title.text = MyApplication.appContext.getString(R.string.已经是最新版)
        }
        val tvMsg = view.findViewById<TextView>(R.id.textMsg)
        // Lets a long message scroll inside its text view.
        tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        tvMsg.text = msg

        val cancelBtn = view.findViewById<Button>(R.id.cancel_button)
        cancelBtn.visibility = if (alreadyLatest) View.GONE else View.VISIBLE
        cancelBtn.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        val confirmBtn = view.findViewById<Button>(R.id.confirm_button)
        confirmBtn.setOnClickListener {
            // With alreadyLatest set, confirm skips the listener and only closes the dialog.
            if (!alreadyLatest) {
                listener?.onConfirm()
            }
            dismiss()
        }

        return view
    }
}
