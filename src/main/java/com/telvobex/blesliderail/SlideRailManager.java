/*
 * Shared manager between the screens and the two rail models over BLE. init wires BleManager and
 * both filters; tryConnection asks the probe for a link, wraps it in a forwarder that relays its
 * events to the registered callback lists only while it is still the current link, and starts a
 * one-second signal poll. Each command method reads the current link field once, draws a pack
 * number from nextPackNum and hands off; uploads instead hold a block of consecutive numbers for
 * as long as they run, and ordinary commands skip over it. AAS02 keyframe adds read every enabled
 * axis' position, check a minimum run time from the cached axis models, then send.
 */
package com.telvobex.blesliderail;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.telvobex.alog.ALog;
import com.telvobex.blesliderail.aas01.ICurrentPositionCallback;
import com.telvobex.blesliderail.aas01.ISlideRailConnectionCallback;
import com.telvobex.blesliderail.aas01.connection.ISyncCallback;
import com.telvobex.blesliderail.aas01.connection.SlideRailConnection;
import com.telvobex.blesliderail.aas01.connection.UploadStatus;
import com.telvobex.blesliderail.aas01.device.FilterCondition;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;
import com.telvobex.blesliderail.aas02.AAS02FilterCondition;
import com.telvobex.blesliderail.aas02.AddKeyframeCallback;
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback;
import com.telvobex.blesliderail.aas02.connection.SlideRail2Connection;
import com.telvobex.blesliderail.aas02.data.DeviceVersionInfo;
import com.telvobex.blesliderail.aas02.data.KeyframesModel;
import com.telvobex.blesliderail.aas02.data.SyncRepeatData;
import com.telvobex.blesliderail.aas02.data.SyncTimelapseData;
import com.telvobex.blesliderail.aas02.device.FocusModel;
import com.telvobex.blesliderail.aas02.device.PitchModel;
import com.telvobex.blesliderail.aas02.device.RowModel;
import com.telvobex.blesliderail.aas02.device.TrackModel;
import com.telvobex.blesliderail.aas02.device.ZoomModel;
import com.telvobex.blesliderail.common.Constant;
import com.telvobex.blesliderail.common.CustomException;
import com.telvobex.blesliderail.common.ISendDataCallback;
import com.telvobex.blesliderail.common.ISlideRailManagerCallback;
import com.telvobex.blesliderail.common.ProductType;
import com.telvobex.blesliderail.common.network.CommonNetwork;
import com.telvobex.blesliderail.common.network.core.bean.JsonBean;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.common.network.core.paramterEnum.PtypeEnum;
import com.telvobex.blesliderail.util.Md5Utils;
import com.telvobex.bluetooth.IBluetoothPermissionCallback;
import com.telvobex.bluetooth.ble.BleManager;
import com.telvobex.bluetooth.ble.IBleManagerCallback;
import com.telvobex.bluetooth.ble.connection.BleConnectProbe;
import com.telvobex.bluetooth.ble.connection.BleConnection;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Entry point to the rails: scans through BleManager with both models' filters, opens the link
 * whose type BleConnectProbe picks (AAS01: SlideRailConnection, AAS02: SlideRail2Connection),
 * hands each screen command to that link with a fresh pack number, and forwards the link's events
 * to the callbacks registered here. The lists outlive a link, so a screen registered once keeps
 * its events across reconnects.
 */
public class SlideRailManager {
    private static final String TAG = "SlideRailManager";

    /**
     * Pack numbers the links reserve: 0xFFFF marks device pushes, 5 carries the fixed loop frame
     * of AAS01, and SlideRail2Connection keys the loop, step motor and running-mode commands by
     * axis number (1 to 6). Numbers are handed out from 7 to 0xFFFE and then wrap.
     */
    static final int FIRST_PACK_NUM = 7;
    /**
     * Inclusive top: with FIRST_PACK_NUM this leaves 0xFFFE - 7 + 1 = 65528 usable numbers, the
     * largest block reservePackBlock accepts.
     */
    static final int LAST_PACK_NUM = 0xFFFE;
    /**
     * An upload is numbered md5 pack first, then one pack per chunk. Until the link says how many
     * packs it made, a block of file length / 16 + 2 is held (a chunk carries at least 16 bytes).
     */
    private static final int MIN_CHUNK_BYTES = 16;

    /**
     * Longest run time (s) each keyframe sheet can give: track shooting 10:59, time-lapse 23:59:59.
     */
    private static final int TRACK_SHOOTING_MAX_RUN_SEC = 10 * 60 + 59;
    /**
     * In seconds: 23 * 3600 + 59 * 60 + 59 = 86399 for time-lapse, against 10 * 60 + 59 = 659 for
     * track shooting.
     */
    private static final int TIME_LAPSE_MAX_RUN_SEC = 23 * 3600 + 59 * 60 + 59;
    /**
     * An axis crosses its whole stroke in no less than this time, which sets the shortest run time
     * between two keyframes.
     */
    static final int FULL_STROKE_MIN_MS = 10000;
    /**
     * Each axis position query in readKeyframe fails after this long, which ends the whole
     * keyframe add with ERR_CODE_REQUEST.
     */
    private static final long POSITION_TIMEOUT_MS = 5000;

    /**
     * Holder idiom: the JVM creates INSTANCE exactly once, on the first getInstance call, with no
     * locking in getInstance.
     */
    private static class SingletonHolder {
        private static final SlideRailManager INSTANCE = new SlideRailManager();
    }

    public static SlideRailManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final BleConnectProbe mProbe;
    /**
     * Application context set by init; also serves as the "initialised" flag that init,
     * openBluetooth and tryConnection check.
     */
    private Context mContext;
    /**
     * Volatile, and read into a local before each use, so a concurrent setManagerCallback(null)
     * cannot null it between the check and the call.
     */
    private volatile ISlideRailManagerCallback mManagerCallback;

    /**
     * At most one of the two links is set, since tryConnection releases both before opening one;
     * getProductType and every command choose their model by which is set. Each method reads the
     * field once into a local, so a release on another thread cannot null it mid-call.
     */
    private volatile SlideRailConnection mConnection;
    private volatile SlideRail2Connection mConnection2;
    /**
     * Copy-on-write lists let forwarders iterate on the link's thread while screens register or
     * unregister, without locking; addIfAbsent keeps one callback from getting each event twice.
     */
    private final CopyOnWriteArrayList<ISlideRailConnectionCallback> mConnCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ISlideRailConnection2Callback> mConn2Callbacks = new CopyOnWriteArrayList<>();
    /**
     * Asks the open link for its signal every second; the answer comes as onRssiChanged.
     */
    private Disposable mRssiReading;

