package com.telvobex.slide_rail.aas01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.slide_rail.LoginActivity;
import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.aas01.ui.CurrentDevice;
import com.telvobex.stubs.firmware.FirmwareServer;
import com.telvobex.stubs.harness.Host;
import com.telvobex.stubs.rail.StandInAas01;
import com.telvobex.stubs.rail.StandInRails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The AAS01 screen's jobs, each from the app's start against the stand-in AAS01 rail, and the
 * reconnect tries rule behind the reconnect dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AAS01JobsTest {
    /**
     * Made anew in open for each test.
     */
    private Host host;
    /**
     * Fetched in open, after the rail has been opened.
     */
    private StandInAas01 rail;

    @Before
    public void open() throws Exception {
        FirmwareServer.start();
        // A fresh app process starts with no failed reconnects.
        CurrentDevice.resetTryCount();
        host = new Host();
        host.start();
        // Every test relies on openRail landing on the AAS01 screen.
        assertTrue(host.openRail(StandInAas01.NAME) instanceof AAS01Activity);
        rail = StandInRails.aas01();
    }

    @After
    public void close() {
        host.stop();
        // The app's process ends here, and its link with it (the manager outlives the test).
        SlideRailManager.getInstance().releaseConnection();
        FirmwareServer.stop();
    }

    @Test
    public void syncOnOpenFillsBatterySignalAndPosition() throws Exception {
        // Read before the sync ends, while the loading dialog shows the sync text.
        assertEquals("数据同步中", text("loding_text"));
        synced();
        assertEquals("86%", text("battery_tv"));
        // The rail answers the app's signal reads only.
        waitFor("signal read", () -> R.mipmap.sign3 == shadowOf(((ImageView) host.find("blueTooth_ssid_icon", 0)).getDrawable()).getCreatedFromResId());
        assertEquals(0.3f, thumb(), 0.03f);
    }

    @Test
    public void holdArrowsJogTheRail() throws Exception {
        synced();
        // Starting from 0.3: one second right ends near 0.4, then two seconds left ends near 0.2,
        // about 0.1 of the rail per second either way.
        hold("Right_turn_btn", 1000);
        waitFor("jog stopped", () -> !rail.isRunning());
        assertEquals(0.4f, rail.getPosition(), 0.03f);
        // The bar follows the rail's reports and may lag, so this is waited for rather than
        // asserted.
        waitFor("thumb at the rail's place", () -> Math.abs(thumb() - rail.getPosition()) < 0.03f);
        hold("Left_turn_btn", 2000);
        waitFor("jog stopped", () -> !rail.isRunning());
        assertEquals(0.2f, rail.getPosition(), 0.03f);
        waitFor("thumb at the rail's place", () -> Math.abs(thumb() - rail.getPosition()) < 0.03f);
    }

    @Test
    public void cancelledTouchOrCalibrationAskedMidHoldEndsTheHold() throws Exception {
        synced();
        for (String id : new String[]{"Right_turn_btn", "Left_turn_btn"}) {
            // press puts the touch down with no lift; only a release or a cancel ends it.
            host.command("press " + id);
            waitFor("jogging", rail::isRunning);
            // A cancel instead of a lift must stop the jog just the same.
            cancelTouch(id);
            waitFor("jog stopped", () -> !rail.isRunning());
        }
        host.command("press takePhoto_btn");
        cancelTouch("takePhoto_btn");
        // After the cancelled press, the shutter's tint is back to white.
        assertEquals(Color.WHITE, ((ImageButton) host.find("takePhoto_btn", 0)).getImageTintList().getDefaultColor());

        // The rail asks for calibration while the arrow is held: the lift still ends the hold.
        host.command("press Right_turn_btn");
        waitFor("jogging", rail::isRunning);
        // Requested on the manager while the right arrow is still down.
        SlideRailManager.getInstance().tryStartCalibrationMode();
        waitFor("calibration asked", () -> shown("confirm_button"));
        host.command("release Right_turn_btn");
        // After the release, the arrow shows its idle icon again.
        assertEquals(R.mipmap.right_arrow_icon, shadowOf(((ImageView) host.find("Right_turn_btn", 0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shutterTriggersTheCamera() throws Exception {
        synced();
        assertFalse(rail.isCameraOn());
        host.tap("takePhoto_btn", 0);
        waitFor("camera triggered", rail::isCameraOn);
    }

    @Test
    public void setASetBAndCancelShowOnTheBar() throws Exception {
        synced();
        // The A/B button steps through A, B and cancel, and its icon shows the next step.
        host.tap("AB_point_btn", 0);
        waitFor("A set", rail::isASet);
        waitFor("A on the bar", () -> labels().contains("A"));
        assertEquals(R.mipmap.b_icon, abIcon());
        // The rail moves right first so that B lies apart from A.
        hold("Right_turn_btn", 1000);
        host.tap("AB_point_btn", 0);
        waitFor("B set", rail::isBSet);
        waitFor("B on the bar", () -> labels().contains("B"));
        assertEquals(R.mipmap.delete_icon, abIcon());
        host.tap("AB_point_btn", 0);
        waitFor("A and B cancelled", () -> !rail.isASet() && !rail.isBSet());
        // No text at all may be drawn on the bar after the cancel.
        waitFor("no labels on the bar", () -> labels().isEmpty());
        assertEquals(R.mipmap.a_icon, abIcon());
    }

    @Test
    public void videoRunWithLoopAndCancel() throws Exception {
        synced();
        // The first tap turns loop on; the second tap at the end turns it off.
        host.tap("cycleMode_btn", 0);
        waitFor("loop on", rail::isLoop);
        host.tap("record_btn", 0);
        waitFor("run under way", rail::isRunning);
        // During the run, the calibration and shutter buttons are disabled.
        waitFor("controls locked", () -> !host.find("calibration_btn", 0).isEnabled()
                && !host.find("takePhoto_btn", 0).isEnabled());
        host.tap("record_btn", 0);
        waitFor("run cancelled", () -> !rail.isRunning());
        // The cancel toast is read as soon as the run stops.
        assertEquals("正在取消AB运动", ShadowToast.getTextOfLatestToast());
        waitFor("controls free", () -> host.find("calibration_btn", 0).isEnabled());
        host.tap("cycleMode_btn", 0);
        waitFor("loop off", () -> !rail.isLoop());
    }

    @Test
    public void tabsSwitchBetweenVideoAndTimeLapse() throws Exception {
        synced();
        // The video tab shows by default.
        assertFalse(shown("timeLapseSet_layout"));
        host.tap("timelapse_sub_layout", 0);
        // 200 ms for the tab to switch.
        host.waitMs(200);
        assertTrue(shown("timeLapseSet_layout"));
        assertFalse(shown("takePhoto_btn"));
        host.tap("video_sub_layout", 0);
        host.waitMs(200);
        assertFalse(shown("timeLapseSet_layout"));
        assertTrue(shown("takePhoto_btn"));
    }

    @Test
    public void pickersSetParametersKeptAcrossRestarts() throws Exception {
        synced();
        host.tap("timelapse_sub_layout", 0);
        host.waitMs(200);
        host.tap("timeLapse_params_edit_tv", 0);
        // Sets the minute picker to 10; tv_select confirms the choice.
        host.command("pick minute_pv 10");
        host.tap("tv_select", 0);
        host.waitMs(200);
        // 10 min at 3 s: 200 photos, 8 s of film at 24 fps.
        assertEquals("00:10:00", text("timeLapse_params_edit_tv", 0));
        // Among the timeLapse_params_edit_tv views, index 4 holds the photo count and index 5 the
        // film length.
        assertEquals("200", text("timeLapse_params_edit_tv", 4));
        assertEquals("00:00:08", text("timeLapse_params_edit_tv", 5));

        // Leaving and reopening the screen checks that the chosen duration is kept.
        host.back();
        host.waitMs(500);
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(host.openRail(StandInAas01.NAME) instanceof AAS01Activity);
        synced();
        host.tap("timelapse_sub_layout", 0);
        host.waitMs(200);
        // Still 10 minutes after the reopen.
        assertEquals("00:10:00", text("timeLapse_params_edit_tv", 0));

        host.tap("timeLapse_params_edit_tv", 0);
        host.command("pick minute_pv 0");
        host.command("pick second_pv 30");
        host.tap("tv_select", 0);
        host.tap("record_btn", 0);
        host.waitMs(300);
        // 30 s at 3 s: 10 photos, no film; nothing starts.
        assertEquals("成片时长必须大于0", ShadowToast.getTextOfLatestToast());
        assertFalse(rail.isTimeLapse());
    }

    @Test
    public void timeLapseStartsCountsDownAndStops() throws Exception {
        synced();
        host.tap("timelapse_sub_layout", 0);
        host.waitMs(200);
        // The default plan before any edit.
        assertEquals("00:03:00", text("remaining_time_value"));
        // 3 min at 3 s: 60 photos planned.
        assertEquals("60", text("remaining_photos_value"));
        host.tap("record_btn", 0);
        waitFor("time-lapse under way", rail::isTimeLapse);
        // String comparison works because the HH:MM:SS format has a fixed width; any time at or
        // below 00:02:58 passes.
        waitFor("remaining time counts down", () -> text("remaining_time_value").compareTo("00:02:58") <= 0);
        waitFor("remaining photos count down", () -> "59".equals(text("remaining_photos_value")));
        // The parameter list is locked while the time-lapse runs.
        assertFalse(host.find("timeLapseSelect_listView", 0).isEnabled());
        host.tap("record_btn", 0);
        host.waitMs(200);
        // Stopping asks for confirmation first.
        assertEquals("此操作将关闭延时拍摄", text("textMsg"));
        host.tap("confirm_button", 0);
        waitFor("time-lapse stopped", () -> !rail.isTimeLapse());
        waitFor("parameters editable again", () -> host.find("timeLapseSelect_listView", 0).isEnabled());
    }

    @Test
    public void calibrateAsksWaitsAndHomesTheRail() throws Exception {
        synced();
        host.tap("calibration_btn", 0);
        host.waitMs(200);
        // Each tap opens the confirm dialog before any calibration starts.
        assertEquals("请先校准", text("textMsg"));
        host.tap("confirm_button", 0);
        waitFor("calibrating", rail::isCalibrating);
        waitFor("waiting dialog", () -> shown("loding_text") && "自动校准中".equals(text("loding_text")));
        waitFor("calibrated", () -> !rail.isCalibrating());
        waitFor("waiting dialog gone", () -> !shown("loding_text"));
        // Calibration homes the rail to exactly 0.
        assertEquals(0f, rail.getPosition(), 0f);
        waitFor("thumb at the start", () -> thumb() < 0.03f);

        // Each tap asks again: after a calibration, and after a cancel.
        waitFor("version check after calibrating", () -> shown("cancel_button"));
        // Dismissing the version check leaves the calibration dialog as the next one shown.
        host.tap("cancel_button", 0);
        host.tap("calibration_btn", 0);
        host.waitMs(200);
        assertEquals("请先校准", text("textMsg"));
        host.tap("cancel_button", 0);
        host.waitMs(200);
        // After the cancel, no dialog remains.
        assertFalse(shown("cancel_button"));
        host.tap("calibration_btn", 0);
        host.waitMs(200);
        assertEquals("请先校准", text("textMsg"));
        host.tap("confirm_button", 0);
        waitFor("calibrating again", rail::isCalibrating);
        waitFor("calibrated again", () -> !rail.isCalibrating());
    }

    @Test
    public void moreMenuSharesTheLogAndShowsTheAppVersion() throws Exception {
        synced();
        host.tap("more_btn", 0);
        host.waitMs(200);
        // The popup's entry at index 2 is the app version.
        assertEquals("APP版本", text("poppup_funcation_name", 2));
        host.tap("poppup_funcation_name", 2);
        host.waitMs(200);
        assertEquals("版本号:1.0", text("banben"));

        host.tap("more_btn", 0);
        host.waitMs(200);
        // The entry at index 0 shares the log.
        host.tap("poppup_funcation_name", 0);
        host.waitMs(200);
        // The first time asks for storage; the second shares the newest log.
        host.tap("more_btn", 0);
        host.waitMs(200);
        host.tap("poppup_funcation_name", 0);
        host.waitMs(200);
        // The permission grant and the share chooser are checked in host.screen()'s dump.
        String outside = host.screen();
        assertTrue(outside, outside.contains("permissions allowed: android.permission.WRITE_EXTERNAL_STORAGE"));
        assertTrue(outside, outside.contains("android.intent.action.CHOOSER"));
        assertTrue(outside, outside.contains(".log"));
    }

    @Test
    public void backDisconnectsAndALostLinkOffersReconnectOrClose() throws Exception {
        synced();
        // Out of range, the link drops and the screen offers to reconnect.
        rail.setOutOfRange(true);
        waitFor("reconnect dialog", () -> shown("reConnected_btn"));
        // Back in range before the tap, so this reconnect succeeds.
        rail.setOutOfRange(false);
        host.tap("reConnected_btn", 0);
        waitFor("reconnected", () -> rail.isLinked() && !shown("reConnected_btn"));
        assertTrue(host.top() instanceof AAS01Activity);

        rail.setOutOfRange(true);
        waitFor("reconnect dialog", () -> shown("reConnected_btn"));
        rail.setOutOfRange(false);
        // return_btn on the same dialog gives up: the screen closes and the link is dropped.
        host.tap("return_btn", 0);
        waitFor("back at the login screen", () -> host.top() instanceof LoginActivity);
        assertFalse(rail.isLinked());

        assertTrue(host.openRail(StandInAas01.NAME) instanceof AAS01Activity);
        synced();
        // Back from a synced screen also disconnects.
        host.back();
        waitFor("back at the login screen", () -> host.top() instanceof LoginActivity);
        waitFor("link down", () -> !rail.isLinked());
    }

    @Test
    public void secondFailedReconnectClosesTheScreenAndASuccessStartsOver() throws Exception {
        synced();
        // The rail is still out of range at the first tap, so that try fails.
        rail.setOutOfRange(true);
        waitFor("reconnect dialog", () -> shown("reConnected_btn"));
        host.tap("reConnected_btn", 0);
        waitFor("first try failed", () -> "第一次重连失败".equals(ShadowToast.getTextOfLatestToast()));
        // One failure only warns, and the dialog stays.
        assertTrue(shown("reConnected_btn"));
        rail.setOutOfRange(false);
        host.tap("reConnected_btn", 0);
        waitFor("reconnected", () -> rail.isLinked() && !shown("reConnected_btn"));

        // The success started the count over: one more failure only warns, the next closes.
        rail.setOutOfRange(true);
        waitFor("reconnect dialog", () -> shown("reConnected_btn"));
        host.tap("reConnected_btn", 0);
        waitFor("first try failed", () -> "第一次重连失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof AAS01Activity);
        // A second failure in a row closes the screen.
        host.tap("reConnected_btn", 0);
        waitFor("second try failed", () -> "第二次重连失败".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("back at the login screen", () -> host.top() instanceof LoginActivity);
    }

    // ---- what the user does and sees ----

    /** Waits for the first sync to end: its waiting dialog goes. */
    private void synced() throws Exception {
        // Waits until the loading view is gone and the battery text is a percentage that does not
        // start with '-'.
        waitFor("sync", () -> !shown("loding_text") && text("battery_tv").endsWith("%") && !text("battery_tv").startsWith("-"));
    }

    private void hold(String id, long ms) throws Exception {
        // Held for ms, then released.
        host.hold(id, ms);
    }

    private void waitFor(String what, BooleanSupplier ok) throws Exception {
        // Each condition gets 8 s.
        host.waitFor(what, 8000, ok);
    }

    private boolean shown(String id) {
        return host.shown(id);
    }

    private String text(String id) {
        return host.text(id, 0);
    }

    private String text(String id, int n) {
        return host.text(id, n);
    }

    /** The system takes a held touch away (a parent or the window claims it). */
    private void cancelTouch(String id) {
        // A cancel event at time 0 and position 0,0; the view is expected to act on the action
        // alone.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        host.find(id, 0).dispatchTouchEvent(e);
        // Returned to the pool that obtain draws from.
        e.recycle();
    }

    private int abIcon() {
        // The resource id the A/B button's current drawable was made from.
        return shadowOf(((ImageView) host.find("AB_point_btn", 0)).getDrawable()).getCreatedFromResId();
    }

    private ShadowLegacyCanvas drawBar() {
        View bar = host.find("slideProgressBar", 0);
        // A bitmap the size of the bar, so the bar must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // The shadow records every path and text drawn, for thumb and labels to read.
        return Shadow.extract(canvas);
    }

    /** Where the bar draws its thumb: the pointer, its last path, starts at the thumb's centre. */
    private float thumb() {
        ShadowLegacyCanvas c = drawBar();
        // The last path painted is taken as the pointer.
        ShadowLegacyPath pointer = Shadow.extract(c.getDrawnPath(c.getPathPaintHistoryCount() - 1));
        View bar = host.find("slideProgressBar", 0);
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // For example, a pointer starting at x 300 on a 1000-pixel track gives 0.3.
        return pointer.getPoints().get(0).getX() / track;
    }

    /** The point labels the bar draws ("A", "B"). */
    private List<String> labels() {
        ShadowLegacyCanvas c = drawBar();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            // Every text drawn on the bar is collected, so any other text would appear in the list
            // too.
            out.add(c.getDrawnTextEvent(i).text);
        }
        return out;
    }
}
