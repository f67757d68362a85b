/*
 * Declares an empty final class with no fields or methods.
 */
package com.telvobex.bluetooth.ble.connection;

public final class BleConnection$1$$ExternalSyntheticBackportWithForwarding0 {
}
