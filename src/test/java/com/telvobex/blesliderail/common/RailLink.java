/*
 * Shared plumbing for the connection tests. setUp grants the two runtime Bluetooth permissions,
 * switches the shadow default adapter on and installs the StandInRails devices. It returns the
 * Application that BleConnectProbe.createConnection takes. waitFor is the polling loop every
 * asynchronous assertion goes through, while notifyCharacteristic and broken build inputs for
 * onDataReceived.
 */
package com.telvobex.blesliderail.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.telvobex.stubs.rail.StandInRails;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Test helper: Bluetooth on, the stand-in rails in range, waiting on the link. */
public final class RailLink {
    private RailLink() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInRails.install();
        return app;
    }

    /**
     * Lets real time pass, with Robolectric's clock kept in step (the connections' send ticks are
     * delayed messages), until the condition holds (5 s at most).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is real time, 5000 ms from the call.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Each pass moves Robolectric's clock 10 ms and then sleeps 10 ms of real time, so
            // both clocks advance together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The deadline is checked after idling but before the condition is tested again, so a
            // condition that first holds during the final pass still fails.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so waitFor needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A characteristic with the notify UUID, as the connections compare UUIDs only. */
    public static BluetoothGattCharacteristic notifyCharacteristic() {
        return new BluetoothGattCharacteristic(UUID.fromString("00005440-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    }

    /** The frame with one byte flipped: at its checksum-covered payload, or in its tail. */
    public static byte[] broken(byte[] frame, boolean tail) {
        byte[] b = frame.clone();
        // The clone leaves the caller's frame intact, which lets one frame be damaged two ways and
        // then sent whole; XOR with 1 always changes the byte, for example 0x07 becomes 0x06.
        b[tail ? b.length - 1 : 13] ^= 0x01;
        return b;
    }
}
