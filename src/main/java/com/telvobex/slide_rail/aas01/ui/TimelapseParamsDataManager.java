/*
 * Holds the six time-lapse and film parameters as an ordered list of items, each found by a type
 * number. When total time, interval or frame rate change through changeParameterValueByType, it
 * recomputes the derived photo count and film duration. Time values are stored in milliseconds and
 * divided by 1000 where seconds are needed. checkParameValueByType tests one item, reports a
 * broken rule through OnUpdateDataListener and records a validity flag on the item, which the
 * get...Validity methods read back; isDataValidity runs that check over every item.
 * updateDataByQuerySlide overwrites the list with values read from the device when they differ
 * from the local ones.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.telvobex.blesliderail.aas01.device.Joint1Model;
import com.telvobex.slide_rail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 延时摄影参数、成片参数数据管理
 */
public class TimelapseParamsDataManager {

    private static final String TAG = "TimelapseParamsDataManager";

    /**
     * One item per type in a fixed order; every lookup scans this list and stops at the first item
     * whose type matches, so a type with no item reads as 0 or as invalid.
     */
    private final List<TimeLapseParamsData> datas;
    /**
     * Must be set before checkParameValueByType runs for total time, interval or exposure, because
     * those branches call it directly.
     */
    private OnUpdateDataListener onUpdateDataListener;
    private Handler handler;

    //延时摄影参数类型
    public static class TimelapseParamsType {
        /**
         * The items are built with these type numbers, and every lookup by type uses them.
         */
        final static int totalTime_type = 1;
        final static int timeLapse_type = 2;
        final static int exposure_type = 3;
        final static int frameRate_type=4;
        final static int number_photos_type=5;
        final static int duration_of_film_type=6;
    }

    public TimelapseParamsDataManager() {
        datas = createTimeLapseParamsData();
    }

