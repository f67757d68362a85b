/*
 * Wraps one GATT client link to a BLE device and turns its callbacks into IBleConnectionCallback
 * events, while subclasses supply the actual characteristic write. The constructor starts two
 * HandlerThreads: GATT callbacks and link operations run on the connection thread, and heartbeat
 * messages run on the other, driving a timer that disconnects after 3000 ms without a refresh.
 * State goes to Connected on connect and again on every service rediscovery, and to Disconnecting
 * or Disconnected as the link drops. Writes need Validated, which this class never assigns itself.
 * A disconnect closes the link and ends both threads.
 */
package com.telvobex.bluetooth.ble.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.telvobex.alog.ALog;
import com.telvobex.bluetooth.BuildConfig;
import com.telvobex.bluetooth.ble.util.HexStringUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BleConnection {
	private final static String TAG = "BleConnect";

	// 状态枚举
	public enum State {
		Created,
		Connected,
		Validated,
		Disconnecting,
		Disconnected,
	}

	/**
	 * Every GATT callback stores the gatt it receives, so later operations use the handle the
	 * stack last reported.
	 */
	protected final AtomicReference<BluetoothGatt> mGattRef;
	protected State mState;
	private final Handler mHandler;
	private IBleConnectionCallback mConnCallback;
	private final Handler heartbeatHandle;
	/**
	 * The pending heartbeat timeout; null means the heartbeat is off. Only the heartbeat handler
	 * reads or replaces it.
	 */
	private TimerTask task;
	/**
	 * Runs heartbeat timeouts on its own daemon thread, apart from both handler threads.
	 */
	private final Timer mTimer = new Timer(true);
	private static final int ENABLE_HEARTBEAT = 1;
	private static final int DISABLE_HEARTBEAT = 2;
	private static final int FRESH_HEARTBEAT = 3;
	/**
	 * Milliseconds without a refresh before the timer task calls disconnect().
	 */
	private static final int HEARTBEAT_TIMEOUT = 3000;
	// 回调
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			// The status argument is not checked; only newState chooses the action, and any other
			// state, such as connecting, is ignored.
			mGattRef.compareAndSet(mGattRef.get(), gatt);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				doWhenConnected();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
				doWhenDisconnecting();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				doWhenDisconnected();
			}
		}

		@Override
		public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
			mGattRef.compareAndSet(mGattRef.get(), gatt);
		}

		// 发现服务回调
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			mGattRef.compareAndSet(mGattRef.get(), gatt);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				serviceDiscovered();
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			mGattRef.compareAndSet(mGattRef.get(), gatt);
			// The copy gives listeners their own array, so a later change to the characteristic's
			// value does not alter data already delivered.
			byte[] data = characteristic.getValue().clone();
			dataReceived(characteristic, data);
		}
	
		//Rssi变化回调	
		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
			mGattRef.compareAndSet(mGattRef.get(), gatt);
			rssiChanged(rssi, status == BluetoothGatt.GATT_SUCCESS);
		}

		@Override
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
			super.onMtuChanged(gatt, mtu, status);
			mGattRef.compareAndSet(mGattRef.get(), gatt);
			mtuChanged(mtu, status == BluetoothGatt.GATT_SUCCESS);
		}

		@Override
		public void onServiceChanged(BluetoothGatt gatt) {
			super.onServiceChanged(gatt);
			mGattRef.compareAndSet(mGattRef.get(), gatt);
			ALog.d(TAG, BleConnection.this + " GATT service changed, try to re-discover.");
			// Rediscovery also drops the state back to Connected, so writes are refused until the
			// link is validated again.
			reDiscoverGattService();
		}
	};
	
	private int mMaxPayloadSize;

	protected BleConnection(Context context, BluetoothDevice device) {
		HandlerThread handlerThread = new HandlerThread("connection_internal_thread");
		handlerThread.start();
		HandlerThread heartbeat = new HandlerThread("heartbeat");
		heartbeat.start();
		mHandler = new Handler(handlerThread.getLooper());
		// Returning false lets Handler's own handleMessage run too. Each case cancels any earlier
		// task before scheduling, so at most one timeout is pending at a time.
		heartbeatHandle = new Handler(heartbeat.getLooper(), msg -> {
			switch (msg.what) {
				case ENABLE_HEARTBEAT:
					Log.i(TAG, "Enable ble heartbeat");
					if (null != task) {
						task.cancel();
						task = null;
					}
					task = new TimerTask() {
						@Override
						public void run() {
							Log.e(TAG, "disconnect ble, because no heartbeat receive.");
							disconnect();
						}
					};
					mTimer.schedule(task, HEARTBEAT_TIMEOUT);
					break;
				case DISABLE_HEARTBEAT:
					Log.i(TAG, "Disable ble heartbeat");
					if (null != task) {
						task.cancel();
						task = null;
					}
					break;
				case FRESH_HEARTBEAT:
					Log.i(TAG, "fresh ble heartbeat");
					// 仅在心跳已开启时重新计时
					if (null != task) {
						task.cancel();
						task = new TimerTask() {
							@Override
							public void run() {
								Log.e(TAG, "disconnect ble, because no heartbeat receive.");
								disconnect();
							}
						};
						mTimer.schedule(task, HEARTBEAT_TIMEOUT);
					}
					break;
			}
			return false;
		});
		mMaxPayloadSize = BuildConfig.DEFAULT_PAYLOAD;
		// autoConnect is false, so this is a direct connect. It uses LE transport with a 2M PHY
		// preference, and mHandler makes every GATT callback run on the connection thread.
		mGattRef = new AtomicReference<>(device.connectGatt(context, false, mGattCallback
				, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_2M_MASK, mHandler));
		// 初始化State
		mState = State.Created;
	}

	/**
	 * 设置蓝牙连接回调
	 * @param callback  蓝牙连接回调
	 */
	public void setConnectionCallback(IBleConnectionCallback callback) {
		mConnCallback = callback;
	}

	/**
	 * 预留接口，用于处理处理相关事务
	 * @return 接口所配置的Handler
	 */
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 写数据到设备
	 * @param data 数据
	 */
	public void write(byte[] data) {
		// The default completion callback only logs the hex of what was written.
		write(data, () -> ALog.d(TAG, HexStringUtil.bytes2HexString(data) + " Write onComplete"));
	}

	/**
	 * 写数据到设备
	 * @param data		数据
	 * @param runnable	写信成功回调
	 */
	public void write(byte[] data, final Runnable runnable) {
		// Data written before validation is dropped with a log line; nothing is queued.
		if (mState != State.Validated) {
			ALog.e(TAG, "Cannot start to write ble data, because ble state is not validated.");
			return;
		}
		ALog.d(TAG, "Start write data.");
		// Only data strictly shorter than the payload goes out in one write. Data exactly as long
		// as the payload takes the chunked path, which also sends it as a single piece.
		if (data.length < getMaxPayload()) {
			mHandler.post(() -> {
				ALog.v(TAG, "write data: " + HexStringUtil.bytes2HexString(data));
				singleWriteCharacteristic(data);
				runnable.run();
			});
		} else {
			// 按最大负载分包发送
			int[] index = new int[] {0};
			// Each repeat resubscribes, so concatMap writes the next slice, and repeatUntil stops
			// once the offset passes the end. For 50 bytes with a payload of 20, the slices are
			// 0–20, 20–40 and 40–50, and the offset ends at 60.
			Single.just(data)
					.concatMap(block -> {
						byte[] sub = Arrays.copyOfRange(block, index[0], Math.min(index[0] + getMaxPayload(), block.length));
						ALog.v(TAG, "write data: " + HexStringUtil.bytes2HexString(sub));
						index[0] += getMaxPayload();
						singleWriteCharacteristic(sub);
						return Single.just(true);
					})
					.repeatUntil(() -> index[0] >= data.length)
					.subscribeOn(AndroidSchedulers.from(mHandler.getLooper()))
					.observeOn(AndroidSchedulers.from(mHandler.getLooper()))
					.subscribe(
							complete -> ALog.v(TAG, "write onNext"),
							e -> {
								// An error stops the remaining chunks, and runnable then never
								// runs; it is only called on completion.
								ALog.e(TAG, "wirte onError: " + e.getMessage());
								if (mConnCallback != null) {
									mConnCallback.onError(BleConstant.UNKNOWN_SEND_DATA_ERROR, e.getMessage());
								}
							},
							runnable::run);
		}
	}

	/**
	 * 读取远端设备Rssi
	 */
	public void refreshRemoteRssi() {
		// The state check runs on the connection thread, when the posted task executes rather than
		// when it is posted.
		mHandler.post(() -> {
			if (isConnected()) {
				mGattRef.get().readRemoteRssi();
			}
		});
	}

	/**
	 * 请求修改BLE通信MTU尺寸
	 * @param mtuSize   期望蓝牙MTU尺寸
	 */
	public void requestMtu(int mtuSize) {
		// Clamps the request into the range from DEFAULT_PAYLOAD to MAX_PAYLOAD. The 3 added next
		// is the ATT header, so a 244-byte payload asks for an MTU of 247.
		mtuSize = Math.max(BuildConfig.DEFAULT_PAYLOAD, Math.min(mtuSize, BuildConfig.MAX_PAYLOAD));
		final int mtu = mtuSize + 3;
		mHandler.post(() -> {
			if (isConnected()) {
				mGattRef.get().requestMtu(mtu);
			}
		});
	}

	/**
	 * 判断蓝牙是否已连接
	 * @return 是否连接成功
	 */
	private boolean isConnected() {
		return mState == State.Connected || mState == State.Validated;
	}

	/**
	 * The link is not used again once closed: its timer and both threads end here. The timer is
	 * cancelled on the heartbeat thread, the only one that schedules on it.
	 */
	public void close() {
		mGattRef.get().close();
		heartbeatHandle.post(() -> {
			mTimer.cancel();
			heartbeatHandle.getLooper().quit();
		});
		// quitSafely still runs messages already due, then drops later posts, so calls made after
		// close do nothing.
		mHandler.getLooper().quitSafely();
	}

	/**
	 * 连接成功后的处理
	 */
	private void doWhenConnected() {
		// Service discovery starts right away; write() stays refused until something sets
		// Validated.
		mState = State.Connected;
		if (mConnCallback != null) {
			mConnCallback.onConnected();
		}
		// 去发现service和特征值
		reDiscoverGattService();
	}

	protected void doWhenDisconnecting() {
		mState = State.Disconnecting;
		if (mConnCallback != null) {
			mConnCallback.onDisconnecting();
		}
	}
	
	/**
	 * 直接进行蓝牙断开的收尾工作
	 */
	protected void doWhenDisconnected() {
		mState = State.Disconnected;
		// 关闭GATT
		close();
		if (mConnCallback != null) {
			mConnCallback.onDisconnected();
		}
	}

	/**
	 * 重新发现GATT服务和特征值
	 */
	protected void reDiscoverGattService() {
		mState = State.Connected;
		if (mConnCallback != null) {
			mConnCallback.onServiceChanged();
		}
		mGattRef.get().discoverServices();
	}

	protected void rssiChanged(final int newRssi, boolean success) {
		if (mConnCallback != null) {
			if (success) {
				mConnCallback.onRssiChanged(newRssi);
			} else {
				mConnCallback.onError(BleConstant.RSSI_ERROR, "Read Ble Device rssi failed.");
			}
		}
	}

	protected void mtuChanged(int newMtu, boolean success) {
		if (success) {
			// Inverse of requestMtu: a reported MTU of 247 gives a payload of 244, which later
			// writes use for splitting.
			mMaxPayloadSize = newMtu - 3;
			ALog.d(TAG, this + " changed BLE MTU size: " + newMtu + ", payload size: " + mMaxPayloadSize);
			if (mConnCallback != null) {
				mConnCallback.onMaxPayloadChanged(mMaxPayloadSize);
			}
		} else {
			if (mConnCallback != null) {
				mConnCallback.onError(BleConstant.CHANGE_MTU_FAILED, "Change ble mtu failed.");
			}
		}
	}

	protected int getMaxPayload() {
		return mMaxPayloadSize;
	}

	/**
	 * 优先执行BLE链路更新
	 * @param interval  偏好连接间隔，1.25ms为单位
	 * @param slaveLatency 从机延迟，表示在有数据收发前，有多少个间隔可以略过
	 */
	protected abstract void connectionUpdated(int interval, int slaveLatency);

	/**
	 * 写单个BLE Characteristic到链路
	 * @param data  发送数据
	 */
	protected abstract void singleWriteCharacteristic(byte[] data);

	/**
	 * 数据到达事件回调，蓝牙实现者需关注数据解包和分发
	 * @param notifyChara   从中得到蓝牙数据
	 */
	protected void dataReceived(BluetoothGattCharacteristic notifyChara, byte[] data) {
		if (mConnCallback != null) {
			mConnCallback.onDataReceived(notifyChara, data);
		}
	}

	/**
	 * Gatt服务发现事件，不同的类需要关注所需要硬件Service
	 */
	protected void serviceDiscovered() {
		if (mConnCallback != null) {
			mConnCallback.onGattServiceDiscovered();
		}
	}

	public void disconnect() {
		// The disconnect runs on the connection thread. Its result comes back as
		// STATE_DISCONNECTED, which then leads to doWhenDisconnected and close.
		mHandler.post(() -> {
			mGattRef.get().disconnect();
		});
	}

	public String getAddress() {
		return mGattRef.get().getDevice().getAddress();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + mGattRef.get().getDevice().getAddress() + ")";
	}

	public void refreshHeartbeat() {
		// Has no effect unless the heartbeat was enabled, because FRESH_HEARTBEAT only restarts an
		// existing task.
		Message msg = Message.obtain();
		msg.what = FRESH_HEARTBEAT;
		heartbeatHandle.sendMessage(msg);
	}

	public void enableHeartbeat() {
		Message msg = Message.obtain();
		msg.what = ENABLE_HEARTBEAT;
		heartbeatHandle.sendMessage(msg);
	}

	public void disableHeartbeat() {
		Message msg = Message.obtain();
		msg.what = DISABLE_HEARTBEAT;
		heartbeatHandle.sendMessage(msg);
	}
}
