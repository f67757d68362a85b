/*
 * Feeds a RecyclerView from a TimelapseParamsDataManager, which supplies the row count and each
 * row's data. Each row is inflated from one layout and filled by holder.bindView. Holders receive
 * the adapter, so they can call back into onItemClick and checkParameterValue, which pass the work
 * on to the manager. setItemBackgroundByType picks a row background for each parameter type.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.slide_rail.R;

public class TimeLapseParamsAdapter extends RecyclerView.Adapter<TimeLapseParamsViewHolder> {

    private TimelapseParamsDataManager paramsDataManager;


    public TimeLapseParamsAdapter(TimelapseParamsDataManager paramsDataManager){
        this.paramsDataManager = paramsDataManager;
    }
    @NonNull
    @Override
    public TimeLapseParamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null parent, the layout_ attributes on the item's root are not turned into layout
        // params, and the layout manager supplies defaults when the view is added.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_lapse_params_item_layout2,null);

        // The holder keeps this adapter so that clicks and checks can come back through it.
        return new TimeLapseParamsViewHolder(itemView,this);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLapseParamsViewHolder holder, int position) {

        TimeLapseParamsData dataByPosition = paramsDataManager.getDataByPosition(position);

        holder.bindView(dataByPosition);
    }

    @Override
    public int getItemCount() {
        return paramsDataManager.getSize();
    }

    /**
     * The manager receives the position and the clicked view.
     */
    public void onItemClick(int position, TimeLapseParamsViewHolder holder, View v){
        paramsDataManager.updateData(position,v);
    }

    public void checkParameterValue(TimeLapseParamsViewHolder holder, int type){

        paramsDataManager.checkParameValueByType(type);

    }

    /**
     * totalTime, timeLapse and exposure share params_item_bg, frameRate uses params_item_bg1, and
     * number_photos and duration_of_film use params_item_bg2. Any other type leaves the background
     * unchanged.
     */
    public void setItemBackgroundByType(TimeLapseParamsViewHolder holder,int type) {

        if (type == TimelapseParamsDataManager.TimelapseParamsType.totalTime_type) {
            holder.setItemBackgroundResource(R.drawable.params_item_bg);
        } else if (type == TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type) {
            holder.setItemBackgroundResource(R.drawable.params_item_bg);
        } else if (type == TimelapseParamsDataManager.TimelapseParamsType.exposure_type) {
            holder.setItemBackgroundResource(R.drawable.params_item_bg);
        } else if (type == TimelapseParamsDataManager.TimelapseParamsType.frameRate_type) {
            holder.setItemBackgroundResource(R.drawable.params_item_bg1);
        } else if (type == TimelapseParamsDataManager.TimelapseParamsType.number_photos_type) {
            holder.setItemBackgroundResource(R.drawable.params_item_bg2);
        } else if (type == TimelapseParamsDataManager.TimelapseParamsType.duration_of_film_type) {
            holder.setItemBackgroundResource(R.drawable.params_item_bg2);
        }

    }

}
