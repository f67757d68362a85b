/*
 * Runs whole user jobs on the AAS02 screen through the Host harness. Each test starts the app and
 * opens the StandInAas02 rail, then drives the screen with text commands such as tap, pick, press,
 * release, wait and back. Each test checks both the views and the rail's own state, read from
 * StandInRails.aas02(). Replies from the rail come later, so every check of them waits with
 * host.waitFor under a name and a timeout. close marks the disconnect as the user's, disconnects
 * and stops the host.
 */
package com.telvobex.slide_rail.aas02

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum.NORMAL_STATUS
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum.PAUSE_MOVE_STATUS
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum.PREVIEW_PATH_STATUS
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum.START_MOVE_STATUS
import com.telvobex.blesliderail.aas02.data.TimeLapseRunningModeEnum.STOP_MOVE_STATUS
import com.telvobex.slide_rail.LoginActivity
import com.telvobex.slide_rail.R
import com.telvobex.stubs.harness.Host
import com.telvobex.stubs.rail.StandInAas02
import com.telvobex.stubs.rail.StandInRails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The AAS02 screen's jobs, each from the app's start against the stand-in AAS02 rail, as a user
 * taps them.
 */
@RunWith(RobolectricTestRunner::class)
class AAS02JobsTest {
    private val host = Host()
    private lateinit var vm: BaseViewModel
    /**
     * A getter, so each read asks StandInRails.aas02() again rather than keeping one object
     * between tests.
     */
    private val rail get() = StandInRails.aas02()

    /** Starts the app, connects to the stand-in AAS02 and waits for the first sync and check. */
    private fun open() {
        host.start()
        val screen = host.openRail(StandInAas02.NAME) as AAS02Activity
        // The view model comes from the activity's ViewModelProvider, so it is the same instance
        // the screen uses.
        vm = ViewModelProvider(screen)[BaseViewModel::class.java]
        // Sync counts as done once the view model holds a battery level of 78 and the loading text
        // is gone. The header test shows the same 78 as its percent.
        until("synced") { vm.powerPercent.value == 78 && !shown("loding_text") }
    }

    @After
    fun close() {
        // vm is lateinit and is set only after open reaches the provider, so a test that failed
        // before that skips the flag instead of throwing here.
        if (::vm.isInitialized) vm.isUserDisconnect = true
        SlideRailManager.getInstance().disconnect()
        host.stop()
    }

    /**
     * Ten seconds by default. The name is what host.waitFor is given with the condition it polls.
     */
    private fun until(what: String, ms: Long = 10000, ok: () -> Boolean) = host.waitFor(what, ms, ok)

    /**
     * The commands are sent one by one, in order, each as a single command line for the host.
     */
    private fun cmd(vararg lines: String) = lines.forEach { host.command(it) }

    private fun shown(id: String) = host.shown(id)

    private fun text(id: String, n: Int = 0) = host.text(id, n)

    /** The label under an IconView button. */
    private fun label(id: String) = (host.find(id, 0) as ViewGroup).findViewById<TextView>(R.id.name).text.toString()

    private fun hold(id: String, ms: Long) = host.hold(id, ms)

    /** One touch event at the view's centre, with nothing run after it. */
    private fun finger(id: String, action: Int) {
        val v = host.find(id, 0)
        // getLocationInWindow gives window coordinates, and the event is dispatched to the root
        // view, so it is routed through the view tree as a real touch would be.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(now, now, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0)
        v.rootView.dispatchTouchEvent(e)
        // MotionEvent.obtain takes the event from a pool, so it is recycled once dispatched.
        e.recycle()
    }

