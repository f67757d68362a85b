/*
 * Checks two A/B control rules under Robolectric: ABUIModel bound to a FrameLayout that holds the
 * AB_point_btn button, and the overlap listener of SlideProgressBar. The callback set up in setUp
 * records each request as a word in calls and answers at once, with A at 0.2, B at 0.8 and cancel
 * running its continuation. An empty calls list therefore proves a tap reached none of them.
 */
package com.telvobex.slide_rail.aas01.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.telvobex.slide_rail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The A/B button ignored during a run or asking for calibration, and A/B on the progress bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ABPointsRulesTest {
    private ImageButton abButton;
    private ABUIModel model;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        abButton = new ImageButton(context);
        // The model gets only root, and the taps in both checks are expected to reach it through
        // this id.
        abButton.setId(R.id.AB_point_btn);
        root.addView(abButton);
        // The model is built after the button is added, so the button is already under root when
        // the model looks inside it.
        model = new ABUIModel(root);
        model.setModelCallback(new ABUIModel.OnModelCallback() {
            @Override
            public void onSetAPoint(ABUIModel.UpdateUiCallback callback) {
                calls.add("A");
                callback.onPositionGet(0.2f);
            }

            @Override
            public void onSetBPoint(ABUIModel.UpdateUiCallback callback) {
                calls.add("B");
                callback.onPositionGet(0.8f);
            }

            @Override
            public void onCancelAB(Runnable onCanceled) {
                calls.add("cancel");
                onCanceled.run();
            }
        });
    }

    @Test
    public void tapsAreIgnoredDuringARunAndAskForCalibrationWhenRequired() {
        // While this switch is on, a tap must leave calls empty, so no A, B or cancel request is
        // made.
        model.setDisEnableClickSwitch(true);
        abButton.performClick();
        assertTrue(calls.isEmpty());

        model.setDisEnableClickSwitch(false);
        int[] prompts = {0};
        model.setOnRequireCalibratedCallback(() -> prompts[0]++);
        // Once calibration is required, a tap goes to the prompt callback instead of the A/B
        // requests: prompts ends at 1 and calls stays empty.
        model.onRequireCalibrate(true);
        abButton.performClick();
        assertEquals(1, prompts[0]);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void equalAAndBOnTheBarReportOverlapOnce() {
        SlideProgressBar bar = new SlideProgressBar(RuntimeEnvironment.getApplication());
        int[] overlaps = {0};
        bar.setOnPointsOverlapListener(() -> overlaps[0]++);
        bar.setPositionA(0.5f, true);
        bar.setPositionB(0.7f, true);
        assertEquals(0, overlaps[0]);
        // B meets A at 0.5, and then A and B are each set to 0.5 again. The count ends at 1, so
        // setting an already equal pair again reports nothing more.
        bar.setPositionB(0.5f, true);
        bar.setPositionA(0.5f, true);
        bar.setPositionB(0.5f, true);
        assertEquals(1, overlaps[0]);
    }
}
