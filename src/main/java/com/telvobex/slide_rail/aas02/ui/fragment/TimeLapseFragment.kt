/*
 * Runs a slide rail time-lapse screen. Spot views open bottom-sheet dialogs that record spots. The
 * interval and exposure dialogs check values before sending them through SlideRailManager. The
 * preview, start, pause and stop buttons send Rx commands on the io scheduler and handle results
 * on the main thread. Widget state follows LiveData in BaseViewModel: timelapseIndex sets which
 * spot views can be clicked, timeLapseRunningMode and isStepMotor set the look of the start and
 * preview buttons, and timeLapseModeRunningFlag locks editing during a run. The fragment itself
 * holds userConfirmFrame, which a confirmed start sets and the delete button reads, and a delayed
 * running-mode query that onDestroyView disposes.
 */
package com.telvobex.slide_rail.aas02.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.telvobex.alog.ALog
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.BaseViewModel
import com.telvobex.slide_rail.aas02.SnackBarUtil
import com.telvobex.slide_rail.aas02.data.SpotData
import com.telvobex.slide_rail.aas02.getTime
import com.telvobex.slide_rail.aas02.ui.dialog.ExposureBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.IntervalBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.StartTipsDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TimeLapseBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.view.TimeLapseInfoAdapter
import com.telvobex.slide_rail.databinding.FragmentTimeLapseNewBinding
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Time-lapse screen with up to four spots (A to D), shot interval, exposure time, and
 * preview/start/pause/stop controls. The view model and fragment manager come in through the
 * constructor; re-created by the system without them, it takes its activity's and its own.
 */
