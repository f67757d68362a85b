/*
 * Drives BaseViewModel directly and checks its per-tab bookkeeping, with tabs named by model
 * number: 0 is track shooting, 1 is Host and 2 is time-lapse. Clearing one tab must reset only
 * that tab's index, times and changed flag. A repeated key sync must rebuild the repeat times, and
 * time-lapse keys must become segment labels, a total time and a photo count that follows the
 * interval.
 */
package com.telvobex.slide_rail.aas02

import android.os.Looper
import com.telvobex.blesliderail.aas02.data.KeyframesModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AAS02 view model's rules, without a rail (commands with no link are dropped). */
@RunWith(RobolectricTestRunner::class)
class BaseViewModelRulesTest {

    /**
     * Runs everything queued on Robolectric's paused main looper, so work the view model posts is
     * done before the next assertion reads it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tabChangeClearsOnlyTheTabLeft() {
        val vm = BaseViewModel()
        vm.setRepeatIndex(1)
        vm.addRepeatSumTime(10)
        vm.addRepeatSumTime(20)
        vm.setTimelapseIndex(0)
        vm.addTimeLapseInfo("A", 10, 5)
        vm.setAFlag(true)
        // All three tabs start out marked changed, so the asserts below show which one each clear
        // resets.
        assertTrue(vm.isModelChanged(0) && vm.isModelChanged(1) && vm.isModelChanged(2))

        vm.clearModelData(0) // track shooting
        idle()
        assertEquals(-1, vm.getRepeatIndex_2())
        assertTrue(vm.repeatSumTimeList.isEmpty())
        assertFalse(vm.isModelChanged(0))
        // Clearing model 0 leaves the time-lapse tab's state as it was.
        assertTrue(vm.isModelChanged(2))

        vm.clearModelData(2) // time-lapse
        idle()
        assertEquals(-1, vm.getTimelapseIndex_2())
        assertEquals(0, vm.getTimeLapseSumTime())
        assertFalse(vm.isModelChanged(2))
        // Host: A is cleared on the rail; the flag follows its next status.
        assertTrue(vm.isModelChanged(1))
    }

    @Test
    fun resyncRebuildsRepeatTimes() {
        val vm = BaseViewModel()
        val keys = listOf(KeyframesModel(0, 0, 3), KeyframesModel(1, 7, 5))
        vm.updateRepeatKeys(1, keys)
        vm.updateRepeatKeys(1, keys) // the sync after a reconnect
        // The second sync did not append: there are two entries for two keys, 3 and 12, and 15
        // below is their sum.
        assertEquals(listOf(3, 12), vm.repeatSumTimeList)
        assertEquals(15, vm.getRepeatSumTimes_2())
        // An index of -1 empties the list.
        vm.updateRepeatKeys(-1, keys)
        assertTrue(vm.repeatSumTimeList.isEmpty())
    }

    @Test
    fun timeLapseKeysCountPhotosByInterval() {
        val vm = BaseViewModel()
        vm.setPhotoTime(2)
        vm.updateTimelapseKeys(1, listOf(KeyframesModel(0, 0, 10), KeyframesModel(1, 60, 4)))
        idle()
        assertEquals(listOf("A", "A➔B", "B"), vm.timeLapseInfoList.map { it.positionDescription })
        // 74 is 10 + 60 + 4. Each of those three parts divided by the interval 2 gives the photo
        // counts 5, 30 and 2.
        assertEquals(74, vm.getTimeLapseSumTime())
        assertEquals(5 + 30 + 2, vm.getTimeLapseSumPhotoNumber())
        // A new interval recounts the photos; 0 is ignored.
        vm.setPhotoTime(0)
        vm.setPhotoTime(4)
        // With interval 4 the counts round down: 10 / 4 gives 2, 60 / 4 gives 15 and 4 / 4 gives
        // 1.
        assertEquals(2 + 15 + 1, vm.getTimeLapseSumPhotoNumber())
        // Removing the last info drops both the B point and the A➔B segment, leaving only A.
        vm.removeLastTimeLapseInfo()
        assertEquals(listOf("A"), vm.timeLapseInfoList.map { it.positionDescription })
    }
}
