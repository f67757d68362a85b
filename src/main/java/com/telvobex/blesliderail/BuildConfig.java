package com.telvobex.blesliderail;

public final class BuildConfig {
    public static final int AAS02_MAX_TRANSPORT_FRAME_SIZE = 241;
    public static final String BLE_READ_UUID = "00005440-0000-1000-8000-00805f9b34fb";
    public static final String BLE_SERVICE_UUID = "00005443-0000-1000-8000-00805f9b34fb";
    public static final String BLE_WRITE_UUID = "00005441-0000-1000-8000-00805f9b34fb";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int DEFAULT_TRANSPORT_FRAME_SIZE = 20;
    public static final int DEFAULT_TRANSPORT_INTERVAL = 50;
    public static final String FIRMWARE_FOLDER = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.telvobex.blesliderail";
    public static final int MAX_TRANSPORT_FRAME_SIZE = 244;
    public static final int MAX_UPDATE_FRAME_SIZE = 500;
    public static final String SLIDER_NAME_PERFIX = "Rigplus_";
}