    /**
     * Restores values and validity flags from the saved store; any missing key falls back to the
     * same defaults the no-argument constructor uses.
     */
    public TimelapseParamsDataManager(TimeParamsSave timelapseSave) {
        datas = createTimeLapseParamsData(timelapseSave);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 创建默认延时摄影参数数据
     *
     * @return
     */
    private List<TimeLapseParamsData> createTimeLapseParamsData() {
        // The defaults agree with each other: 180000 ms total at a 3000 ms interval gives 60
        // photos, and floor(60 / 24 fps) = 2 s of film, stored as 2000.
        List<TimeLapseParamsData> datas = new ArrayList<>();
        datas.add(new TimeLapseParamsData(TimelapseParamsType.totalTime_type, R.mipmap.tip_light_icon, R.string.拍摄时间, 180000f, "s"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.timeLapse_type, R.mipmap.tip_light_icon, R.string.拍照间隔, 3000f, "s"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.exposure_type, R.mipmap.tip_light_icon, R.string.曝光时间, 1000f, "ms"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.frameRate_type, R.mipmap.tip_light_icon, R.string.成片帧率, 24f, "fps"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.number_photos_type, R.mipmap.tip_light_icon, R.string.拍摄张数, 60f, "sheet"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.duration_of_film_type, R.mipmap.tip_light_icon, R.string.成片时长, 2000f, "s"));
        return datas;
    }

    /**
     * 获取数据源的数据个数
     *
     * @return
     */
    public int getSize() {
        if (datas != null && !datas.isEmpty()) {
            return datas.size();
        }
        return 0;
    }

    //根据位置获取延时摄影参数数据
    public TimeLapseParamsData getDataByPosition(int position) {
        if (datas != null && datas.size() > 0) {
            // The position is not range-checked here; an index outside 0..size-1 throws from
            // List.get.
            return datas.get(position);
        }
        return null;
    }

    /**
     * 根据类型获取延时摄影参数的值
     *
     * @param type
     * @return
     */
    public float getParameterValueByType(int type) {
        // Returns the value of the first matching item, or 0f when no item has the type; time
        // types come back in milliseconds.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == type) {
                    return datas.get(i).getParameterValue();
                }
            }
        }
        return 0f;
    }

    /**
     * 根据类型和数据改变延时摄影参数的值
     *
     * @param type
     * @param value
     */
    public void changeParameterValueByType(int type, float value) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == type) {
                    datas.get(i).setParameterValue(value);
                    // Only total time, interval and frame rate feed the derived values, so only
                    // they trigger a recompute. The recompute sets photo count and duration
                    // through this same method, and the chain ends there because those two types
                    // trigger nothing further.
                    if(type==TimelapseParamsType.totalTime_type){
                        updateFilmPhotosNumberAndDurationData();
                    }else  if(type==TimelapseParamsType.timeLapse_type){
                        updateFilmPhotosNumberAndDurationData();
                    }else  if(type==TimelapseParamsType.frameRate_type){
                        updateFilmPhotosNumberAndDurationData();
                    }

                    // Stops at the first matching item, so each call changes at most one stored
                    // value.
                    return;
                }
            }
        }
    }

    /**
     * 更新拍摄张数和成片时长数据
     */
    private void updateFilmPhotosNumberAndDurationData() {
        // Both times go from milliseconds to seconds before dividing, and the photo count is
        // rounded down: 10000 ms at a 3000 ms interval gives floor(3.33) = 3 photos.
        float totalTime = getParameterValueByType(TimelapseParamsType.totalTime_type) / 1000f;
        float intervalTime = getParameterValueByType(TimelapseParamsType.timeLapse_type) / 1000f;
        int photos = 0;
        // A zero interval leaves the photo count at 0 instead of dividing by zero.
        if (intervalTime != 0) {
            photos = (int) Math.floor((double) totalTime / intervalTime);
        }
        changeParameterValueByType(TimelapseParamsType.number_photos_type, photos);
        // Duration is whole seconds of footage times 1000: 60 photos at 24 fps gives floor(2.5) =
        // 2, stored as 2000; fewer photos than the frame rate give 0.
        float duration = (float) Math.floor(((double) photos / (int) getParameterValueByType(TimelapseParamsType.frameRate_type))) * 1000;
        changeParameterValueByType(TimelapseParamsType.duration_of_film_type, duration);
    }

    /**
     * 更新数据
     *
     * @param position
     */
    public void updateData(int position, View iv) {
        // Does nothing without a listener; otherwise the listener receives the item's type, not
        // its position, together with the view.
        if (onUpdateDataListener != null) {
            int type = getDataByPosition(position).getType();
            onUpdateDataListener.onItemUpdate(type, iv);
        }

    }

    public void setOnUpdateDataListener(OnUpdateDataListener onUpdateDataListener) {
        this.onUpdateDataListener = onUpdateDataListener;
    }

    //错误码
    public enum ParamErrorCode {
        //总时间，至少能满足能走完A-B 距离的时间
        totalTimeTooShort(1),
        //间隔时间需要大于曝光时间，请适当增加拍照间隔
        intervalLessThanExposure(2),
        //曝光时间大于拍照间隔，请适当减小曝光时间
        exposureGreaterThanInterval(3),
        //拍摄数量应大于等于成片帧率
        numberPhotosTooSmall(4),
        //拍摄张数超出最大限制，请适当增加拍照间隔
        numberPhotosTooLarge(5),
        //成片时长需大于0
        durationOfFilmTooShort(6),
        //间隔时间至少大于曝光时间1秒，请适当增大拍照间隔
        intervalLessThan1sThanExposure(7),
        //曝光时间参数本身小于等于0
        exposureLessThanOrEqualZero(8),
        //拍照间隔参数本身小于等于0
        intervalLessThanOrEqualZero(9);

        /**
         * Numeric codes 1 to 9 in declaration order, returned by getErrorCode.
         */
        private int errorCode;

        ParamErrorCode(int code) {
            this.errorCode = code;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * onItemUpdate comes from updateData; onDataError comes from checkParameValueByType with the
     * item's type, the broken rule and the raw stored value, in milliseconds for time types.
     */
    public interface OnUpdateDataListener {
        void onItemUpdate(int type, View iv);

        void onDataError(int errorType, ParamErrorCode errorCode, float param);
    }

    /**
     * 检测某类参数是否正确合法
     *
     * @param type 参数类型
     * @return true：不合法   false：合法
     */
    public boolean checkParameValueByType(int type) {
        // Returns true when the value breaks a rule. Each branch stops at the first broken rule,
        // reports it and marks the item invalid, while a passing branch marks it valid. Frame rate
        // has no case, so it always passes and its flag is left unchanged.
        float value = getParameterValueByType(type);
        switch (type) {
            case TimelapseParamsType.totalTime_type:
                // Total time, in seconds, must reach the larger of two bounds: |A − B| × 5 plus
                // exposure in seconds times photo count, or interval in seconds times photo count.
                // The stored photo count is used, so it should be recomputed first.
                if (value / 1000f < Math.max((Math.abs(MainUIDataManager.getInstance().getPosition_A() - MainUIDataManager.getInstance().getPosition_B()) *5f+ getParameterValueByType(TimelapseParamsType.exposure_type)/1000f * getPhotoNum() ), getParameterValueByType(TimelapseParamsType.timeLapse_type)/1000f * getPhotoNum())) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.totalTimeTooShort, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                updateParamValidityStateByType(type,true);
                break;
            case TimelapseParamsType.timeLapse_type:
                // Interval rules run in order: positive, above exposure, then at least one second
                // above exposure. With a 1000 ms exposure, 2000 ms passes (2 − 1 = 1) and 1900 ms
                // fails the last rule.
                if (value <= 0) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.intervalLessThanOrEqualZero, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                float intervalTime=value / 1000f;
                if (intervalTime <= getParameterValueByType(TimelapseParamsType.exposure_type) / 1000f) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.intervalLessThanExposure, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                if (intervalTime -  (getParameterValueByType(TimelapseParamsType.exposure_type) / 1000f)<1) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.intervalLessThan1sThanExposure, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                updateParamValidityStateByType(type, true);
                break;
            case TimelapseParamsType.exposure_type:
                // Exposure mirrors the interval rules from the other side: with a 3000 ms
                // interval, exposures up to 2000 ms pass, and 2500 ms fails the one-second gap
                // rule with the same code the interval check uses.
                if (value <= 0) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.exposureLessThanOrEqualZero, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                float second=value/ 1000f;
                if (second >= getParameterValueByType(TimelapseParamsType.timeLapse_type)/1000) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.exposureGreaterThanInterval, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                if (getParameterValueByType(TimelapseParamsType.timeLapse_type)/1000-second<1) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.intervalLessThan1sThanExposure, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                updateParamValidityStateByType(type,true);
                break;
            case TimelapseParamsType.number_photos_type:
                // Photo count must be at least the frame rate, so at least one second of film
                // results, and must stay below 65535. This check and the duration check report
                // only when a listener is set; with no listener the item is marked valid.
                if (value < getParameterValueByType(TimelapseParamsType.frameRate_type) && onUpdateDataListener != null) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.numberPhotosTooSmall, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                if(value>=65535 && onUpdateDataListener != null){
                    onUpdateDataListener.onDataError(type, ParamErrorCode.numberPhotosTooLarge, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                updateParamValidityStateByType(type,true);
                break;
            case TimelapseParamsType.duration_of_film_type:
                // A duration derived from fewer photos than the frame rate is 0 and fails here as
                // well.
                if (value <= 0 && onUpdateDataListener != null) {
                    onUpdateDataListener.onDataError(type, ParamErrorCode.durationOfFilmTooShort, value);
                    updateParamValidityStateByType(type, false);
                    return true;
                }
                updateParamValidityStateByType(type,true);
                break;
        }
        return false;
    }

    /**
     * 根据类型更新参数的合法状态
     *
     * @param type     参数类型
     * @param validity 合法状态
     */
    private void updateParamValidityStateByType(int type, boolean validity) {
        // Sets the flag on the first item of the type; the get...Validity methods read it back, so
        // they reflect the last check run, or the saved flag before any check.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == type) {
                    datas.get(i).setParameterValidity(validity);
                    return;
                }
            }
        }
    }


    /**
     * 获取拍照间隔
     *
     * @return
     */
    public float getInterval() {
        return getParameterValueByType(TimelapseParamsType.timeLapse_type);
    }


    /**
     * 获取总时间
     *
     * @return
     */
    public int getTotaltime() {
        // Truncates the stored milliseconds toward zero, as the other int getters do.
        return (int) getParameterValueByType(TimelapseParamsType.totalTime_type);
    }

    /**
     * 获取拍摄张数
     *
     * @return
     */
    public int getPhotoNum() {
        return (int) getParameterValueByType(TimelapseParamsType.number_photos_type);
    }

    /**
     * 获取成片时长
     *
     * @return
     */
    public float getFilmDuration() {
        return getParameterValueByType(TimelapseParamsType.duration_of_film_type);
    }

    /**
     * 获取曝光时间
     *
     * @return
     */
    public int getExposureTime() {
        return (int) getParameterValueByType(TimelapseParamsType.exposure_type);
    }

    /**
     * 获取帧率
     *
     * @return
     */
    public int getFrameRate() {
        return (int) getParameterValueByType(TimelapseParamsType.frameRate_type);
    }

    /**
     * 返回拍摄时间 参数有效性
     * @return
     */
    public boolean getTotaltimeValidity() {
        return getParameterValidityByType(TimelapseParamsType.totalTime_type);
    }

    /**
     * 返回拍摄张数 参数有效性
     * @return
     */
    public boolean getPhotoNumValidity() {
        return getParameterValidityByType(TimelapseParamsType.number_photos_type);
    }

    /**
     * 返回成片时长 参数有效性
     * @return
     */
    public boolean getFilmDurationValidity() {
        return getParameterValidityByType(TimelapseParamsType.duration_of_film_type);
    }

    /**
     * 返回曝光时间 参数有效性
     * @return
     */
    public boolean getExposureTimeValidity() {
        return getParameterValidityByType(TimelapseParamsType.exposure_type);
    }

    /**
     * 返回拍照间隔 参数有效性
     * @return
     */
    public boolean getIntervalValidity() {
        return getParameterValidityByType(TimelapseParamsType.timeLapse_type);
    }

    /**
     * 根据参数类型获取参数有效性
     *
     * @param type 参数类型
     * @return 合法状态
     */
    private boolean getParameterValidityByType(int type) {
        // A type with no item reads as invalid.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == type) {
                    return datas.get(i).isParameterValidity();
                }
            }
        }
        return false;
    }

    /**
     * 从时间参数保存数据获取对应参数
     *
     * @param timelapseSave 时间参数保存数据
     * @return
     */
    public List<TimeLapseParamsData> createTimeLapseParamsData(TimeParamsSave timelapseSave) {
        // Total time, exposure, frame rate and photo count are read as ints, while interval and
        // duration are read as floats; frame rate has no saved validity flag and starts valid.
        List<TimeLapseParamsData> datas = new ArrayList<>();
        datas.add(new TimeLapseParamsData(TimelapseParamsType.totalTime_type, R.mipmap.tip_light_icon, R.string.拍摄时间,
                timelapseSave.getInt("totalTime", 180000),
                timelapseSave.getBoolean("totalTimeValidity", true), "s"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.timeLapse_type, R.mipmap.tip_light_icon, R.string.拍照间隔,
                timelapseSave.getFloat("intervalTime", 3000f),
                timelapseSave.getBoolean("intervalTimeValidity", true), "s"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.exposure_type, R.mipmap.tip_light_icon, R.string.曝光时间,
                timelapseSave.getInt("exposureTime", 1000),
                timelapseSave.getBoolean("exposureTimeValidity", true), "ms"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.frameRate_type, R.mipmap.tip_light_icon, R.string.成片帧率,
                timelapseSave.getInt("frameRate", 24), true, "fps"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.number_photos_type, R.mipmap.tip_light_icon, R.string.拍摄张数,
                timelapseSave.getInt("photosNum", 60),
                timelapseSave.getBoolean("photosNumValidity", true), "sheet"));
        datas.add(new TimeLapseParamsData(TimelapseParamsType.duration_of_film_type, R.mipmap.tip_light_icon, R.string.成片时长,
                timelapseSave.getFloat("filmDuration", 2000f),
                timelapseSave.getBoolean("filmDurationValidity", true), "s"));
        return datas;
    }

    //判断查询的数据是否与当前的一致
    public boolean updateDataByQuerySlide(Joint1Model querySlideBean) {
        Log.d(TAG, "updateDataByQuerySlide 1: "+" --上传的拍摄时长:" + querySlideBean.getTimelapseTotalTime() + "-----上传的曝光时间:" + querySlideBean.getExposureInternal() + "----上传的拍照间隔:" + querySlideBean.getCaptureInternal()  );
        // Acts only when the device reports all three values as positive; otherwise the local
        // values stay and false is returned.
        if(querySlideBean.getTimelapseTotalTime()>0 &&querySlideBean.getExposureInternal()>0&& querySlideBean.getCaptureInternal()>0){
            // The device gives total time in seconds, so it is multiplied by 1000 to compare with
            // the local milliseconds; exposure and interval are compared as milliseconds directly.
            if (querySlideBean.getTimelapseTotalTime() * 1000 != getTotaltime() || querySlideBean.getExposureInternal() != getExposureTime() || querySlideBean.getCaptureInternal() != getInterval()) {


                // 查询数据的时候的算法 自己计算
                //拍摄张数
                float photoPointsSize = (float) Math.floor(querySlideBean.getTimelapseTotalTime() / (querySlideBean.getCaptureInternal()/1000d));
                //成片时长
                float filmDuration = ( (float) Math.floor(  (double) photoPointsSize/ 24) * 1000 );
                //更新最新计算的 当前值
                changeParameterValueByQuerySlide(querySlideBean.getTimelapseTotalTime() * 1000, querySlideBean.getCaptureInternal(), querySlideBean.getExposureInternal(), 24,photoPointsSize, filmDuration);
                // True tells the caller the local values were replaced. The derived values use a
                // fixed 24 fps: 180 s at a 3000 ms interval gives 60 photos and floor(60 / 24) ×
                // 1000 = 2000. Frame rate is reset to 24, and no validity flag is touched.
                return true;
            }
        }

        return false;
    }