    @Test
    fun syncOnOpenBringsBackTheRailsSpots() {
        // The firmware check that follows the sync is FirmwareJobsTest's.
        open()
        // Sets Time-lapse spot A at 6 s, then waits for the rail itself to hold it at index 0.
        cmd("tap Time-lapse", "tap aView", "pick secNumberPicker 6", "tap confirmBtn")
        until("spot A on the rail") { rail.lapseIndex == 0 }

        cmd("back")
        // Back returns to LoginActivity and unlinks the rail, so reopening has to run a full sync,
        // which shows the syncing text.
        until("left") { host.top() is LoginActivity && !rail.isLinked }
        host.openRail(StandInAas02.NAME)
        assertEquals("数据同步中", text("loding_text"))
        // The wait also needs aView selected, which the test takes as the sign that the reopened
        // screen got spot A from the rail.
        until("synced") { !shown("loding_text") && host.find("aView", 0).isSelected }
        // The rail's spot is back on the tab left last, its time in seconds.
        assertEquals(listOf("A", "00:00:06", "3"), listOf(text("positionTv", 1), text("timeTv", 1), text("photoNumberTv", 1)))
    }

    @Test
    fun statusHeaderShowsBatteryAndSignal() {
        open()
        assertEquals("78%", text("power_percentage_tv"))
        // battery_icon is a ProgressBar whose progress equals the percent shown in the header.
        assertEquals(78, (host.find("battery_icon", 0) as ProgressBar).progress)
        // -61 dBm: two bars of three.
        until("signal bars") { !shown("rssi_3") }
        assertTrue(shown("rssi_1") && shown("rssi_2"))
    }

