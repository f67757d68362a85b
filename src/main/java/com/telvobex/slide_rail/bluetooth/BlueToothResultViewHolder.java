/*
 * Holds one row's name text, RSSI text and icon. bindView fills them from the scan result and sets
 * a click listener that reports the row's current layout position to the adapter. The adapter is
 * held through a weak reference, so the holder does not keep it alive, and a click is ignored once
 * the adapter has been collected.
 */
package com.telvobex.slide_rail.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.slide_rail.R;

import java.lang.ref.WeakReference;

public class BlueToothResultViewHolder extends RecyclerView.ViewHolder {

    private TextView bleName;       //蓝牙名称
    private TextView bleState;      //蓝牙信号强度
    private ImageView bleIcon;      //蓝牙图标

    private View itemView;

    private WeakReference<BlueToothResultAdapter> adapterWeakRef;

    public BlueToothResultViewHolder(@NonNull View itemView, BlueToothResultAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        bleName = itemView.findViewById(R.id.tv_ble_name);
        bleState = itemView.findViewById(R.id.tv_ble_state);
        bleIcon = itemView.findViewById(R.id.icon_ble_view);
        // The icon is made visible for every row when the holder is created.
        bleIcon.setVisibility(View.VISIBLE);
        adapterWeakRef = new WeakReference<>(adapter);
    }

    public void bindView(BlueToothScanResultData data) {
        bleName.setText(data.getScanResult().getDevice().getName());
        // Shows the raw RSSI value from the scan result, prefixed with "RSSI: ".
        bleState.setText("RSSI: " + String.valueOf(data.getScanResult().getRssi()));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterWeakRef.get() != null) {
                    // The position is read at click time rather than bind time, so after a re-sort
                    // the click maps to the row's current place in the manager's list.
                    adapterWeakRef.get().setOnItemClick(getLayoutPosition());
                }
            }
        });
    }
}
