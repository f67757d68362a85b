package com.telvobex.bluetooth.ble.connection;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * GATT-driven events arrive on the connection's internal handler thread. onConnected comes before
 * service discovery starts, and onMaxPayloadChanged receives the MTU minus 3.
 */
public interface IBleConnectionCallback {
    /**
     * 物理链路连接成功回调
     */
    void onConnected();
    /**
     * 断开连接前的事件
     */
    void onDisconnecting();
    /**
     * 断开连接成功回调
     */
    void onDisconnected();
    /**
     * 服务更新通知
     */
    void onServiceChanged();
    /**
     * 发现所有服务通知
     */
    void onGattServiceDiscovered();
    /**
     * Rssi变化通知
     * @param newVal 信号变化
     */
    void onRssiChanged(int newVal);
    /**
     * Gatt MTU更新通知
     * @param newVal 最大负载更新
     */
    void onMaxPayloadChanged(int newVal);
    /**
     * 接收到通知
     * @param notifyCharacteristic  接收特征值
     * @param data                  接收数据内容
     */
    void onDataReceived(BluetoothGattCharacteristic notifyCharacteristic, byte[] data);
    /**
     * 校验完成通知，后续可以使用读写数据
     */
    void onValidated();
    /**
     * 错误回调
     * @param errorCode 错误码
     */
    void onError(int errorCode, String info);
}
