/*
 * Bottom sheet for setting the timing of one keyframe among four spots, A to D, chosen by
 * position: a run time for the move from the previous spot, and a stop time at this spot. One pair
 * of minute and second pickers serves both values. Tapping the run row or the stop row chooses
 * which value the pickers edit and reloads the pickers from that value's stored minutes and
 * seconds. onCreate binds the views and handlers, onStart expands the sheet and sets titles from
 * position, and confirm reports both times in seconds.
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.telvobex.slide_rail.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * position indexes spotList, so it must be 0 to 3. Position 0 is the first spot, which has no run
 * segment, so its run row is hidden.
 */
class TrackShootingBottomSheetDialog(private val context: Context, private val position: Int) : BottomSheetDialog(context) {

    /**
     * Minutes and seconds are stored separately for each value, so the shared pickers can switch
     * between run time and stop time without losing either. All start at zero.
     */
    private var runTimeSecNumberNewVal = 0
    private var runTimeMinNumberNewVal = 0
    private var stopTimeSecNumberNewVal = 0
    private var stopTimeMinNumberNewVal = 0

    private val spotList = arrayListOf("A", "B", "C", "D")

    /**
     * Chooses which value the shared pickers edit. At position 0 the run row is hidden, so the
     * pickers start on stop time.
     */
    private var isRunTimeLayoutSelected = position != 0   // 当前选中

    interface BottomSheetDialogClickListener {
        /**
         * 确定按钮的点击事件（单位：秒）
         */
        fun onConfirm(runTime: Int, stopTime: Int)

        /**
         * 取消按钮的点击事件
         */
        fun onCancel()
    }

    /**
     * Must be called before the dialog is first shown, because initView wires the buttons only if
     * a listener is already set when onCreate runs.
     */
    fun setBottomSheetDialogClickListener(listener: BottomSheetDialogClickListener) {
        this.mListener = listener
    }

    private var mListener: BottomSheetDialogClickListener? = null

