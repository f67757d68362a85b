/*
 * Handles the confirm and cancel buttons of a time-lapse bottom sheet for spot B. Confirm sends
 * spot B's index, run time and stop time to the slide-rail manager's keyframe call with an inline
 * callback, then dismisses the sheet. The callback shows a waiting dialog while calculating. On
 * invalid, success or error it removes that dialog, then shows a limits dialog, refreshes spot B
 * in the fragment, or reports the error code.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.AddKeyframeCallback
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.getTime
import com.telvobex.slide_rail.aas02.data.SpotData
import com.telvobex.slide_rail.aas02.ui.dialog.SimpleDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TimeLapseBottomSheetDialog

class SpotBConfirmListener(
    private val dialog: TimeLapseBottomSheetDialog,
    private val fragment: TimeLapseFragment
) : TimeLapseBottomSheetDialog.BottomSheetDialogClickListener {
    override fun onConfirm(runTime: Int, stopTime: Int, rPhotoNum: Int, sPhotoNum: Int) {
        SlideRailManager.getInstance().addTimeLapseKeyframes_AAS02(
            SpotData.B.index,
            runTime,
            stopTime,
            object :
                AddKeyframeCallback {
                override fun onCalculating() {
                    // Callbacks are re-posted to the UI thread, whatever thread the manager calls
                    // back on. When the fragment has no activity, they do nothing.
                    fragment.activity?.runOnUiThread {
                        fragment.viewModel.dialogUtils
                            ?.showWaitingDialog(
                                fragment.activity,
                                fragment.getString(R.string.加载中)
                            )
                    }
                }

                override fun onInvalid(maxTime: Int, minTime: Int) {
                    fragment.activity?.runOnUiThread {
                        fragment.viewModel.dialogUtils?.dismissWaitingDialog()
                        // The max and min times reported by the manager are formatted with getTime
                        // and shown in a SimpleDialog once the waiting dialog is gone.
                        val simpleDialog = SimpleDialog(
                            maxTime.getTime(),
                            minTime.getTime()
                        )
                        simpleDialog.show(
                            fragment.manager,
                            "SimpleDialog"
                        )
                    }
                }

                override fun onSuccess() {
                    fragment.activity?.runOnUiThread {
                        fragment.viewModel.dialogUtils?.dismissWaitingDialog()
                        // The photo counts only feed this UI update; the manager call itself
                        // received just the index and the two times.
                        fragment.updateUI(SpotData.B, runTime, stopTime, rPhotoNum, sPhotoNum)
                    }
                }

                override fun onError(errCode: Int) {
                    fragment.activity?.runOnUiThread {
                        fragment.viewModel.dialogUtils?.dismissWaitingDialog()
                        fragment.handleAddKeyCallbackError(fragment.mBinding.root, errCode)
                    }
                }
            })
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
