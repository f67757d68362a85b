/*
 * Connects a fragment's shared slide-rail control panel to SlideRailManager motion commands and
 * keeps the panel's enabled state in step with a BaseViewModel. handleCommonClickEvent looks up
 * the views, attaches the touch and click handlers, and then registers LiveData observers. The
 * step-motor flag, the three mode-running flags and the focus and pitch flags all feed the same
 * enable rules, so whichever observer fires last settles each control. Because it uses
 * viewLifecycleOwner, it can only run once the fragment has a view. Smaller helpers switch
 * keyframe spot markers between states, name the spots, and map keyframe error codes to snackbar
 * messages.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.AddKeyframeCallback
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.BaseViewModel
import com.telvobex.slide_rail.aas02.SnackBarUtil
import com.telvobex.slide_rail.aas02.ui.view.DPad
import com.telvobex.slide_rail.aas02.ui.view.IconView
import com.telvobex.slide_rail.aas02.ui.view.WidthAdaptiveJoystickView

/**
 * Subclasses call handleCommonClickEvent on a root view whose layout contains the trackBackBtn,
 * trackForwardBtn, rockerCombination and motorOpBtn ids.
 */
open class BaseFragment: Fragment() {
    companion object {
        /**
         * These status codes are interpreted only by switchSpotViewStatus, and any other value
         * leaves the view unchanged.
         */
        const val SPOTVIEW_STATUS_CLICKABLE = 1;         //可点击
        const val SPOTVIEW_STATUS_UNCLICKABLE = 2;       //不可点击，并置为选中
        const val SPOTVIEW_STATUS_INVISIBLE = 3;         //隐藏
    }

    /**
     * this::class resolves to the runtime subclass, so each subclass logs under its own simple
     * name.
     */
    var TAG = this::class.java.simpleName

    /**
     * A value of -1 means no press is being tracked, and a stop command is sent only while an id
     * is stored.
     */
    private var trackBackDownPointId = -1
    private lateinit var trackBackBtn: ImageView
    private var trackForwardDownPointId = -1
    private lateinit var trackForwardBtn: ImageView
    /**
     * Held as nullable and used only through safe calls, so if findViewById finds no loopOpBtn the
     * loop handler and observer do nothing.
     */
    private var loopOpBtn: IconView? = null
    private lateinit var motorOpBtn: IconView
    private lateinit var rockerView: WidthAdaptiveJoystickView

