/*
 * Shows an icon with a label that switches between two looks, A and B, each made of a text and a
 * drawable read from XML attributes; it starts in A, and switchState picks the look to show.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvobex.slide_rail.R

class IconView : ConstraintLayout {

	private lateinit var icon: ImageView
	private lateinit var name: TextView
	private var textA: String? = null
	private var srcA: Drawable? = null
	private var textB: String? = null
	private var srcB: Drawable? = null
	/**
	 * False means look A is shown and true means look B; it changes only through switchState.
	 */
	private var state = false

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		val ta = context.obtainStyledAttributes(attrs, R.styleable.IconView)
		textA = ta.getString(R.styleable.IconView_text_a)
		srcA = ta.getDrawable(R.styleable.IconView_src_a)
		textB = ta.getString(R.styleable.IconView_text_b)
		srcB = ta.getDrawable(R.styleable.IconView_src_b)
		ta.recycle()

		val view = inflate(context, R.layout.view_icon, this)
		icon = view.findViewById<ImageView>(R.id.icon)
		name = view.findViewById<TextView>(R.id.name).apply {
			text = textA
		}
		icon.setImageDrawable(srcA)

	}

	/**
	 * Passing the current state again just reapplies the same text and image; a missing attribute
	 * leaves the label empty and clears the icon.
	 */
	fun switchState(state: Boolean) {
		this.state = state
		if (state) {
			name.text = textB
			icon.setImageDrawable(srcB)
		} else {
			name.text = textA
			icon.setImageDrawable(srcA)
		}
	}

	fun getState(): Boolean = state
}
