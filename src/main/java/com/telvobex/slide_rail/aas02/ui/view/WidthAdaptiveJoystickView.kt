/*
 * Lays out a joystick-style control made of four corner buttons and a square centre DPad, inflated
 * from a layout, and recomputes their positions from the view's own size on every layout pass.
 * Each corner button reports press and release through OnAroundButtonTouchListener. The two
 * buttons on the same side exclude each other through the isXxxActive flags: while one is held,
 * the other's events are swallowed. Presses that land inside the DPad's circle are ignored,
 * because the DPad overlaps the inner part of the buttons. The left buttons also spin their icons
 * while held.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.dp2px

/**
 * 手柄对组合 View
 * 根据 View 的长宽约束实现子控件布局的自动适应
 */
class WidthAdaptiveJoystickView: ConstraintLayout {

    /**
     * All four margins are in dp and are converted to pixels with dp2px wherever they are used.
     */
    companion object {
        private const val TAG = "WidthAdaptiveJoystickView"
        private const val ROUND_H_MARGIN = 44 //边缘圆角按钮水平方向留白的间距值
        private const val ROUND_V_MARGIN = 16 //边缘圆角按钮垂直方向留白的间距值
        private const val RECT_H_MARGIN = 76 //水平方向的边缘矩形按钮留白的间距值
        private const val RECT_V_MARGIN = 16 //垂直方向的边缘矩形按钮留白的间距值
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Each flag is true only between an accepted ACTION_DOWN and the next ACTION_UP or
     * ACTION_CANCEL on its own button; the opposite button on the same side reads it to block a
     * second press.
     */
    private lateinit var leftTopBtn: View
    private var isLeftTopActive = false

    private lateinit var leftBottomBtn: View
    private var isLeftBottomActive = false

    private lateinit var rightTopBtn: View
    private var isRightTopActive = false

    private lateinit var rightBottomBtn: View
    private var isRightBottomActive = false

    private lateinit var ltIcon: ImageView // 左上按钮图标 - 逆时针旋转
    private lateinit var lbIcon: ImageView // 左下按钮图标 - 顺时针旋转

    private lateinit var centerDPad: DPad

    /**
     * Because this view is passed as the parent, the inflated children are attached here and root
     * is this view. The listener lambdas read ltIcon, lbIcon and centerDPad, which are assigned
     * further down; they only run once a touch arrives.
     */
    private fun init(context: Context) {
        // = 通过 ConstraintLayout 的 Helper 即 ConstraintLayout.inflate(context,layoutRes,parentView)
        val root = inflate(context, R.layout.view_rocker_combination_2, this)

        leftTopBtn = root.findViewById<View>(R.id.leftTopBtn)
            .apply {
                // Android calls a view's OnTouchListener only while the view is enabled, so this
                // button does nothing until leftEnableChanged(true).
                isEnabled = false
                // If the bottom-left button is held, every event is consumed with no state change,
                // so the two left buttons are never down together.
                setOnTouchListener { _, event ->

                    if (isLeftBottomActive) return@setOnTouchListener true

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // A DOWN inside the DPad circle leaves the flag false and reports
                            // nothing. The lambda still returns true, which keeps the rest of the
                            // gesture on this button.
                            if (!isPointInCircle(centerDPad, event)) {
                                isLeftTopActive = true
                                mOnAroundButtonTouchListener?.onLeftTopBtnTouch(true)
                                startRotatingAnimation(ltIcon, false)
                            }
                        }

                        // UP or CANCEL always resets the state and reports false, even if the
                        // DOWN was ignored.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isLeftTopActive = false
                            mOnAroundButtonTouchListener?.onLeftTopBtnTouch(false)
                            ltIcon.clearAnimation()
                        }
                    }
                    true
                }
            }
        ltIcon = root.findViewById<ImageView>(R.id.ltIcon)
            .apply { isEnabled = false }


        leftBottomBtn = root.findViewById<View>(R.id.leftBottomBtn)
            .apply {
                isEnabled = false
                // Mirrors the top-left handler with the roles swapped: it is blocked while the
                // top-left button is held, and its icon turns clockwise.
                setOnTouchListener { _, event ->

                    if (isLeftTopActive) return@setOnTouchListener true

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (!isPointInCircle(centerDPad, event)) {
                                isLeftBottomActive = true
                                mOnAroundButtonTouchListener?.onLeftBottomBtnTouch(true)
                                startRotatingAnimation(lbIcon, true)
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isLeftBottomActive = false
                            mOnAroundButtonTouchListener?.onLeftBottomBtnTouch(false)
                            lbIcon.clearAnimation()
                        }
                    }
                    true
                }
            }
        lbIcon = root.findViewById<ImageView>(R.id.lbIcon)
            .apply { isEnabled = false }

        rightTopBtn = root.findViewById<View>(R.id.rightTopBtn)
            .apply {
                isEnabled = false
                // Same flow as the left buttons but with no icon animation. It is blocked while
                // the bottom-right button is held.
                setOnTouchListener { _, event ->

                    if (isRightBottomActive) return@setOnTouchListener true

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (!isPointInCircle(centerDPad, event)) {
                                isRightTopActive = true
                                mOnAroundButtonTouchListener?.onRightTopBtnTouch(true)
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isRightTopActive = false
                            mOnAroundButtonTouchListener?.onRightTopBtnTouch(false)
                        }
                    }
                    true
                }
            }

        rightBottomBtn = root.findViewById<View>(R.id.rightBottomBtn)
            .apply {
                isEnabled = false
                // Blocked while the top-right button is held; otherwise the same as the top-right
                // handler.
                setOnTouchListener { _, event ->

                    if (isRightTopActive) return@setOnTouchListener true

                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (!isPointInCircle(centerDPad, event)) {
                                isRightBottomActive = true
                                mOnAroundButtonTouchListener?.onRightBottomBtnTouch(true)
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isRightBottomActive = false
                            mOnAroundButtonTouchListener?.onRightBottomBtnTouch(false)
                        }
                    }
                    true
                }
            }

        // isPointInCircle reads this view's screen position and width on every corner-button DOWN.
        centerDPad = root.findViewById(R.id.centerDpad)
    }

    /**
     * Helper 为图标添加旋转动画
     * @param isClockwise 是否为顺时针旋转
     */
    private fun startRotatingAnimation(view: View, isClockwise: Boolean) {
        // Clockwise runs 0→360, otherwise 360→0. The left-top icon turns counterclockwise and the
        // left-bottom icon clockwise. The animation repeats forever until clearAnimation on
        // ACTION_UP or ACTION_CANCEL.
        val animation = if (isClockwise) {
            RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, // 旋转中心 X 方向相对坐标
                Animation.RELATIVE_TO_SELF, 0.5f  // 旋转中心 Y 方向相对坐标
            )
        } else {
            RotateAnimation(
                360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        }.apply {
            fillAfter = true                // 动画结束后保持状态
            repeatCount = Animation.INFINITE // 无限循环
            duration = 1000L                 // 时长单位ms
            interpolator = LinearInterpolator() // 匀速动画
        }
        // A new animation is built on each press, and startAnimation replaces whatever animation
        // the icon was running.
        view.startAnimation(animation)
    }

    /**
     * 高度大于宽度时，高度限制为宽度减 28dp
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure measures the children with the incoming specs first; only this view's
        // own size is overridden afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val resultWidth = MeasureSpec.getSize(widthMeasureSpec)
        var resultHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Only the sizes are read and the spec modes are ignored. If 44dp and 16dp convert to 44px
        // and 16px, a 300×500 spec gives 300×272, while a 300×200 spec stays 300×200.
        if (resultHeight > resultWidth) { // 以宽度为最大值，设置自身的高度为宽度减 28dp
            resultHeight = resultWidth - ROUND_H_MARGIN.dp2px(context) +
                    ROUND_V_MARGIN.dp2px(context)
        }
        setMeasuredDimension(resultWidth, resultHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super.onLayout places the children from their XML constraints, then the explicit layout
        // calls below replace the bounds of the four buttons and the DPad.
        super.onLayout(changed, left, top, right, bottom)
        Log.d(TAG, "onLayout : width = $width height = $height")
        //设置四角按钮与中心 DPad 的布局
        val width = right - left // 视图宽高
        val height = bottom - top

        // The DPad is a square whose side is the height less 16dp, centred in the view.
        // cornerBtnHeight is each corner button's vertical extent, cornerBtnWidth its horizontal
        // one. If 16dp and 76dp convert to 16px and 76px, a 300×200 view gives a 184px
        // DPad and corner buttons 112 wide by 92 tall.
        val centerDPadLen = height - ROUND_V_MARGIN.dp2px(context) //中心方向 DPad 的边长
        // Two buttons on a side leave a 16dp gap between them: at height 200 the top one spans
        // 0..92 and the bottom one 108..200.
        val cornerBtnHeight = (height - ROUND_V_MARGIN.dp2px(context)) / 2 //四角按钮的高度
        // The two button columns leave 76dp between them: at width 300 the left column spans
        // 0..112 and the right column 188..300.
        val cornerBtnWidth = (((width - RECT_H_MARGIN.dp2px(context)) / 2)) //四角按钮的宽度

        leftTopBtn.layout(0, 0, cornerBtnWidth, cornerBtnHeight)
        leftBottomBtn.layout(0, height - cornerBtnHeight, cornerBtnWidth, height)
        rightTopBtn.layout(width - cornerBtnWidth, 0, width, cornerBtnHeight)
        rightBottomBtn.layout(width - cornerBtnWidth, height - cornerBtnHeight, width, height)
        // Integer division centres the DPad. In the 300×200 case it spans 58..242 across and
        // 8..192 down, overlapping each button column by 54px, which is the area isPointInCircle
        // screens out.
        val centerLeft = (width - centerDPadLen) / 2
        val centerTop = (height - centerDPadLen) / 2
        centerDPad.layout(centerLeft, centerTop, centerLeft + centerDPadLen, centerTop + centerDPadLen)

    }

    /**
     * Tests the touch in screen coordinates, from rawX and rawY, against the circle inscribed in
     * the view's width around its on-screen centre; the height is not used. Example: a 184px DPad
     * placed at screen (58,8) has centre (150,100) and radius 92, so (60,100) is inside and
     * (150,5) is outside. The 1e-6f tolerance makes a point exactly on the rim count as inside.
     */
    private fun isPointInCircle(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val centerX = location[0] + view.width / 2
        val centerY = location[1] + view.height / 2
        val radius = view.width / 2

        val touchX = event.rawX
        val touchY = event.rawY
        return (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY) <= radius * radius + 1e-6f
    }


    /**
     * Unlike the side setters, this takes a non-null flag and always applies it.
     */
    fun centerEnableChanged(centerEnable: Boolean) {
        centerDPad.isEnabled = centerEnable
    }

    /**
     * Null leaves the left side unchanged; a value enables or disables both left buttons and both
     * icons together.
     */
    fun leftEnableChanged(leftEnable: Boolean?=null) {
        leftEnable?.let {
            leftTopBtn.isEnabled = it
            ltIcon.isEnabled = it
            leftBottomBtn.isEnabled = it
            lbIcon.isEnabled = it
        }
    }

    /**
     * Only the two buttons change here, as the right side has no icons.
     */
    fun rightEnableChanged(rightEnable: Boolean?=null) {
        rightEnable?.let {
            rightTopBtn.isEnabled = it
            rightBottomBtn.isEnabled = it
        }
    }

    /**
     * The DPad's own presses go to this listener, not to OnAroundButtonTouchListener.
     */
    fun setOnButtonTriggerListener(listener: DPad.OnButtonTriggerListener) {
        centerDPad.setOnButtonTriggerListener(listener)
    }

    /**
     * Each method receives true when its button accepts a press, and false on ACTION_UP or
     * ACTION_CANCEL.
     */
    interface OnAroundButtonTouchListener {
        fun onLeftTopBtnTouch(isDown: Boolean)
        fun onLeftBottomBtnTouch(isDown: Boolean)
        fun onRightTopBtnTouch(isDown: Boolean)
        fun onRightBottomBtnTouch(isDown: Boolean)
    }
    /**
     * Stays null until set, and each handler skips the callback while it is null. Only one
     * listener is held; a later call replaces it.
     */
    private var mOnAroundButtonTouchListener: OnAroundButtonTouchListener? = null
    fun setOnAroundButtonTouchListener(listener: OnAroundButtonTouchListener) {
        mOnAroundButtonTouchListener = listener
    }
}
