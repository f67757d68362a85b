/*
 * Checks rules of AAS02Activity by reaching into its fragments, dialogs and BaseViewModel directly
 * rather than through text commands. Before each test the host starts, the StandInAas02 rail
 * opens, and the test waits until the view model has battery 78 and the step motor on. Helpers
 * find a fragment by type, read the Snackbar message, set a NumberPicker through its private
 * setter, and send centred touches. A refusal shows up as a Snackbar text from a string resource.
 * An accepted value shows up as what the rail reports back into the view model.
 */
package com.telvobex.slide_rail.aas02

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum
import com.telvobex.slide_rail.R
import com.telvobex.slide_rail.aas02.ui.dialog.ExposureBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.IntervalBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.ModelChangedDialog
import com.telvobex.slide_rail.aas02.ui.dialog.SimpleDialog
import com.telvobex.slide_rail.aas02.ui.dialog.StartTipsDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TimeLapseBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.TrackShootingBottomSheetDialog
import com.telvobex.slide_rail.aas02.ui.dialog.UpgradeDialog
import com.telvobex.slide_rail.aas02.ui.fragment.HostFragment
import com.telvobex.slide_rail.aas02.ui.fragment.RunningModeMapper
import com.telvobex.slide_rail.aas02.ui.fragment.TimeLapseFragment
import com.telvobex.slide_rail.aas02.ui.fragment.TrackShootingFragment
import com.telvobex.stubs.harness.Host
import com.telvobex.stubs.rail.StandInAas02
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
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Rules of the AAS02 screen against the stand-in AAS02 rail, opened from the app's start: interval
 * and exposure limits, keyframe time limits and onInvalid, the running-mode query (clearing on tab
 * change is AAS02JobsTest's leavingATabWithSpotsAsksAndClears).
 */
@RunWith(RobolectricTestRunner::class)
class AAS02ScreenRulesTest {
    private val host = Host()
    private lateinit var activity: AAS02Activity
    private lateinit var vm: BaseViewModel

    private fun waitUntil(what: String, ms: Long = 8000, ok: () -> Boolean) = host.waitFor(what, ms, ok)

    private fun pass(ms: Long) = host.waitMs(ms)

    @Before
    fun open() {
        host.start()
        activity = host.openRail(StandInAas02.NAME) as AAS02Activity
        vm = ViewModelProvider(activity)[BaseViewModel::class.java]
        // The step-motor flag is part of the wait, so the first status report has arrived as well
        // as the sync.
        waitUntil("first sync and status") { vm.powerPercent.value == 78 && vm.isStepMotor.value == true }
    }

    @After
    fun close() {
        // vm is always set here because open runs before every test.
        vm.isUserDisconnect = true
        SlideRailManager.getInstance().disconnect()
        host.stop()
    }

    private fun selectTab(i: Int) {
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.nav_tab).getTabAt(i)!!.select()
        // The wait lets the selected tab's fragment be created before a test looks it up.
        pass(500)
    }

    /**
     * first() throws when no fragment of that type has been added yet, which is why each test
     * selects the tab first.
     */
    private inline fun <reified T> fragment(): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Walks the whole window depth-first and returns null when no Snackbar is shown. If several
     * are shown, the last one visited wins.
     */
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
        // setValueInternal with notify true runs the change listener, which NumberPicker.setValue
        // does not. It is private, so it is reached by reflection.
        val m = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        m.isAccessible = true
        m.invoke(p, value, true)
    }

    private fun touch(v: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // The coordinates are in the view's own space because the event goes straight to the view,
        // not through the root.
        val e = MotionEvent.obtain(now, now, action, v.width / 2f, v.height / 2f, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    @Test
    fun intervalAndExposureLimits() {
        selectTab(2)
        val f = fragment<TimeLapseFragment>()
        val photoTimes = ArrayList<Int>()
        // Records every interval the view model receives, so the test can later show that 1 s
        // never reached it.
        vm.photoTime.observeForever { photoTimes.add(it) }
        assertEquals(1f, vm.exposureTime.value)

        // Interval 1 s with exposure 1 s: refused, the least allowed is 2 s.
        f.mBinding.exposureIntervalLayout.performClick()
        val interval = ShadowDialog.getLatestDialog() as IntervalBottomSheetDialog
        interval.show(1)
        interval.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        // With a 1 s exposure the least interval is 2 s, the exposure plus one second, and the
        // message is formatted with that 2.
        waitUntil("interval refused") { snackbar() == activity.getString(R.string.当前轨道可支持的拍照间隔最小值为, 2) }
        // 5 s goes to the rail, which reports it back.
        f.mBinding.exposureIntervalLayout.performClick()
        // The dialog found after the first click is the one given 5 for the second try.
        interval.show(5)
        interval.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("interval 5 s on the rail") { vm.photoTime.value == 5 }
        // The refused 1 s never reached the view model, not even for a moment.
        assertFalse(photoTimes.contains(1))

        // Exposure must stay below the interval: 5.0 s is refused, 4.0 s is taken.
        f.mBinding.exposureTimeLayout.performClick()
        val exposure = ShadowDialog.getLatestDialog() as ExposureBottomSheetDialog
        exposure.show("5.0")
        exposure.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("exposure refused") { snackbar() == activity.getString(R.string.曝光时间必须小于拍照间隔) }
        // After the refusal the exposure stays at its first value of 1 s.
        assertEquals(1f, vm.exposureTime.value)
        exposure.show("4.0")
        exposure.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("exposure 4 s on the rail") { vm.exposureTime.value == 4f }
        assertEquals("4.0", f.mBinding.exposureTimeValue.text.toString())

        // With 4 s exposure an interval of 4 s is refused; the least is 5 s.
        f.mBinding.exposureIntervalLayout.performClick()
        interval.show(4)
        interval.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        // With a 4 s exposure the least interval becomes 4 + 1 = 5 s, and the interval stays at 5.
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
        // The sum list holds one entry per spot, here A's 2 s.
        waitUntil("spot A set") { vm.getRepeatIndex_2() == 0 && vm.keyframesModelList[0] != null }
        assertEquals(listOf(2), vm.repeatSumTimeList)

        // The track moves for 3 s, so spot B is some seconds away from A.
        val forward = f.mBinding.root.findViewById<View>(R.id.trackForwardBtn)
        touch(forward, MotionEvent.ACTION_DOWN)
        pass(3000)
        touch(forward, MotionEvent.ACTION_UP)
        // The short wait lets the release reach the rail before B is set.
        pass(300)

        // Spot B with a run of 1 s: onInvalid, the dialog names the run times that fit.
        f.mBinding.bView.performClick()
        val b = ShadowDialog.getLatestDialog() as TrackShootingBottomSheetDialog
        pick(b.findViewById(R.id.secNumberPicker)!!, 1)
        b.findViewById<Button>(R.id.confirmBtn)!!.performClick()
        waitUntil("onInvalid dialog") {
            // Waits for the dialog's view, not just the fragment, because the range text is read
            // from that view.
            activity.supportFragmentManager.findFragmentByTag("SimpleDialog")?.view != null
        }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleDialog") as SimpleDialog
        val range = dialog.requireView().findViewById<TextView>(R.id.timeRangeTv).text.toString()
        // "min~max": max is the 10:59 the sheet allows, min is more than the 1 s asked for.
        val m = Regex(".*00:(\\d\\d):(\\d\\d)~00:10:59").matchEntire(range)!!
        assertTrue(range, m.groupValues[1].toInt() * 60 + m.groupValues[2].toInt() > 1)
        // The refused B is stored in neither the view model nor the rail, so both indexes stay at
        // A's 0.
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
    fun aRestoredScreenGetsItsTabsBackAndClosesItsDialogs() {
        // Each tab made once and a dialog of each kind open when the system saves the screen.
        (0..2).forEach { selectTab(it) }
        val fm = activity.supportFragmentManager
        // Three dialogs with empty anonymous listeners are shown, so the saved state holds them.
        ModelChangedDialog(object : ModelChangedDialog.ModelChangedDialogListener { override fun onConfirm() {}; override fun onCancel() {} }).show(fm, "m")
        UpgradeDialog("m", false, object : UpgradeDialog.UpgradeDialogClickListener { override fun onConfirm() {}; override fun onCancel() {} }).show(fm, "u")
        StartTipsDialog("B", object : StartTipsDialog.TipsDialogClickListener { override fun onConfirm() {} }).show(fm, "s")
        pass(300)
        val state = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state)
        // A second activity is built from the same intent and restored from the saved bundle.
        val again = Robolectric.buildActivity(AAS02Activity::class.java, activity.intent).setup(state)
        try {
            pass(300)
            // The tabs come back on the new screen's view model; the dialogs, whose listeners are gone, close.
            val restored = again.get().supportFragmentManager.fragments
            assertEquals(3, restored.count { it is TrackShootingFragment || it is HostFragment || it is TimeLapseFragment })
            // The restored TimeLapseFragment must use the new activity's view model, the same
            // instance, not one from the old screen.
            assertTrue(restored.filterIsInstance<TimeLapseFragment>().single().viewModel === ViewModelProvider(again.get())[BaseViewModel::class.java])
            assertTrue(restored.none { it is DialogFragment })
        } finally {
            // The restored activity is torn down even when an assertion fails. The first activity
            // is closed by close.
            again.pause().stop().destroy()
        }
    }

    @Test
    fun runningModeMapperAsksTheRailEachTime() {
        val modes = CopyOnWriteArrayList<Int>()
        // RunningModeMapper turns each item into a Single, and concatMapSingle asks for the second
        // answer only after the first has arrived.
        Observable.just(0L, 1L).concatMapSingle(RunningModeMapper)
            .subscribe({ modes.add(it) }, { fail(it.message) })
        waitUntil("two answers") { modes.size == 2 }
        // The first answer must be NORMAL_STATUS and the second the rail's current runningMode.
        assertEquals(listOf(TimeLapseRunningModeEnum.NORMAL_STATUS.value, StandInRails.aas02().runningMode), modes)
        // Every answer has to be a known TimeLapseRunningModeEnum value.
        assertTrue(modes.all { TimeLapseRunningModeEnum.contains(it) })
    }
}
