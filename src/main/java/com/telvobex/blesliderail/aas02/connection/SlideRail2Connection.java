/*
 * Sends commands to a device with several axes over BLE and turns its notifications back into
 * per-command results. Command methods get bytes from native builders and queue them under a
 * caller-chosen pack number. The send loop started in onValidated drains that queue on the handler
 * thread. onDataReceived hands each notification to the native parser, whose callbacks complete,
 * fail or raise an upgrade notice for the matching pack. Per-pack timers requeue unanswered packs
 * and, past the retry limit, fail them and may disconnect. Most commands come twice: a Single that
 * reports to its subscriber, and a buffer variant that posts to the handler and reports failures
 * to the connection callback.
 */
package com.telvobex.blesliderail.aas02.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.ConditionVariable;
import android.util.Log;
import android.util.Pair;

import com.telvobex.alog.ALog;
import com.telvobex.blesliderail.BuildConfig;
import com.telvobex.blesliderail.IUpgradeProgressCallback;
import com.telvobex.blesliderail.aas01.connection.IUpgradeResultCallback;
import com.telvobex.blesliderail.aas01.connection.UploadStatus;
import com.telvobex.blesliderail.aas02.ICurrentPositionCallback2;
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback;
import com.telvobex.blesliderail.aas02.SyncRepeatAndTimeLapseCallback;
import com.telvobex.blesliderail.aas02.data.DeviceVersionInfo;
import com.telvobex.blesliderail.aas02.data.SyncCallbackData;
import com.telvobex.blesliderail.aas02.data.SyncRepeatData;
import com.telvobex.blesliderail.aas02.data.SyncTimelapseData;
import com.telvobex.blesliderail.aas02.device.FocusModel;
import com.telvobex.blesliderail.aas02.device.PitchModel;
import com.telvobex.blesliderail.aas02.device.RowModel;
import com.telvobex.blesliderail.aas02.device.TrackModel;
import com.telvobex.blesliderail.aas02.device.ZoomModel;
import com.telvobex.blesliderail.common.Constant;
import com.telvobex.blesliderail.common.CustomException;
import com.telvobex.blesliderail.common.INativeNotifyCallback;
import com.telvobex.blesliderail.common.ISendDataCallback;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;
import com.telvobex.blesliderail.util.Md5Utils;
import com.telvobex.bluetooth.ble.connection.BleConnection;
import com.telvobex.bluetooth.ble.connection.BleConstant;
import com.telvobex.bluetooth.ble.connection.IBleConnectionCallback;
import com.telvobex.bluetooth.ble.util.HexStringUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BLE link to a slide rail controller. The native library builds the command bytes, which are
 * queued by pack number and sent in batches: each tick of the send interval packs as many queued
 * commands as fit into one write. Replies arrive as notifications, are parsed natively and are
 * matched back to the pending pack by number. A pending pack lives in mSeqQueue (send order),
 * mDataBuffer (bytes) and mCallbackMap (result), plus a timer in mTimeoutTimerMap while its reply
 * is awaited. Error codes raised here: -1002 to -1006 during discovery, -1007 for a final pack
 * timeout, -1008 for a send loop error, and -1009 for packs dropped by clearDataBuffer.
 */
public class SlideRail2Connection extends BleConnection implements IBleConnectionCallback {
    private static final String TAG = "SlideRail2Connection";
    /**
     * Frame size passed to requestMtu, and the first length of mSendBuffer. onMaxPayloadChanged
     * later replaces that length with the negotiated payload, so after negotiation this constant
     * no longer limits a write.
     */
    private static final int MTU = BuildConfig.AAS02_MAX_TRANSPORT_FRAME_SIZE;
    /**
     * Retry ceiling read by the timeout task. The first timeout stores count 1 and requeues, the
     * second raises it to 2 and requeues, and the third sees 2 and fails the pack. A timed pack is
     * therefore written three times and fails about three timeout periods after the first write,
     * plus the ticks spent waiting in the queue.
     */
    private static final int NORMAL_CMD_MAX_RETRY_COUNT = 2;

    static {
        // Every native method below resolves against this library when the class loads. If the
        // library cannot be found, loading the class throws UnsatisfiedLinkError before any
        // instance exists.
        System.loadLibrary("bleSlideRail2");
    }

    /**
     * Pushes a new tick period into the send loop. switchMap drops the running interval and starts
     * a fresh one, so the first tick at the new rate comes one full period later. Before
     * onValidated the subject is null and the call does nothing. connectionUpdated, the
     * request-upgrade commands and the end of an upload all reset the period to mIntervalMs,
     * overriding any value set here.
     */
    public void updateIntervalMs(int ms) {
        PublishSubject<Long> scheduler = mSendTaskScheduler;
        if (scheduler != null) {
            scheduler.onNext((long) ms);
        }
    }

    /**
     * The instance starts with no connection callback. Connection events, errors and model
     * refreshes are dropped until setConnCallback is called.
     */
    public static SlideRail2Connection create(Context context, BluetoothDevice BLEDevice) {
        return new SlideRail2Connection(context, BLEDevice);
    }

    /**
     * Registers this object as the base class's connection callback, so the overrides below
     * receive the link events they forward to mConnCallback.
     */
    private SlideRail2Connection(Context context, BluetoothDevice BLEDevice, ISlideRailConnection2Callback connCallback) {
        super(context, BLEDevice);
        setConnectionCallback(this);
        this.mConnCallback = connCallback;
    }

    private SlideRail2Connection(Context context, BluetoothDevice BLEDevice) {
        this(context, BLEDevice, null);
    }

    /**
     * Delay, in milliseconds, between a timed pack being copied into a write and its timeout task
     * running.
     */
    private final int mTimeoutMs = 1000;
    /**
     * Default tick period of the send loop. It is pushed at validation and again by
     * connectionUpdated, the request-upgrade commands and the end of an upload.
     */
    private final int mIntervalMs = BuildConfig.DEFAULT_TRANSPORT_INTERVAL;
    /**
     * Daemon timer whose single background thread runs every pack timeout. close cancels it.
     * java.util.Timer throws IllegalStateException on any schedule call after cancel, so no timed
     * pack can be armed after close.
     */
    private final Timer mTimer = new Timer(true);

    /**
     * Send order of pending packs. The Boolean decides whether a timeout timer is armed when the
     * pack is written. New commands go to the tail, and timeout retries go to the head so they
     * leave on the next tick. This is a plain LinkedList, so it is only touched from
     * handler-thread code: posted commands, send-loop ticks and posted timeout tasks.
     */
    private final List<Pair<Integer, Boolean>> mSeqQueue = new LinkedList<>();
    /**
     * Result callback per pack number. Reply handlers remove the entry before calling it, so a
     * callback may reuse its own number for a new command. A second command with the same number
     * replaces the first one's data and callback, so the first caller is never answered.
     */
    private final Map<Integer, ISendDataCallback> mCallbackMap = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> mDataBuffer = new ConcurrentHashMap<>();
    private final Map<Integer, TimerTask> mTimeoutTimerMap = new ConcurrentHashMap<>();
    /**
     * Timeouts seen so far per pack. An absent entry means the pack has not timed out yet. The
     * entry is cleared when a reply of any kind arrives.
     */
    private final Map<Integer, Integer> mRetryCounts = new ConcurrentHashMap<>();
    /**
     * Decides what a pack's final timeout does. true fails the callback and forgets the pack
     * without disconnecting. false fails it, disconnects and forgets it. With no entry, it fails
     * the callback and disconnects, leaving the pack's data in mDataBuffer.
     */
    private final Map<Integer, Boolean> mIgnoreTimeOutMap = new ConcurrentHashMap<>();
    /**
     * Lets a timeout task skip the pack entirely. A true or absent entry lets the normal retry
     * logic run. false makes the task return at once, with no requeue, no failure and no removal
     * from mTimeoutTimerMap.
     */
    private final Map<Integer, Boolean> mBootCheckMap = new ConcurrentHashMap<>();

    /**
     * May be null. Every use in this class checks for null first, so events that arrive without a
     * callback are dropped.
     */
    private ISlideRailConnection2Callback mConnCallback;
    /**
     * Set afresh by each startUpload. The reply handlers report MD5 outcomes through it. Before
     * the first upload it is null, and those outcomes are only logged or ignored.
     */
    private IUpgradeResultCallback mUpgradeResultCallback;

    private BluetoothGattService mService;
    /**
     * Only set by service discovery. singleWriteCharacteristic relies on the Validated state to
     * know it is set.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mReadCharacteristic;

    /**
     * Holds one outgoing write. Each tick zero-fills it, packs queued commands in and writes only
     * the filled prefix. onMaxPayloadChanged resizes it. close sets it to null, and ticks then
     * return without sending.
     */
    private byte[] mSendBuffer = new byte[MTU];
    /**
     * Bytes carried ahead of the queue in the next write. A tick copies as much as fits into the
     * head of mSendBuffer and keeps any remainder for the tick after.
     */
    private byte[] mPendingBuffer = null;

    /**
     * Subscription of the send loop. disconnect and close dispose it to stop the ticks.
     */
    private Disposable mSendTask;
    /**
     * Carries tick periods into the send loop. It stays null until onValidated, which is why the
     * period setters check it first.
     */
    private PublishSubject<Long> mSendTaskScheduler;

    /**
     * Set once the first payload size arrives and never reset. startUpload uses it to decide
     * whether it must wait for MTU negotiation.
     */
    private boolean isMtuChanged = false;
    /**
     * Opened by onMaxPayloadChanged and never closed. Any block() after the first negotiation
     * returns at once.
     */
    private final ConditionVariable requestMtuCv = new ConditionVariable();

    /**
     * Count of upload packs acknowledged in the current upload. handleFileDataOrder resets it, and
     * its map step increments it.
     */
    private int successCount = 0;
    // 上轴滑动条升级时，记录包号
    private final AtomicInteger lastUpgradeFileNumPack = new AtomicInteger(-1);
    /**
     * Pack number sent first in the current upload, the largest pack after sorting. The reply
     * handler uses it only for a log line.
     */
    private final AtomicInteger firstUpgradeFileNumPack = new AtomicInteger(-1);

