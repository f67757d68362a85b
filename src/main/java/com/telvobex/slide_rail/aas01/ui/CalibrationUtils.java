package com.telvobex.slide_rail.aas01.ui;

import android.util.Log;

/**
 * Turns the calibration flags of each device report into the four calibration events. The rail
 * enters calibration mode standing still (start), runs its auto calibration with the motor on
 * (calibrating), and leaves calibration mode when done (complete). The motor stopping while still
 * in calibration mode is an interruption, after which the start is reported again.
 */
public class CalibrationUtils {
    private static final String TAG = "CalibrationUtils";

    public @interface CalibrationStateEnum {
        int idle = 0;
        int start = 1;
        int calibrating = 2;
    }

    private int state = CalibrationStateEnum.idle;
    private boolean lastTriggerCalibration;
    private OnCalibrationListener onCalibrationListener;

    public void setOnCalibrationListener(OnCalibrationListener onCalibrationListener) {
        this.onCalibrationListener = onCalibrationListener;
    }

    /**
     * Each event fires once per change of state. While the rail waits in calibration mode, the
     * start is reported again when isTriggerCalibration turns true (the user asked to calibrate
     * after closing the prompt).
     *
     * @param isInCalibrationMode  the rail is in calibration mode
     * @param isPowerOn            the motor is running
     * @param isTriggerCalibration the screen may prompt for calibration
     */
    public void updateCalibrationSate(boolean isInCalibrationMode, boolean isPowerOn, boolean isTriggerCalibration) {
        boolean triggerRaised = isTriggerCalibration && !lastTriggerCalibration;
        lastTriggerCalibration = isTriggerCalibration;
        if (isInCalibrationMode && !isPowerOn) {
            if (state == CalibrationStateEnum.calibrating) {
                Log.d(TAG, "calibration interrupted");
                state = CalibrationStateEnum.idle;
                if (onCalibrationListener != null) {
                    onCalibrationListener.onCalibrateInterpreter();
                }
            }
            if (state == CalibrationStateEnum.idle || triggerRaised) {
                state = CalibrationStateEnum.start;
                if (onCalibrationListener != null) {
                    onCalibrationListener.onStartCalibration();
                }
            }
        } else if (isInCalibrationMode) {
            if (state != CalibrationStateEnum.calibrating) {
                state = CalibrationStateEnum.calibrating;
                if (onCalibrationListener != null) {
                    onCalibrationListener.onCalibrating();
                }
            }
        } else {
            if (state == CalibrationStateEnum.calibrating) {
                if (onCalibrationListener != null) {
                    onCalibrationListener.onCalibrationComplete();
                }
            }
            state = CalibrationStateEnum.idle;
        }
    }

    public interface OnCalibrationListener {
        void onStartCalibration();

        void onCalibrating();

        void onCalibrateInterpreter();

        void onCalibrationComplete();
    }
}
