/*
 * Holds a duration as seconds and milliseconds, built either from hours and minutes or by parsing
 * "HH:mm:ss" text.
 */
package com.telvobex.slide_rail.aas01.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeData {

    private int hours;
    private int minute;
    private long seconds;
    private long milliseconds;
    private static final String TAG = "TimeData";

    private String timeText = null;

    public TimeData(int hours, int minute) {

        this.hours = hours;
        this.minute = minute;
        // Int arithmetic; for example, 1 h 30 min gives 5400 s and 5,400,000 ms.
        seconds = hours * 60 * 60 + minute * 60;
        milliseconds = seconds * 1000;

    }

    /**
     * hours and minute stay 0 here. Null text leaves both totals at 0.
     */
    public TimeData(String timeText) {

        hours = 0;
        minute = 0;

        if(timeText != null){
            milliseconds = getFormatText(timeText);
            seconds = milliseconds / 1000;
        }


    }

    public long getSeconds(){
        return seconds;
    }


    public long getMilliseconds(){
        return milliseconds;
    }

    /**
     * Parsing in UTC makes getTime equal the offset from midnight, so "01:02:03" gives 3,723,000
     * ms. Text that cannot be parsed prints a stack trace and gives 0.
     */
    public long getFormatText(String dateStr) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        try {
            Date date = sdf.parse(dateStr);

            return date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

}