    /**
     * Latest AAS02 models by axis, from the link's refreshes, and hardware versions read per axis.
     */
    private final Map<JointNumber, Object> mModels2 = new ConcurrentHashMap<>();
    /**
     * Keyed by axis number; rxUploadFirmwareFile_AAS02 uses a stored value instead of asking the
     * axis again.
     */
    private final Map<Integer, Integer> mHardwareVersions = new ConcurrentHashMap<>();
    /**
     * Time-lapse keyframes by spot index; a spot chains from the one before it.
     */
    private final KeyframesModel[] mTimeLapseKeyframes = new KeyframesModel[4];

    /**
     * Candidate for the next pack number; changed only inside the synchronized pack methods, under
     * this object's lock.
     */
    private int mNextPackNum = FIRST_PACK_NUM;
    /**
     * Blocks held by running uploads, as {first, count}.
     */
    private final List<int[]> mPackBlocks = new ArrayList<>();

    private SlideRailManager() {
        // FilterCondition is probed first, so a name both filters accept opens an AAS01 link.
        mProbe = new BleConnectProbe()
                .registerConnectionType(FilterCondition.class, SlideRailConnection.class)
                .registerConnectionType(AAS02FilterCondition.class, SlideRail2Connection.class);
    }

    /* ---------------------------------------------------------------------------------------
     * Scan
     * ------------------------------------------------------------------------------------- */

    /**
     * Sets BleManager up with the application context and both models' filters. Only the first
     * call counts; call it before any other member.
     */
    public synchronized void init(Context context) {
        // Later calls return here, so a different context passed afterwards is ignored.
        if (mContext != null) {
            return;
        }
        // The application context, so the singleton never holds on to an Activity.
        mContext = context.getApplicationContext();
        BleManager bleManager = BleManager.getInstance();
        bleManager.init(mContext);
        bleManager.setCallback(mBleCallback);
        bleManager.addDeviceFilterCondition(new FilterCondition());
        bleManager.addDeviceFilterCondition(new AAS02FilterCondition());
        // Takes the adapter now, so its state receiver has it before any broadcast.
        bleManager.openBle();
    }

    /**
     * Receives scan results and refused permissions.
     */
    public void setManagerCallback(ISlideRailManagerCallback callback) {
        // May be set before or after init; while it is null, scan results and permission refusals
        // are dropped.
        mManagerCallback = callback;
    }

    /**
     * Asks for the Bluetooth permissions; call from onCreate. Refusals reach onPermissionDenied.
     */
    public void requestPermission(FragmentActivity activity) {
        BleManager.getInstance().requestBlePermission(activity, new IBluetoothPermissionCallback() {
            @Override
            public void onBluetoothPermissionsDenied(List<String> deniedPermissionArray) {
                // Read once into a local, so the callback cannot become null between the check and
                // the call.
                ISlideRailManagerCallback callback = mManagerCallback;
                if (callback != null) {
                    callback.onPermissionDenied(deniedPermissionArray);
                }
            }

            @Override
            public void onBluetoothAllPermissionsGranted() {
                ALog.i(TAG, "Bluetooth permissions granted.");
            }
        });
    }

    /**
     * False while the adapter is off (or missing): the caller then asks the user to turn it on.
     */
    public boolean openBluetooth() {
        // Also false before init, without touching BleManager.
        return mContext != null && BleManager.getInstance().openBle();
    }

    /**
     * Scans for BuildConfig.SCAN_PERIOD. False when Bluetooth is off, nothing started.
     */
    public boolean scanDevice() {
        if (!openBluetooth()) {
            return false;
        }
        BleManager.getInstance().scanLeDevice();
        return true;
    }

    public void stopScan() {
        BleManager.getInstance().stopScan();
    }

    public boolean isScanning() {
        return BleManager.getInstance().isScanning();
    }

    /**
     * Adapter events are only logged; scan results go to mManagerCallback and are dropped while
     * none is set.
     */
    private final IBleManagerCallback mBleCallback = new IBleManagerCallback() {
        @Override
        public void onFatalError(Exception exception) {
            ALog.e(TAG, "Bluetooth error: " + exception.getMessage());
        }

        @Override
        public void onRequestOpenBluetooth() {
            ALog.w(TAG, "Bluetooth is off.");
        }

        @Override
        public void onBLESetup() {
            ALog.d(TAG, "Bluetooth ready.");
        }

        @Override
        public void onDeviceRefresh(ScanResult result) {
            ISlideRailManagerCallback callback = mManagerCallback;
            if (callback != null) {
                callback.onDeviceFound(result);
            }
        }

        @Override
        public void onDeviceListRefresh(Collection<ScanResult> scanResults) {
            ISlideRailManagerCallback callback = mManagerCallback;
            if (callback != null) {
                callback.onDevicesFound(scanResults);
            }
        }
    };

    /* ---------------------------------------------------------------------------------------
     * Connection
     * ------------------------------------------------------------------------------------- */

    /**
     * Opens a link to the device, of the type its name matches; an earlier link is released first.
     * Events reach the registered callbacks; onValidated means commands can go.
     */
    public void tryConnection(BluetoothDevice device) {
        if (device == null || mContext == null) {
            ALog.e(TAG, "Cannot connect: " + (device == null ? "no device." : "manager not initialised."));
            return;
        }
        if (isScanning()) {
            stopScan();
        }
        // Keeps at most one link: the old link's callback is cleared and its field nulled, so its
        // late events are dropped, and its signal poll is disposed.
        releaseConnection();
        // No registered filter accepting the device yields neither link type and falls to the else
        // branch.
        BleConnection connection = mProbe.createConnection(mContext, device);
        if (connection instanceof SlideRailConnection) {
            SlideRailConnection conn = (SlideRailConnection) connection;
            conn.setConnCallback(new ConnectionForwarder(conn));
            mConnection = conn;
        } else if (connection instanceof SlideRail2Connection) {
            SlideRail2Connection conn = (SlideRail2Connection) connection;
            // Models from a previous AAS02 rail would give the wrong enabled axes and strokes, so
            // they are dropped before the new link can refresh them.
            mModels2.clear();
            // Any event arriving before mConnection2 is assigned on the next line finds its
            // forwarder stale and is dropped.
            conn.setConnCallback(new Connection2Forwarder(conn));
            mConnection2 = conn;
        } else {
            // Nothing is stored and no signal poll starts, so getProductType returns null.
            ALog.e(TAG, "No rail model matches device " + device.getAddress());
            return;
        }
        // The poll's Disposable is kept so releaseConnection can stop it; interval ticks on
        // RxJava's computation scheduler.
        ALog.i(TAG, "Connecting " + connection);
        // The link reads only while it is connected.
        mRssiReading = Observable.interval(1, TimeUnit.SECONDS).subscribe(t -> connection.refreshRemoteRssi());
    }