/**
 * 查询时  需要更新的参数
 *
 * @param totaltime
 * @param userInterval
 * @param exposureTime
 * @param frameRate
 * @param photoPointsSize
 * @param filmDuration
 */
private void changeParameterValueByQuerySlide(long totaltime, long userInterval,long exposureTime, int frameRate, float photoPointsSize, float filmDuration) {
        // Writes all six values in one pass by type, bypassing changeParameterValueByType, so no
        // recompute or validation runs and the given photo count and duration are stored as they
        // are.
        if (datas != null && datas.size() > 0) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getType() == TimelapseParamsType.totalTime_type) {//拍摄时间
                datas.get(i).setParameterValue(totaltime);
            } else if (datas.get(i).getType() == TimelapseParamsType.timeLapse_type) {//拍摄间隔
                datas.get(i).setParameterValue(userInterval);
            } else if (datas.get(i).getType() == TimelapseParamsType.exposure_type) { //曝光时间
                datas.get(i).setParameterValue(exposureTime);
            } else if (datas.get(i).getType() == TimelapseParamsType.frameRate_type) { //帧率
                datas.get(i).setParameterValue(frameRate);
            } else if (datas.get(i).getType() == TimelapseParamsType.number_photos_type) {//拍摄张数
                datas.get(i).setParameterValue(photoPointsSize);
            } else if (datas.get(i).getType() == TimelapseParamsType.duration_of_film_type) {// 成片时长
                datas.get(i).setParameterValue(filmDuration);
            }

        }
    }
}

