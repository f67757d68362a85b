/*
 * Drives a Bluetooth LE slide-rail link. Public request methods build command frames in native
 * code and queue each one with a callback under a pack number. A periodic send task on the
 * connection's handler thread packs queued frames into one write per tick, no larger than the send
 * buffer. Replies come in through onDataReceived and are parsed natively; each parse callback
 * cancels that pack's timeout, removes its data, retry count and callback, and reports success or
 * failure. A pack sent with a timer is re-queued at the head after each timeout, and the third
 * timeout fails it and disconnects. Firmware upgrade for the three joints runs in order: notify,
 * then md5 with the pack count, then the data packs, with the final result routed through the
 * shared upgrade result callback.
 */
package com.telvobex.blesliderail.aas01.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.telvobex.alog.ALog;
import com.telvobex.blesliderail.IFirmwareVersionCallback;
import com.telvobex.blesliderail.BuildConfig;
import com.telvobex.blesliderail.IUpgradeProgressCallback;
import com.telvobex.blesliderail.aas01.ICurrentPositionCallback;
import com.telvobex.blesliderail.aas01.ISlideRailConnectionCallback;
import com.telvobex.blesliderail.aas01.bean.FirmwareInfo;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;
import com.telvobex.blesliderail.common.Constant;
import com.telvobex.blesliderail.common.CustomException;
import com.telvobex.blesliderail.common.INativeNotifyCallback;
import com.telvobex.blesliderail.common.ISendDataCallback;
import com.telvobex.blesliderail.util.Md5Utils;
import com.telvobex.bluetooth.ble.connection.BleConnection;
import com.telvobex.bluetooth.ble.connection.BleConstant;
import com.telvobex.bluetooth.ble.connection.IBleConnectionCallback;
import com.telvobex.bluetooth.ble.util.HexStringUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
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

/**
 * Acts as its own IBleConnectionCallback, registered in the constructor, so the connection events
 * below come back to this object. Those overrides forward to mConnCallback when one is set and are
 * ignored when it is null.
 */
public class SlideRailConnection extends BleConnection implements IBleConnectionCallback {
    private final static String TAG = "SlideRailConnection";
    /**
     * Daemon Timer, because of the true argument, so its thread does not keep the process alive.
     * One thread runs every timeout task, and each task only posts its work to getHandler(). Once
     * close() cancels it, scheduling on it throws IllegalStateException.
     */
    private final Timer mTimer = new Timer(true);
    /**
     * Send order. Each entry is a pack number plus whether a timeout timer starts when that pack
     * is written. Retries and commands that did not fit are put back at index 0. An entry whose
     * data has already left mDataBuffer is dropped when it is dequeued.
     */
    private final List<Pair<Integer, Boolean>> mSeqQueue = new LinkedList<>();
    /**
     * Pending callback for each pack number. The reply handlers remove it before calling it, and
     * clearDataBuffer fails every remaining one with DROP_MSG.
     */
    private final Map<Integer, ISendDataCallback> mCallbackMap = new ConcurrentHashMap<>();
    /**
     * Frame bytes for each pack number. They are kept after sending so that a timeout can resend
     * the same bytes, and removed when a reply or a parse error for that pack arrives.
     */
    private final Map<Integer, byte[]> mDataBuffer = new ConcurrentHashMap<>();
    /**
     * Live timeout task for each pack number. Every reply path removes and cancels it, and the
     * task removes itself after it runs.
     */
    private final Map<Integer, TimerTask> mTimeoutTimerMap = new ConcurrentHashMap<>();
    /**
     * Timeouts counted so far for each pack. No entry means none yet, then 1, then 2; a timeout
     * that finds 2 recorded fails the pack.
     */
    private final Map<Integer, Integer> mRetryCounts = new ConcurrentHashMap<>();
    /**
     * Wait for a reply to each sent pack. It starts at 3000 ms and is replaced by twice the
     * supervision timeout in connectionUpdated.
     */
    private int mTimeoutMs = 3000;
    /**
     * Tick period of the send task in milliseconds. It is pushed into mSendTaskScheduler when the
     * send task starts and again whenever connectionUpdated changes it.
     */
    private int mIntervalMs = BuildConfig.DEFAULT_TRANSPORT_INTERVAL;
    private BluetoothGattService mService;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mReadCharacteristic;
    private ISlideRailConnectionCallback mConnCallback;
    private Disposable mSendTask;
    /**
     * Frame reused on every tick; its length caps how many bytes one write carries.
     * onMaxPayloadChanged replaces it, and close() sets it to null, which turns every later tick
     * into a no-op.
     */
    private byte[] mSendBuffer = new byte[BuildConfig.MAX_TRANSPORT_FRAME_SIZE];
    /**
     * Remainder of data too long for one write. It is copied to the front of the next tick's frame
     * before any queued command.
     */
    private byte[] mPendingBuffer = null;
    /**
     * Each period pushed here restarts the send ticks at that period, through the switchMap set up
     * in onValidated.
     */
    private PublishSubject<Long> mSendTaskScheduler;
    /**
     * Shared by the three upload flows, so the most recent upload replaces the previous one's
     * callback. Device replies for upgrade success or md5 failure are routed here.
     */
    private IUpgradeResultCallback mUpgradeResultCallback;

    static {
        // The native library has to be loaded before any native method below runs; this static
        // block loads it once, when the class is initialised.
        System.loadLibrary("bleSlideRail");
    }

    public static SlideRailConnection create(Context context, BluetoothDevice device) {
        // Builds the connection without a listener; pass one to setConnCallback to receive
        // connection events and errors.
        return new SlideRailConnection(context, device);
    }

    private SlideRailConnection(Context context, BluetoothDevice device) {
        this(context, device, null);
    }

    private SlideRailConnection(Context context, BluetoothDevice device, ISlideRailConnectionCallback connCallback) {
        super(context, device);
        // Registers this object with the base class as its IBleConnectionCallback.
        setConnectionCallback(this);
        mConnCallback = connCallback;
    }

    public void setConnCallback(ISlideRailConnectionCallback connCallback) {
        this.mConnCallback = connCallback;
    }

    /**
     * 获取基于发送线程Looper的Scheduler
     */
    public Scheduler getSendScheduler() {
        // Wraps the looper that also runs the send ticks and the queue updates posted to
        // getHandler(), so work observed on this Scheduler is serialised with them.
        return AndroidSchedulers.from(getHandler().getLooper());
    }

    /**
     * 设置与固件升级相关的回调
     */
    private void setUpgradeResultCallback(IUpgradeResultCallback callback) {
        // Has to be set before the device reports an upgrade result. Each upload method sets it
        // before posting any work.
        this.mUpgradeResultCallback = callback;
    }

