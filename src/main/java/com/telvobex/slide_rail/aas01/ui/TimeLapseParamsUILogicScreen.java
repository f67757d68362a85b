/*
 * Wires a RecyclerView of time-lapse parameters to a TimelapseParamsDataManager and shows a picker
 * dialog for the parameter that is tapped. bindRecycleView sets up a three-span grid, the adapter
 * and a listener on the manager. The manager then calls onItemUpdate for a tap, which opens the
 * matching picker, and onDataError with an error code, which shows a toast. A picker's result goes
 * through a callback into changeParameterValueByType, and then the adapter is refreshed.
 * Visibility changes are posted to the main thread, and updateDataByQuerySlide does nothing until
 * bindRecycleView has set the adapter and the manager.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.slide_rail.R;
import com.telvobex.slide_rail.tools.AToast;

import java.util.ArrayList;

/**
 * Binds the time-lapse parameter grid and opens a picker for whichever parameter cell is tapped. A
 * picked value goes back to the data manager under the same type, and then the whole list is
 * redrawn.
 */
public class TimeLapseParamsUILogicScreen {
    private static final String TAG = "TimeLapseParamsUILogicScreen";
    private final View rootView;
    private final RecyclerView recyclerView;
    private final Handler handler;
    private TimelapseParamsDataManager timelapseParamsDataManager;
    private TimeLapseParamsAdapter timeLapseParamsAdapter;
    private TimeLapseParamsManagerCallback callback;
    private SharedPreferences paramsInfo;
    private SharedPreferences.Editor edit;

