/*
 * Draws a directional pad with a draggable center knob in a square container, inflated from a
 * layout that supplies four edge areas and five images. Each layout pass records the container's
 * screen center and the knob's travel radius, and the knob's touch listener reads both. Pressing
 * saves the knob's layout position, each move shifts the knob by the finger's vector from the
 * center, clamped to that radius, and release animates it back. On each move the four edge areas
 * are hit-tested in screen coordinates, and a hit is only logged.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvobex.slide_rail.R
import kotlin.math.sqrt

class DPad2 : ConstraintLayout {

	companion object {
		val TAG = "DPad"
	}

	/**
	 * Zero until onLayout sets it, and at zero every move computes a zero offset, so the knob
	 * stays at its rest spot.
	 */
	private var movableMaxRadius = 0f

	private lateinit var leftArea: View
	private lateinit var rightArea: View
	private lateinit var topArea: View
	private lateinit var bottomArea: View
	private lateinit var leftImageView: ImageView
	private lateinit var rightImageView: ImageView
	private lateinit var topImageView: ImageView
	private lateinit var bottomImageView: ImageView
	private lateinit var centerImageView: ImageView

	private var centerX = 0f
	private var centerY = 0f
	/**
	 * Knob's layout left and top taken at touch-down; each move is an offset from here, and
	 * release returns here.
	 */
	private var initialX = 0F
	private var initialY = 0F
	private var dX = 0F
	private var dY = 0F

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

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
		context,
		attrs,
		defStyleAttr,
		defStyleRes
	) {
		init(context)
	}

	private fun init(context: Context) {
		val view = inflate(context, R.layout.view_rocker_combination_1, this)

		leftArea = view.findViewById(R.id.leftArea)
		rightArea = view.findViewById(R.id.rightArea)
		topArea = view.findViewById(R.id.topArea)
		bottomArea = view.findViewById(R.id.bottomArea)
		leftImageView = view.findViewById<ImageView>(R.id.leftImageView).also {
			it.setOnClickListener {
			}
		}
		rightImageView = view.findViewById<ImageView>(R.id.rightImageView).also {
			it.setOnClickListener {
			}
		}
		topImageView = view.findViewById<ImageView>(R.id.topImageView).also {
			it.setOnClickListener {
			}
		}
		bottomImageView = view.findViewById<ImageView>(R.id.bottomImageView).also {
			it.setOnClickListener {
			}
		}
		centerImageView =
			view.findViewById<ImageView>(R.id.centerImageView).also { centerImageView ->

				centerImageView.setOnTouchListener { view, event ->
					when (event.action) {
						MotionEvent.ACTION_DOWN -> {
							//记录初始位置
							// The rest position is the layout one, also while the knob is still on its way
							// back from the last release.
							view.animate().cancel()
							initialX = view.left.toFloat()
							initialY = view.top.toFloat()
						}

						MotionEvent.ACTION_MOVE -> {
							Log.d(
								TAG,
								"ACTION_MOVE: event.rawX=${event.rawX} event.rawY=${event.rawY} centerX=${centerX} centerY=${centerY}"
							)
							// A move with a negative raw coordinate is ignored, so the knob stays
							// where the last accepted move put it.
							if (event.rawX >= 0 && event.rawY >= 0) {
								val dx = event.rawX - centerX
								val dy = event.rawY - centerY
								val distanceSquared = dx * dx + dy * dy

								var offsetX = 0f
								var offsetY = 0f

								// 超出最大半径时按比例缩放到圆周上
								if (distanceSquared <= movableMaxRadius * movableMaxRadius + 1e-6f) {
									offsetX = event.rawX - centerX
									offsetY = event.rawY - centerY
								} else {
									// Example with radius 50: a finger 60 right of and 80 below
									// the center is 100 away, so scale is 0.5 and the knob shifts
									// by 30 and 40, landing on the circle.
									val scale = movableMaxRadius / sqrt(distanceSquared)
									offsetX = (event.rawX - centerX) * scale
									offsetY = (event.rawY - centerY) * scale
								}

								// The offset is measured from the container center, not from where
								// the finger first landed, so the knob follows the finger's
								// position relative to the center.
								view.x = initialX + offsetX
								view.y = initialY + offsetY

								Log.d(TAG, "init: view.x=${initialX + offsetX} view.y=${initialY + offsetY}")
								if (isEventInsideView(topArea, event)) {
									Log.d(TAG, " topArea")
								}
								if (isEventInsideView(bottomArea, event)) {
									Log.d(TAG, " bottomArea")
								}
								if (isEventInsideView(leftArea, event)) {
									Log.d(TAG, " leftArea")
								}
								if (isEventInsideView(rightArea, event)) {
									Log.d(TAG, " rightArea")
								}

							}
						}

						// Cancel is handled like release, so an interrupted gesture still sends
						// the knob home over 200 ms.
						MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
							view.animate()
								.x(initialX)
								.y(initialY)
								.setDuration(200)
								.start()
						}
					}
					// Consuming every event, the down included, keeps the later move and up events
					// coming to this listener.
					true
				}
			}

	}

	/**
	 * Edges count as inside, so a point exactly on a boundary shared by two areas matches both.
	 */
	private fun isEventInsideView(view: View, event: MotionEvent): Boolean {
		// The event's x and y are the knob's own, so both sides are taken in screen coordinates.
		val location = IntArray(2)
		view.getLocationOnScreen(location)
		val viewLeft = location[0]
		val viewTop = location[1]
		val viewRight = viewLeft + view.width
		val viewBottom = viewTop + view.height

		val x = event.rawX
		val y = event.rawY

		return x >= viewLeft && x <= viewRight &&
				y >= viewTop && y <= viewBottom
	}

	private fun isPointInCircle(r: Float, ev: MotionEvent): Boolean {
		val dx = ev.rawX - centerX
		val dy = ev.rawY - centerY
		val distanceSquared = dx * dx + dy * dy

		return distanceSquared <= r * r + 1e-6f
	}

	/**
	 * Forces a square by replacing the height with the measured width, so a 300 by 120 measurement
	 * becomes 300 by 300.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// 确保宽度和高度相等
		val size = measuredWidth
		setMeasuredDimension(size, size)
	}

	override fun onLayout(
		changed: Boolean,
		left: Int,
		top: Int,
		right: Int,
		bottom: Int
	) {
		super.onLayout(changed, this.left, this.top, this.right, this.bottom)

		val width = right - left
		val height = bottom - top

		// 获取视图在屏幕上的位置
		val location = IntArray(2) // 创建数组来存储x和y坐标
		// The on-screen origin plus half the size gives the center: a 300 by 300 view placed at
		// 40, 100 on screen yields 190, 250.
		this.getLocationOnScreen(location)

		// 获取中心点坐标
		val centerX = location[0] + (width / 2f)
		val centerY = location[1] + (height / 2f)

		// Center and radius are recomputed on every layout pass; with the knob's left at 120 and
		// the left image's right at 80, the knob may travel 40 pixels.
		this.centerX = centerX
		this.centerY = centerY

		// 中心视图左边缘与左侧视图右边缘的间距作为最大移动半径
		movableMaxRadius = (centerImageView.left - leftImageView.right).toFloat()

		Log.d(
			TAG,
			"onLayout: width = $width height = $height centerX = $centerX centerY = $centerY movableMaxRadius = $movableMaxRadius"
		)

	}


	interface OnButtonTriggerListener {
		fun onTopTrigger()

		fun onRightTrigger()

		fun onLeftTrigger()

		fun onBottomTrigger()

		fun onTopCancel()

		fun onRightCancel()

		fun onLeftCancel()

		fun onBottomCancel()
	}
}
