package com.telvobex.slide_rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.telvobex.stubs.firmware.FirmwareServer;
import com.telvobex.stubs.harness.Host;
import com.telvobex.stubs.rail.StandInRails;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The firmware upgrades from the app's start, against the stand-in rails and firmware server: the
 * AAS01's (more menu) and the AAS02's (menu, every axis, and the check after the sync), each ending
 * on the 'latest' dialog once the rail runs the server's version; then the paths they rest on:
 * server unreachable, MD5 of the server's file not matching, the server gone when the AAS01 asks.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {
    private static final int[] AAS02_AXES = {1, 2, 3, 5};

    /**
     * A fresh folder for each test, which JUnit deletes afterwards; serveWithWrongMd5 copies the
     * firmware tree into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Host host = new Host();

    /**
     * The server starts before the app, so every test begins with the default firmware reachable;
     * tests that need it down stop it themselves.
     */
    @Before
    public void start() throws Exception {
        FirmwareServer.start();
        host.start();
    }

    @After
    public void stop() {
        // The app is stopped before the global state below is reset.
        host.stop();
        // Clears the handler that md5NotMatchingEndsAnAas01UpgradeWithoutACrash installs;
        // RxJavaPlugins is global and would otherwise keep collecting into a finished test's list.
        RxJavaPlugins.setErrorHandler(null);
        // Starts the server again with no folder given, so a stopped server or one serving the
        // temporary copy does not carry over to the next test.
        FirmwareServer.start();
    }

    @Test
    public void upgradesTheAas01ToTheServersFirmware() throws Exception {
        openAas01VersionDialog();
        // The dialog names the rail's version, then the server's; startsWith leaves room for any
        // text after those two lines.
        assertTrue(text("textMsg").startsWith("当前固件版本:V1.0\n最新固件版本:V1.2\n"));

        host.tap("confirm_button", 0);
        // upload polls until the rail reports 0x0102, the version the dialog named V1.2, and until
        // the progress dialog is gone; "10/10" is the last count it showed.
        assertEquals("10/10", upload(() -> StandInRails.aas01().getFirmwareVersion() == 0x0102));
        // The rail restarts on its new firmware; the screen links again by itself.
        host.waitMs(3500);
        waitFor("link again", () -> StandInRails.aas01().isLinked());
        // The 等待设备 toast is the sign that the screen saw the reconnect after the upgrade.
        waitFor("the screen hears the reconnect", () -> string(R.string.等待设备).equals(ShadowToast.getTextOfLatestToast()));
        // A later ordinary reconnect is no upgrade's.
        ShadowToast.reset();
        StandInRails.aas01().setOutOfRange(true);
        waitFor("reconnect dialog", () -> shown("reConnected_btn"));
        StandInRails.aas01().setOutOfRange(false);
        host.tap("reConnected_btn", 0);
        waitFor("reconnected", () -> StandInRails.aas01().isLinked() && !shown("reConnected_btn"));
        // A second of quiet gives any late toast time to appear before the assertion.
        host.waitMs(1000);
        assertNotEquals(string(R.string.等待设备), ShadowToast.getTextOfLatestToast());

        firmwareMenu("more_btn");
        waitFor("latest dialog", () -> shown("confirm_button2"));
        // Once the versions match, the single-button dialog (confirm_button2) shows both lines at
        // V1.2, a blank line, then the latest-version string.
        assertEquals("当前固件版本:V1.2\n最新固件版本:V1.2\n\n" + string(R.string.已经是最新版), text("textMsg"));
    }

    @Test
    public void upgradesEveryAas02AxisToTheServersFirmware() throws Exception {
        host.openRail("AAS02-StandIn");
        // The check after the sync offers the axes that are behind the server.
        waitFor("check after the sync", () -> shown("cancel_button"));
        String offer = text("textMsg");
        for (String axis : new String[]{"ROW", "TRACK", "PITCH", "FOCUS"}) {
            // Each axis must show 1.00 against 1.02; the whole offer is the failure message, so a
            // miss prints the dialog.
            assertTrue(offer, offer.contains(axis + " 轴\n当前固件版本:1.00\n最新固件版本:1.02\n"));
        }
        host.tap("cancel_button", 0);

        firmwareMenu("pop_menu");
        waitFor("version dialog", () -> shown("cancel_button"));
        // The menu's dialog must match the sync check's text exactly.
        assertEquals(offer, text("textMsg"));
        host.tap("confirm_button", 0);
        // Done only when every axis in AAS02_AXES reports 0x0102.
        assertEquals("10/10", upload(() -> aas02Runs(0x0102)));
        // ROW goes last: the rail restarts and the screen links again by itself.
        host.waitMs(3500);
        waitFor("link again", () -> StandInRails.aas02().isLinked());
        // Passes while the loading view is hidden, or while it shows any text other than 等待设备中.
        waitFor("waiting dialog gone", () -> !(shown("loding_text") && string(R.string.等待设备中).equals(text("loding_text"))));

        firmwareMenu("pop_menu");
        waitFor("latest dialog", () -> shown("confirm_button"));
        assertEquals(string(R.string.已经是最新版), text("text_title3"));
        assertTrue(text("textMsg").contains("FOCUS 轴\n当前固件版本:1.02\n最新固件版本:1.02\n"));
        // After the upgrade, no axis may still show 1.00.
        assertTrue(!text("textMsg").contains("1.00"));
    }

    @Test
    public void serverUnreachableShowsTheNetworkToastOnBothScreens() throws Exception {
        // Stopped before any rail is opened, so both the AAS01 menu and the AAS02 sync check find
        // no server.
        FirmwareServer.stop();
        host.openRail("Slider-StandIn");
        host.waitMs(2500);
        firmwareMenu("more_btn");
        // The AAS01 screen uses error_network_or_firmware; the AAS02 screen uses 网络异常 for the same
        // failure.
        waitFor("AAS01 toast", () -> string(R.string.error_network_or_firmware).equals(ShadowToast.getTextOfLatestToast()));
        host.back();
        host.waitMs(500);

        // Cleared so the wait below cannot pass on a toast left over from the AAS01.
        ShadowToast.reset();
        host.openRail("AAS02-StandIn");
        // The check after the sync, then the menu's: both end on the toast, no dialog.
        waitFor("AAS02 toast", () -> string(R.string.网络异常).equals(ShadowToast.getTextOfLatestToast()));
        // Cleared again so the menu's own toast is what the wait sees.
        ShadowToast.reset();
        firmwareMenu("pop_menu");
        waitFor("AAS02 menu toast", () -> string(R.string.网络异常).equals(ShadowToast.getTextOfLatestToast()));
        // The failed check leaves no version dialog text on screen.
        assertTrue(!shown("textMsg"));
    }

    @Test
    public void md5OfTheServersFileNotMatchingFailsTheUpgrade() throws Exception {
        // The shipped AAS02 firmware, FOCUS's json naming an MD5 its bin does not have.
        serveWithWrongMd5("aas02", "aas02/hw1/FOCUS/");

        host.openRail("AAS02-StandIn");
        waitFor("check after the sync", () -> shown("cancel_button"));
        host.tap("confirm_button", 0);
        // FOCUS goes first: the app finds its file does not match, sends none and stops there.
        waitFor("upgrade request", () -> "Received upgrade request, versionCode:5".equals(ShadowToast.getTextOfLatestToast()));
        host.waitMs(3000);
        // Three seconds with no progress dialog means no file was sent.
        assertTrue(!shown("progress_number"));
        // Every axis, not only FOCUS, stays at 0x0100, so the mismatch stops the whole run.
        for (int axis : AAS02_AXES) {
            assertEquals(0x0100, StandInRails.aas02().getFirmwareVersion(axis));
        }
    }

    @Test
    public void md5NotMatchingEndsAnAas01UpgradeWithoutACrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go into this list instead of the thread's
        // uncaught-exception handler, so the final assertion can report them.
        RxJavaPlugins.setErrorHandler(crashes::add);
        serveWithWrongMd5("aas01", "aas01/hw2/ROW/");
        openAas01VersionDialog();
        host.tap("confirm_button", 0);
        // The wait ends when the version dialog's title goes away.
        waitFor("upgrade request", () -> !shown("text_title"));
        host.waitMs(3000);
        assertEquals(0x0100, StandInRails.aas01().getFirmwareVersion());
        // Comparing with "[]" prints every collected throwable when the list is not empty.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void serverGoneWhenTheAas01AsksLeavesTheNextUpgradeFree() throws Exception {
        openAas01VersionDialog();
        // Stopped after the dialog is open, so only the confirm tap finds the server gone.
        FirmwareServer.stop();
        host.tap("confirm_button", 0);
        waitFor("network toast", () -> string(R.string.网络异常).equals(ShadowToast.getTextOfLatestToast()));

        // A second attempt must run to completion, showing the failed request left nothing that
        // blocks a new one.
        FirmwareServer.start();
        firmwareMenu("more_btn");
        waitFor("version dialog", () -> shown("confirm_button"));
        host.tap("confirm_button", 0);
        assertEquals("10/10", upload(() -> StandInRails.aas01().getFirmwareVersion() == 0x0102));
        host.waitMs(3500);
        waitFor("link again", () -> StandInRails.aas01().isLinked());
    }

    /** Serves the shipped firmware of ptype, the json under jsonDir naming an MD5 its bin does not have. */
    private void serveWithWrongMd5(String ptype, String jsonDir) throws Exception {
        // The path is relative to the directory the tests run in.
        Path from = new File("stubs/firmware").toPath();
        // Files.walk lists each directory before its contents, so Files.copy creates every folder
        // in tmp before any file is copied into it; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(from.resolve(ptype))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // from.relativize(f) keeps ptype as the first segment, so the copy mirrors the
                // layout under stubs/firmware at the temporary root.
                Files.copy(f, tmp.getRoot().toPath().resolve(from.relativize(f).toString()));
            }
        }
        // jsonDir is relative to the firmware root, for example aas02/hw1/FOCUS/ followed by
        // FirmwareServer.JSON_NAME.
        Path json = tmp.getRoot().toPath().resolve(jsonDir + FirmwareServer.JSON_NAME);
        // replaceFirst inserts the MD5 entry right after the first opening brace, making it the
        // first member of the top-level object; the rest of the json is unchanged.
        Files.write(json, new String(Files.readAllBytes(json), StandardCharsets.UTF_8)
                .replaceFirst("\\{", "{\"MD5\":\"00000000000000000000000000000000\",").getBytes(StandardCharsets.UTF_8));
        // From here the server serves the copy; stop() points it back afterwards.
        FirmwareServer.start(tmp.getRoot());
    }

    /** Opens the AAS01 screen and its firmware version dialog from the more menu. */
    private void openAas01VersionDialog() throws Exception {
        host.openRail("Slider-StandIn");
        // The 2.5 s pause lets the screen's first sync run before the menu is used.
        host.waitMs(2500);
        firmwareMenu("more_btn");
        waitFor("version dialog", () -> shown("confirm_button"));
    }

    /**
     * Opens menuButton's popup and picks its entry at index 1, the firmware item on both screens;
     * each settle lets the popup open or close before the next step.
     */
    private void firmwareMenu(String menuButton) throws Exception {
        host.tap(menuButton, 0);
        host.settle();
        host.tap("poppup_funcation_name", 1);
        host.settle();
    }

    /** Waits until the rail runs the new firmware and the upload dialog is gone; its last count. */
    private String upload(BooleanSupplier taken) throws Exception {
        // Stays empty if the progress view is never seen while polling.
        String progress = "";
        // Loops while the rail is not yet on the new version or the progress dialog is still
        // shown, with a deadline 40 s from the first check.
        for (long end = System.currentTimeMillis() + 40000; !taken.getAsBoolean() || shown("progress_number"); ) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop; the screen dump is attached to the message.
                fail("upload not done within 40 s\n" + host.screen());
            }
            host.waitMs(50);
            // Keeps the last count read while the view was shown, so the value survives the dialog
            // closing.
            progress = shown("progress_number") ? text("progress_number") : progress;
        }
        return progress;
    }

    /**
     * True only when every axis in AAS02_AXES reports version.
     */
    private static boolean aas02Runs(int version) {
        for (int axis : AAS02_AXES) {
            if (StandInRails.aas02().getFirmwareVersion(axis) != version) {
                return false;
            }
        }
        return true;
    }

    private void waitFor(String what, BooleanSupplier ok) throws Exception {
        // Each condition gets 15 s.
        host.waitFor(what, 15000, ok);
    }

    private boolean shown(String id) {
        return host.shown(id);
    }

    private String text(String id) {
        // Text of the first view with this id.
        return host.text(id, 0);
    }

    private static String string(int id) {
        // Resource strings come from the running application, so assertions compare against the
        // text the app shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