    fun handleCommonClickEvent(root: View, viewModel: BaseViewModel) {
        trackBackBtn = root.findViewById<ImageButton>(R.id.trackBackBtn)
        // Both track buttons start disabled and are enabled only by the isStepMotor or
        // running-flag observers.
        trackBackBtn.isEnabled = false

        trackForwardBtn = root.findViewById<ImageButton>(R.id.trackForwardBtn)
        trackForwardBtn.isEnabled = false


        // Returning true consumes every event, so the button keeps receiving the rest of the
        // gesture after ACTION_DOWN.
        trackBackBtn.setOnTouchListener { v, event ->
            val stopTrackControlFun = {
                v.isPressed = false
                SlideRailManager.getInstance().moveBackward_AAS02(JointNumber.TRACK.value, false)
                trackForwardBtn.isEnabled = true
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The pointer id is stored even when the hall limit blocks the move, so a
                    // later UP still sends the stop command and re-enables the forward button.
                    trackBackDownPointId = event.getPointerId(event.actionIndex)
                    // 如果 track 已经到达了后限制，则不允许继续往后移动
                    if(viewModel.hallLimit.value != 2) {
                        // Disabling the opposite button prevents forward and backward from being
                        // held at the same time, and stopTrackControlFun enables it again.
                        v.isPressed = true
                        trackForwardBtn.isEnabled = false
                        SlideRailManager.getInstance().moveBackward_AAS02(JointNumber.TRACK.value, true)
                    }
                }

                // The -1 guard makes a repeated UP or CANCEL after a stop send nothing more.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (trackBackDownPointId != -1) {
                        stopTrackControlFun()
                        trackBackDownPointId = -1
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    val upPointId = event.getPointerId(event.actionIndex)
                    // Only the finger that started the press ends it. If pointer 0 pressed and
                    // pointer 1 lifts, the ids differ, so motion continues.
                    if (upPointId == trackBackDownPointId) {
                        stopTrackControlFun()
                        trackBackDownPointId = -1
                    }
                }
            }
            true
        }

        trackForwardBtn.setOnTouchListener { v, event ->
            val stopTrackControlFun = {
                v.isPressed = false
                SlideRailManager.getInstance().moveForward_AAS02(JointNumber.TRACK.value, false)
                trackBackBtn.isEnabled = true
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // This mirrors the backward handler, with hallLimit 1 standing for the front
                    // limit instead of 2.
                    trackForwardDownPointId = event.getPointerId(event.actionIndex)
                    // 如果 track 已经到达了前限制，则不允许继续往前移动
                    if(viewModel.hallLimit.value != 1) {
                        v.isPressed = true
                        trackBackBtn.isEnabled = false
                        SlideRailManager.getInstance().moveForward_AAS02(JointNumber.TRACK.value, true)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (trackForwardDownPointId != -1) {
                        stopTrackControlFun()
                        trackForwardDownPointId = -1
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    val upPointId = event.getPointerId(event.actionIndex)
                    if (upPointId == trackForwardDownPointId) {
                        stopTrackControlFun()
                        trackForwardDownPointId = -1
                    }
                }
            }
            true
        }

        // The joystick starts disabled, like the track buttons, until the step-motor flag enables
        // it.
        rockerView = root.findViewById<WidthAdaptiveJoystickView>(R.id.rockerCombination)
        rockerView.isEnabled = false
        // Only horizontal pushes do anything: left and right drive ROW backward and forward, with
        // true to start and false to stop.
        rockerView.setOnButtonTriggerListener(object : DPad.OnButtonTriggerListener {
            override fun onTopTrigger() {}

            override fun onTopCancel() {}

            override fun onBottomTrigger() {}

            override fun onBottomCancel() {}

            override fun onLeftTrigger() {
                SlideRailManager.getInstance().moveBackward_AAS02(JointNumber.ROW.value, true)
            }

            override fun onLeftCancel() {
                SlideRailManager.getInstance().moveBackward_AAS02(JointNumber.ROW.value, false)
            }

            override fun onRightTrigger() {
                SlideRailManager.getInstance().moveForward_AAS02(JointNumber.ROW.value, true)
            }

            override fun onRightCancel() {
                SlideRailManager.getInstance().moveForward_AAS02(JointNumber.ROW.value, false)
            }
        })

        // The left corner buttons drive FOCUS and the right ones drive PITCH. isDown is passed
        // straight through, so pressing starts motion and releasing stops it.
        rockerView.setOnAroundButtonTouchListener(object : WidthAdaptiveJoystickView.OnAroundButtonTouchListener {
            override fun onLeftTopBtnTouch(isDown: Boolean) {
                SlideRailManager.getInstance().moveForward_AAS02(JointNumber.FOCUS.value, isDown)
            }

            override fun onLeftBottomBtnTouch(isDown: Boolean) {
                SlideRailManager.getInstance().moveBackward_AAS02(JointNumber.FOCUS.value, isDown)
            }

            override fun onRightTopBtnTouch(isDown: Boolean) {
                SlideRailManager.getInstance().moveForward_AAS02(JointNumber.PITCH.value, isDown)
            }

            override fun onRightBottomBtnTouch(isDown: Boolean) {
                SlideRailManager.getInstance().moveBackward_AAS02(JointNumber.PITCH.value, isDown)
            }
        })

        loopOpBtn = root.findViewById<IconView>(R.id.loopOpBtn)
        loopOpBtn?.setOnClickListener {
            // This sends the inverse of the current flag, and a null counts as false, so the first
            // press requests loop mode on. The icon itself changes only when isLoop is updated and
            // observed.
            SlideRailManager.getInstance().enableLoopMode_AAS02(viewModel.isLoop.value != true)
        }

        motorOpBtn = root.findViewById<IconView>(R.id.motorOpBtn).apply {
            setOnClickListener {
                // This toggles like the loop button, requesting the opposite of the current
                // isStepMotor value, where null counts as false.
                SlideRailManager.getInstance().enableStepMotorFlags_AAS02(viewModel.isStepMotor.value != true)
            }
        }

        viewModel.isLoop.observe(viewLifecycleOwner, Observer {

            loopOpBtn?.switchState(it)
        })

        viewModel.isStepMotor.observe(viewLifecycleOwner, Observer {
            Log.d(TAG, "isStepMotor.observe: $it")
            motorOpBtn.switchState(it)

            // Without the step motor, neither track button and no part of the joystick accepts
            // input.
            trackBackBtn.isEnabled = it
            trackForwardBtn.isEnabled = it

            rockerView.isEnabled = it
            rockerView.centerEnableChanged(it)
            // Each side control needs the step motor and its own flag. The focusEnable and
            // pitchEnable observers below recompute the same conjunction (and keep it off while a
            // mode runs), so whichever value changes last gives a consistent result.
            rockerView.rightEnableChanged(it && viewModel.pitchEnable.value == true)
            rockerView.leftEnableChanged(it && viewModel.focusEnable.value == true)
        })

        // All three running flags share one handler. An emission from any of them locks the
        // controls while any of the three modes runs.
        viewModel.hostModeRunningFlag.observe(viewLifecycleOwner, Observer {
            onRunningStatusChanged(isModeRunning(viewModel), viewModel)
        })

        viewModel.repeatModeRunningFlag.observe(viewLifecycleOwner, Observer{
            onRunningStatusChanged(isModeRunning(viewModel), viewModel)
        })

        viewModel.timeLapseModeRunningFlag.observe(viewLifecycleOwner, Observer {
            onRunningStatusChanged(isModeRunning(viewModel), viewModel)
        })

        viewModel.focusEnable.observe(viewLifecycleOwner, Observer {
            // The left joystick side drives FOCUS, so focusEnable gates leftEnableChanged, and
            // pitchEnable gates the right side below.
            rockerView.leftEnableChanged(it && viewModel.isStepMotor.value == true && !isModeRunning(viewModel))
        })

        viewModel.pitchEnable.observe(viewLifecycleOwner, Observer {
            rockerView.rightEnableChanged(it && viewModel.isStepMotor.value == true && !isModeRunning(viewModel))
        })
    }

    /**
     * A null running flag counts as not running.
     */
    private fun isModeRunning(viewModel: BaseViewModel) = viewModel.hostModeRunningFlag.value == true ||
            viewModel.repeatModeRunningFlag.value == true || viewModel.timeLapseModeRunningFlag.value == true

    /**
     * While a mode runs, the motor toggle is disabled but shown selected, and every motion control
     * is off. When no mode runs, the same step-motor rules as the isStepMotor observer are
     * restored. For example, isStepMotor true, pitchEnable true and focusEnable null enable the
     * right side and both track buttons but leave the left side off.
     */
    private fun onRunningStatusChanged(isRunning: Boolean, viewModel: BaseViewModel) {
        motorOpBtn.isEnabled = !isRunning
        motorOpBtn.isSelected = isRunning

        rockerView.centerEnableChanged(!isRunning)
        if(isRunning) {
            rockerView.rightEnableChanged(false)
            rockerView.leftEnableChanged(false)

            trackForwardBtn.isEnabled = false
            trackBackBtn.isEnabled = false
        } else {
            val isStepMotor = viewModel.isStepMotor.value == true
            rockerView.rightEnableChanged(isStepMotor && viewModel.pitchEnable.value == true)
            rockerView.leftEnableChanged(isStepMotor && viewModel.focusEnable.value == true)

            trackForwardBtn.isEnabled = isStepMotor
            trackBackBtn.isEnabled = isStepMotor
        }
    }

    /**
     * After this call the confirmed spot is shown selected and can no longer be tapped. A null
     * nextSpotView, meaning there is no further spot, only locks the current one.
     */
    fun spotViewConfirm(spotView: View, nextSpotView: View?) {
        //把已确认的关键帧点置为不可点击：
        switchSpotViewStatus(spotView, SPOTVIEW_STATUS_UNCLICKABLE);

        //把下一关键帧置为可点击
        if (nextSpotView != null) {
            switchSpotViewStatus(nextSpotView, SPOTVIEW_STATUS_CLICKABLE);

        }
    }

    //1-设置为可点击, 2-设置为不可点击，3-设置为不可见
    fun switchSpotViewStatus(spotView: View, status: Int) {
        when (status) {
            SPOTVIEW_STATUS_CLICKABLE -> {
                spotView.isClickable = true
                spotView.isSelected = false
                spotView.visibility = View.VISIBLE
            }

            SPOTVIEW_STATUS_UNCLICKABLE -> {
                spotView.isClickable = false
                spotView.isSelected = true
                spotView.visibility = View.VISIBLE
            }

            // INVISIBLE keeps the view's layout space and leaves its clickable and selected state
            // as it was, so switching back to a visible status resets both.
            SPOTVIEW_STATUS_INVISIBLE -> {
                spotView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Spot indexes are 1-based: getSpotName(2) returns "B", and 0 or any index above 4 gives "?".
     */
    fun getSpotName(index: Int): String {
        return when(index) {
            1 -> "A"
            2 -> "B"
            3 -> "C"
            4 -> "D"
            else -> "?"
        }
    }

    fun handleAddKeyCallbackError(view: View, errCode: Int) {
        // The three AddKeyframeCallback codes have specific messages. Any other code shows the
        // generic error.
        when (errCode) {
            AddKeyframeCallback.ERR_CODE_KEYFRAME -> {  //无效的关键帧
                SnackBarUtil.show(view, R.string.无效的关键帧)
            }

            AddKeyframeCallback.ERR_CODE_RUNTIME -> {  //运行时间无效
                SnackBarUtil.show(view, R.string.运行时间不能为0)
            }

            AddKeyframeCallback.ERR_CODE_REQUEST -> {  //下发命令失效
                SnackBarUtil.show(view, R.string.下发命令失效)
            }

            else -> {
                SnackBarUtil.show(view, R.string.未知的异常)
            }
        }
    }
}
