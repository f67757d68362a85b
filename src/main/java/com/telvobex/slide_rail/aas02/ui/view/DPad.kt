/*
 * Implements an on-screen direction pad: a square ViewGroup with four LED images around a
 * draggable stick image, which reports directions to an OnButtonTriggerListener. Touching an LED
 * fires that direction's trigger on down and its cancel on up or cancel. Dragging the stick keeps
 * its center within limitDistance of its rest center. After each move, checkIntersect tests the
 * stick's hit rect against four trigger rects; it tints the LEDs and calls the listener only when
 * a direction's state changes. On release, a 200 ms animation takes the stick back to rest and
 * runs the same test each frame, and drags rely on the sizes, rects and base position set in
 * onMeasure and onLayout.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import com.telvobex.slide_rail.R
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The defaulted constructor parameters let the view be inflated from XML or built in code.
 */
class DPad @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr :Int =0): ViewGroup(context, attrs,defStyleAttr) {

    companion object {
        val TAG = "DPad"
    }

    /**
     * Null until set; every call goes through ?., so events before then reach no one.
     */
    private var mOnButtonTriggerListener: OnButtonTriggerListener? = null

    /**
     * Each direction has a trigger and a cancel, called both by that LED's own touch listener and
     * by the stick's area checks, so one direction can be triggered from two sources.
     */
    interface OnButtonTriggerListener {
        fun onTopTrigger()
        fun onTopCancel()

        fun onRightTrigger()
        fun onRightCancel()

        fun onBottomTrigger()
        fun onBottomCancel()

        fun onLeftTrigger()
        fun onLeftCancel()
    }

    /**
     * Distance of the LEDs from the edge of the pad, half the stick diameter (set in onMeasure)
     */
    private var ledMargin = 0
    /**
     * Divisor of the pad size that gives the depth of each trigger area
     */
    private var triggerBias = 4.5f

    /**
     * Edge detector for one direction: now is the state found by the latest checkIntersect, prev
     * is the last state reported to the listener.
     */
    private inner class Status(var prev:Boolean ,var now:Boolean)

    private val upStatusLive = Status(false,false)
    private val bottomStatusLive = Status(false,false)
    private val leftStatusLive = Status(false,false)
    private val rightStatusLive = Status(false,false)

    /**
     * Id of the pointer holding the stick, -1 when released
     */
    var stickDownPointId = -1

    /**
     * Negated touch point inside the stick at the moment it was grabbed, in the stick's own
     * coordinates; adding it to each move keeps the grabbed spot under the finger.
     */
    private var stickStartRefX = 0f
    private var stickStartRefY = 0f

    /**
     * The stick's way back after a release, cancelled when the stick is grabbed again
     */
    private var reboundAnima: ValueAnimator? = null

    /**
     * Trigger area and LED image of each direction
     */
    private val topTriggerArea : Rect
    private val topLED: ImageView

    private val bottomTriggerArea : Rect
    private val bottomLED: ImageView

    private val leftTriggerArea : Rect
    private val leftLED: ImageView

    private val rightTriggerArea : Rect
    private val rightLED: ImageView

    /**
     * Hit rect and image of the joystick
     */
     private val stickArea : Rect
     private val stick: ImageView



    /**
     * Center of the stick at rest
     */
    private var stickBaseX = 0f
    private var stickBaseY = 0f
    //Top-left position of the stick at rest; used to limit its movement
    private var topLeftBaseX = 0f
    private var topLeftBaseY = 0f
    /**
     * The highlight of LED pad
     */
    private val highLightColor: Int

    /**
     * Side of the square stick, 0.3 of the measured width; the LED sizes and margin are derived
     * from it.
     */
    private var stickDiameter=0
    private var ledHeight=0
    /**
     * Long side of each LED
     */
    private var ledWidth=0
    /**
     * Farthest the stick may move from its base
     */
    private var limitDistance=0f

    /**
     * Chooses which measured side the pad is squared to; read from the heightPriority attribute in
     * init.
     */
    private var heightPriority :Boolean = false


    //Receives trigger and cancel events of the four directions
    fun setOnButtonTriggerListener(listener: OnButtonTriggerListener) {
        mOnButtonTriggerListener = listener
    }

