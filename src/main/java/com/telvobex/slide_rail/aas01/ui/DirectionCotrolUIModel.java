/*
 * Turns press-and-hold on two arrow buttons into start and stop calls for left and right movement,
 * swapping each button's icon as it goes. Each button's touch listener keeps a release/trigger
 * state, so each start gets at most one stop, sent on lift, on a cancelled gesture, on dragging
 * off the button, or from cancel(). Only one direction can be held at a time. A calibration flag
 * set through CalibrateObserver sends a touch that starts no move to a separate callback instead.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvobex.slide_rail.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DirectionCotrolUIModel implements CalibrateObserver {
    private static final String TAG = "DirectionCotrolUIModel";
    private View rootView;
    private ImageButton turnLeft_btn;
    private ImageButton turnRight_btn;
    private @rockerStateEnum
    int rockerState;
    private static final int release = 0x01;
    private static final int trigger = 0x02;
    /**
     * Trigger from the start call on ACTION_DOWN until the matching stop call; the state guards
     * make start and stop calls alternate.
     */
    private int leftState = release;
    private int rightState = release;

    private static final int left = 0x01;
    private static final int right = 0x02;
    /**
     * True while that button holds a move. The other button's listener then swallows all its
     * events, so the two directions never run together.
     */
    private boolean mLeftTouching;
    private boolean mRightTouching;
    private OnModelCallback onModelCallback;
    /**
     * Gates only the start of a move; a move already held still stops normally after this turns
     * false.
     */
    private boolean downEnable = true;
    private boolean bounceUpAble, clickDownAble;
    private OnRequireCalibrateCallback onRequireCalibrateCallback;
    /**
     * Public and written by onRequireCalibrate. While it is true, touches on a released button go
     * to onRequireCalibrateCallback.
     */
    public boolean isRequireCalibrated;

    public void setClickDownAble(boolean clickDownAble) {
        this.clickDownAble = clickDownAble;
    }

    public void setBounceUpAble(boolean bounceUpAble) {
        this.bounceUpAble = bounceUpAble;
    }

    /**
     * A disabled view does not call its touch listener, so disabling while a button is held leaves
     * the move running until cancel() is called.
     */
    public void setEnable(boolean enabled) {
        turnRight_btn.setEnabled(enabled);
        turnLeft_btn.setEnabled(enabled);
    }

    @Override
    public void onRequireCalibrate(boolean isRequireCalibrate) {
        Log.d(TAG, "onRequireCalibrate: " + isRequireCalibrate);
        isRequireCalibrated = isRequireCalibrate;
    }


    @IntDef({rockerStateEnum.left_up, rockerStateEnum.right_up, rockerStateEnum.left_down, rockerStateEnum.right_down})
    @Retention(RetentionPolicy.SOURCE)
    private @interface rockerStateEnum {
        int left_down = 0x01;
        int left_up = 0x02;
        int right_down = 0x03;
        int right_up = 0x04;
    }

    /**
     * The layout must contain Left_turn_btn and Right_turn_btn, since listeners are attached to
     * both here without a null check.
     */
    public DirectionCotrolUIModel(ConstraintLayout rootView) {
        this.rootView = rootView;
        turnLeft_btn = this.rootView.findViewById(R.id.Left_turn_btn);
        turnRight_btn = this.rootView.findViewById(R.id.Right_turn_btn);
        turnLeft_btn.setOnTouchListener((view, event) -> {
            // Checked first, so while it is set a gesture that started no move is swallowed whole,
            // the callback firing once for each of its events. A move already held still ends.
            if (isRequireCalibrated && onRequireCalibrateCallback != null && leftState == release) {
                onRequireCalibrateCallback.onRequireCalibrateCallback();
                return true;
            }
            // Swallowed before the switch, so a left press during a right hold neither starts a
            // move nor affects the right one.
            if (mRightTouching) {
                return true;
            }
            // onModelCallback must be set before the first touch, because it is called without a
            // null check. Returning true consumes every event, so the button gets no click or
            // pressed state; the icon swap is the only feedback.
            // A gesture cancelled by the system or a parent ends the move as a lift does.
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (leftState == trigger) {
                        mLeftTouching = false;
                        onModelCallback.onStopLeftMovement();
                        turnLeft_btn.setImageResource(R.mipmap.left_arrow_icon);
                        leftState = release;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the button ends the move at once. Sliding back in does not restart
                    // it, since a move starts only on ACTION_DOWN.
                    if (!touchWithinBounds(event, view) && leftState == trigger) {
                        mLeftTouching = false;
                        onModelCallback.onStopLeftMovement();
                        turnLeft_btn.setImageResource(R.mipmap.left_arrow_icon);
                        leftState = release;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (leftState == release && downEnable) {
                        mLeftTouching = true;
                        onModelCallback.onStartLeftMovement();
                        turnLeft_btn.setImageResource(R.mipmap.left_arrow_down_icon);
                        leftState = trigger;
                    }
                    break;
            }
            return true;
        });
        // Mirrors the left listener with the two buttons' roles swapped.
        turnRight_btn.setOnTouchListener((view, event) -> {
            if (isRequireCalibrated && onRequireCalibrateCallback != null && rightState == release) {
                onRequireCalibrateCallback.onRequireCalibrateCallback();
                return true;
            }
            if (mLeftTouching) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (rightState == trigger) {
                        mRightTouching = false;
                        onModelCallback.onStopRightMovement();
                        turnRight_btn.setImageResource(R.mipmap.right_arrow_icon);
                        rightState = release;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!touchWithinBounds(event, view) && rightState == trigger) {
                        mRightTouching = false;
                        onModelCallback.onStopRightMovement();
                        turnRight_btn.setImageResource(R.mipmap.right_arrow_icon);
                        rightState = release;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (rightState == release && downEnable) {
                        mRightTouching = true;
                        onModelCallback.onStartRightMovement();
                        turnRight_btn.setImageResource(R.mipmap.right_arrow_down_icon);
                        rightState = trigger;
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * 坐标是否在View中
     */
    private static boolean touchWithinBounds(MotionEvent ev, View view) {
        // A missing or zero-size view counts as outside, which ends a held move on the next
        // ACTION_MOVE.
        if (ev == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // Compares raw screen coordinates with the view's on-screen rectangle, edges inclusive.
        // For example, a view at (100, 200) with width 50 and height 40 gives maxX 149 and maxY
        // 239, so (149, 239) is inside and (150, 239) is outside.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int maxX = loc[0] + view.getWidth() - 1;
        int maxY = loc[1] + view.getHeight() - 1;
        return ev.getRawX() <= maxX && ev.getRawX() >= loc[0] && ev.getRawY() <= maxY && ev.getRawY() >= loc[1];
    }

    public void setOnModelCallback(OnModelCallback onModelCallback) {
        this.onModelCallback = onModelCallback;
    }

    /**
     * Ends whichever move is held, with the same stop call and icon reset as a lift, and does
     * nothing when neither button is held. onModelCallback must be set whenever a move is held.
     */
    public void cancel() {
        if (leftState == trigger) {
            mLeftTouching = false;
            onModelCallback.onStopLeftMovement();
            turnLeft_btn.setImageResource(R.mipmap.left_arrow_icon);
            leftState = release;
        }
        if (rightState == trigger) {
            mRightTouching = false;
            onModelCallback.onStopRightMovement();
            turnRight_btn.setImageResource(R.mipmap.right_arrow_icon);
            rightState = release;
        }
    }

    public void setDownEnable(boolean downEnable) {
        this.downEnable = downEnable;
    }

    public void setOnRequireCalibratedCallback(OnRequireCalibrateCallback onRequireCalibrateCallback) {
        this.onRequireCalibrateCallback = onRequireCalibrateCallback;
    }

    /**
     * Start calls come only from ACTION_DOWN. Stop calls come from a lift, a cancelled gesture,
     * leaving the button, or cancel().
     */
    public interface OnModelCallback {
        void onStartLeftMovement();

        void onStartRightMovement();

        void onStopLeftMovement();

        void onStopRightMovement();
    }
}
