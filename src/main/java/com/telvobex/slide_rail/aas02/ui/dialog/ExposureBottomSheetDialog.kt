/*
 * Shows a full-screen, non-draggable bottom sheet with a wheel of exposure times from 1/8000 to 60
 * and reports the chosen entry to a listener. The picker index links two parallel arrays: the
 * label comes from exposureStringArray and the number from exposureArray at the same position.
 * onCreate runs inside the first show() and wires the buttons only if a listener already exists,
 * so the listener must be set before showing. show(valueString) then moves the wheel to that
 * label, scrolling keeps secNumberNewVal current, and confirm reads it.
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
import com.telvobex.slide_rail.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExposureBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    private lateinit var secNumberPicker: NumberPicker

    private lateinit var confirmBtn: Button
    private lateinit var cancelBtn: Button
    private var mListener: BottomSheetDialogClickListener? = null
    /**
     * Index into both arrays of the current choice, updated by show() and by the wheel's change
     * listener.
     */
    private var secNumberNewVal: Int = 0

    fun setBottomSheetDialogClickListener(listener: BottomSheetDialogClickListener) {
        mListener = listener
    }

    fun show(valueString:String){
        super.show()
        // The label must match an entry exactly, e.g. "1/125" is at index 18. The field and the
        // picker are both set because assigning the picker's value in code does not fire its
        // change listener.
        secNumberNewVal=exposureStringArray.indexOf(valueString)
        secNumberPicker.value = secNumberNewVal
    }

    /**
     * Numeric values from shortest to longest, 58 entries. They must keep the same length and
     * order as exposureStringArray, because one picker index addresses both.
     */
    private val exposureArray=
        arrayOf(
            1f/8000,
            1f/6400,
            1f/5000,
            1f/4000,
            1f/3200,
            1f/2500,
            1f/2000,
            1f/1600,
            1f/1300,
            1f/1000,
            1f/800,
            1f/640,
            1f/500,
            1f/400,
            1f/320,
            1f/250,
            1f/200,
            1f/160,
            1f/125,
            1f/100,
            1f/80,
            1f/60,
            1f/50,
            1f/40,
            1f/30,
            1f/25,
            1f/20,
            1f/15,
            1f/13,
            1f/10,
            1f/8,
            1f/6,
            1f/5,
            1f/4,
            1f/3.2f,
            1f/2.5f,
            1f/2f,
            1f/1.6f,
            1f/1.3f,
            1f/1,
            1f*1.3f,
            1f*1.6f,
            1f*2,
            1f*2.5f,
            1f*3.2f,
            1f*4,
            1f*5,
            1f*6,
            1f*8,
            1f*10,
            1f*13,
            1f*15,
            1f*20,
            1f*25,
            1f*30,
            1f*40,
            1f*50,
            1f*60
        )

    /**
     * Wheel labels: fractions up to index 38 ("1/1.3"), then "1.0" at index 39 through "60.0" at
     * index 57.
     */
    private val exposureStringArray=
        arrayOf(
            "1/8000",
            "1/6400",
            "1/5000",
            "1/4000",
            "1/3200",
            "1/2500",
            "1/2000",
            "1/1600",
            "1/1300",
            "1/1000",
            "1/800",
            "1/640",
            "1/500",
            "1/400",
            "1/320",
            "1/250",
            "1/200",
            "1/160",
            "1/125",
            "1/100",
            "1/80",
            "1/60",
            "1/50",
            "1/40",
            "1/30",
            "1/25",
            "1/20",
            "1/15",
            "1/13",
            "1/10",
            "1/8",
            "1/6",
            "1/5",
            "1/4",
            "1/3.2",
            "1/2.5",
            "1/2",
            "1/1.6",
            "1/1.3",
            "1.0",
            "1.3",
            "1.6",
            "2.0",
            "2.5",
            "3.2",
            "4.0",
            "5.0",
            "6.0",
            "8.0",
            "10.0",
            "13.0",
            "15.0",
            "20.0",
            "25.0",
            "30.0",
            "40.0",
            "50.0",
            "60.0"
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_bottom_sheet_exposure)
        //设置一些属性
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //透明状态栏
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        //修改弹窗type
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window?.setStatusBarColor(Color.TRANSPARENT);

        // initView assigns the lateinit secNumberPicker, so it must run before the listener below
        // touches that field.
        initView()
        secNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("SpotBottomSheetDialog", "onCreate: $oldVal $newVal")
            secNumberNewVal = newVal
        }
    }


    private fun initView() {
        secNumberPicker = findViewById<NumberPicker>(R.id.secNumberPicker)!!
        confirmBtn = findViewById<Button>(R.id.confirmBtn)!!
        cancelBtn = findViewById<Button>(R.id.cancelBtn)!!
        // The buttons get click handlers only if a listener was set before this ran; otherwise
        // they do nothing. Neither button dismisses the dialog.
        mListener?.apply {
            confirmBtn.setOnClickListener {
                // Every fraction (indexes 0..38) is reported as 1f with its own label, so the
                // number passed on is never below 1. For example, "1/125" confirms as (1.0,
                // "1/125") and "2.5" as (2.5, "2.5").
                if(exposureArray[secNumberNewVal]<1.0f){
                    onConfirm(1f,exposureStringArray[secNumberNewVal])
                }else{
                    onConfirm(exposureArray[secNumberNewVal],exposureStringArray[secNumberNewVal])
                }

            }
            cancelBtn.setOnClickListener {
                onCancel()
            }
        }

        secNumberPicker = findViewById<NumberPicker>(R.id.secNumberPicker)!!.apply {
            // The 58 labels match the 0..57 range, one label for each index.
            displayedValues=exposureStringArray
            maxValue = exposureArray.size - 1
            minValue = 0
            // The wheel starts on "1.0" (index 39) until show() moves it to the caller's value.
            value = exposureStringArray.indexOf("1.0")

        }

    }

    /**
     * Expands the sheet fully and locks it so it can't be dragged down or hidden by a swipe. This
     * runs on every start, after onCreate.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheetView: View? =
            findViewById(com.google.android.material.R.id.design_bottom_sheet)
        // If the Material sheet container isn't found, the sheet keeps its default behaviour.
        bottomSheetView?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.isDraggable = false
            behavior.isHideable = false
        }
    }


    /**
     * onConfirm receives the number, never below 1, together with the chosen label.
     */
    interface BottomSheetDialogClickListener {
        fun onConfirm(value:Float,valueString:String)
        fun onCancel()
    }
}
