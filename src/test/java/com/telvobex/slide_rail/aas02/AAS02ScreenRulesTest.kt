package com.telvobex.slide_rail.aas02

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum
import com.telvobex.blesliderail.common.RailLink
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas01.ui.CurrentDevice
import com.telvobex.slide_rail.aas02.ui.dialog.ExposureBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.IntervalBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.ModelChangedDialog
import com.telvobex.slide_rail.aas02.ui.dialog.SimpleDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TimeLapseBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TrackShootingBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.fragment.RunningModeMapper
import com.telvobex.slide_rail.aas02.ui.fragment.TimeLapseFragment
import com.telvobex.slide_rail.aas02.ui.fragment.TrackShootingFragment
import com.telvobex.stubs.rail.StandInRails
import com.google.android.material.snackbar.SnackbarContentLayout
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Rules of the AAS02 screen against the stand-in AAS02 rail: interval and exposure limits, keyframe
 * time limits and onInvalid, clearing on tab change, the running-mode query.
 */
@RunWith(RobolectricTestRunner::class)
class AAS02ScreenRulesTest {
    private lateinit var controller: ActivityController<AAS02Activity>
    private lateinit var activity: AAS02Activity
    private lateinit var vm: BaseViewModel

    /** Runs the main looper while real time passes, until ok() holds. */
    private fun waitUntil(what: String, ms: Long = 8000, ok: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!ok()) {
            if (System.currentTimeMillis() > end) fail("$what: not within $ms ms")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    private fun pass(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitUntil("time", ms + 1000) { System.currentTimeMillis() >= end }
    }

    @Before
    fun open() {
        val app = RailLink.setUp()
        val device = StandInRails.aas02().device
        SlideRailManager.getInstance().init(app)
        val validated = AtomicBoolean()
        val probe = object : ISlideRailConnection2Callback {
            override fun onValidated() = validated.set(true)
        }
        SliderRail2CallbackFilter.registerConnectionCallback(probe)
        SliderRail2CallbackFilter.bindDevice(device)
        SlideRailManager.getInstance().tryConnection(device)
        waitUntil("link validated") { validated.get() }
        SliderRail2CallbackFilter.unregisterConnectionCallback(probe)

        CurrentDevice.getInstance().setCurrentDevice(device)
        val intent = Intent(app, AAS02Activity::class.java)
        CurrentDevice.getInstance().putCurrentDeviceToIntent(intent)
        controller = Robolectric.buildActivity(AAS02Activity::class.java, intent).setup()
        activity = controller.get()
        vm = ViewModelProvider(activity)[BaseViewModel::class.java]
        waitUntil("first sync and status") { vm.powerPercent.value == 78 && vm.isStepMotor.value == true }
    }

    @After
    fun close() {
        vm.isUserDisconnect = true
        controller.pause().stop().destroy()
        SlideRailManager.getInstance().disconnect()
        StandInRails.uninstall()
    }

    private fun selectTab(i: Int) {
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.nav_tab).getTabAt(i)!!.select()
        pass(500)
    }

