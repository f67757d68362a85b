/*
 * Plain mutable holder of six int settings: minimum and maximum minute, minimum and maximum
 * second, and two step values. Each is read and written through a getter and setter, with no logic
 * of its own.
 */
package com.telvobex.slide_rail.aas01.ui;

public class ExposurePickerCofigData {
    private int maxMinute;
    private int minMinute;
    private int maxSecond;
    private int minSecond;
    private int minuteStepValue;
    private int senCodeStepValue;

    /**
     * Argument order is max before min for both minute and second. Values are stored as given,
     * with no check that min does not exceed max or that a step is positive, so callers must keep
     * those ranges valid.
     */
    public ExposurePickerCofigData(int maxMinute, int minMinute, int maxSecond, int minSecond, int minuteStepValue, int senCodeStepValue) {
        this.maxMinute = maxMinute;
        this.minMinute = minMinute;
        this.maxSecond = maxSecond;
        this.minSecond = minSecond;
        this.minuteStepValue = minuteStepValue;
        this.senCodeStepValue = senCodeStepValue;
    }

    public int getMaxMinute() {
        return maxMinute;
    }

    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    public int getMinMinute() {
        return minMinute;
    }

    public void setMinMinute(int minMinute) {
        this.minMinute = minMinute;
    }

    public int getMaxSecond() {
        return maxSecond;
    }

    public void setMaxSecond(int maxSecond) {
        this.maxSecond = maxSecond;
    }

    public int getMinSecond() {
        return minSecond;
    }

    public void setMinSecond(int minSecond) {
        this.minSecond = minSecond;
    }

    public int getMinuteStepValue() {
        return minuteStepValue;
    }

    public void setMinuteStepValue(int minuteStepValue) {
        this.minuteStepValue = minuteStepValue;
    }

    public int getSenCodeStepValue() {
        return senCodeStepValue;
    }

    public void setSenCodeStepValue(int senCodeStepValue) {
        this.senCodeStepValue = senCodeStepValue;
    }
}
