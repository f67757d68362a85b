/*
 * Robolectric tests of the AAS01 SlideRailConnection against the device from StandInRails. Before
 * each test, a BleConnectProbe that maps FilterCondition to SlideRailConnection opens the
 * connection, and the test waits for onValidated. The callback records error codes, the latest
 * Joint1Model and a refresh count, which tests poll with waitFor. Several tests silence the rail
 * and post a hand-made notify frame to the connection's handler after 200 ms, often damaged with
 * RailLink.broken, so a pending request receives exactly that answer.
 */
package com.telvobex.blesliderail.aas01.connection;

import static com.telvobex.blesliderail.common.RailLink.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telvobex.blesliderail.aas01.ISlideRailConnectionCallback;
import com.telvobex.blesliderail.aas01.device.FilterCondition;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;
import com.telvobex.blesliderail.common.INativeNotifyCallback;
import com.telvobex.blesliderail.common.RailLink;
import com.telvobex.bluetooth.ble.connection.BleConnectProbe;
import com.telvobex.stubs.rail.RailFrames;
import com.telvobex.stubs.rail.StandInRails;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** AAS01 link through SlideRailConnection and bleSlideRail, against the stand-in AAS01 rail. */
@RunWith(RobolectricTestRunner.class)
public class SlideRailConnectionTest {
    private SlideRailConnection connection;
    /**
     * Written in the callback and read by the polling test thread, hence an AtomicReference.
     */
    private final AtomicReference<Joint1Model> model = new AtomicReference<>();
    private final AtomicInteger refreshes = new AtomicInteger();
    /**
     * Codes in arrival order; CopyOnWriteArrayList lets contains run while callbacks append.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    /**
     * volatile so the waitFor loop sees the flag set by the callback.
     */
    private volatile boolean validated;

    @Before
    public void connect() {
        // Arguments evaluate left to right, so RailLink.setUp installs the rails before
        // StandInRails.aas01().getDevice() is called; the cast relies on the probe returning the
        // type registered for FilterCondition.
        connection = (SlideRailConnection) new BleConnectProbe()
                .registerConnectionType(FilterCondition.class, SlideRailConnection.class)
                .createConnection(RailLink.setUp(), StandInRails.aas01().getDevice());
        connection.setConnCallback(new ISlideRailConnectionCallback() {
            public void onConnected() {
            }

            public void onDisconnected() {
            }

            public void onDisconnecting() {
            }

            public void onError(int code, String message) {
                errors.add(code);
            }

            public void onJoint1ModelRefreshed(Joint1Model joint1Model) {
                model.set(joint1Model);
                refreshes.incrementAndGet();
            }

            public void onJoint2ModelRefreshed(Joint2Model joint2Model) {
            }

            public void onJoint3ModelRefreshed(Joint3Model joint3Model) {
            }

            public void onReceivedUpgradeRequest(int code) {
            }

            public void onRssiChanged(int rssi) {
            }

            public void onValidated() {
                validated = true;
            }
        });
        // Every test starts from a validated link.
        waitFor(() -> validated);
    }

    @After
    public void tearDown() {
        // Removes the rails that setUp installed, so the next test installs its own.
        StandInRails.uninstall();
    }

    @Test
    public void brokenAnswerFailsItsRequest() {
        // With the rail silent, the injected frame is the only reply the request can get.
        StandInRails.aas01().setSilent(true);
        // Untimed, so only an answer ends it: here a frame whose checksum does not match.
        connection.bufferForwardMovement(31, false);
        // Pack number 31 and CMD_FORWARD_START match the buffered request, so the frame is taken
        // as its answer.
        byte[] status = RailFrames.frame(31, RailFrames.CMD_FORWARD_START, new byte[]{1, 0});
        // Posting to the connection's handler delivers the frame on the link's own thread, 200 ms
        // after the request was buffered; a flipped payload byte is expected to surface as error
        // code 6.
        connection.getHandler().postDelayed(() -> connection.onDataReceived(RailLink.notifyCharacteristic(), RailLink.broken(status, false)), 200);
        waitFor(() -> errors.contains(6));
    }

    @Test
    public void commandThatDoesNotFitTheWriteGoesInTheNext() {
        // Room for one 17-byte command a write: the second waits for the next tick.
        connection.getHandler().post(() -> connection.onMaxPayloadChanged(30));
        // Packs 61 and 62 each await one answer; 17 + 17 = 34 exceeds 30, so the two commands need
        // separate writes and both must still complete.
        TestObserver<Joint1Model> sync = connection.singleSyncAAS01(61).test();
        TestObserver<Float> position = connection.singleAAS01CurrentPosition(62).test();
        waitFor(() -> sync.values().size() == 1 && position.values().size() == 1);
    }

