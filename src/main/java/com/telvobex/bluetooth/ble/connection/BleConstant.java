/*
 * Negative error codes passed to IBleConnectionCallback.onError. Among the shown code,
 * BleConnection uses RSSI_ERROR, CHANGE_MTU_FAILED and UNKNOWN_SEND_DATA_ERROR.
 */
package com.telvobex.bluetooth.ble.connection;

public class BleConstant {
	public static final int RSSI_ERROR = -1000;
	public static final int CHANGE_MTU_FAILED = -1001;
	public static final int NOT_FIND_SERVICE = -1002;
	public static final int NOT_FIND_WRITE_CHARACTERISTIC = -1003;
	public static final int NOT_FIND_NOTIFY_CHARACTERISTIC = -1004;
	public static final int NO_CHARACTERISTICS = -1005;
	public static final int NO_SERVICES = -1006;
	public static final int TIMEOUT = -1007;
	public static final int UNKNOWN_SEND_DATA_ERROR = -1008;
	public static final int DROP_MSG = -1009;
}
