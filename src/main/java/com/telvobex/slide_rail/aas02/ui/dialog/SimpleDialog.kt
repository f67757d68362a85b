/*
 * One-button notice dialog. If maxTime is given, it shows a time-range message formatted from
 * minTime and maxTime; otherwise it shows a fixed message about the path. Confirm only dismisses
 * the dialog.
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

class SimpleDialog(private val maxTime:String?=null,private val minTime:String?=null) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
        val view=LayoutInflater.from(context).inflate(R.layout.dialog_simple,null)
        view.findViewById<Button>(R.id.confirmBtn).setOnClickListener {
            dismiss()
        }
        // Only maxTime decides which message appears. The format arguments go minTime first, then
        // maxTime.
        view.findViewById<TextView>(R.id.timeRangeTv).setText(maxTime?.let {
            getString(R.string.请将时间调整至,minTime,it)
        }?: getString(R.string.请调整路径))
        return view
    }

}
