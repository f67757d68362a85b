/*
 * Immutable value object: the constructor copies six bounds into final fields, and each getter
 * returns its field unchanged, so one instance can be shared between pickers without copying.
 */
package com.telvobex.slide_rail.aas01.ui;

/**
 * Holder for the total-time picker's hour, minute and second limits and step sizes. Like
 * ExposurePickerCofigData, each maximum comes before its minimum. The picker steps by one, so the
 * two step sizes are not kept.
 */
public class TotalTimePickerConfigData {
    private final int maxHour;
    private final int minHour;
    private final int maxMinute;
    private final int minMinute;
    private final int maxSecond;
    private final int minSecond;

    /**
     * Values are stored exactly as passed, with no range or order check: (23, 0, 59, 0, 59, 0, 1,
     * 1) gives getMaxHour 23 and getMinHour 0, and swapped arguments would come back swapped.
     */
    public TotalTimePickerConfigData(int maxHour, int minHour, int maxMinute, int minMinute, int maxSecond, int minSecond, int minuteStepValue, int secondStepValue) {
        this.maxHour = maxHour;
        this.minHour = minHour;
        this.maxMinute = maxMinute;
        this.minMinute = minMinute;
        this.maxSecond = maxSecond;
        this.minSecond = minSecond;
    }

    public int getMaxHour() {
        return maxHour;
    }

    public int getMinHour() {
        return minHour;
    }

    public int getMaxMinute() {
        return maxMinute;
    }

    public int getMinMinute() {
        return minMinute;
    }

    public int getMaxSecond() {
        return maxSecond;
    }

    public int getMinSecond() {
        return minSecond;
    }
}
