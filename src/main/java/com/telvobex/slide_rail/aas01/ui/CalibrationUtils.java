/*
 * State machine fed once per device report with three flags. It keeps the last state and the last
 * trigger flag, so calls must arrive in report order and one instance must see every report.
 * Events go to a single listener, which may be null.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.util.Log;

/**
 * Turns the calibration flags of each device report into the four calibration events. The powered
 * rail entering calibration mode starts a calibration; leaving it completes the calibration. Power
 * dropping while in calibration mode interrupts it, and power coming back resumes it.
 */
public class CalibrationUtils {
    private static final String TAG = "CalibrationUtils";

    public @interface CalibrationStateEnum {
        int idle = 0;
        int start = 1;
        int interrupted = 2;
    }

    /**
     * Holds idle, start or interrupted. The start state covers both a fresh and a resumed
     * calibration.
     */
    private int state = CalibrationStateEnum.idle;
    /**
     * The previous isTriggerCalibration, kept so that only a false-to-true change counts as a new
     * request.
     */
    private boolean lastTriggerCalibration;
    private OnCalibrationListener onCalibrationListener;

    public void setOnCalibrationListener(OnCalibrationListener onCalibrationListener) {
        this.onCalibrationListener = onCalibrationListener;
    }

    /**
     * Each event fires once per change of state. While the rail stays in calibration mode, the
     * start is reported again when isTriggerCalibration turns true (the user asked to calibrate
     * after closing the prompt).
     *
     * @param isInCalibrationMode  the rail is in calibration mode
     * @param isPowerOn            the rail is powered on
     * @param isTriggerCalibration the screen may prompt for calibration
     */
    public void updateCalibrationState(boolean isInCalibrationMode, boolean isPowerOn, boolean isTriggerCalibration) {
        // Example: reports with trigger false, true, true give triggerRaised false, true, false.
        boolean triggerRaised = isTriggerCalibration && !lastTriggerCalibration;
        lastTriggerCalibration = isTriggerCalibration;
        if (isInCalibrationMode && isPowerOn) {
            // Trace: a powered report in calibration mode with state idle fires
            // onStartCalibration. Further such reports fire nothing unless the trigger has just
            // risen.
            if (state == CalibrationStateEnum.idle || (state == CalibrationStateEnum.start && triggerRaised)) {
                state = CalibrationStateEnum.start;
                if (onCalibrationListener != null) {
                    onCalibrationListener.onStartCalibration();
                }
            } else if (state == CalibrationStateEnum.interrupted) {
                // A resume after an interruption reports onCalibrating, not a new start.
                state = CalibrationStateEnum.start;
                if (onCalibrationListener != null) {
                    onCalibrationListener.onCalibrating();
                }
            }
        } else if (isInCalibrationMode) {
            // Only a running calibration can be interrupted. An unpowered report in calibration
            // mode leaves idle as idle, so a later powered report counts as a fresh start.
            if (state == CalibrationStateEnum.start) {
                Log.d(TAG, "calibration interrupted");
                state = CalibrationStateEnum.interrupted;
                if (onCalibrationListener != null) {
                    onCalibrationListener.onCalibrateInterpreter();
                }
            }
        } else {
            // Fires from both start and interrupted, so leaving calibration mode while unpowered
            // also counts as complete.
            if (state != CalibrationStateEnum.idle && onCalibrationListener != null) {
                onCalibrationListener.onCalibrationComplete();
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
