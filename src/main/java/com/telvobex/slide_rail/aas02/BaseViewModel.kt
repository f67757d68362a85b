/*
 * Holds the shared UI state for the AAS02 slide rail screens as LiveData: running flags for three
 * modes, axis, power and point status, and the time-lapse and repeat keyframe summaries. Most
 * setters skip writes of an equal value, so observers are not notified again for the same state.
 * Tab actions go through titles: isModelChanged checks whether a tab's mode has data, and
 * clearModelData sends stop and delete commands to SlideRailManager before resetting the local
 * index and list. The summary lists are changed in place, and the same list object is posted again
 * after each change. Axes left to upgrade are loaded from UpgradeTaskDao on creation and written
 * back by save, together with the last selected tab.
 */
package com.telvobex.slide_rail.aas02

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.data.KeyframesModel
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas01.ui.DialogUtils
import com.telvobex.slide_rail.aas02.data.SpotData
import com.telvobex.slide_rail.aas02.data.TimelapseKey
import com.telvobex.slide_rail.aas02.logic.dao.UpgradeTaskDao
import com.telvobex.slide_rail.aas02.logic.dao.UserLastDataDao

open class BaseViewModel : ViewModel() {

    /**           通用Model           */
    var dialogUtils: DialogUtils? = null

    var isUserDisconnect: Boolean = false

    /**
     * The order fixes the tab indexes: 0 is track shooting, 1 is host and 2 is time lapse.
     * isModelChanged and clearModelData look up this list, so an index outside 0..2 throws.
     */
    val titles = ArrayList<Int>().also {
        it.add(R.string.track_shooting)
        it.add(R.string.host)
        it.add(R.string.time_lapse)
    }

    /** 当前页签对应的模式是否已有设置数据 */
    fun isModelChanged(tabIndex: Int): Boolean {
        // Host counts as set once point A is flagged. The other two modes count as set once their
        // summary list has any entry.
        return when (titles[tabIndex]) {
            R.string.host -> {
                flagA.value == true
            }

            R.string.time_lapse -> {
                timeLapseInfoList.isNotEmpty()
            }

            R.string.track_shooting -> {
                repeatSumTimeList.isNotEmpty()
            }

            else -> false
        }
    }

    fun clearModelData(tabIndex: Int) {
        when (titles[tabIndex]) {
            R.string.host -> {
                // Only device commands are sent here; flagA and flagB are not touched.
                SlideRailManager.getInstance().pauseABPositionMode_AAS02()
                SlideRailManager.getInstance().cancelABPosition_AAS02()
            }

            R.string.time_lapse -> {
                SlideRailManager.getInstance().stopLapseTimeMode_AAS02()
                SlideRailManager.getInstance().deletePoint_AAS02()
                // -1 is the "no point" value that setTimelapseIndex accepts. Emptying the list
                // makes isModelChanged return false for this tab.
                setTimelapseIndex(-1)
                removeAllTimeLapseInfo()
            }

            R.string.track_shooting -> {
                SlideRailManager.getInstance().stopRepetitiveMode_AAS02()
                SlideRailManager.getInstance().deletePoint_AAS02()// 清除掉以前A 和 B，C，D
                // The same reset as time lapse, applied to the repeat index and the repeat totals
                // list.
                setRepeatIndex(-1)
                removeAllRepeatSumTime()
            }
        }
    }

    /** 三个模式的状态-是否正在运行 */
    // 是否正在运行普通模式（host）
    val hostModeRunningFlag = MutableLiveData(false)

    // 是否正在运行循环模式（track shooting）
    val repeatModeRunningFlag = MutableLiveData(false)

    // 是否正在运行延时模式（time lapse）
    val timeLapseModeRunningFlag = MutableLiveData(false)

    // 延时模式（time lapse）的运行状态
    val timeLapseRunningMode = MutableLiveData(TimeLapseRunningModeEnum.NORMAL_STATUS.value)
    fun setTimeLapseRunningMode(value: Int) {
        // A null current value also counts as a change, so the first write always goes through.
        if (timeLapseRunningMode.value == null || value != timeLapseRunningMode.value!!) timeLapseRunningMode.value =
            value
    }

