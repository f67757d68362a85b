/*
 * Picks a BleConnection subclass for a remote device and builds it by reflection. Condition
 * classes are mapped to connection classes and tested in the order they were registered, and the
 * first match wins. createConnection probes with the device, then calls the chosen class's static
 * create(Context, BluetoothDevice). Any failure along the way is logged and gives null instead of
 * throwing.
 */
package com.telvobex.bluetooth.ble.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.telvobex.alog.ALog;
import com.telvobex.bluetooth.ble.device.IDeviceFilterCondition;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class BleConnectProbe {
    private final static String TAG = BleConnectProbe.class.getSimpleName();
    /**
     * A LinkedHashMap keeps registration order, so when more than one condition matches a device,
     * the earliest registered one decides the connection type.
     */
    private final Map<Class<? extends IDeviceFilterCondition>, Class<? extends BleConnection>> mProbeTable;

    public BleConnectProbe() {
        mProbeTable = new LinkedHashMap<>();
    }

    /**
     * 注册匹配条件和蓝牙连接类型
     * @param probe             蓝牙类型探测条件
     * @param connectionType    蓝牙连接类型，需有create(Context, BluetoothDevice)静态工厂方法
     * @return                  探针本身
     */
    public BleConnectProbe registerConnectionType(Class<? extends IDeviceFilterCondition> probe, Class<? extends BleConnection> connectionType) {
        // Registering the same condition class again replaces its connection type but keeps its
        // original position in the probing order.
        mProbeTable.put(probe, connectionType);
        return this;
    }

    private Class<? extends BleConnection> probeConnectionType(BluetoothDevice device) {
        // A new condition instance is built for every key on every call, so conditions keep no
        // state between probes.
        for (Class<? extends IDeviceFilterCondition> condClazz: mProbeTable.keySet()) {
            IDeviceFilterCondition filterCondition = null;
            try {
                // getConstructor only finds a public no-argument constructor; a condition without
                // one fails here and is skipped.
                filterCondition = condClazz.getConstructor().newInstance();
                if (filterCondition.match(device)) {
                    return mProbeTable.get(condClazz);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                ALog.e(TAG, condClazz.getSimpleName() + " doesn't has non-arg constructor.");
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                ALog.e(TAG, "Invocation construction failed.");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                ALog.e(TAG, "The target construction is not public.");
            } catch (InstantiationException e) {
                e.printStackTrace();
                ALog.e(TAG, "This driver is interface or abstract class, and it's not able to be created by the constructor.");
            }
        }
        // No registered condition matched, or none could be built.
        return null;
    }

    /**
     * 根据远端蓝牙设备创建相应的蓝牙连接对象
     * @param context   本地蓝牙设备Context
     * @param remote    远端蓝牙设备
     * @return          创建好的蓝牙连接对象
     */
    public BleConnection createConnection(Context context, BluetoothDevice remote) {
        Class<? extends BleConnection> type = probeConnectionType(remote);
        if (type != null) {
            try {
                // getMethod only sees public methods, and invoke with a null target works only
                // when create is static.
                Method m = type.getMethod("create", Context.class, BluetoothDevice.class);
                return (BleConnection) m.invoke(null, context, remote);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                ALog.e(TAG, String.format("%s::create(Context,BluetoothDevice) not exist.", type.getSimpleName()));
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                ALog.e(TAG, String.format("Cannot access %s::create(Context,BluetoothDevice).", type.getSimpleName()));
            }
        }
        // Reached when no type matched or the factory call failed, so callers must handle null.
        return null;
    }
}