    /**
     * 向默认的"关节1"设备发送同步数据指令
     *
     * @param packNum 包号
     */
    public void bufferSyncRequest(int packNum, ISyncCallback callback) {
        // The request is posted to the handler and only queued there; it is written on a later
        // send tick, not during this call.
        getHandler().post(() -> bufferRequestDataAndCallback(syncDeviceCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.i(TAG, "Sync device success.");
                // The synced data is not passed to the callback; callers read it from the joint
                // model afterwards, as singleSyncAAS01 does.
                callback.onSyncFinish();
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                // A failure goes to the connection-wide listener, if one is set, and then to this
                // request's own callback.
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                callback.onError(type, msg);
            }
        }));
    }

    /**
     * 向默认的"关节1"设备发送同步数据指令
     *
     * @param packNum 包号
     */
    public Single<Joint1Model> singleSyncAAS01(int packNum) {
        // Nothing is queued until subscription. Each subscription queues a fresh request under the
        // same pack number, replacing any still-pending callback for that number.
        return Single.create(emitter -> bufferSyncRequest(packNum, new ISyncCallback() {
            @Override
            public void onSyncFinish() {
                // The joint 1 model is read after the reply has been parsed, so it holds the state
                // the native parser stored; the cast relies on joint 1 returning a Joint1Model.
                emitter.onSuccess((Joint1Model) findTargetModel(1));
            }

            @Override
            public void onError(int code, String msg) {
                // Only the message reaches the subscriber; the error type is not kept, whereas the
                // Single methods that use CustomException keep it.
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 发送请求获取当前滑轨位置指令
     *
     * @param packNum  包号
     * @param callback 获取结果的回调
     */
    public void bufferCurrentPositionRequest(int packNum, ICurrentPositionCallback callback) {
        getHandler().post(() -> bufferRequestDataAndCallback(syncCurrentPositionCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                // Only a reply tagged joint 1 reaches the callback; for a reply from any other
                // joint neither callback method is called.
                if (jointId == 1) {
                    Joint1Model joint1Model = (Joint1Model) findTargetModel(jointId);
                    if (callback != null) {
                        callback.onSuccess(joint1Model.getCurrentPos());
                    }
                }
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                // Reached on the third timeout, on DROP_MSG when clearDataBuffer empties the
                // buffers, and on a native parse error for this pack.
                ALog.e(TAG, "timeout, pack num: " + packNum);
                if (callback != null) {
                    callback.onFailed(type, msg);
                }
            }
        }));
    }

    /**
     * 发送请求获取当前滑轨位置指令
     *
     * @param packNum 包号
     */
    public Single<Float> singleAAS01CurrentPosition(int packNum) {
        return Single.create(emitter -> bufferCurrentPositionRequest(packNum, new ICurrentPositionCallback() {
            @Override
            public void onSuccess(float currentPos) {
                emitter.onSuccess(currentPos);
            }

            @Override
            public void onFailed(int code, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 缓存开启校准模式的指令
     *
     * @param packNum 包号
     */
    public void bufferStartCalibrationMode(int packNum) {
        // Fire-and-forget: success is only logged, and a failure goes to the connection-wide
        // listener.
        getHandler().post(() -> bufferRequestDataAndCallback(startCalibrationModeCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Start Calibrate success.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送开启校准模式的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleStartCalibrationMode(int packNum) {
        // Sends the same frame as bufferStartCalibrationMode, but completes with true on the reply
        // and fails with a CustomException that carries the error type.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(startCalibrationModeCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Start Calibrate success.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存进入手动校准模式给滑轨设置“起始点”和“结束点“指令
     *
     * @param packNum         包号
     * @param startOffset     起始点距离滑轨马达初始位置偏移量
     * @param completedOffset 结束点距离滑轨马达初始位置偏移量
     */
    public void bufferManualCalibrationCommand(int packNum, float startOffset, float completedOffset) {
        // Both offsets go to the native encoder as given; this side does no range check.
        getHandler().post(() -> bufferRequestDataAndCallback(manualCalibrationModeCommand(packNum, startOffset, completedOffset), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "End Calibrate success.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 进行手动设置AB点校准的指令
     *
     * @param packNum          包号
     * @param startOffset      起始点距离滑轨马达初始位置偏移量
     * @param completedOffset  结束点距离滑轨马达初始位置偏移量
     */
    public Single<Boolean> singleManualCalibration(int packNum, float startOffset, float completedOffset) {
        // Completes with true once any reply for the pack arrives; the offsets are not read back
        // from the device.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(manualCalibrationModeCommand(packNum, startOffset, completedOffset), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "End Calibrate success.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存退出校准模式发送进行AB点缓慢运动指令
     *
     * @param packNum      包号
     * @param startOffset  起始点距离马达的偏移量
     * @param endOffset    结束点距离于马达的偏移量
     * @param isBackToSetA true-A点设置完成后回A点，false-B点设置后完成直接停止在B点
     */
    public void bufferStartABMovementMode(int packNum, float startOffset, float endOffset, boolean isBackToSetA) {
        // Queued with a timer, so an unanswered frame is resent twice before it fails and the link
        // is dropped.
        getHandler().post(() -> bufferRequestDataAndCallback(startABMovementCommand(packNum, isBackToSetA), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "AB Movement started.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送退出校准模式发送进行AB点缓慢运动指令
     *
     * @param packNum      包号
     * @param startOffset  起始点距离滑轨马达初始位置的偏移量
     * @param endOffset    结束点距离滑轨马达初始位置的偏移量
     * @param isBackToSetA true-A点设置完成后回A点，false-B点设置后完成直接停止在B点
     */
    public Single<Boolean> singleStartABMovementMode(int packNum, float startOffset, float endOffset, boolean isBackToSetA) {
        // Completes with true when the device answers; it does not wait for the movement itself to
        // finish.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(startABMovementCommand(packNum, isBackToSetA), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "AB Movement started.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存设置A点位置的指令
     *
     * @param packNum  包号
     * @param aOffset  相对于滑轨location初始点的偏移
     * @param callback 结果回调
     */
    public void bufferSetAPositionCommand(int packNum, float aOffset, ISendDataCallback callback) {
        // The caller's callback goes straight into mCallbackMap, so it receives the raw pack
        // number, type and joint id from the reply.
        getHandler().post(() -> bufferRequestDataAndCallback(setAPositionCommand(packNum, aOffset), packNum, callback));
    }

    /**
     * 设置A点位置的指令
     *
     * @param packNum 包号
     * @param aOffset 相对于滑轨location初始点的偏移
     */
    public Single<Boolean> singleSetAPosition(int packNum, float aOffset) {
        return Single.create(emitter -> bufferSetAPositionCommand(packNum, aOffset, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                // A reply from another joint completes with false rather than with an error.
                if (jointId != 1) {
                    emitter.onSuccess(false);
                    return;
                }
                Joint1Model targetModel = (Joint1Model) findTargetModel(jointId);
                // The result is the model flag read after the reply, so true means the device
                // reports A as set, not merely that it answered.
                emitter.onSuccess(targetModel.isStationASet());
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 缓存设置B点位置的指令
     *
     * @param packNum  包号
     * @param bOffset  相对于滑轨location初始点的偏移
     * @param callback 结果回调
     */
    public void bufferSetBPositionCommand(int packNum, float bOffset, ISendDataCallback callback) {
        getHandler().post(() -> bufferRequestDataAndCallback(setBPositionCommand(packNum, bOffset), packNum, callback));
    }

    /**
     * 设置B点位置的指令
     *
     * @param packNum 包号
     * @param bOffset 相对于滑轨location初始点的偏移
     */
    public Single<Boolean> singleSetBPosition(int packNum, float bOffset) {
        // Same flow as singleSetAPosition, but reads the B flag.
        return Single.create(emitter -> bufferSetBPositionCommand(packNum, bOffset, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                if (jointId != 1) {
                    emitter.onSuccess(false);
                    return;
                }
                Joint1Model targetModel = (Joint1Model) findTargetModel(jointId);
                // True only when the joint 1 model reports B as set after the reply.
                emitter.onSuccess(targetModel.isStationBSet());
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 缓存取消AB点的指令
     *
     * @param packNum  包号
     * @param callback 结果回调
     */
    public void bufferCancelABPositionCommand(int packNum, ISendDataCallback callback) {
        getHandler().post(() -> bufferRequestDataAndCallback(cancelABPositionCommand(packNum), packNum, callback));
    }

    /**
     * 发送取消AB点的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleCancelABPosition(int packNum) {
        // Wraps bufferCancelABPositionCommand; success is judged from the model rather than from
        // the reply alone.
        return Single.create(emitter -> bufferCancelABPositionCommand(packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                if (jointId != 1) {
                    emitter.onSuccess(false);
                    return;
                }
                Joint1Model targetModel = (Joint1Model) findTargetModel(jointId);
                // True only when both the A and the B flag read clear after the reply.
                emitter.onSuccess(!targetModel.isStationASet() && !targetModel.isStationBSet());
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 启动滑轨的自动校准
     *
     * @param packNum 包号
     */
    public void tryAutoCalibrate(int packNum) {
        // Starts auto calibration without a result: success is only logged, and failure goes to
        // the connection-wide listener.
        getHandler().post(() -> bufferRequestDataAndCallback(autoCalibrateCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Complete Course Movement started.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送启动滑轨的自动校准
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleTryAutoCalibrate(int packNum) {
        // Completes on the device's reply to the start command, not when calibration ends.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(autoCalibrateCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Complete Course Movement started.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 设置滑轨的时间流逝运动
     *
     * @param packNum              包号
     * @param intervalMs           两帧之间的间隔（MS）
     * @param totalDurationMinutes 总时长（Min）
     * @param movementStateFlag    运动状态标志
     */
    public void bufferTimeLapseMovement(int packNum, int intervalMs, int totalDurationMinutes, int movementStateFlag) {
        // The interval, duration and flag pass to the native encoder unchanged; this side does not
        // check them.
        getHandler().post(() -> bufferRequestDataAndCallback(startTimeLapseCommand(packNum, intervalMs, totalDurationMinutes, movementStateFlag), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Complete Course Movement started.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 设置滑轨的时间流逝运动
     *
     * @param packNum              包号
     * @param intervalMs           两帧之间的间隔（MS）
     * @param totalDurationMinutes 总时长（Min）
     * @param movementStateFlag    运动状态标志
     */
    public Single<Boolean> singleStartTimeLapseMovement(int packNum, int intervalMs, int totalDurationMinutes, int movementStateFlag) {
        // Same frame as bufferTimeLapseMovement; completes with true on reply and fails with
        // CustomException.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(startTimeLapseCommand(packNum, intervalMs, totalDurationMinutes, movementStateFlag), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Complete Course Movement started.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存执行前进运动
     *
     * @param packNum         包号
     * @param backToAPosition true时改为执行后退运动
     */
    public void bufferForwardMovement(int packNum, boolean backToAPosition) {
        // withTimer is false, so this pack gets no timeout and no retry. The callback runs only if
        // a reply for this pack arrives; otherwise it stays in mCallbackMap until clearDataBuffer
        // fails it with DROP_MSG.
        getHandler().post(() -> bufferRequestDataAndCallback(backToAPosition ? startBackMovementCommand(packNum) : startForwardMovementCommand(packNum), packNum, false, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Forward Movement started.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送执行前进运动
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleStartForwardMovement(int packNum) {
        // No timer, so without a reply this Single waits until clearDataBuffer fails it; close()
        // drops it without notice.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(startForwardMovementCommand(packNum), packNum, false, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Forward Movement started.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存执行后退运动
     *
     * @param packNum         包号
     * @param backToBPosition true时改为执行前进运动
     */
    public void bufferBackMovement(int packNum, boolean backToBPosition) {
        // The flag swaps in the forward command, mirroring how bufferForwardMovement swaps in the
        // back command.
        getHandler().post(() -> bufferRequestDataAndCallback(backToBPosition ? startForwardMovementCommand(packNum) : startBackMovementCommand(packNum), packNum, false, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Back Movement started.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送执行后退运动
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleStartBackMovement(int packNum) {
        // Sent without a timer, like the other start-movement commands, so a missing reply is not
        // retried.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(startBackMovementCommand(packNum), packNum, false, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Back Movement started.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存停止当前运动的指令
     *
     * @param packNum 包号
     */
    public void bufferStopCurrentMovement(int packNum) {
        // Sent with a timer, unlike the start-movement commands, so it is resent on timeout and
        // can end in a disconnect.
        getHandler().post(() -> bufferRequestDataAndCallback(stopMovementCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Current movement stopped.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送停止当前运动的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleStopCurrentMovement(int packNum) {
        // Completes with true when the device answers the stop; failures also reach the
        // connection-wide listener.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(stopMovementCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Current movement stopped.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存停止前进运动的指令
     *
     * @param packNum         包号
     * @param backToAPosition true时改为停止后退运动
     */
    public void bufferStopForwardMovement(int packNum, boolean backToAPosition) {
        // The flag selects the stop-back frame instead, matching the direction chosen by the same
        // flag in bufferForwardMovement.
        getHandler().post(() -> bufferRequestDataAndCallback(backToAPosition ? stopBackMovementCommand(packNum) : stopForwardMovementCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Forward movement stopped.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送停止前进运动的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleStopForwardMovement(int packNum) {
        // Always sends the stop-forward frame; it has no flag to switch direction.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(stopForwardMovementCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Forward movement stopped.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存停止后退运动的指令
     *
     * @param packNum         包号
     * @param backToBPosition true时改为停止前进运动
     */
    public void bufferStopBackMovement(int packNum, boolean backToBPosition) {
        // The flag selects the stop-forward frame, matching how bufferBackMovement swaps
        // directions.
        getHandler().post(() -> bufferRequestDataAndCallback(backToBPosition ? stopForwardMovementCommand(packNum) : stopBackMovementCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Back movement stopped.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送停止后退运动的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleStopBackMovement(int packNum) {
        // Always sends the stop-back frame and completes with true when the device answers.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(stopBackMovementCommand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Back movement stopped.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存设置循环状态的指令
     *
     * @param packNum 包号
     * @param enable  是否开启无限循环
     */
    public void bufferEnableLoopModeCommand(int packNum, boolean enable) {
        // The enable flag is encoded by the native builder; the result is only logged.
        getHandler().post(() -> bufferRequestDataAndCallback(enableLoopFlags(packNum, enable), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Loop Mode changed.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 缓存一条固定内容的循环模式指令（包号固定为5，参数未使用）
     *
     * @param packNum 未使用
     * @param enable  未使用
     */
    public void bufferEnableLoopModeCommand2(int packNum, boolean enable) {
        // Sends a fixed byte array as is, keyed to pack 5. Any pending data and callback for pack
        // 5 are overwritten, while an older queue entry for pack 5 stays in place.
        getHandler().post(() -> bufferRequestDataAndCallback(
                new byte[]{0x11, 0x22, 0x33, 0x44, (byte) 0xA5, 0x02, 0x00, 0x11, 0x66, (byte) 0xFA, 0x00, 0x05, 0x02, (byte) 0xA1, 0x03, 0x01, 0x01, 0x25, 0x01, 0x22, 0x00, 0x55, 0x66, 0x77, (byte) 0x88}
                , 5, new ISendDataCallback() {
                    @Override
                    public void onSuccess(int packNum, int type, int jointId) {
                        ALog.d(TAG, "Loop Mode changed.");
                    }

                    @Override
                    public void onFailed(int packNum, int type, String msg) {
                        if (mConnCallback != null) {
                            mConnCallback.onError(type, msg);
                        }
                    }
                }));
    }

    /**
     * 发送设置循环状态的指令
     *
     * @param packNum 包号
     * @param enable  是否开启无限循环
     */
    public Single<Boolean> singleEnableLoopMode(int packNum, boolean enable) {
        // Completes with true on reply; the loop state is not read back from the model.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(enableLoopFlags(packNum, enable), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Loop Mode changed.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存触发相机快门的指令
     *
     * @param packNum       包号
     * @param triggerShutter true-快门，false-聚焦
     */
    public void bufferTriggerShutterCommand(int packNum, boolean triggerShutter) {
        // Which of the two actions is sent is decided inside the native encoder from the boolean;
        // the reply is only logged.
        getHandler().post(() -> bufferRequestDataAndCallback(triggerShutterCommand(packNum, triggerShutter), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Loop Mode changed.");
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
            }
        }));
    }

    /**
     * 发送触发相机快门的指令
     *
     * @param packNum       包号
     * @param triggerShutter true-快门，false-聚焦
     */
    public Single<Boolean> singleTriggerShutter(int packNum, boolean triggerShutter) {
        // Completes with true when the device answers; failures also reach the connection-wide
        // listener.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(triggerShutterCommand(packNum, triggerShutter), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                ALog.d(TAG, "Loop Mode changed.");
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (mConnCallback != null) {
                    mConnCallback.onError(type, msg);
                }
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 缓存获取固件版本指令
     *
     * @param packNum 包号
     * @param callback 获得回调
     */
    public void bufferFirmwareVersionRequest(int packNum, IFirmwareVersionCallback callback) {
        // Version and name are read from the joint 1 model after the reply. A reply from any other
        // joint is reported as PROTO_NOT_SUPPORT instead.
        getHandler().post(() -> bufferRequestDataAndCallback(checkFirmwareVersionCommmand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                if (jointId != 1) {
                    if (callback != null) {
                        callback.onFailed(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation.");
                    }
                    return;
                }

                Joint1Model targetModel = (Joint1Model) findTargetModel(jointId);
                if (callback != null) {
                    callback.onFirmwareVersionReturn(jointId, targetModel.getFirmwareVersion(), targetModel.getFirmwareName());
                }
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                if (callback != null) {
                    callback.onFailed(type, msg);
                }
            }
        }));
    }

    /**
     * 发送获取固件版本指令（异步回调）
     *
     * @param packNum 包号
     */
    public Single<String> singleFirmwareVersionRequest(int packNum) {
        // Emits only the version string; singleFirmwareAndHardWareRequest sends the same command
        // and also returns the name.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(checkFirmwareVersionCommmand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                if (jointId != 1) {
                    emitter.onError(new CustomException(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation."));
                    return;
                }
                Joint1Model targetModel = (Joint1Model) findTargetModel(jointId);
                emitter.onSuccess(targetModel.getFirmwareVersion());
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 发送获取固件和硬件名称指令
     *
     * @param packNum 包号
     */
    public Single<Pair<String, String>> singleFirmwareAndHardWareRequest(int packNum) {
        // first holds the version and second the name, both read from the Joint1Model after the
        // reply.
        return Single.create(emitter -> getHandler().post(() -> bufferRequestDataAndCallback(checkFirmwareVersionCommmand(packNum), packNum, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                if (jointId != 1) {
                    emitter.onError(new CustomException(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation."));
                    return;
                }
                Joint1Model targetModel = (Joint1Model) findTargetModel(jointId);
                emitter.onSuccess(Pair.create(targetModel.getFirmwareVersion(), targetModel.getFirmwareName()));
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new CustomException(type, msg));
            }
        })));
    }

    /**
     * 发送获取FirmwareInfo指令
     *
     * @param packNum 包号
     */
    public Single<FirmwareInfo> singleRequestFirmwareInfo(int packNum) {
        // Built on bufferFirmwareVersionRequest, so a reply from another joint arrives as a
        // CustomException carrying PROTO_NOT_SUPPORT.
        return Single.create(emitter -> bufferFirmwareVersionRequest(packNum, new IFirmwareVersionCallback() {
            @Override
            public void onFirmwareVersionReturn(int jointId, String version, String name) {
                Log.d(TAG, "Device-" + jointId + " get firmware:(" + version + " ," + name + ")");
                FirmwareInfo f = new FirmwareInfo(jointId, version, name);
                emitter.onSuccess(f);
            }

            @Override
            public void onFailed(int code, String msg) {
                emitter.onError(new CustomException(code, msg));
            }
        }));
    }

    /**
     * 发送通知设备进行升级的指令
     *
     * @param packNum 包号
     */
    public void notifyDeviceUpgrade(int packNum) {
        getHandler().post(() -> {
            // Clearing first fails every pending callback with DROP_MSG and empties the queue and
            // the timers, so the upgrade notice is the only pack left to send.
            clearDataBuffer();
            byte[] startUpgradeCommand = startUpgradeCommand(packNum);
            ALog.i(TAG, "Send Upgrade Notify: " + HexStringUtil.bytes2HexString(startUpgradeCommand));
            bufferRequestDataAndCallback(startUpgradeCommand, packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Device received upgrade request, pack " + packNum);
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {

                }
            });
        });
    }

    /**
     * 发送通知设备进行升级的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleNotifyDeviceUpgrade(int packNum) {
        return Single.create(emitter -> getHandler().post(() -> {
            // Any Single still waiting on this connection fails with DROP_MSG here, before the
            // notice is queued.
            clearDataBuffer();
            byte[] startUpgradeCommand = startUpgradeCommand(packNum);
            ALog.i(TAG, "Send Upgrade Notify: " + HexStringUtil.bytes2HexString(startUpgradeCommand));
            bufferRequestDataAndCallback(startUpgradeCommand, packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Device received upgrade request, pack " + packNum);
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    emitter.onError(new CustomException(type, msg));
                }
            });
        }));
    }

    /**
     * 向设备发送待升级的文件数据md5，一般来说应该优先于升级包的传输调用
     *
     * @param packNum         包号
     * @param totalFileCount  总包号
     * @param md5Data         将要传输文件数据的md5
     * @param callback        当传输设备成功时，会有该回调
     */
    private void postFileMd5(int packNum, int totalFileCount, byte[] md5Data, ISendDataCallback callback) {
        getHandler().post(() -> {
            // The md5 frame also carries the number of data packs, so the device knows how many to
            // expect.
            byte[] uploadFileMd5Data = uploadFileMd5Command(packNum, totalFileCount, md5Data);
            Log.d(TAG, "Md5 Data: " + HexStringUtil.bytes2HexString(uploadFileMd5Data) + " with pack-" + totalFileCount + " enqueue.");
            bufferRequestDataAndCallback(uploadFileMd5Data, packNum, callback);
        });
    }

    /**
     * 向设备发送待升级的文件数据md5，一般来说应该优先于升级包的传输调用
     *
     * @param packNum         包号
     * @param totalFileCount  总包号
     * @param md5Data         将要传输文件数据的md5
     */
    public Single<Boolean> singlePostFileMd5(int packNum, int totalFileCount, byte[] md5Data) {
        // Completes with true once the device answers; it does not start sending data packs.
        return Single.create(emitter -> postFileMd5(packNum, totalFileCount, md5Data, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 开始发送文件数据
     *
     * @param packNum  包号
     * @param fileData 文件数据
     * @param callback 上传进度回调
     */
    public int startUpload(int packNum, byte[] fileData, IUpgradeProgressCallback callback) {
        // Data packs are numbered from packNum + 1, which leaves packNum for the md5 frame. Frames
        // are sized by MAX_TRANSPORT_FRAME_SIZE, not by the payload the link reported.
        HashMap<Integer, byte[]> uploadDataMap = generateUploadFileData(packNum + 1, BuildConfig.MAX_TRANSPORT_FRAME_SIZE, fileData);
        // Installed before anything is sent, so the device's upgrade result, whenever it comes, is
        // routed to this upload's callback.
        setUpgradeResultCallback(new IUpgradeResultCallback() {
            @Override
            public void onUpgradeSuccess(int jointId) {
                if (callback != null) {
                    callback.onUpgradeSuccess();
                }
            }

            @Override
            public void onUpgradeFailed(int jointId, int code, String msg) {
                if (callback != null) {
                    callback.onUpgradeFailed(code, msg);
                }
            }
        });
        // Number of data packs. It is sent to the device with the md5 and compared with the
        // success count to detect when every pack has been acknowledged.
        final int totalCount = uploadDataMap.size();
        // Digest of the whole file from Md5Utils.md5_16, sent once before any data.
        byte[] fileDataMd5 = Md5Utils.md5_16(fileData);
        // Everything below runs later on the handler thread, after this method has already
        // returned its count.
        getHandler().post(() -> {
            if (callback != null) {
                callback.onPreparing();
            }
            postFileMd5(packNum, totalCount, fileDataMd5, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    // The md5 frame has been answered; only now are data packs queued, so the
                    // device has the count and the digest before the first frame.
                    ALog.i(TAG, "Received md5 pack, success");
                    if (callback != null) {
                        callback.onStartUpload();
                    }
                    // One-element array, so the anonymous callbacks below can increment a counter
                    // they share.
                    final int[] uploadedCount = {0};
                    // The md5 callback running now was removed from mCallbackMap before it was
                    // called, so this clear does not fail it with DROP_MSG.
                    clearDataBuffer();
                    List<Map.Entry<Integer, byte[]>> entryList = new ArrayList<>(uploadDataMap.entrySet());
                    // Longest frames first. Collections.sort is stable, so frames of equal length
                    // keep the HashMap's iteration order, and order by pack number is not set
                    // here. Example: frames of 240, 240 and 100 bytes put the 100-byte frame last.
                    Collections.sort(entryList, (o1, o2) -> (o2.getValue().length - o1.getValue().length));
                    for (Map.Entry<Integer, byte[]> pair: entryList) {
                        // Each frame is queued with a timer under its own pack number, so each one
                        // is retried and can fail on its own.
                        bufferRequestDataAndCallback(pair.getValue(), pair.getKey(), new ISendDataCallback() {
                            @Override
                            public void onSuccess(int packNum, int type, int jointId) {
                                ALog.i(TAG, "Received Upgrade Pack-" + packNum + ", success.");
                                uploadedCount[0]++;
                                if (callback != null) {
                                    callback.onUploading(uploadedCount[0], totalCount);
                                }
                                // Means every data pack was acknowledged; the upgrade result still
                                // comes later from the device. Example: with totalCount 3, the
                                // third success fires onUploaded.
                                if (uploadedCount[0] == totalCount) {
                                    if (callback != null) {
                                        callback.onUploaded();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int packNum, int type, String msg) {
                                ALog.e(TAG, "Received Upgrade Pack-" + packNum + " failed, Error Code: " + type + ", Error Msg: " + msg);
                                if (callback != null) {
                                    // Every failed pack calls onUpgradeFailed, so the caller may
                                    // receive it more than once in one upload.
                                    callback.onUpgradeFailed(type, msg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    // A failed md5 step ends the flow before any data pack is queued.
                    ALog.e(TAG, "Error Code: " + type + ", Error Msg: " + msg);
                    if (callback != null) {
                        callback.onUpgradeFailed(type, msg);
                    }
                }
            });
        });
        // Counts the md5 pack together with the data packs; the value is known before any posted
        // work runs.
        return totalCount + 1;
    }

    /**
     * 异步开始发送文件数据
     *
     * @param packNum  包号
     * @param fileData 文件数据
     * @param result   用于返回文件包数
     */
    public Observable<UploadStatus> singleStartUpload(int packNum, byte[] fileData, int[] result) {
        return Observable.create(emitter -> {
            // result[0] is written during subscription, before any status is emitted, because
            // startUpload only posts work and returns. It holds startUpload's count. Example: 3
            // data packs give 4.
            result[0] = startUpload(packNum, fileData, new IUpgradeProgressCallback() {
                @Override
                public void onPreparing() {
                    emitter.onNext(new UploadStatus(UploadStatus.PREPARING));
                }

                @Override
                public void onStartUpload() {
                    emitter.onNext(new UploadStatus(UploadStatus.START));
                }

                @Override
                public void onUploading(int uploadedCount, int totalCount) {
                    emitter.onNext(new UploadStatus(UploadStatus.UPLOADING, uploadedCount, totalCount));
                }

                @Override
                public void onUploaded() {
                    emitter.onNext(new UploadStatus(UploadStatus.UPLOADED));
                }

                @Override
                public void onUpgradeSuccess() {
                    // The Observable completes only when the device reports upgrade success, not
                    // when the last pack is acknowledged.
                    emitter.onComplete();
                }

                @Override
                public void onUpgradeFailed(int code, String msg) {
                    // Only the message is kept; the error code from the device or from the timeout
                    // is lost.
                    emitter.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 缓存获取固件版本指令
     *
     * @param packNum 包号
     * @param callback 获得回调
     */
    public void bufferJoint2FirmwareVersionRequest(int packNum, IFirmwareVersionCallback callback) {
        getHandler().post(() -> {
            // Support is checked on the handler thread before queuing, so an unsupported device
            // fails at once and nothing is sent.
            if (!checkAAS02Support()) {
                if (callback != null) {
                    callback.onFailed(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation.");
                }
                return;
            }
            bufferRequestDataAndCallback(checkJoint2FirmwareVersionCommmand(packNum), packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    // A reply from any joint but 2 is still reported as PROTO_NOT_SUPPORT, even
                    // after the support check passed.
                    if (jointId != 2) {
                        if (callback != null) {
                            callback.onFailed(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation.");
                        }
                        return;
                    }

                    // The model for joint 2 is cast to Joint2Model; version and name come from
                    // what the parser stored.
                    Joint2Model targetModel = (Joint2Model) findTargetModel(jointId);
                    if (callback != null) {
                        callback.onFirmwareVersionReturn(jointId, targetModel.getFirmwareVersion(), targetModel.getFirmwareName());
                    }
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    if (callback != null) {
                        callback.onFailed(type, msg);
                    }
                }
            });
        });
    }

    /**
     * 发送获取固件版本指令
     *
     * @param packNum 包号
     */
    public Single<FirmwareInfo> singleJoint2FirmwareVersionRequest(int packNum) {
        // Errors keep their code in a CustomException; success wraps the joint id, version and
        // name in a FirmwareInfo.
        return Single.create(emitter -> bufferJoint2FirmwareVersionRequest(packNum, new IFirmwareVersionCallback() {
            @Override
            public void onFirmwareVersionReturn(int jointId, String version, String name) {
                Log.d(TAG, "Device-" + jointId + " get firmware:(" + version + " ," + name + ")");
                FirmwareInfo firmwareInfo = new FirmwareInfo(jointId, version, name);
                emitter.onSuccess(firmwareInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                emitter.onError(new CustomException(code, msg));
            }
        }));
    }

    /**
     * 发送通知AAS02设备进行升级的指令
     *
     * @param packNum 包号
     */
    public void notifyJoint2Upgrade(int packNum) {
        getHandler().post(() -> {
            // Same sequence as notifyDeviceUpgrade, using the joint 2 frame; pending callbacks
            // fail with DROP_MSG first.
            clearDataBuffer();
            byte[] startUpgradeCommand = startJoint2UpgradeCommand(packNum);
            ALog.i(TAG, "Send Joint2 Upgrade notify: " + HexStringUtil.bytes2HexString(startUpgradeCommand));
            bufferRequestDataAndCallback(startUpgradeCommand, packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Joint2 received upgrade request, pack " + packNum);
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {

                }
            });
        });
    }

    /**
     * 发送通知AAS02设备进行升级的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleNotifyJoint2DeviceUpgrade(int packNum) {
        // Completes with true when the device answers the notice; the joint's own upgrade request
        // arrives separately through onUpgradeCommand.
        return Single.create(emitter -> getHandler().post(() -> {
            clearDataBuffer();
            byte[] startUpgradeCommand = startJoint2UpgradeCommand(packNum);
            ALog.i(TAG, "Send Joint2 Upgrade notify: " + HexStringUtil.bytes2HexString(startUpgradeCommand));
            bufferRequestDataAndCallback(startUpgradeCommand, packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Joint2 received upgrade request, pack " + packNum);
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    emitter.onError(new CustomException(type, msg));
                }
            });
        }));
    }

    /**
     * 向AAS02设备发送待升级的文件数据md5，一般来说应该优先于升级包的传输调用
     *
     * @param packNum        包号
     * @param totalFileCount 总包号
     * @param md5Data        将要传输文件数据的md5
     * @param callback       当传输设备成功时，会有该回调
     */
    private void postJoint2FileMd5(int packNum, int totalFileCount, byte[] md5Data, ISendDataCallback callback) {
        getHandler().post(() -> {
            // The md5 frame for joint 2 carries the data-pack count; unlike postFileMd5, the frame
            // is not logged.
            byte[] uploadFileMd5Data = uploadJoint2FileMd5Command(packNum, totalFileCount, md5Data);
            bufferRequestDataAndCallback(uploadFileMd5Data, packNum, callback);
        });
    }

    /**
     * 向AAS02设备发送待升级的文件数据md5，一般来说应该优先于升级包的传输调用
     *
     * @param packNum        包号
     * @param totalFileCount 总包号
     * @param md5Data        将要传输文件数据的md5
     */
    public Single<Boolean> singlePostJoint2FileMd5(int packNum, int totalFileCount, byte[] md5Data) {
        return Single.create(emitter -> postJoint2FileMd5(packNum, totalFileCount, md5Data, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 开始发送AAS02文件数据
     *
     * @param packNum  包号
     * @param fileData 文件数据
     * @param callback 上传进度回调
     */
    public int startJoint2Upload(int packNum, byte[] fileData, IUpgradeProgressCallback callback) {
        // Frames are sized by getMaxPayload() from the base class, whereas the joint 1 upload uses
        // the fixed MAX_TRANSPORT_FRAME_SIZE.
        HashMap<Integer, byte[]> uploadDataMap = generateUploadFileData(packNum + 1, getMaxPayload(), fileData);
        setUpgradeResultCallback(new IUpgradeResultCallback() {
            @Override
            public void onUpgradeSuccess(int jointId) {
                if (callback != null) {
                    callback.onUpgradeSuccess();
                }
            }

            @Override
            public void onUpgradeFailed(int jointId, int code, String msg) {
                if (callback != null) {
                    callback.onUpgradeFailed(code, msg);
                }
            }
        });
        final int totalCount = uploadDataMap.size();
        byte[] fileDataMd5 = Md5Utils.md5_16(fileData);
        getHandler().post(() -> {
            if (callback != null) {
                callback.onPreparing();
            }
            // Same order as startUpload: data packs are queued only after the md5 frame has been
            // answered.
            postJoint2FileMd5(packNum, totalCount, fileDataMd5, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Joint2 received file md5, pack " + packNum);
                    if (callback != null) {
                        callback.onStartUpload();
                    }
                    final int[] uploadedCount = {0};
                    // The md5 callback was removed from mCallbackMap before this runs, so clearing
                    // does not fail it.
                    clearDataBuffer();
                    List<Map.Entry<Integer, byte[]>> entryList = new ArrayList<>(uploadDataMap.entrySet());
                    // Longest frames first; frames of equal length keep the HashMap's iteration
                    // order because the sort is stable.
                    Collections.sort(entryList, (o1, o2) -> (o2.getValue().length - o1.getValue().length));
                    for (Map.Entry<Integer, byte[]> pair: entryList) {
                        bufferRequestDataAndCallback(pair.getValue(), pair.getKey(), new ISendDataCallback() {
                            @Override
                            public void onSuccess(int packNum, int type, int jointId) {
                                ALog.i(TAG, "Received Upgrade Pack-" + packNum + ", success.");
                                uploadedCount[0]++;
                                if (callback != null) {
                                    callback.onUploading(uploadedCount[0], totalCount);
                                }
                                // Reached once every data pack has been acknowledged; the final
                                // result still comes through mUpgradeResultCallback.
                                if (uploadedCount[0] == totalCount) {
                                    if (callback != null) {
                                        callback.onUploaded();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int packNum, int type, String msg) {
                                ALog.e(TAG, "Received Upgrade Pack-" + packNum + " failed, Error Code: " + type + ", Error Msg: " + msg);
                                if (callback != null) {
                                    callback.onUpgradeFailed(type, msg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    if (callback != null) {
                        callback.onUpgradeFailed(type, msg);
                    }
                }
            });
        });
        // Data packs plus the md5 pack, computed before the posted work runs.
        return totalCount + 1;
    }

    /**
     * 异步开始发送AAS02文件数据
     *
     * @param packNum  包号
     * @param fileData 文件数据
     * @param result   用于返回文件包数
     */
    public Observable<UploadStatus> singleJoint2StartUpload(int packNum, byte[] fileData, int[] result) {
        return Observable.create(emitter -> {
            // Set during subscription from the returned count, before the posted work emits any
            // status.
            result[0] = startJoint2Upload(packNum, fileData, new IUpgradeProgressCallback() {
                @Override
                public void onPreparing() {
                    emitter.onNext(new UploadStatus(UploadStatus.PREPARING));
                }

                @Override
                public void onStartUpload() {
                    emitter.onNext(new UploadStatus(UploadStatus.START));
                }

                @Override
                public void onUploading(int uploadedCount, int totalCount) {
                    emitter.onNext(new UploadStatus(UploadStatus.UPLOADING, uploadedCount, totalCount));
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
                public void onUpgradeFailed(int code, String msg) {
                    emitter.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 缓存获取AAS03固件版本指令
     *
     * @param packNum 包号
     * @param callback 获得回调
     */
    public void bufferJoint3FirmwareVersionRequest(int packNum, IFirmwareVersionCallback callback) {
        getHandler().post(() -> {
            // Support for joint 3 is checked on the handler thread; an unsupported device fails
            // without sending anything.
            if (!checkAAS03Support()) {
                if (callback != null) {
                    callback.onFailed(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation.");
                }
                return;
            }
            bufferRequestDataAndCallback(checkJoint3FirmwareVersionCommmand(packNum), packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    // A reply from any joint but 3 is reported as PROTO_NOT_SUPPORT.
                    if (jointId != 3) {
                        if (callback != null) {
                            callback.onFailed(Constant.PROTO_NOT_SUPPORT, "The device does not support this operation.");
                        }
                        return;
                    }

                    Joint3Model targetModel = (Joint3Model) findTargetModel(jointId);
                    if (callback != null) {
                        callback.onFirmwareVersionReturn(jointId, targetModel.getFirmwareVersion(), targetModel.getFirmwareName());
                    }
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    if (callback != null) {
                        callback.onFailed(type, msg);
                    }
                }
            });
        });
    }

    /**
     * 发送AAS03获取固件版本指令
     *
     * @param packNum 包号
     */
    public Single<FirmwareInfo> singleJoint3FirmwareVersionRequest(int packNum) {
        return Single.create(emitter -> bufferJoint3FirmwareVersionRequest(packNum, new IFirmwareVersionCallback() {
            @Override
            public void onFirmwareVersionReturn(int jointId, String version, String name) {
                FirmwareInfo firmwareInfo = new FirmwareInfo(jointId, version, name);
                emitter.onSuccess(firmwareInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Only the message is kept, whereas singleJoint2FirmwareVersionRequest wraps the
                // code in a CustomException.
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 发送通知AAS03设备进行升级的指令
     *
     * @param packNum 包号
     */
    public void notifyJoint3Upgrade(int packNum) {
        getHandler().post(() -> {
            // Pending callbacks fail with DROP_MSG and the queue is emptied before the joint 3
            // notice is queued.
            clearDataBuffer();
            byte[] startUpgradeCommand = startJoint3UpgradeCommand(packNum);
            ALog.i(TAG, "Send Joint3 Upgrade notify: " + HexStringUtil.bytes2HexString(startUpgradeCommand));
            bufferRequestDataAndCallback(startUpgradeCommand, packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Joint3 received upgrade request, pack " + packNum);
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {

                }
            });
        });
    }

    /**
     * 发送通知AAS03设备进行升级的指令
     *
     * @param packNum 包号
     */
    public Single<Boolean> singleNotifyJoint3DeviceUpgrade(int packNum) {
        return Single.create(emitter -> getHandler().post(() -> {
            clearDataBuffer();
            byte[] startUpgradeCommand = startJoint3UpgradeCommand(packNum);
            ALog.i(TAG, "Send Joint3 Upgrade notify: " + HexStringUtil.bytes2HexString(startUpgradeCommand));
            bufferRequestDataAndCallback(startUpgradeCommand, packNum, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Joint3 received upgrade request, pack " + packNum);
                    emitter.onSuccess(true);
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    emitter.onError(new CustomException(type, msg));
                }
            });
        }));
    }

    /**
     * 向AAS03设备发送待升级的文件数据md5，一般来说应该优先于升级包的传输调用
     *
     * @param packNum        包号
     * @param totalFileCount 总包号
     * @param md5Data        将要传输文件数据的md5
     * @param callback       当传输设备成功时，会有该回调
     */
    private void postJoint3FileMd5(int packNum, int totalFileCount, byte[] md5Data, ISendDataCallback callback) {
        getHandler().post(() -> {
            // The md5 frame for joint 3 carries the data-pack count and is queued with a timer.
            byte[] uploadFileMd5Data = uploadJoint3FileMd5Command(packNum, totalFileCount, md5Data);
            bufferRequestDataAndCallback(uploadFileMd5Data, packNum, callback);
        });
    }

    /**
     * 向AAS03设备发送待升级的文件数据md5，一般来说应该优先于升级包的传输调用
     *
     * @param packNum        包号
     * @param totalFileCount 总包号
     * @param md5Data        将要传输文件数据的md5
     */
    public Single<Boolean> singlePostJoint3FileMd5(int packNum, int totalFileCount, byte[] md5Data) {
        return Single.create(emitter -> postJoint3FileMd5(packNum, totalFileCount, md5Data, new ISendDataCallback() {
            @Override
            public void onSuccess(int packNum, int type, int jointId) {
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int packNum, int type, String msg) {
                emitter.onError(new Throwable(msg));
            }
        }));
    }

    /**
     * 开始发送AAS03文件数据
     *
     * @param packNum  包号
     * @param fileData 文件数据
     * @param callback 上传进度回调
     */
    public int startJoint3Upload(int packNum, byte[] fileData, IUpgradeProgressCallback callback) {
        // Frames are sized by getMaxPayload(), like the joint 2 upload.
        HashMap<Integer, byte[]> uploadDataMap = generateUploadFileData(packNum + 1, getMaxPayload(), fileData);
        setUpgradeResultCallback(new IUpgradeResultCallback() {
            @Override
            public void onUpgradeSuccess(int jointId) {
                if (callback != null) {
                    callback.onUpgradeSuccess();
                }
            }

            @Override
            public void onUpgradeFailed(int jointId, int code, String msg) {
                if (callback != null) {
                    callback.onUpgradeFailed(code, msg);
                }
            }
        });
        final int totalCount = uploadDataMap.size();
        byte[] fileDataMd5 = Md5Utils.md5_16(fileData);
        getHandler().post(() -> {
            if (callback != null) {
                callback.onPreparing();
            }
            // Data packs are queued only after this md5 frame has been answered.
            postJoint3FileMd5(packNum, totalCount, fileDataMd5, new ISendDataCallback() {
                @Override
                public void onSuccess(int packNum, int type, int jointId) {
                    ALog.i(TAG, "Joint3 received file md5, pack " + packNum);
                    if (callback != null) {
                        callback.onStartUpload();
                    }

                    final int[] uploadedCount = {0};
                    clearDataBuffer();
                    List<Map.Entry<Integer, byte[]>> entryList = new ArrayList<>(uploadDataMap.entrySet());
                    // Longest frames first; frames of equal length keep the map's iteration order.
                    Collections.sort(entryList, (o1, o2) -> (o2.getValue().length - o1.getValue().length));
                    for (Map.Entry<Integer, byte[]> pair: entryList) {
                        bufferRequestDataAndCallback(pair.getValue(), pair.getKey(), new ISendDataCallback() {
                            @Override
                            public void onSuccess(int packNum, int type, int jointId) {
                                ALog.i(TAG, "Received Upgrade Pack-" + packNum + ", success.");
                                uploadedCount[0]++;
                                if (callback != null) {
                                    callback.onUploading(uploadedCount[0], totalCount);
                                }
                                // Fires onUploaded once every data pack has been acknowledged;
                                // success of the upgrade itself comes later from the device.
                                if (uploadedCount[0] == totalCount) {
                                    if (callback != null) {
                                        callback.onUploaded();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int packNum, int type, String msg) {
                                ALog.e(TAG, "Received Upgrade Pack-" + packNum + " failed, Error Code: " + type + ", Error Msg: " + msg);
                                if (callback != null) {
                                    callback.onUpgradeFailed(type, msg);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int packNum, int type, String msg) {
                    if (callback != null) {
                        callback.onUpgradeFailed(type, msg);
                    }
                }
            });
        });
        // Data packs plus the md5 pack; the caller gets this value before any upload work has run.
        return totalCount + 1;
    }

    /**
     * 异步开始发送AAS03文件数据
     *
     * @param packNum  包号
     * @param fileData 文件数据
     * @param result   用于返回文件包数
     */
    public Observable<UploadStatus> singleJoint3StartUpload(int packNum, byte[] fileData, int[] result) {
        return Observable.create(emitter -> {
            // result[0] is filled in during subscription, before any status is emitted.
            result[0] = startJoint3Upload(packNum, fileData, new IUpgradeProgressCallback() {
                @Override
                public void onPreparing() {
                    emitter.onNext(new UploadStatus(UploadStatus.PREPARING));
                }

                @Override
                public void onStartUpload() {
                    emitter.onNext(new UploadStatus(UploadStatus.START));
                }

                @Override
                public void onUploading(int uploadedCount, int totalCount) {
                    emitter.onNext(new UploadStatus(UploadStatus.UPLOADING, uploadedCount, totalCount));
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
                public void onUpgradeFailed(int code, String msg) {
                    emitter.onError(new Throwable(msg));
                }
            });
        });
    }

    /**
     * 清除所有数据缓存
     */
    private void clearDataBuffer() {
        // Queue, data and retry counts are emptied, and every timer is cancelled so that no stale
        // timeout re-queues a dropped pack.
        mSeqQueue.clear();
        mDataBuffer.clear();
        mRetryCounts.clear();
        for (TimerTask timerTask: mTimeoutTimerMap.values()) {
            timerTask.cancel();
        }
        mTimeoutTimerMap.clear();
        // Each pending callback fails with DROP_MSG before the map is cleared, so Singles waiting
        // on them end with an error instead of waiting forever.
        for (int packNum: mCallbackMap.keySet()) {
            if (mCallbackMap.get(packNum) != null) {
                mCallbackMap.get(packNum).onFailed(packNum, BleConstant.DROP_MSG, "The msg has been dropped.");
            }
        }
        mCallbackMap.clear();
    }

    /**
     * 缓存设备的控制指令
     *
     * @param withTimer 是否需要等待Remote-Timeout
     */
    private void bufferRequestDataAndCallback(byte[] data, int packNum, boolean withTimer, ISendDataCallback callback) {
        // Queues in call order; nothing is written here, the next send tick picks it up. Reusing a
        // pack number that is still pending overwrites its data and callback, the replaced
        // callback is never called, and the queue holds both entries.
        mSeqQueue.add(new Pair<>(packNum, withTimer));
        mDataBuffer.put(packNum, data);
        mCallbackMap.put(packNum, callback);
    }

    /**
     * 缓存设备的控制指令
     */
    private void bufferRequestDataAndCallback(byte[] data, int packNum, ISendDataCallback callback) {
        // Defaults to waiting for a reply, with timeout and retries.
        bufferRequestDataAndCallback(data, packNum, true, callback);
    }

    /**
     * 处理Gatt更新连接参数
     *
     * @param interval           连接事件间隔
     * @param supervisionTimeout Remote-Timeout时间
     */
    @Override
    protected void connectionUpdated(int interval, int supervisionTimeout) {
        // Raw values are scaled as they arrive. Example: interval 24 gives a 192 ms send period,
        // and supervisionTimeout 500 gives a 1000 ms reply timeout. Timers already scheduled keep
        // their old delay.
        ALog.i(TAG, "Interval: " + interval + ", timeout: " + supervisionTimeout);
        /* 传输间隔为连接间隔*8 */
        mIntervalMs = interval * 8;
        /* Timeout时间为超时参数*2 */
        mTimeoutMs = supervisionTimeout * 2;
        /* 当参数更新后，修改发送任务的间隔 */
        if (mSendTaskScheduler != null) {
            // switchMap drops the running interval and starts a new one at this period, so the
            // change applies from the next tick; before onValidated there is no task to update.
            mSendTaskScheduler.onNext((long) mIntervalMs);
        }
        /* 读取当前PHY */
        getHandler().post(() -> mGattRef.get().readPhy());
    }

    /**
     * 断开GATT连接
     */
    @Override
    public void disconnect() {
        // The send task is disposed first, so no further writes are attempted; only onValidated
        // builds a new one. Queued packs and their timers stay in place.
        getHandler().post(() -> {
            /* 停止定时发送数据指令 */
            if (mSendTask != null && !mSendTask.isDisposed()) {
                mSendTask.dispose();
            }
            /* 断开GATT连接 */
            mGattRef.get().disconnect();
        });
    }

    /**
     * 清除缓存并关闭GATT资源
     */
    @Override
    public void close() {
        // Clears every buffer without calling onFailed, unlike clearDataBuffer. Pending callbacks
        // and Singles are dropped without being notified. The send task and the timer end, and
        // super.close() ends the link's threads.
        getHandler().post(() -> {
            mSendBuffer = null;
            mPendingBuffer = null;
            mSeqQueue.clear();
            mDataBuffer.clear();
            mRetryCounts.clear();
            for (TimerTask timerTask: mTimeoutTimerMap.values()) {
                timerTask.cancel();
            }
            mTimeoutTimerMap.clear();
            mCallbackMap.clear();
            if (mSendTask != null) {
                mSendTask.dispose();
            }
            // After cancel the Timer cannot schedule again, so packs sent through this object
            // after close cannot get a timeout.
            mTimer.cancel();
            super.close();
        });
    }

    /**
     * Write to device
     *
     * @param data Data need to be written
     */
    @Override
    protected void singleWriteCharacteristic(byte[] data) {
        if (mState != State.Validated && data == null) {
            /* 报错 */
            ALog.e(TAG, "Write data failed, because service not find or write null data.");
            return;
        }

        // Uses the write characteristic found in onGattServiceDiscovered, which is set to write
        // without response.
        mWriteCharacteristic.setValue(data);
        mGattRef.get().writeCharacteristic(mWriteCharacteristic);
        ALog.i(TAG, "Write done size " + data.length + " : " + HexStringUtil.bytes2HexString(data));
    }

    /**
     * Callbacks of BleConnection
     */
    @Override
    public void onConnected() {
        /* 设备连接成功 */
        requestMtu(BuildConfig.MAX_TRANSPORT_FRAME_SIZE);
        // Asks for an MTU that matches the default frame size; a later onMaxPayloadChanged resizes
        // the send buffer to the payload granted.
        if (mConnCallback != null) {
            mConnCallback.onConnected();
        }
    }

    @Override
    public void onGattServiceDiscovered() {
        /* 查找目标服务及读写Characteristic */
        List<BluetoothGattService> serviceList = mGattRef.get().getServices();
        // No services at all is reported as an error, and nothing is validated.
        if (serviceList == null || serviceList.isEmpty()) {
            onError(BleConstant.NO_SERVICES, "Not find any service.");
            return;
        }
        ALog.v(TAG, "Find service list: " + serviceList + ", size: " + serviceList.size());

        // Only the service whose UUID string equals BLE_SERVICE_UUID is configured; every other
        // service is skipped.
        for (BluetoothGattService service: serviceList) {
            ALog.v(TAG, "Find service with uuid: " + service.getUuid().toString());
            // UUID.toString() gives lowercase hex, so the BuildConfig UUIDs are lowercase for equals
            // to match.
            if (service.getUuid().toString().equals(BuildConfig.BLE_SERVICE_UUID)) {
                ALog.d(TAG, "Find target service with uuid: " + BuildConfig.BLE_SERVICE_UUID);
                mService = service;
                List<BluetoothGattCharacteristic> gattCharacteristicsList = service.getCharacteristics();
                if (gattCharacteristicsList == null || gattCharacteristicsList.isEmpty()) {
                    onError(BleConstant.NO_CHARACTERISTICS, "Not find any characteristics in service: " + service.getUuid().toString());
                    // continue moves to the next service, so this one is neither validated nor
                    // reported as missing, because mService is already set.
                    continue;
                }
                ALog.v(TAG, "Find target service characteristics: " + gattCharacteristicsList + ", size: " + gattCharacteristicsList.size());

                for (BluetoothGattCharacteristic characteristic: gattCharacteristicsList) {
                    ALog.v(TAG, "Find characteristic with uuid: " + characteristic.getUuid().toString());
                    if (characteristic.getUuid().toString().equals(BuildConfig.BLE_WRITE_UUID)) {
                        ALog.d(TAG, "Find characteristic for write, uuid: " + characteristic.getUuid().toString());
                        // Write without response lets each tick's write go out without a
                        // GATT-level acknowledgement; delivery is confirmed by reply packs and
                        // timeouts instead.
                        mWriteCharacteristic = characteristic;

                        /* 使用无响应写入 */
                        mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        ALog.d(TAG, "Write characteristic configured.");
                    } else if (characteristic.getUuid().toString().equals(BuildConfig.BLE_READ_UUID)){
                        ALog.d(TAG, "Find characteristic for notify, uuid: " + characteristic.getUuid().toString());
                        // Notifications are enabled locally and then on the device, by writing
                        // each descriptor. NOTIFY is chosen over INDICATE when the characteristic
                        // supports both.
                        mReadCharacteristic = characteristic;

                        /* 向Gatt层注册Notify */
                        mGattRef.get().setCharacteristicNotification(mReadCharacteristic, true);

                        /* 获取Notify-Characteristic的描述类 */
                        List<BluetoothGattDescriptor> dscpList = characteristic.getDescriptors();
                        if (dscpList != null && !dscpList.isEmpty()) {
                            ALog.v(TAG, "Find notify characteristic descriptors: " + dscpList + ", size: " + dscpList.size());

                            for (BluetoothGattDescriptor descriptor: dscpList) {
                                if (descriptor == null) {
                                    continue;
                                }
                                ALog.d(TAG, "Find one notify characteristic descriptor: " + descriptor.getUuid().toString());
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                }
                                // writeDescriptor runs for every non-null descriptor; when neither
                                // property is present, the descriptor keeps whatever value it
                                // already had.
                                mGattRef.get().writeDescriptor(descriptor);
                            }
                        }
                        ALog.d(TAG, "Read characteristic configured.");
                    }
                }

                // Validation needs both characteristics; if either is missing it is reported and
                // the send task never starts.
                if (mWriteCharacteristic == null) {
                    onError(BleConstant.NOT_FIND_WRITE_CHARACTERISTIC, "Not find target write characteristic: " + BuildConfig.BLE_WRITE_UUID);
                } else if (mReadCharacteristic == null) {
                    onError(BleConstant.NOT_FIND_NOTIFY_CHARACTERISTIC, "Not find target notify characteristic: " + BuildConfig.BLE_READ_UUID);
                } else {
                    // mState has to be Validated before onValidated starts the send ticks.
                    mState = State.Validated;
                    onValidated();
                }
            }
        }

        // Checked after the loop, so a device without the target service is reported once.
        if (mService == null) {
            onError(BleConstant.NOT_FIND_SERVICE, "Not find service: " + BuildConfig.BLE_SERVICE_UUID);
        }
    }

    @Override
    public void onValidated() {
        /* Characteristic配置完成，允许向设备发送数据 */
        /* 使用均衡的连接优先级 */
        mGattRef.get().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        /* 配置数据传输任务，按间隔定时发送缓存中的指令 */
        mSendTaskScheduler = PublishSubject.create();
        // Each period pushed to mSendTaskScheduler replaces the running interval. Ticks run on the
        // handler looper, the thread the request methods post their queue changes to.
        mSendTask = mSendTaskScheduler.switchMap((aLong) ->
                        /* 使用基于当前线程的调度器 */
                        Observable.interval(aLong, TimeUnit.MILLISECONDS, AndroidSchedulers.from(getHandler().getLooper())))
                .doOnNext(data -> {
                    // close() sets the buffer to null, so ticks after close send nothing.
                    if (mSendBuffer == null) {
                        return;
                    }
                    // Only the first sendGapLength bytes are written out, so the zeroed tail never
                    // reaches the device.
                    Arrays.fill(mSendBuffer, (byte)0x0);
                    int sendBufferLength = mSendBuffer.length;
                    int sendGapLength = 0;
                    /* 将之前未发送完的数据拼进来 */
                    if (mPendingBuffer != null) {
                        // Example with a 20-byte buffer: 30 pending bytes copy 20, keep 10 for the
                        // next tick and fill the frame, so no command joins it. 8 pending bytes
                        // copy all 8 and leave 12 bytes for commands.
                        System.arraycopy(mPendingBuffer, 0, mSendBuffer, 0, Math.min(mPendingBuffer.length, sendBufferLength));
                        sendGapLength += Math.min(mPendingBuffer.length, sendBufferLength);
                        if (mPendingBuffer.length > sendBufferLength) {
                            mPendingBuffer = Arrays.copyOfRange(mPendingBuffer, sendBufferLength, mPendingBuffer.length);
                        } else {
                            sendGapLength = mPendingBuffer.length;
                            mPendingBuffer = null;
                        }
                    }

                    /* 轮询批量发送多条指令 */
                    while (sendGapLength < sendBufferLength && !mSeqQueue.isEmpty()) {
                        Pair<Integer, Boolean> p = mSeqQueue.remove(0);
                        ALog.i(TAG, "Send pack-" + p.first);
                        // The data is missing when a reply already arrived or clearDataBuffer ran;
                        // such a stale entry is dropped without being sent.
                        if (!mDataBuffer.containsKey(p.first)) {
                            continue;
                        }
                        byte[] content = mDataBuffer.get(p.first);
                        /* 当前指令大于当前传输缓冲区可用长度 */
                        if (content.length > sendBufferLength - sendGapLength) {
                            // The loop stops at the first command that does not fit the space
                            // left. It goes back to the head when a whole write can take it, and
                            // it and the commands behind it wait for a later tick.
                            if (content.length <= sendBufferLength) {
                                mSeqQueue.add(0, p);
                            }
                            // Breaking instead of skipping keeps send order: no later, shorter
                            // command jumps ahead of the one that did not fit.
                            break;
                        }
                        /* 将content拷贝进发送缓冲区 */
                        System.arraycopy(content, 0, mSendBuffer, sendGapLength, content.length);
                        sendGapLength += content.length;
                        // The timer starts when the frame is packed for writing, so the timeout
                        // counts from this tick, not from when the pack was queued.
                        if (p.second) {
                            createAndBufferCorrespondingTimer(p.first);
                        }
                    }

                    if (sendGapLength != 0) {
                        // Writes a copy trimmed to the used length. Example: commands of 12 and 7
                        // bytes in a 20-byte buffer give one 19-byte write.
                        singleWriteCharacteristic(Arrays.copyOf(mSendBuffer, sendGapLength));
                    }
                })
                .doOnError(throwable -> onError(BleConstant.UNKNOWN_SEND_DATA_ERROR, throwable.getMessage()))
                .observeOn(AndroidSchedulers.from(getHandler().getLooper()))
                .subscribe(aLong -> {

        }, throwable -> {
            // An error ends the Rx chain, so no further ticks run until onValidated builds a new
            // send task.
            onError(BleConstant.UNKNOWN_SEND_DATA_ERROR, throwable.getMessage());
            throwable.printStackTrace();
        });
        /* 通知发送调度任务 */
        mSendTaskScheduler.onNext((long) mIntervalMs);
        // The listener hears onValidated only after the first period has been pushed and the ticks
        // are scheduled.
        if (mConnCallback != null) {
            mConnCallback.onValidated();
        }
    }

    @Override
    public void onDisconnecting() {
        if (mConnCallback != null) {
            mConnCallback.onDisconnecting();
        }
    }

    @Override
    public void onDisconnected() {
        ALog.d(TAG, "Device disconnected.");
        if (mConnCallback != null) {
            mConnCallback.onDisconnected();
        }
    }

    @Override
    public void onRssiChanged(int rssi) {
        if (mConnCallback != null) {
            mConnCallback.onRssiChanged(rssi);
        }
    }

    /**
     * The old frame is discarded; since the frame is refilled from scratch on every tick, a resize
     * between ticks loses nothing.
     */
    @Override
    public void onMaxPayloadChanged(int newMaxPayload) {
        /* 根据新的MTU调整发送缓冲区大小 */
        mSendBuffer = new byte[newMaxPayload];
    }

    /**
     * 收到Read-Characteristic返回的数据时，会调用此方法
     *
     * @param data 返回的数据内容
     */
    @Override
    public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Ignores data from any characteristic other than the notify one found during discovery.
        if (!characteristic.getUuid().toString().equals(mReadCharacteristic.getUuid().toString())) {
            return;
        }
        ALog.d(TAG, "Received size " + data.length + ", hex: " + HexStringUtil.bytes2HexString(data));
        // The native parser decodes the bytes and reports what it finds through the three
        // callbacks below.
        dealReceivedData(data, new INativeNotifyCallback() {
            @Override
            public void onNativeDataRefresh(int packNum, int jointId) {
                /* 收到数据后刷新心跳 */
                refreshHeartbeat();
                // Removing and cancelling the timer stops further retries. If the timer had
                // already fired and re-queued the pack, that entry is dropped at send time because
                // the data is gone.
                TimerTask timerTask = mTimeoutTimerMap.remove(packNum);
                if (packNum != 0xFFFF) {
                    ALog.d(TAG, "timer for Pack-" + packNum + " pop.");
                }
                if (timerTask != null)
                    timerTask.cancel();
                // The model for jointId goes to the listener, cast by joint; ids other than 1, 2
                // and 3 are not forwarded.
                Object targetModel = findTargetModel(jointId);
                if (mConnCallback != null) {
                    if (jointId == 1) {
                        mConnCallback.onJoint1ModelRefreshed((Joint1Model) targetModel);
                    } else if (jointId == 2) {
                        mConnCallback.onJoint2ModelRefreshed((Joint2Model) targetModel);
                    } else if (jointId == 3) {
                        mConnCallback.onJoint3ModelRefreshed((Joint3Model) targetModel);
                    }
                }
                // The callback is removed before it is called, so a clearDataBuffer run from
                // inside it does not fail it again. Its type is 0, and jointId comes from the
                // parser.
                ISendDataCallback callback = mCallbackMap.remove(packNum);
                if (callback != null) {
                    callback.onSuccess(packNum, 0, jointId);
                }
                /* 接收到返回值立即清除对应重试记录 */
                mRetryCounts.remove(packNum);
                mDataBuffer.remove(packNum);
            }

            @Override
            public void onUpgradeCommand(int packNum, byte cmd, int jointId) {
                TimerTask timerTask = mTimeoutTimerMap.remove(packNum);
                if (packNum != 0xFFFF) {
                    ALog.d(TAG, "timer for Pack-" + packNum + " pop.");
                }
                if (timerTask != null)
                    timerTask.cancel();
                // UPGRADE_SUCCESS ends the upload flow through the shared result callback.
                // START_UPGRADE stops the heartbeat and tells the listener which joint asked to
                // upgrade.
                if (cmd == Constant.UPGRADE_SUCCESS && mUpgradeResultCallback != null) {
                    ALog.i(TAG, "Received Upgrade md5 success pack: " + packNum);
                    mUpgradeResultCallback.onUpgradeSuccess(jointId);
                } else if (cmd == Constant.START_UPGRADE) {
                    disableHeartbeat();
                    ALog.i(TAG, "Device-" + jointId + " is notify upgrade.");
                    if (mConnCallback != null) {
                        mConnCallback.onReceivedUpgradeRequest(jointId);
                    }
                }
                ISendDataCallback callback = mCallbackMap.remove(packNum);
                if (callback != null) {
                    // The pack's callback receives the command byte as type and -1 as joint id, so
                    // callers that check for a specific joint id do not accept these replies.
                    callback.onSuccess(packNum, cmd, -1);
                }
                /* 接收到返回值立即清除对应重试记录 */
                mRetryCounts.remove(packNum);
                mDataBuffer.remove(packNum);
            }

            @Override
            public void onResolvingDataError(int packNum, byte errCode, String description, int callbackCode) {
                TimerTask timerTask = mTimeoutTimerMap.remove(packNum);
                if (packNum != 0xFFFF) {
                    ALog.d(TAG, "timer for Pack-" + packNum + " pop.");
                }
                if (timerTask != null)
                    timerTask.cancel();
                // An md5 failure ends the upload flow. callbackCode goes into the jointId slot,
                // and errCode becomes the code passed on to onUpgradeFailed.
                if (errCode == Constant.MD5_NOT_PASS && mUpgradeResultCallback != null) {
                    ALog.e(TAG, "Upgrade request pack: " + packNum + " md5 not pass");
                    mUpgradeResultCallback.onUpgradeFailed(callbackCode, errCode, "Upgrade file md5 not passed.");
                }
                ISendDataCallback callback = mCallbackMap.remove(packNum);
                if (callback != null) {
                    // The pack's own callback also fails, with errCode as its type and the
                    // parser's description as the message.
                    callback.onFailed(packNum, errCode, description);
                }
                Log.e(TAG, "remove pack-" + packNum + " callback and data by onResolvingDataError");
                /* 接收到返回值立即清除对应重试记录 */
                mRetryCounts.remove(packNum);
                mDataBuffer.remove(packNum);
            }
        });
    }

    @Override
    public void onServiceChanged() {

    }

    @Override
    public void onError(int code, String msg) {
        // Every error is logged, then forwarded to the listener if one is set.
        ALog.e(TAG, "Error Code: " + code + ", error msg: " + msg);
        if (mConnCallback != null) {
            mConnCallback.onError(code, msg);
        }
    }

    /**
     * 创建并绑定对应包号的定时器
     */
    private void createAndBufferCorrespondingTimer(int packNum) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer thread, so the retry logic is posted to the handler
                // and changes the queue on the same thread as the send ticks.
                getHandler().post(() -> {
                    /* 执行时需要进行重试次数的判断 */
                    if (mRetryCounts.get(packNum) != null) {
                        int retryCount = mRetryCounts.get(packNum);
                        if (retryCount == 2) {
                            /* 如果已经进行到第三轮 */
                            ALog.e(TAG, "num: " + packNum + ", timeout for 3 times.");
                            if (mCallbackMap.get(packNum) != null) {
                                mCallbackMap.get(packNum).onFailed(packNum, BleConstant.TIMEOUT, "Remote timeout");
                            } else {
                                ALog.e(TAG, "Callback not find.");
                            }
                            // The whole link is dropped after one pack's third timeout, not just
                            // that pack.
                            disconnect();
                        } else {
                            /* 否则，重试累计 */
                            retryCount++;
                            mRetryCounts.put(packNum, retryCount);
                            // Re-queued at the head, so the resend goes out on the next tick ahead
                            // of newer commands; its bytes are still in mDataBuffer.
                            mSeqQueue.add(0, new Pair<>(packNum, true));
                        }
                        ALog.e(TAG, "Pack-" + packNum + " trigger timeout callback for " + retryCount + " times.");
                    } else {
                        /* 如果没有次数记录，判定为从0到1，并将数据添加到待发送数据中 */
                        mRetryCounts.put(packNum, 1);
                        mSeqQueue.add(0, new Pair<>(packNum, true));
                        ALog.e(TAG, "Pack-" + packNum + " trigger timeout callback for 1 times.");
                    }
                    /* 无论如何，需要清除Map中的映射数据 */
                    mTimeoutTimerMap.remove(packNum);
                });
            }
        };
        // The delay is read when the pack is sent, so a later connectionUpdated only affects packs
        // sent after it.
        mTimer.schedule(timerTask, mTimeoutMs);
        mTimeoutTimerMap.put(packNum, timerTask);
        ALog.d(TAG, "timer for Pack-" + packNum + " enqueue.");
    }

    /**
     * Builds a debug string of queued pack numbers in queue order, for example {pack-3, pack-4, }
     * with a trailing separator.
     */
    private String getSeqContent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (Pair<Integer, Boolean> pair: mSeqQueue) {
            stringBuilder.append("pack-")
                    .append(pair.first)
                    .append(", ");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Same format for the packs with live timers, in the map's iteration order rather than send
     * order.
     */
    private String getTimeoutContent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (int packNum: mTimeoutTimerMap.keySet()) {
            stringBuilder.append("pack-")
                    .append(packNum)
                    .append(", ");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Same format for the packs whose data is still buffered, whether already sent or not.
     */
    private String getDataContent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (int packNum: mDataBuffer.keySet()) {
            stringBuilder.append("pack-")
                    .append(packNum)
                    .append(", ");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Same format for the packs that have timed out at least once.
     */
    private String getRetryContent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (int packNum: mRetryCounts.keySet()) {
            stringBuilder.append("pack-")
                    .append(packNum)
                    .append(", ");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * The joint 1 aliases here delegate to the generic native builders.
     */
    private byte[] checkJoint1FirmwareVersionCommmand(int packNum) {
        return checkFirmwareVersionCommmand(packNum);
    }

    private byte[] startJoint1UpgradeCommand(int packNum) {
        return startUpgradeCommand(packNum);
    }

    private byte[] uploadJoint1FileMd5Command(int packNum, int totalFileCount, byte[] md5) {
        return uploadFileMd5Command(packNum, totalFileCount, md5);
    }

    private HashMap<Integer, byte[]> generateJoint1UploadFileData(int packNum, int singleSize, byte[] fileData) {
        return generateUploadFileData(packNum, singleSize, fileData);
    }

    /**
     * Parses reply bytes natively and reports each result through the INativeNotifyCallback it is
     * given.
     */
    private native void dealReceivedData(byte[] receivedData, INativeNotifyCallback notifyCallback);

    /**
     * Returns the model object for a joint; callers cast it by joint id: 1 to Joint1Model, 2 to
     * Joint2Model, 3 to Joint3Model.
     */
    private native Object findTargetModel(int jointId);

    /**
     * Each builder takes the pack number that the reply is later matched against in mCallbackMap
     * and mTimeoutTimerMap.
     */
    private native byte[] syncCurrentPositionCommand(int packNum);

    private native byte[] syncDeviceCommand(int packNum);

    private native byte[] startCalibrationModeCommand(int packNum);

    private native byte[] manualCalibrationModeCommand(int packNum, float startOffset, float endOffset);

    private native byte[] startTimeLapseCommand(int packNum, int intervalMs, int totalDurationMinute, int movementPerStation);

    private native byte[] startABMovementCommand(int packNum, boolean isBackToSetA);

    private native byte[] setAPositionCommand(int packNum, float aOffset);

    private native byte[] setBPositionCommand(int packNum, float bOffset);

    private native byte[] cancelABPositionCommand(int packNum);

    private native byte[] autoCalibrateCommand(int packNum);

    private native byte[] startForwardMovementCommand(int packNum);

    private native byte[] startBackMovementCommand(int packNum);

    private native byte[] stopForwardMovementCommand(int packNum);

    private native byte[] stopBackMovementCommand(int packNum);

    private native byte[] stopMovementCommand(int packNum);

    private native byte[] enableLoopFlags(int packNum, boolean loopMode);

    private native byte[] triggerShutterCommand(int packNum, boolean isConfirmed);

    private native byte[] checkFirmwareVersionCommmand(int packNum);

    /**
     * 生成通知设备进行升级的指令
     */
    private native byte[] startUpgradeCommand(int packNum);

    private native byte[] uploadFileMd5Command(int packNum, int totalFileCount, byte[] md5);

    /**
     * Returns frames keyed by pack number; the upload methods queue each value under its key and
     * use the entry count as the number of data packs.
     */
    private native HashMap<Integer, byte[]> generateUploadFileData(int packNum, int singleSize, byte[] fileData);

    private native byte[] checkJoint2FirmwareVersionCommmand(int packNum);

    /**
     * 生成通知AAS02进行升级的指令
     */
    private native byte[] startJoint2UpgradeCommand(int packNum);

    /**
     * Also called on the handler thread by bufferJoint2FirmwareVersionRequest before anything is
     * queued; it is public, so callers can check support first.
     */
    public native boolean checkAAS02Support();

    private native byte[] uploadJoint2FileMd5Command(int packNum, int totalFileCount, byte[] md5);

    private native HashMap<Integer, byte[]> generateJoint2UploadFileData(int packNum, int singleSize, byte[] fileData);

    private native byte[] checkJoint3FirmwareVersionCommmand(int packNum);

    /**
     * 生成通知AAS03进行升级的指令
     */
    private native byte[] startJoint3UpgradeCommand(int packNum);

    /**
     * Gate used by bufferJoint3FirmwareVersionRequest before it queues anything; it is public, so
     * callers can check support first.
     */
    public native boolean checkAAS03Support();

    private native byte[] uploadJoint3FileMd5Command(int packNum, int totalFileCount, byte[] md5);

    private native HashMap<Integer, byte[]> generateJoint3UploadFileData(int packNum, int singleSize, byte[] fileData);
}
