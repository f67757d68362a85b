/*
 * Keeps a status bar's battery and signal icons in step with the values it is given. The
 * constructor finds three child views and starts the battery icon at half scale. showBattery posts
 * its work to the root view and switches between a DC power icon and a layered battery icon whose
 * fill and tint follow the percentage. showSSid picks a signal icon from RSSI thresholds and sets
 * it straight away.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvobex.slide_rail.R;

public class StatusBarModel {

    private View rootView;
    private TextView Battery_tv;
    private ImageView Battery_Icon;
    private ImageView Bluetooth_ssid_icon;

    /**
     * Written only inside the runnable that showBattery posts, so isIsDCPower reports the last
     * battery value already handled on the view's thread, not the last value passed in.
     */
    private boolean is_DC_Power;
    private static final String TAG = "StatusBarModel";
    private LayerDrawable layerDrawable;
    private ClipDrawable clipDrawable;


    public boolean isIsDCPower() {
        return is_DC_Power;
    }

    private void setIs_DC_Power(boolean is_DC_Power) {
        this.is_DC_Power = is_DC_Power;
    }

    public StatusBarModel(View rootView) {
        this.rootView = rootView;
        Battery_Icon = rootView.findViewById(R.id.battery_icon);
        Battery_tv = this.rootView.findViewById(R.id.battery_tv);
        Bluetooth_ssid_icon = this.rootView.findViewById(R.id.blueTooth_ssid_icon);

        Battery_Icon.setImageResource(R.drawable.battery);
        Battery_Icon.setScaleX(0.5f);
        Battery_Icon.setScaleY(0.5f);
        Battery_Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }

    /**
     * Any value above 100 means DC power, and the percentage text is hidden; 0 to 100 is shown as
     * a percentage. Nothing happens when rootView is null.
     */
    public void showBattery(int battery){

        if(rootView != null){
            rootView.post(new Runnable() {
                @Override
                public void run() {

                    if(battery > 100){
                        setIs_DC_Power(true);

                        Battery_Icon.setImageResource(R.mipmap.dc_energy_icon);
                        Battery_Icon.setScaleX(0.8f);
                        Battery_Icon.setScaleY(0.8f);
                        Battery_Icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        Battery_tv.setVisibility(View.GONE);
                    }
                    else{
                        setIs_DC_Power(false);

                        // The image is set again on every call because the DC branch replaces it.
                        // The casts below need this drawable to be a LayerDrawable with a
                        // clip_drawable layer.
                        Battery_Icon.setImageResource(R.drawable.battery);
                        Battery_Icon.setScaleX(0.5f);
                        Battery_Icon.setScaleY(0.5f);
                        Battery_Icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        LayerDrawable drawable = (LayerDrawable) Battery_Icon.getDrawable();
                        clipDrawable = (ClipDrawable) drawable.findDrawableByLayerId(R.id.clip_drawable);

                        Battery_tv.setVisibility(View.VISIBLE);
                        Battery_tv.setText(battery + "%");

                        float normalizedLevel = battery / ((float) 100);
                        updateBatteryIcon(clipDrawable,normalizedLevel);
                    }

                }
            });
        }

    }

    @Deprecated
    private void updateBatteryIcon(float level) {
        if (clipDrawable != null) {

            if (level <= 0.2f) {

                clipDrawable.setTint(Color.RED);

                if(level > 0.0f && level <= 0.05f){
                    level = 0.05f;
                }

            } else {
                clipDrawable.setTint(Color.WHITE);
            }

            clipDrawable.setLevel((int) (level * 10000));
        }
    }
    /**
     * Levels at or below 0.2 tint the fill red and higher levels tint it white. A level in (0,
     * 0.05] is raised to 0.05 so an almost empty battery still shows a sliver, while 0 stays
     * empty. ClipDrawable levels run from 0 to 10000, so 0.5 gives 5000.
     */
    private void updateBatteryIcon(ClipDrawable clipDrawable,float level) {
        if (clipDrawable != null) {

            if (level <= 0.2f) {

                clipDrawable.setTint(Color.RED);

                if(level > 0.0f && level <= 0.05f){
                    level = 0.05f;
                }

            } else {
                clipDrawable.setTint(Color.WHITE);
            }

            clipDrawable.setLevel((int) (level * 10000));
        }
    }
    /**
     * Unlike showBattery, this method touches the view directly, so it must run on the UI thread.
     * For example, -72 fails the first test, passes the second and gets sign1, and anything below
     * -75 keeps sign0.
     */
    public void showSSid(int rssi){

        int iconResId = R.mipmap.sign0;

        if (rssi >= -60) { // 非常好的信号
            iconResId = R.mipmap.sign3;
        } else if (rssi >= -70  ) { // 良好的信号
            iconResId = R.mipmap.sign1;
        } else if (rssi >= -75) { // 一般的信号
            iconResId = R.mipmap.sign1;
        }

        Bluetooth_ssid_icon.setImageResource(iconResId);
    }

}
