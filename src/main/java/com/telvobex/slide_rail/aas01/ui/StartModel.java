/*
 * Wraps an ImageView as a start button and routes its clicks. While the last onRequireCalibrate
 * call passed true, a click goes only to OnRequireCalibrateCallback; otherwise it goes to
 * OnModelCallback. If the given view is not an ImageView, start_btn stays null, no click listener
 * exists, and setImageResource and setEnable do nothing.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.view.View;
import android.widget.ImageView;

public class StartModel implements CalibrateObserver {
    private ImageView start_btn;
    private OnModelCallback onModelCallback;
    private OnRequireCalibrateCallback onRequireCalibrateCallback;


    public StartModel(View v) {
        if (v instanceof ImageView) {
            start_btn = (ImageView) v;
            start_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the flag is true, onButtonClick is never reached, even when no
                    // calibrate callback is set, so the click is dropped.
                    if (isRequireCalibrated) {
                        //如果接收到提醒需要校准,就只执行校准的逻辑
                        if (onRequireCalibrateCallback != null) {
                            onRequireCalibrateCallback.onRequireCalibrateCallback();
                        }

                    } else if (onModelCallback != null) {
                        onModelCallback.onButtonClick(view);
                    }
                }
            });
        } else {
            new RuntimeException("This is imageview");
        }
    }

    public interface OnModelCallback {
        void onButtonClick(View view);
    }

    /**
     * Defaults to false, so clicks go to OnModelCallback until the observer reports that
     * calibration is required.
     */
    private boolean isRequireCalibrated;

    @Override
    public void onRequireCalibrate(boolean isRequireCalibrated) {
        this.isRequireCalibrated = isRequireCalibrated;
    }

    public void setImageResource(int resId) {
        if (start_btn != null)
            start_btn.setImageResource(resId);
    }

    public void setEnable(boolean isEnable) {
        // A disabled ImageView delivers no clicks, so neither callback runs while it is off.
        if (start_btn != null)
            start_btn.setEnabled(isEnable);
    }

    public void setOnModelCallback(OnModelCallback onModelCallback) {
        this.onModelCallback = onModelCallback;
    }

    public void setOnRequireCalibratedCallback(OnRequireCalibrateCallback onRequireCalibrateCallback) {
        this.onRequireCalibrateCallback = onRequireCalibrateCallback;
    }

}