    /** 更新当前运行模式  */
    fun updateCurrentOperatingMode(
        isRequestAB: Boolean,
        isRepeatMode: Boolean,
        isTimeLapseMode: Boolean
    ) {
        Log.d(
            "TEST_CurrentOp",
            "updateCurrentOperatingMode: " +
                    "isRequestAB=$isRequestAB " +
                    "isRepeatMode=$isRepeatMode " +
                    "isTimeLapseMode=$isTimeLapseMode"
        )
        // The comparison is against a nullable Boolean, so a null value also counts as different
        // and gets written.
        if (hostModeRunningFlag.value != isRequestAB) hostModeRunningFlag.value = isRequestAB
        if (repeatModeRunningFlag.value != isRepeatMode) repeatModeRunningFlag.value = isRepeatMode
        if (timeLapseModeRunningFlag.value != isTimeLapseMode) timeLapseModeRunningFlag.value =
            isTimeLapseMode
    }

    val isPowerOn = MutableLiveData(false)
    fun setPowerOn(value: Boolean) {
        if (isPowerOn.value == value) return else isPowerOn.value = value
    }

    val hallLimit = MutableLiveData(0)
    fun setHallLimit(value: Int) {
        if (hallLimit.value == null || hallLimit.value!! != value) {
            hallLimit.value = value
        }
    }

    val powerPercent = MutableLiveData(0)  // 电池电量
    fun setPowerPercent(value: Int) {
        if (powerPercent.value == null || powerPercent.value!! != value) {
            powerPercent.value = value
        }
    }

    //  延时模式全局设置
    val isLoop = MutableLiveData(false) // 是否闭合循环
    fun setLoop(value: Boolean) {
        if (isLoop.value == value) return else isLoop.value = value
    }

    val isStepMotor = MutableLiveData(false) // 是否步进模式
    fun setStepMotor(value: Boolean) {
        if (isStepMotor.value == value) return else isStepMotor.value = value
    }

    val workTime = MutableLiveData(-1) // 全局延时时间 s
    fun setWorkTime(value: Int) {
        if (workTime.value == null || workTime.value!! != value) {
            workTime.value = value
            workTime.value = value
        }
    }

    val photoAmount = MutableLiveData(-1) // 全局拍摄数量
    fun setPhotoAmount(value: Int) {
        if (photoAmount.value == null || photoAmount.value!! != value) {
            photoAmount.value = value
        }
    }

    // 受控轴状态
    val trackEnable = MutableLiveData(false) // 是否被控制 true被控制，false 没控制
    fun setTrackEnable(value: Boolean) {
        if (trackEnable.value == value) return else trackEnable.value = value
    }

    val pitchEnable = MutableLiveData(false) // 是否被控制 true被控制，false 没控制
    fun setPitchEnable(value: Boolean) {
        if (pitchEnable.value == value) return else pitchEnable.value = value
    }

    val focusEnable = MutableLiveData(false) // 是否被控制 true被控制，false 没控制
    fun setFocusEnable(value: Boolean) {
        if (focusEnable.value == value) return else focusEnable.value = value
    }

    val zoomEnable = MutableLiveData(false) // 是否被控制 true被控制，false 没控制
    fun setZoomEnable(value: Boolean) {
        if (zoomEnable.value == value) return else zoomEnable.value = value
    }

    /**
     * Maps 0..3 to points A..D. Any other index, including -1, gives SpotData.NULL.
     */
    fun getSpotDataByIndex(index: Int): SpotData {
        return when (index) {
            0 -> {
                SpotData.A
            }

            1 -> {
                SpotData.B
            }

            2 -> {
                SpotData.C
            }

            3 -> {
                SpotData.D
            }

            else -> {
                SpotData.NULL
            }
        }
    }

    // A/B模式
    val flagA = MutableLiveData(false) // 是否被设置过A点
    fun setAFlag(value: Boolean) {
        if (flagA.value == value) return else flagA.value = value
    }

    val flagB = MutableLiveData(false) // 是否被设置过B点
    fun setBFlag(value: Boolean) {
        if (flagB.value == value) return else flagB.value = value
    }

    /**
     * Each entry holds a description, a time and a photo count. timeLapseInfo wraps this same list
     * instance, so reading its value always shows the latest in-place changes.
     */
    val timeLapseInfoList = ArrayList<TimelapseKey>() // <描述, 时间, 张数>
    val timeLapseInfo =
        MutableLiveData(timeLapseInfoList)

    fun addTimeLapseInfo(positionDescription: String, time: Int, photoNumber: Int) {
        timeLapseInfoList.add(TimelapseKey(positionDescription, time, photoNumber))
        // postValue hands the value to the main thread later. If several posts happen before
        // delivery, observers get only the last one.
        timeLapseInfo.postValue(timeLapseInfoList)
    }

    fun removeAllTimeLapseInfo() {
        timeLapseInfoList.clear()
        timeLapseInfo.postValue(timeLapseInfoList)
    }

