/*
 * Owns the app's single BLE adapter session: it picks runtime permissions by Android version,
 * tracks adapter state, runs timed scans and filters results before forwarding them to an
 * IBleManagerCallback. Calls must follow a set order. First init(context) stores the context and
 * registers the adapter-state receiver, then openBle() fetches the adapter and enters Working, and
 * only then does scanLeDevice scan. Each scan is an RxJava timer on the single scheduler that
 * starts the LE scan on subscribe and stops it when the timeout fires, while stopScan cancels it
 * early. Filter conditions and scan settings change only while no scan task is live.
 */
package com.telvobex.bluetooth.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.telvobex.alog.ALog;
import com.telvobex.bluetooth.BuildConfig;
import com.telvobex.bluetooth.IBluetoothPermissionCallback;
import com.telvobex.bluetooth.ble.device.IDeviceFilterCondition;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = BleManager.class.getSimpleName();

    /**
     * Fixed once at class load. API 30 and below need the legacy Bluetooth and location
     * permissions, while API 31 and up need BLUETOOTH_SCAN and BLUETOOTH_CONNECT. The request and
     * the check both use this same array.
     */
    private static String[] permissions;

    static {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {

            permissions = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        } else {

            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        }
    }


    /**
     * Created until init(); Initialized after init() or when the adapter reports a non-ON state;
     * Working after a successful openBle(); Closing while the adapter turns off.
     */
    private enum State {
        Created,
        Initialized,
        Working,
        Closing,
    }

    private final Object stateLock = new Object();
    private State mState;
    private Disposable mScanTask;
    private ScanSettings mScanSettings;
    private BluetoothAdapter mAdapter;
    /**
     * When false, checkPermission returns true without asking the system.
     */
    private boolean needPermissionCheck;

    private BleManager() {
        needPermissionCheck = true;
        mState = State.Created;
        mScanSettings = new ScanSettings.Builder().build();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and class initialisation
     * makes that creation happen once.
     */
    private static class Singleton {
        private static final BleManager INSTANCE = new BleManager();
    }

    public static BleManager getInstance() {
        return BleManager.Singleton.INSTANCE;
    }

    private Context mAppContext;

    public Context getContext() {
        return mAppContext;
    }

    /**
     * BLE动态权限请求
     *
     * @param activity 当前的Activity
     * @param callback 回调函数
     */
    public void requestBlePermission(FragmentActivity activity, IBluetoothPermissionCallback callback) {
        // Registers a fresh launcher and launches it at once with the full permission array. The
        // lambda folds every result into isAllGranted, so a single denial sends the callback the
        // list of denied names instead of the all-granted signal.
        ActivityResultLauncher<String[]> activityResultLauncher = activity
                .registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        result -> {
                            boolean isAllGranted = true;
                            List<String> deniedPermissionArray = new ArrayList<>();
                            Iterator<Map.Entry<String, Boolean>> it = result.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, Boolean> entry = it.next();
                                if (!entry.getValue()) {
                                    ALog.w(TAG, "Permission: " + entry.getKey() + " Denied.");
                                    deniedPermissionArray.add(entry.getKey());
                                }
                                isAllGranted &= entry.getValue();
                            }
                            if (isAllGranted) {
                                ALog.v(TAG, "permissions: " + Arrays.toString(permissions) + " all granted");
                                callback.onBluetoothAllPermissionsGranted();
                            } else {
                                callback.onBluetoothPermissionsDenied(deniedPermissionArray);
                            }
                        });

        activityResultLauncher.launch(permissions);
    }

    // 检查蓝牙权限是否都被授予
    public boolean checkPermission(Context context) {
        if (!needPermissionCheck) {
            return true;
        }
        boolean result = true;
        // ANDs every permission, so one missing grant makes the result false.
        for (String permission : permissions) {
            result &= context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    @Deprecated
    public boolean checkPermissions() {
        // Before init() there is no stored context, so this reports false instead of checking.
        if (mAppContext != null) {
            return checkPermission(mAppContext);
        } else {
            return false;
        }
    }

    public void init(Context context) {
        synchronized (stateLock) {
            // Only the first call takes effect. Later calls, even with another context, are
            // ignored, so the receiver is registered once.
            if (mState == State.Created) {
                mAppContext = context;
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                mAppContext.registerReceiver(mOpenBleReceiver, filter);
                mState = State.Initialized;
            }
        }
    }

    private final BroadcastReceiver mOpenBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // The new state comes with the broadcast, so this works before openBle() too.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // STATE_ON only logs and leaves mState alone, so after Bluetooth comes back the
                // manager stays Initialized until openBle() runs again. Every other state,
                // including TURNING_ON, OFF and the ERROR default, drops back to Initialized.
                if (state == BluetoothAdapter.STATE_ON) {
                    ALog.d(TAG, "Bluetooth is open.");
                } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                    ALog.w(TAG, "Bluetooth is going to close.");
                    mState = State.Closing;
                } else {
                    ALog.w(TAG, "Bluetooth close.");
                    mState = State.Initialized;
                }
            }
        }
    };

    private IBleManagerCallback mCallback;

    public void setCallback(IBleManagerCallback callback) {
        mCallback = callback;
    }

    public boolean openBle() {

        // Needs init() first: mAppContext is dereferenced here and throws NullPointerException if
        // unset.
        BluetoothManager bluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);

        mAdapter = bluetoothManager.getAdapter();

        if (mAdapter == null) {
            ALog.e(TAG, "Cannot get bluetooth adapter.");
            if (mCallback != null) {
                mCallback.onFatalError(new NullPointerException("Cannot get bluetooth adapter."));
            }
            return false;
        }

        // Only STATE_OFF is rejected; an adapter that is turning on or off still passes and moves
        // the manager to Working.
        if (mAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            ALog.d(TAG, "Find Bluetooth not open, open Bluetooth first.");
            if (mCallback != null) {
                mCallback.onRequestOpenBluetooth();
            }
            return false;
        }
        ALog.d(TAG, "openBle() success");
        mState = State.Working;
        if (mCallback != null) {
            mCallback.onBLESetup();
        }
        return true;
    }

    public boolean isWorking() {
        synchronized (stateLock) {
            return mState == State.Working;
        }
    }

    private final List<IDeviceFilterCondition> mConditionList = new ArrayList<>();

    public void addDeviceFilterCondition(IDeviceFilterCondition condition) {

        // Conditions cannot change while a scan task is live; the call is then only logged and
        // dropped.
        if (!isScanning()) {
            mConditionList.add(condition);
        } else {
            ALog.e(TAG, "Cannot add device filter condition during device scan.");
        }
    }

    public void removeDeviceFilterCondition(IDeviceFilterCondition condition) {

        if (!isScanning()) {
            mConditionList.remove(condition);
        } else {
            ALog.e(TAG, "Cannot remove device filter condition during device scan.");
        }
    }

    public void removeAllFilterCondition() {
        if (!isScanning()) {
            mConditionList.clear();
        } else {
            ALog.e(TAG, "Cannot remove device filter condition during device scan.");
        }
    }

    private boolean deviceMatchCheck(BluetoothDevice bluetoothDevice) {

        // An empty list accepts every device; otherwise conditions are ORed, so one match is
        // enough. For example, with filters A and B, a device matching only B passes.
        if (mConditionList.isEmpty()) {
            return true;
        }
        boolean matchResult = false;
        for (IDeviceFilterCondition condition : mConditionList) {
            matchResult |= condition.match(bluetoothDevice);
        }

        return matchResult;
    }

    public void loadDetailsScanSettings(ScanSettings settings) {
        // During a scan the new settings are silently ignored; they apply from the next
        // scanLeDevice call.
        if (!isScanning()) {
            mScanSettings = settings;
        }
    }

    public void resetScanSettings() {
        if (!isScanning()) {
            mScanSettings = new ScanSettings.Builder().build();
        }
    }

    public void scanLeDevice(long timeout) {
        // If the manager is not Working, this only attempts openBle() and returns without
        // scanning, so the caller has to call again once setup succeeds.
        if (!isWorking()) {
            ALog.e(TAG, "Bluetooth adapter is not working.");
            openBle();
            return;
        }
        if (isScanning()) {
            ALog.e(TAG, "Scan has been already started.");
            return;
        }
        // The subscription runs on the single scheduler. doOnSubscribe clears old results and
        // starts an unfiltered LE scan, since filtering happens in mScanCallback, and the emission
        // after timeout ms stops it. If the permission check fails, no scan starts but the timer
        // still runs, so isScanning() stays true until it fires. Once the timer completes, the
        // observer counts as disposed and isScanning() turns false.
        mScanTask = Observable.timer(timeout, TimeUnit.MILLISECONDS)
                .doOnSubscribe(disposable -> {
                    ALog.i(TAG, "start scan ble device " + System.currentTimeMillis());
                    if (checkPermission(mAppContext)) {
                        scanResults.clear();
                        mAdapter.getBluetoothLeScanner()
                                .startScan(null, mScanSettings, mScanCallback);
                    }
                }).subscribeOn(Schedulers.single()).observeOn(Schedulers.single())
                .subscribe(aLong -> {
                    ALog.i(TAG, "scan period over, stop scan " + System.currentTimeMillis());
                    if (checkPermission(mAppContext)) {
                        mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                    }
                });
    }

    public void scanLeDevice() {
        // Uses BuildConfig.SCAN_PERIOD of 30000 ms, so a default scan lasts 30 seconds.
        scanLeDevice(BuildConfig.SCAN_PERIOD);
    }

    private final Object scanLock = new Object();
    /**
     * Keyed by device address, so a repeat result for the same device replaces the earlier entry.
     * The map is cleared at each scan start and with each batch.
     */
    private final HashMap<String, ScanResult> scanResults = new HashMap<>();

    public boolean isScanning() {
        synchronized (scanLock) {
            // A live timer subscription is the only scanning flag; the platform scanner itself is
            // not queried.
            return mScanTask != null && !mScanTask.isDisposed();
        }
    }

    public void stopScan() {
        if (!isScanning()) {
            return;
        }
        synchronized (scanLock) {
            // The stop is posted to the same single scheduler as the start, so it runs after any
            // start already queued there. Disposing mScanTask afterwards cancels the timed stop,
            // so stopScan is not issued twice.
            Observable.fromRunnable(() -> {
                        ALog.i(TAG, "scan stop, stop scan " + System.currentTimeMillis());
                        if (checkPermission(mAppContext)) {
                            mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                        }
                    })
                    .subscribeOn(Schedulers.single())
                    .observeOn(Schedulers.single())
                    .subscribe();
            mScanTask.dispose();
            mScanTask = null;
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Each matching advertisement is forwarded as it arrives, with no de-duplication;
            // results without a BluetoothDevice are dropped.
            if (result.getDevice() != null && deviceMatchCheck(result.getDevice())) {
                if (mCallback != null) {
                    mCallback.onDeviceRefresh(result);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch mode rebuilds the map from this batch alone, and the listener gets the map's
            // live values() view, not a copy.
            scanResults.clear();
            for (ScanResult result : results) {
                if (result.getDevice() != null && deviceMatchCheck(result.getDevice())) {
                    scanResults.put(result.getDevice().getAddress(), result);
                }
                if (mCallback != null) {
                    mCallback.onDeviceListRefresh(scanResults.values());
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Failures are only logged; no callback is told, and the timer keeps running until its
            // timeout.
            switch (errorCode) {
                case SCAN_FAILED_ALREADY_STARTED:
                    ALog.e(TAG, "Start scan failed, because an application has already started ble scan.");
                    break;
                case SCAN_FAILED_FEATURE_UNSUPPORTED:
                    ALog.e(TAG, "Start scan failed, because this device doesn't support the scan settings, try use default scan.");
                    break;
                case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    ALog.e(TAG, "Start scan failed, because this application cannot register.");
                    break;
                case SCAN_FAILED_INTERNAL_ERROR:
                    ALog.e(TAG, "Start scan failed, because ble internal error.");
                    break;
                default:
                    break;
            }
        }
    };

    // 设置是否需要检查蓝牙权限
    public void enablePermissionCheck(boolean needPermissionCheck) {
        // Passing false makes every later checkPermission call return true, so scans start without
        // consulting the system.
        this.needPermissionCheck = needPermissionCheck;
    }
}
