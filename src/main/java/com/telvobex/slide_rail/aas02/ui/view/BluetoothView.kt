/*
 * Compound view that shows a Bluetooth icon and three signal bars. The constructor inflates the
 * layout and shows every part. updateByRssi then hides bars as the received signal strength drops.
 */
package com.telvobex.slide_rail.aas02.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.telvobex.slide_rail.R

class BluetoothView : LinearLayout {
    private lateinit var bluetoothIcon: ImageView
    private lateinit var rssi1: ImageView
    private lateinit var rssi2: ImageView
    private lateinit var rssi3: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here with null attributes and style 0, so every
     * construction path inflates the layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val view = inflate(
            context, R.layout.view_bluetooth, this
        )
        bluetoothIcon = view.findViewById(R.id.bluetooth_icon)
        bluetoothIcon.visibility = VISIBLE

        rssi1 = view.findViewById(R.id.rssi_1)
        rssi1.visibility = VISIBLE
        rssi2 = view.findViewById(R.id.rssi_2)
        rssi2.visibility = VISIBLE
        rssi3 = view.findViewById(R.id.rssi_3)
        rssi3.visibility = VISIBLE
    }

    /**
     * Thresholds pick the bar count: -60 or higher shows three, -70 to -61 shows two, -75 to -71
     * shows one, and anything below -75 shows none. For example, -72 shows only the first bar.
     */
    fun updateByRssi(rssi: Int) {
        if (rssi >= -60) {
            rssi1.visibility = VISIBLE
            rssi2.visibility = VISIBLE
            rssi3.visibility = VISIBLE
        } else if (rssi >= -70) {
            rssi1.visibility = VISIBLE
            rssi2.visibility = VISIBLE
            // INVISIBLE, not GONE, keeps each hidden bar's space so the layout does not shift.
            rssi3.visibility = INVISIBLE
        } else if (rssi >= -75) {
            rssi1.visibility = VISIBLE
            rssi2.visibility = INVISIBLE
            rssi3.visibility = INVISIBLE
        } else if (rssi >= -80) {
            rssi1.visibility = INVISIBLE
            rssi2.visibility = INVISIBLE
            rssi3.visibility = INVISIBLE
        } else {
            rssi1.visibility = INVISIBLE
            rssi2.visibility = INVISIBLE
            rssi3.visibility = INVISIBLE
        }
    }
}
