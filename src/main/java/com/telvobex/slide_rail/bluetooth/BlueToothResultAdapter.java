/*
 * Shows the scan results held by a BlueToothScanResultDataManager. The row count and each row's
 * data are read straight from the manager by position, and a row click comes back as a position
 * that the manager resolves and reports to its listener. The adapter keeps no copy of the data, so
 * whoever changes the manager must notify the adapter.
 */
package com.telvobex.slide_rail.bluetooth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.slide_rail.R;

public class BlueToothResultAdapter extends RecyclerView.Adapter<BlueToothResultViewHolder> {

    private BlueToothScanResultDataManager dataManager;

    public BlueToothResultAdapter(BlueToothScanResultDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public BlueToothResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_result_list_item_layout, parent, false);
        // The holder receives the adapter so that its click listener can call setOnItemClick.
        return new BlueToothResultViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull BlueToothResultViewHolder holder, int position) {
        BlueToothScanResultData data = dataManager.getDataByPosition(position);
        holder.bindView(data);
    }

    @Override
    public int getItemCount() {
        return dataManager.getSize();
    }

    /**
     * Forwards the clicked position to the manager, which looks up the entry and notifies its
     * click listener.
     */
    public void setOnItemClick(int position) {
        dataManager.setOnItemClickChanged(position);
    }
}
