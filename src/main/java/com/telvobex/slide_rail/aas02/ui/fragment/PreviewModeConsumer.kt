/*
 * Consumer that ignores the Boolean it receives and, on each call, sets the fragment view model's
 * time-lapse running mode to the preview-path value.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum
import io.reactivex.rxjava3.functions.Consumer

internal class PreviewModeConsumer(private val fragment: TimeLapseFragment) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        fragment.viewModel
            .setTimeLapseRunningMode(
            TimeLapseRunningModeEnum.PREVIEW_PATH_STATUS.value)
    }
}
