package com.telvobex.slide_rail.aas01.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-lapse parameters: derived photo count and film length, the validity checks behind the
 * toasts, and keeping the values across restarts.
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
    public void defaultsAreConsistentAndValid() {
        assertEquals(180000, manager.getTotaltime());
        assertEquals(3000f, manager.getInterval(), 0f);
        assertEquals(60, manager.getPhotoNum());
        assertEquals(2000f, manager.getFirmDuration(), 0f);
        boolean[] valid = {false};
        manager.isDataValidity(new TimelapseParamsDataManager.DataValidityCallback() {
            @Override
            public void onContainsIllegalData() {
            }

            @Override
            public void onALLDataValid() {
                valid[0] = true;
            }
        });
        assertTrue(valid[0]);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void totalTimeIntervalAndFrameRateDerivePhotosAndFilmLength() {
        // 10 min at 3 s: 200 photos, floor(200 / 24) = 8 s of film.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type, 600000f);
        assertEquals(200, manager.getPhotoNum());
        assertEquals(8000f, manager.getFirmDuration(), 0f);
        // 5 s interval: 120 photos, 5 s of film.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type, 5000f);
        assertEquals(120, manager.getPhotoNum());
        assertEquals(5000f, manager.getFirmDuration(), 0f);
        // 30 fps: 4 s of film.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.frameRate_type, 30f);
        assertEquals(120, manager.getPhotoNum());
        assertEquals(4000f, manager.getFirmDuration(), 0f);
        // Exposure alone changes nothing derived.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.exposure_type, 2000f);
        assertEquals(120, manager.getPhotoNum());
    }

    @Test
    public void intervalMustExceedExposureByOneSecond() {
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.exposure_type, 3000f);
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type));
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.exposure_type));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.intervalLessThanExposure, errors.get(0));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.exposureGreaterThanInterval, errors.get(1));
        assertFalse(manager.getIntervalValidity());

        errors.clear();
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type, 3500f);
        assertTrue(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type));
        assertEquals(TimelapseParamsDataManager.ParamErrorCode.intervalLessThan1sThanExposure, errors.get(0));

        errors.clear();
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type, 4000f);
        assertFalse(manager.checkParameValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type));
        assertTrue(errors.isEmpty());
        assertTrue(manager.getIntervalValidity());
    }

    @Test
    public void tooFewPhotosAndNoFilmAreInvalid() {
        // 30 s at 3 s: 10 photos, fewer than 24 fps, and 0 s of film.
        manager.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type, 30000f);
        int[] illegal = {0};
        manager.isDataValidity(new TimelapseParamsDataManager.DataValidityCallback() {
            @Override
            public void onContainsIllegalData() {
                illegal[0]++;
            }

            @Override
            public void onALLDataValid() {
                illegal[0] = -100;
            }
        });
        assertEquals(2, illegal[0]);
        assertTrue(errors.contains(TimelapseParamsDataManager.ParamErrorCode.numberPhotosTooSmall));
        assertTrue(errors.contains(TimelapseParamsDataManager.ParamErrorCode.durationOfFilmTooShort));
    }

    @Test
    public void savedParametersComeBackAfterRestart() {
        TimeParamsSave save = TimeParamsSave.getInstance().init(RuntimeEnvironment.getApplication());
        TimelapseParamsDataManager first = new TimelapseParamsDataManager(save);
        first.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.totalTime_type, 3600000f);
        first.changeParameterValueByType(TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type, 5000f);
        save.save(first);

        TimelapseParamsDataManager second = new TimelapseParamsDataManager(TimeParamsSave.getInstance().init(RuntimeEnvironment.getApplication()));
        assertEquals(3600000, second.getTotaltime());
        assertEquals(5000f, second.getInterval(), 0f);
        assertEquals(720, second.getPhotoNum());
        assertEquals(30000f, second.getFirmDuration(), 0f);
    }
}
