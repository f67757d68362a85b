/*
 * Holds the views of one parameter cell and fills them from a TimeLapseParamsData: a title from a
 * string resource, and a value shown either as an integer or as formatted time. Taps on the value
 * go to the adapter's onItemClick, and the value background and the validity check are also
 * delegated to the adapter. The adapter is held through a WeakReference, and each delegation
 * checks it for null, so once the adapter is collected the cell stops responding.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.slide_rail.R;

import java.lang.ref.WeakReference;

public class TimeLapseParamsViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "TimeLapseParamsViewHolder";
    private WeakReference<TimeLapseParamsAdapter> adapterRef;
    private View view;
    private TextView title_btn;
    private TextView value_tv;
    private TextView unit_btn;
    private EditText edit_btn;
    private Spinner spinner;

    public TimeLapseParamsViewHolder(View itemView,TimeLapseParamsAdapter adapter) {
        super(itemView);
        adapterRef = new WeakReference<TimeLapseParamsAdapter>(adapter);
        title_btn = itemView.findViewById(R.id.timeLapse_params_title_tv);
        value_tv = itemView.findViewById(R.id.timeLapse_params_edit_tv);
        unit_btn = itemView.findViewById(R.id.timeLapse_params_unit_tv);
    }

    public void bindView(TimeLapseParamsData data) {
        setValueTvBackgroundByType(data.getType());
        title_btn.setText(itemView.getContext().getString(data.getTextId()));

        if (data.getType() == TimelapseParamsDataManager.TimelapseParamsType.frameRate_type) {
            // Frame rate and photo count are truncated and shown as whole numbers, so 30.0 becomes
            // "30".
            value_tv.setText(String.valueOf((int)(data.getParameterValue())));
        } else if (data.getType() == TimelapseParamsDataManager.TimelapseParamsType.number_photos_type) {
            value_tv.setText(String.valueOf((int)(data.getParameterValue())));
        } else {
            // Every other type is formatted as time text from the value cut to long.
            value_tv.setText(data.getFormatText((long) data.getParameterValue()));
        }
        // A new listener is set on every bind, replacing the one left from the cell's previous
        // data.
        value_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks only count while the hosting RecyclerView is enabled
                if(!(itemView.getParent() instanceof  RecyclerView)
                        || !((RecyclerView) itemView.getParent()).isEnabled()){
                    return;
                }
                if(adapterRef.get() != null){
                    // Read at click time so the position matches the current list; RecyclerView
                    // returns NO_POSITION (-1) for a holder being removed, and that value is
                    // passed on as is.
                    int adapterPosition = getAdapterPosition();
                    adapterRef.get().onItemClick(adapterPosition,TimeLapseParamsViewHolder.this,view);
                }
            }
        });
        // Runs last, after the background and the text are set, so whatever the adapter applies
        // here is not overwritten by those earlier steps.
        checkParameterValue(data.getType());
    }

    private void setValueTvBackgroundByType(int type) {
        if(adapterRef.get() != null){
            adapterRef.get().setItemBackgroundByType(this,type);
        }
    }

    public void setItemBackgroundResource(int resource){
        if(value_tv != null){
            value_tv.setBackgroundResource(resource);
        }
    }

    private void checkParameterValue(int type) {
        if(adapterRef.get() != null){
            adapterRef.get().checkParameterValue(this,type);
        }
    }
}
