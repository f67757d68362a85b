/*
 * Ignores the incoming Long and, for each value, returns a new timelapse running-mode query from
 * the shared slide rail manager.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import com.telvobex.blesliderail.SlideRailManager

import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

object RunningModeMapper : Function<Long, SingleSource<out Int>> {
    override fun apply(it: Long): SingleSource<out Int> {
        return SlideRailManager.getInstance().rxQueryTimelapseRunningMode_AAS02()
    }
}
