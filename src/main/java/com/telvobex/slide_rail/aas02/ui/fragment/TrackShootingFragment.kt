/*
 * Builds a slide-rail track one spot at a time. Each spot's bottom sheet yields run and stop
 * times, which go to SlideRailManager together with the keyframes stored for the spot before it.
 * The outcome comes back through AddKeyframeCallback, hops to the UI thread and lands in the
 * shared BaseViewModel: the repeat index, the repeat sum times and keyframesModelList. LiveData
 * observers on those values redraw the spot views, start button, countdown and progress bar.
 * Starting repetitive mode goes through a tips dialog whose confirmation sets userConfirmFrame,
 * which changes what the next delete does.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.AddKeyframeCallback
import com.telvobex.blesliderail.aas02.data.KeyframesModel
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.BaseViewModel
import com.telvobex.slide_rail.aas02.SnackBarUtil
import com.telvobex.slide_rail.aas02.data.SpotData
import com.telvobex.slide_rail.aas02.getTime
import com.telvobex.slide_rail.aas02.ui.dialog.SimpleDialog
import com.telvobex.slide_rail.aas02.ui.dialog.StartTipsDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TrackShootingBottomSheetDialog
import com.telvobex.slide_rail.databinding.FragmentTrackShootingNewBinding

/**
 * This fragment builds a track of up to four spots, A through D, one after another. Each spot
 * stores its keyframes in the view model's list at the spot's own position, 0 to 3. Re-created by
 * the system without its view model and fragment manager, it takes its activity's and its own.
 */
