/*
 * Shows the remaining time and, when enabled, the remaining photo count. Each is kept as a stored
 * sum plus a stack of added amounts. Add pushes a value and grows the sum, sub pops the latest
 * addition and takes it back, clear empties both, and set replaces only the sum. Update methods
 * display the sum minus progress without changing it. Time values are formatted through getTime,
 * and counts are shown as plain text.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.getTime

class CountdownView : LinearLayout {
    private lateinit var remainTimeIcon: ImageView
    private lateinit var remainNumIcon: ImageView
    private lateinit var remainTime: TextView
    private lateinit var remainNum: TextView

    /**
     * Stacks of added amounts, newest last, so the sub methods can undo additions in reverse
     * order.
     */
    private val remainTimeList = ArrayList<Int>()
    private val remainNumList = ArrayList<Int>()

    private var sumRemainTime = 0
    private var sumRemainNum = 0

    private var supportRemainNum = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val typeArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CountdownView)
        // If the attribute is missing, the count widgets are hidden.
        supportRemainNum = typeArray.getBoolean(R.styleable.CountdownView_supportRemainNum, false)
        // Recycles the styled attributes once the flag is read, before inflation.
        typeArray.recycle()
        val view = inflate(
            context, R.layout.view_countdown, this
        )
        remainTimeIcon = view.findViewById(R.id.remainTimeIcon)
        remainNumIcon = view.findViewById(R.id.remainNumIcon)
        remainTime = view.findViewById(R.id.remainTime)
        remainNum = view.findViewById(R.id.remainNum)

        // INVISIBLE keeps the count widgets' space, so the time widgets stay in place either way.
        if (supportRemainNum) {
            remainNum.visibility = VISIBLE
            remainNumIcon.visibility = VISIBLE
        } else {
            remainNum.visibility = INVISIBLE
            remainNumIcon.visibility = INVISIBLE
        }
    }

    fun addRemainTime(value: Int) {
        remainTimeList.add(value)
        sumRemainTime += value
        remainTime.text = sumRemainTime.getTime()
    }

    /**
     * Replaces only the sum; the stack keeps earlier additions. After add 10, add 5 and set 30, a
     * sub gives 25.
     */
    fun setRemainTime(value: Int) {
        sumRemainTime = value
        remainTime.text = sumRemainTime.getTime()
    }

    fun clearRemainTime() {
        sumRemainTime = 0
        remainTimeList.clear()
        remainTime.text = sumRemainTime.getTime()
    }

    fun subRemainTime() {
        // A zero sum, or no added entry left to take back, means there is nothing to undo.
        if (sumRemainTime == 0 || remainTimeList.isEmpty()) {
            return
        }
        // Example: after adding 10 then 5 the sum is 15; this removes the 5 and shows 10.
        sumRemainTime = sumRemainTime.minus(remainTimeList.removeLast())
        remainTime.text = sumRemainTime.getTime()
    }

    fun updateRemainTime(workTime: Int) {
        // With a sum of 60 and a workTime of 20 this shows 40, while the stored sum stays 60 for
        // later calls.
        remainTime.text = (sumRemainTime - workTime).getTime()
    }

    fun addRemainNum(value: Int) {
        remainNumList.add(value)
        sumRemainNum += value
        remainNum.text = "$sumRemainNum"
    }

    fun setRemainNum(value: Int) {
        sumRemainNum = value
        remainNum.text = "$sumRemainNum"
    }

    fun clearRemainNum() {
        sumRemainNum = 0
        remainNumList.clear()
        remainNum.text = "$sumRemainNum"
    }

    fun subRemainNum() {
        if (sumRemainNum == 0 || remainNumList.isEmpty()) {
            return
        }
        sumRemainNum = sumRemainNum.minus(remainNumList.removeLast())
        remainNum.text = "$sumRemainNum"
    }

    fun updateRemainNum(number: Int) {
        // Shows the photos left after number taken and leaves the stored sum unchanged.
        remainNum.text = "${sumRemainNum - number}"
    }

}
