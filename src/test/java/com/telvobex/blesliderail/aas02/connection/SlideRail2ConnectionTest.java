package com.telvobex.blesliderail.aas02.connection;

import static com.telvobex.blesliderail.common.RailLink.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvobex.blesliderail.aas02.AAS02FilterCondition;
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback;
import com.telvobex.blesliderail.aas02.data.DeviceVersionInfo;
import com.telvobex.blesliderail.aas02.data.KeyframesModel;
import com.telvobex.blesliderail.aas02.data.SyncRepeatData;
import com.telvobex.blesliderail.aas02.device.RowModel;
import com.telvobex.blesliderail.aas02.device.TrackModel;
import com.telvobex.blesliderail.common.RailLink;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.bluetooth.ble.connection.BleConnectProbe;
import com.telvobex.stubs.rail.RailFrames;
import com.telvobex.stubs.rail.StandInRails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** AAS02 link through SlideRail2Connection and bleSlideRail2, against the stand-in AAS02 rail. */
@RunWith(RobolectricTestRunner.class)
public class SlideRail2ConnectionTest {
    private SlideRail2Connection connection;
    private final AtomicReference<RowModel> row = new AtomicReference<>();
    private final AtomicReference<TrackModel> track = new AtomicReference<>();
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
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

            @Override
            public void onJointModelRefreshed(JointNumber joint, Object model) {
                if (joint == JointNumber.ROW) {
                    row.set((RowModel) model);
                } else if (joint == JointNumber.TRACK) {
                    track.set((TrackModel) model);
                }
            }
        });
        waitFor(() -> validated);
    }

    @After
    public void tearDown() {
        StandInRails.uninstall();
    }

    @Test
    public void positionVersionAndPushes() {
        int position = RailLink.await(connection.rxGetCurrentPositionCommand(31, JointNumber.TRACK.getValue())
                .subscribeOn(connection.getSendScheduler()));
        assertEquals(StandInRails.aas02().getPosition(JointNumber.TRACK.getValue()), position);

        DeviceVersionInfo version = RailLink.await(connection.rxGetFirmwareVersionCommand(32, JointNumber.TRACK.getValue())
                .subscribeOn(connection.getSendScheduler()));
        assertEquals(0x0100, version.getMajorVersion());
        assertEquals(1, version.getHardwareVersion());

        waitFor(() -> row.get() != null);
        assertEquals(78, row.get().getPowerPercent());
        assertTrue(row.get().isTrackEnable() && row.get().isFocusEnable());
    }

    @Test
    public void keyframesComeBackInTheRepeatSync() {
        assertTrue(RailLink.await(connection.singleAddRepetitiveModePointCommand(33, 0, 0, 0)
                .subscribeOn(connection.getSendScheduler())));
        connection.bufferForwardCommand(34, JointNumber.TRACK.getValue(), true);
        int from = StandInRails.aas02().getPosition(JointNumber.TRACK.getValue());
        waitFor(() -> track.get() != null && track.get().getCurrentPosition() > from + 200);
        connection.bufferForwardCommand(34, JointNumber.TRACK.getValue(), false);
        assertTrue(RailLink.await(connection.singleAddRepetitiveModePointCommand(35, 1, 3000, 2000)
                .subscribeOn(connection.getSendScheduler())));

        SyncRepeatData data = RailLink.await(connection.rxSyncRepeatSettingInfoCommand(36)
                .subscribeOn(connection.getSendScheduler()));
        assertEquals(1, data.getRepeatIndex());
        KeyframesModel first = data.getRepeatKeysInfo().get(0);
        KeyframesModel second = data.getRepeatKeysInfo().get(1);
        assertEquals(from, first.getTrackPosition());
        assertTrue(second.getTrackPosition() > from + 200);
        // Sent in ms, handed on in seconds as the screens read them.
        assertEquals(3, second.getRunningTime());
        assertEquals(2, second.getStayTime());
    }

    @Test
    public void brokenAnswersFailTheirRequests() {
        StandInRails.aas02().setSilent(true);
        // Untimed checks: only an answer ends them.
        connection.bufferUpgradeCheckCommand(41, JointNumber.TRACK.getValue());
        connection.bufferUpgradeCheckCommand(42, JointNumber.PITCH.getValue());
        byte[] first = RailFrames.frame(41, RailFrames.CMD_UPGRADE_CHECK, new byte[]{2, 0x0F});
        byte[] second = RailFrames.frame(42, RailFrames.CMD_UPGRADE_CHECK, new byte[]{3, 0x0F});
        connection.getHandler().postDelayed(() -> {
            connection.onDataReceived(RailLink.notifyCharacteristic(), RailLink.broken(first, false));
            connection.onDataReceived(RailLink.notifyCharacteristic(), RailLink.broken(second, true));
        }, 200);
        waitFor(() -> errors.contains(6) && errors.contains(2));
    }
}
