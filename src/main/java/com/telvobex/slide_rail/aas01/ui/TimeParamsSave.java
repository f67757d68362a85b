/*
 * Stores the time-lapse parameters and their validity flags from a TimelapseParamsDataManager in
 * the shared preferences file "paramsValueInfo", and reads them back by key. One lazily created
 * instance is used. init must run before save or any getter, since until then the preferences and
 * the editor are null.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class TimeParamsSave {
    private static final String TAG = "TimeParamsSave";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private static TimeParamsSave mInstance;
    public static TimeParamsSave getInstance(){
        if(mInstance == null){
            // Locks on MainUIDataManager.class; the second null check stops two threads that both
            // passed the first check from each creating an instance.
            synchronized (MainUIDataManager.class){
                if(mInstance == null) mInstance = new TimeParamsSave();
            }
        }
        return mInstance;
    }

    /**
     * Can be called again to switch to another Context; returns this so
     * getInstance().init(context) can be chained.
     */
    public TimeParamsSave init(Context context){
        sharedPreferences = context.getSharedPreferences("paramsValueInfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        return this;
    }

    public void save(TimelapseParamsDataManager timelapseParamsDataManager){
        Log.d(TAG, ": " + timelapseParamsDataManager.getTotaltime());
        editor.putInt("totalTime",timelapseParamsDataManager.getTotaltime());
        editor.putFloat("intervalTime",timelapseParamsDataManager.getInterval());
        editor.putInt("exposureTime",timelapseParamsDataManager.getExposureTime());
        editor.putInt("frameRate",timelapseParamsDataManager.getFrameRate());
        editor.putInt("photosNum",timelapseParamsDataManager.getPhotoNum());
        editor.putFloat("filmDuration",timelapseParamsDataManager.getFilmDuration());

        editor.putBoolean("totalTimeValidity",timelapseParamsDataManager.getTotaltimeValidity());
        editor.putBoolean("intervalTimeValidity",timelapseParamsDataManager.getIntervalValidity());
        editor.putBoolean("exposureTimeValidity",timelapseParamsDataManager.getExposureTimeValidity());
        editor.putBoolean("photosNumValidity",timelapseParamsDataManager.getPhotoNumValidity());
        editor.putBoolean("filmDurationValidity",timelapseParamsDataManager.getFilmDurationValidity());

        // commit writes synchronously and returns only after the whole batch of eleven keys is
        // stored.
        editor.commit();
    }

    public SharedPreferences getSharedPreferences(){return sharedPreferences;}

    /**
     * Reads an int but returns it widened to float, so a stored 30 comes back as 30.0.
     */
    public float getInt(String key,int defValue){
        return sharedPreferences.getInt(key,defValue) ;
    }
    public float getFloat(String key,float defaultValue){
        return sharedPreferences.getFloat(key,defaultValue);
    }
    public boolean getBoolean(String key,boolean defaultValue){
        return sharedPreferences.getBoolean(key,defaultValue);
    }
}
