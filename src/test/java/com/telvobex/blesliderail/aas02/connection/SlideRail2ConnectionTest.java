/*
 * Robolectric tests of the AAS02 SlideRail2Connection, set up the same way as the AAS01 tests.
 * BleConnectProbe maps AAS02FilterCondition to SlideRail2Connection, the connection opens against
 * the StandInRails aas02 device, and each test begins once onValidated has fired. Queries are
 * subscribed on the connection's send scheduler. They are answered either by the rail or, when it
 * is silenced, by frames posted to the connection's handler after 200 ms.
 */
package com.telvobex.blesliderail.aas02.connection;

import static com.telvobex.blesliderail.common.RailLink.waitFor;
import static org.junit.Assert.assertEquals;

import com.telvobex.blesliderail.aas02.AAS02FilterCondition;
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback;
import com.telvobex.blesliderail.aas02.data.DeviceVersionInfo;
import com.telvobex.blesliderail.common.RailLink;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.bluetooth.ble.connection.BleConnectProbe;
import com.telvobex.stubs.rail.RailFrames;
import com.telvobex.stubs.rail.StandInRails;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** AAS02 link through SlideRail2Connection and bleSlideRail2, against the stand-in AAS02 rail. */
@RunWith(RobolectricTestRunner.class)
public class SlideRail2ConnectionTest {
    private SlideRail2Connection connection;
    /**
     * CopyOnWriteArrayList so contains can run in the test while callbacks append.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    /**
     * volatile so the waitFor loop sees the flag set by the callback.
     */
    private volatile boolean validated;

    @Before
    public void connect() {
        connection = (SlideRail2Connection) new BleConnectProbe()
                .registerConnectionType(AAS02FilterCondition.class, SlideRail2Connection.class)
                .createConnection(RailLink.setUp(), StandInRails.aas02().getDevice());
        connection.setConnCallback(new ISlideRailConnection2Callback() {
            @Override
            public void onValidated() {
                validated = true;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                errors.add(errCode);
            }
        });
        waitFor(() -> validated);
    }

    @After
    public void tearDown() {
        StandInRails.uninstall();
    }

    @Test
    public void packThatDoesNotFitTheWriteGoesInTheNext() {
        // Room for one 18-byte pack a write: the second waits for the next tick.
        connection.getHandler().post(() -> connection.onMaxPayloadChanged(30));
        // Version queries for two axes under packs 61 and 62; 18 + 18 = 36 exceeds 30, so the
        // second pack must wait for a later write.
        TestObserver<DeviceVersionInfo> track = connection.rxGetFirmwareVersionCommand(61, JointNumber.TRACK.getValue())
                .subscribeOn(connection.getSendScheduler()).test();
        TestObserver<DeviceVersionInfo> pitch = connection.rxGetFirmwareVersionCommand(62, JointNumber.PITCH.getValue())
                .subscribeOn(connection.getSendScheduler()).test();
        waitFor(() -> track.values().size() == 1 && pitch.values().size() == 1);
    }

    @Test
    public void uploadReportsUploadedOnceAllPacksAreIn() {
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        // 663 bytes: three 221-byte packs.
        connection.singleJoint2StartUpload(70, JointNumber.TRACK.getValue(), new byte[663], new int[1])
                .subscribe(s -> statuses.add(s.getStatus()), e -> { }, () -> done.set(true));
        waitFor(done::get);
        // The exact list also fixes the order and rules out any extra status in between.
        assertEquals(List.of(0, 1, 2, 2, 2, 3), statuses);
    }

    @Test
    public void positionAnswerForAnotherAxisFailsTheQuery() {
        StandInRails.aas02().setSilent(true);
        AtomicBoolean failed = new AtomicBoolean();
        // Pack 43 asks for TRACK's position; the rail is silent, so only the injected frame
        // answers.
        connection.rxGetCurrentPositionCommand(43, JointNumber.TRACK.getValue()).subscribeOn(connection.getSendScheduler())
                .subscribe(p -> { }, e -> failed.set(true));
        // ROW's status (model 1, code 0, 45 status bytes) answering the TRACK query.
        byte[] row = new byte[47];
        // Only the first byte is set; the other 46 stay zero.
        row[0] = 1;
        connection.getHandler().postDelayed(() -> connection.onDataReceived(RailLink.notifyCharacteristic(),
                RailFrames.frame(43, RailFrames.CMD_POSITION, row)), 200);
        // failed is set by the error branch; the query must not deliver a position taken from
        // ROW's data.
        waitFor(failed::get);
    }

    @Test
    public void brokenAnswersFailTheirRequests() {
        StandInRails.aas02().setSilent(true);
        // Untimed checks: only an answer ends them.
        connection.bufferUpgradeCheckCommand(41, JointNumber.TRACK.getValue());
        connection.bufferUpgradeCheckCommand(42, JointNumber.PITCH.getValue());
        // Frames for packs 41 and 42, with first payload bytes 2 and 3; the first is flipped
        // inside its payload, the second in its tail.
        byte[] first = RailFrames.frame(41, RailFrames.CMD_UPGRADE_CHECK, new byte[]{2, 0x0F});
        byte[] second = RailFrames.frame(42, RailFrames.CMD_UPGRADE_CHECK, new byte[]{3, 0x0F});
        connection.getHandler().postDelayed(() -> {
            connection.onDataReceived(RailLink.notifyCharacteristic(), RailLink.broken(first, false));
            connection.onDataReceived(RailLink.notifyCharacteristic(), RailLink.broken(second, true));
        }, 200);
        // Both codes must appear: 6 for the payload flip and 2 for the tail flip, the same codes
        // the AAS01 codec test expects for the same damage.
        waitFor(() -> errors.contains(6) && errors.contains(2));
    }
}
