/*
 * Pairs two image buttons whose press and release go to one listener, with optional left and right
 * images read from XML attributes. A pair of shared flags makes the buttons exclusive: while one
 * is held, touches on the other are refused until the first sees an up or cancel.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageButton
import android.widget.LinearLayout
import com.telvobex.slide_rail.R

class HorizontalMoveButton : LinearLayout {

	private var leftImg: Drawable? = null
	private var rightImg: Drawable? = null
	private lateinit var leftImgBtn: ImageButton
	private lateinit var rightImgBtn: ImageButton

	private var listener: OnHorizontalMoveButtonListener? = null

	/**
	 * At most one of these is true at a time, since each button refuses touches while the other's
	 * flag is set.
	 */
	private var isLeftBtnActive = false
	private var isRightBtnActive = false
	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

		val ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalMoveButton)
		leftImg = ta.getDrawable(R.styleable.HorizontalMoveButton_leftImg)
		rightImg = ta.getDrawable(R.styleable.HorizontalMoveButton_rightImg)
		ta.recycle()

		val view = inflate(context, R.layout.view_horizontal_move_btn, this)
		leftImgBtn = view.findViewById<ImageButton>(R.id.trackForwardBtn).apply {
			// Without the attribute, the button keeps whatever image the inflated layout gave it.
			leftImg?.let{
				setImageDrawable(leftImg)
			}
			setOnTouchListener { v, event ->
				// 另一侧按钮按下时不响应
				if (isRightBtnActive) return@setOnTouchListener false
				// A refused down returns false, so that button gets no further events from the
				// same gesture.
				when (event.action) {
					MotionEvent.ACTION_DOWN -> {
						isLeftBtnActive = true
						this@HorizontalMoveButton.listener?.onLeftBtnClick(true)
					}

					MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
						isLeftBtnActive = false
						this@HorizontalMoveButton.listener?.onLeftBtnClick(false)
					}
				}
				// Moves are consumed with no callback, so the listener sees one true at down and
				// one false at up or cancel.
				return@setOnTouchListener true
			}
		}
		rightImgBtn = view.findViewById<ImageButton>(R.id.trackBackBtn).apply {
			rightImg?.let{
				setImageDrawable(rightImg)
			}
			setOnTouchListener { v, event ->
				if (isLeftBtnActive) return@setOnTouchListener false
				when (event.action) {
					MotionEvent.ACTION_DOWN -> {
						isRightBtnActive = true
						this@HorizontalMoveButton.listener?.onRightBtnClick(true)
					}

					MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
						isRightBtnActive = false
						this@HorizontalMoveButton.listener?.onRightBtnClick(false)
					}
				}
				return@setOnTouchListener true
			}
		}
	}


	/**
	 * Only one listener is kept, so a later call replaces the earlier one; with none set, presses
	 * still toggle the flags.
	 */
	fun setListener(listener: OnHorizontalMoveButtonListener) {
		this.listener = listener
	}

	interface OnHorizontalMoveButtonListener {
		fun onLeftBtnClick(isDown: Boolean)

		fun onRightBtnClick(isDown: Boolean)
	}
}
