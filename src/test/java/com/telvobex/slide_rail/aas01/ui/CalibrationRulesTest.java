/*
 * Drives CalibrationUtils.updateCalibrationState with three flags and records each listener call
 * as a word in events. Each test then compares the exact order of reported states. The last test
 * pushes two Joint1Model values through CalibrateObserverManager and reads the flag its observer
 * receives. The third flag is the prompt trigger, and the first two follow the rail's reports.
 */
package com.telvobex.slide_rail.aas01.ui;

import static org.junit.Assert.assertEquals;

import com.telvobex.blesliderail.aas01.device.Joint1Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Calibration state changes as the rail reports them, and the "calibrate first" state pushed to
 * the controls.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationRulesTest {
    private CalibrationUtils utils;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        utils = new CalibrationUtils();
        utils.setOnCalibrationListener(new CalibrationUtils.OnCalibrationListener() {
            @Override
            public void onStartCalibration() {
                events.add("start");
            }

            @Override
            public void onCalibrating() {
                events.add("calibrating");
            }

            @Override
            public void onCalibrateInterpreter() {
                events.add("interrupted");
            }

            @Override
            public void onCalibrationComplete() {
                events.add("complete");
            }
        });
    }

    @Test
    public void powerDropInCalibrationModeInterruptsAndPowerBackResumes() {
        // Five updates give four events. The first gives start, the drop of the second flag gives
        // interrupted, and its repeat adds nothing. The second flag coming back gives calibrating
        // rather than a second start, and clearing the first flag gives complete.
        utils.updateCalibrationState(true, true, true);
        utils.updateCalibrationState(true, false, true);
        utils.updateCalibrationState(true, false, true);
        utils.updateCalibrationState(true, true, true);
        utils.updateCalibrationState(false, true, true);
        assertEquals(List.of("start", "interrupted", "calibrating", "complete"), events);
    }

    @Test
    public void promptComesBackWhenTheTriggerIsRaisedAgain() {
        // Start is reported here. The two updates with the trigger cleared add nothing, so the
        // second start in the list comes only from raising the trigger again.
        utils.updateCalibrationState(true, true, true);
        // The user closed the prompt: the trigger flag is cleared, nothing more is reported.
        utils.updateCalibrationState(true, true, false);
        utils.updateCalibrationState(true, true, false);
        // The user asks to calibrate: the start is reported again.
        utils.updateCalibrationState(true, true, true);
        assertEquals(List.of("start", "start"), events);
    }

    @Test
    public void controlsRequireCalibrationWhileTheRailIsInCalibrationMode() {
        CalibrateObserverManager manager = new CalibrateObserverManager();
        boolean[] required = {false};
        // The observer keeps only the last flag pushed, so each assertion sees the result of the
        // update just before it.
        manager.addObserver(isRequireCalibrate -> required[0] = isRequireCalibrate);
        manager.updateCalibrateStateNotify(model(true), MainUIDataManager.getInstance());
        // A model reporting calibration mode makes the controls require calibration, and one
        // without it clears the requirement.
        assertEquals(true, required[0]);
        manager.updateCalibrateStateNotify(model(false), MainUIDataManager.getInstance());
        assertEquals(false, required[0]);
    }

    /**
     * Only the fifth constructor argument differs between the two models built here. The change in
     * the observed flag therefore comes from that argument alone.
     */
    private static Joint1Model model(boolean inCalibration) {
        return new Joint1Model(100, 1, false, false, inCalibration, false, false, false, false,
                0.5f, 0f, 0f, 80, false, false, false, false, 0, 0, 0, 0, 0, false);
    }
}