    fun removeLastTimeLapseInfo() {
        // Removes up to two entries, because each point after A adds a move entry and a stay
        // entry. Example: [A, A➔B, B] becomes [A], and [A] becomes [].
        if (timeLapseInfoList.size == 0) return
        timeLapseInfoList.removeLast()
        if (timeLapseInfoList.size > 0) timeLapseInfoList.removeLast()
        timeLapseInfo.postValue(timeLapseInfoList)
    }

    private fun changedTimelapseInfo(photoTime: Int) {
        for (key in timeLapseInfoList) {
            // Integer division drops the remainder. Example: time 10 with photoTime 3 gives 3
            // photos.
            key.number = key.time / photoTime
        }
        timeLapseInfo.postValue(timeLapseInfoList)
    }

    fun getTimeLapseSumTime(): Int {
        var sum = 0
        for (key in timeLapseInfoList) sum += key.time
        return sum
    }

    fun getTimeLapseSumPhotoNumber(): Int {
        var sum = 0
        for (key in timeLapseInfoList) sum += key.number
        return sum
    }

    val photoTime = MutableLiveData(2) // 拍摄间隔时间 init value
    fun setPhotoTime(value: Int) {
        if (photoTime.value == null || photoTime.value!! != value) {
            // Zero is rejected because photoTime is the divisor in changedTimelapseInfo and
            // updateTimelapseKeys. Counts are recomputed only when the value actually changes.
            if (value == 0) return else photoTime.value = value
            changedTimelapseInfo(value)
        }
    }

    val exposureTime = MutableLiveData(1f) // 曝光时间
    var isExposureTimeEnable = true
    fun setExposureTime(value: Float) {
        if (exposureTime.value == value) return
        // Writes are skipped for an equal value and for zero.
        if (value == 0f) return else exposureTime.value = value
    }

    /** timeLapse mode */
    val timelapseIndex = MutableLiveData(-1)
    fun setTimelapseIndex(value: Int) {
        // Values below -1 are ignored, and -1 means no point is selected.
        if (value < -1) return
        else if (timelapseIndex.value == null || timelapseIndex.value!! != value) {
            this.timelapseIndex.value = value
        }
    }

    var keyframesModelList: MutableList<KeyframesModel?> = MutableList(4) { null } // slots A..D
    fun getTimelapseIndex_2(): Int {
        // Returns -1 when the LiveData holds null.
        return this.timelapseIndex.value ?: -1
    }

    /**
     * Rebuilds the time-lapse summary for keys 0..index. Key 0 adds only its stay at A, and every
     * later key adds its run from the previous point followed by its stay. keys needs index+1
     * elements, and photoTime must be non-null. Example: index 1, A stays 4, B runs 10 and stays
     * 6, photoTime 2 gives [A 4/2, A➔B 10/5, B 6/3]. An index of -1 leaves the list empty.
     */
    fun updateTimelapseKeys(index: Int, keys: List<KeyframesModel>) {
        timeLapseInfoList.clear()
        var i = 0
        // Indexes above 3 match no branch, so they add nothing and never read keys.
        while (i >= 0 && i <= index) {
            when (i) {
                0 -> {
                    addTimeLapseInfo(
                        "A",
                        keys[i].stayTime,
                        keys[i].stayTime / photoTime.value!!
                    )

                }

                1 -> {
                    addTimeLapseInfo(
                        "A➔B",
                        keys[i].runningTime,
                        keys[i].runningTime / photoTime.value!!
                    )

                    addTimeLapseInfo(
                        "B",
                        keys[i].stayTime,
                        keys[i].stayTime / photoTime.value!!
                    )

                }

                2 -> {
                    addTimeLapseInfo(
                        "B➔C",
                        keys[i].runningTime,
                        keys[i].runningTime / photoTime.value!!
                    )

                    addTimeLapseInfo(
                        "C",
                        keys[i].stayTime,
                        keys[i].stayTime / photoTime.value!!
                    )

                }

                3 -> {
                    addTimeLapseInfo(
                        "C➔D",
                        keys[i].runningTime,
                        keys[i].runningTime / photoTime.value!!
                    )

                    addTimeLapseInfo(
                        "D",
                        keys[i].stayTime,
                        keys[i].stayTime / photoTime.value!!
                    )

                }
            }
            i++
        }
        timeLapseInfo.postValue(timeLapseInfoList)
    }

