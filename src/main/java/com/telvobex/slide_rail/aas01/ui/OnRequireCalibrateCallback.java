/*
 * A one-method listener interface with no arguments or return value, implemented by whoever
 * handles the event.
 */
package com.telvobex.slide_rail.aas01.ui;

/**
 * Raised by a control that was used while calibration is required.
 */
public interface OnRequireCalibrateCallback {
    void onRequireCalibrateCallback();
}
