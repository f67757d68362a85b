/*
 * Shows a dialog at the bottom of the screen with two scroll wheels, minutes and seconds, for
 * picking an exposure time, and returns the choice as an HH:mm:ss string. The constructor builds
 * the dialog and wires the cancel and confirm buttons. Each show call then fills both wheels from
 * the config ranges, preselects a value, attaches the selection listeners and opens the dialog.
 * The wheel listeners keep currentMinute, currentSecond and the formatted currentTime in step, and
 * confirm passes currentTime to the ResultHandler.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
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

/**
 * Description: 自定义曝光时间
 */
public class CustomExposurePicker {

    private final String TAG = "CustomExposurePicker";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 结果处理器
     */
    private ResultHandler handler;
    /**
     * 滚动条
     */
    private DatePickerView minute_pv, second_pv;
    /**
     * 时间集合
     */
    private ArrayList<String> minute, second;
    /**
     * 取消/选中/标题
     */
    private ImageButton tv_cancle, tv_select;
    private TextView tv_title;

    /**
     * min/sec
     */
    private static final String minuteUnitText = "min";
    private static final String secondUnitText = "sec";
    /**
     * 毫秒
     */
    private long currentMillisecond = 0L;
    /**
     * 起始时间
     */
    private int startTime;
    /**
     * 结束时间
     */
    private int endTime;
    /**
     * 当前时间-形式-12:00:00
     */
    private String currentTime;

    /**
     * 当前分钟
     */
    private String currentMinute;
    /**
     * 当前秒
     */
    private String currentSecond;
    /**
     * 弹框标题
     */
    private String title;
    /**
     * 选中监听返回
     */
    private OnEventCallback onEventCallback;
    /**
     * 倍率选择弹框
     */
    private Dialog exposureDialog;
    /**
     * 配置点
     */
    private ExposurePickerCofigData configData;