    /** repeat mode */
    val repeatIndex = MutableLiveData(-1) // 循环模式当前点索引
    /**
     * Follows the same rule as setTimelapseIndex: values below -1 are ignored and duplicate values
     * are not written.
     */
    fun setRepeatIndex(value: Int) {
        if (value < -1) return
        else if (repeatIndex.value == null || repeatIndex.value!! != value) {
            this.repeatIndex.value = value
        }
    }

    fun getRepeatIndex_2(): Int {
        // Returns -1 when the LiveData holds null.
        return this.repeatIndex.value ?: -1
    }

    val repeatSumTimeList = ArrayList<Int>()
    val repeatSumTimes = MutableLiveData(repeatSumTimeList)
    /**
     * Index -1 clears the list. Index 0 or more rebuilds it from stay plus run time for keys
     * 0..index. Example: stay 3, run 7 gives 10.
     */
    fun updateRepeatKeys(index: Int, keys: List<KeyframesModel>) {
        if (index == -1) {
            repeatSumTimeList.clear()
        } else if (index >= 0) {
            repeatSumTimeList.clear()
            var i = 0
            // Always adds key 0 first and stops once i reaches index. An index below -1 leaves the
            // list unchanged, but it is still posted.
            while (true) {
                repeatSumTimeList.add(keys[i].stayTime + keys[i].runningTime)
                if (i == index) break
                i++
            }
        }

        repeatSumTimes.postValue(repeatSumTimeList)
    }

    fun getRepeatSumTimes_2(): Int {
        // Sums the stay-plus-run totals. An empty list gives 0.
        return repeatSumTimeList.sum()
    }

    fun addRepeatSumTime(time: Int) {
        // Unlike updateRepeatKeys, this appends a single total without rebuilding the list.
        repeatSumTimeList.add(time)
        repeatSumTimes.postValue(repeatSumTimeList)
    }

    fun removeLastRepeatSumTime() {
        if (repeatSumTimeList.isNotEmpty()) {
            repeatSumTimeList.removeLast()
            repeatSumTimes.postValue(repeatSumTimeList)
        }
    }

    fun removeAllRepeatSumTime() {
        repeatSumTimeList.clear()
        repeatSumTimes.postValue(repeatSumTimeList)
    }

    // 未升级的轴
    val unUpgradeAxisStack = ArrayDeque<Int>()
    /**
     * An empty deque stores null. Otherwise the numbers become strings in a LinkedHashSet, which
     * keeps the deque order and drops duplicates. The deque is cleared after saving, so a later
     * save writes null unless the deque is filled again.
     */
    private fun saveUnUpgradeAxis() {
        if (unUpgradeAxisStack.isEmpty()) {
            UpgradeTaskDao.saveRemainAxis(null)
        } else {
            val remainAxisSet = LinkedHashSet<String>()
            for (data in unUpgradeAxisStack) {
                android.util.Log.d("UnUpgradeAxis", "save remain axis -> $data")
                remainAxisSet.add(data.toString())
            }
            UpgradeTaskDao.saveRemainAxis(remainAxisSet)
        }
        unUpgradeAxisStack.clear()
    }

    /**
     * Clears the deque first, so reading twice does not duplicate entries. toInt throws on a
     * stored string that is not a number.
     */
    fun readUnUpgradeAxis() {
        unUpgradeAxisStack.clear()
        val remainAxis: Set<String>? = UpgradeTaskDao.readRemainAxisSet()
        if (remainAxis != null) {
            for (data in remainAxis) {
                android.util.Log.d("UnUpgradeAxis", "local remain axis -> $data")
                unUpgradeAxisStack.addLast(data.toInt())
            }
        } else android.util.Log.d("UnUpgradeAxis", "local remain axis is null")
    }

    /**
     * Starts at 1 and is only written to storage by save. getLocalSelectIndex reads the stored
     * value, not this field.
     */
    private var lastSelectIndex = 1
    fun setLastSelectIndex(index: Int) {
        lastSelectIndex = index
    }

    /** 读取本地最近刚选择的page的index */
    fun getLocalSelectIndex() = UserLastDataDao.readLastSelectIndex()

    /**
     * Property initializers and init blocks run in declaration order. This block must stay below
     * unUpgradeAxisStack, or the deque would still be null when readUnUpgradeAxis runs.
     */
    init {
        readUnUpgradeAxis()
    }

    // 保存数据
    fun save() {
        // Saving the axes also empties unUpgradeAxisStack, so the in-memory list is gone after
        // save until readUnUpgradeAxis runs again.
        saveUnUpgradeAxis()
        UserLastDataDao.saveLastSelectIndex(lastSelectIndex)
    }
}
