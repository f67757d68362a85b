/*
 * Binds the remaining-time and remaining-photos panel inside a given root view. The constructor
 * finds the ring view and four text views, sets the two titles, and creates a main-looper Handler.
 * Callers then push values: setProgress forwards a fraction to RemainderPrograssBarView, and
 * setShowText writes a duration formatted as HH:mm:ss and a rounded photo count.
 * setOnUpdateDataListener stores its listener only after a 100 ms post on the main thread.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.telvobex.slide_rail.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RemainderModel {
    private static final String TAG = "RemainderModel";
    private View rootView;
    private RemainderPrograssBarView remainderPrograssBar;
    private LinearLayoutCompat remainderTextInfoLayout;//剩余模块总布局,剩余时间 和 剩余张数 局部
    private TextView remainingTimeTitle_tv;//剩余时间 标题
    private TextView remainingPhotosTitle_tv;//剩余张数 标题
    private TextView remainingTimeValue_tv;//剩余时间 值
    private TextView remainingPhotosValue_tv;//剩余张数 值

    private Handler handler;

    /**
     * The four text views are looked up inside remainderTextInfoLayout, so if rootView lacks that
     * layout the lookups dereference null and the constructor throws NullPointerException.
     */
    public RemainderModel(View rootView) {
        this.rootView = rootView;
        remainderPrograssBar = this.rootView.findViewById(R.id.remainderProgressView);
        remainderTextInfoLayout = this.rootView.findViewById(R.id.remainderTextInfo_layout);
        remainingTimeTitle_tv = remainderTextInfoLayout.findViewById(R.id.remaining_time_title);
        remainingPhotosTitle_tv = remainderTextInfoLayout.findViewById(R.id.remaining_photos_title);
        remainingTimeValue_tv = remainderTextInfoLayout.findViewById(R.id.remaining_time_value);
        remainingPhotosValue_tv = remainderTextInfoLayout.findViewById(R.id.remaining_photos_value);
        remainingTimeTitle_tv.setText(R.string.剩余时间);
        remainingPhotosTitle_tv.setText(R.string.剩余张数);
        handler = new Handler(Looper.getMainLooper());
    }

    /***
     * 进度百分比
     * @param progress
     */
    public void setProgress(float progress) {
        if (remainderPrograssBar != null) {
            remainderPrograssBar.setProgress(progress);
        }
    }

    /***
     * 设置时间和张数
     * @param time
     * @param photos
     */
    public void setShowText(long time, float photos) {
        remainingTimeValue_tv.setText(getTimeFormat(time));
        // "%.0f" rounds half up and uses the default locale, so 12.5 shows "13" and 12.4 shows
        // "12".
        remainingPhotosValue_tv.setText(String.format("%.0f", photos));
    }

    /**
     * Treats time as a duration in milliseconds and formats it as a time of day at offset zero,
     * e.g. 3,725,000 ms becomes 01:02:05.
     */
    private String getTimeFormat(long time) {
        if (time == 24 * 60 * 60 * 1000) {//正好24小时时,HH:mm:ss 会显示成00:00:00,所以单独返回
            return "24:00:00";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        //按GMT+0格式化,避免时长被本地时区偏移
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    public interface OnUpdateDataListener {
        void onUpdateText();

        void onUpdateProgress();
    }

    private OnUpdateDataListener onUpdateDataListener;

    /**
     * Until the posted runnable runs on the main thread, the field keeps its previous value, which
     * is null on first use.
     */
    public void setOnUpdateDataListener(OnUpdateDataListener onUpdateDataListener) {
        //延迟100ms后再设置监听
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RemainderModel.this.onUpdateDataListener = onUpdateDataListener;
            }
        }, 100);
    }

    /***
     * 根据String 返回含有特定样式的SpannableStringBuilder
     * @param str
     * @param size
     * @return 含有特定样式的SpannableStringBuilder对象
     */
    public SpannableStringBuilder getTextSpannableString(String str, int size) {
        // Returns a new builder on each call; str must be non-null because its length bounds the
        // span.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        //size 以dp为单位,作用于整个字符串
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
