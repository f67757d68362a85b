/*
 * Full-screen bottom sheet with a title and two wheels, minutes 0..2 and seconds 0..59, that
 * returns a duration in whole seconds. show(sec) splits a second count into the two wheels and the
 * two stored fields. Scrolling updates the fields, and confirm joins them again as
 * minutes*60+seconds. The buttons are wired in onCreate, inside the first show(), only if a
 * listener is already set, so set the listener first.
 */
package com.telvobex.slide_rail.aas02.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.telvobex.slide_rail.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class IntervalBottomSheetDialog(private val title: String, context: Context) :
    BottomSheetDialog(context) {

    private lateinit var minNumberPicker: NumberPicker
    private lateinit var secNumberPicker: NumberPicker

    private lateinit var confirmBtn: Button
    private lateinit var cancelBtn: Button
    private var mListener: BottomSheetDialogClickListener? = null
    private var minNumberNewVal: Int = 0
    /**
     * The default of 2 matches the starting value of the seconds wheel in initView.
     */
    private var secNumberNewVal: Int = 2

    fun setBottomSheetDialogClickListener(listener: BottomSheetDialogClickListener) {
        mListener = listener
    }

    fun show(sec: Int) {
        super.show()
        // For example, 125 splits into 2 min 5 s. Anything of 180 or more is clamped to 2:59 (179
        // s), the largest value the wheels can hold.
        minNumberNewVal = sec / 60
        secNumberNewVal = sec % 60
        if (minNumberNewVal > 2){
            minNumberNewVal=2
            secNumberNewVal=59
        }
        // Both the fields and the wheels are set, because setting a wheel's value in code does not
        // fire the change listeners that confirm depends on.
        minNumberPicker.value = minNumberNewVal
        secNumberPicker.value = secNumberNewVal
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_bottom_sheet_interval)
        //设置一些属性
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //透明状态栏
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.setStatusBarColor(Color.TRANSPARENT);

        initView()
        secNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("SpotBottomSheetDialog", "onCreate: $oldVal $newVal")
            secNumberNewVal = newVal
        }
        minNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("SpotBottomSheetDialog", "onCreate: $oldVal $newVal")
            minNumberNewVal = newVal
        }
    }


    private fun initView() {
        minNumberPicker = findViewById<NumberPicker>(R.id.minNumberPicker)!!
        secNumberPicker = findViewById<NumberPicker>(R.id.secNumberPicker)!!
        confirmBtn = findViewById<Button>(R.id.confirmBtn)!!
        cancelBtn = findViewById<Button>(R.id.cancelBtn)!!
        mListener?.apply {
            confirmBtn.setOnClickListener {
                // For example, 1 minute and 30 seconds gives 90, so the result is always in
                // 0..179. Neither button closes the dialog.
                onConfirm(minNumberNewVal * 60 + secNumberNewVal)
            }
            cancelBtn.setOnClickListener {
                onCancel()
            }
        }
        findViewById<TextView>(R.id.titleTv)!!.text = title

        // These ranges set the 2:59 ceiling that show() clamps to.
        minNumberPicker = findViewById<NumberPicker>(R.id.minNumberPicker)!!.apply {
            maxValue = 2
            minValue = 0
            value = 0
        }

        secNumberPicker = findViewById<NumberPicker>(R.id.secNumberPicker)!!.apply {
            maxValue = 59
            minValue = 0
            value = 2
        }
    }

    /**
     * Expands the sheet fully and locks it against dragging and swipe-to-hide on every start.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheetView: View? =
            findViewById(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheetView?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.isDraggable = false
            behavior.isHideable = false
        }
    }


    /**
     * time is the total in seconds, minutes*60+seconds.
     */
    interface BottomSheetDialogClickListener {
        fun onConfirm(time: Int)
        fun onCancel()
    }
}