class TimeLapseFragment(
    viewModel: BaseViewModel? = null,
    manager: FragmentManager? = null
) : BaseFragment() {
    /**
     * Lazy, so requireActivity is only called on first use, after attachment. A view model passed
     * to the constructor wins; otherwise the activity-scoped instance is used, which is the one
     * ViewModelProvider hands to anything else scoped to that activity.
     */
    val viewModel: BaseViewModel by lazy { viewModel ?: ViewModelProvider(requireActivity())[BaseViewModel::class.java] }
    /**
     * The fallback parentFragmentManager is only available once the fragment is attached;
     * showTimeLapseTipsDialog shows StartTipsDialog through this manager.
     */
    val manager: FragmentManager by lazy { manager ?: parentFragmentManager }

    /**
     * Set in onCreateView and read by every listener and observer below; onDestroyView does not
     * reset it.
     */
    lateinit var mBinding: FragmentTimeLapseNewBinding


    /**
     * Set to true when the user confirms a start in StartTipsDialog. While true, the delete button
     * clears every spot on the device and in the view model instead of undoing the last one, then
     * resets the flag.
     */
    private var userConfirmFrame = false
    /**
     * Kept so onDestroyView can cancel the 5 s running-mode query if it is still pending.
     */
    private var runningModeQuery: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(
            inflater, container, savedInstanceState
        )
        // Inflated with the fragment's own layoutInflater and without a parent, so the container
        // passed in is not used here.
        mBinding = FragmentTimeLapseNewBinding.inflate(
            layoutInflater
        )
        handleCommonClickEvent(mBinding.root, viewModel)

        // All three buttons start selected. The observers below recompute start and preview from
        // timelapseIndex, isStepMotor and the running mode, and stop from the run flag. The click
        // handlers re-check their own conditions and never read these selected states.
        mBinding.startOpBtn.isSelected = true
        mBinding.stopOpBtn.isSelected = true
        mBinding.previewBtn.isSelected = true
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A selected spot view ignores clicks. The dialog gets spot A's index and the current
        // photo interval, which is 2 when photoTime has no value yet.
        mBinding.aView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }

            val dialog = TimeLapseBottomSheetDialog(
                it.context,
                SpotData.A.index,
                viewModel.photoTime.value ?: 2
            )
            dialog.setBottomSheetDialogClickListener(SpotAConfirmListener(dialog, this))
            dialog.show()
        }

        // Same flow as aView, with spot B's index and listener.
        mBinding.bView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }

            val dialog = TimeLapseBottomSheetDialog(
                it.context,
                SpotData.B.index,
                viewModel.photoTime.value ?: 2
            )
            dialog.setBottomSheetDialogClickListener(SpotBConfirmListener(dialog, this))
            dialog.show()
        }

        // Same flow as aView, with spot C's index and listener.
        mBinding.cView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }
            val dialog = TimeLapseBottomSheetDialog(
                it.context,
                SpotData.C.index,
                viewModel.photoTime.value ?: 2
            )
            dialog.setBottomSheetDialogClickListener(SpotCConfirmListener(dialog, this))
            dialog.show()
        }

        // Same flow as aView, with spot D's index and listener.
        mBinding.dView.setOnClickListener {
            if (it.isSelected) {
                return@setOnClickListener
            }
            val dialog = TimeLapseBottomSheetDialog(
                it.context,
                SpotData.D.index,
                viewModel.photoTime.value ?: 2
            )
            dialog.setBottomSheetDialogClickListener(SpotDConfirmListener(dialog, this))
            dialog.show()
        }

        // After a confirmed start, delete clears all points on the device, sets the index to -1
        // and empties the info list. Otherwise it only undoes locally: the index drops by one and
        // the last info row is removed, with no command sent to the device.
        mBinding.deleteSpotBtn.setOnClickListener {
            if (userConfirmFrame) {
                SlideRailManager.getInstance().deletePoint_AAS02()
                viewModel.setTimelapseIndex(-1)
                viewModel.removeAllTimeLapseInfo()
                userConfirmFrame = false
            } else {
                viewModel.setTimelapseIndex((viewModel.getTimelapseIndex_2()) - 1)
                viewModel.removeLastTimeLapseInfo()
            }
        }

        // The adapter is bound to viewModel.timeLapseInfoList itself. The timeLapseInfo observer
        // calls notifyDataSetChanged when that data changes, and onDestroyView detaches the
        // adapter.
        mBinding.timeLapseInfoRecycleView.layoutManager = LinearLayoutManager(activity)
        mBinding.timeLapseInfoRecycleView.adapter =
            TimeLapseInfoAdapter(viewModel.timeLapseInfoList)

        // Built once per view and reused for every open; its title comes from a string resource.
        val intervalDialog = IntervalBottomSheetDialog(
            requireActivity().getString(R.string.拍照间隔),
            this.requireActivity()
        )
        intervalDialog.setBottomSheetDialogClickListener(object :
            IntervalBottomSheetDialog.BottomSheetDialogClickListener {

            override fun onConfirm(time: Int) {

                // Rejects intervals under 2 or not above the exposure rounded up. Example:
                // exposure 2.3 rounds up to 3, so 3 is rejected and 4 passes, and the snackbar
                // shows max(2, 3 + 1) = 4, the smallest value that passes. With no exposure value,
                // 1 is used, so the minimum is max(2, 2) = 2.
                if (time < 2 || time.toFloat() <= ceil(viewModel.exposureTime.value ?: 1f)) {


                    requireActivity().runOnUiThread {
                        Snackbar.make(
                            mBinding.root,
                            getString(
                                R.string.当前轨道可支持的拍照间隔最小值为,
                                2.coerceAtLeast(
                                    ceil(viewModel.exposureTime.value ?: 1f).toInt() + 1
                                )
                            ),
                            Snackbar.LENGTH_SHORT
                        )
                            .show()
                    }
                    // The dialog is also dismissed on rejection, so the user has to reopen it to
                    // try again.
                    intervalDialog.dismiss()
                    return
                }
                // Only the device is told here; the shown interval text changes only through the
                // photoTime observer.
                SlideRailManager.getInstance().setExposureInterval_AAS02((time))
                intervalDialog.dismiss()
            }

            override fun onCancel() {
                intervalDialog.dismiss()
            }
        })


        mBinding.exposureIntervalLayout
            .setOnClickListener {
                // The dialog opens at the shown interval, which the photoTime observer writes as
                // an Int string.
                intervalDialog.show(mBinding.exposureIntervalValue.text.toString().toInt())
            }


        val exposureDialog = ExposureBottomSheetDialog(this.requireActivity())
        exposureDialog.setBottomSheetDialogClickListener(object :
            ExposureBottomSheetDialog.BottomSheetDialogClickListener {

            override fun onConfirm(value: Float, valueString: String) {
                // Exposure must be strictly below the interval. With interval 5, an exposure of
                // 5.0 is rejected and 4.5 is accepted here, but the start button then also
                // requires a gap of at least 1 s.
                if (value >= (viewModel.photoTime.value ?: 2)) {
                    SnackBarUtil.show(mBinding.root, R.string.曝光时间必须小于拍照间隔)
                    exposureDialog.dismiss()
                    return
                }
                // Seconds become whole milliseconds by truncation: 0.5 gives 500, and 1.2345 gives
                // 1234.
                SlideRailManager.getInstance().setExposureTime_AAS02((value * 1000).toInt())
                // Clearing this stops the exposureTime observer from overwriting the text, so the
                // string picked in the dialog stays shown.
                viewModel.isExposureTimeEnable = false
                mBinding.exposureTimeValue.text = valueString
                exposureDialog.dismiss()
            }

            override fun onCancel() {
                exposureDialog.dismiss()
            }
        })
        mBinding.exposureTimeLayout
            .setOnClickListener {
                // The dialog opens preset to the currently shown exposure string.
                exposureDialog.show(mBinding.exposureTimeValue.text.toString())
            }

        // Preview only runs from NORMAL mode with no run active. isStepMotor blocks it only when
        // false; a null value lets it through.
        mBinding.previewBtn.setOnClickListener {
            if (viewModel.timeLapseRunningMode.value != TimeLapseRunningModeEnum.NORMAL_STATUS.value
                || viewModel.timeLapseModeRunningFlag.value == true
                || viewModel.isStepMotor.value == false
            ) {
                return@setOnClickListener
            }
            // An index below 1 or a total photo count below 1 stops preview with a snackbar; start
            // applies the same two checks.
            if (viewModel.getTimelapseIndex_2() < 1) {
                SnackBarUtil.show(mBinding.root, R.string.至少两个点才能启动)
                return@setOnClickListener
            }
            if (viewModel.getTimeLapseSumPhotoNumber() < 1) {
                SnackBarUtil.show(mBinding.root, R.string.拍摄张数至少大于1)
                return@setOnClickListener
            }

            // The preview reply sets the running mode to preview; it goes back to NORMAL when the
            // run flag drops.
            SlideRailManager.getInstance().singlePreViewTimeLapseMode_AAS02()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PreviewModeConsumer(this))
        }

        // Start is ignored during a path preview or when isStepMotor is false. It then applies the
        // same spot and photo-count checks as preview, plus the interval-to-exposure gap.
        mBinding.startOpBtn.setOnClickListener {
            if (viewModel.timeLapseRunningMode.value == TimeLapseRunningModeEnum.PREVIEW_PATH_STATUS.value) {
                return@setOnClickListener
            }
            if (viewModel.isStepMotor.value == false) {
                return@setOnClickListener
            }

            if (viewModel.getTimelapseIndex_2() < 1) {
                SnackBarUtil.show(mBinding.root, R.string.至少两个点才能启动)
                return@setOnClickListener
            }
            if (viewModel.getTimeLapseSumPhotoNumber() < 1) {
                SnackBarUtil.show(mBinding.root, R.string.拍摄张数至少大于1)
                return@setOnClickListener
            }
            // The gap must be at least 1 s. Interval 5 with exposure 4.5 gives 0.5 and is blocked;
            // exposure 4 gives exactly 1 and passes. The defaults 2 and 1 also give exactly 1.
            if ((viewModel.photoTime.value ?: 2) - (viewModel.exposureTime.value ?: 1f) < 1f) {
                SnackBarUtil.show(mBinding.root, R.string.拍照间隔必须大于曝光时间1秒)
                return@setOnClickListener
            }

            // getState follows the switchState calls in the observers: true only in
            // START_MOVE_STATUS. So a click during a run pauses it, and any other click leads to
            // the start dialog.
            if (mBinding.startOpBtn.getState()) {
                //运行中 点击 -> 暂停
                SlideRailManager.getInstance().singlePauseLapseTimeMode_AAS02()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(IgnoredBooleanConsumerA)
                // The mode is set locally straight away; the pause reply is not waited for and its
                // value is not used.
                viewModel.setTimeLapseRunningMode(TimeLapseRunningModeEnum.PAUSE_MOVE_STATUS.value)
            } else {
                //非运行 点击 -> 开始
                if (activity != null) {
                    showTimeLapseTipsDialog()
                }
            }
        }

        mBinding.stopOpBtn.setOnClickListener {
            // Stop does nothing unless the run flag is true.
            if (viewModel.timeLapseModeRunningFlag.value != true) {
                return@setOnClickListener
            }

            SlideRailManager.getInstance().singleStopLapseTimeMode_AAS02()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(IgnoredBooleanConsumerB)
            // The waiting dialog is dismissed by a fixed one-second timer, not by the stop reply.
            viewModel.dialogUtils?.showWaitingDialog(
                requireActivity(),
                getString(R.string.停止中)
            )
            AndroidSchedulers.mainThread().scheduleDirect({
                viewModel.dialogUtils?.dismissWaitingDialog()

            }, 1, TimeUnit.SECONDS)
        }

        // Initial totals, in the same format the timeLapseInfo observer uses later.
        mBinding.sumTimeTv.text = getString(R.string.总时长) + ":" + viewModel.getTimeLapseSumTime().getTime()
        mBinding.sumPhotoNumberTv.text = getString(R.string.总张数) + ":" + viewModel.getTimeLapseSumPhotoNumber()

        // NORMAL marks start and preview selected when the index is below 1 or isStepMotor is
        // false, and shows the start switch as stopped. START clears start's selection and shows
        // the switch running. PREVIEW selects both buttons. PAUSE clears only start. Values not
        // listed leave the buttons unchanged.
        viewModel.timeLapseRunningMode.observe(viewLifecycleOwner) {
            ALog.d(TAG, "onViewCreated: timeLapseRunningMode = $it")
            when (it) {
                TimeLapseRunningModeEnum.NORMAL_STATUS.value -> {
                    //option btn
                    mBinding.startOpBtn.isSelected =
                        viewModel.timelapseIndex.value!! < 1 || viewModel.isStepMotor.value == false
                    mBinding.previewBtn.isSelected =
                        viewModel.timelapseIndex.value!! < 1 || viewModel.isStepMotor.value == false

                    mBinding.startOpBtn.switchState(false)
                }
                TimeLapseRunningModeEnum.START_MOVE_STATUS.value -> {
                    mBinding.startOpBtn.isSelected = false
                    mBinding.previewBtn.isSelected = true

                    mBinding.startOpBtn.switchState(true)
                }
                TimeLapseRunningModeEnum.PREVIEW_PATH_STATUS.value -> {
                    mBinding.startOpBtn.isSelected = true
                    mBinding.previewBtn.isSelected = true

                    mBinding.startOpBtn.switchState(false)
                }
                TimeLapseRunningModeEnum.PAUSE_MOVE_STATUS.value -> {
                    mBinding.startOpBtn.isSelected = false
                    mBinding.previewBtn.isSelected = true

                    mBinding.startOpBtn.switchState(false)
                }
            }
        }
        // Unlike the NORMAL branch above, this also weighs the running mode: start is selected
        // during a preview, and preview is selected in any mode other than NORMAL. The new index
        // is then mapped to SpotData to refresh the spot views.
        viewModel.timelapseIndex.observe(viewLifecycleOwner) { it ->
            //option btn
            mBinding.startOpBtn.isSelected =
                viewModel.timelapseIndex.value!! < 1 || viewModel.isStepMotor.value == false || viewModel.timeLapseRunningMode.value == TimeLapseRunningModeEnum.PREVIEW_PATH_STATUS.value
            mBinding.previewBtn.isSelected =
                (viewModel.timelapseIndex.value!! < 1 || viewModel.isStepMotor.value == false || viewModel.timeLapseRunningMode.value != TimeLapseRunningModeEnum.NORMAL_STATUS.value)

            ALog.d(TAG, "timelapseIndex observe: $it")
            updateSpotView(viewModel.getSpotDataByIndex(it!!))
        }
        // Any info change refreshes the list and both total lines, and resets the countdown's
        // total time and photo count.
        viewModel.timeLapseInfo.observe(viewLifecycleOwner) {
            mBinding.timeLapseInfoRecycleView.adapter?.notifyDataSetChanged()
            mBinding.sumTimeTv.text = getString(R.string.总时长) + ":" + viewModel.getTimeLapseSumTime().getTime()
            mBinding.sumPhotoNumberTv.text =
                getString(R.string.总张数) + ":" + viewModel.getTimeLapseSumPhotoNumber()
            mBinding.countDownView.setRemainTime(viewModel.getTimeLapseSumTime())
            mBinding.countDownView.setRemainNum(viewModel.getTimeLapseSumPhotoNumber())
        }
        viewModel.exposureTime.observe(viewLifecycleOwner) {
            // Skipped once an exposure has been picked in the dialog, so the dialog's string is
            // kept.
            if (!viewModel.isExposureTimeEnable) {
                return@observe
            }
            mBinding.exposureTimeValue.text = it.toString()
        }

        viewModel.photoTime.observe(viewLifecycleOwner) {
            mBinding.exposureIntervalValue.text = it.toString()
        }

        // -1 is ignored. Otherwise, during a run, milliseconds become whole seconds for the
        // countdown, e.g. 90500 gives 90.
        viewModel.workTime.observe(viewLifecycleOwner) {
            if (it == -1) {

            } else {
                if (viewModel.timeLapseModeRunningFlag.value == true) {
                    mBinding.countDownView.updateRemainTime(it!! / 1000)
                }
            }
        }
        // -1 is ignored. Otherwise, during a run, the remaining photo count goes to the countdown.
        viewModel.photoAmount.observe(viewLifecycleOwner) {
            if (it == -1) {

            } else {
                if (viewModel.timeLapseModeRunningFlag.value == true) {
                    mBinding.countDownView.updateRemainNum(it!!)
                }
            }
        }

        // Uses the same formulas as the timelapseIndex observer, so a change in motor type
        // refreshes both buttons.
        viewModel.isStepMotor.observe(viewLifecycleOwner) {
            mBinding.startOpBtn.isSelected =
                viewModel.timelapseIndex.value!! < 1 || viewModel.isStepMotor.value == false || viewModel.timeLapseRunningMode.value == TimeLapseRunningModeEnum.PREVIEW_PATH_STATUS.value
            mBinding.previewBtn.isSelected =
                viewModel.timelapseIndex.value!! < 1 || viewModel.isStepMotor.value == false || viewModel.timeLapseRunningMode.value != TimeLapseRunningModeEnum.NORMAL_STATUS.value
        }

        // While a run is active, stop is unselected and the spot, delete, exposure and interval
        // controls are disabled. When the flag drops, the start switch resets and the mode goes
        // back to NORMAL, which in turn triggers the running-mode observer.
        viewModel.timeLapseModeRunningFlag.observe(viewLifecycleOwner) {
            mBinding.stopOpBtn.isSelected = !it

            mBinding.deleteSpotBtn.isEnabled = !it
            mBinding.aView.isEnabled = !it
            mBinding.bView.isEnabled = !it
            mBinding.cView.isEnabled = !it
            mBinding.dView.isEnabled = !it
            mBinding.exposureTimeLayout.isEnabled = !it
            mBinding.exposureIntervalLayout.isEnabled = !it

            if (!it) {
                //待机
                mBinding.startOpBtn.switchState(false)
                viewModel.setTimeLapseRunningMode(TimeLapseRunningModeEnum.NORMAL_STATUS.value)
            }
        }

        // The device's running mode is queried once, 5 s after the view is created, unless the view
        // is destroyed first. Values outside TimeLapseRunningModeEnum are not applied and instead
        // show the upgrade notice.
        runningModeQuery = Single.timer(5000, TimeUnit.MILLISECONDS)
            .flatMap { SlideRailManager.getInstance().rxQueryTimelapseRunningMode_AAS02() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<Int> {
                override fun accept(t: Int) {
                    ALog.d(
                        TAG,
                        "onViewCreated: rxQueryTimelapseRunningMode_AAS02 timer 5000 -> ${
                            Integer.toHexString(
                                t
                            )
                        }"
                    )
                    // The value is logged in hex. Only values known to TimeLapseRunningModeEnum
                    // reach the view model.
                    if (TimeLapseRunningModeEnum.contains(t)) {
                        viewModel.setTimeLapseRunningMode(t)
                    } else {
                        SnackBarUtil.show(mBinding.root, R.string.当前设备需要升级)
                    }
                }
            })

    }

    /**
     * Adds the info rows for a newly set spot. Spot A adds only its stop row; B to D add the run
     * row from the previous spot and then the stop row. For example, C with runTime 30 and
     * stopTime 5 adds "B-C" with 30 and rPhotoNum, then "C" with 5 and sPhotoNum. The index is set
     * last, so the timelapseIndex observer sees the rows already in place. NULL adds no rows but
     * still sets the index.
     */
    fun updateUI(
        spotData: SpotData,
        runTime: Int,
        stopTime: Int,
        rPhotoNum: Int,
        sPhotoNum: Int
    ) {
        when (spotData) {
            SpotData.NULL -> {

            }

            SpotData.A -> {
                viewModel.addTimeLapseInfo("A", stopTime, sPhotoNum)
            }

            SpotData.B -> {
                viewModel.addTimeLapseInfo("A-B", runTime, rPhotoNum)
                viewModel.addTimeLapseInfo("B", stopTime, sPhotoNum)
            }

            SpotData.C -> {
                viewModel.addTimeLapseInfo("B-C", runTime, rPhotoNum)
                viewModel.addTimeLapseInfo("C", stopTime, sPhotoNum)
            }

            SpotData.D -> {
                viewModel.addTimeLapseInfo("C-D", runTime, rPhotoNum)
                viewModel.addTimeLapseInfo("D", stopTime, sPhotoNum)
            }
        }


        viewModel.setTimelapseIndex(spotData.index)
    }

    /**
     * Spots up to the current one get UNCLICKABLE, the next spot gets CLICKABLE, and later spots
     * get INVISIBLE. With D set, no spot gets CLICKABLE.
     */
    private fun updateSpotView(spotData: SpotData) {
        when (spotData) {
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
     * The dialog is labelled with the name of the spot at the current index. On confirm it sets
     * userConfirmFrame, sends the start command, and sets START_MOVE_STATUS locally without
     * waiting for the reply.
     */
    private fun showTimeLapseTipsDialog() {
        val spotData = viewModel.getSpotDataByIndex(viewModel.getTimelapseIndex_2())
        StartTipsDialog(
            spotData.name,
            object : StartTipsDialog.TipsDialogClickListener {
                override fun onConfirm() {
                    userConfirmFrame = true

                    SlideRailManager.getInstance().singleStartLapseTimeMode_AAS02()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ConfirmConsumer)

                    viewModel.setTimeLapseRunningMode(
                        TimeLapseRunningModeEnum.START_MOVE_STATUS.value
                    )
                }
            }
        ).show(manager, "StartTipsDialog")
    }

    /**
     * Detaching the adapter drops the list's hold on the adapter. Disposing the query stops a
     * pending 5 s check from reaching the view after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBinding.timeLapseInfoRecycleView.adapter = null
        runningModeQuery?.dispose()
    }


}
