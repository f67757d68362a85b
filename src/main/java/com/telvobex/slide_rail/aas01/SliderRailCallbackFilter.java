/*
 * Sits between SlideRailManager and the app's screens. The manager sends every connection event to
 * this one object, which forwards it to each registered callback in order.
 * notifyUpgradingReconnect sets a flag that all four connection-state events read. While it is
 * set, those events are held back from the login and main rail screens. While it is set, a
 * disconnect also schedules a reconnect to the device given to bindDevice. The flag is cleared
 * only when onValidated finishes, so the device must be bound and the flag set before the rail
 * drops the link.
 */
package com.telvobex.slide_rail.aas01;

import android.bluetooth.BluetoothDevice;

import com.telvobex.blesliderail.SlideRailManager;
import com.telvobex.blesliderail.aas01.ISlideRailConnectionCallback;
import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.blesliderail.aas01.device.Joint2Model;
import com.telvobex.blesliderail.aas01.device.Joint3Model;
import com.telvobex.slide_rail.LoginActivity;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered once with SlideRailManager and fans each event out to every callback in registration
 * order. AAS01's twin of SliderRail2CallbackFilter.
 */
public class SliderRailCallbackFilter implements ISlideRailConnectionCallback {
    /**
     * Created lazily by getInstance. It is volatile so that the double-checked locking there hands
     * other threads a fully constructed filter.
     */
    private static volatile SliderRailCallbackFilter mInstance;

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot. A callback may register or unregister
     * while handling an event without a ConcurrentModificationException, and the change applies
     * from the next event on.
     */
    private final CopyOnWriteArrayList<ISlideRailConnectionCallback> mConnCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set before an upgrade reconnect and cleared only at the end of onValidated.
     */
    private final AtomicBoolean isUpgradingReconnect = new AtomicBoolean(false);
    /**
     * Target of the delayed reconnect after an upgrade disconnect. Only the latest bindDevice
     * value is used, and it stays null until bindDevice is called.
     */
    private BluetoothDevice device;

    /**
     * The unsynchronized test skips the lock once the instance exists. The second test inside the
     * lock stops two racing threads from each building a filter, which would also register twice
     * with the manager.
     */
    public static SliderRailCallbackFilter getInstance() {
        if (mInstance == null) {
            synchronized (SliderRailCallbackFilter.class) {
                if (mInstance == null) mInstance = new SliderRailCallbackFilter();
            }
        }
        return mInstance;
    }

    private SliderRailCallbackFilter() {
        // Runs on first access, so the manager only ever gets this one filter.
        SlideRailManager.getInstance().registerConnectionCallback(this);
    }

    public void registerConnectionCallback(ISlideRailConnectionCallback connectionCallback) {
        // Duplicates are ignored so a callback never receives the same event twice.
        if (!mConnCallbacks.contains(connectionCallback)) {
            mConnCallbacks.add(connectionCallback);
        }
    }

    public void unregisterConnectionCallback(ISlideRailConnectionCallback connectionCallback) {
        // Removing a callback that was never registered does nothing.
        mConnCallbacks.remove(connectionCallback);
    }

    public void notifyUpgradingReconnect() {
        // Must be called before the rail disconnects for the upgrade. Otherwise the disconnect is
        // dispatched normally and no reconnect is scheduled.
        isUpgradingReconnect.set(true);
    }

    public void bindDevice(BluetoothDevice device) {
        // Only the reference is stored. Call this before the upgrade disconnect so the delayed
        // reconnect targets this device.
        this.device = device;
    }

    // While reconnecting after an upgrade, dispatch stops at the login and main screens
    @Override
    public void onConnected() {
        // Break, not continue: every callback registered after the first such screen is also
        // skipped (onValidated skips only the login screen).
        for (ISlideRailConnectionCallback conn : mConnCallbacks) {
            // Example: with callbacks [A, LoginActivity, B] registered in that order and the flag
            // set, only A hears onConnected.
            if (isUpgradingReconnect.get()) {
                if (conn instanceof LoginActivity || conn instanceof AAS01Activity) {
                    break;
                }
            }
            conn.onConnected();
        }
    }

    @Override
    public void onValidated() {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) {
            // Every callback after the login screen, AAS01Activity included, still receives
            // onValidated during an upgrade reconnect.
            if (isUpgradingReconnect.get() && conn instanceof LoginActivity)
                continue;
            conn.onValidated();
        }
        // Cleared only after dispatch so this pass still skips the login screen.
        if (isUpgradingReconnect.get()) {
            isUpgradingReconnect.set(false);
        }
    }

    @Override
    public void onDisconnecting() {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) {
            // Same stop rule as onConnected: the first login or main screen ends dispatch for the
            // rest of the list.
            if (isUpgradingReconnect.get() && (conn instanceof LoginActivity || conn instanceof AAS01Activity))
                break;
            conn.onDisconnecting();
        }
    }

    @Override
    public void onDisconnected() {
        // The connection is released before any listener hears of the disconnect.
        SlideRailManager.getInstance().releaseConnection();
        for (ISlideRailConnectionCallback conn : mConnCallbacks) {
            if (isUpgradingReconnect.get() && (conn instanceof LoginActivity || conn instanceof AAS01Activity))
                break;
            conn.onDisconnected();
        }
        // Reconnect to the bound device once the upgraded rail has restarted
        if (isUpgradingReconnect.get()) {
            // The 2 s wait runs on its own thread so this callback returns at once; it uses the
            // last bound device.
            new Thread(() -> {
                try {
                    Thread.sleep(2000L);
                    // The flag is still set during this call, so the connection events it leads to
                    // are filtered as above until onValidated clears it.
                    SlideRailManager.getInstance().tryConnection(device);
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no reconnect is attempted and the upgrade flag
                    // is left as it was.
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Rssi, model, error and upgrade events are never filtered during a reconnect.
     */
    @Override
    public void onRssiChanged(int rssi) {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) conn.onRssiChanged(rssi);
    }

    @Override
    public void onJoint1ModelRefreshed(Joint1Model joint1Model) {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) conn.onJoint1ModelRefreshed(joint1Model);
    }

    @Override
    public void onJoint2ModelRefreshed(Joint2Model joint2Model) {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) conn.onJoint2ModelRefreshed(joint2Model);
    }

    @Override
    public void onJoint3ModelRefreshed(Joint3Model joint3Model) {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) conn.onJoint3ModelRefreshed(joint3Model);
    }

    @Override
    public void onError(int code, String msg) {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) conn.onError(code, msg);
    }

    @Override
    public void onReceivedUpgradeRequest(int versionCode) {
        for (ISlideRailConnectionCallback conn : mConnCallbacks) conn.onReceivedUpgradeRequest(versionCode);
    }
}