    /**
     * initDialog must run before initView, because initView looks up the buttons and wheels inside
     * the dialog's content view. The wheels stay empty until show is called.
     */
    public CustomExposurePicker(Context context, String title, ResultHandler resultHandler, ExposurePickerCofigData configData) {
        this.context = context;
        this.handler = resultHandler;
        this.title = title;
        this.configData = configData;
        //初始化弹框
        initDialog();
        //加载弹框组件
        initView();
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        if (exposureDialog == null) {
            // requestWindowFeature has to come before setContentView, or Android throws.
            exposureDialog = new Dialog(context, R.style.TimePickerDialog);
            //点击空白处是否消失
            exposureDialog.setCancelable(true);
            //设置无标题
            exposureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //设置弹框UI布局
            exposureDialog.setContentView(R.layout.custom_exposure_picker);
            //置底部显示
            Window window = exposureDialog.getWindow();
            WindowManager.LayoutParams lp;
            // Pins the dialog to the bottom edge and stretches it to the full screen width, read
            // from the default display's metrics.
            window.setGravity(Gravity.BOTTOM);
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);
            lp = window.getAttributes();
            // 设置宽度
            lp.width = d.widthPixels;
            window.setAttributes(lp);
            // Returning false leaves every key, back included, to the dialog's default handling.
            // setOnKeyCallback replaces this listener.
            exposureDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * 加载弹框组件
     */
    private void initView() {
        minute_pv = exposureDialog.findViewById(R.id.minute_pv);
        second_pv = exposureDialog.findViewById(R.id.second_pv);
        tv_title = exposureDialog.findViewById(R.id.tv_title);
        tv_cancle = exposureDialog.findViewById(R.id.tv_cancle);
        tv_select = exposureDialog.findViewById(R.id.tv_select);
        tv_title.setText(title);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exposureDialog.dismiss();
            }
        });
        // Confirm hands over currentTime as last computed by updateCurrentTime, e.g. "00:02:05",
        // then closes the dialog. Cancel closes it without any callback.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调选中值
                handler.handle(currentTime);
                exposureDialog.dismiss();
            }
        });
    }

    /**
     * 加载数据、默认[第一]项，数据为未格式化的时间
     */
    private void initTimer() {
        initArray();
        if (configData != null) {
            // Minutes run from getMinMinute to getMaxMinute inclusive, while seconds stop one
            // short of getMaxSecond. For example, minutes 0..2 give 00, 01, 02, and seconds 0..60
            // give 00 to 59.
            for (int i = configData.getMinMinute(); i < configData.getMaxMinute() + 1; i++) {
                minute.add(formatTimeUnit(i));
            }
            for (int i = configData.getMinSecond(); i < configData.getMaxSecond(); i++) {
                second.add(formatTimeUnit(i));
            }
        } else {
            // With no config the method throws before the wheels are filled, so show fails before
            // the dialog opens.
            throw new RuntimeException("请先配置!");
        }
        //加载默认值
        loadComponent(0L);
    }


    /**
     * 加载数据、默认[第一]项，数据为未格式化的时间
     */
    private void initTimer(long milliseconds) {
        // Builds the same lists as initTimer(), but preselects the given duration instead of zero.
        initArray();
        if (configData != null) {
            for (int i = configData.getMinMinute(); i < configData.getMaxMinute() + 1; i++) {
                minute.add(formatTimeUnit(i));
            }
            for (int i = configData.getMinSecond(); i < configData.getMaxSecond(); i++) {
                second.add(formatTimeUnit(i));
            }

        } else {
            throw new RuntimeException("请先配置!");
        }
        //加载默认值
        loadComponent(milliseconds);
    }

    /**
     * 加载默认值
     */
    private void loadComponent(long milliseconds) {
        // milliseconds is the duration to preselect. For example, 125000 becomes "00:02:05",
        // giving minute 2 and second 5.
        String formatTime = getFormatText(milliseconds);
        // The split gives hours, minutes and seconds. Only parts 1 and 2 are used, so hours are
        // dropped: 3725000 ms gives "01:02:05" and selects minute 2, second 5.
        String[] minuteSplit = formatTime.split(":");
        int minuteNum = getMinuteNum(minuteSplit);
        int secondNum = getSecondNum(minuteSplit);
        // A value missing from its list falls back to position 0, so an out-of-range duration
        // preselects the first entry. Both lists must be non-empty, or get throws.
        int minuteIndex = getPosition(minute, minuteNum);
        int secondIndex = getPosition(second, secondNum);
        currentMinute = minute.get(minuteIndex);
        currentSecond = second.get(secondIndex);
        // currentTime is rebuilt from the selected entries, so after a fallback it reflects the
        // first entry rather than the requested duration.
        updateCurrentTime(currentMinute, currentSecond);
        //滚轮
        minute_pv.setData(minute);
        minute_pv.setSelected(minuteIndex);
        minute_pv.setUnitText(minuteUnitText);
        second_pv.setData(second);
        second_pv.setSelected(secondIndex);
        second_pv.setUnitText(secondUnitText);
        //动画
        executeAnimator(minute_pv);
        executeAnimator(second_pv);
        executeScroll();
    }

    /**
     * 获取分钟
     */
    private int getMinuteNum(String[] minuteSplit) {
        // Integer.valueOf parses the zero-padded text, so "05" gives 5.
        return Integer.valueOf(minuteSplit[1]);
    }

    /**
     * 获取秒
     */
    private int getSecondNum(String[] minuteSplit) {
        return Integer.valueOf(minuteSplit[2]);
    }

    /**
     * 获取指定对象在动态数组中的位置
     *
     * @param data       展示的数据
     * @param current    默认值
     * @return
     */
    private int getPosition(ArrayList<String> data, int current) {
        // Compares in zero-padded text form because the list entries are stored as formatTimeUnit
        // output. Returns the first match.
        for (int index = 0; index < data.size(); index++) {
            String entry = data.get(index);
            String currentText = formatTimeUnit(current);
            if (entry.equals(currentText)) {
                return index;
            }
        }
        return 0;
    }


    /**
     * 初始化每一个数组
     */
    private void initArray() {
        // Fresh lists on every call, so repeated show calls rebuild the wheels rather than append
        // to them.
        minute = new ArrayList<>();
        second = new ArrayList<>();
        minute.clear();
        second.clear();
    }

    /**
     * 执行动画
     *
     * @param view
     */
    private void executeAnimator(DatePickerView view) {
        // Alpha goes 1 to 0 to 1 and scale goes 1.0 to 1.3 to 1.0, over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 判断是否可以滚动
     */
    private void executeScroll() {
        // A wheel with one entry or none is locked.
        minute_pv.setCanScroll(minute.size() > 1);
        second_pv.setCanScroll(second.size() > 1);
    }


    /**
     * 展示弹框
     */
    public void show() {
        //加载数据
        initTimer();
        //添加监听器
        addListener();
        //弹框展示
        exposureDialog.show();
    }

    /**
     * 快门时间延时显示
     */
    public void show(int milliseconds) {
        //加载数据
        initTimer(milliseconds);
        //添加监听器
        addListener();
        //弹框展示
        exposureDialog.show();
    }

    /**
     * 选中监听
     */
    private void addListener() {
        // Choosing the top minute snaps the second wheel to its minimum through
        // handlerShowMaxMinute, which also refreshes currentTime. Any other minute just recomputes
        // currentTime. With maxMinute 30 and minSecond 0, picking 30 gives "00:30:00".
        minute_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String min) {
                if (!min.equals(formatTimeUnit(configData.getMaxMinute()))) {
                    currentMinute = min;
                    updateCurrentTime(currentMinute, currentSecond);
                } else {
                    currentMinute = min;
                    handlerShowMaxMinute();
                }
            }
        });
        second_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String sec) {

                // With the minute at its top, picking any second but the minimum sends the minute
                // wheel back to its minimum, which keeps the top minute paired with the minimum
                // second. Picking 30 and then 15 becomes minMinute and 15.
                if (currentMinute.equals(formatTimeUnit(configData.getMaxMinute())) && !sec.equals(formatTimeUnit(configData.getMinSecond()))) {
                    //分钟为最大值时选了其他秒，分钟要重置
                    currentSecond = sec;
                    resetMinute();
                } else {
                    // 曝光时间选择
                    currentSecond = sec;
                    updateCurrentTime(currentMinute, currentSecond);
                }
            }
        });
    }

    /**
     * 重置分钟
     */
    private void resetMinute() {
        // If no entry matches, neither the wheel nor currentTime changes.
        for (int i = 0; i < minute.size(); i++) {
            if (minute.get(i).equals(formatTimeUnit(configData.getMinMinute()))) {
                currentMinute = minute.get(i);
                minute_pv.setSelected(i);
                updateCurrentTime(currentMinute, currentSecond);
                return;
            }
        }
    }

    /**
     * 处理分钟-最大-（分钟为最大值时，秒也要处理）
     */
    private void handlerShowMaxMinute() {
        // If the seconds list lacks the minimum second, currentTime keeps its earlier value, even
        // though currentMinute has already moved to the top minute.
        for (int i = 0; i < second.size(); i++) {
            if (second.get(i).equals(formatTimeUnit(configData.getMinSecond()))) {
                currentSecond = second.get(i);
                second_pv.setSelected(i);
                updateCurrentTime(currentMinute, currentSecond);
                return;
            }
        }
    }

    /**
     * 格式化分钟-秒
     *
     * @param time
     * @return
     */
    private String formatTimeUnit(int time) {
        // Pads single digits to two characters, so 7 becomes "07" and 12 stays "12", matching the
        // wheel entries and the parts of the HH:mm:ss text.
        if (time < 10) {
            return "0" + String.valueOf(time);
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * 更新当前值
     *
     * @param minute 当前分钟
     * @param second 当前秒
     */
    public void updateCurrentTime(String minute, String second) {
        // The total is (minutes*60 + seconds)*1000 plus currentMillisecond, so "02" and "05" give
        // 125000 and format as "00:02:05". Non-numeric text throws NumberFormatException.
        currentTime = getFormatText((Integer.valueOf(minute) * 60 + Integer.valueOf(second)) * 1000L + currentMillisecond);
    }

    /**
     * 设置循环-分钟时间
     *
     * @param isLoop
     */
    public void setMinuteIsLoop(boolean isLoop) {
        minute_pv.setIsLoop(isLoop);
    }

    /**
     * 设置循环-秒
     *
     * @param isLoop
     */
    public void setSecondIsLoop(boolean isLoop) {
        second_pv.setIsLoop(isLoop);
    }


    /**
     * 设置时间的回调
     */
    public interface ResultHandler {
        /**
         * Receives the HH:mm:ss string when confirm is tapped.
         */
        void handle(String time);
    }

    /**
     * 返回键的回调
     */
    public interface OnEventCallback {
        /**
         * Called on the first back key event, before the dialog is dismissed.
         */
        public void onBackCallback(DialogInterface dialog);
    }

    /**
     * 设置手机返回键的事件
     *
     * @param onEventCallback
     */
    public void setOnKeyCallback(final OnEventCallback onEventCallback) {
        // Replaces the constructor's pass-through key listener. Back with repeat count 0 and a
        // non-null callback runs the callback, dismisses the dialog and consumes the key. Any
        // other case returns false and keeps the default handling.
        if (exposureDialog != null) {
            exposureDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (onEventCallback != null) {
                            onEventCallback.onBackCallback(dialog);
                            dialog.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    public String getFormatText(long time) {
        // Formats the value as a time of day in UTC, so a millisecond duration reads as
        // hours:minutes:seconds. A new formatter is made on each call, and hours wrap every 24
        // hours: 90000000 ms gives "01:00:00".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return simpleDateFormat.format(time);
    }


    /**
     * Turns whole seconds into zero-padded HH:MM:SS by arithmetic, with no 24-hour wrap. For 3725
     * seconds: hours 1, remainder 125, minutes 2, seconds 5, giving "01:02:05". Hours of 10 or
     * more print as they are, so 36000 gives "10:00:00".
     */
    public String timeConversion(long totalSeconds) {
        final long SECONDS_PER_MINUTE = 60;
        final long SECONDS_PER_HOUR = 60 * 60;

        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        boolean isHour = totalSeconds >= SECONDS_PER_HOUR;
        boolean isMinute = totalSeconds >= SECONDS_PER_MINUTE;

        if (isHour) {
            hours = totalSeconds / SECONDS_PER_HOUR;
            if (totalSeconds % SECONDS_PER_HOUR != 0) {
                // Once hours are taken out, whether a minutes part exists depends on the
                // remainder, not the full total.
                isMinute = (totalSeconds % SECONDS_PER_HOUR) >= SECONDS_PER_MINUTE;
            } else {
                isMinute = false;
            }
        }

        if (isMinute) {
            if (isHour) {
                totalSeconds = totalSeconds % SECONDS_PER_HOUR;
            }
            minutes = totalSeconds / SECONDS_PER_MINUTE;
            seconds = totalSeconds % SECONDS_PER_MINUTE;
            if (totalSeconds % SECONDS_PER_MINUTE == 0) {
                seconds = 0;
            }
        } else {
            // Reached when the value is under a minute, or when the remainder after hours is under
            // 60: 3630 gives "01:00:30", and 3600 gives "01:00:00".
            if (isHour) {
                totalSeconds = totalSeconds % SECONDS_PER_HOUR;
            }
            seconds = totalSeconds;
        }
        return (hours < 10 ? "0" + hours : hours) + ":" +
                (minutes < 10 ? "0" + minutes : minutes) + ":" +
                (seconds < 10 ? "0" + seconds : seconds);
    }

}