    /**
     * The model of the current link, or null without one.
     */
    public ProductType getProductType() {
        // AAS01 is checked first, though tryConnection never leaves both set.
        if (mConnection != null) {
            return ProductType.AAS01;
        }
        return mConnection2 != null ? ProductType.AAS02 : null;
    }

    /**
     * Drops whichever link is open; onDisconnected follows.
     */
    public void disconnect() {
        // Both models are tried; the one with no open link is null and skipped.
        disconnect(ProductType.AAS01);
        disconnect(ProductType.AAS02);
    }

    public void disconnect(ProductType productType) {
        // Unlike releaseConnection, the field and forwarder stay, so the link remains current and
        // its onDisconnecting and onDisconnected reach the callbacks.
        BleConnection connection = productType == ProductType.AAS01 ? mConnection : mConnection2;
        if (connection != null) {
            connection.disableHeartbeat();
            connection.disconnect();
        }
    }

    /**
     * Drops and closes every link; its later events reach no one.
     */
    public void releaseConnection() {
        // Disposes the last link's poll; the disposed object stays in the field, and disposing it
        // again does nothing.
        if (mRssiReading != null) {
            mRssiReading.dispose();
        }
        SlideRailConnection conn = mConnection;
        // The field is cleared before the callback is detached, so anything the link emits while
        // closing is already stale to its forwarder.
        mConnection = null;
        if (conn != null) {
            conn.setConnCallback(null);
            conn.disableHeartbeat();
            conn.disconnect();
            conn.close();
        }
        releaseConnection2();
    }

    /**
     * Closes the AAS02 link only.
     */
    public void releaseConnection2() {
        SlideRail2Connection conn = mConnection2;
        mConnection2 = null;
        if (conn != null) {
            conn.setConnCallback(null);
            conn.disableHeartbeat();
            conn.disconnect();
            conn.close();
        }
    }

    /**
     * Nothing is replayed: a callback added after onValidated only sees later events.
     */
    public void registerConnectionCallback(ISlideRailConnectionCallback callback) {
        mConnCallbacks.addIfAbsent(callback);
    }

    public void unregisterConnectionCallback(ISlideRailConnectionCallback callback) {
        mConnCallbacks.remove(callback);
    }

    public void registerConnection2Callback(ISlideRailConnection2Callback callback) {
        mConn2Callbacks.addIfAbsent(callback);
    }

    public void unregisterConnection2Callback(ISlideRailConnection2Callback callback) {
        mConn2Callbacks.remove(callback);
    }

    /**
     * Passes one AAS01 link's events to the registered callbacks while it is the current link.
     */
    private class ConnectionForwarder implements ISlideRailConnectionCallback {
        /**
         * The link this forwarder was made for, compared by identity with the current field.
         */
        private final SlideRailConnection mOwner;

        ConnectionForwarder(SlideRailConnection owner) {
            mOwner = owner;
        }

        /**
         * True once releaseConnection or a newer tryConnection has replaced the field, so a closed
         * link's trailing events never reach the screens.
         */
        private boolean stale() {
            return mConnection != mOwner;
        }

        @Override
        public void onConnected() {
            if (stale()) return;
            // Callbacks run on whatever thread the link delivers on; an exception in one stops the
            // rest for that event.
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onConnected();
        }

        @Override
        public void onDisconnected() {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onDisconnected();
        }

        @Override
        public void onDisconnecting() {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onDisconnecting();
        }

        @Override
        public void onError(int code, String message) {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onError(code, message);
        }

        @Override
        public void onJoint1ModelRefreshed(Joint1Model joint1Model) {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onJoint1ModelRefreshed(joint1Model);
        }

        @Override
        public void onJoint2ModelRefreshed(Joint2Model joint2Model) {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onJoint2ModelRefreshed(joint2Model);
        }

        @Override
        public void onJoint3ModelRefreshed(Joint3Model joint3Model) {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onJoint3ModelRefreshed(joint3Model);
        }

        @Override
        public void onReceivedUpgradeRequest(int code) {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onReceivedUpgradeRequest(code);
        }

        @Override
        public void onRssiChanged(int rssi) {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onRssiChanged(rssi);
        }

        @Override
        public void onValidated() {
            if (stale()) return;
            for (ISlideRailConnectionCallback c : mConnCallbacks) c.onValidated();
        }
    }

    /**
     * Passes one AAS02 link's events on, keeping its latest axis models.
     */
    private class Connection2Forwarder implements ISlideRailConnection2Callback {
        private final SlideRail2Connection mOwner;

        Connection2Forwarder(SlideRail2Connection owner) {
            mOwner = owner;
        }

        private boolean stale() {
            return mConnection2 != mOwner;
        }

        @Override
        public void onRssiChanged(int rssi) {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onRssiChanged(rssi);
        }

        @Override
        public void onConnected() {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onConnected();
        }

        @Override
        public void onDisconnecting() {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onDisconnecting();
        }

        @Override
        public void onValidated() {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onValidated();
        }

        @Override
        public void onDisconnected() {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onDisconnected();
        }

        @Override
        public void onReceivedUpgradeRequest(int receivedMinVersion) {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onReceivedUpgradeRequest(receivedMinVersion);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (stale()) return;
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onError(errCode, errMsg);
        }

        @Override
        public void onJointModelRefreshed(JointNumber joint, Object model) {
            if (stale()) return;
            // A null joint or model is still forwarded but not cached, since ConcurrentHashMap
            // rejects nulls.
            if (joint != null && model != null) {
                mModels2.put(joint, model);
            }
            for (ISlideRailConnection2Callback c : mConn2Callbacks) c.onJointModelRefreshed(joint, model);
        }
    }

    /* ---------------------------------------------------------------------------------------
     * Pack numbers
     * ------------------------------------------------------------------------------------- */

    /**
     * The next free pack number: never 0, 1 to 6, 0xFFFF, nor one inside an upload's block.
     */
    synchronized int nextPackNum() {
        // Example: with block {100, 20} held and mNextPackNum at 99, calls return 99, then step
        // over 100 to 119 one at a time and return 120.
        while (true) {
            int num = mNextPackNum;
            // The counter moves on before the check, so a number inside a block is not tried again
            // at once; after 0xFFFE it wraps to 7.
            mNextPackNum = num >= LAST_PACK_NUM ? FIRST_PACK_NUM : num + 1;
            if (!inBlock(num, 1)) {
                return num;
            }
        }
    }