    private inline fun <reified T> fragment(): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun snackbar(): String? {
        var text: String? = null
        fun walk(v: View) {
            if (v is SnackbarContentLayout) text = v.messageView.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return text
    }

    /** Sets a picker as a finger would, so its change listener hears of it. */
    private fun pick(p: NumberPicker, value: Int) {
        val m = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        m.isAccessible = true
        m.invoke(p, value, true)
    }

    private fun touch(v: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(now, now, action, v.width / 2f, v.height / 2f, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    @Test
    fun intervalAndExposureLimits() {
        selectTab(2)
        val f = fragment<TimeLapseFragment>()
        val photoTimes = ArrayList<Int>()
        vm.photoTime.observeForever { photoTimes.add(it) }
        assertEquals(1f, vm.exposureTime.value)

        // Interval 1 s with exposure 1 s: refused, the least allowed is 2 s.
        f.mBinding.exposureIntervalLayout.performClick()
        val interval = ShadowDialog.getLatestDialog() as IntervalBottomSheetDialog
        interval.show(1)
        interval.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("interval refused") { snackbar() == activity.getString(R.string.当前轨道可支持的拍照间隔最小值为, 2) }
        // 5 s goes to the rail, which reports it back.
        f.mBinding.exposureIntervalLayout.performClick()
        interval.show(5)
        interval.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("interval 5 s on the rail") { vm.photoTime.value == 5 }
        assertFalse(photoTimes.contains(1))

        // Exposure must stay below the interval: 5.0 s is refused, 4.0 s is taken.
        f.mBinding.exposureTimeLayout.performClick()
        val exposure = ShadowDialog.getLatestDialog() as ExposureBottomSheetDialog
        exposure.show("5.0")
        exposure.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("exposure refused") { snackbar() == activity.getString(R.string.曝光时间必须小于拍照间隔) }
        assertEquals(1f, vm.exposureTime.value)
        exposure.show("4.0")
        exposure.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("exposure 4 s on the rail") { vm.exposureTime.value == 4f }
        assertEquals("4.0", f.mBinding.exposureTimeValue.text.toString())

        // With 4 s exposure an interval of 4 s is refused; the least is 5 s.
        f.mBinding.exposureIntervalLayout.performClick()
        interval.show(4)
        interval.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("interval 4 s refused") { snackbar() == activity.getString(R.string.当前轨道可支持的拍照间隔最小值为, 5) }
        assertEquals(5, vm.photoTime.value)
    }

    @Test
    fun keyframeTimeLimitsAndOnInvalid() {
        selectTab(0)
        val f = fragment<TrackShootingFragment>()

        // Spot A: run time has no row; minutes 0..10, seconds 0..59 (at most 10:59).
        f.mBinding.aView.performClick()
        val a = ShadowDialog.getLatestDialog() as TrackShootingBottomSheetDialog
        val min = a.findViewById<NumberPicker>(R.id.minNumberPicker)!!
        val sec = a.findViewById<NumberPicker>(R.id.secNumberPicker)!!
        assertEquals(10, min.maxValue)
        assertEquals(59, sec.maxValue)
        assertEquals(View.GONE, a.findViewById<View>(R.id.runTimeLayout)!!.visibility)
        pick(sec, 2)
        a.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("spot A set") { vm.getRepeatIndex_2() == 0 && vm.keyframesModelList[0] != null }
        assertEquals(listOf(2), vm.repeatSumTimeList)

        // The track moves for 3 s, so spot B is some seconds away from A.
        val forward = f.mBinding.root.findViewById<View>(R.id.trackForwardBtn)
        touch(forward, MotionEvent.ACTION_DOWN)
        pass(3000)
        touch(forward, MotionEvent.ACTION_UP)
        pass(300)

        // Spot B with a run of 1 s: onInvalid, the dialog names the run times that fit.
        f.mBinding.bView.performClick()
        val b = ShadowDialog.getLatestDialog() as TrackShootingBottomSheetDialog
        pick(b.findViewById(R.id.secNumberPicker)!!, 1)
        b.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("onInvalid dialog") {
            activity.supportFragmentManager.findFragmentByTag("SimpleDialog")?.view != null
        }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialog
        val range = dialog.requireView().findViewById<TextView>(R.id.timeRangeTv).text.toString()
        // "min~max": max is the 10:59 the sheet allows, min is more than the 1 s asked for.
        val m = Regex(".*00:(\\d\\d):(\\d\\d)~00:10:59").matchEntire(range)!!
        assertTrue(range, m.groupValues[1].toInt() * 60 + m.groupValues[2].toInt() > 1)
        assertEquals(0, vm.getRepeatIndex_2())
        assertEquals(0, StandInRails.aas02().repeatIndex)

        // Time-lapse sheets allow up to 23:59:59 per segment.
        selectTab(2)
        fragment<TimeLapseFragment>().mBinding.aView.performClick()
        val t = ShadowDialog.getLatestDialog() as TimeLapseBottomSheetDialog
        assertEquals(23, t.findViewById<NumberPicker>(R.id.hourNumberPicker)!!.maxValue)
        assertEquals(59, t.findViewById<NumberPicker>(R.id.minNumberPicker)!!.maxValue)
    }

    @Test
    fun leavingATabWithSpotsAsksAndClears() {
        selectTab(0)
        val f = fragment<TrackShootingFragment>()
        f.mBinding.aView.performClick()
        val a = ShadowDialog.getLatestDialog() as TrackShootingBottomSheetDialog
        pick(a.findViewById(R.id.secNumberPicker)!!, 3)
        a.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("spot A set") { StandInRails.aas02().repeatIndex == 0 && vm.getRepeatIndex_2() == 0 }

        // Cancel keeps the data and goes back to the tab left.
        selectTab(1)
        var asked = activity.supportFragmentManager.findFragmentByTag("ModelChangedDialog") as ModelChangedDialog
        asked.requireView().findViewById<Button>(R.id.cancelBtn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0, activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.nav_tab).selectedTabPosition)
        assertEquals(0, vm.getRepeatIndex_2())

        // Confirm clears the spots here and on the rail.
        selectTab(1)
        asked = activity.supportFragmentManager.findFragmentByTag("ModelChangedDialog") as ModelChangedDialog
        asked.requireView().findViewById<Button>(R.id.confirmBtn).performClick()
        waitUntil("spots cleared") { StandInRails.aas02().repeatIndex == -1 }
        assertEquals(-1, vm.getRepeatIndex_2())
        assertTrue(vm.repeatSumTimeList.isEmpty())
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.删除完成)))
        assertEquals(1, activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.nav_tab).selectedTabPosition)
    }

    @Test
    fun runningModeMapperAsksTheRailEachTime() {
        val modes = CopyOnWriteArrayList<Int>()
        Observable.just(0L, 1L).concatMapSingle(RunningModeMapper)
            .subscribe({ modes.add(it) }, { fail(it.message) })
        waitUntil("two answers") { modes.size == 2 }
        assertEquals(listOf(TimeLapseRunningModeEnum.NORMAL_STATUS.value, StandInRails.aas02().runningMode), modes)
        assertTrue(modes.all { TimeLapseRunningModeEnum.contains(it) })
    }
}