    /**
     * Rx scheduler backed by the connection handler's looper. The rx command methods subscribe on
     * it, so their buffering runs on the same thread as the send-loop ticks and timeout tasks.
     */
    public Scheduler getSendScheduler() {
        return AndroidSchedulers.from(getHandler().getLooper());
    }


    /**
     * Drops every pending pack. Timers are cancelled before callbacks fail, so no dropped pack is
     * retried. Each remaining callback then gets onFailed with DROP_MSG, so waiting Singles error
     * and buffer variants report to mConnCallback. Unlike the private overload, this also clears
     * the timeout-ignore and boot-check flags.
     */
    public void clearDataBuffer() {
        mSeqQueue.clear();
        mDataBuffer.clear();
        mRetryCounts.clear();
        for (TimerTask t : mTimeoutTimerMap.values()) {
            t.cancel();
        }

        mTimeoutTimerMap.clear();

        // Callbacks are called while the map still holds them and the map is cleared afterwards. A
        // callback is therefore called once per pack number, even if it was buffered for several
        // numbers.
        for (Integer num : mCallbackMap.keySet()) {
            if (mCallbackMap.get(num) != null) {
                mCallbackMap.get(num).onFailed(num, BleConstant.DROP_MSG, "The msg has been dropped.");
            }
        }

        mCallbackMap.clear();

        mIgnoreTimeOutMap.clear();

        mBootCheckMap.clear();
    }

    /**
     * Same drop as the public method, but the timeout-ignore and boot-check maps are kept, and
     * each dropped pack is logged with outsideNum. startUpload calls it after the MD5 reply. By
     * then the MD5 pack's own callback has already been removed by the reply handler, so only
     * other pending packs are failed.
     */
    private void clearDataBuffer(int outsideNum) {
        mSeqQueue.clear();
        mDataBuffer.clear();
        mRetryCounts.clear();
        for (TimerTask t : mTimeoutTimerMap.values()) {
            t.cancel();
        }

        mTimeoutTimerMap.clear();

        for (Integer num : mCallbackMap.keySet()) {
            if (mCallbackMap.get(num) != null) {
                ALog.d(TAG, "clearDataBuffer: The msg has been dropped. -> " + num + " outsideNum -> " + outsideNum);
                mCallbackMap.get(num).onFailed(num, BleConstant.DROP_MSG, "The msg has been dropped.");
            }
        }

        mCallbackMap.clear();
    }

    private void bufferRequestDataAndCallback(byte[] data, int num, boolean needsTimer, ISendDataCallback callback) {
        // Registers a pack in all three structures the send loop reads. With needsTimer false the
        // pack is written once with no timeout, and its callback fires only on a reply or a
        // clearDataBuffer. Callers post to the handler or subscribe on the send scheduler before
        // calling this, because mSeqQueue is not thread-safe.
        mSeqQueue.add(new Pair<>(num, needsTimer));

        mDataBuffer.put(num, data);

        mCallbackMap.put(num, callback);
    }

    private void bufferRequestDataAndCallback(byte[] data, int num, ISendDataCallback callback) {
        // Default for most commands: arm a timeout timer, so an unanswered pack is retried and
        // then failed.
        bufferRequestDataAndCallback(data, num, true, callback);
    }

