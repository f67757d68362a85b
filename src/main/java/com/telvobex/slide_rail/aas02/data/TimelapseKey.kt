/*
 * Mutable data holder pairing a position description with two integers, time and number.
 */
package com.telvobex.slide_rail.aas02.data

data class TimelapseKey(var positionDescription: String, var time: Int, var number: Int)