    private lateinit var pickerTitle: TextView
    private lateinit var minNumberPicker: NumberPicker
    private lateinit var secNumberPicker: NumberPicker
    private lateinit var frameTitle: TextView
    private lateinit var runTimeLayout: RelativeLayout
    private lateinit var runTimeTitle: TextView
    private lateinit var runTimeValue: TextView
    private lateinit var stopTimeLayout: RelativeLayout
    private lateinit var stopTimeTitle: TextView
    private lateinit var stopTimeValue: TextView
    private lateinit var confirmBtn: Button
    private lateinit var cancelBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_bottom_sheet_track_shooting)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.getDecorView()?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window?.setStatusBarColor(Color.TRANSPARENT)

        initView()

        // Stores the new seconds in the selected value and redraws that row as 00:mm:ss, taking
        // minutes from the stored value. For example, 2 min and 5 sec shows as 00:02:05.
        secNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("SpotBottomSheetDialog", "onCreate: $oldVal $newVal")
            if (isRunTimeLayoutSelected) {
                runTimeSecNumberNewVal = newVal
                val min = "%02d".format(runTimeMinNumberNewVal)
                val sec = "%02d".format(runTimeSecNumberNewVal)
                runTimeValue.text = "00:$min:$sec"
            } else {
                stopTimeSecNumberNewVal = newVal
                val min = "%02d".format(stopTimeMinNumberNewVal)
                val sec = "%02d".format(stopTimeSecNumberNewVal)
                stopTimeValue.text = "00:$min:$sec"
            }
        }


        // Mirrors the seconds handler for minutes and keeps the stored seconds of the selected
        // value.
        minNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d("SpotBottomSheetDialog", "onCreate: $oldVal $newVal")
            if (isRunTimeLayoutSelected) {
                runTimeMinNumberNewVal = newVal
                val min = "%02d".format(runTimeMinNumberNewVal)
                val sec = "%02d".format(runTimeSecNumberNewVal)
                runTimeValue.text = "00:$min:$sec"
            } else {
                stopTimeMinNumberNewVal = newVal
                val min = "%02d".format(stopTimeMinNumberNewVal)
                val sec = "%02d".format(stopTimeSecNumberNewVal)
                stopTimeValue.text = "00:$min:$sec"
            }
        }


        // Only reachable when position is above 0, since the row is hidden at 0, so position - 1
        // stays a valid index.
        runTimeLayout.setOnClickListener {
            isRunTimeLayoutSelected = true
            pickerTitle.text =
                context.getString(R.string.运行时间, spotList[position - 1], spotList[position])
            // Loads the run time's stored pair into the pickers, so further scrolling continues
            // from it.
            secNumberPicker.value = runTimeSecNumberNewVal
            minNumberPicker.value = runTimeMinNumberNewVal
        }

        // Points the pickers at stop time and loads its stored pair.
        stopTimeLayout.setOnClickListener {
            isRunTimeLayoutSelected = false
            pickerTitle.text = context.getString(R.string.停留时间)
            secNumberPicker.value = stopTimeSecNumberNewVal
            minNumberPicker.value = stopTimeMinNumberNewVal
        }
    }

    override fun onStart() {
        super.onStart()
        // The Material bottom sheet container, whose behavior controls expansion and dragging.
        val view = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (view != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(view)
            // 完全展开
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

            // 禁止拖动弹窗
            bottomSheetBehavior.isDraggable = false
            // 禁止拖到底部后手动关闭弹窗
            bottomSheetBehavior.isHideable = false
        }
        // Runs on every start, so the titles and the run row's visibility follow position each
        // time the dialog is shown.
        updateView(position)
    }

    private fun initView() {
        pickerTitle = findViewById(R.id.pickerTitle)!!
        minNumberPicker = findViewById(R.id.minNumberPicker)!!
        secNumberPicker = findViewById(R.id.secNumberPicker)!!
        frameTitle = findViewById(R.id.frameTitle)!!
        runTimeLayout = findViewById(R.id.runTimeLayout)!!
        runTimeTitle = findViewById(R.id.runTimeTitle)!!
        runTimeValue = findViewById(R.id.runTimeValue)!!
        stopTimeLayout = findViewById(R.id.stopTimeLayout)!!
        stopTimeTitle = findViewById(R.id.stopTimeTitle)!!
        stopTimeValue = findViewById(R.id.stopTimeValue)!!
        confirmBtn = findViewById(R.id.confirmBtn)!!
        cancelBtn = findViewById(R.id.cancelBtn)!!

        // Converts each value to seconds. For example, 2 min 30 sec gives 150, and the largest, 10
        // min 59 sec, gives 659.
        mListener?.let { listener ->
            confirmBtn.setOnClickListener {
                listener.onConfirm(
                    runTimeMinNumberNewVal * 60 + runTimeSecNumberNewVal,
                    stopTimeMinNumberNewVal * 60 + stopTimeSecNumberNewVal
                )
            }
            cancelBtn.setOnClickListener {
                listener.onCancel()
            }
        }

        minNumberPicker = findViewById(R.id.minNumberPicker)!!
        // Minutes run from 0 to 10 and seconds from 0 to 59, which bounds each reported time.
        minNumberPicker.setMaxValue(10)
        minNumberPicker.setMinValue(0)

        secNumberPicker = findViewById(R.id.secNumberPicker)!!
        secNumberPicker.setMaxValue(59)
        secNumberPicker.setMinValue(0)
    }

    /**
     * 根据关键帧位置刷新标题
     */
    private fun updateView(position: Int) {

        // At position 0 the run row is hidden. At any other position the row is titled with the
        // spots from position - 1 to position; for example, position 2 gives B to C.
        frameTitle.text = context.getString(R.string.关键帧设置, spotList[position])
        if (position == 0) {
            runTimeLayout.visibility = View.GONE
        } else {
            runTimeTitle.text =
                runTimeLayout.context.getString(R.string.运行时间, spotList[position - 1], spotList[position])
            pickerTitle.text =
                runTimeLayout.context.getString(R.string.运行时间, spotList[position - 1], spotList[position])
        }
    }
}
