/*
 * Exercises the checks of TimelapseParamsDataManager. Values are set in milliseconds with
 * changeParameterValueByType, and checkParameValueByType returns true when the value breaks a
 * rule. Each broken rule reaches onDataError, and its code is collected in errors.
 * getIntervalValidity shows whether the interval fits the exposure. onItemUpdate is left empty
 * because only the error codes matter here.
 */
package com.telvobex.slide_rail.aas01.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-lapse parameters: the interval must exceed the exposure by a second, the total time must
 * cover the run and the exposures (the toasts' checks).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseParamsRulesTest {
    private TimelapseParamsDataManager manager;
    private final List<TimelapseParamsDataManager.ParamErrorCode> errors = new ArrayList<>();

    @Before
    public void setUp() {
        manager = new TimelapseParamsDataManager();
        manager.setOnUpdateDataListener(new TimelapseParamsDataManager.OnUpdateDataListener() {
            @Override
            public void onItemUpdate(int type, View iv) {
            }

            @Override
            public void onDataError(int errorType, TimelapseParamsDataManager.ParamErrorCode errorCode, float param) {
                errors.add(errorCode);
            }
        });
    }

    @Test
    public void intervalMustExceedExposureByOneSecond() {
        // A 3000 ms exposure does not fit the interval the manager starts with. The interval check
        // and the exposure check both fail, each with its own code and in that order, and validity
        // turns false.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.exposure_type, 3000f);
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type));
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.exposure_type));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.intervalLessThanExposure, errors.get(0));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.exposureGreaterThanInterval, errors.get(1));
        assertFalse(manager.getIntervalValidity());

        // The list is cleared so each later step sees only the codes it caused.
        errors.clear();
        // At 3500 ms the interval is above the 3000 ms exposure but by less than 1000 ms, so a
        // separate code from the first one is reported.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type, 3500f);
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.intervalLessThan1sThanExposure, errors.get(0));

        errors.clear();
        // At 4000 ms the interval is exactly 1000 ms above the exposure. The check passes with no
        // error and validity true, so a gap of exactly one second is allowed.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type, 4000f);
        assertFalse(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type));
        assertTrue(errors.isEmpty());
        assertTrue(manager.getIntervalValidity());
    }

    @Test
    public void totalTimeMustCoverTheRunAndTheExposures() {
        // A at 0 and B at 1 go into the MainUIDataManager singleton and mark the whole rail as the
        // run for the total-time check.
        MainUIDataManager.getInstance().setPosition_A(0f);
        MainUIDataManager.getInstance().setPosition_B(1f);
        // 5 s at a 3 s interval: 1 photo of 1 s, after the whole rail's 5 s.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type, 5000f);
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.totalTimeTooShort, errors.get(0));

        // 180000 ms (3 min) leaves room for the whole run and the exposures, so the check returns
        // false and adds no error.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type, 180000f);
        assertFalse(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type));
    }
}
