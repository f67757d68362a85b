/*
 * Turns an ImageButton into a hold-to-trigger control. A touch-down calls onDownButton and tints
 * the icon. Lifting, a cancel, or dragging outside the button calls onUpButton and restores white.
 * buttonState switches between release and trigger, so each press gives at most one down call and
 * one up call. onRequireCalibrate, from CalibrateObserver, can block new presses and send them to
 * a separate callback instead. The listener calls onModelCallback without a null check, so
 * setOnModelCallback must be called before the first touch.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.telvobex.slide_rail.R;

public class TakeModel implements CalibrateObserver {

    private ImageButton take_but;
    /**
     * Set through onRequireCalibrate and read on every touch event.
     */
    private boolean isRequireCalibrated;
    /**
     * Always either release or trigger, starting at release. The touch listener is the only code
     * that changes it.
     */
    private int buttonState ;
    private static final int  trigger = 0x02;
    private static final int release = 0x01;
    private static final String Tag = "TakeModel";
    private OnModelCallback onModelCallback;
    private OnRequireCalibrateCallback onRequireCalibrateCallback;
    private boolean enable;
    /**
     * Throws ClassCastException when the view is not an ImageButton, before any listener is
     * attached.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TakeModel(View view) {

        if(view instanceof ImageButton){
            take_but = (ImageButton)view;
        }else {
            throw  new ClassCastException("这是一个button");
        }

        take_but.setVisibility(View.VISIBLE);
        take_but.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        buttonState = release;


        take_but.setOnTouchListener((view1, motionEvent) -> {

            // While calibration is required, every touch event of a press not yet held, including
            // each MOVE, is consumed and forwarded to the calibrate callback. buttonState is left
            // unchanged. A press already held still ends.
            if(isRequireCalibrated && buttonState == release){
                if(onRequireCalibrateCallback != null){
                    onRequireCalibrateCallback.onRequireCalibrateCallback();
                }

                return true ;
            }

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:


                    // A second DOWN while the button is already held, for example from another
                    // pointer, is ignored.
                    if (buttonState == release) {

                        Log.d(Tag, "TakeModel:   ACTION_DOWN ");
                        onModelCallback.onDownButton();
                        take_but.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FF03DAC5")));
                        take_but.setImageResource(R.mipmap.save_video_icon);
                        buttonState = trigger;

                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    // Dragging off a held button counts as releasing it. The later UP then finds
                    // release and does nothing, so onUpButton still fires only once.
                    if (    !touchWithinBounds(motionEvent,view1) &&  (buttonState == trigger)) {

                        Log.d(Tag, "TakeModel:   ACTION_MOVE ");
                        onModelCallback.onUpButton();
                        take_but.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                        take_but.setImageResource(R.mipmap.save_video_icon);
                        buttonState = release;

                    }

                    break;

                // A press cancelled by the system or a parent ends as a release does.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:

                    if (buttonState == trigger) {

                        Log.d(Tag, "TakeModel:   ACTION_UP ");
                        onModelCallback.onUpButton();
                        take_but.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                        take_but.setImageResource(R.mipmap.save_video_icon);
                        buttonState = release;

                    }

                    break;
            }

            // Returning true consumes every event, so the ImageButton's own touch and click
            // handling never runs.
            return true;
        });

    }
    /**
     * Bounds are inclusive in screen coordinates: a view at x 100 with width 50 accepts rawX from
     * 100 to 149. A null argument or a zero-sized view returns false, and during MOVE that counts
     * as outside and releases the press.
     */
    private boolean touchWithinBounds(MotionEvent event, View view) {

        if (event == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int right = location[0] + view.getWidth() - 1;
        int bottom = location[1] + view.getHeight() - 1;

        return event.getRawX() <= right && event.getRawX() >= location[0]
                && event.getRawY() <= bottom && event.getRawY() >= location[1];
    }
    public void show(){
        if(take_but != null) take_but.setVisibility(View.VISIBLE);
    }
    public void dismiss(){
        // INVISIBLE hides the button but keeps its space in the layout.
        if(take_but != null) take_but.setVisibility(View.INVISIBLE);
    }

    public void setOnModelCallback(OnModelCallback onModelCallback) {
        this.onModelCallback = onModelCallback;
    }

    /**
     * Also passes the flag to the button's enabled state when the button exists.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;

        if(take_but != null) take_but.setEnabled(enable);

    }

    @Override
    public void onRequireCalibrate(boolean isRequireCalibrated) {
        this.isRequireCalibrated = isRequireCalibrated;
    }
    public void setOnRequireCalibratedCallback(OnRequireCalibrateCallback onRequireCalibrateCallback) {
        this.onRequireCalibrateCallback = onRequireCalibrateCallback;
    }
    public interface OnModelCallback{

        void onDownButton();
        void onUpButton();

    }

}