    /**
     * Single for one upload file pack. The pack is buffered when the Single is subscribed, posted
     * to the handler thread that the send loop reads the queue on. A failure keeps only the
     * message, not the error code.
     */
    private Single<Boolean> singleBufferRequestObservable(byte[] data, int num) {
        // Uses the timed overload, so a pack with no reply fails the Single with "Remote timeout"
        // after the third timeout. Because handleFileDataOrder concatenates these Singles, one
        // failure stops the rest of the upload.
        return Single.create(emitter -> getHandler().post(() -> {
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    ALog.e(TAG, "singleBufferRequestObservable onFailed: " + errCode + " " + msg);
                    emitter.onError(new Throwable(msg));
                }
            });
        }));
    }


    /**
     * Service changes are ignored. The characteristics found at discovery stay in use.
     */
    @Override
    public void onServiceChanged() {

    }

    @Override
    protected void connectionUpdated(int interval, int timeout) {
        // The interval and timeout reported by the link are only logged. The send period is reset
        // to mIntervalMs either way, so a custom period set through updateIntervalMs is lost after
        // each connection update.
        ALog.i(TAG, "Interval: " + interval + ", timeout: " + timeout + ", mIntervalMs = " + mIntervalMs);
        PublishSubject<Long> scheduler = mSendTaskScheduler;
        if (scheduler != null) {
            scheduler.onNext((long) mIntervalMs);
        }
        // readPhy runs on the handler so it is ordered after any work already posted there.
        getHandler().post(() -> {
            mGattRef.get().readPhy();
        });

    }

    @Override
    public void disconnect() {
        // The send loop is disposed before the GATT disconnect, inside one handler message. No
        // tick can write after the disconnect request.
        getHandler().post(() -> {
            if (mSendTask != null && !mSendTask.isDisposed()) {
                mSendTask.dispose();
            }
            mGattRef.get().disconnect();
        });
    }

    @Override
    public void close() {
        getHandler().post(() -> {
            // Nulling both buffers first makes any tick still scheduled return at its first check
            // instead of writing.
            mSendBuffer = null;
            mPendingBuffer = null;

            mSeqQueue.clear();

            mDataBuffer.clear();

            mRetryCounts.clear();

            for (TimerTask t : mTimeoutTimerMap.values()) {
                t.cancel();
            }

            mTimeoutTimerMap.clear();

            // Pending callbacks are removed without being called, unlike clearDataBuffer, so their
            // callers receive neither success nor failure. The timeout-ignore and boot-check flags
            // are not cleared here.
            mCallbackMap.clear();

            // The send loop and the timer end, and super.close() ends the link's threads.
            if (mSendTask != null) {
                mSendTask.dispose();
            }
            mTimer.cancel();

            super.close();
        });
    }

    @Override
    public void singleWriteCharacteristic(byte[] buffer) {
        // Returns silently before validation or for null data. Callers get no error, so a write
        // attempted before onValidated is simply lost.
        if (mState != State.Validated || buffer == null) {
            ALog.e(TAG, "Write data failed, because service not find or write null data.");
            return;
        }

        // The characteristic was set to write-without-response during discovery. A returned call
        // therefore says nothing about delivery; only a reply or a timeout does.
        mWriteCharacteristic.setValue(buffer);
        mGattRef.get().writeCharacteristic(mWriteCharacteristic);
        ALog.i(TAG, "Write_done_size_" + buffer.length + " : " + HexStringUtil.bytes2HexString(buffer));
    }

    @Override
    public void onConnected() {
        // Forwards the event before starting MTU negotiation. The negotiated size comes back later
        // through onMaxPayloadChanged.
        ISlideRailConnection2Callback callback = mConnCallback;
        if (callback != null) {
            callback.onConnected();
        }

        // Requests the full frame size. The device may grant less, and whatever it grants becomes
        // the send buffer length.
        requestMtu(MTU);
    }

    @Override
    public void onGattServiceDiscovered() {
        // Matches services and characteristics by comparing UUID strings. java.util.UUID.toString
        // gives lowercase hex, so the BuildConfig UUID strings must be lowercase to match.
        List<BluetoothGattService> serviceList = mGattRef.get().getServices();
        if (serviceList == null || serviceList.isEmpty()) {
            onError(BleConstant.NO_SERVICES, "Not find any service.");
            return;
        }

        ALog.v(TAG, "Find service list: " + serviceList + ", size: " + serviceList.size());

        // Errors inside the matching branch use continue, so the scan goes on through the
        // remaining services. Because mService is set as soon as the service matches, a service
        // with missing characteristics reports its own error but not NOT_FIND_SERVICE.
        for (BluetoothGattService s : serviceList) {
            ALog.v(TAG, "Find service with uuid: " + s.getUuid().toString());
            if (s.getUuid().toString().equals(BuildConfig.BLE_SERVICE_UUID)) {
                ALog.d(TAG, "Find target service with uuid: " + BuildConfig.BLE_SERVICE_UUID);
                mService = s;
                List<BluetoothGattCharacteristic> characteristics = s.getCharacteristics();
                // An empty characteristic list leaves the state unvalidated. The send loop is
                // never started, and later writes are dropped by singleWriteCharacteristic.
                if (characteristics == null || characteristics.isEmpty()) {
                    onError(BleConstant.NO_CHARACTERISTICS, "Not find any characteristics in service: " + s.getUuid().toString());
                    continue;
                }

                ALog.v(TAG, "Find target service characteristics: " + characteristics + ", size: " + characteristics.size());

                for (BluetoothGattCharacteristic c : characteristics) {
                    ALog.v(TAG, "Find characteristic with uuid: " + c.getUuid().toString());
                    if (c.getUuid().toString().equals(BuildConfig.BLE_WRITE_UUID)) {
                        ALog.d(TAG, "Find characteristic for write, uuid: " + c.getUuid().toString());
                        mWriteCharacteristic = c;
                        // Writes are not acknowledged at the GATT level. Delivery is confirmed
                        // only by the device's reply and the pack timeout.
                        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        ALog.d(TAG, "Write characteristic configured.");
                    } else if (c.getUuid().toString().equals(BuildConfig.BLE_READ_UUID)) {
                        ALog.d(TAG, "Find characteristic for notify, uuid: " + c.getUuid().toString());
                        // Notifications need both steps: setCharacteristicNotification turns on
                        // local delivery, and writing the client configuration descriptor asks the
                        // device to send.
                        mReadCharacteristic = c;
                        mGattRef.get().setCharacteristicNotification(mReadCharacteristic, true);
                        List<BluetoothGattDescriptor> descriptors = c.getDescriptors();
                        if (descriptors != null && !descriptors.isEmpty()) {
                            ALog.v(TAG, "Find notify characteristic descriptors: " + descriptors + ", size: " + descriptors.size());

                            // Every non-null descriptor of the notify characteristic is written,
                            // not only the client configuration one.
                            for (BluetoothGattDescriptor d : descriptors) {
                                if (d == null) {
                                    continue;
                                }

                                ALog.d(TAG, "Find one notify characteristic descriptor: " + d.getUuid().toString());

                                // Notify wins when both properties are set. With neither, the
                                // descriptor is written with whatever value it already holds.
                                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                    d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                } else if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    d.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                }

                                mGattRef.get().writeDescriptor(d);
                            }
                        }

                        ALog.d(TAG, "Read characteristic configured.");
                    }
                }

                // Only after both characteristics are found does the state become Validated and
                // the send loop start. A missing one reports its error and the link stays unusable
                // for commands.
                if (mWriteCharacteristic == null) {
                    onError(BleConstant.NOT_FIND_WRITE_CHARACTERISTIC, "Not find target write characteristic: " + BuildConfig.BLE_WRITE_UUID);
                    continue;
                } else if (mReadCharacteristic == null) {
                    onError(BleConstant.NOT_FIND_NOTIFY_CHARACTERISTIC, "Not find target notify characteristic: " + BuildConfig.BLE_READ_UUID);
                    continue;
                }

                // Validated is the flag singleWriteCharacteristic checks. It is set before
                // onValidated so the first tick can already write.
                mState = State.Validated;
                onValidated();
            }
        }

        if (mService == null)
            onError(BleConstant.NOT_FIND_SERVICE, "Not find service: " + BuildConfig.BLE_SERVICE_UUID);

    }

    @Override
    public void onValidated() {
        // Balanced priority is requested once here. Later connection parameter changes arrive
        // through connectionUpdated.
        mGattRef.get().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);

        // The subject is created before subscribing, and the period is pushed only at the end of
        // this method, so no tick runs until the loop is fully wired.
        this.mSendTaskScheduler = PublishSubject.create();
        this.mSendTask = mSendTaskScheduler
                .switchMap(t -> {
                    ALog.i(TAG, "mSendTaskScheduler: period -> " + t);
                    return Observable.interval(t, TimeUnit.MILLISECONDS, AndroidSchedulers.from(getHandler().getLooper()));
                })
                .doOnNext(t -> {

                    // close nulls the buffer. Ticks that still arrive before disposal then do
                    // nothing.
                    if (mSendBuffer == null)
                        return;

                    // Zero-filling clears bytes from the previous write. Only the first offset
                    // bytes are ever sent, so this affects what is left in the array, not what
                    // leaves the phone.
                    Arrays.fill(mSendBuffer, (byte) 0x00);

                    int remain = mSendBuffer.length, offset = 0;

                    // Carried bytes go first. If they exceed the buffer, the buffer is filled with
                    // their head and the rest waits for the next tick. For example, 30 carried
                    // bytes into a 20-byte buffer send 20 now and keep 10.
                    if (mPendingBuffer != null) {
                        System.arraycopy(
                                mPendingBuffer, 0, mSendBuffer, 0, Math.min(mPendingBuffer.length, remain));

                        if (mPendingBuffer.length > remain) {
                            mPendingBuffer = Arrays.copyOfRange(mPendingBuffer, remain, mPendingBuffer.length);
                            offset += remain;
                            remain = 0;
                        } else {
                            remain -= mPendingBuffer.length;
                            offset += mPendingBuffer.length;
                            mPendingBuffer = null;
                        }
                    }

                    // Packs whole commands until the buffer is full or the queue is empty. Example
                    // with a 20-byte buffer and queued packs of 8, 8 and 6 bytes: the first two
                    // fit (remain 20 to 12 to 4), the 6-byte pack goes back to the head, and one
                    // 16-byte write goes out.
                    for (; remain > 0; ) {
                        // 从 mSeqQueue 中取出待发送的包号
                        if (mSeqQueue == null || mSeqQueue.isEmpty()) {
                            break;
                        }
                        // Queue entries whose pack was answered, dropped or given up meanwhile are
                        // skipped, because their data is gone from mDataBuffer. A retry entry for
                        // a pack that was answered in the meantime is therefore discarded.
                        Pair<Integer, Boolean> pair = mSeqQueue.remove(0);
                        ALog.i(TAG, "Send pack-" + pair.first);
                        // 从data buffer 中搜索对应包号数据
                        if (!mDataBuffer.containsKey(pair.first)) {
                            continue;
                        }

                        // Each pack must be no longer than mSendBuffer. Otherwise it returns to
                        // the head on every tick, and every pack behind it keeps waiting.
                        byte[] buffer = mDataBuffer.get(pair.first);
                        // A pack that does not fit goes back to the head for a later tick.
                        if (buffer.length > remain) {
                            mSeqQueue.add(0, pair);
                            break;
                        }

                        // Commands are never split across writes. Only carried bytes can span
                        // ticks.
                        remain -= buffer.length;
                        System.arraycopy(buffer, 0, mSendBuffer, offset, buffer.length);
                        offset += buffer.length;

                        // The timer is armed when the pack is actually copied into a write, not
                        // when it is queued. A pack waiting behind others cannot time out.
                        if (pair.second) {
                            createAndBufferCorrespondingTimer(pair.first);
                        }
                    }

                    // A tick that packed nothing writes nothing. Otherwise only the filled prefix
                    // is sent, so a write can be shorter than the negotiated payload.
                    if (remain == mSendBuffer.length) {
                        return;
                    }

                    // write characteristic
                    singleWriteCharacteristic(Arrays.copyOf(mSendBuffer, offset));

                })
                .doOnError(e -> {
                    // An exception thrown in a tick ends the Rx chain. After this report the loop
                    // stops ticking until onValidated builds a new one.
                    Log.e(TAG, "onValidated: " + e.getMessage(), e);
                    onError(BleConstant.UNKNOWN_SEND_DATA_ERROR, e.getMessage());
                })
                .observeOn(AndroidSchedulers.from(getHandler().getLooper()))
                .subscribe(t -> {
                }, e -> {
                    // The same exception also reaches this handler, so the connection callback
                    // receives UNKNOWN_SEND_DATA_ERROR from both places.
                    onError(BleConstant.UNKNOWN_SEND_DATA_ERROR, e.getMessage());
                    e.printStackTrace();
                });

        // Starts the first interval at the default period. The first write happens one period
        // after validation.
        mSendTaskScheduler.onNext((long) mIntervalMs);

        ISlideRailConnection2Callback callback = mConnCallback;
        if (callback != null) {
            callback.onValidated();
        }
    }

    @Override
    public void onDisconnecting() {
        ISlideRailConnection2Callback callback = mConnCallback;
        if (callback != null) {
            callback.onDisconnecting();
        }
    }

    @Override
    public void onDisconnected() {
        ALog.d(TAG, "Device disconnected.");

        ISlideRailConnection2Callback callback = mConnCallback;
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    @Override
    public void onRssiChanged(int rssi) {
        ISlideRailConnection2Callback callback = mConnCallback;
        if (callback != null) {
            callback.onRssiChanged(rssi);
        }
    }

    /**
     * Called with the negotiated payload size. It releases a startUpload waiting on the condition
     * variable and resizes the send buffer, so later ticks pack up to the new length.
     */
    @Override
    public void onMaxPayloadChanged(int maxPayload) {
        ALog.d(TAG, "onMaxPayloadChanged: " + maxPayload);
        isMtuChanged = true;
        requestMtuCv.open();

        // A fresh array replaces the old one. Its length, not MTU, now bounds every tick.
        mSendBuffer = new byte[maxPayload];
    }

    @Override
    public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] buffer) {

        // Notifications from any other characteristic are ignored. Only the one configured for
        // notify during discovery is parsed.
        if (characteristic.getUuid().toString().equals(mReadCharacteristic.getUuid().toString())) {
            ALog.d(TAG, "Received_size_" + buffer.length + ", hex: " + HexStringUtil.bytes2HexString(buffer));
            // The native parser reports each parsed reply through one of the three callbacks
            // below. Each one cancels the pack's timer and removes its data and retry count, so a
            // reply of any kind ends retrying for that pack.
            dealReceivedData(buffer, new INativeNotifyCallback() {

                @Override
                public void onNativeDataRefresh(int num, int modelNumber) {
                    ALog.d(TAG, "onNativeDataRefresh: num=" + num + " versionCode=" + modelNumber);

                    // The heartbeat is refreshed on every data refresh reply, before the pack
                    // lookup, so it also runs for replies that match no pending pack.
                    refreshHeartbeat();
                    TimerTask task = mTimeoutTimerMap.remove(num);
                    // Pack number 0xFFFF only suppresses the log line. The timer lookup and
                    // callback dispatch below still run for it.
                    if (num != 0xFFFF) {
                        ALog.d(TAG, "timer for Pack-" + num + " pop.");
                    }
                    if (task != null) {
                        task.cancel();
                    }
                    // The refreshed native model for the reply's axis is passed to the connection
                    // callback even when no command is waiting on this pack number.
                    Object model = findTargetModel(modelNumber);

                    if (mConnCallback != null) {
                        mConnCallback.onJointModelRefreshed(JointNumber.getInstance(modelNumber), model);
                    }

                    // Removing before calling lets the success callback buffer a new command with
                    // the same number without it being removed here. The callback receives result
                    // 0 and the reply's model number, which the position and version commands
                    // compare against their axis.
                    ISendDataCallback callback = mCallbackMap.remove(num);
                    if (callback != null) {
                        callback.onSuccess(num, 0, modelNumber);
                    }

                    // Dropping data stops a queued retry of this pack: the send loop skips entries
                    // that have no data.
                    mRetryCounts.remove(num);
                    mDataBuffer.remove(num);
                }

                @Override
                public void onUpgradeCommand(int num, byte result, int modelNumber) {
                    ALog.d(TAG, "onUpgradeCommand: num=" + num + " resultCode=" + result + " versionCode=" + modelNumber);

                    // The first and last upload pack numbers are only used for log lines here.
                    if (num == firstUpgradeFileNumPack.get()) {
                        ALog.d(TAG, "onUpgradeCommand: first UpgradeFileNumPack callback");
                    }

                    if (num == lastUpgradeFileNumPack.get()) {
                        ALog.d(TAG, "onUpgradeCommand: last UpgradeFileNumPack callback");
                    }

                    // Upgrade replies cancel the pack's timer the same way as data refreshes, but
                    // they do not refresh the heartbeat.
                    TimerTask task = mTimeoutTimerMap.remove(num);
                    if (num != 0xFFFF) {
                        ALog.d(TAG, "timer for Pack-" + num + " pop.");
                    }
                    if (task != null) {
                        task.cancel();
                    }

                    // An MD5-checked result completes the upload through the result callback set
                    // by startUpload. With no upload running, the callback is null and the result
                    // is ignored.
                    if (result == Constant.AAS02_MD5_CHECKED && mUpgradeResultCallback != null) {
                        ALog.i(TAG, "Received Upgrade md5 success pack: " + num);
                        mUpgradeResultCallback.onUpgradeSuccess(modelNumber);
                    } else if (result == Constant.AAS02_NOTIFY_UPGRADE || result == Constant.AAS02_STATUS) {
                        disableHeartbeat();
                        ALog.i(TAG, "Device-" + modelNumber + " is notify upgrade.");
                        if (mConnCallback != null) {
                            mConnCallback.onReceivedUpgradeRequest(modelNumber);
                        }
                    }

                    // The pack's callback sees the raw result and model -1. A success here is not
                    // a data refresh, so model comparisons in other callbacks would not match it.
                    ISendDataCallback callback = mCallbackMap.remove(num);
                    if (callback != null) {
                        callback.onSuccess(num, result, -1);
                    }

                    mRetryCounts.remove(num);
                    mDataBuffer.remove(num);

                }

                @Override
                public void onResolvingDataError(int num, byte resultCode, String msg, int modelNumber) {
                    ALog.d(TAG, "onResolvingDataError: num=" + num + " errCode=" + resultCode + " msg=" + msg + " versionCode=" + modelNumber);

                    // An error reply ends the pack at once. The timer is cancelled, so there is no
                    // retry, unlike a missing reply.
                    TimerTask task = mTimeoutTimerMap.remove(num);
                    if (num != 0xFFFF) {
                        ALog.d(TAG, "timer for Pack-" + num + " pop.");
                    }
                    if (task != null) {
                        task.cancel();
                    }

                    // An MD5 rejection fails the running upload as well as the pack's own
                    // callback.
                    if (resultCode == Constant.MD5_NOT_PASS && mUpgradeResultCallback != null) {
                        ALog.e(TAG, "Upgrade request pack: " + num + " md5 not pass");
                        mUpgradeResultCallback.onUpgradeFailed(modelNumber, resultCode, "Upgrade file md5 not passed.");
                    }

                    // The byte result code is widened to int for onFailed. Java sign-extends
                    // bytes, so codes of 0x80 and above arrive as negative numbers.
                    ISendDataCallback callback = mCallbackMap.remove(num);
                    if (callback != null) {
                        callback.onFailed(num, resultCode, msg);
                    }

                    ALog.e(TAG, "remove pack-" + num + " callback and data by onResolvingDataError");


                    mRetryCounts.remove(num);
                    mDataBuffer.remove(num);
                }
            });
        }
    }

    /**
     * Link-level and send-loop errors are only logged and forwarded. Pending packs are not failed
     * here.
     */
    @Override
    public void onError(int error, String msg) {
        ALog.e(TAG, "Error Code: " + error + ", error msg: " + msg);
        ISlideRailConnection2Callback callback = mConnCallback;
        if (callback != null) {
            callback.onError(error, msg);
        }
    }

    /**
     * Arms one timeout task for a pack just written. The task fires on the timer thread but posts
     * its work to the handler, so retry bookkeeping and requeueing run on the same thread as the
     * send loop. A reply before the delay cancels the task.
     */
    private void createAndBufferCorrespondingTimer(int packnum) {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                getHandler().post(() -> {
                    Boolean needsBootCheckRetry = mBootCheckMap.get(packnum);
                    ALog.i(TAG, "run: needBootCheckRetry -> " + needsBootCheckRetry);
                    // A false boot-check flag makes the task do nothing. The pack is neither
                    // retried nor failed, and its entry stays in mTimeoutTimerMap.
                    if (needsBootCheckRetry != null && !needsBootCheckRetry) {
                        return;
                    }
                    // Retries are counted per pack. An absent count means this is the first
                    // timeout, handled in the else branch below.
                    if (mRetryCounts.get(packnum) != null) {
                        int timesCount = mRetryCounts.get(packnum);
                        ALog.e(TAG, "Pack-" + packnum + " trigger timeout callback for " + (timesCount + 1) + " times.");

                        // The third timeout is final. The callback gets TIMEOUT but stays in
                        // mCallbackMap, and the pack is not requeued.
                        if (timesCount == NORMAL_CMD_MAX_RETRY_COUNT) {
                            if (mCallbackMap.get(packnum) != null) {
                                mCallbackMap.get(packnum).onFailed(packnum, BleConstant.TIMEOUT, "Remote timeout");
                            } else {
                                ALog.e(TAG, "Callback not find.");
                            }

                            // With the ignore flag true, the pack is forgotten without
                            // disconnecting. With it false, the link is also dropped. With no
                            // flag, the link is dropped and the pack's data stays in mDataBuffer.
                            Boolean isIgnore = mIgnoreTimeOutMap.get(packnum);
                            if (isIgnore != null) {
                                if (!isIgnore) {
                                    disconnect();
                                }

                                mIgnoreTimeOutMap.remove(packnum);

                                mRetryCounts.remove(packnum);
                                mDataBuffer.remove(packnum);
                            } else {
                                disconnect();
                            }
                        } else {
                            // The retry goes to the head of the queue with a timer, so it leaves
                            // on the next tick and re-arms its own timeout when written.
                            mRetryCounts.put(packnum, timesCount + 1);
                            mSeqQueue.add(0, new Pair<>(packnum, true));
                        }
                    } else {
                        // First timeout: the count starts at 1 and the pack is resent at the head
                        // of the queue.
                        mRetryCounts.put(packnum, 1);
                        mSeqQueue.add(0, new Pair<>(packnum, true));
                        ALog.e(TAG, "Pack-" + packnum + " trigger timeout callback for 1 times.");
                    }

                    // Drops this task's map entry. A retry writes a new task into the map when it
                    // is sent on a later tick.
                    mTimeoutTimerMap.remove(packnum);
                });
            }
        };

        // The schedule call comes before the map entry. The one-second delay leaves ample time for
        // the entry to exist before the task can run.
        mTimer.schedule(task, mTimeoutMs);
        mTimeoutTimerMap.put(packnum, task);
        ALog.d(TAG, "timer for Pack-" + packnum + " enqueue.");
    }

    /**
     * Replaces the connection callback. Events that arrive afterwards go to the new one.
     */
    public void setConnCallback(ISlideRailConnection2Callback callback) {
        mConnCallback = callback;
    }

    /**
     * Each upload installs its own result callback, replacing the one from any earlier upload.
     */
    private void setUpgradeResultCallback(IUpgradeResultCallback callback) {
        mUpgradeResultCallback = callback;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // debug
    private String getSeqContent() {
        // Lists queued pack numbers in send order, retries included, as in {pack-3, pack-5, }. The
        // timeout, data and retry helpers below format their map keys the same way, in map order.
        StringBuilder sb = new StringBuilder("{");
        for (Pair<Integer, Boolean> p : mSeqQueue) {
            sb.append("pack-").append(p.first).append(", ");
        }
        sb.append("}");

        return sb.toString();
    }

    private String getTimeoutContent() {
        StringBuilder sb = new StringBuilder("{");
        for (int num : mTimeoutTimerMap.keySet()) {
            sb.append("pack-").append(num).append(", ");
        }
        sb.append("}");

        return sb.toString();
    }

    private String getDataContent() {
        StringBuilder sb = new StringBuilder("{");
        for (int num : mDataBuffer.keySet()) {
            sb.append("pack-").append(num).append(", ");
        }
        sb.append("}");

        return sb.toString();
    }

    private String getRetryContent() {
        StringBuilder sb = new StringBuilder("{");
        for (int num : mRetryCounts.keySet()) {
            sb.append("pack-").append(num).append(", ");
        }
        sb.append("}");

        return sb.toString();
    }
    /////////////////////////////////////////////////////////////////////////////////////
    // command

    public Single<Boolean> singleEnableLoopModeCommand(int axisNumber, boolean isLoopMode) {
        // The axis number is also the pack number, so two loop-mode commands for the same axis
        // share one slot. The command is buffered on whichever thread subscribes, since this
        // Single has no subscribeOn.
        return Single.create(emitter -> {
            byte[] data = enableLoopFlags(axisNumber, isLoopMode);
            ALog.d(TAG, "bufferEnableLoopModeCommand: " + HexStringUtil.bytes2HexString(data));
            // Uses the timed overload. A silent device fails the Single with TIMEOUT after three
            // writes, and the connection callback hears every failure as well.
            bufferRequestDataAndCallback(data, axisNumber, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "Loop Mode changed.");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferEnableLoopModeCommand(int axisNumber, boolean isLoopMode) {
        // Fire-and-forget form. Success is only logged, and failures go to the connection
        // callback.
        getHandler().post(() -> {
            byte[] data = enableLoopFlags(axisNumber, isLoopMode);
            ALog.d(TAG, "bufferEnableLoopModeCommand: " + HexStringUtil.bytes2HexString(data));
            bufferRequestDataAndCallback(data, axisNumber, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "Loop Mode changed.");
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleEnableStepMotorCommand(int axisNumber, boolean enabled) {
        // Same pattern as loop mode: the axis number doubles as the pack number and the pack is
        // timed.
        return Single.create(emitter -> {
            byte[] data = enableStepMotorFlags(axisNumber, enabled);
            ALog.d(TAG, "bufferEnableStepMotorCommand: " + HexStringUtil.bytes2HexString(data));
            bufferRequestDataAndCallback(data, axisNumber, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "StepMotor changed.");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferEnableStepMotorCommand(int axisNumber, boolean enabled) {
        // Posted to the handler so buffering is ordered with the send loop. Failures only reach
        // the connection callback.
        getHandler().post(() -> {
            byte[] data = enableStepMotorFlags(axisNumber, enabled);
            bufferRequestDataAndCallback(data, axisNumber, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "StepMotor changed.");
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                }
            });
        });

    }

    public Single<Integer> rxQueryTimelapseRunningMode(int axisNumber) {
        // Subscribed on the send scheduler, so the pack is buffered on the handler thread.
        return Single.<Integer>create(emitter -> {
            byte[] data = queryTimeLapseRunningMode(axisNumber);
            Log.d(TAG, "rxQueryTimelapseRunningMode: " + HexStringUtil.bytes2HexString(data));
            // Untimed, so the Single completes only on a reply, a parse error or a
            // clearDataBuffer. The axis number is also the pack number.
            bufferRequestDataAndCallback(data, axisNumber, false, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    // Reads the mode from the native model of the reply's axis, cast to RowModel.
                    // The reply is expected to come from that axis; a model of another class
                    // throws ClassCastException inside the callback.
                    RowModel rowModel = (RowModel) findTargetModel(model);
                    int timelapseRunningMode = rowModel.getTimelapseRunningMode();
                    emitter.onSuccess(timelapseRunningMode);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        }).subscribeOn(getSendScheduler());
    }

    public Single<Boolean> rxForwardCommand(int num, int axisNumber, boolean isMove) {
        ALog.d(TAG, "rxForwardCommand: isMove " + isMove);
        return Single.<Boolean>create(emitter -> {
            // Start commands are untimed and stop commands are timed. A lost start is not resent,
            // while a lost stop is retried twice and can end in a disconnect.
            if (isMove) {
                bufferRequestDataAndCallback(startForward(num, axisNumber), num, false, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": start move forward");
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                        emitter.onError(new CustomException(errCode, msg));
                    }
                });
            } else {
                // Timed stop: up to three writes, then TIMEOUT to both the Single and the
                // connection callback.
                bufferRequestDataAndCallback(stopForward(num, axisNumber), num, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": stop move forward");
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                        emitter.onError(new CustomException(errCode, msg));
                    }
                });
            }
        }).subscribeOn(getSendScheduler());
    }

    public void bufferForwardCommand(int num, int axisNumber, boolean isMove) {
        ALog.d(TAG, "bufferBackwardCommand: isMove " + isMove);
        // Same start/stop split as rxForwardCommand, but results are only logged, with failures
        // going to the connection callback.
        getHandler().post(() -> {
            if (isMove) {
                bufferRequestDataAndCallback(startForward(num, axisNumber), num, false, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": start move forward");
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                    }
                });
            } else {
                bufferRequestDataAndCallback(stopForward(num, axisNumber), num, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": stop move forward");
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                    }
                });
            }
        });

    }

    public void bufferStopForwardTest(int num, int axisNumber) {
        // Untimed stop whose outcome, success or failure, is only logged.
        getHandler().post(() -> {
            ALog.d(TAG, "send: num => " + num + ", axis =>" + axisNumber);
            bufferRequestDataAndCallback(stopForward(num, axisNumber), num, false, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, " axis ===> " + axisNumber + ": stop move forward onSuccess, num = " + num);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    ALog.d(TAG, " axis ===> " + axisNumber + ": stop move forward onFailed, num = " + num);
                }
            });
        });

    }

    public Single<Boolean> rxBackwardCommand(int num, int axisNumber, boolean isMove) {
        ALog.d(TAG, "rxBackwardCommand: isMove " + isMove);
        // Mirrors rxForwardCommand for the opposite direction: untimed start, timed stop,
        // subscribed on the send scheduler.
        return Single.<Boolean>create(emitter -> {
            if (isMove) {
                bufferRequestDataAndCallback(startBackward(num, axisNumber), num, false, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": start move forward");
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                        emitter.onError(new CustomException(errCode, msg));
                    }
                });
            } else {
                bufferRequestDataAndCallback(stopBackward(num, axisNumber), num, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": stop move forward");
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                        emitter.onError(new CustomException(errCode, msg));
                    }
                });
            }
        }).subscribeOn(getSendScheduler());
    }

    public void bufferBackwardCommand(int num, int axisNumber, boolean isMove) {
        ALog.d(TAG, "bufferBackwardCommand: isMove " + isMove);
        // Buffer form of the backward commands, with the same untimed-start and timed-stop split.
        getHandler().post(() -> {
            if (isMove) {
                bufferRequestDataAndCallback(startBackward(num, axisNumber), num, false, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": start move forward");
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                    }
                });
            } else {
                bufferRequestDataAndCallback(stopBackward(num, axisNumber), num, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int num, int result, int model) {
                        ALog.d(TAG, " axis ===> " + axisNumber + ": stop move forward");
                    }

                    @Override
                    public void onFailed(int num, int errCode, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(errCode, msg);
                        }
                    }
                });
            }
        });

    }


    public Single<Boolean> singleUpgradeCheckCommand(int num, int modelNumber) {
        // Runs on the send scheduler, so the two flags are set on the handler thread before the
        // pack is queued.
        return Single.<Boolean>create(emitter -> {
            byte[] data = upgradeCheck(num, modelNumber);
            // Ignore-timeout true means a final timeout fails the pack without disconnecting.
            // Boot-check true lets the timer retry normally until some upgrade check succeeds.
            mIgnoreTimeOutMap.put(num, true);
            mBootCheckMap.put(num, true);
            // Timed pack. After three silent timeouts, onFailed turns the timeout into a false
            // result instead of an error.
            bufferRequestDataAndCallback(data, num, true, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    JointNumber jointNumber = JointNumber.getInstance(modelNumber);
                    // Switches on the modelNumber argument, not the reply's model. TRACK, PITCH,
                    // FOCUS and ZOOM succeed; any other axis, ROW included, errors with
                    // PROTO_NOT_SUPPORT even though the device replied.
                    switch (jointNumber) {
                        case TRACK:
                        case PITCH:
                        case FOCUS:
                        case ZOOM:
                            emitter.onSuccess(true);
                            // Sets every boot-check flag to false. Timers of any other
                            // upgrade-check packs still waiting for a reply then return without
                            // retrying or failing.
                            mBootCheckMap.replaceAll((k, v) -> false);
                            break;
                        default:
                            emitter.onError(new CustomException(Constant.PROTO_NOT_SUPPORT, "The axis number is not supported"));
                            break;
                    }
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    // Any failure, whether timeout, error reply or drop, is reported as false
                    // rather than an error, and nothing goes to the connection callback.
                    emitter.onSuccess(false);
                }
            });

        }).subscribeOn(getSendScheduler());
    }

    public void bufferUpgradeCheckCommand(int num, int modelNumber) {
        // Untimed and without the timeout or boot-check flags of the Single form. The check is
        // written once, and only a reply or a drop answers it.
        getHandler().post(() -> {
            byte[] data = upgradeCheck(num, modelNumber);
            bufferRequestDataAndCallback(data, num, false, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "upgradeCheck: success! resultCode:" + result + " model:" + model);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                        ALog.d(TAG, "onFailed: " + msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleRequestUpgradeCommand(int num, int modelNumber) {
        return Single.<Boolean>create(emitter -> {
            // Resets the send period to the default before queuing, undoing any faster or slower
            // rate set through updateIntervalMs.
            PublishSubject<Long> scheduler = mSendTaskScheduler;
            if (scheduler != null) {
                scheduler.onNext((long) mIntervalMs);
            }

            byte[] data = requestUpgrade(num, modelNumber);
            // Timed, unlike the buffer form. Missing replies are retried and end with TIMEOUT and
            // a disconnect, since no ignore flag is set for this pack.
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "requestUpgrade: success! resultCode:" + result + " model:" + model);
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                        ALog.d(TAG, "onFailed: " + msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });

    }

    public void bufferRequestUpgradeCommand(int num, int modelNumber) {
        // Resets the period on the handler thread, then queues an untimed request whose success is
        // only logged.
        getHandler().post(() -> {
            PublishSubject<Long> scheduler = mSendTaskScheduler;
            if (scheduler != null) {
                scheduler.onNext((long) mIntervalMs);
            }

            byte[] data = requestUpgrade(num, modelNumber);
            bufferRequestDataAndCallback(data, num, false, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "requestUpgrade: success! resultCode:" + result + " model:" + model);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                        ALog.d(TAG, "onFailed: " + msg);
                    }
                }
            });
        });

    }


    /**
     * ROW to ZOOM read the position from the matching native model. A reply for another model, or
     * any other axis, errors with -2.
     */
    public Single<Integer> rxGetCurrentPositionCommand(int num, int axisNumber) {
        // Buffered on the subscribing thread, as this Single has no subscribeOn. The pack is
        // timed.
        return Single.create(emitter -> {
            byte[] data = getCurrentPosition(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: model=" + model);

                    // The reply must come from the axis that was asked. A reply for another axis
                    // errors with -2 even though the pack itself succeeded.
                    if (model != axisNumber) {
                        emitter.onError(new CustomException(-2, "轴号异常！"));
                        return;
                    }

                    // Each axis has its own native model class, so the position is read after a
                    // cast chosen by the axis enum. An axis outside the five listed errors with
                    // -2.
                    switch (JointNumber.getInstance(model)) {
                        case ROW: {
                            RowModel rowModel = (RowModel) findTargetModel(model);
                            int currentPosition = rowModel.getCurrentPosition();
                            emitter.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: ROW getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case TRACK: {
                            TrackModel trackModel = (TrackModel) findTargetModel(model);
                            int currentPosition = trackModel.getCurrentPosition();
                            emitter.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: TRACK getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case PITCH: {
                            PitchModel pitchModel = (PitchModel) findTargetModel(model);
                            int currentPosition = pitchModel.getCurrentPosition();
                            emitter.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: PITCH getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case FOCUS: {
                            FocusModel focusModel = (FocusModel) findTargetModel(model);
                            int currentPosition = focusModel.getCurrentPosition();
                            emitter.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: FOCUS getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case ZOOM: {
                            ZoomModel zoomModel = (ZoomModel) findTargetModel(model);
                            int currentPosition = zoomModel.getCurrentPosition();
                            emitter.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: ZOOM getCurrentPosition=" + currentPosition);
                            break;
                        }

                        default: {
                            emitter.onError(new CustomException(-2, "轴号异常！"));
                            break;
                        }
                    }

                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });

        });
    }

    public void bufferGetCurrentPositionCommand(int num, int modelNumber, ICurrentPositionCallback2 callback) {
        // Callback form of rxGetCurrentPositionCommand. The callback is called without a null
        // check on success and on model mismatch, so a null callback throws there. Only onFailed
        // checks it.
        getHandler().post(() -> {
            byte[] data = getCurrentPosition(num, modelNumber);
            // Results go to the given callback. A model mismatch and an unknown axis fail with -2.
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: model=" + model);

                    if (model != modelNumber) {
                        callback.onFailed(-2, "轴号异常！");
                        return;
                    }
                    switch (JointNumber.getInstance(model)) {
                        case ROW: {
                            RowModel rowModel = (RowModel) findTargetModel(model);
                            int currentPosition = rowModel.getCurrentPosition();
                            callback.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case TRACK: {
                            TrackModel trackModel = (TrackModel) findTargetModel(model);
                            int currentPosition = trackModel.getCurrentPosition();
                            callback.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case PITCH: {
                            PitchModel pitchModel = (PitchModel) findTargetModel(model);
                            int currentPosition = pitchModel.getCurrentPosition();
                            callback.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case FOCUS: {
                            FocusModel focusModel = (FocusModel) findTargetModel(model);
                            int currentPosition = focusModel.getCurrentPosition();
                            callback.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: getCurrentPosition=" + currentPosition);
                            break;
                        }
                        case ZOOM: {
                            ZoomModel zoomModel = (ZoomModel) findTargetModel(model);
                            int currentPosition = zoomModel.getCurrentPosition();
                            callback.onSuccess(currentPosition);
                            ALog.d(TAG, "onSuccess: getCurrentPosition=" + currentPosition);
                            break;
                        }

                        default: {
                            callback.onFailed(-2, "轴号异常！");
                            break;
                        }
                    }

                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (callback != null) {
                        callback.onFailed(errCode, msg);
                    }
                }
            });

        });
    }


    public Single<Boolean> singleSetAPositionCommand(int num, int axisNumber) {
        // Timed set-point command, buffered on the subscribing thread. Its failures reach both the
        // connection callback and the subscriber.
        return Single.create(emitter -> {
            byte[] data = setAPosition(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "set a position success!");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferSetAPositionCommand(int num, int axisNumber) {
        // Posted buffer form with the same timed pack and failures reported only to the connection
        // callback.
        getHandler().post(() -> {
            byte[] data = setAPosition(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "set a position success!");
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                }
            });
        });

    }


    public Single<Boolean> singleSetBPositionCommand(int num, int axisNumber) {
        // Same shape as the A-point command, using the native B-point builder.
        return Single.create(emitter -> {
            byte[] data = setBPosition(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "set a position success!");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferSetBPositionCommand(int num, int axisNumber) {
        getHandler().post(() -> {
            byte[] data = setBPosition(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "set a position success!");
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleCancelABPositionCommand(int num) {
        // Takes only a pack number; the native builder gets no axis. Timed, with failures to both
        // the connection callback and the subscriber.
        return Single.create(emitter -> {
            byte[] data = cancelABPosition(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "cancel a b position success!");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferCancelABPositionCommand(int num) {
        getHandler().post(() -> {
            byte[] data = cancelABPosition(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "cancel a b position success!");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleStartABPositionModeCommand(int num, int axisNumber) {
        // Timed start command for one axis. A reply of any kind that is not a parse error
        // completes the Single with true.
        return Single.create(emitter -> {
            byte[] data = startABPositionMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "start a b position mode success!");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferStartABPositionModeCommand(int num, int axisNumber) {
        getHandler().post(() -> {
            byte[] data = startABPositionMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "start a b position mode success!");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }


    public Single<Boolean> singlePauseABPositionModeCommand(int num, int axisNumber) {
        // Timed pause for one axis, with the same reporting as the start command above.
        return Single.create(emitter -> {
            byte[] data = pauseABPositionMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: pause ab position mode!");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferPauseABPositionModeCommand(int num, int axisNumber) {
        getHandler().post(() -> {
            byte[] data = pauseABPositionMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: pause ab position mode!");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singlePhotoTakeCommand(int num, boolean isTake) {
        // The isTake flag goes straight to the native builder. The pack is timed.
        return Single.create(emitter -> {
            byte[] data = photoTake(num, isTake);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: take photo");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferPhotoTakeCommand(int num, boolean isTake) {
        getHandler().post(() -> {
            byte[] data = photoTake(num, isTake);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: take photo");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleAddRepetitiveModePointCommand(int num, int currentIndex, long currentRunningTime, long currentStayTime) {
        // Buffers one point from an index, a running time and a stay time. The values go to the
        // native builder as given, with no checks here.
        return Single.create(emitter -> {
            byte[] data = addRepetitiveModePoint(num, currentIndex, currentRunningTime, currentStayTime);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: add repetitive mode point");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferAddRepetitiveModePointCommand(int num,
                                                    int currentIndex,
                                                    long currentRunningTime,
                                                    long currentStayTime,
                                                    ISendDataCallback callback) {
        // Logs the point values and the built bytes before queuing, then relays the outcome to the
        // optional caller callback. Failures also go to the connection callback.
        getHandler().post(() -> {
            ALog.d(TAG, "bufferAddRepetitiveModePointCommand: " +
                    "index=" + currentIndex +
                    " currentRunningTime=" + currentRunningTime +
                    " currentStayTime=" + currentStayTime);

            byte[] data = addRepetitiveModePoint(num, currentIndex, currentRunningTime, currentStayTime);
            ALog.d(TAG, "bufferAddRepetitiveModePointCommand: " + HexStringUtil.bytes2HexString(data));

            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: add repetitive mode point");
                    // The caller callback is optional here, unlike in bufferSyncDeviceCommand,
                    // where it is required.
                    if (callback != null) {
                        callback.onSuccess(num, result, model);
                    }
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                    if (callback != null) {
                        callback.onFailed(num, result, msg);
                    }
                }
            });
        });

    }


    public Single<Boolean> singleStartRepetitiveModeCommand(int num, int axisNumber) {
        // Timed start command for one axis, buffered on the subscribing thread.
        return Single.create(emitter -> {
            byte[] data = startRepetitiveMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: start repetitive mode");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferStartRepetitiveModeCommand(int num, int axisNumber) {
        getHandler().post(() -> {
            byte[] data = startRepetitiveMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: start repetitive mode");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleStopRepetitiveModeCommand(int num) {
        return Single.create(emitter -> {
            // Builds its bytes with the native pause builder, so stop and pause send the same
            // command for the same pack number.
            byte[] data = pauseRepetitiveMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: pause repetitive mode");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferPauseRepetitiveModeCommand(int num) {
        getHandler().post(() -> {
            byte[] data = pauseRepetitiveMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: pause repetitive mode");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleDeletePointCommand(int num) {
        // Takes only a pack number. Which point is deleted is decided by the native builder.
        return Single.create(emitter -> {
            byte[] data = deletePoint(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: delete repetitive mode point");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferDeletePointCommand(int num) {
        getHandler().post(() -> {
            byte[] data = deletePoint(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: delete repetitive mode point");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singlePreviewRepetitiveModeCommand(int num, int axisNumber) {
        // Timed preview command for one axis, with the usual dual failure reporting.
        return Single.create(emitter -> {
            byte[] data = previewRepetitiveMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: preview repetitive mode ");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferPreviewRepetitiveModeCommand(int num, int axisNumber) {
        getHandler().post(() -> {
            byte[] data = previewRepetitiveMode(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: preview repetitive mode ");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleSetExposureTimeCommand(int num, int exposureTime) {
        // The exposure time goes to the native builder unchanged. Units and range are not checked
        // here.
        return Single.create(emitter -> {
            byte[] data = setExposureTime(num, exposureTime);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure time");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferSetExposureTimeCommand(int num, int exposureTime) {
        getHandler().post(() -> {
            byte[] data = setExposureTime(num, exposureTime);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure time");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleSetExposureIntervalCommand(int num, int interval) {
        // The interval goes to the native builder unchanged. Timed, with failures to both the
        // connection callback and the subscriber.
        return Single.create(emitter -> {
            byte[] data = setExposureInterval(num, interval);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferSetExposureIntervalCommand(int num, int interval) {
        getHandler().post(() -> {
            byte[] data = setExposureInterval(num, interval);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleStartLapseTimeModeCommand(int num) {
        // Timed start command keyed only by pack number.
        return Single.create(emitter -> {
            byte[] data = startLapseTimeMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferStartLapseTimeModeCommand(int num) {
        getHandler().post(() -> {
            byte[] data = startLapseTimeMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singlePauseLapseTimeModeCommand(int num) {
        // Timed pause command keyed only by pack number.
        return Single.create(emitter -> {
            byte[] data = pauseLapseTimeMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferPauseLapseTimeModeCommand(int num) {
        getHandler().post(() -> {
            byte[] data = pauseLapseTimeMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singleStopLapseTimeModeCommand(int num) {
        // Timed stop command keyed only by pack number. Its failure parameter is named result, but
        // it carries the error code.
        return Single.create(emitter -> {
            byte[] data = stopLapseTimeMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                    emitter.onError(new CustomException(result, msg));
                }
            });
        });
    }

    public void bufferStopLapseTimeModeCommand(int num) {
        getHandler().post(() -> {
            byte[] data = stopLapseTimeMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: set exposure interval ");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }


    public Single<Boolean> rxAddTimeLapseModePointCommand(int num, int currentIndex, long currentRunningTime, long currentStayTime) {
        // Point-adding command with the same shape as the repetitive form, using the native
        // builder for this mode.
        return Single.create(emitter -> {
            byte[] data = addTimeLapseModePoint(num, currentIndex, currentRunningTime, currentStayTime);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: add timelapse mode point");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferAddTimeLapseModePointCommand(int num,
                                                   int currentIndex,
                                                   long currentRunningTime,
                                                   long currentStayTime,
                                                   ISendDataCallback callback) {
        // Buffer form with an optional caller callback that receives the raw success values or the
        // failure.
        getHandler().post(() -> {
            ALog.d(TAG, "bufferAddTimeLapseModePointCommand: " +
                    "index=" + currentIndex +
                    " runningTime=" + currentRunningTime +
                    " stayTime=" + currentStayTime);

            byte[] data = addTimeLapseModePoint(num, currentIndex, currentRunningTime, currentStayTime);
            ALog.d(TAG, "bufferAddTimeLapseModePointCommand: " + HexStringUtil.bytes2HexString(data));

            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: add timelapse mode point");
                    if (callback != null) {
                        callback.onSuccess(num, result, model);
                    }
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                    if (callback != null) {
                        callback.onFailed(num, result, msg);
                    }
                }
            });
        });

    }

    public Single<Boolean> singlePreViewTimeLapseModeCommand(int num) {
        // Timed preview command, buffered on the subscribing thread.
        return Single.create(emitter -> {
            byte[] data = previewTimeLapseMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: preview timelapse mode");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }


    public void bufferPreViewTimeLapseModeCommand(int num) {
        getHandler().post(() -> {
            byte[] data = previewTimeLapseMode(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: preview timelapse mode");
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                }
            });
        });

    }


    public Single<Boolean> singleSyncRepeatAndTimelapseSettingInfoCommand(int num) {
        // Completes with true on reply. The synced data is left in native state for
        // getSyncCallbackData and is not returned.
        return Single.create(emitter -> {
            byte[] data = syncRepeatAndTimelapseSettingInfo(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: sync repeat and timelapse setting info");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public Single<SyncRepeatData> rxSyncRepeatSettingInfoCommand(int num) {
        // The reply fills native state. This Single reads it back after the reply arrives.
        return Single.<SyncRepeatData>create(emitter -> {
            byte[] data = syncRepeatSettingInfo(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: sync repeat setting info");
                    // Reads whatever the native side last parsed. This relies on this reply being
                    // the latest one processed before the callback runs.
                    final SyncCallbackData callbackData = getSyncCallbackData();
                    ALog.d(TAG, "onSuccess: callbackData --> \n" + callbackData.toString());
                    emitter.onSuccess(new SyncRepeatData(callbackData.getRepeatIndex(), callbackData.getRepeatKeyframesModels()));
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public Single<SyncTimelapseData> rxSyncTimelapseSettingInfoCommand(int num) {
        // Same read-back as the repeat sync, but returns the timelapse index, keyframes and
        // running status.
        return Single.<SyncTimelapseData>create(emitter -> {
            byte[] data = syncTimelapseSettingInfo(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: sync timelapse setting info");
                    final SyncCallbackData callbackData = getSyncCallbackData();
                    ALog.d(TAG, "onSuccess: callbackData --> \n" + callbackData.toString());
                    emitter.onSuccess(new SyncTimelapseData(callbackData.getTimelapseIndex(), callbackData.getTimeLapseKeyframesModels(), callbackData.getRunningStatus()));
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });

    }

    public void bufferSyncRepeatAndTimelapseSettingInfoCommand(int num, SyncRepeatAndTimeLapseCallback callback) {
        // Callback form returning both settings at once. The callback is called without null
        // checks, so it must be non-null.
        getHandler().post(() -> {
            byte[] data = syncRepeatAndTimelapseSettingInfo(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: sync repeat and timelapse setting info");

                    final SyncCallbackData callbackData = getSyncCallbackData();

                    ALog.d(TAG, "onSuccess: callbackData --> \n" + callbackData.toString());

                    // Repeat and timelapse values come from one native snapshot, so both sets
                    // match the same reply.
                    callback.onSuccess(callbackData.getRepeatIndex(), callbackData.getRepeatKeyframesModels(),
                            callbackData.getTimelapseIndex(), callbackData.getTimeLapseKeyframesModels(),
                            callbackData.getRunningStatus());
                }


                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }
                    callback.onError(result, msg);
                }
            });
        });

    }

    public Single<Boolean> singleSyncDeviceCommand(int num) {
        return Single.create(emitter -> {
            // Drops every pending pack with DROP_MSG before queuing the sync. Waiting Singles
            // error, and the flags set by upgrade checks are cleared. This runs on the subscribing
            // thread, as the Single has no subscribeOn.
            clearDataBuffer();
            byte[] data = syncDevice(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: sync device");
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public void bufferSyncDeviceCommand(int num, ISendDataCallback callback) {
        // Unlike the Single form, it does not clear pending packs first. The callback is required,
        // since it is called without a null check.
        getHandler().post(() -> {
            byte[] data = syncDevice(num);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    ALog.d(TAG, "onSuccess: sync device");
                    callback.onSuccess(num, result, model);
                }

                @Override
                public void onFailed(int num, int result, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(result, msg);
                    }

                    callback.onFailed(num, result, msg);
                }
            });
        });

    }


    public Single<DeviceVersionInfo> rxGetFirmwareVersionCommand(int num, int axisNumber) {
        return Single.create(emitter -> {
            byte[] data = getFirmwareVersion(num, axisNumber);
            bufferRequestDataAndCallback(data, num, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    // The reply must name the requested axis. Otherwise the Single errors with -2.
                    if (model != axisNumber) {
                        emitter.onError(new CustomException(-2, "轴号异常！"));
                        return;
                    }

                    switch (JointNumber.getInstance(model)) {
                        case ROW: {
                            final RowModel rowModel = (RowModel) findTargetModel(model);
                            // The version info carries the enum's own value for the axis, together
                            // with the major version as int and the subversion read from that
                            // axis's native model.
                            emitter.onSuccess(new DeviceVersionInfo(JointNumber.ROW.getValue(),
                                    rowModel.getMajorVersionInt(), rowModel.getSubversion()));
                            ALog.d(TAG, "onSuccess: axis=" + model + ", majorVersion=" + rowModel.getMajorVersionInt() + ", hardwareVersion=" + rowModel.getSubversion());
                            break;
                        }
                        case TRACK: {
                            final TrackModel trackModel = (TrackModel) findTargetModel(model);
                            emitter.onSuccess(new DeviceVersionInfo(JointNumber.TRACK.getValue(),
                                    trackModel.getMajorVersionInt(), trackModel.getSubversion()));
                            ALog.d(TAG, "onSuccess: axis=" + model + ", majorVersion=" + trackModel.getMajorVersionInt() + ", hardwareVersion=" + trackModel.getSubversion());
                            break;
                        }
                        case PITCH: {
                            final PitchModel pitchModel = (PitchModel) findTargetModel(model);
                            emitter.onSuccess(new DeviceVersionInfo(JointNumber.PITCH.getValue(),
                                    pitchModel.getMajorVersionInt(), pitchModel.getSubversion()));
                            ALog.d(TAG, "onSuccess: axis=" + model + ", majorVersion=" + pitchModel.getMajorVersionInt() + ", hardwareVersion=" + pitchModel.getSubversion());
                            break;
                        }
                        case FOCUS: {
                            final FocusModel focusModel = (FocusModel) findTargetModel(model);
                            emitter.onSuccess(new DeviceVersionInfo(JointNumber.FOCUS.getValue(),
                                    focusModel.getMajorVersionInt(), focusModel.getSubversion()));
                            ALog.d(TAG, "onSuccess: axis=" + model + ", majorVersion=" + focusModel.getMajorVersionInt() + ", hardwareVersion=" + focusModel.getSubversion());
                            break;
                        }
                        case ZOOM: {
                            final ZoomModel zoomModel = (ZoomModel) findTargetModel(model);
                            emitter.onSuccess(new DeviceVersionInfo(JointNumber.ZOOM.getValue(),
                                    zoomModel.getMajorVersionInt(), zoomModel.getSubversion()));
                            ALog.d(TAG, "onSuccess: axis=" + model + ", majorVersion=" + zoomModel.getMajorVersionInt() + ", hardwareVersion=" + zoomModel.getSubversion());
                            break;
                        }
                        default: {
                            emitter.onError(new CustomException(-2, "轴号异常！"));
                            break;
                        }
                    }

                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (mConnCallback != null) {
                        mConnCallback.onError(errCode, msg);
                    }
                    emitter.onError(new CustomException(errCode, msg));
                }
            });
        });
    }

    public Observable<UploadStatus> singleJoint2StartUpload(int num, int modelNumber, byte[] data, int[] outRes) {
        // startUpload runs inside create, on the subscribing thread. This Observable has no
        // subscribeOn, and that thread may block while the MTU is negotiated.
        return Observable.<UploadStatus>create(emitter -> {
            // Progress callbacks become UploadStatus items. Success completes the stream, and
            // failure errors with the message only, so the code is lost.
            int res = startUpload(num, modelNumber, data, new IUpgradeProgressCallback() {
                @Override
                public void onPreparing() {
                    emitter.onNext(new UploadStatus(UploadStatus.PREPARING));
                }

                @Override
                public void onStartUpload() {
                    emitter.onNext(new UploadStatus(UploadStatus.START));
                }

                @Override
                public void onUploading(int current, int total) {
                    emitter.onNext(new UploadStatus(UploadStatus.UPLOADING, current, total));
                }

                @Override
                public void onUploaded() {
                    emitter.onNext(new UploadStatus(UploadStatus.UPLOADED));
                }

                @Override
                public void onUpgradeSuccess() {
                    emitter.onComplete();
                }

                @Override
                public void onUpgradeFailed(int code, String errMsg) {
                    emitter.onError(new Throwable(errMsg));
                }
            });
            // Written when startUpload returns, which is after queuing starts but before the
            // upload ends. It holds -1 on MTU rejection, otherwise the pack count plus one.
            outRes[0] = res;
        }).observeOn(Schedulers.io());
    }


    public int startUpload(int num, int modelNumber, byte[] data, IUpgradeProgressCallback callback) {
        // Steps, in order: wait for MTU, split the file natively, install the result callback,
        // then post the MD5 pack. File packs are sent only after the MD5 pack is acknowledged.
        // Completion is reported later, from the MD5-checked reply.
        ALog.d(TAG, "startUpload: getMaxPayload -> " + getMaxPayload() + " data.size -> " + data.length);

        // Blocks the calling thread until onMaxPayloadChanged opens the condition.
        // ConditionVariable.block with no timeout waits indefinitely if no payload size ever
        // arrives.
        if (!isMtuChanged) {
            requestMtu(MTU);
            requestMtuCv.block();
        }

        // A payload of 20 bytes or less fails the upload at once with -1, before anything is
        // queued.
        if (isMtuChanged && getMaxPayload() <= 20) {
            callback.onUpgradeFailed(-1, "mtu is too small to upload file.");
            return -1;
        }

        ALog.d(TAG, "startUpload: getMaxPayload -> " + getMaxPayload() + " data.size -> " + data.length);

        // File packs are numbered from num + 1, leaving num for the MD5 pack. Each pack is cut to
        // the negotiated payload size.
        final HashMap<Integer, byte[]> buffer = generateUploadFileData(num + 1, modelNumber,
                !isMtuChanged ? 50 : getMaxPayload(),
                data);

        ALog.d(TAG, "startUpload: buffer.size -> " + buffer.size());

        // Either outcome restores the default send period and forwards it to the caller. With a
        // null progress callback, neither step runs.
        setUpgradeResultCallback(new IUpgradeResultCallback() {

            @Override
            public void onUpgradeSuccess(int versionCode) {
                if (callback != null) {
                    callback.onUpgradeSuccess();
                    mSendTaskScheduler.onNext((long) mIntervalMs);
                }
            }

            @Override
            public void onUpgradeFailed(int versionCode, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onUpgradeFailed(errCode, errMsg);
                    mSendTaskScheduler.onNext((long) mIntervalMs);
                }
            }
        });

        final int packCount = buffer.size();


        // The digest covers the whole file as given, before splitting.
        byte[] md5 = Md5Utils.md5_16(data);
        // Posted, and postFileMd5 posts again, so the MD5 pack is queued one handler message after
        // onPreparing is reported.
        getHandler().post(() -> {
            if (callback != null) {
                callback.onPreparing();
            }
            // The MD5 pack is untimed, so the upload stalls until the device replies, reports an
            // error or the buffer is cleared.
            postFileMd5(num, modelNumber, packCount, md5, new ISendDataCallback() {
                @Override
                public void onSuccess(int num, int result, int model) {
                    if (callback != null) {
                        callback.onStartUpload();
                    }
                    // Drops any other pending pack before the file packs go out, so they do not
                    // share the queue with earlier commands. The flags from upgrade checks are
                    // kept.
                    clearDataBuffer(num);
                    final ArrayList<Map.Entry<Integer, byte[]>> mapEntryList = new ArrayList<>(buffer.entrySet());
                    // 按数据长度从大到小排序
                    Collections.sort(mapEntryList, (o1, o2) -> o2.getValue().length - o1.getValue().length);
                    // Sorted largest first, so a short final fragment goes last. Example: lengths
                    // 200, 200 and 37 send the 37-byte pack third. Collections.sort is stable, so
                    // equal lengths keep HashMap iteration order.
                    handleFileDataOrder(packCount, mapEntryList, callback);
                }

                @Override
                public void onFailed(int num, int errCode, String msg) {
                    if (callback != null) {
                        callback.onUpgradeFailed(errCode, msg);
                    }
                }
            });
        });

        // Example: a file split into 10 packs returns 11, the count of pack numbers num through
        // num + 10 used by the MD5 and file packs.
        return packCount + 1;
    }

    // 处理上轴升级文件数据顺序
    private void handleFileDataOrder(int totalCount, List<Map.Entry<Integer, byte[]>> originalList, IUpgradeProgressCallback callback) {
        // The counter is reset and the first and last pack numbers are recorded before anything is
        // subscribed, so reply handlers see this upload's numbers.
        successCount = 0;
        // The list must not be empty; get(0) throws IndexOutOfBoundsException for an empty split.
        int firstNumPack = originalList.get(0).getKey();
        int lastNumPack = originalList.get(originalList.size() - 1).getKey();
        lastUpgradeFileNumPack.set(lastNumPack);
        firstUpgradeFileNumPack.set(firstNumPack);
        ALog.d(TAG, "handleFileData: totalCount=" + totalCount +
                " firstNumPack=" + firstNumPack +
                " lastNumPack=" + lastNumPack);

        // 逐包依次发送
        Flowable.fromIterable(originalList)
                .concatMapSingle(uploadFileData -> {
                    // concatMapSingle subscribes to the next pack only after the previous one
                    // succeeds, so exactly one file pack is pending at a time.
                    return singleBufferRequestObservable(uploadFileData.getValue(), uploadFileData.getKey());
                })
                .map(acknowledged -> {
                    ALog.i(TAG, "handleFileDataOrder: " + acknowledged);
                    // Runs on the thread that delivered the reply, before observeOn. Progress
                    // therefore reaches the callback from that thread, while the completion check
                    // below runs on the main thread.
                    int success = ++successCount;
                    callback.onUploading(success, totalCount);
                    return success;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    // onUploaded fires when the acknowledged count reaches the total. Final
                    // success still waits for the MD5-checked reply.
                    if (i == totalCount) {
                        callback.onUploaded();
                    }
                }, throwable -> {
                    // Any pack failure ends the chain, and the remaining packs are never queued.
                    // The failure is reported with code -1 and the message from the failed Single.
                    callback.onUpgradeFailed(-1, throwable.getMessage());

                });
    }

    private void postFileMd5(int num, int modelNumber, byte[] md5, ISendDataCallback callback) {
        // Variant without a pack count, posted to the handler and queued untimed.
        getHandler().post(() -> {
            byte[] data = uploadFileMd5Command(num, modelNumber, md5);
            ALog.d(TAG, "Md5 Data: " + HexStringUtil.bytes2HexString(data) + " with pack-" + modelNumber + " enqueue.");

            // Untimed, so only a reply, a parse error or a clear completes the callback.
            bufferRequestDataAndCallback(data, num, false, callback);
        });
    }

    private void postFileMd5(int num, int modelNumber, int packCount, byte[] md5, ISendDataCallback callback) {
        getHandler().post(() -> {
            // Builds the MD5 command with the pack count the device should expect, then queues it
            // untimed on the handler thread.
            byte[] data = uploadJoint2FileMd5Command(num, modelNumber, packCount, md5);
            bufferRequestDataAndCallback(data, num, false, callback);
        });
    }

    public void clearNativeModelData() {
        // Posted so the native reset is ordered after work already queued on the handler.
        getHandler().post(this::clearNativeData);
    }

    ///////////////////
    //  ALS::Native  //
    ///////////////////

    private native void dealReceivedData(byte[] buffer, INativeNotifyCallback callback);

    // 获取当前轨道位移
    private native byte[] getCurrentPosition(int num, int modelNumber);

    // 清除缓存数据
    private native void clearNativeData();

    // 启动升级命令
    private native byte[] startJoint2UpgradeCommand(int num, int modelNumber);

    // 检测升级状态
    private native byte[] upgradeCheck(int num, int modelNumber);

    // 请求升级
    private native byte[] requestUpgrade(int num, int modelNumber);

    // 同步设备信息
    private native byte[] syncDevice(int num);

    // 查看轴数据
    private native Object findTargetModel(int modelNumber);

    // 前进
    private native byte[] startForward(int num, int axisNumber);

    // 后退
    private native byte[] startBackward(int num, int axisNumber);

    // 停止
    private native byte[] stopForward(int num, int axisNumber);

    // 停止
    private native byte[] stopBackward(int num, int axisNumber);

    // 开环配置
    private native byte[] enableLoopFlags(int num, boolean isLoopMode);

    // 整个轨道电机是否工作状态
    private native byte[] enableStepMotorFlags(int num, boolean enable);

    // A点位置
    private native byte[] setAPosition(int num, int modelNumber);

    // B点位置
    private native byte[] setBPosition(int num, int modelNumber);

    // 取消AB点位置访问
    private native byte[] cancelABPosition(int num);

    // 启动AB位置模式
    private native byte[] startABPositionMode(int num, int modelNumber);

    // 暂停AB位置模式
    private native byte[] pauseABPositionMode(int num, int modelNumber);

    // 拍照
    private native byte[] photoTake(int num, boolean isTake);

    // 添加关键帧
    private native byte[] addRepetitiveModePoint(int num,
                                                 int currentIndex,
                                                 long currentRunningTime,
                                                 long currentStayTime);

    // 开始重复拍摄模式
    private native byte[] startRepetitiveMode(int num, int modelNumber);

    // 暂停重复拍摄模式
    private native byte[] pauseRepetitiveMode(int num);

    // 删除关键帧
    private native byte[] deletePoint(int num);

    // 重复拍摄预览
    private native byte[] previewRepetitiveMode(int num, int modelNumber);

    // 设置曝光时间
    private native byte[] setExposureTime(int num, int time);

    // 设置间隔时间
    private native byte[] setExposureInterval(int num, int time);

    // 开始延时拍摄模式
    private native byte[] startLapseTimeMode(int num);

    // 暂停延时拍摄模式
    private native byte[] pauseLapseTimeMode(int num);

    // 停止延时拍摄模式
    private native byte[] stopLapseTimeMode(int num);

    // 添加关键帧
    private native byte[] addTimeLapseModePoint(int num,
                                                int currentIndex,
                                                long runningTime,
                                                long stayTime);

    // 预览延时拍摄模式
    private native byte[] previewTimeLapseMode(int num);


    // 延时拍摄模式下，App请求上轴当前的延时运行模式状态值
    private native byte[] queryTimeLapseRunningMode(int num);

    // 同步重复拍摄与延时拍摄
    private native byte[] syncRepeatAndTimelapseSettingInfo(int num);


    // 获取设备固件版本
    private native byte[] getFirmwareVersion(int num, int axis);


    // 同步重复拍摄信息数据
    private native byte[] syncRepeatSettingInfo(int num);

    // 同步延时拍摄信息
    private native byte[] syncTimelapseSettingInfo(int num);

    /**
     * Returns the sync data held in native state from the last parsed reply. The sync commands
     * call it from their success callbacks, right after that reply is processed.
     */
    private native SyncCallbackData getSyncCallbackData();

    // 上传文件至电机前的MD5校验命令
    private native byte[] uploadJoint2FileMd5Command(int num, int modelNumber, int packCount, byte[] md5Buffer);

    // 上传MD5校验
    private native byte[] uploadFileMd5Command(int num, int modelNumber, byte[] md5Buffer);

    // 文件切包
    private native HashMap<Integer, byte[]> generateUploadFileData(int num, int modelNumber, int packSize, byte[] fileBuffer);

    private native byte[] checkJoint2FirmwareVersionCommmand(int num, int version);

}
