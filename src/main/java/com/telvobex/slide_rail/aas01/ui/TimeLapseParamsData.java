/*
 * Describes one time-lapse parameter row: its type code, icon and label resource ids, numeric
 * value, unit text and a validity flag, set by constructors and setters. Two helpers turn
 * durations into "HH:mm:ss" text, one from milliseconds and one from whole seconds. The
 * five-argument constructor leaves validity false.
 */
package com.telvobex.slide_rail.aas01.ui;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeLapseParamsData {

    private int type;
    private int imageResourceId;

    private int textResourceId;
    private float parameterValue;
    private String unit;
    private boolean isParameterValidity;
    private int state;

    public TimeLapseParamsData(int type, int imageResourceId, int textResourceId, float parameterValue, String unit) {
        this.type = type;
        this.imageResourceId = imageResourceId;
        this.textResourceId = textResourceId;
        this.parameterValue = parameterValue;
        this.unit = unit;
    }

    public TimeLapseParamsData(int type, int imageResourceId, int textResourceId, float parameterValue, boolean isParameterValidity, String unit) {
        this.type = type;
        this.imageResourceId = imageResourceId;
        this.textResourceId = textResourceId;
        this.parameterValue = parameterValue;
        this.isParameterValidity = isParameterValidity;
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getTextId() {
        return textResourceId;
    }

    public void setTextId(int textResourceId) {
        this.textResourceId = textResourceId;
    }

    public float getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(float parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setParameterValidity(boolean isParameterValidity) {
        this.isParameterValidity = isParameterValidity;
    }

    public boolean isParameterValidity() {
        return isParameterValidity;
    }

    /**
     * Takes milliseconds and formats them in UTC, so 3,723,000 gives "01:02:03". Exactly one day,
     * 86,400,000, is special-cased because HH would wrap it to "00:00:00". Longer values still
     * wrap, so 90,000,000 gives "01:00:00".
     */
    public String getFormatText(long time) {

        if(time == 24 * 60 * 60 * 1000){
            return "24:00:00";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return simpleDateFormat.format(time);
    }

    /**
     * Takes whole seconds and splits them into hours, minutes and seconds. For example, 3725
     * leaves a remainder of 125, which gives "01:02:05", and 125 alone takes the under-an-hour
     * branch and gives "00:02:05". Hours are not capped, so 360000 gives "100:00:00".
     */
    public String getFormatText2(long totalSeconds) {

        long minutes = 0;
        long seconds = 0;
        long hour = 0;

        long value = totalSeconds % 3600;

        if (totalSeconds >= 3600) {
            hour = totalSeconds / 3600;

            if (value != 0) {

                if (value >= 60) {
                    minutes = value / 60;

                    seconds = value % 60;

                    if (seconds == 0) {
                        seconds = 0;
                    }

                } else {
                    seconds = value;
                }

            }

        } else {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;

            if (seconds == 0) {
                seconds = 0;
            }

        }

        StringBuilder formattedTime = new StringBuilder();
        // Each part gets a leading zero only when it is below 10, so larger values print with all
        // their digits.
        formattedTime.append(hour < 10 ? "0" + hour : hour).append(":")
                .append(minutes < 10 ? "0" + minutes : minutes).append(":")
                .append(seconds < 10 ? "0" + seconds : seconds);

        return formattedTime.toString();
    }
}
