/*
 * Lets the user set a run time and a stop time for one keyframe of a slide-rail time-lapse, then
 * reports the totals in seconds and the shutter counts. The three number pickers are shared by
 * both times, and isRunTimeLayoutSelected decides which set of hour, minute and second fields a
 * picker change writes to. Each change recomputes both totals, the overall duration and the shot
 * counts, which come from integer division by expTime. The listener must be set before the dialog
 * is first shown, because initView reads it only once, during onCreate.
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
 * position indexes spotList and must be 0 to 3; any position above 0 also reads spotList[position
 * - 1] for the run-time title. expTime must not be zero, because every picker change divides by it
 * as an Int.
 */
class TimeLapseBottomSheetDialog(
    private val context: Context,
    private val position: Int,
    private val expTime: Int
) : BottomSheetDialog(context) {
    private lateinit var pickerTitle: TextView
    private lateinit var hourNumberPicker: NumberPicker
    private lateinit var minNumberPicker: NumberPicker
    private lateinit var secNumberPicker: NumberPicker
    private lateinit var frameTitle: TextView

    private lateinit var runTimeLayout: RelativeLayout
    private lateinit var stopTimeLayout: RelativeLayout

    private lateinit var runTimeTitle: TextView
    private lateinit var runTimeValue: TextView

    private lateinit var stopTimeTitle: TextView
    private lateinit var stopTimeValue: TextView

    private lateinit var sumTimeTv: TextView
    private lateinit var sumPhotoNumberTv: TextView

    private lateinit var confirmBtn: Button
    private lateinit var cancelBtn: Button

    /**
     * Read only in initView, so a listener set after onCreate is never wired to the buttons.
     */
    private var mListener: BottomSheetDialogClickListener? = null

    /**
     * True means the pickers edit rHour, rMin and rSec, and false means they edit the stop fields.
     */
    private var isRunTimeLayoutSelected = true

    private val spotList = arrayListOf("A", "B", "C", "D")

    private var sSec = 0  // 停留秒
    private var sMin = 0  // 停留分
    private var sHour = 0 // 停留时

    private var rSec = 0 // 运行时间秒
    private var rMin = 0 // 运行时间分
    private var rHour = 0// 运行时间时

    private var sPhotoNum = 0 // 停留快门次数
    private var rPhotoNum = 0 // 运行快门次数

    /**
     * sSum and rSum hold totals in seconds, and sumTime is their sum.
     */
    private var sSum = 0
    private var rSum = 0
    private var sumTime = 0

    init {
        // Position 0 has no segment before it and its run row is hidden, so the pickers start on
        // stop time there and on run time elsewhere.
        isRunTimeLayoutSelected = position != 0
    }

    fun setBottomSheetDialogClickListener(listener: BottomSheetDialogClickListener) {
        this.mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_bottom_sheet_time_lapse)

        // Makes the window fill the screen and draw behind the system bars, with the bars hidden
        // in immersive sticky mode.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window?.statusBarColor = Color.TRANSPARENT

        initView()

        // This listener and the two below differ only in which unit they store, and each one
        // refreshes both totals. Example: rHour 1, rMin 2, rSec 30 gives rSum 3750, shown as
        // 01:02:30; with expTime 5, rPhotoNum is 750.
        secNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d(TAG, "onCreate: $oldVal $newVal")
            if (isRunTimeLayoutSelected) {
                rSec = newVal
                runTimeValue.text =
                    "${String.format("%02d", rHour)}:${String.format("%02d", rMin)}:${String.format("%02d", rSec)}"
                rSum = rHour * 60 * 60 + rMin * 60 + rSec
            } else {
                sSec = newVal
                stopTimeValue.text =
                    "${String.format("%02d", sHour)}:${String.format("%02d", sMin)}:${String.format("%02d", sSec)}"
                sSum = sHour * 60 * 60 + sMin * 60 + sSec
            }
            sumTime = rSum + sSum
            // Integer division drops any partial exposure, so rSum 7 with expTime 3 gives 2 shots.
            rPhotoNum = rSum / expTime
            sPhotoNum = sSum / expTime
            // The total is split into hours, minutes and seconds with division and remainder, so
            // 3750 seconds prints as 01:02:30. The hour part is not capped at two digits.
            sumTimeTv.text = context.getString(R.string.总拍摄时长) + ":" + "${
                String.format(
                    "%02d",
                    sumTime / 3600
                )
            }:${String.format("%02d", sumTime % 3600 / 60)}:${String.format("%02d", sumTime % 60)}"

            sumPhotoNumberTv.text = context.getString(R.string.总拍摄张数) + ":" + (rPhotoNum + sPhotoNum)
        }

        minNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d(TAG, "onCreate: $oldVal $newVal")
            if (isRunTimeLayoutSelected) {
                rMin = newVal
                runTimeValue.text =
                    "${String.format("%02d", rHour)}:${String.format("%02d", rMin)}:${String.format("%02d", rSec)}"
                rSum = rHour * 60 * 60 + rMin * 60 + rSec
            } else {
                sMin = newVal
                stopTimeValue.text =
                    "${String.format("%02d", sHour)}:${String.format("%02d", sMin)}:${String.format("%02d", sSec)}"
                sSum = sHour * 60 * 60 + sMin * 60 + sSec
            }
            sumTime = rSum + sSum

            rPhotoNum = rSum / expTime
            sPhotoNum = sSum / expTime
            sumTimeTv.text = context.getString(R.string.总拍摄时长) + ":" + "${
                String.format(
                    "%02d",
                    sumTime / 3600
                )
            }:${String.format("%02d", sumTime % 3600 / 60)}:${String.format("%02d", sumTime % 60)}"
            sumPhotoNumberTv.text = context.getString(R.string.总拍摄张数) + ":" + (rPhotoNum + sPhotoNum)
        }

        hourNumberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            Log.d(TAG, "onCreate: $oldVal $newVal")
            if (isRunTimeLayoutSelected) {
                rHour = newVal
                runTimeValue.text =
                    "${String.format("%02d", rHour)}:${String.format("%02d", rMin)}:${String.format("%02d", rSec)}"
                rSum = rHour * 60 * 60 + rMin * 60 + rSec
            } else {
                sHour = newVal
                stopTimeValue.text =
                    "${String.format("%02d", sHour)}:${String.format("%02d", sMin)}:${String.format("%02d", sSec)}"
                sSum = sHour * 60 * 60 + sMin * 60 + sSec
            }
            sumTime = rSum + sSum
            rPhotoNum = rSum / expTime
            sPhotoNum = sSum / expTime
            sumTimeTv.text = context.getString(R.string.总拍摄时长) + ":" + "${
                String.format(
                    "%02d",
                    sumTime / 3600
                )
            }:${String.format("%02d", sumTime % 3600 / 60)}:${String.format("%02d", sumTime % 60)}"
            sumPhotoNumberTv.text = context.getString(R.string.总拍摄张数) + ":" + (rPhotoNum + sPhotoNum)
        }

        // Restores the stored run values into the pickers. NumberPicker.setValue does not fire the
        // change listener, so the sums are left as they are.
        runTimeLayout.setOnClickListener {
            isRunTimeLayoutSelected = true
            // Needs position of at least 1. At position 0 this row is GONE, so it cannot be
            // clicked.
            pickerTitle.text =
                context.getString(R.string.运行时间, spotList[position - 1], spotList[position])
            secNumberPicker.value = rSec
            minNumberPicker.value = rMin
            hourNumberPicker.value = rHour
        }

        // Switches the shared pickers to the stop fields and shows their stored values.
        stopTimeLayout.setOnClickListener {
            isRunTimeLayoutSelected = false
            pickerTitle.text = context.getString(R.string.停留时间)
            secNumberPicker.value = sSec
            minNumberPicker.value = sMin
            hourNumberPicker.value = sHour
        }

    }

    /**
     * Binds every view with non-null assertions, so the layout must contain all of these ids. It
     * also wires the buttons and sets the picker ranges.
     */
    private fun initView() {
        pickerTitle = findViewById(R.id.pickerTitle)!!
        hourNumberPicker = findViewById(R.id.hourNumberPicker)!!
        minNumberPicker = findViewById(R.id.minNumberPicker)!!
        secNumberPicker = findViewById(R.id.secNumberPicker)!!
        frameTitle = findViewById(R.id.frameTitle)!!

        runTimeLayout = findViewById(R.id.runTimeLayout)!!
        stopTimeLayout = findViewById(R.id.stopTimeLayout)!!

        runTimeTitle = findViewById(R.id.runTimeTitle)!!
        runTimeValue = findViewById(R.id.runTimeValue)!!

        stopTimeTitle = findViewById(R.id.stopTimeTitle)!!
        stopTimeValue = findViewById(R.id.stopTimeValue)!!

        sumTimeTv = findViewById(R.id.sumTimeTv)!!
        sumPhotoNumberTv = findViewById(R.id.sumPhotoNumberTv)!!

        confirmBtn = findViewById(R.id.confirmBtn)!!
        cancelBtn = findViewById(R.id.cancelBtn)!!

        // Checked only once here. Without a listener at this point, both buttons stay inert.
        if (null != mListener) {
            confirmBtn.setOnClickListener {
                // Sends the totals in seconds and the shot counts, which are all zero if no picker
                // was moved. Neither button dismisses the dialog itself.
                mListener!!.onConfirm(rSum, sSum, rPhotoNum, sPhotoNum)
            }
            cancelBtn.setOnClickListener {
                mListener!!.onCancel()
            }
        }

        // The ranges are 0 to 23 hours and 0 to 59 minutes and seconds, so one segment is at most
        // 86399 seconds.
        hourNumberPicker.maxValue = 23
        hourNumberPicker.minValue = 0
        minNumberPicker.maxValue = 59
        minNumberPicker.minValue = 0
        secNumberPicker.maxValue = 59
        secNumberPicker.minValue = 0

    }

    /**
     * Titles the sheet with the keyframe letter. It hides the run row for the first keyframe, and
     * otherwise labels the run row and the pickers with the previous and current letters.
     */
    private fun updateView(position: Int) {
        frameTitle.text = context.getString(R.string.关键帧设置, spotList[position])
        if (position == 0) {
            runTimeLayout.visibility = View.GONE
        } else {
            runTimeTitle.text = runTimeLayout.context?.getString(
                R.string.运行时间,
                spotList[position - 1],
                spotList[position]
            )
            pickerTitle.text = runTimeLayout.context?.getString(
                R.string.运行时间,
                spotList[position - 1],
                spotList[position]
            )
        }
    }

    /**
     * Runs on every start, so the sheet is re-expanded and the titles are refreshed each time the
     * dialog is shown.
     */
    override fun onStart() {
        super.onStart()
        // 拿到顶层组件
        val bottomSheetInternal = findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        // The sheet is kept expanded and can be neither dragged nor swiped away, so it closes only
        // through code outside these handlers.
        if (bottomSheetInternal != null) {
            // 得到 Dialog 窗口底部行为管理
            val behavior = BottomSheetBehavior.from(bottomSheetInternal)

            // 设置初始状态
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.isDraggable = false
            behavior.isHideable = false
        }
        // Uses the constructor position, not the parameter name shadowing it elsewhere.
        updateView(position)
    }

    companion object {
        private const val TAG = "SpotBottomSheetDialog"
    }

    /**
     * 监听回调接口
     */
    interface BottomSheetDialogClickListener {
        /**
         * @param runTime 运行总时长
         * @param stopTime 停留总时长
         * @param rPhotoNum 运行快门
         * @param sPhotoNum 停留快门
         */
        fun onConfirm(runTime: Int, stopTime: Int, rPhotoNum: Int, sPhotoNum: Int)

        /**
         * Called with no arguments. Values chosen before cancel are not reported.
         */
        fun onCancel()
    }

}
