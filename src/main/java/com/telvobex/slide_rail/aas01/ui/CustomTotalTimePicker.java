/*
 * Shows a bottom-anchored dialog with hour, minute and second scroll wheels and reports the chosen
 * duration to a ResultHandler as an "HH:mm:ss" string. The constructor builds the dialog and wires
 * its buttons. show then fills the wheel lists from the config data, preselects them from a
 * millisecond value and attaches the selection listeners. Each wheel change rewrites the shared
 * currentHour, currentMinute and currentSecond strings and recomputes currentTime. The listeners
 * allow the maximum hour only together with the minimum minute and second.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvobex.slide_rail.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class CustomTotalTimePicker {

    private final String TAG = "CustomFrameRatePicker";
    /**
     * Added to the wheel total in updateCurrentTime; it stays 0 in the code here, so it has no
     * effect yet.
     */
    private long currentMillisecond = 0;
    /**
     * Supplies the inclusive hour range and the end-exclusive minute and second ranges; building
     * the wheels throws if it is null.
     */
    private TotalTimePickerConfigData configData;

    private static final String hourUnitText = "hour";
    private static final String minuteUnitText = "min";
    private static final String secondUnitText = "sec";

    private DatePickerView hour_pv;
    private DatePickerView minute_pv;
    private DatePickerView second_pv;
    private TextView tv_title;
    private ImageButton tv_cancle;
    private ImageButton tv_select;

    private ArrayList<String> hour;
    private ArrayList<String> minute;
    private ArrayList<String> second;
    private Context context;
    private String title;
    /**
     * Last formatted result, rebuilt by every updateCurrentTime call and handed to the
     * ResultHandler when the select button is pressed.
     */
    private String currentTime;
    private ResultHandler handler;
    private Dialog totalTimeDialog;
    private CustomExposurePicker.OnEventCallback onEventCallback;

    /**
     * Two-digit strings taken from the wheel lists; updateCurrentTime parses them, so they must
     * hold digits only.
     */
    private String currentHour;
    private String currentMinute;
    private String currentSecond;

    public CustomTotalTimePicker(Context context, String title, ResultHandler resultHandler, TotalTimePickerConfigData configData) {
        this.context = context;
        this.handler = resultHandler;
        this.title = title;
        this.configData = configData;

        initDialog();
        initView();
    }

    private void initDialog() {
        // Creates the dialog only once, so any later call cannot replace the window or its views.
        if (totalTimeDialog == null) {
            totalTimeDialog = new Dialog(context, R.style.TimePickerDialog);
            totalTimeDialog.setCancelable(true);
            totalTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            totalTimeDialog.setContentView(R.layout.custom_total_time_picker);
            Window window = totalTimeDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Stretches the window to the full screen width in pixels, so the bottom-anchored
            // sheet spans edge to edge.
            layoutParams.width = dm.widthPixels;
            window.setAttributes(layoutParams);
        }
    }

    private void initView() {
        hour_pv = totalTimeDialog.findViewById(R.id.hour_pv);
        minute_pv = totalTimeDialog.findViewById(R.id.minute_pv);
        second_pv = totalTimeDialog.findViewById(R.id.second_pv);
        tv_title = totalTimeDialog.findViewById(R.id.tv_title);
        tv_cancle = totalTimeDialog.findViewById(R.id.tv_cancle);
        tv_select = totalTimeDialog.findViewById(R.id.tv_select);

        tv_title.setText(title);
        // Cancel closes the dialog without calling the handler, so the caller receives no result.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalTimeDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the time computed by the latest wheel change, or the preset value if the
                // user scrolled nothing.
                handler.handle(currentTime);
                totalTimeDialog.dismiss();
            }
        });
    }

    private void initTimer() {
        initArray();
        if (configData == null) {
            throw new RuntimeException("请先配置!");
        }
        // Hours include getMaxHour, hence the +1, while minutes and seconds stop one short of
        // their maximum; with a maxMinute of 60 the minute wheel ends at "59".
        for (int i = configData.getMinHour(); i < configData.getMaxHour() +1; i++) {
            hour.add(formatTimeUnit(i));
        }
        for (int i = configData.getMinMinute(); i < configData.getMaxMinute(); i++) {
            minute.add(formatTimeUnit(i));
        }
        for (int i = configData.getMinSecond(); i < configData.getMaxSecond(); i++) {
            second.add(formatTimeUnit(i));
        }
        loadComponent(0);
    }

    private void initTimer(int totalMilliseconds) {
        initArray();
        if (configData == null) {
            throw new RuntimeException("请先配置!");
        }
        for (int i = configData.getMinHour(); i < configData.getMaxHour() +1; i++) {
            hour.add(formatTimeUnit(i));
        }
        for (int i = configData.getMinMinute(); i < configData.getMaxMinute(); i++) {
            minute.add(formatTimeUnit(i));
        }
        for (int i = configData.getMinSecond(); i < configData.getMaxSecond(); i++) {
            second.add(formatTimeUnit(i));
        }
        loadComponent(totalMilliseconds);
    }

    /**
     * Splits the preset into hour, minute and second via its "HH:mm:ss" text; for example, 3723000
     * ms gives "01:02:03", and each part is looked up in its wheel list.
     */
    private void loadComponent(long Millisecond) {
        String formatText = getFormatText(Millisecond);
        String[] split = formatText.split(":");
        int current_hour = getHourNum(split);
        int current_minute = getMinuteNum(split);
        int current_second = getSecondNum(split);

        int hour_position = getPosition(hour, current_hour);
        int minute_position = getPosition(minute, current_minute);
        int second_position = getPosition(second, current_second);

        // getPosition falls back to index 0 when a part is missing from its list, so an
        // out-of-range preset shows the first entry of that wheel.
        currentHour = hour.get(hour_position);
        currentMinute = minute.get(minute_position);
        currentSecond = second.get(second_position);

        updateCurrentTime(currentHour, currentMinute, currentSecond);

        hour_pv.setData(hour);
        hour_pv.setSelected(hour_position);
        hour_pv.setUnitText(hourUnitText);

        minute_pv.setData(minute);
        minute_pv.setSelected(minute_position);
        minute_pv.setUnitText(minuteUnitText);

        second_pv.setData(second);
        second_pv.setSelected(second_position);
        second_pv.setUnitText(secondUnitText);

        executeAnimator(hour_pv);
        executeAnimator(minute_pv);
        executeAnimator(second_pv);

        executeScroll();
    }

    private int getHourNum(String[] array) {
        return Integer.valueOf(array[0]);
    }

    private int getMinuteNum(String[] array) {
        return Integer.valueOf(array[1]);
    }

    private int getSecondNum(String[] array) {
        return Integer.valueOf(array[2]);
    }

    /**
     * Compares two-digit strings, because the lists hold formatted text rather than numbers.
     */
    private int getPosition(ArrayList<String> array, int current) {
        for (int index = 0; index < array.size(); index++) {
            if (array.get(index).equals(formatTimeUnit(current))) {
                return index;
            }
        }
        return 0;
    }


    /**
     * Fresh lists on each build keep a repeated show from appending the ranges a second time.
     */
    private void initArray() {
        hour = new ArrayList<>();
        minute = new ArrayList<>();
        second = new ArrayList<>();
        hour.clear();
        minute.clear();
        second.clear();
    }

    /**
     * Runs a 200 ms pulse that fades the wheel out and back and briefly enlarges it to 130 %.
     */
    private void executeAnimator(DatePickerView view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    private void executeScroll() {
        // A wheel with a single entry is locked, since there is nothing to scroll to.
        hour_pv.setCanScroll(hour.size() > 1);
        minute_pv.setCanScroll(minute.size() > 1);
        second_pv.setCanScroll(second.size() > 1);
    }

    /**
     * This is the call that fills the wheels and attaches listeners; until it runs, the lists are
     * null.
     */
    public void show(int totalMilliseconds) {
        initTimer(totalMilliseconds);
        addListener();
        totalTimeDialog.show();
    }

    private void addListener() {
        hour_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                // Picking the maximum hour forces minute and second to their minimums, so the
                // total cannot go past that hour.
                if (text.equals(formatTimeUnit(configData.getMaxHour()))) {
                    currentHour = text;
                    handlerShowMaxHour();
                } else {
                    currentHour = text;
                    updateCurrentTime(currentHour, currentMinute, currentSecond);
                }
            }
        });
        minute_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Moving the minute off its minimum while the maximum hour is selected drops the
                // hour back to the minimum hour.
                if (currentHour.equals(formatTimeUnit(configData.getMaxHour())) && (!text.equals(formatTimeUnit(configData.getMinMinute())))) {
                    currentMinute = text;
                    resetHour();
                } else {
                    currentMinute = text;
                    Log.d(TAG, "onSelect: ");
                    updateCurrentTime(currentHour, currentMinute, currentSecond);
                }
            }
        });
        second_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (currentHour.equals(formatTimeUnit(configData.getMaxHour())) && (!text.equals(formatTimeUnit(configData.getMinSecond())))) {
                    currentSecond = text;
                    resetHour();
                } else {
                    currentSecond = text;
                    updateCurrentTime(currentHour, currentMinute, currentSecond);
                }
            }
        });
    }

    /**
     * Searches for the minimum-hour entry and selects it. currentTime is recomputed only if that
     * entry exists.
     */
    private void resetHour() {
        for (int index = 0; index < hour.size(); index ++) {
            if (hour.get(index).equals(formatTimeUnit(configData.getMinHour()))) {
                currentHour = hour.get(index);
                hour_pv.setSelected(index);
                updateCurrentTime(currentHour, currentMinute, currentSecond);
                break;
            }
        }

    }

    private void handlerShowMaxHour() {
        // No break, so if an entry repeated, the last match would win; in practice each value
        // appears once.
        for (int index = 0; index < minute.size(); index++) {
            if (minute.get(index).equals(formatTimeUnit(configData.getMinMinute()))) {
                currentMinute = minute.get(index);
                minute_pv.setSelected(index);
            }
        }
        for (int index = 0; index < second.size(); index++) {
            if (second.get(index).equals(formatTimeUnit(configData.getMinSecond()))) {
                currentSecond = second.get(index);
                second_pv.setSelected(index);

            }
        }

        updateCurrentTime(currentHour, currentMinute, currentSecond);


    }

    /**
     * Pads single digits to two places, for example 5 becomes "05", to match SimpleDateFormat's
     * HH, mm and ss output.
     */
    private String formatTimeUnit(int unit) {
        if (unit < 10) {
            return "0" + String.valueOf(unit);
        } else {
            return String.valueOf(unit);
        }
    }

    /**
     * Converts the three strings to seconds and then to milliseconds before formatting; for
     * example, "01", "30", "15" gives 5415 s, 5415000 ms and "01:30:15".
     */
    public void updateCurrentTime(String currentHour, String currentMinute, String currentSecond) {
        int hour = Integer.valueOf(currentHour) * 60 * 60;
        int minute = Integer.valueOf(currentMinute) * 60;
        int second = Integer.valueOf(currentSecond);
        long totalMillisecond = (hour + minute + second) * 1000L;
        currentTime = getFormatText(totalMillisecond + currentMillisecond);
    }

    /**
     * 设置分钟滚轮是否循环滚动
     */
    public void setMinuteIsLoop(boolean isLoop) {
        minute_pv.setIsLoop(isLoop);
    }

    public void setSecondIsLoop(boolean isLoop) {
        second_pv.setIsLoop(isLoop);
    }

    public void setHourIsLoop(boolean isLoop) {
        hour_pv.setIsLoop(isLoop);
    }


    public interface ResultHandler {
        void handle(String time);
    }


    public interface OnEventCallback {
        void onBackCallback(DialogInterface dialog);
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds; for example, 3725
     * gives 1 h with a remainder of 125, which becomes "01:02:05", and 125 gives "00:02:05". Hours
     * are not capped at two digits.
     */
    public String timeConversion(long totalSecond) {
        String mHour = "";
        String mMin = "";
        String mSecond = "";
        long s = totalSecond % 3600;
        long hour = 0;
        long min = 0;
        long second = 0;

        if (totalSecond >= 3600) {
            hour = totalSecond / 3600;
            if (s != 0) {
                if (s >= 60) {
                    min = s / 60;
                    second = s % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    min = 0;
                    second = s;
                }
            } else {
                hour = totalSecond / 3600;
                min = 0;
                second = 0;
            }
        } else {
            min = totalSecond / 60;
            second = totalSecond % 60;
            if (second == 0) {
                second = 0;
            }
        }
        if (hour < 10) {
            mHour = "0" + hour;
        } else {
            mHour = hour + "";
        }
        if (min < 10) {
            mMin = "0" + min;
        } else {
            mMin = min + "";
        }
        if (second < 10) {
            mSecond = "0" + second;
        } else {
            mSecond = second + "";
        }
        return mHour + ":" + mMin + ":" + mSecond;
    }

    public void setOnKeyCallback(CustomExposurePicker.OnEventCallback onEventCallback) {
        if (totalTimeDialog != null) {
            totalTimeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Reacts only to the first back press, not to key repeats. Without a callback
                    // it returns false, leaving the default back handling to the cancelable
                    // dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (onEventCallback != null) {
                            onEventCallback.onBackCallback(dialog);
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Formats in GMT so the millisecond count reads as a duration with no local offset. Values of
     * a day or more wrap around, except exactly 86400000, which is special-cased because HH would
     * print it as "00:00:00".
     */
    public String getFormatText(long mill) {
        if (mill == 24 * 60 * 60 * 1000) { // 24:00:00
            return "24:00:00";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            return sdf.format(mill);
        }
    }

}
