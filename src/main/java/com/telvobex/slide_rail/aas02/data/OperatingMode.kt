/*
 * Lists five operating modes, one of them named Error, with no extra data.
 */
package com.telvobex.slide_rail.aas02.data

enum class OperatingMode {
    IDEL, TRACK_SHOOTING, HOST, TIMELAPSE, Error
}
