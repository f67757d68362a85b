/*
 * Singleton holding plain fields behind getters and setters. It does no checking or computing, so
 * each value is whatever the last setter stored. All fields start at Java defaults except
 * position_A and position_B. The instance lives as long as the process, so the values outlast the
 * screen that set them.
 */
package com.telvobex.slide_rail.aas01.ui;

/**
 * Process-wide state of the rail screen: what the last device report said, the A/B points kept
 * for runs, and the screen's own flags (calibration prompt, shutter just pressed).
 */
public class MainUIDataManager {

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static MainUIDataManager mInstance;

    /**
     * The inner test under the class lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static MainUIDataManager getInstance() {
        if (mInstance == null) {
            synchronized (MainUIDataManager.class) {
                if (mInstance == null) mInstance = new MainUIDataManager();
            }
        }
        return mInstance;
    }

    /**
     * Whether the screen may show the calibration prompt. It is only stored here and not derived
     * from any other field.
     */
    private boolean triggerCalibration;
    private boolean clickTriggerCalibration;
    private boolean isTakePhotos;
    private boolean AB_Mode;
    private boolean inTime_lapse_Mode;
    /**
     * With no points set a run spans the whole rail, so A starts at 0 and B at 1.
     */
    private float position_A = 0f;
    private float position_B = 1f;
    private boolean enableLoopMode;
    private boolean powerOn;
    private float currentPosition;
    /**
     * exposure_time is a long while total_time and interval are ints. No unit is applied or
     * checked in this class.
     */
    private long exposure_time;
    private int total_time;
    private int interval;
    private boolean inLoop;
    private boolean isCalibration;
    private boolean isCompleteCourse;
    private String firmWareVersion;
    private boolean isOppositeDirection;
    /**
     * Stored exactly as given, with no clamping to a 0 to 100 range.
     */
    private int powerPercent;

    public boolean isTriggerCalibration() {
        return triggerCalibration;
    }

    public void setTriggerCalibration(boolean triggerCalibration) {
        this.triggerCalibration = triggerCalibration;
    }

    public boolean isClickTriggerCalibration() {
        return clickTriggerCalibration;
    }

    public void setClickTriggerCalibration(boolean clickTriggerCalibration) {
        this.clickTriggerCalibration = clickTriggerCalibration;
    }

    public boolean isTakePhotos() {
        return isTakePhotos;
    }

    public void setIsTakePhotos(boolean isTakePhotos) {
        this.isTakePhotos = isTakePhotos;
    }

    public boolean isAB_Mode() {
        return AB_Mode;
    }

    public void setAB_Mode(boolean AB_Mode) {
        this.AB_Mode = AB_Mode;
    }

    public boolean isInTimeLapseMode() {
        return inTime_lapse_Mode;
    }

    public void setInTime_lapse_Mode(boolean inTime_lapse_Mode) {
        this.inTime_lapse_Mode = inTime_lapse_Mode;
    }

    public float getPosition_A() {
        return position_A;
    }

    public void setPosition_A(float position_A) {
        // Any float is accepted; nothing here keeps A below B or inside 0 to 1.
        this.position_A = position_A;
    }

    public float getPosition_B() {
        return position_B;
    }

    public void setPosition_B(float position_B) {
        this.position_B = position_B;
    }

    public boolean isEnableLoopMode() {
        return enableLoopMode;
    }

    public void setEnableLoopMode(boolean enableLoopMode) {
        this.enableLoopMode = enableLoopMode;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        // Only holds the value last set; it is not updated from the device by this class.
        this.powerOn = powerOn;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setExposure_time(long exposure_time) {
        this.exposure_time = exposure_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setInLoop(boolean inLoop) {
        this.inLoop = inLoop;
    }

    public void setIsCalibration(boolean isCalibration) {
        this.isCalibration = isCalibration;
    }

    public void setIsCompleteCourse(boolean isCompleteCourse) {
        this.isCompleteCourse = isCompleteCourse;
    }

    public void setFirmWareVersion(String firmWareVersion) {
        this.firmWareVersion = firmWareVersion;
    }

    public boolean isOppositeDirection() {
        return isOppositeDirection;
    }

    public void setIsOppositeDirection(boolean isOppositeDirection) {
        this.isOppositeDirection = isOppositeDirection;
    }

    public int getPowerPercent() {
        return powerPercent;
    }

    public void setPowerPercent(int powerPercent) {
        this.powerPercent = powerPercent;
    }
}
