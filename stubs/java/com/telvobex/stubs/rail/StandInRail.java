package com.telvobex.stubs.rail;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a rail in range: advertises through Robolectric's LE scanner, accepts GATT links
 * (service 5443, write 5441, notify 5440 with its CCCD), answers each frame the app writes with
 * the same pack number and pushes its status from a timer. State lives on the rail's own thread;
 * the answers reach the app on the thread that wrote (the connection's handler thread).
 */
public abstract class StandInRail {
    static final UUID SERVICE = UUID.fromString("00005443-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("00005441-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00005440-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int TICK_MS = 100;

    private final String name;
    private final String address;
    private final int rssi;
    private BluetoothDevice device;
    private ScheduledExecutorService rail;
    private volatile Link link;
    private volatile boolean silent;
    private volatile boolean outOfRange;
    private long lastPush;
    private long lastTick;

    /** Firmware upload under way: md5 and pack count announced, packs received by index. */
    private byte[] upgradeMd5;
    private int upgradeCount;
    private byte[][] upgradePacks;

    StandInRail(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** A silent rail keeps its link but neither answers nor pushes, as one out of earshot. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Out of range: the link drops at once and new links fail (after 500 ms) until the rail is in
     * range again.
     */
    public void setOutOfRange(boolean outOfRange) {
        this.outOfRange = outOfRange;
        Link l = link;
        if (outOfRange && l != null && l.up) {
            shadowOf(l.gatt).notifyDisconnection(address);
        }
    }

    /** True while an app's GATT link to this rail is up. */
    public boolean isLinked() {
        Link l = link;
        return l != null && l.up;
    }

    void install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, advertising(), rssi, SystemClock.elapsedRealtimeNanos()));
        rail = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in rail " + name);
            t.setDaemon(true);
            return t;
        });
        lastTick = now();
        rail.scheduleWithFixedDelay(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        shadowOf(device).setGattConnectionInterceptor(gatt -> link = new Link(gatt));
    }

    void uninstall() {
        if (rail != null) {
            rail.shutdownNow();
        }
        link = null;
    }

    private ScanRecord advertising() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + n.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (n.length + 1);
        adv[4] = 0x09;
        System.arraycopy(n, 0, adv, 5, n.length);
        return ScanRecord.parseFromBytes(adv);
    }

    /** One GATT link: the rail's service and the app's callback behind Robolectric's gatt. */
    private final class Link {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic notify;
        final BluetoothGattCallback app;
        volatile Handler appThread;
        volatile boolean up;
        volatile int payloadSize = 20;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            // What the app's readRemoteRssi answers.
            shadow.setRssi(rssi);
            app = shadow.getGattCallback();
            shadow.setGattCallback(new Wrapper(this));
            // Later than the app's connectGatt call, which has not returned yet.
            if (outOfRange) {
                rail.schedule(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED), 500, TimeUnit.MILLISECONDS);
            } else {
                rail.schedule(() -> shadowOf(gatt).notifyConnection(address), 100, TimeUnit.MILLISECONDS);
            }
        }

        void send(byte[] frame) {
            Handler h = appThread;
            if (!up || h == null) {
                return;
            }
            int size = Math.max(20, payloadSize);
            for (int off = 0; off < frame.length; off += size) {
                byte[] chunk = Arrays.copyOfRange(frame, off, Math.min(frame.length, off + size));
                h.post(() -> {
                    if (up) {
                        notify.setValue(chunk);
                        app.onCharacteristicChanged(gatt, notify);
                    }
                });
            }
        }
    }

    /** The app's callback, seen by the rail first. */
    private final class Wrapper extends BluetoothGattCallback {
        private final Link l;

        Wrapper(Link l) {
            this.l = l;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            l.up = newState == BluetoothProfile.STATE_CONNECTED;
            l.app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            l.app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            l.payloadSize = mtu - 3;
            capture();
            l.app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            l.app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            capture();
            byte[] bytes = characteristic.getValue().clone();
            rail.execute(() -> {
                if (silent) {
                    return;
                }
                for (RailFrames.Frame f : RailFrames.split(bytes)) {
                    answer(f);
                }
            });
            l.app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            l.app.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            l.app.onServiceChanged(gatt);
        }

        private void capture() {
            Looper looper = Looper.myLooper();
            if (looper != null && (l.appThread == null || l.appThread.getLooper() != looper)) {
                l.appThread = new Handler(looper);
            }
        }
    }

    private void tick() {
        try {
            long now = now();
            boolean moving = advance(now - lastTick);
            lastTick = now;
            Link l = link;
            if (l != null && l.up && !silent && now - lastPush >= (moving ? 250 : 1000)) {
                lastPush = now;
                push();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Real time in ms: the rail's timer runs in real time, not on Robolectric's clock. */
    static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    /** Sends a rail -> app frame on the current link. */
    void send(int pack, int cmd, byte[] payload) {
        Link l = link;
        if (l != null) {
            l.send(RailFrames.frame(pack, cmd, payload));
        }
    }

    /** Runs on the rail's thread after delayMs. */
    void later(Runnable r, long delayMs) {
        rail.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Restarts after flashing, as the app expects: the link drops; the app links again. */
    void restart(long delayMs) {
        later(() -> {
            Link l = link;
            if (l != null && l.up) {
                shadowOf(l.gatt).notifyDisconnection(address);
            }
        }, delayMs);
    }

    void upgradeEvent(int pack, int model, int code) {
        send(pack, RailFrames.CMD_UPGRADE_EVENT, new byte[]{(byte) model, (byte) code});
    }

    void error(int pack, int model, int code, String text) {
        send(pack, RailFrames.CMD_ERROR, new RailFrames.Out().u8(model).u8(code).bytes(text.getBytes(StandardCharsets.UTF_8)).get());
    }

    /** Upgrade md5 frame: model, data pack count, md5. */
    void takeMd5(RailFrames.Frame f) {
        upgradeCount = (f.u8(1) << 8) | f.u8(2);
        upgradeMd5 = Arrays.copyOfRange(f.payload, 3, 19);
        upgradePacks = new byte[upgradeCount][];
    }

    /**
     * Upgrade data frame: model, index, bytes. Returns the firmware once every pack is in, null
     * before; reports 0x05 (md5 not passed) when the file's md5 differs from the announced one.
     */
    byte[] takePack(RailFrames.Frame f) {
        int index = (f.u8(1) << 8) | f.u8(2);
        if (upgradePacks == null || index >= upgradePacks.length) {
            return null;
        }
        upgradePacks[index] = Arrays.copyOfRange(f.payload, 3, f.payload.length);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (byte[] p : upgradePacks) {
            if (p == null) {
                return null;
            }
            file.write(p, 0, p.length);
        }
        upgradePacks = null;
        byte[] bin = file.toByteArray();
        try {
            if (!Arrays.equals(MessageDigest.getInstance("MD5").digest(bin), upgradeMd5)) {
                later(() -> error(RailFrames.PACK_PUSH, f.u8(0), 0x05, "Upgrade file md5 not passed."), 300);
                return null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bin;
    }

    /** The version the rail runs after taking the file: "FW" and a u16 version at its start, else one minor step up. */
    static int versionAfter(byte[] bin, int version) {
        if (bin.length >= 4 && bin[0] == 'F' && bin[1] == 'W') {
            return ((bin[2] & 0xFF) << 8) | (bin[3] & 0xFF);
        }
        return version + 1;
    }

    /** Answers one frame the app wrote (rail thread). */
    abstract void answer(RailFrames.Frame f);

    /** Moves the rail on by dtMs (rail thread); true while something moves. */
    abstract boolean advance(long dtMs);

    /** Pushes the status with pack 0xFFFF (rail thread). */
    abstract void push();
}
