/*
 * Registers itself once with the slide-rail manager and passes each connection event on to the
 * listeners registered here. They are held in a copy-on-write list, so listeners may register or
 * unregister during a dispatch. A caller binds the device and marks an upgrade reconnect before
 * the link drops. While that flag is set, connect and disconnect events stop at the login or main
 * screen, and onDisconnected schedules a reconnect to the bound device. onValidated then clears
 * the flag.
 */
package com.telvobex.slide_rail.aas02

import android.bluetooth.BluetoothDevice
import com.telvobex.blesliderail.SlideRailManager
import com.telvobex.blesliderail.aas02.ISlideRailConnection2Callback
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber
import com.telvobex.slide_rail.LoginActivity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object SliderRail2CallbackFilter : ISlideRailConnection2Callback {
    /**
     * Registration skips listeners already present, so a listener added twice still gets each
     * event once.
     */
    private val mConn2Callbacks : CopyOnWriteArrayList<ISlideRailConnection2Callback> = CopyOnWriteArrayList()
    /**
     * Set by notifyUpgradingReconnect and cleared only at the end of onValidated; every connect,
     * disconnect and validation dispatch reads it.
     */
    private val isUpgradingReconnect : AtomicBoolean = AtomicBoolean(false);
    /**
     * Target of the delayed reconnect in onDisconnected; stays null until bindDevice is called.
     */
    private var device: BluetoothDevice? = null
    init {

        // Runs when the object is first accessed, for example on the first
        // registerConnectionCallback call.
        SlideRailManager.getInstance().registerConnection2Callback(this)
    }
    fun registerConnectionCallback(connectionCallback : ISlideRailConnection2Callback) {
        if(!mConn2Callbacks.contains(connectionCallback)) {
            mConn2Callbacks.add(connectionCallback)
        }
    }
    fun unregisterConnectionCallback(connectionCallback : ISlideRailConnection2Callback) {
        mConn2Callbacks.remove(connectionCallback)
    }
    fun notifyUpgradingReconnect() {
        isUpgradingReconnect.set(true)
    }
    fun bindDevice(device : BluetoothDevice?) {
        this.device = device
    }
    // While reconnecting after an upgrade, dispatch stops at the login and main screens
    override fun onConnected() {
        // Break, not continue: every callback registered after the first such screen is also
        // skipped (onValidated skips only the login screen).
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) {
            if (isUpgradingReconnect.get()) {
                if (conn2 is LoginActivity || conn2 is AAS02Activity) {
                    break
                }
            }
            conn2.onConnected()
        }
    }

    /**
     * The main screen and later listeners still receive validation during an upgrade reconnect.
     */
    override fun onValidated() {
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) {
            if (isUpgradingReconnect.get() && conn2 is LoginActivity)
                continue
            conn2.onValidated()
        }
        // Cleared only after dispatch so this pass still skips the login screen.
        if (isUpgradingReconnect.get()) {
            isUpgradingReconnect.set(false)
        }
    }

    override fun onDisconnecting() {
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) {
            // Same stop rule as onConnected.
            if (isUpgradingReconnect.get() && (conn2 is LoginActivity || conn2 is AAS02Activity))
                break
            conn2.onDisconnecting()
        }
    }

    override fun onDisconnected() {
        // Called before any listener is notified, whether or not the upgrade flag is set.
        SlideRailManager.getInstance().releaseConnection()
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) {
            if (isUpgradingReconnect.get() && (conn2 is LoginActivity || conn2 is AAS02Activity))
                break
            conn2.onDisconnected()
        }
        // Reconnect to the bound device once the upgraded rail has restarted
        if (isUpgradingReconnect.get()) {
            Thread {
                try {
                    // A fixed 2000 ms wait on a new thread; if the sleep is interrupted, the
                    // reconnect is not attempted.
                    Thread.sleep(2000L)
                    // Reads the device field when the thread wakes, so a later bindDevice call
                    // changes the target.
                    SlideRailManager.getInstance().tryConnection(device)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }.start()
        }
    }

    override fun onRssiChanged(rssi: Int) {
        // Signal, joint model, error and upgrade-request events reach every listener, with no
        // upgrade filtering.
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) conn2.onRssiChanged(rssi)
    }

    override fun onJointModelRefreshed(jointNumber: JointNumber?, model: Any?) {
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) conn2.onJointModelRefreshed(
            jointNumber,
            model
        )
    }

    override fun onError(code: Int, msg: String?) {
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks) conn2.onError(code, msg)
    }

    override fun onReceivedUpgradeRequest(versionCode: Int) {
        for (conn2: ISlideRailConnection2Callback in mConn2Callbacks)
            conn2.onReceivedUpgradeRequest(versionCode)
    }
}
