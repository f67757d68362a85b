/*
 * Drives a two-option mode switch between video and time-lapse. A click on either sub-layout calls
 * setState, which notifies OnModelCallback and then swaps the icons, the text colours and the
 * stored state. The state starts at -1 with neither option marked, until a click or updateState
 * selects one. Clicks are ignored while setDisEnableClickSwitch(true) is in effect, and a click on
 * the option already selected does nothing.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvobex.slide_rail.R;

/**
 * @Description 视频模式选择数据源
 */
public class VideoUIModel {
    private static final String TAG = "VideoUIModel";
    private Context context;
    private View rootView;
    private Handler handler;
    private View parentView;
    private ConstraintLayout videoModeParentView;
    private ConstraintLayout timelapseParentView;

    private ImageView videoMode_iv;
    private TextView videoMode_btn;

    private ImageView timeLapse_iv;
    private TextView timeLapse_btn;

    private OnModelCallback onModelCallback;
    /**
     * When true, clicks cannot switch mode; updateState still applies.
     */
    private boolean isDisEnable;

    /**
     * Stays at initialState until the first selection, so isTimeLapseMode returns false during
     * that time even though video mode is not shown as selected.
     */
    private int state = ModeStateEnum.initialState;

    /**
     * Serves only as a holder for the three int constants; no shown field or parameter is
     * annotated with it.
     */
    public @interface ModeStateEnum {
        int videoMode = 0;
        int timeLapseMode = 1;
        int initialState = -1;
    }

    /**
     * The root view must contain both sub-layouts, each with its icon and label, because the
     * lookups are chained without checks; the click handlers are installed at once.
     */
    public VideoUIModel(final View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        handler = new Handler(Looper.getMainLooper());
        parentView = rootView;
        videoModeParentView = parentView.findViewById(R.id.video_sub_layout);
        timelapseParentView = parentView.findViewById(R.id.timelapse_sub_layout);
        videoMode_iv = videoModeParentView.findViewById(R.id.videoMode_iv);
        videoMode_btn = videoModeParentView.findViewById(R.id.videoMode_tv);

        timeLapse_iv = timelapseParentView.findViewById(R.id.timelapseMode_iv);
        timeLapse_btn = timelapseParentView.findViewById(R.id.timelapseMode_tv);

        initData();
    }

    public void setDisEnableClickSwitch(boolean isDisEnable) {
        this.isDisEnable = isDisEnable;
    }

    private void initData() {
        videoModeParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: videoModeParentView");
                if (!isDisEnable) {
                    // Clicking the option that is already selected skips setState, so the callback
                    // fires only on an actual change.
                    if (state != ModeStateEnum.videoMode) {
                        setState(ModeStateEnum.videoMode);
                    }
                } else {
                    Log.d(TAG, "onClick: " + isDisEnable);
                }
            }
        });

        timelapseParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: timelapseParentView");
                if (!isDisEnable) {
                    if (state != ModeStateEnum.timeLapseMode) {
                        setState(ModeStateEnum.timeLapseMode);
                    } else {
                        Log.d(TAG, "onClick: " + isDisEnable);
                    }
                }
            }
        });
    }


    public void setModelCallback(OnModelCallback modelCallback) {
        this.onModelCallback = modelCallback;
    }


    /**
     * The callback runs before the icons, colours and state field change, so a callback that calls
     * isTimeLapseMode still sees the previous mode. Values other than the two modes fall through
     * and change nothing.
     */
    private void setState(int state) {
        switch (state) {
            case ModeStateEnum.videoMode:
                if (onModelCallback != null) {
                    onModelCallback.onSelectedVideoMode();
                }
                Log.d(TAG, "setState: videoMode");
                videoMode_iv.setImageResource(R.mipmap.video_mode_selected_icon1);
                timeLapse_iv.setImageResource(R.mipmap.timelapse_normal_icon1);
                // The selected option gets the first colour and the other option the second; the
                // time-lapse branch uses the same pair swapped.
                videoMode_btn.setTextColor(Color.parseColor("#56CAF0"));
                timeLapse_btn.setTextColor(Color.parseColor("#636363"));
                this.state = ModeStateEnum.videoMode;
                break;
            case ModeStateEnum.timeLapseMode:
                if (onModelCallback != null) {
                    onModelCallback.onSelectedTimeLapseMode();
                }

                videoMode_iv.setImageResource(R.mipmap.video_mode_normal_icon1);
                timeLapse_iv.setImageResource(R.mipmap.timelapse_selected_icon1);
                videoMode_btn.setTextColor(Color.parseColor("#636363"));
                timeLapse_btn.setTextColor(Color.parseColor("#56CAF0"));
                this.state = ModeStateEnum.timeLapseMode;
                break;
        }
    }

    /**
     * 查询数据时更新模式状态
     *
     * @param isTimeLapseMode true : 延时摄影模式   false: 视频模式
     */
    public void updateState(boolean isTimeLapseMode) {
        // Unlike clicks, this ignores isDisEnable and the current state, so the callback fires even
        // when the mode is unchanged.
        if (isTimeLapseMode) {
            setState(ModeStateEnum.timeLapseMode);
        } else {
            setState(ModeStateEnum.videoMode);
        }
    }

    public boolean isTimeLapseMode() {
        return state == ModeStateEnum.timeLapseMode;
    }

    public interface OnModelCallback {
        void onSelectedVideoMode();

        void onSelectedTimeLapseMode();
    }
}