    public TimeLapseParamsUILogicScreen(View rootView){
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.timeLapseSelect_listView);
        // Bound to the main looper so showParentLayout and dismissParentLayout can be called from
        // any thread and still change the view on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        paramsInfo = rootView.getContext().getSharedPreferences("FrameRateInfo",Context.MODE_PRIVATE);
        edit = paramsInfo.edit();
    }

    protected void bindRecycleView(Context context,TimelapseParamsDataManager timelapseParamsDataManager) {
        // Three spans per row with vertical scrolling; items default to one span each, so a full
        // row holds three cells.
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 3,LinearLayoutManager.VERTICAL,false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd item count the last item takes a wider span
                if(position == timelapseParamsDataManager.getSize() - 1 && timelapseParamsDataManager.getSize() % 2 == 1){
                    // For 5 items, positions 0 to 3 take one span and position 4 takes two; the
                    // size is read on every layout pass, so the rule follows the manager's current
                    // count.
                    return 2;
                }else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridItemDivider(2,Color.parseColor("#636363")));
        timeLapseParamsAdapter = new TimeLapseParamsAdapter(timelapseParamsDataManager);
        // Stored for updateDataByQuerySlide, which reads it only after checking the adapter
        // created just above, so both fields are set together here.
        this.timelapseParamsDataManager = timelapseParamsDataManager;
        recyclerView.setAdapter(timeLapseParamsAdapter);

        // onItemUpdate types 1 to 4 open a picker. Any other type does nothing. The captured
        // type is passed back unchanged, so the value is written to the same parameter that was
        // tapped.
        timelapseParamsDataManager.setOnUpdateDataListener(new TimelapseParamsDataManager.OnUpdateDataListener() {
            @Override
            public void onItemUpdate(int type,View item) {
                if(type == TimelapseParamsDataManager.TimelapseParamsType.totalTime_type){
                    createTotalTimeDialog(rootView.getContext(), rootView.getContext().getString(R.string.拍摄时间), timelapseParamsDataManager.getTotaltime(), new OnTimeViewCallback() {
                        @Override
                        public void onCallback(TimeData time) {
                            // Total time is stored as the milliseconds taken from the picked
                            // TimeData.
                            timelapseParamsDataManager.changeParameterValueByType(type,time.getMilliseconds());
                            timeLapseParamsAdapter.notifyDataSetChanged();
                        }
                    });
                }if(type == TimelapseParamsDataManager.TimelapseParamsType.timeLapse_type){
                    // The interval getter returns a float; createTimeLapseOptionsView truncates it
                    // to int before passing it to the picker.
                    createTimeLapseOptionsView(rootView.getContext(), rootView.getContext().getString(R.string.拍照间隔), timelapseParamsDataManager.getInterval(), new OnTimeViewCallback() {
                        @Override
                        public void onCallback(TimeData time) {
                            timelapseParamsDataManager.changeParameterValueByType(type,time.getMilliseconds());
                            timeLapseParamsAdapter.notifyDataSetChanged();
                        }
                    });
                }if(type == TimelapseParamsDataManager.TimelapseParamsType.exposure_type){
                    createExposureOptionsView(rootView.getContext(), rootView.getContext().getString(R.string.曝光时间),  timelapseParamsDataManager.getExposureTime(), new OnTimeViewCallback() {
                        @Override
                        public void onCallback(TimeData time) {
                            timelapseParamsDataManager.changeParameterValueByType(type,time.getMilliseconds());
                            timeLapseParamsAdapter.notifyDataSetChanged();
                        }
                    });
                }if(type == TimelapseParamsDataManager.TimelapseParamsType.frameRate_type){
                    // Frame rate comes back as a plain int option, not TimeData, so it is stored
                    // without any conversion to milliseconds.
                    createFrameRateOptionsView(rootView.getContext(), rootView.getContext().getString(R.string.成片帧率),timelapseParamsDataManager.getFrameRate(), new OnOptionsViewaCallbck() {
                        @Override
                        public void onCallback(int option) {
                            timelapseParamsDataManager.changeParameterValueByType(type,option);
                            timeLapseParamsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onDataError(int type, TimelapseParamsDataManager.ParamErrorCode error, float errorValue) {
                // Only the error code picks the message; type and errorValue are not shown. A
                // ParamErrorCode constant without a case here throws IllegalStateException, so a
                // new code needs its own case.
                switch (error) {
                    case totalTimeTooShort:
                        // Strings are resolved with the Context passed to bindRecycleView, while
                        // the toast itself uses the root view's Context.
                        AToast.show(rootView.getContext(), context.getString(R.string.总时长过短), Toast.LENGTH_SHORT);
                        break;
                    case intervalLessThanExposure:
                        AToast.show(rootView.getContext(), context.getString(R.string.拍照间隔必须大于曝光时间), Toast.LENGTH_SHORT);
                        break;
                    case exposureGreaterThanInterval:
                        AToast.show(rootView.getContext(), context.getString(R.string.曝光时间必须小于拍照间隔), Toast.LENGTH_SHORT);
                        break;
                    case intervalLessThan1sThanExposure:
                        AToast.show(rootView.getContext(), context.getString(R.string.拍照间隔必须大于曝光时间1秒), Toast.LENGTH_SHORT);
                        break;
                    case numberPhotosTooSmall:
                        AToast.show(rootView.getContext(), context.getString(R.string.拍摄张数过少), Toast.LENGTH_SHORT);
                        break;
                    case numberPhotosTooLarge:
                        AToast.show(rootView.getContext(), context.getString(R.string.拍摄张数过多), Toast.LENGTH_SHORT);
                        break;
                    case durationOfFilmTooShort:
                        AToast.show(rootView.getContext(), context.getString(R.string.成片时间必须大于0), Toast.LENGTH_SHORT);
                        break;
                    case exposureLessThanOrEqualZero:
                        AToast.show(rootView.getContext(), context.getString(R.string.曝光时间必须大于0), Toast.LENGTH_SHORT);
                        break;
                    case intervalLessThanOrEqualZero:
                        AToast.show(rootView.getContext(), context.getString(R.string.间隔时间必须大于0), Toast.LENGTH_SHORT);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + error);
                }
            }
        });
    }

    /**
     * Opens a CustomExposurePicker at exposureTime and wraps the picked value in TimeData; with a
     * null callback the choice is dropped. Its configuration differs from the interval picker only
     * in the first argument, 10 here and 20 there.
     */
    private void createExposureOptionsView(Context context,String title,int exposureTime, OnTimeViewCallback callback) {
        CustomExposurePicker customExposurePicker = new CustomExposurePicker(context,title ,time -> {
            if(callback!=null){callback.onCallback(new TimeData(time));}
        },new ExposurePickerCofigData(10,0,60,0,1,1));
        customExposurePicker.show(exposureTime);
        customExposurePicker.setMinuteIsLoop(true);
        customExposurePicker.setSecondIsLoop(true);
    }

    private void createFrameRateOptionsView(Context context,String title,int frameRate, OnOptionsViewaCallbck callback) {
        // Fixed choices that are all plain digit strings, so the Integer.parseInt in the picker
        // callback cannot fail on them; the picker shows them with the unit fps.
        ArrayList<String> options = new ArrayList<>();
        options.add("24");
        options.add("25");
        options.add("30");
        options.add("59");
        options.add("60");
        CustomFrameRatePicker frameRatePicker = new CustomFrameRatePicker(context,title,option -> {
            if(callback!=null){callback.onCallback(Integer.parseInt(option));}
        },options,"fps");
        frameRatePicker.show(frameRate);
        frameRatePicker.setFrameRatioIsLoop(true);
    }

    /**
     * Reuses CustomExposurePicker for the interval, with the same TimeData wrapping and
     * null-callback handling as createExposureOptionsView.
     */
    private void createTimeLapseOptionsView(Context context,String title,float interval, OnTimeViewCallback callback) {
        CustomExposurePicker intervalPicker = new CustomExposurePicker(context,title,time -> {
            if(callback!=null){callback.onCallback(new TimeData(time));}
        },new ExposurePickerCofigData(20,0,60,0,1,1));
        // The float interval is truncated toward zero, so 1500.9 is passed to the picker as 1500.
        intervalPicker.show((int)interval);
        intervalPicker.setMinuteIsLoop(true);
        intervalPicker.setSecondIsLoop(true);
    }

    /**
     * Uses a picker with hour, minute and second wheels, all set to loop after it is shown; the
     * result reaches the caller as TimeData.
     */
    private void createTotalTimeDialog(Context context, String title, int totalTime, OnTimeViewCallback callback) {
        CustomTotalTimePicker timePicker = new CustomTotalTimePicker(context,title, time -> {
            if(callback!=null){callback.onCallback(new TimeData(time));}
        } ,new TotalTimePickerConfigData(24,0,60,0,60,0,1,1));
        timePicker.show(totalTime);
        timePicker.setHourIsLoop(true);
        timePicker.setMinuteIsLoop(true);
        timePicker.setSecondIsLoop(true);
    }


    public void showParentLayout() {
        // Posted rather than applied directly, so callers off the main thread never touch the
        // view; posts run in order, so a show followed by a dismiss ends GONE.
        handler.post(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void dismissParentLayout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // GONE also removes the layout from measurement, not only from sight.
                rootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Disabling the RecyclerView makes TimeLapseParamsViewHolder ignore taps on value cells, since
     * its click listener checks the parent's enabled state.
     */
    public void setEnable(boolean enable) {
        if(recyclerView != null){
            recyclerView.setEnabled(enable);
        }
    }

    /**
     * Carries the frame rate parsed from the chosen option string.
     */
    public interface OnOptionsViewaCallbck {
        void onCallback(int frameRate);
    }

    /**
     * Does nothing until bindRecycleView has created the adapter; after that it passes the
     * Joint1Model to the manager and redraws the list only when the manager returns true.
     */
    public void updateDataByQuerySlide(Joint1Model joint1Model) {
        if(timeLapseParamsAdapter != null){
            boolean updateDataByQuerySlide = timelapseParamsDataManager.updateDataByQuerySlide(joint1Model);
            if(updateDataByQuerySlide){
                timeLapseParamsAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface TimeLapseParamsManagerCallback {
        void onTotalTimeChanged(long value);
        void onIntervalChanged(float value);
    }

    /**
     * Used by the three time pickers; each delivers its result as a TimeData built from the
     * picker's raw value.
     */
    public interface OnTimeViewCallback {
        void onCallback(TimeData time);
    }

}
