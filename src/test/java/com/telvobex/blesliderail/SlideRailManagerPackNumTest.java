/*
 * Robolectric tests of SlideRailManager's packet-number allocator and of two static keyframe
 * helpers. The manager comes from getInstance, so a test may start with the counter left wherever
 * earlier calls moved it. For that reason, the assertions check ranges and sets rather than exact
 * numbers, and every block a test reserves is released again. Allocation and reservation work
 * together: numbers inside a block from reservePackBlock are kept out of nextPackNum until the
 * block is shrunk with resizePackBlock or freed with releasePackBlock.
 */
package com.telvobex.blesliderail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvobex.blesliderail.aas02.data.KeyframesModel;
import com.telvobex.blesliderail.aas02.device.RowModel;
import com.telvobex.blesliderail.common.network.core.paramterEnum.JointNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SlideRailManagerPackNumTest {

    /**
     * Taken from getInstance, not constructed, so its counter may already have moved when a test
     * begins.
     */
    private final SlideRailManager manager = SlideRailManager.getInstance();

    @Test
    public void packNumbersSkipReservedOnesAndWrap() {
        Set<Integer> seen = new HashSet<>();
        // More than one full turn of the range.
        for (int i = 0; i < 0x10000 + 50; i++) {
            int num = manager.nextPackNum();
            // Every number handed out lies between FIRST_PACK_NUM and LAST_PACK_NUM, and 5 and
            // 0xFFFF are never among them.
            assertTrue("reserved " + num, num >= SlideRailManager.FIRST_PACK_NUM && num <= SlideRailManager.LAST_PACK_NUM);
            assertTrue(num != 5 && num != 0xFFFF);
            seen.add(num);
        }
        // With every value inside the range, a set as large as the range means each number in it
        // was handed out at least once.
        assertEquals(SlideRailManager.LAST_PACK_NUM - SlideRailManager.FIRST_PACK_NUM + 1, seen.size());
    }

    @Test
    public void uploadBlockIsConsecutiveAndNotHandedOut() {
        // Reserves 300 consecutive numbers; for example, start 1000 would cover 1000 to 1299.
        int start = manager.reservePackBlock(300);
        assertTrue(start >= SlideRailManager.FIRST_PACK_NUM && start + 299 <= SlideRailManager.LAST_PACK_NUM);
        for (int i = 0; i < 0x10000; i++) {
            int num = manager.nextPackNum();
            // A full turn of nextPackNum calls must never land inside the reserved block.
            assertFalse("inside upload block: " + num, num >= start && num < start + 300);
        }
        // Shrunk to the real count, the rest is free again.
        manager.resizePackBlock(start, 10);
        boolean freed = false;
        for (int i = 0; i < 0x10000; i++) {
            int num = manager.nextPackNum();
            assertFalse(num >= start && num < start + 10);
            // freed becomes true once any number from start + 10 to start + 299 comes out, showing
            // the cut-off tail was returned.
            freed |= num >= start + 10 && num < start + 300;
        }
        assertTrue(freed);
        manager.releasePackBlock(start);
        boolean back = false;
        for (int i = 0; i < 0x10000; i++) {
            // After release, start itself must be handed out again within one turn.
            back |= manager.nextPackNum() == start;
        }
        assertTrue(back);
    }

    @Test
    public void blockNeverWrapsPastTheEnd() {
        // Move the counter close to the top of the range.
        while (manager.nextPackNum() != 0xFFF0) {
        }
        // With the counter at 0xFFF0, too few numbers remain below 0xFFFF for 100, so the block is
        // expected to begin at FIRST_PACK_NUM instead of running over the end.
        int start = manager.reservePackBlock(100);
        assertEquals(SlideRailManager.FIRST_PACK_NUM, start);
        int second = manager.reservePackBlock(5);
        // Only a lower bound is asserted for the second block, so its exact start is left open.
        assertTrue(second >= 107);
        manager.releasePackBlock(start);
        manager.releasePackBlock(second);
    }

    @Test
    public void minimumRunTimeFollowsTheSlowestAxis() {
        Map<JointNumber, Object> models = new HashMap<>();
        // Only ROW has a model; no TRACK model exists, which the second assertion relies on.
        models.put(JointNumber.ROW, new RowModel(true, 80, 0, 10000, 0, 0, false, false, false,
                0, 0, false, false, false, false, false, 0, 0, false, false, false, 0, 0, 0, 0, false, 0));
        KeyframesModel a = new KeyframesModel(0, 0, 0);
        KeyframesModel b = new KeyframesModel(1, 5000, 0);
        b.setRowPosition(5000);
        // Half the stroke: half of FULL_STROKE_MIN_MS.
        assertEquals(SlideRailManager.FULL_STROKE_MIN_MS / 2, SlideRailManager.minMoveTimeMs(a, b, models));
        // An axis with no known stroke sets no bound.
        b.setTrackPosition(100000);
        assertEquals(SlideRailManager.FULL_STROKE_MIN_MS / 2, SlideRailManager.minMoveTimeMs(a, b, models));
        // a and a KeyframesModel built with (2, 1, 1) count as the same even though all three
        // constructor arguments differ, so those arguments take no part in the comparison, while
        // b's changed row position does.
        assertFalse(SlideRailManager.samePositions(a, b));
        assertTrue(SlideRailManager.samePositions(a, new KeyframesModel(2, 1, 1)));
    }
}
