package com.telvobex.bluetooth;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.telvobex.bluetooth";
    public static final String BUILD_TYPE = "release";
    public static final long SCAN_PERIOD = 30000;
    public static final int DEFAULT_PAYLOAD = 20; // Default BLE transmit unit length bytes.
    public static final int MAX_PAYLOAD = 512; // Max BLE transmit unit length bytes.
}
