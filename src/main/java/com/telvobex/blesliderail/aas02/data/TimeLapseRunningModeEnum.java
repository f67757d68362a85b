/*
 * Names the time-lapse running states and pins each to a fixed integer code; codes 0 to 9 run in
 * sequence, then the last two jump to 16 and 17.
 */
package com.telvobex.blesliderail.aas02.data;

public enum TimeLapseRunningModeEnum {

    NORMAL_STATUS(0),
    ERROR_STATUS(1),
    ADD_POINT_STATUS(2),
    DEL_POINT_STATUS(3),
    CLEAR_POINT_MSG_STATUS(4),
    CHANGE_POINT_STATUS(5),
    START_VIDEO_STATUS(6),
    STOP_VIDEO_STATUS(7),
    PREVIEW_PATH_STATUS(8),
    START_MOVE_STATUS(9),
    STOP_MOVE_STATUS(16),
    PAUSE_MOVE_STATUS(17);

    private final int value;

    TimeLapseRunningModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in turn, so codes 10 through 15 return false.
     */
    public static boolean contains(int value) {
        for (TimeLapseRunningModeEnum e : values()) {
            if (e.value == value) {
                return true;
            }
        }
        return false;
    }
}