/**
 * 检测数据是否有效
 *
 * @param callback 数据有效性回调
 */
public void isDataValidity(DataValidityCallback callback) {
    // With an empty list neither callback fires. Every item is checked, so onContainsIllegalData
    // can fire once per invalid item, and each check also updates that item's flag and may report
    // through OnUpdateDataListener.
    if (datas != null && datas.size() > 0) {
        boolean containsIllegalData = false;
        for (int i = 0; i < datas.size(); i++) {
            if (checkParameValueByType(datas.get(i).getType())) {
                if (callback != null) {
                    callback.onContainsIllegalData();
                    containsIllegalData = true;
                }
            }
        }
        // containsIllegalData is set only when a callback exists, so onALLDataValid fires only
        // when no item failed.
        if (!containsIllegalData) {
            if (callback != null) {
                callback.onALLDataValid();
            }
        }
    }
}

/**
 * 数据有效性回调接口
 */
public interface DataValidityCallback {
    void onContainsIllegalData();

    void onALLDataValid();
}

/**
 * 更新帧率
 *
 * @param frameRate
 */
public void changedFrameRate(float frameRate) {
    // Sets the frame rate alone; unlike changeParameterValueByType with the frame-rate type, it
    // does not recompute photo count or film duration.
    if (datas != null && datas.size() > 0) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getType() == TimelapseParamsType.frameRate_type) {
                datas.get(i).setParameterValue(frameRate);
                return;
            }
        }
    }
}
}
