/*
 * Adds extension helpers that turn a second count into zero-padded hours:minutes:seconds text,
 * split a packed integer into a dotted version string, and convert dp to pixels. Negative second
 * counts give all zeros.
 */
@file:JvmName("ExtensionFunctionKt")

package com.telvobex.slide_rail.aas02

import android.content.Context
import android.util.TypedValue

/**
 * Treats the receiver as seconds: 3725 gives 3725/3600 = 1 hour, remainder 125 gives 2 minutes and
 * 5 seconds, so "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
 */
public fun Long.getTime() : String {
    if(this < 0)
        return "00:00:00"
    val hours = this / 3600
    val secondsOfHour = this % 3600
    val minutes = secondsOfHour / 60
    val seconds = secondsOfHour % 60
    return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format(
        "%02d",
        seconds
    )
}
public fun Int.getTime() : String {
    if(this < 0)
        return "00:00:00"
    val hours = this / 3600
    val secondsOfHour = this % 3600
    val minutes = secondsOfHour / 60
    val seconds = secondsOfHour % 60
    return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format(
        "%02d",
        seconds
    )
}
/**
 * The high byte becomes the part before the dot and the low byte is zero-padded after it, so
 * 0x0105 gives "1.05".
 */
public fun Int.toVersionString() : String {
    val low : Byte = (this and 0x00FF).toByte()
    val high : Byte = (this shr 8).toByte()
    return high.toString() + "." + String.format("%02d", low)
}
public fun Int.dp2px(context : Context) : Int {
    // The scaled float is truncated toward zero, not rounded.
    val value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics)
    return value.toInt()
}