    @Test
    fun leavingATabWithSpotsAsksAndClears() {
        open()
        cmd("tap Track shooting")
        assertTrue(shown("trackTimeProgressBar"))
        cmd("tap aView", "pick secNumberPicker 3", "tap confirmBtn")
        // Both the rail's index and the view model's must reach 0 before the tab change, so the
        // screen has heard back from the rail first.
        until("spot A set") { rail.repeatIndex == 0 && vm.getRepeatIndex_2() == 0 }

        // Cancel keeps the spot and goes back to the tab left.
        cmd("tap Host")
        // shown accepts visible text as well as ids, and here it finds the message of the dialog
        // that appears when leaving a tab with spots.
        assertTrue(shown("已进入新的模式界面"))
        cmd("tap cancelBtn")
        assertTrue(host.find("Track shooting", 0).isSelected)
        assertTrue(host.find("aView", 0).isSelected)

        // Confirm clears the spots here and on the rail.
        cmd("tap Host", "tap confirmBtn")
        // -1 is the rail's index when no spots remain.
        until("spots cleared") { rail.repeatIndex == -1 }
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast())
        assertTrue(host.find("Host", 0).isSelected)
        assertTrue(vm.repeatSumTimeList.isEmpty())
        // A tab without data is left without asking.
        cmd("tap Time-lapse")
        // The interval layout is visible and no confirmBtn is shown, so the Time-lapse tab opened
        // at once with no dialog.
        assertTrue(shown("exposureIntervalLayout") && !shown("confirmBtn"))
    }

    @Test
    fun manualMoveDrivesTheAxesAndTogglesLoopAndStepMotor() {
        open()
        cmd("tap Host")
        // The tests use axis 2 for the track, 1 for the row, 5 for focus and 3 for pitch.
        val track = rail.getPosition(2)
        cmd("press trackForwardBtn")
        // While forward is held, the opposite button is disabled, and releasing it must enable it
        // again.
        assertFalse(host.find("trackBackBtn", 0).isEnabled)
        host.waitMs(1000)
        cmd("release trackForwardBtn")
        // +500 position units after about one second's hold is a lower bound, loose enough for
        // timing jitter.
        until("track moved") { rail.getPosition(2) > track + 500 }
        assertTrue(host.find("trackBackBtn", 0).isEnabled)

        // The joystick held to the right drives the row axis, the top-left corner the focus.
        val row = rail.getPosition(1)
        val focus = rail.getPosition(5)
        // The offsets are taken from the pad's centre, so width / 3 with 0 presses to the right,
        // inside the pad.
        cmd("press centerDpad ${host.find("centerDpad", 0).width / 3} 0")
        host.waitMs(800)
        cmd("release centerDpad")
        hold("leftTopBtn", 800)
        // The row and focus moves are checked together after both holds, each with its own lower
        // bound.
        until("row and focus moved") { rail.getPosition(1) > row + 300 && rail.getPosition(5) > focus + 50 }
        // The top-right corner (Tilt +) drives the pitch.
        val pitch = rail.getPosition(3)
        hold("rightTopBtn", 800)
        until("pitch moved") { rail.getPosition(3) > pitch + 100 }

        cmd("tap loopOpBtn")
        // The rail's loop flag and the button's label must both change.
        until("loop on") { rail.isLoop && label("loopOpBtn") == "循环" }
        cmd("tap motorOpBtn")
        // Turning the step motor off also disables the track buttons, and a second tap restores
        // both the motor and the buttons.
        until("step motor off") { !rail.isStepMotor && !host.find("trackForwardBtn", 0).isEnabled }
        cmd("tap motorOpBtn")
        until("step motor on") { rail.isStepMotor && host.find("trackForwardBtn", 0).isEnabled }
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    fun joystickFollowsTheFingerAndSpringsBackOnAnXxhdpiPhone() {
        open()
        cmd("tap Host")
        val pad = host.find("centerDpad", 0) as ViewGroup
        // The pad's fifth child is the stick, and its translation is what follows the finger.
        val stick = pad.getChildAt(4)
        val w = pad.width
        val row = rail.getPosition(1)
        cmd("press centerDpad ${w / 3} 0")
        host.waitMs(800)
        cmd("release centerDpad")
        until("row moved") { rail.getPosition(1) > row + 300 }
        // Half a second after release, so the stick is at rest before the next press.
        host.waitMs(500)

        // The stick follows the finger, and let go and taken again at once it stays under it.
        cmd("press centerDpad ${w / 10} 0")
        // w / 10 is inside the pad, so the stick's translationX equals the offset within half a
        // pixel.
        assertEquals(w / 10f, stick.translationX, 0.5f)
        finger("centerDpad", MotionEvent.ACTION_UP)
        // An up and then a down at once, with nothing run between them. Even 400 ms later the
        // stick is still expected at w / 10.
        finger("centerDpad", MotionEvent.ACTION_DOWN)
        host.waitMs(400)
        assertEquals(w / 10f, stick.translationX, 0.5f)
        cmd("release centerDpad")

        // Let go straight above its rest, it comes back.
        cmd("press centerDpad 0 ${-w / 10}")
        cmd("release centerDpad")
        host.waitMs(500)
        assertEquals(listOf(0f, 0f), listOf(stick.translationX, stick.translationY))
    }

    @Test
    fun cornerButtonsStopWhenTheirTouchIsCancelled() {
        open()
        cmd("tap Host")
        // Focus on the left corners, pitch on the right: a cancelled touch stops like a lift and
        // frees the other corner of the side.
        for ((top, bottom, axis) in listOf(Triple("leftTopBtn", "leftBottomBtn", 5), Triple("rightTopBtn", "rightBottomBtn", 3))) {
            cmd("press $top")
            host.waitMs(500)
            // A cancel is sent instead of a lift. The position read 300 ms later must not have
            // changed 700 ms after that, and the assert message names the corner.
            finger(top, MotionEvent.ACTION_CANCEL)
            host.waitMs(300)
            val stopped = rail.getPosition(axis)
            host.waitMs(700)
            assertEquals(top, stopped, rail.getPosition(axis))
            hold(bottom, 800)
            // The bottom corner of the same side must then move the axis back down by more than
            // 50.
            until("$bottom moved") { rail.getPosition(axis) < stopped - 50 }
        }
    }

    @Test
    fun hostRunsBetweenAAndBPausesAndDeletes() {
        open()
        cmd("tap Host", "tap aView")
        // bView appears only once A is set, and the test waits for that.
        until("A set") { shown("bView") }
        hold("trackForwardBtn", 3000)
        cmd("tap bView")
        // startOpBtn stops being selected once B is set, and the test takes this as the sign that
        // a run can start.
        until("B set") { !host.find("startOpBtn", 0).isSelected }

        cmd("tap startOpBtn")
        until("run under way") { rail.isHostRunning && label("startOpBtn") == "暂停" }
        // During a run, both setting A and the manual track buttons are disabled.
        assertFalse(host.find("aView", 0).isEnabled || host.find("trackForwardBtn", 0).isEnabled)

        cmd("tap startOpBtn")
        // The pausing text is read at once, before the rail answers.
        assertEquals("暂停中...", text("loding_text"))
        until("paused") { !rail.isHostRunning && label("startOpBtn") == "开始" && host.find("aView", 0).isEnabled }

        cmd("tap deleteSpotBtn")
        until("A and B deleted") { !shown("bView") && !host.find("aView", 0).isSelected }
    }

    @Test
    fun trackShootingSpotsStartCountDownAndStop() {
        open()
        cmd("tap Track shooting", "tap aView")
        assertEquals("关键帧A设置", text("frameTitle"))
        cmd("pick secNumberPicker 2", "tap confirmBtn")
        // remainTime is the sum of the spot times: 2 s after A, then 2 + 5 = 7 s after B.
        until("spot A") { rail.repeatIndex == 0 && text("remainTime") == "00:00:02" }
        hold("trackForwardBtn", 1500)
        cmd("tap bView", "pick secNumberPicker 5", "tap confirmBtn")
        until("spot B") { rail.repeatIndex == 1 && text("remainTime") == "00:00:07" && shown("cView") }

        // Before a start, delete steps back one spot.
        cmd("tap deleteSpotBtn")
        // Deleting before a start takes back only B: cView hides and the time falls from 7 s back
        // to 2 s.
        until("B taken back") { !shown("cView") && text("remainTime") == "00:00:02" }
        cmd("tap bView", "pick secNumberPicker 5", "tap confirmBtn")
        until("spot B again") { text("remainTime") == "00:00:07" }

        cmd("tap startOpBtn")
        // Start first opens a dialog naming the segment, and the run begins only after confirm.
        assertEquals("A————B", text("spotTV"))
        cmd("tap confirmBtn")
        until("running") { rail.isRepeatRunning && label("startOpBtn") == "停止" }
        until("counting down") {
            // The times are fixed-width HH:MM:SS strings, so comparing them as text orders them as
            // times.
            text("remainTime") < "00:00:06" && (host.find("trackTimeProgressBar", 0) as ProgressBar).progress > 0
        }
        cmd("tap startOpBtn")
        until("stopped") { !rail.isRepeatRunning && label("startOpBtn") == "开始" }

        // After a reopen the synced B is the spot before C.
        cmd("back")
        until("left") { host.top() is LoginActivity && !rail.isLinked }
        host.openRail(StandInAas02.NAME)
        // After the reopen, A and B come back from the rail with their 7 s, and cView is shown for
        // the next spot.
        until("A and B back") { !shown("loding_text") && shown("cView") && text("remainTime") == "00:00:07" }
        hold("trackForwardBtn", 1000)
        cmd("tap cView", "pick secNumberPicker 2", "tap confirmBtn")
        // C adds 2 s: 2 + 5 + 2 = 9.
        until("spot C") { rail.repeatIndex == 2 && text("remainTime") == "00:00:09" }
    }

    @Test
    fun timeLapseSettingsPreviewStartPauseStop() {
        open()
        cmd("tap Time-lapse")
        // The wall-clock time the tab opened, used later to wait out the tab's 5 s mode query.
        val opened = System.currentTimeMillis()
        cmd("tap exposureIntervalLayout", "pick secNumberPicker 3", "tap confirmBtn")
        until("interval on the rail") { text("exposureIntervalValue") == "3" }
        cmd("tap exposureTimeLayout", "pick secNumberPicker 42", "tap confirmBtn")
        // Picker position 42 is expected to give 2.0 s, so the exposure picker's positions are not
        // whole seconds.
        until("exposure on the rail") { vm.exposureTime.value == 2f && text("exposureTimeValue") == "2.0" }

        cmd("tap aView", "pick secNumberPicker 6", "tap confirmBtn")
        until("spot A") { rail.lapseIndex == 0 }
        hold("trackForwardBtn", 2000)
        cmd("tap bView", "pick secNumberPicker 12", "tap confirmBtn")
        until("spot B") { rail.lapseIndex == 1 && shown("cView") }
        // The info list: A stays 6 s (2 photos at 3 s), A-B runs 12 s (4 photos).
        assertEquals(listOf("A", "00:00:06", "2", "A-B", "00:00:12", "4"),
            (1..2).flatMap { listOf(text("positionTv", it), text("timeTv", it), text("photoNumberTv", it)) })
        // The total is the two rows added up: 6 + 12 = 18 s.
        assertEquals("总时长:00:00:18", text("sumTimeTv"))

        // The tab asks the rail's mode once, 5 s after it opens; the preview comes after that.
        host.waitMs(maxOf(0, opened + 5500 - System.currentTimeMillis()))
        cmd("tap previewBtn")
        // startOpBtn is selected while the preview runs.
        until("preview") { rail.runningMode == PREVIEW_PATH_STATUS.value && host.find("startOpBtn", 0).isSelected }
        // Start is held off while the preview runs.
        cmd("tap startOpBtn")
        // No segment dialog appears during the preview, so the tap was ignored.
        assertFalse(shown("spotTV"))
        until("preview over") {
            // Both the rail and the view model have to be back in normal mode before a start is
            // tried.
            rail.runningMode == NORMAL_STATUS.value && vm.timeLapseRunningMode.value == NORMAL_STATUS.value
        }

        cmd("tap startOpBtn")
        assertEquals("A————B", text("spotTV"))
        cmd("tap confirmBtn")
        until("started") { rail.runningMode == START_MOVE_STATUS.value && label("startOpBtn") == "暂停" }
        // Once the run starts, the interval setting is locked until the stop.
        until("settings locked") { !host.find("exposureIntervalLayout", 0).isEnabled }
        until("counting down") { text("remainTime") != "00:00:18" }
        // The segments hold 2 + 4 = 6 photos, so one photo taken leaves 5.
        until("a photo less") { vm.photoAmount.value == 1 && text("remainNum") == "5" }
        cmd("tap startOpBtn")
        until("paused") { rail.runningMode == PAUSE_MOVE_STATUS.value && label("startOpBtn") == "开始" }
        // Resuming asks for confirm again, like the first start.
        cmd("tap startOpBtn", "tap confirmBtn")
        until("resumed") { rail.runningMode == START_MOVE_STATUS.value && label("startOpBtn") == "暂停" }
        cmd("tap stopOpBtn")
        assertEquals("停止中...", text("loding_text"))
        // After the stop the rail is in stop mode and the settings are enabled again.
        until("stopped") { rail.runningMode == STOP_MOVE_STATUS.value && host.find("exposureIntervalLayout", 0).isEnabled }
    }

    @Test
    fun moreMenuShowsTheAppVersionAndSharesTheLog() {
        open()
        cmd("tap pop_menu")
        // The menu lists three entries in this order.
        assertEquals(listOf("日志", "固件升级", "APP版本"), (0..2).map { text("poppup_funcation_name", it) })
        // A list row's click comes a moment after the finger lifts.
        cmd("tap APP版本", "wait 300")
        assertEquals("版本号:1.0", text("banben"))
        cmd("back")
        // The first tap asks for storage, the second shares the last log file.
        cmd("tap pop_menu", "tap 日志", "wait 300", "tap pop_menu", "tap 日志", "wait 300")
        // host.screen() returns a text record of what happened outside the app, and it also serves
        // as the message of both assertions.
        val outside = host.screen()
        assertTrue(outside, outside.contains("permissions allowed: android.permission.WRITE_EXTERNAL_STORAGE"))
        assertTrue(outside, outside.contains("android.intent.action.CHOOSER"))
    }

    @Test
    fun lostLinkOffersReconnectAndBackDisconnects() {
        open()
        // Taking the rail out of range drops the link from the rail's side, and the screen offers
        // a reconnect.
        rail.setOutOfRange(true)
        until("reconnect dialog") { shown("reConnected_btn") }
        assertFalse(rail.isLinked)
        rail.setOutOfRange(false)
        cmd("tap reConnected_btn")
        // Reconnecting runs the sync again, so the syncing text shows before the dialog goes.
        until("syncing again") { shown("loding_text") && text("loding_text") == "数据同步中" }
        until("reconnected and synced") { !shown("reConnected_btn") && rail.isLinked && !shown("loding_text") }
        cmd("back")
        until("disconnected, login shown") { host.top() is LoginActivity && !rail.isLinked }
        // After back, the login screen shows its connect button again.
        assertTrue(shown("but_connection"))
    }
}
