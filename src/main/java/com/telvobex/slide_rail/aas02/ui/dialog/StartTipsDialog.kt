/*
 * Dialog that shows the previous spot after a fixed "A————" prefix and asks for confirmation.
 * Confirm calls the listener and then dismisses; cancel only dismisses. It has no title or window
 * background and ignores taps outside it.
 */
package com.telvobex.slide_rail.aas02.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telvobex.slide_rail.R

class StartTipsDialog(private val lastSpot:String = "",private val listener:TipsDialogClickListener? = null) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Re-created by the system after a restore, it has no listener left: it closes.
        if (listener == null) dismissAllowingStateLoss()
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
        val view=LayoutInflater.from(context).inflate(R.layout.dialog_tips,null)
        view.findViewById<Button>(R.id.confirmBtn).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        view.findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
        // The text is built in code rather than from a string resource, so the prefix is the same
        // in every language.
        view.findViewById<TextView>(R.id.spotTV).setText("A————$lastSpot")
        return view
    }

    /**
     * Only confirm reaches the listener; cancelling gives no callback.
     */
    interface TipsDialogClickListener{
        fun onConfirm()
    }
}