    /**
     * Holds count consecutive numbers (all from 7 to 0xFFFE, none held) and returns the first.
     */
    synchronized int reservePackBlock(int count) {
        // More than 65528 numbers could never fit between 7 and 0xFFFE.
        if (count <= 0 || count > LAST_PACK_NUM - FIRST_PACK_NUM + 1) {
            throw new IllegalArgumentException("Pack block of " + count);
        }
        int start = mNextPackNum;
        for (int tries = 0; tries <= LAST_PACK_NUM; tries++) {
            // A block never crosses the wrap: one that would pass 0xFFFE starts again at 7, e.g.
            // count 100 at 65500 would end at 65599, so start becomes 7.
            if (start + count - 1 > LAST_PACK_NUM) {
                start = FIRST_PACK_NUM;
            }
            int[] clash = firstClash(start, count);
            if (clash == null) {
                // The counter moves past the new block, so nextPackNum does not start scanning
                // inside it.
                mPackBlocks.add(new int[]{start, count});
                int next = start + count;
                mNextPackNum = next > LAST_PACK_NUM ? FIRST_PACK_NUM : next;
                return start;
            }
            // Jumps just past the clashing block, e.g. a clash with {50, 30} moves start to 80;
            // the try count bounds the search when no gap fits.
            start = clash[0] + clash[1];
        }
        throw new IllegalStateException("No room for a pack block of " + count);
    }

    /**
     * Sets the held block that starts at start to count numbers, once the link has cut the file.
     */
    synchronized void resizePackBlock(int start, int count) {
        for (int[] block : mPackBlocks) {
            if (block[0] == start) {
                // Clamped to at least 1 and to the room left up to 0xFFFE, e.g. start 65500 with
                // count 100 becomes 35.
                block[1] = Math.max(1, Math.min(count, LAST_PACK_NUM - start + 1));
                return;
            }
        }
    }

    /**
     * A start that holds no block is ignored.
     */
    synchronized void releasePackBlock(int start) {
        for (int i = 0; i < mPackBlocks.size(); i++) {
            if (mPackBlocks.get(i)[0] == start) {
                mPackBlocks.remove(i);
                return;
            }
        }
    }

    /**
     * Reads mPackBlocks without its own lock; only the synchronized methods call it.
     */
    private boolean inBlock(int num, int count) {
        return firstClash(num, count) != null;
    }

    private int[] firstClash(int start, int count) {
        for (int[] block : mPackBlocks) {
            // Half-open ranges [start, start + count) and [block start, block start + length)
            // overlap when each begins before the other ends, e.g. {10, 5} and {14, 3} share 14.
            // The first overlapping block in insertion order is returned.
            if (start < block[0] + block[1] && block[0] < start + count) {
                return block;
            }
        }
        return null;
    }

    /* ---------------------------------------------------------------------------------------
     * AAS01
     * ------------------------------------------------------------------------------------- */

    private static <T> Single<T> noLink() {
        // A new CustomException per call, so each Single carries its own error.
        return Single.error(new CustomException(Constant.PROTO_NOT_SUPPORT, "No rail connected."));
    }

    public void syncWithDevice(ISyncCallback callback) {
        SlideRailConnection conn = mConnection;
        // Callback-style requests report a missing link through the callback; the plain buffer
        // commands below silently do nothing without one.
        if (conn == null) {
            callback.onError(Constant.PROTO_NOT_SUPPORT, "No rail connected.");
            return;
        }
        conn.bufferSyncRequest(nextPackNum(), callback);
    }