    @Test
    public void uploadCountsItsPacksAndFailsOnABrokenMd5Answer() {
        StandInRails.aas01().setSilent(true);
        int[] packs = new int[1];
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // 448 bytes: two 224-byte data packs, and the md5 pack.
        connection.singleStartUpload(70, new byte[448], packs).subscribe(s -> { }, failed::set);
        // Checked straight after the call, before any result, so the call fills packs[0]
        // synchronously: 448 / 224 = 2 data packs plus the md5 pack gives 3.
        assertEquals(3, packs[0]);
        // An upgrade event for pack 70; the copy flipped inside its payload is expected to end the
        // upload through the error handler.
        byte[] md5Answer = RailFrames.frame(70, RailFrames.CMD_UPGRADE_EVENT, new byte[]{1, 0x0B});
        connection.getHandler().postDelayed(() -> connection.onDataReceived(RailLink.notifyCharacteristic(), RailLink.broken(md5Answer, false)), 200);
        waitFor(() -> failed.get() != null);
    }

    @Test
    public void closeEndsTheLinksThread() {
        // Read before closing, because this looper thread is the one that must end.
        Thread thread = connection.getHandler().getLooper().getThread();
        connection.disconnect();
        connection.close();
        // The thread must have finished within waitFor's 5 s.
        waitFor(() -> !thread.isAlive());
    }

    @Test
    public void codecReportsFrameErrorsAndUnknownPacks() throws Exception {
        // Waits for the first status refresh, so the link has delivered its initial data before
        // the codec is driven directly.
        waitFor(() -> model.get() != null);
        // Nothing else may reach the codec meanwhile.
        StandInRails.aas01().setSilent(true);
        // Gives any frame already in flight 300 ms to be handled.
        Thread.sleep(300);
        // dealReceivedData is private, so reflection calls it with a raw frame and a callback,
        // bypassing onDataReceived.
        Method deal = SlideRailConnection.class.getDeclaredMethod("dealReceivedData", byte[].class, INativeNotifyCallback.class);
        deal.setAccessible(true);
        List<String> seen = new CopyOnWriteArrayList<>();
        INativeNotifyCallback callback = new INativeNotifyCallback() {
            public void onNativeDataRefresh(int packNum, int jointId) {
                seen.add("refresh " + packNum + " " + jointId);
            }

            public void onUpgradeCommand(int packNum, byte code, int jointId) {
                seen.add("upgrade " + packNum + " " + code);
            }

            public void onResolvingDataError(int packNum, byte code, String text, int position) {
                seen.add("error " + packNum + " " + code);
            }
        };
        // A well-formed upgrade event for pack 4242, sent below in two damaged forms and then
        // whole.
        byte[] ack = RailFrames.frame(4242, RailFrames.CMD_UPGRADE_EVENT, new byte[]{1, 0x07});
        deal.invoke(connection, new byte[]{1, 2, 3, 4, 5}, callback);
        deal.invoke(connection, RailLink.broken(ack, true), callback);
        deal.invoke(connection, RailLink.broken(ack, false), callback);
        deal.invoke(connection, ack, callback);
        // Expected in order: five loose bytes give error 1 under pack number 65535, a flipped tail
        // gives error 2, a flipped payload byte gives error 6, and the intact frame reaches
        // onUpgradeCommand with code 7.
        assertEquals(List.of("error 65535 1", "error 4242 2", "error 4242 6", "upgrade 4242 7"), seen);

        // An ack nobody waits for only refreshes the model.
        int before = refreshes.get();
        // A status payload built field by field; its 0.75 float and its 50 byte are the values the
        // refreshed model must report as position and power percent.
        byte[] status = new RailFrames.Out().u8(1).u8(0).u16(0x0100).u16(2).u16(1).f32(0.75f).f32(0).f32(1)
                .u8(50).u32(0).u32(0).u32(0).u32(0).u32(0).get();
        // Pack 4243 is held by no request.
        connection.getHandler().post(() -> connection.onDataReceived(RailLink.notifyCharacteristic(),
                RailFrames.frame(4243, RailFrames.CMD_STATUS, status)));
        // Waits for a refresh that carries the new percent, not just any later refresh.
        waitFor(() -> refreshes.get() > before && model.get().getPowerPercent() == 50);
        assertEquals(0.75f, model.get().getCurrentPos(), 1e-6);
        // Error 3 must not appear, so an answer nobody waits for is not reported as a failure.
        assertFalse(errors.contains(3));
    }
}
