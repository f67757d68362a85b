/*
 * Keeps a loop toggle ImageView in step with one of three states and turns taps on it into
 * callbacks. The click listener reads the state field, and only updateState writes that field. The
 * listener asks for calibration first when the CalibrateObserver hook has flagged it. setState and
 * setEnableStateAndChangeView only swap the icon and fire the matching OnModelCallback method.
 * Callbacks may be set after construction, since each one is checked for null when used.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import com.telvobex.slide_rail.R;

public class EnableLoopModel implements CalibrateObserver {
    private static final String TAG = "EnableLoopModel";

    /**
     * Written by onRequireCalibrate; while it is true, every tap goes to the calibration callback
     * and never toggles the loop.
     */
    public boolean isRequireCalibrated = false;
    /**
     * When true, taps are ignored, and updateState forces the cancel icon and disable_state
     * whatever flags it is given.
     */
    private boolean isDisEnable = false;
    private boolean isInLoop;
    private boolean isABMove;

    public void setDisEnableClickSwitch(boolean disEnableClickState) {
        isDisEnable = disEnableClickState;
    }

    @Override
    public void onRequireCalibrate(boolean isRequireCalibrate) {
        isRequireCalibrated = isRequireCalibrate;
    }

    @IntDef({EnableLoopStateEnum.close_state,EnableLoopStateEnum.open_state, EnableLoopStateEnum.disable_state, EnableLoopStateEnum.unkown})
    public @interface EnableLoopStateEnum{
        int close_state = 1;
        int open_state = 2;
        int disable_state = 3;
        int unkown = -1;
    }

    private ImageView loop_btn;

    public EnableLoopModel(ImageView loop_btn) {
        this.loop_btn = loop_btn;
        loop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calibration takes precedence over the disabled flag, so a disabled button still
                // reports a needed calibration.
                if (isRequireCalibrated) {
                    if (onRequireCalibrateCallback != null) {
                        onRequireCalibrateCallback.onRequireCalibrateCallback();
                    }
                    return;
                } else {
                    if(isDisEnable){
                        return;
                    }
                    // A tap inverts the current state: open asks to close and close asks to open.
                    // disable_state and unkown match neither branch, so nothing is sent. The state
                    // itself is not changed here; it waits for the next updateState.
                    if (state == EnableLoopStateEnum.open_state) {
                        if (onModelCallback != null)
                            onModelCallback.onCloseLoop();
                    } else if (state == EnableLoopStateEnum.close_state) {
                        if (onModelCallback != null)
                            onModelCallback.onOpenLoop();
                    }
                }
            }
        });

    }

    private OnModelCallback onModelCallback;

    public void setEnableLoopModelCallBack(OnModelCallback onModelCallback) {
        this.onModelCallback = onModelCallback;
    }

    public void setEnableStateAndChangeView(boolean enableLoopState) {
        if(enableLoopState)
            setState(EnableLoopStateEnum.close_state);
        else setState(EnableLoopStateEnum.disable_state);
    }

    /**
     * Sets the icon and fires the callback for the given state, but leaves the state field as it
     * was, so the click handler keeps acting on the value from the last updateState; unkown does
     * nothing.
     */
    public void setState(@EnableLoopStateEnum int state){
        if(state == EnableLoopStateEnum.close_state){
            if(this.onModelCallback != null) this.onModelCallback.onCloseLoop();
            loop_btn.setImageResource(R.mipmap.recyle_normal_icon);
        } else if(state == EnableLoopStateEnum.open_state){
            if(this.onModelCallback != null) this.onModelCallback.onOpenLoop();
            loop_btn.setImageResource(R.mipmap.recyle_selected_icon);
        }else if(state == EnableLoopStateEnum.disable_state){
            if(this.onModelCallback != null) this.onModelCallback.onDisableLoop();
            loop_btn.setImageResource(R.mipmap.recyle_cancel_icon);
        }
    }

    /**
     *
     * @param isABMove      Whether to turn on ab mov there.
     * @param isInLoop  Enables whether the loop is in loop state.
     */
    public void updateState(boolean isABMove, boolean isInLoop){
        this.isABMove = isABMove;
        this.isInLoop = isInLoop;
        if(isDisEnable){
            loop_btn.setImageResource(R.mipmap.recyle_cancel_icon);
            state = EnableLoopStateEnum.disable_state;
            return;
        }

        // Maps the two flags to a state. Example: the state is disable_state from an earlier
        // disabled call, and the flag has since been cleared; updateState(false, false) then takes
        // the inner else branch below and shows open. From close or open, the same call shows
        // close.
        if(isABMove && isInLoop){
            loop_btn.setImageResource(R.mipmap.recyle_selected_icon);
            state = EnableLoopStateEnum.open_state;
        } else if(!isABMove && !isInLoop){
            if(state == EnableLoopStateEnum.close_state || state == EnableLoopStateEnum.open_state){
                loop_btn.setImageResource(R.mipmap.recyle_normal_icon);
                state = EnableLoopStateEnum.close_state;
            }else{
                loop_btn.setImageResource(R.mipmap.recyle_selected_icon);
                state = EnableLoopStateEnum.open_state;
            }
        } else if(isABMove && !isInLoop){
            loop_btn.setImageResource(R.mipmap.recyle_normal_icon);
            state = EnableLoopStateEnum.close_state;
        } else if(!isABMove && isInLoop){
            loop_btn.setImageResource(R.mipmap.recyle_selected_icon);
            state = EnableLoopStateEnum.open_state;
        }

    }

    public interface OnModelCallback{
        /**
         * 开启循环按钮点击后的回调
         */
        void onOpenLoop();

        /**
         * 闭合循环按钮点击后的回调
         */
        void onCloseLoop();

        /**
         * 禁用按钮后状态的回调。
         */
        void onDisableLoop();
    }

    private OnRequireCalibrateCallback onRequireCalibrateCallback;
    public void setOnRequireCalibratedCallback(OnRequireCalibrateCallback onRequireCalibratedCallback){
        this.onRequireCalibrateCallback = onRequireCalibratedCallback;
    }

    /**
     * Starts as close_state, so a first tap before any updateState asks to open the loop.
     */
    private @EnableLoopStateEnum int state = EnableLoopStateEnum.close_state;

    @EnableLoopStateEnum
    private int changeState(@EnableLoopStateEnum int state){
        if(state == EnableLoopStateEnum.close_state){
            return EnableLoopStateEnum.open_state;
        }
        else if(state == EnableLoopStateEnum.open_state){
            return EnableLoopStateEnum.close_state;
        }else if(state == EnableLoopStateEnum.disable_state){
            return EnableLoopStateEnum.disable_state;
        }
        return EnableLoopStateEnum.unkown;
    }
}