class TrackShootingFragment(viewModel: BaseViewModel? = null, manager: FragmentManager? = null) :
    BaseFragment() {
    /**
     * Lazy because requireActivity throws while the fragment is unattached, so the lookup waits
     * until first use in onCreateView, when the fragment is attached.
     */
    val viewModel: BaseViewModel by lazy { viewModel ?: ViewModelProvider(requireActivity())[BaseViewModel::class.java] }
    /**
     * Lazy for the same reason: parentFragmentManager throws before the fragment is attached. It
     * hosts the SimpleDialog and StartTipsDialog instances shown here.
     */
    private val manager: FragmentManager by lazy { manager ?: parentFragmentManager }
    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentTrackShootingNewBinding
    /**
     * Only confirming the start tips dialog sets this to true. While it is true, the next delete
     * clears every spot through the manager instead of stepping back one, then resets it to false.
     */
    private var userConfirmFrame = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The one-argument inflate attaches to no parent, so the container's layout params are not
        // applied while inflating.
        val binding = FragmentTrackShootingNewBinding.inflate(layoutInflater)
        mBinding = binding
        handleCommonClickEvent(binding.root, viewModel)
        // Selected matches the states in which a tap on start does nothing or only shows a
        // snackbar. The observers below keep it that way, and it starts selected because no spot
        // exists yet.
        mBinding.startOpBtn.isSelected = true
        return mBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners read the spot views through this local copy of the binding.
        val binding = mBinding
        mBinding.aView.setOnClickListener {
            // A spot view that is currently selected ignores taps, so no bottom sheet opens for
            // it.
            if (binding.aView.isSelected) return@setOnClickListener
            val dialog = TrackShootingBottomSheetDialog(
                it.context,
                SpotData.A.index
            )
            dialog.setBottomSheetDialogClickListener(object : TrackShootingBottomSheetDialog.BottomSheetDialogClickListener {
                override fun onConfirm(runTime: Int, stopTime: Int) {
                    // A is the first spot, so no earlier keyframes exist and null goes in their
                    // place. B, C and D pass the entry at the position one below their own.
                    SlideRailManager.getInstance().addTrackShootingKeyframes_AAS02(
                        SpotData.A.index,
                        runTime,
                        stopTime,
                        null,
                        object :AddKeyframeCallback {
                            override fun onCalculating() {
                                // Callback methods hop to the UI thread before touching dialogs or
                                // views. One that arrives once the screen is gone does nothing.
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.showWaitingDialog(
                                        activity,
                                        getString(R.string.加载中)
                                    )
                                })
                            }

                            // The waiting dialog is dismissed before any result dialog opens. If
                            // either limit is negative, the bare SimpleDialog is shown. For
                            // example, maxTime 5 with minTime -1 gives the no-argument dialog, and
                            // only when both are zero or more are they formatted through getTime.
                            override fun onInvalid(maxTime: Int, minTime: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    if (maxTime >= 0 && minTime >= 0) {
                                        val simpleDialog = SimpleDialog(
                                            maxTime.getTime(),
                                            minTime.getTime()
                                        )
                                        simpleDialog.show(manager, "SimpleDialog")
                                    } else {
                                        val dialog = SimpleDialog()
                                        dialog.show(manager, "SimpleDialog")
                                    }
                                })
                            }

                            // runTime and stopTime are captured from onConfirm, so runTime 10 with
                            // stopTime 2 adds 12 to the sum times. updateUI runs before the model
                            // is stored, so observers of the repeat index fire while position 0
                            // still holds its old value.
                            override fun onSuccess(keyframesModel: KeyframesModel) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    updateUI(
                                        SpotData.A,
                                        runTime + stopTime
                                    )
                                    viewModel.keyframesModelList[0] = keyframesModel
                                })
                            }

                            // The error code and the root view go to the handler shared through
                            // BaseFragment, which chooses what to show.
                            override fun onError(errCode: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    handleAddKeyCallbackError(
                                        mBinding.root,
                                        errCode
                                    )
                                })
                            }

                        })
                    // The sheet closes as soon as the request call returns. All later feedback,
                    // including the waiting dialog, comes only through the callback.
                    dialog.dismiss()
                }

                // Cancelling sends nothing to the manager and leaves the view model untouched.
                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        mBinding.bView.setOnClickListener {
            if (binding.bView.isSelected) return@setOnClickListener
            val dialog = TrackShootingBottomSheetDialog(
                it.context,
                SpotData.B.index
            )
            dialog.setBottomSheetDialogClickListener(object : TrackShootingBottomSheetDialog.BottomSheetDialogClickListener {
                override fun onConfirm(runTime: Int, stopTime: Int) {
                    // B's keyframes are computed from what A's success stored at position 0.
                    SlideRailManager.getInstance().addTrackShootingKeyframes_AAS02(
                        SpotData.B.index,
                        runTime,
                        stopTime,
                        viewModel.keyframesModelList[0],
                        object : AddKeyframeCallback {
                            override fun onCalculating() {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.showWaitingDialog(
                                        activity,
                                        getString(R.string.加载中)
                                    )
                                })
                            }

                            override fun onInvalid(maxTime: Int, minTime: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    if (maxTime >= 0 && minTime >= 0) {
                                        val simpleDialog = SimpleDialog(
                                            maxTime.getTime(),
                                            minTime.getTime()
                                        )
                                        simpleDialog.show(manager, "SimpleDialog")
                                    } else {
                                        val dialog = SimpleDialog()
                                        dialog.show(manager, "SimpleDialog")
                                    }
                                })
                            }

                            override fun onSuccess(keyframesModel: KeyframesModel) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    updateUI(
                                        SpotData.B,
                                        runTime + stopTime
                                    )
                                    // B's result goes to position 1, where C's request will read
                                    // it.
                                    viewModel.keyframesModelList[1] = keyframesModel
                                })
                            }

                            override fun onError(errCode: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    handleAddKeyCallbackError(
                                        mBinding.root,
                                        errCode
                                    )
                                })
                            }

                        })
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        mBinding.cView.setOnClickListener {
            // Same flow as A and B, one spot further along.
            if (binding.cView.isSelected) return@setOnClickListener
            val dialog = TrackShootingBottomSheetDialog(
                it.context,
                SpotData.C.index
            )
            dialog.setBottomSheetDialogClickListener(object : TrackShootingBottomSheetDialog.BottomSheetDialogClickListener {
                override fun onConfirm(runTime: Int, stopTime: Int) {
                    // C builds on B's entry at position 1.
                    SlideRailManager.getInstance().addTrackShootingKeyframes_AAS02(
                        SpotData.C.index,
                        runTime,
                        stopTime,
                        viewModel.keyframesModelList[1],
                        object : AddKeyframeCallback {
                            override fun onCalculating() {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.showWaitingDialog(
                                        activity,
                                        getString(R.string.加载中)
                                    )
                                })
                            }

                            override fun onInvalid(maxTime: Int, minTime: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    if (maxTime >= 0 && minTime >= 0) {
                                        val simpleDialog = SimpleDialog(
                                            maxTime.getTime(),
                                            minTime.getTime()
                                        )
                                        simpleDialog.show(manager, "SimpleDialog")
                                    } else {
                                        val dialog = SimpleDialog()
                                        dialog.show(manager, "SimpleDialog")
                                    }
                                })
                            }

                            override fun onSuccess(keyframesModel: KeyframesModel) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    updateUI(
                                        SpotData.C,
                                        runTime + stopTime
                                    )
                                    // C's result goes to position 2, which D's request reads.
                                    viewModel.keyframesModelList[2] = keyframesModel
                                })
                            }

                            override fun onError(errCode: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    handleAddKeyCallbackError(
                                        mBinding.root,
                                        errCode
                                    )
                                })
                            }

                        })
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        mBinding.dView.setOnClickListener {
            // D is the last spot. Once it succeeds, every spot view becomes unclickable and no
            // further spot can be added.
            if (binding.dView.isSelected) return@setOnClickListener
            val dialog = TrackShootingBottomSheetDialog(
                it.context,
                SpotData.D.index
            )
            dialog.setBottomSheetDialogClickListener(object : TrackShootingBottomSheetDialog.BottomSheetDialogClickListener {
                override fun onConfirm(runTime: Int, stopTime: Int) {
                    // D builds on C's entry at position 2.
                    SlideRailManager.getInstance().addTrackShootingKeyframes_AAS02(
                        SpotData.D.index,
                        runTime,
                        stopTime,
                        viewModel.keyframesModelList[2],
                        object : AddKeyframeCallback {
                            override fun onCalculating() {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.showWaitingDialog(
                                        activity,
                                        getString(R.string.加载中)
                                    )
                                })
                            }

                            override fun onInvalid(maxTime: Int, minTime: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    if (maxTime >= 0 && minTime >= 0) {
                                        val simpleDialog = SimpleDialog(
                                            maxTime.getTime(),
                                            minTime.getTime()
                                        )
                                        simpleDialog.show(manager, "SimpleDialog")
                                    } else {
                                        val dialog = SimpleDialog()
                                        dialog.show(manager, "SimpleDialog")
                                    }
                                })
                            }

                            override fun onSuccess(keyframesModel: KeyframesModel) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    updateUI(
                                        SpotData.D,
                                        runTime + stopTime
                                    )
                                    // Position 3 is the last slot written by this screen.
                                    viewModel.keyframesModelList[3] = keyframesModel
                                })
                            }

                            override fun onError(errCode: Int) {
                                activity?.runOnUiThread(Runnable {
                                    viewModel.dialogUtils?.dismissWaitingDialog()
                                    handleAddKeyCallbackError(
                                        mBinding.root,
                                        errCode
                                    )
                                })
                            }

                        })
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        // There are two modes. After a confirmed start, the manager deletes the points and the
        // index drops to -1, so only A is offered again and all sum times are cleared. Otherwise
        // nothing is sent to the device, and the index just steps back one, from 2 to 1 for
        // example, which makes C clickable again and drops its time.
        mBinding.deleteSpotBtn.setOnClickListener {
            if (userConfirmFrame) {
                SlideRailManager.getInstance().deletePoint_AAS02()
                viewModel.setRepeatIndex(-1)
                viewModel.removeAllRepeatSumTime()
                userConfirmFrame = false
            } else {
                viewModel.setRepeatIndex(viewModel.getRepeatIndex_2() - 1)
                viewModel.removeLastRepeatSumTime()
            }
        }

        mBinding.startOpBtn.setOnClickListener {
            // The checks run in order: no step motor means a silent return. A null value is not
            // false, so null passes this check.
            if (viewModel.isStepMotor.value == false) return@setOnClickListener
            // Index 0 means only A exists. At least two spots (index 1 or more) are needed before
            // starting.
            if (viewModel.getRepeatIndex_2() < 1) {
                SnackBarUtil.show(mBinding.root, R.string.至少两个点才能启动)
                return@setOnClickListener
            }

            // While repetitive mode runs, the same button stops it instead of opening the tips
            // dialog.
            if (viewModel.repeatModeRunningFlag.value == true) {
                SlideRailManager.getInstance().stopRepetitiveMode_AAS02()
                return@setOnClickListener
            }

            // The tips dialog is shown only while the fragment still has an activity.
            if (activity != null) showTrackShootingTipsDialog()
        }

        mBinding.cameraBtn.setOnClickListener {
            // The photo request goes straight to the manager and does not depend on any spot
            // state.
            SlideRailManager.getInstance().photoTake_AAS02(true)
        }

        // Every index change redraws both the start button and all four spot views. For example,
        // index 1 with a step motor unselects start and shows C as the next clickable spot.
        viewModel.repeatIndex.observe(viewLifecycleOwner) { index ->
            mBinding.startOpBtn.isSelected =
                (index < 1 || viewModel.isStepMotor.value != true)
            Log.d(TAG, "repeatIndex observe : $index")
            val data = viewModel.getSpotDataByIndex(index)
            updateSpotView(data)
        }

        // The countdown gets the total from getRepeatSumTimes_2, while the progress bar gets the
        // observed value itself as indicator marks.
        viewModel.repeatSumTimes.observe(viewLifecycleOwner) { sumTimes ->
            mBinding.countDownView.setRemainTime(viewModel.getRepeatSumTimes_2())
            mBinding.trackTimeProgressBar.addIndicators(sumTimes)
        }

        // A time of -1 is skipped, as is any time while the running flag is false. A null flag
        // passes. Integer division means 12500 shows as 12 on the countdown, while the progress
        // bar receives 12500 unchanged.
        viewModel.workTime.observe(viewLifecycleOwner) { time ->
            if (time != -1 && viewModel.repeatModeRunningFlag.value != false) {
                mBinding.countDownView.updateRemainTime(time / 1000)
                mBinding.trackTimeProgressBar.setProgress(time)
            }
        }

        // With a step motor the same rule as the index observer applies. Without one, start always
        // looks unavailable, matching the silent return in its click handler.
        viewModel.isStepMotor.observe(viewLifecycleOwner) {
            if (it) {
                mBinding.startOpBtn.isSelected = (viewModel.repeatIndex.value!! < 1)
            } else {
                mBinding.startOpBtn.isSelected = true
            }
        }

        // While the mode runs, every control that edits the track or takes a photo is disabled.
        // The start button switches state so that it can act as stop.
        viewModel.repeatModeRunningFlag.observe(viewLifecycleOwner) { isRunning ->
            mBinding.startOpBtn.switchState(isRunning)
            mBinding.deleteSpotBtn.isEnabled = !isRunning
            mBinding.aView.isEnabled = !isRunning
            mBinding.bView.isEnabled = !isRunning
            mBinding.cView.isEnabled = !isRunning
            mBinding.dView.isEnabled = !isRunning
            mBinding.cameraBtn.isEnabled = !isRunning
        }
    }

    /**
     * Both values are set in this order for each confirmed spot. The index change redraws the spot
     * views first, then the time is appended for the countdown and the progress indicators.
     */
    internal fun updateUI(spotData: SpotData, time: Int) {
        viewModel.setRepeatIndex(spotData.index)
        viewModel.addRepeatSumTime(time)
    }

    /**
     * Every spot up to the current one gets UNCLICKABLE, the next one gets CLICKABLE, and the rest
     * get INVISIBLE. D being current leaves every spot at UNCLICKABLE.
     */
    private fun updateSpotView(spotData: SpotData) {
        when (spotData) {
            // With no spot set, only A gets CLICKABLE.
            SpotData.NULL -> {
                switchSpotViewStatus(mBinding.aView, SPOTVIEW_STATUS_CLICKABLE)
                switchSpotViewStatus(mBinding.bView, SPOTVIEW_STATUS_INVISIBLE)
                switchSpotViewStatus(mBinding.cView, SPOTVIEW_STATUS_INVISIBLE)
                switchSpotViewStatus(mBinding.dView, SPOTVIEW_STATUS_INVISIBLE)
            }

            SpotData.A -> {
                switchSpotViewStatus(mBinding.aView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.bView, SPOTVIEW_STATUS_CLICKABLE)
                switchSpotViewStatus(mBinding.cView, SPOTVIEW_STATUS_INVISIBLE)
                switchSpotViewStatus(mBinding.dView, SPOTVIEW_STATUS_INVISIBLE)
            }

            SpotData.B -> {
                switchSpotViewStatus(mBinding.aView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.bView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.cView, SPOTVIEW_STATUS_CLICKABLE)
                switchSpotViewStatus(mBinding.dView, SPOTVIEW_STATUS_INVISIBLE)
            }

            SpotData.C -> {
                switchSpotViewStatus(mBinding.aView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.bView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.cView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.dView, SPOTVIEW_STATUS_CLICKABLE)
            }

            SpotData.D -> {

                switchSpotViewStatus(mBinding.aView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.bView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.cView, SPOTVIEW_STATUS_UNCLICKABLE)
                switchSpotViewStatus(mBinding.dView, SPOTVIEW_STATUS_UNCLICKABLE)
            }
        }
    }

    /**
     * The spot is read when the dialog opens, not when it is confirmed. With A to C set, the index
     * is 2, so the dialog names C and repetitive mode starts with C's index.
     */
    private fun showTrackShootingTipsDialog() {
        val currentIndex = viewModel.getRepeatIndex_2()
        val currentSpotData = viewModel.getSpotDataByIndex(currentIndex)
        val tipsDialog = StartTipsDialog(currentSpotData.name,
            object : StartTipsDialog.TipsDialogClickListener {
                override fun onConfirm() {
                    // The flag is raised before the start request, so a delete pressed afterward
                    // takes the clear-all path. Dismissing the dialog without confirming leaves
                    // the flag and the device unchanged.
                    userConfirmFrame = true
                    SlideRailManager.getInstance().startRepetitiveMode_AAS02(currentSpotData.index)
                }
            })
        tipsDialog.show(manager, "StartTipsDialog")
    }
}
