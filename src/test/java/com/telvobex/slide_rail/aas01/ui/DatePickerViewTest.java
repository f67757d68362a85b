/*
 * Checks how DatePickerView turns vertical drags into selections over five items. The picker
 * starts at index 2 ("02"), and every item it reports is recorded in selected. A drag is sent as
 * down, a move halfway and up, all at x 10. The row height is 40 dp turned into pixels by the
 * display density, so the same row fractions hold at any density.
 */
package com.telvobex.slide_rail.aas01.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picker follows drags: one row spacing (40 dp) per item, settling on the nearest one.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerViewTest {
    private DatePickerView picker;
    private float row;
    private final List<String> selected = new ArrayList<>();

    @Before
    public void setUp() {
        picker = new DatePickerView(RuntimeEnvironment.getApplication());
        picker.setData(Arrays.asList("00", "01", "02", "03", "04"));
        picker.setSelected(2);
        picker.setUnitText("min");
        picker.setOnSelectListener(selected::add);
        // At density 1 a row is 40 px, so a drag of -1.2 rows moves the finger up by 48 px.
        row = 40f * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    }

    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        // All three events go through dispatchTouchEvent, so the picker's own touch handling
        // decides the result, as it would for a finger.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 + dy / 2, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void draggingUpSelectsTheNextItems() {
        // From 02, -1.2 rows settles on the nearest item, 03. Then -0.4 rows rounds back to no
        // move, yet 03 is still reported. Then +2 rows, a downward drag, goes back to 01.
        drag(-1.2f * row);
        assertEquals(List.of("03"), selected);
        drag(-0.4f * row);
        assertEquals("03", selected.get(1));
        drag(2f * row);
        assertEquals("01", selected.get(2));
        // The content description starts with the item now selected, here 01.
        assertTrue(picker.getContentDescription().toString().startsWith("01"));
    }

    @Test
    public void loopWrapsAndNoLoopStopsAtTheEnds() {
        picker.setIsLoop(true);
        // From 02, three rows up passes 03 and 04 and wraps to 00 while looping. With looping off,
        // two rows down from 00 has no earlier item and stays at 00 rather than wrapping.
        drag(-3f * row);
        assertEquals("00", selected.get(0));
        picker.setIsLoop(false);
        drag(2f * row);
        assertEquals("00", selected.get(1));
    }

    @Test
    public void noScrollIgnoresDrags() {
        picker.setCanScroll(false);
        drag(-row);
        // With scrolling off, a full row's drag reports nothing at all.
        assertTrue(selected.isEmpty());
    }
}
