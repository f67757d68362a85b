/*
 * Drives the A/B point button of the rail screen through a three-step cycle. A tap asks the owner,
 * through OnModelCallback, to set A, set B or clear both. The owner answers through the passed
 * callback, which calls updateView to advance the state and icon. updateView can also be called
 * directly with a reported state, so the button follows the rail and not only the taps. While
 * calibration is required, taps go to the calibration callback instead, and
 * setDisEnableClickSwitch blocks them during a run.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.telvobex.slide_rail.R;

/**
 * Wraps the single A/B button. Each tap does the next step of a fixed order: set A, set B,
 * cancel both. The icon shows which step the next tap does.
 */
public class ABUIModel implements CalibrateObserver {
    private static final String TAG = "ABUIModel";

    /**
     * The state numbers MainUIViewModel passes to updateView from each device report.
     */
    public @interface ABStateEnum {
        /**
         * These are plain ints, not an enum. Any other number passed to updateView falls to the
         * none_set branch and shows the A icon.
         */
        int a_set = 1;
        int b_set = 2;
        int none_set = 3;
    }

    private final ImageButton ab_btn;
    private OnModelCallback onModelCallback;
    private OnRequireCalibrateCallback onRequireCalibrateCallback;
    /**
     * Set by onRequireCalibrate and checked first on every tap, ahead of isDisEnable and the model
     * callback.
     */
    private boolean isRequireCalibrated;
    /**
     * When true, taps are ignored (a run is active); updateView still applies.
     */
    private boolean isDisEnable;
    /**
     * Starts as none_set, so the first tap asks to set A.
     */
    private int state = ABStateEnum.none_set;

    /**
     * rootView is the ABMode_layout holding the AB_point_btn ImageButton.
     */
    public ABUIModel(View rootView) {
        ab_btn = rootView.findViewById(R.id.AB_point_btn);
        // The A icon matches the initial none_set state.
        ab_btn.setImageResource(R.mipmap.a_icon);
        ab_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While calibration is required, a tap only raises the calibration callback.
                if (isRequireCalibrated) {
                    if (onRequireCalibrateCallback != null) {
                        onRequireCalibrateCallback.onRequireCalibrateCallback();
                    }
                    return;
                }
                if (isDisEnable || onModelCallback == null) {
                    Log.d(TAG, "onClick: ignored");
                    return;
                }
                // The state moves on only once the rail has taken the point.
                if (state == ABStateEnum.none_set) {
                    // Trace: in state none_set a tap calls onSetAPoint. When the rail confirms,
                    // updateView(true, a_set) shows the B icon, and the next tap calls
                    // onSetBPoint.
                    onModelCallback.onSetAPoint(position -> updateView(true, ABStateEnum.a_set));
                } else if (state == ABStateEnum.a_set) {
                    onModelCallback.onSetBPoint(position -> updateView(true, ABStateEnum.b_set));
                } else {
                    onModelCallback.onCancelAB(() -> updateView(true, ABStateEnum.none_set));
                }
            }
        });
    }

    /**
     * @param enable whether the button can be pressed
     * @param state  one of ABStateEnum: 1 A set, 2 B set, 3 none set
     */
    public void updateView(boolean enable, @ABStateEnum int state) {
        // Stored before the icon is chosen, so the click handler's next step always matches what
        // is shown.
        this.state = state;
        // This only sets the view's enabled flag. isDisEnable is separate and is not changed here.
        ab_btn.setEnabled(enable);
        if (state == ABStateEnum.a_set) {
            ab_btn.setImageResource(R.mipmap.b_icon);
        } else if (state == ABStateEnum.b_set) {
            ab_btn.setImageResource(R.mipmap.delete_icon);
        } else {
            ab_btn.setImageResource(R.mipmap.a_icon);
        }
    }

    /**
     * True once both points are set, so runs go between A and B instead of the whole rail.
     */
    public boolean isSetABPosition() {
        return state == ABStateEnum.b_set;
    }

    public void setDisEnableClickSwitch(boolean disable) {
        isDisEnable = disable;
    }

    @Override
    public void onRequireCalibrate(boolean isRequireCalibrate) {
        isRequireCalibrated = isRequireCalibrate;
    }

    public void setModelCallback(OnModelCallback onModelCallback) {
        this.onModelCallback = onModelCallback;
    }

    public void setOnRequireCalibratedCallback(OnRequireCalibrateCallback onRequireCalibrateCallback) {
        this.onRequireCalibrateCallback = onRequireCalibrateCallback;
    }

    /**
     * Handed to the set callbacks; called on the main thread with the position the rail took.
     */
    public interface UpdateUiCallback {
        void onPositionGet(float position);
    }

    public interface OnModelCallback {
        void onSetAPoint(UpdateUiCallback callback);

        void onSetBPoint(UpdateUiCallback callback);

        /**
         * The runnable is run on the main thread once the rail has cleared both points.
         */
        void onCancelAB(Runnable onCanceled);
    }
}