    public void enableHeartbeat() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.enableHeartbeat();
        }
    }

    /**
     * The answer comes as onRssiChanged.
     */
    public void requestDeviceRssi() {
        // AAS01 link first; either answer reaches its own callback list through its forwarder's
        // onRssiChanged.
        BleConnection conn = mConnection != null ? mConnection : mConnection2;
        if (conn != null) {
            conn.refreshRemoteRssi();
        }
    }

    public void getCurrentPosition(ICurrentPositionCallback callback) {
        SlideRailConnection conn = mConnection;
        // Without an AAS01 link the callback is never called.
        if (conn != null) {
            conn.bufferCurrentPositionRequest(nextPackNum(), callback);
        }
    }

    public void setAPosition(float position, ISendDataCallback callback) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferSetAPositionCommand(nextPackNum(), position, callback);
        }
    }

    public void setBPosition(float position, ISendDataCallback callback) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferSetBPositionCommand(nextPackNum(), position, callback);
        }
    }

    public void cancelABPosition(ISendDataCallback callback) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferCancelABPositionCommand(nextPackNum(), callback);
        }
    }

    public void enableLoopMode(boolean enable) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferEnableLoopModeCommand(nextPackNum(), enable);
        }
    }

    public void triggerShutter(boolean press) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferTriggerShutterCommand(nextPackNum(), press);
        }
    }

    public void tryAutoCalibrate() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.tryAutoCalibrate(nextPackNum());
        }
    }

    public void tryStartCalibrationMode() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferStartCalibrationMode(nextPackNum());
        }
    }

    /**
     * A and B are the rail fractions already sent by setAPosition / setBPosition; loop asks the
     * rail to go back to A after B.
     */
    public void tryStartABMovement(float positionA, float positionB, boolean loop) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferStartABMovementMode(nextPackNum(), positionA, positionB, loop);
        }
    }

    /**
     * The time-lapse command carries the shot interval (as the caller keeps it, in ms), the total
     * time in seconds and the exposure in ms.
     */
    public void tryTimeLapseMovement(float positionA, float positionB, int exposureTimeMs, int intervalSec, int totalTimeSec) {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            ALog.d(TAG, "Time-lapse " + positionA + " -> " + positionB + ", interval " + intervalSec
                    + ", total " + totalTimeSec + " s, exposure " + exposureTimeMs + " ms");
            // positionA and positionB only reach the log; the command carries interval, total time
            // and exposure, in that order.
            conn.bufferTimeLapseMovement(nextPackNum(), intervalSec, totalTimeSec, exposureTimeMs);
        }
    }

    public void tryStartForwardMovement() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferForwardMovement(nextPackNum(), false);
        }
    }

    public void tryStopForwardMovement() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferStopForwardMovement(nextPackNum(), false);
        }
    }

    public void tryStartBackMovement() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferBackMovement(nextPackNum(), false);
        }
    }

    public void tryStopBackMovement() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferStopBackMovement(nextPackNum(), false);
        }
    }

    public void tryStopCurrentMovement() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.bufferStopCurrentMovement(nextPackNum());
        }
    }

    public void checkDeviceVersion(IFirmwareVersionCallback callback) {
        SlideRailConnection conn = mConnection;
        if (conn == null) {
            callback.onFailed(Constant.PROTO_NOT_SUPPORT, "No rail connected.");
            return;
        }
        conn.bufferFirmwareVersionRequest(nextPackNum(), callback);
    }

    /**
     * first: the firmware version, second: the hardware number the rail reports with it.
     */
    public Single<Pair<String, String>> singleCheckFirmWareAndHardWare() {
        // The link is captured now, so a Single subscribed after a reconnect still talks to this
        // link.
        SlideRailConnection conn = mConnection;
        if (conn == null) {
            return noLink();
        }
        // defer draws the pack number at subscribe time, so each resubscription gets a fresh one;
        // the request itself runs on the link's send scheduler.
        return Single.defer(() -> conn.singleFirmwareAndHardWareRequest(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    /**
     * Tells the rail to get ready; it answers with an upgrade request (onReceivedUpgradeRequest).
     */
    public void notifyDeviceUpgrade() {
        SlideRailConnection conn = mConnection;
        if (conn != null) {
            conn.notifyDeviceUpgrade(nextPackNum());
        }
    }

    /**
     * AAS01 upload for the joint that asked (versionCode, 1 to 3): downloads the bin named in the
     * server's json, checks it against the json's MD5 and sends it through that joint's upload.
     * Emits UploadStatus 0 to 3 and completes when the rail confirms the upgrade. Errors:
     * CustomException SERVICE_ERROR_BIN (download), MD5_NOT_PASS (bin does not match),
     * PROTO_NOT_SUPPORT (no link, unknown joint); the rail's own failures as they come.
     */
    public Observable<UploadStatus> uploadFirmwareFile_AAS02(int versionCode, PtypeEnum ptype, int hardwareVersion, String firmwareName, String md5) {
        // The link is looked up only after the download, so a link released meanwhile ends in
        // PROTO_NOT_SUPPORT rather than a send to a closed link.
        return Single.defer(() -> downloadBin(ptype, hardwareVersion, JointNumber.getInstance(versionCode), firmwareName, md5))
                .flatMapObservable(data -> {
                    SlideRailConnection conn = mConnection;
                    if (conn == null) {
                        return Observable.error(new CustomException(Constant.PROTO_NOT_SUPPORT, "No rail connected."));
                    }
                    // One-slot array the link writes its real pack count into; doOnNext reads it.
                    int[] packs = new int[1];
                    // The +2 covers the md5 pack and a last partial chunk: 40008 bytes gives 40008
                    // / 16 + 2 = 2502, i.e. up to 2501 chunks plus md5.
                    int start = reservePackBlock(data.length / MIN_CHUNK_BYTES + 2);
                    Observable<UploadStatus> upload;
                    switch (versionCode) {
                        case 1:
                            upload = conn.singleStartUpload(start, data, packs);
                            break;
                        case 2:
                            upload = conn.singleJoint2StartUpload(start, data, packs);
                            break;
                        case 3:
                            upload = conn.singleJoint3StartUpload(start, data, packs);
                            break;
                        default:
                            // This path has no doFinally, so the block reserved above is freed
                            // here before the error.
                            releasePackBlock(start);
                            return Observable.error(new CustomException(Constant.PROTO_NOT_SUPPORT, "No joint " + versionCode));
                    }
                    // The link reports its pack count once set up, before any file pack leaves.
                    return upload
                            .doOnNext(status -> {
                                // While packs[0] is 0 the first estimate stands; once the link
                                // sets it, the block is resized to the real count, and doFinally
                                // frees it on completion, error or dispose.
                                if (packs[0] > 0) {
                                    resizePackBlock(start, packs[0]);
                                }
                            })
                            .doFinally(() -> releasePackBlock(start));
                })
                .subscribeOn(Schedulers.io());
    }

    /* ---------------------------------------------------------------------------------------
     * AAS02
     * ------------------------------------------------------------------------------------- */

    /**
     * Every sub axis (TRACK, PITCH, FOCUS, ZOOM), enabled or not: an axis in boot mode does not
     * report itself enabled.
     */
    public List<Integer> getAllSubAxisList() {
        // A new list per call, so callers may change it.
        List<Integer> list = new ArrayList<>();
        list.add(JointNumber.TRACK.getValue());
        list.add(JointNumber.PITCH.getValue());
        list.add(JointNumber.FOCUS.getValue());
        list.add(JointNumber.ZOOM.getValue());
        return list;
    }

    /**
     * ROW and the sub axes the rail last reported enabled.
     */
    public List<Integer> getEnableAxisList() {
        // ROW is always in the list; until a ROW model arrives, or after a new AAS02 link cleared
        // the cache, the list is ROW alone, so keyframes then read ROW only.
        List<Integer> list = new ArrayList<>();
        list.add(JointNumber.ROW.getValue());
        Object model = mModels2.get(JointNumber.ROW);
        if (model instanceof RowModel) {
            RowModel row = (RowModel) model;
            if (row.isTrackEnable()) list.add(JointNumber.TRACK.getValue());
            if (row.isPitchEnable()) list.add(JointNumber.PITCH.getValue());
            if (row.isFocusEnable()) list.add(JointNumber.FOCUS.getValue());
            if (row.isZoomEnable()) list.add(JointNumber.ZOOM.getValue());
        }
        return list;
    }

    public Single<Boolean> singleSyncDevice_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        return Single.defer(() -> conn.singleSyncDeviceCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    public Single<SyncRepeatData> rxSyncRepeatSettingInfo_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        return Single.defer(() -> conn.rxSyncRepeatSettingInfoCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    public Single<SyncTimelapseData> rxSyncTimelapseSettingInfo_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        // List.toArray fills the array only when the list fits in its 4 slots, writing null just
        // after the last entry and leaving later slots as they were; a longer list goes into a new
        // array that is discarded, leaving the stored keyframes unchanged.
        return Single.defer(() -> conn.rxSyncTimelapseSettingInfoCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler())
                .doOnSuccess(data -> data.getTimelapseKeysInfo().toArray(mTimeLapseKeyframes));
    }

    /**
     * The axis' firmware and hardware versions; the hardware version is kept for its upload.
     */
    public Single<DeviceVersionInfo> rxGetFirmwareVersion(int axisNumber) {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        // Each successful read refreshes the stored hardware version for this axis.
        return Single.defer(() -> conn.rxGetFirmwareVersionCommand(nextPackNum(), axisNumber))
                .subscribeOn(conn.getSendScheduler())
                .doOnSuccess(info -> mHardwareVersions.put(axisNumber, info.getHardwareVersion()));
    }

    /**
     * True when the sub axis answers from its boot loader; false when it does not answer.
     */
    public Single<Boolean> singleUpgradeCheck_AAS02(int axisNumber) {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        // Has no subscribeOn, so the command is built on the subscriber's thread and the caller
        // picks the scheduler.
        return Single.defer(() -> conn.singleUpgradeCheckCommand(nextPackNum(), axisNumber));
    }

    /**
     * Asks the axis to prepare; it answers with onReceivedUpgradeRequest(axis).
     */
    public void requestUpgrade_AAS02(int axisNumber) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferRequestUpgradeCommand(nextPackNum(), axisNumber);
        }
    }

    /**
     * AAS02 upload for the axis that asked (versionCode): reads the firmware json and bin for the
     * axis' hardware version, checks the MD5 and uploads off the main thread. num is how many
     * times the server download is tried. Errors: CustomException SERVICE_ERROR_JSON /
     * SERVICE_ERROR_BIN (server), MD5_NOT_PASS, PROTO_NOT_SUPPORT (no link); the rail's own
     * failures as they come.
     */
    public Observable<UploadStatus> rxUploadFirmwareFile_AAS02(int versionCode, int num) {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return Observable.error(new CustomException(Constant.PROTO_NOT_SUPPORT, "No rail connected."));
        }
        // A version stored by rxGetFirmwareVersion is reused; otherwise it is read from the axis
        // first, which also stores it.
        Integer known = mHardwareVersions.get(versionCode);
        Single<Integer> hardware = known != null ? Single.just(known)
                : rxGetFirmwareVersion(versionCode).map(DeviceVersionInfo::getHardwareVersion);
        // num 3 gives retries 2, so each server request is tried three times; num 0 or 1 gives a
        // single try.
        return hardware
                .flatMap(hw -> aas02FirmwareFile(hw, JointNumber.getInstance(versionCode), Math.max(0, num - 1)))
                .flatMapObservable(data -> {
                    int[] packs = new int[1];
                    // The same block estimate as the AAS01 upload, resized once the link reports
                    // its pack count and freed by doFinally.
                    int start = reservePackBlock(data.length / MIN_CHUNK_BYTES + 2);
                    // conn is the link seen when this method was called, not when the download
                    // ended.
                    return conn.singleJoint2StartUpload(start, versionCode, data, packs)
                            .doOnNext(status -> {
                                if (packs[0] > 0) {
                                    resizePackBlock(start, packs[0]);
                                }
                            })
                            .doFinally(() -> releasePackBlock(start));
                })
                // The link waits for its MTU on the subscribing thread: never the main one.
                .subscribeOn(Schedulers.io());
    }

    public Single<Integer> rxQueryTimelapseRunningMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        // Not deferred: the link's Single is built at once, when this method runs.
        return conn.rxQueryTimelapseRunningMode(JointNumber.ROW.getValue());
    }

    public void moveForward_AAS02(int axisNumber, boolean isMove) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferForwardCommand(nextPackNum(), axisNumber, isMove);
        }
    }

    public void moveBackward_AAS02(int axisNumber, boolean isMove) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferBackwardCommand(nextPackNum(), axisNumber, isMove);
        }
    }

    /**
     * Loop is a ROW setting; the link keys it by that axis.
     */
    public void enableLoopMode_AAS02(boolean enable) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferEnableLoopModeCommand(JointNumber.ROW.getValue(), enable);
        }
    }

    /**
     * The step motor drives the track; the link keys it by that axis.
     */
    public void enableStepMotorFlags_AAS02(boolean enable) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferEnableStepMotorCommand(JointNumber.TRACK.getValue(), enable);
        }
    }

    public void photoTake_AAS02(boolean isTake) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferPhotoTakeCommand(nextPackNum(), isTake);
        }
    }

    public void setAPosition_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferSetAPositionCommand(nextPackNum(), JointNumber.ROW.getValue());
        }
    }

    public void setBPosition_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferSetBPositionCommand(nextPackNum(), JointNumber.ROW.getValue());
        }
    }

    public void cancelABPosition_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferCancelABPositionCommand(nextPackNum());
        }
    }

    public void startABPositionMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferStartABPositionModeCommand(nextPackNum(), JointNumber.ROW.getValue());
        }
    }

    public void pauseABPositionMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferPauseABPositionModeCommand(nextPackNum(), JointNumber.ROW.getValue());
        }
    }

    /**
     * Removes the last keyframe on the rail.
     */
    public void deletePoint_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferDeletePointCommand(nextPackNum());
        }
    }

    /**
     * Track-shooting keyframe at spot index (0 = A) from the axes' present positions; runTime and
     * stopTime in seconds, previous is the keyframe of the spot before (null for A). Answers:
     * onCalculating first, then onSuccess(keyframe) and onSuccess(), or onInvalid(longest, shortest
     * run time in s; both -1 when no run time fits), or onError(ERR_CODE_KEYFRAME: no previous
     * keyframe or no axis moved, ERR_CODE_RUNTIME: run time 0 after A, ERR_CODE_REQUEST: the rail
     * did not take it).
     */
    public void addTrackShootingKeyframes_AAS02(int index, int runTime, int stopTime, KeyframesModel previous, AddKeyframeCallback callback) {
        addKeyframe(false, index, runTime, stopTime, previous, TRACK_SHOOTING_MAX_RUN_SEC, callback);
    }

    /**
     * Time-lapse keyframe, answered as addTrackShootingKeyframes_AAS02; the spot before is the one
     * this manager last added or synced at index - 1.
     */
    public void addTimeLapseKeyframes_AAS02(int index, int runTime, int stopTime, AddKeyframeCallback callback) {
        // Index 0, or beyond the 4 stored spots, gives null, and for index > 0 that ends in
        // ERR_CODE_KEYFRAME; e.g. index 2 uses spot 1 from an earlier add or sync.
        KeyframesModel previous = index > 0 && index <= mTimeLapseKeyframes.length ? mTimeLapseKeyframes[index - 1] : null;
        addKeyframe(true, index, runTime, stopTime, previous, TIME_LAPSE_MAX_RUN_SEC, callback);
    }

    public void startRepetitiveMode_AAS02(int index) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferStartRepetitiveModeCommand(nextPackNum(), index);
        }
    }

    public void stopRepetitiveMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferPauseRepetitiveModeCommand(nextPackNum());
        }
    }

    public void setExposureInterval_AAS02(int intervalSec) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferSetExposureIntervalCommand(nextPackNum(), intervalSec);
        }
    }

    public void setExposureTime_AAS02(int exposureTimeMs) {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferSetExposureTimeCommand(nextPackNum(), exposureTimeMs);
        }
    }

    public Single<Boolean> singlePreViewTimeLapseMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        return Single.defer(() -> conn.singlePreViewTimeLapseModeCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    public Single<Boolean> singleStartLapseTimeMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        return Single.defer(() -> conn.singleStartLapseTimeModeCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    public Single<Boolean> singlePauseLapseTimeMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        return Single.defer(() -> conn.singlePauseLapseTimeModeCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    public Single<Boolean> singleStopLapseTimeMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            return noLink();
        }
        return Single.defer(() -> conn.singleStopLapseTimeModeCommand(nextPackNum()))
                .subscribeOn(conn.getSendScheduler());
    }

    public void stopLapseTimeMode_AAS02() {
        SlideRail2Connection conn = mConnection2;
        if (conn != null) {
            conn.bufferStopLapseTimeModeCommand(nextPackNum());
        }
    }

    /* ---------------------------------------------------------------------------------------
     * Keyframes
     * ------------------------------------------------------------------------------------- */

    private void addKeyframe(boolean timeLapse, int index, int runTime, int stopTime, KeyframesModel previous,
                             int maxRunSec, AddKeyframeCallback callback) {
        // onCalculating always comes first, even when an error follows at once.
        callback.onCalculating();
        SlideRail2Connection conn = mConnection2;
        if (conn == null) {
            // A missing AAS02 link is reported as a refused request.
            callback.onError(AddKeyframeCallback.ERR_CODE_REQUEST);
            return;
        }
        // Only spot A, index 0, may start without a previous keyframe.
        if (index > 0 && previous == null) {
            callback.onError(AddKeyframeCallback.ERR_CODE_KEYFRAME);
            return;
        }
        // Spot A's run time is not checked, so it may be 0.
        if (index > 0 && runTime <= 0) {
            callback.onError(AddKeyframeCallback.ERR_CODE_RUNTIME);
            return;
        }
        // Seconds become ms here, e.g. a 12 s run and 2 s stay become 12000 and 2000; positions
        // are filled in by readKeyframe.
        readKeyframe(conn, new KeyframesModel(index, runTime * 1000, stopTime * 1000))
                .subscribeOn(Schedulers.io())
                .subscribe(keyframe -> {
                    if (index > 0) {
                        // No axis moved from the previous spot; this is checked before any run
                        // time.
                        if (samePositions(previous, keyframe)) {
                            callback.onError(AddKeyframeCallback.ERR_CODE_KEYFRAME);
                            return;
                        }
                        // Example: ROW stroke 10000 and a move of 2500 need 2500 * 10000 / 10000 =
                        // 2500 ms, so a 2 s run (2000 ms) is too short.
                        int minMs = minMoveTimeMs(previous, keyframe, mModels2);
                        // The long multiply keeps large second values from overflowing int.
                        if (runTime * 1000L < minMs) {
                            // Rounds up to whole seconds: 2500 ms gives (2500 + 999) / 1000 = 3,
                            // so track shooting answers onInvalid(659, 3).
                            int minSec = (minMs + 999) / 1000;
                            if (minSec > maxRunSec) {
                                // Even the longest allowed run cannot cover the move, so no range
                                // fits.
                                callback.onInvalid(-1, -1);
                            } else {
                                callback.onInvalid(maxRunSec, minSec);
                            }
                            return;
                        }
                    }
                    ALog.d(TAG, "Add keyframe: " + keyframe);
                    ISendDataCallback sent = new ISendDataCallback() {
                        @Override
                        public void onSuccess(int num, int result, int model) {
                            // The spot is stored only after the rail confirms, so a refused add
                            // keeps the earlier keyframe as the next spot's previous; indexes past
                            // 3 are sent but not stored.
                            if (timeLapse && index < mTimeLapseKeyframes.length) {
                                mTimeLapseKeyframes[index] = keyframe;
                            }
                            callback.onSuccess(keyframe);
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailed(int num, int result, String msg) {
                            callback.onError(AddKeyframeCallback.ERR_CODE_REQUEST);
                        }
                    };
                    if (timeLapse) {
                        // The times sent are the keyframe's ms values, not the seconds passed in.
                        conn.bufferAddTimeLapseModePointCommand(nextPackNum(), index, keyframe.getRunningTime(), keyframe.getStayTime(), sent);
                    } else {
                        conn.bufferAddRepetitiveModePointCommand(nextPackNum(), index, keyframe.getRunningTime(), keyframe.getStayTime(), sent);
                    }
                }, e -> {
                    // A timeout or failed query on any axis lands here, and nothing is sent to the
                    // rail.
                    ALog.e(TAG, "Keyframe positions not read: " + e.getMessage());
                    callback.onError(AddKeyframeCallback.ERR_CODE_REQUEST);
                });
    }

    /**
     * Fills the keyframe with the present position of every enabled axis, one query at a time.
     */
    private Single<KeyframesModel> readKeyframe(SlideRail2Connection conn, KeyframesModel keyframe) {
        // Axes are read in list order, each query subscribed only after the one before has
        // answered and each drawing its own pack number at that moment; e.g. with ROW and TRACK
        // enabled: ROW, then TRACK, then the filled keyframe.
        Single<KeyframesModel> chain = Single.just(keyframe);
        // The axis list is taken when the chain is built, not when it runs.
        for (int axis : getEnableAxisList()) {
            chain = chain.flatMap(k -> Single.defer(() -> conn.rxGetCurrentPositionCommand(nextPackNum(), axis))
                    .subscribeOn(conn.getSendScheduler())
                    .timeout(POSITION_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .map(pos -> {
                        // Writes into the one KeyframesModel passed along the chain; the final
                        // emission is that same object.
                        setPosition(k, axis, pos);
                        return k;
                    }));
        }
        return chain;
    }

    private static void setPosition(KeyframesModel k, int axis, int pos) {
        switch (JointNumber.getInstance(axis)) {
            case ROW:
                k.setRowPosition(pos);
                break;
            case TRACK:
                k.setTrackPosition(pos);
                break;
            case PITCH:
                k.setPitchPosition(pos);
                break;
            case FOCUS:
                k.setFocusPosition(pos);
                break;
            case ZOOM:
                k.setZoomPosition(pos);
                break;
            // An axis number without a position field leaves the keyframe unchanged.
            default:
                break;
        }
    }

    /**
     * Compares all five positions, whether or not that axis was read.
     */
    static boolean samePositions(KeyframesModel a, KeyframesModel b) {
        return a.getRowPosition() == b.getRowPosition()
                && a.getTrackPosition() == b.getTrackPosition()
                && a.getPitchPosition() == b.getPitchPosition()
                && a.getFocusPosition() == b.getFocusPosition()
                && a.getZoomPosition() == b.getZoomPosition();
    }

    /**
     * Shortest run (ms) between two keyframes: the slowest axis, each crossing its whole stroke
     * (from its model) in FULL_STROKE_MIN_MS. Axes with no known stroke set no bound.
     */
    static int minMoveTimeMs(KeyframesModel from, KeyframesModel to, Map<JointNumber, Object> models) {
        // Starts at 0, so with no known strokes the minimum is 0 and any positive run time passes.
        long ms = 0;
        ms = Math.max(ms, axisMs(to.getRowPosition() - from.getRowPosition(), stroke(models.get(JointNumber.ROW))));
        ms = Math.max(ms, axisMs(to.getTrackPosition() - from.getTrackPosition(), stroke(models.get(JointNumber.TRACK))));
        ms = Math.max(ms, axisMs(to.getPitchPosition() - from.getPitchPosition(), stroke(models.get(JointNumber.PITCH))));
        ms = Math.max(ms, axisMs(to.getFocusPosition() - from.getFocusPosition(), stroke(models.get(JointNumber.FOCUS))));
        ms = Math.max(ms, axisMs(to.getZoomPosition() - from.getZoomPosition(), stroke(models.get(JointNumber.ZOOM))));
        // Per-axis times are longs; the result is capped at Integer.MAX_VALUE for callers.
        return (int) Math.min(ms, Integer.MAX_VALUE);
    }

    private static long axisMs(long delta, float stroke) {
        // A missing model, or one whose max station is not above its min, sets no bound for that
        // axis.
        if (stroke <= 0) {
            return 0;
        }
        // The move as a share of the stroke, times FULL_STROKE_MIN_MS, rounded up: delta 300 on
        // stroke 1000 gives ceil(300 * 10000 / 1000) = 3000 ms; direction does not matter.
        return (long) Math.ceil(Math.abs(delta) * (double) FULL_STROKE_MIN_MS / stroke);
    }

    /**
     * Stroke is max station minus min station; null or any other model type gives 0.
     */
    private static float stroke(Object model) {
        if (model instanceof RowModel) {
            return ((RowModel) model).getMaxiStation() - ((RowModel) model).getMiniStation();
        } else if (model instanceof TrackModel) {
            return ((TrackModel) model).getMaxiStation() - ((TrackModel) model).getMiniStation();
        } else if (model instanceof PitchModel) {
            return ((PitchModel) model).getMaxiStation() - ((PitchModel) model).getMiniStation();
        } else if (model instanceof FocusModel) {
            return ((FocusModel) model).getMaxiStation() - ((FocusModel) model).getMiniStation();
        } else if (model instanceof ZoomModel) {
            return ((ZoomModel) model).getMaxiStation() - ((ZoomModel) model).getMiniStation();
        }
        return 0;
    }

    /* ---------------------------------------------------------------------------------------
     * Firmware files
     * ------------------------------------------------------------------------------------- */

    /**
     * The axis' firmware from the server: its json, then the bin it names, each tried retries more
     * times on a network failure.
     */
    private static Single<byte[]> aas02FirmwareFile(int hardwareVersion, JointNumber joint, int retries) {
        // The json request is retried on any error; an error still left after the retries becomes
        // SERVICE_ERROR_JSON.
        return CommonNetwork.getInstance().getFirmwareJson(PtypeEnum.aas02, hardwareVersion, joint)
                .retry(retries)
                .onErrorResumeNext(e -> Single.error(new CustomException(Constant.SERVICE_ERROR_JSON, String.valueOf(e.getMessage()))))
                .flatMap(json -> checkJson(json)
                        .flatMap(ok -> downloadBin(PtypeEnum.aas02, hardwareVersion, joint, json.getFirmwareName(), json.getMD5())
                                .retry(retries, e -> !(e instanceof CustomException) || ((CustomException) e).code() != Constant.MD5_NOT_PASS)));
    }

    private static Single<Boolean> checkJson(JsonBean json) {
        // A json without a firmware name counts as no firmware on the server.
        if (json == null || json.getFirmwareName() == null || json.getFirmwareName().isEmpty()) {
            return Single.error(new CustomException(Constant.SERVICE_ERROR_JSON, "No firmware on the server."));
        }
        return Single.just(true);
    }

    /**
     * The bin from the firmware server, checked against md5 (hex, any case).
     */
    private static Single<byte[]> downloadBin(PtypeEnum ptype, int hardwareVersion, JointNumber joint, String filename, String md5) {
        // Turns the listener-based download into a Single; the whole file arrives at once in
        // onCompleteLoad.
        return Single.<byte[]>create(emitter -> CommonNetwork.getInstance().getFirmwareBin(ptype, hardwareVersion, joint, filename,
                        new CommonNetwork.OnLoadProgressListener() {
                            @Override
                            public void onStartLoad() {
                                ALog.d(TAG, "Downloading " + filename);
                            }

                            @Override
                            public void onCompleteLoad(byte[] byteArray, long totalLength) {
                                emitter.onSuccess(byteArray);
                            }

                            @Override
                            public void onUpdateProgress(long totalLength, long readLength) {
                            }

                            @Override
                            public void onLoadFileError(Exception exception) {
                                // tryOnError drops the error if the Single has already ended or
                                // been disposed, instead of passing it to RxJava's global error
                                // handler.
                                emitter.tryOnError(new CustomException(Constant.SERVICE_ERROR_BIN, String.valueOf(exception.getMessage())));
                            }
                        }))
                .flatMap(data -> {
                    String actual = md5Hex(data);
                    // A null md5 always fails; spaces around the expected hex and its letter case
                    // are ignored.
                    if (md5 == null || !md5.trim().equalsIgnoreCase(actual)) {
                        ALog.e(TAG, "Firmware " + filename + " MD5 " + actual + " is not " + md5);
                        return Single.error(new CustomException(Constant.MD5_NOT_PASS, "Firmware file MD5 not passed."));
                    }
                    return Single.just(data);
                });
    }

    /**
     * b & 0xFF gives 0 to 255, so each byte prints as exactly two lower-case hex digits, e.g. byte
     * -1 becomes ff.
     */
    static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : Md5Utils.md5_16(data)) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
