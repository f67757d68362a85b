/*
 * Holds the controls that react to calibration and pushes the rail's calibration flag to each of
 * them, in the order they were added.
 */
package com.telvobex.slide_rail.aas01.ui;

import com.telvobex.blesliderail.aas01.device.Joint1Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered control, on each device report, whether calibration is required.
 */
public class CalibrateObserverManager {
    private final List<CalibrateObserver> observers = new ArrayList<>();

    public void addObserver(CalibrateObserver observer) {
        // Duplicates are skipped, so an observer is told only once per report.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Calibration is required while the rail reports calibration mode: the controls then only
     * raise the "calibrate first" prompt.
     */
    public void updateCalibrateStateNotify(Joint1Model model, MainUIDataManager dataManager) {
        // Every observer gets the same value on every report, even when it has not changed since
        // the previous one.
        boolean isRequireCalibrate = model.isInCalibrationMode();
        for (CalibrateObserver observer : observers) {
            observer.onRequireCalibrate(isRequireCalibrate);
        }
    }
}