    init {
        setBackgroundResource(R.drawable.d_pad_base)
        //load LED resources
        topLED = ImageView(getContext())

        topLED.setImageResource(R.drawable.top_led)
        addView(topLED)
        topLED.setColorFilter(Color.LTGRAY)

        topTriggerArea = Rect()
        // event.action is compared unmasked, so only the plain down, up and cancel codes match;
        // the listener returns true, even while disabled, so the LED keeps getting the rest of its
        // gesture.
        topLED.setOnTouchListener { _, event ->
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        mOnButtonTriggerListener?.onTopTrigger()
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL ->
                        mOnButtonTriggerListener?.onTopCancel()

                }
            }
            true
        }

        bottomLED = ImageView(getContext())
        bottomLED.setImageResource(R.drawable.bottom_led)
        addView(bottomLED)
        bottomLED.setColorFilter(Color.LTGRAY)

        bottomTriggerArea = Rect()
        bottomLED.setOnTouchListener { _, event ->
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        mOnButtonTriggerListener?.onBottomTrigger()
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL ->
                        mOnButtonTriggerListener?.onBottomCancel()
                }
            }
            true
        }

        leftLED = ImageView(getContext())
        leftLED.setImageResource(R.drawable.left_led)
        addView(leftLED)
        leftLED.setColorFilter(Color.LTGRAY)

        leftTriggerArea = Rect()
        leftLED.setOnTouchListener { _, event ->
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        mOnButtonTriggerListener?.onLeftTrigger()
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL ->
                        mOnButtonTriggerListener?.onLeftCancel()
                }
            }
            true
        }

        rightLED = ImageView(getContext())
        rightLED.setImageResource(R.drawable.right_led)
        addView(rightLED)
        rightLED.setColorFilter(Color.LTGRAY)

        rightTriggerArea = Rect()
        rightLED.setOnTouchListener { _, event ->
            if (isEnabled) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        mOnButtonTriggerListener?.onRightTrigger()
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL ->
                        mOnButtonTriggerListener?.onRightCancel()
                }
            }
            true
        }

        stick = ImageView(getContext())
        stick.setImageResource(R.drawable.joystick)
        addView(stick)

        stickArea = Rect()
        // Only the first finger to go down on the stick moves it; its id is kept in
        // stickDownPointId until release.
        stick.setOnTouchListener { _, event ->
            when (event.actionMasked){
                MotionEvent.ACTION_DOWN ->{  //grab the stick
                    // A new grab stops any rebound in progress, leaving the stick where the
                    // animation had it, and the drag goes on from there.
                    reboundAnima?.cancel()
                    // Example: grabbed at local x 40 with stick.x at 210, a move 10 px right
                    // reports local x 50, giving virtualX = -40 + 210 + 50 = 220.
                    stickStartRefX= -event.x
                    stickStartRefY = -event.y

                    stickDownPointId = event.getPointerId(event.actionIndex)
                }

                MotionEvent.ACTION_POINTER_UP ->{ //release stick
                    // Only the lift of the finger holding the stick releases it; other fingers
                    // going up are ignored.
                    if (event.getPointerId(event.actionIndex) == stickDownPointId) {
                        reboundStick()
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    // A release with nothing held starts no rebound.
                    if (stickDownPointId != -1) {
                        reboundStick()
                    }
                }

                MotionEvent.ACTION_MOVE->{
                    if (stickDownPointId == -1){
                        // Unlike every other branch, this leaves the move unconsumed when nothing
                        // holds the stick, as during a rebound.
                        return@setOnTouchListener false
                    }

                    // The held pointer is looked up by id because its index can change as other
                    // fingers go down and up. Its coordinates are the moving stick's own, so the
                    // stick's position is added.
                    val virtualX = stickStartRefX + stick.x + event.getX(event.findPointerIndex(stickDownPointId))
                    val virtualY = stickStartRefY + stick.y + event.getY(event.findPointerIndex(stickDownPointId))

                    // The stick's center is tested against the rest center; both are the top-left
                    // plus the same half size.
                    if (isInRange(virtualX+stick.width/2, virtualY+stick.height/2)) {
                        stick.x = virtualX
                        stick.y = virtualY
                    }
                    else {
                        // Outside the circle the stick goes on its edge in the same direction; the
                        // angle from top-left offsets equals the one from center offsets. Example:
                        // limit 99 and a target 150 px right of rest put stick.x at topLeftBaseX +
                        // 99.
                        val ang = atan2(virtualY-topLeftBaseY, virtualX-topLeftBaseX)
                        stick.x =  topLeftBaseX+limitDistance*Math.cos(ang.toDouble()).toFloat()
                        stick.y = topLeftBaseY + limitDistance*sin(ang.toDouble()).toFloat()
                    }
                    Log.d(TAG, "stick's movement (X,Y): (${stick.x},${stick.y})")

                    //indicate LED light
                    stick.getHitRect(stickArea)
                    checkIntersect()

                    }
            }

            true
        }


        //get color to indicate LEDs
        highLightColor = Color.parseColor("#153055")

        //get attrs
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DPad)
        // It defaults to true when the attribute is absent.
        heightPriority = ta.getBoolean(R.styleable.DPad_heightPriority, true)
        // The TypedArray must be recycled once its values are read.
        ta.recycle()

    }



    /**
     * Sends the released stick back to its rest position along a straight line, and frees it.
     */
    private fun reboundStick() {
        //rebounce effect
        if (stick.x != topLeftBaseX || stick.y != topLeftBaseY) {
            val fromX = stick.x
            val fromY = stick.y
            // The value falls from 1 to 0, so each frame puts the stick that fraction of the way
            // from rest to where it was released; the accelerating interpolator makes it slow at
            // first and fastest on arrival.
            val anima = ValueAnimator.ofFloat(1f, 0f)
            anima.duration = 200
            anima.interpolator = AccelerateInterpolator()

            anima.addUpdateListener {
                val pro = it.animatedValue as Float
                stick.x = topLeftBaseX + pro * (fromX - topLeftBaseX)
                stick.y = topLeftBaseY + pro * (fromY - topLeftBaseY)

                // Each frame rechecks the areas so cancels fire as the stick leaves a trigger area
                // on its way back.
                stick.getHitRect(stickArea)
                checkIntersect()
            }
            anima.start()
            reboundAnima = anima
        }

        // The pointer is freed at once, before the animation ends, so moves arriving during the
        // rebound are rejected.
        stickDownPointId = -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super fills measuredWidth and measuredHeight from the specs, and the sizes below are
        // read from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Sizes come from the width given by the parent, before the view is squared below.
        // Example: a width of 600 gives a stick of 180 and LEDs of 45 by 22, 90 from the edge.
        stickDiameter = (measuredWidth*0.3).toInt()

        ledMargin = stickDiameter/2
        ledWidth = stickDiameter/4
        ledHeight = ledWidth/2
        topLED.measure(ledWidth,ledHeight)
        bottomLED.measure(ledWidth,ledHeight)
        // The side LEDs swap width and height so their long side runs vertically.
        leftLED.measure(ledHeight,ledWidth)
        rightLED.measure(ledHeight,ledWidth)

        stick.measure(stickDiameter,stickDiameter)

        // Only the pad is squared here; the children keep sizes taken from the width, so a pad
        // squared to a smaller height gets a relatively larger stick.
        if (heightPriority) {
            setMeasuredDimension(measuredHeight, measuredHeight)
        }
        else {
            setMeasuredDimension(measuredWidth, measuredWidth)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Sizes come from the bounds because children are laid out in this view's own coordinates.
        val dpadHeight = bottom - top
        val dpadWidth = right -left
        Log.d(TAG,"onLayout width=$dpadWidth height=$dpadHeight")

        //set layout of LED
        topLED.layout(
            dpadWidth / 2 - ledWidth / 2,
            ledMargin,
            dpadWidth / 2 + ledWidth / 2,
            ledMargin + ledHeight
        )

        // The top area runs from the top LED's top edge down to 1/4.5 of the height, across the
        // middle two thirds of the width. Example for 600 by 600: LED at 90..112, area x 100..500,
        // y 90..133.
        topTriggerArea.top = topLED.top
        topTriggerArea.bottom = (dpadHeight / triggerBias).toInt()
        topTriggerArea.left = dpadWidth / 6
        topTriggerArea.right = dpadWidth - dpadWidth / 6


        bottomLED.layout(
            dpadWidth / 2 - ledWidth / 2,
            dpadHeight - ledHeight - ledMargin,
            dpadWidth / 2 + ledWidth / 2,
            dpadHeight - ledMargin
        )

        // The bottom area mirrors the top one, from 1/4.5 of the height above the bottom edge down
        // to the bottom LED's bottom edge.
        bottomTriggerArea.top = dpadHeight - (dpadHeight / triggerBias).toInt()
        bottomTriggerArea.bottom = bottomLED.bottom
        bottomTriggerArea.left = dpadWidth / 6
        bottomTriggerArea.right = dpadWidth - dpadWidth / 6

        leftLED.layout(
            ledMargin,
            dpadHeight / 2 - ledWidth / 2,
            ledMargin + ledHeight,
            dpadHeight / 2 + ledWidth / 2
        )
        // The left and right areas follow the same rules turned a quarter turn, using the width
        // for depth and the middle two thirds of the height.
        leftTriggerArea.left = leftLED.left
        leftTriggerArea.top = dpadHeight / 6
        leftTriggerArea.right = (dpadWidth / triggerBias).toInt()
        leftTriggerArea.bottom = dpadHeight - dpadHeight / 6

        rightLED.layout(
            dpadWidth - ledHeight - ledMargin,
            dpadHeight / 2 - ledWidth / 2,
            dpadWidth - ledMargin,
            dpadHeight / 2 + ledWidth / 2
        )
        rightTriggerArea.left = dpadWidth - (dpadWidth / triggerBias).toInt()
        rightTriggerArea.top = dpadHeight / 6
        rightTriggerArea.right = rightLED.right
        rightTriggerArea.bottom = dpadHeight - dpadHeight / 6


        //set layout of stick
        stick.layout(
            dpadWidth / 2 - stickDiameter / 2,
            dpadHeight / 2 - stickDiameter / 2,
            dpadWidth / 2 + stickDiameter / 2,
            dpadHeight / 2 + stickDiameter / 2
        )

        // The rest center is read from the laid-out hit rect, so it follows the stick's actual
        // bounds.
        stick.getHitRect(stickArea)

        //set base position info for stick
        stickBaseX = stickArea.exactCenterX()
        stickBaseY = stickArea.exactCenterY()

        // Rest top-left, the value stick.x and stick.y hold at rest; the drag clamp and the
        // rebound both aim for it.
        topLeftBaseX = (stickBaseX - stick.width / 2)
        topLeftBaseY = (stickBaseY - stick.height / 2 )

        Log.d(TAG,"stickBaseX : $stickBaseX")
        Log.d(TAG,"stickBaseY : $stickBaseY")

        // The limit is the gap from the stick's rest top to the middle of the top area. Example
        // for 600 by 600: stick top 210, area 90..133 (height 43), limit = 210 - (90 + 21) = 99;
        // the stick meets the area once it moves up more than 77.
        limitDistance = (stickArea.top - (topTriggerArea.top +topTriggerArea.height()/2)).toFloat()
        Log.d(TAG,"limitDistance : $limitDistance")

    }

    /**
     * Every call resets each LED's tint, but the listener hears only changes from the last
     * reported state, so staying inside an area fires one trigger. While disabled, tints still
     * change but prev is left alone, so a change made then is reported at the first check after
     * enabling.
     */
    private fun checkIntersect(){
        //indicate LED light
        if (Rect.intersects(stickArea,topTriggerArea)){
            topLED.setColorFilter(highLightColor)

            upStatusLive.now = true
            if (upStatusLive.now != upStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onTopTrigger()
                upStatusLive.prev=upStatusLive.now
            }
        }
        else {
            upStatusLive.now = false
            if (upStatusLive.now != upStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onTopCancel()
                upStatusLive.prev=upStatusLive.now
            }
            topLED.setColorFilter(Color.LTGRAY)

        }

        if (Rect.intersects(stickArea,bottomTriggerArea)){
            bottomLED.setColorFilter(highLightColor)

            bottomStatusLive.now = true
            if (bottomStatusLive.now != bottomStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onBottomTrigger()
                bottomStatusLive.prev=bottomStatusLive.now
            }
        }
        else {
            bottomLED.setColorFilter(Color.LTGRAY)

            bottomStatusLive.now = false
            if (bottomStatusLive.now != bottomStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onBottomCancel()
                bottomStatusLive.prev=bottomStatusLive.now
            }
        }

        if (Rect.intersects(stickArea,leftTriggerArea)){
            leftLED.setColorFilter(highLightColor)

            leftStatusLive.now = true
            if (leftStatusLive.now != leftStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onLeftTrigger()
                leftStatusLive.prev=leftStatusLive.now
            }
        }
        else {
            leftLED.setColorFilter(Color.LTGRAY)

            leftStatusLive.now = false
            if (leftStatusLive.now != leftStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onLeftCancel()
                leftStatusLive.prev=leftStatusLive.now
            }
        }

        if (Rect.intersects(stickArea,rightTriggerArea)){
            rightLED.setColorFilter(highLightColor)

            rightStatusLive.now = true
            if (rightStatusLive.now != rightStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onRightTrigger()
                rightStatusLive.prev=rightStatusLive.now
            }
        }
        else {
            rightLED.setColorFilter(Color.LTGRAY)

            rightStatusLive.now = false
            if (rightStatusLive.now != rightStatusLive.prev && isEnabled) {
                mOnButtonTriggerListener?.onRightCancel()
                rightStatusLive.prev=rightStatusLive.now
            }
        }

    }

    /**
     * Strict comparison: a center exactly limitDistance away counts as outside and goes through
     * the clamp, which leaves it at that same distance.
     */
    private fun isInRange(centerX:Float,centerY:Float): Boolean {
        val length: Float = sqrt((centerX-stickBaseX).toDouble().pow(2.0)+(centerY-stickBaseY).toDouble().pow(2.0)).toFloat()
        return length < limitDistance
    }


}
