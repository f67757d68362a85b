/*
 * Process-wide singleton that asks the slide rail for its firmware version and passes the version
 * string to a caller. It stops further requests once one answer has been delivered to a listener.
 */
package com.telvobex.slide_rail.aas01.ui;

import com.telvobex.blesliderail.IFirmwareVersionCallback;
import com.telvobex.blesliderail.SlideRailManager;

public class FirmwareVersionInfo {

    private static final int checkInfo = 0x1112;

    private static volatile FirmwareVersionInfo mInstance;
    /**
     * Double-checked locking: the volatile field makes the instance fully built before other
     * threads see it, and the lock keeps two threads from each creating one.
     */
    public static FirmwareVersionInfo getInstance(){
        if(mInstance == null){
            synchronized (FirmwareVersionInfo.class){
                if(mInstance == null) {
                    mInstance = new FirmwareVersionInfo();
                }
            }
        }
        return mInstance;
    }

    private FirmwareVersionInfo(){

    }
    /**
     * current firmware version
     */
    private String firmwareVersion;
    private static final String TAG = "FirmwareVersionInfo";

    private boolean isChecked;

    public void checkVersionInfo(SlideRailManager railManager, OnCheckVersionInfo onCheckVersionInfo){
        // Each call made before a successful answer starts a new request. isChecked is set only
        // when a version arrives and a listener is present, and onFailed leaves it false, so a
        // later call retries.
        if(!isChecked)
            railManager.checkDeviceVersion(new IFirmwareVersionCallback() {
                @Override
                public void onFirmwareVersionReturn(int jointId, String version, String name) {
                    if(onCheckVersionInfo != null){
                        onCheckVersionInfo.onVersionReturn(version);
                        isChecked = true;
                    }
                }

                @Override
                public void onFailed(int code, String message) {

                }
            });
    }

    public interface OnCheckVersionInfo{
        void onVersionReturn(String deviceInfo);
    }
}
