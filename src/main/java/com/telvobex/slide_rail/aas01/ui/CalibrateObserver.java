/*
 * Receives, on each device report, whether the rail currently requires calibration.
 */
package com.telvobex.slide_rail.aas01.ui;

/**
 * A control that behaves differently while the rail asks to be calibrated first.
 */
public interface CalibrateObserver {
    void onRequireCalibrate(boolean isRequireCalibrate);
}
