/*
 * Holds one status snapshot for a motorized axis: power and battery level, travel limits, the A
 * and B stations, run modes, shooting timings, enable flags, position and firmware version. All
 * values enter through the full constructor and leave through getters, and no method changes a
 * field afterwards, so each instance stays as it was built. The no-argument constructor gives a
 * blank snapshot with zeros, false flags and version -1. Stations are kept as long but read out as
 * float, and the packed major version can be decoded into a dotted string.
 */
package com.telvobex.blesliderail.aas02.device;

public class FocusModel {

    private final boolean isPowerOn;
    private final int powerPercent;
    private final long miniStation;
    private final long maxiStation;
    private final long stationA;
    private final long stationB;
    private final boolean isSetAFlag; //0：记录A点命令有效，1：记录A点命令无效
    private final boolean isSetBFlag; //0：记录B点命令有效，1：记录B点命令无效
    private final boolean isLoopMode; //ture : cycle mode; false : turn back mode
    private final int photoTime; //continuous shooting single shot time
    private final int exposureTime; //exposure Time
    private final boolean isRequestAB; //true: has saved A, B points; false: no A, B point
    private final boolean isRepetitiveMode;
    private final boolean isTimeLapseMode;
    private final boolean isSliderForward;
    private final boolean isSliderBack;
    private final int timeLapseWorkedTime;
    private final int photoAmount;
    private final boolean isTrackEnable;
    private final boolean isPitchEnable;
    private final boolean isStepMotorEnable;
    private final int hallLimit;
    private final int currentPosition;
    private final int majorVersion;
    private final int subversion;
    /**
     * Not final, but assigned only in the constructors, so its false initializer is always
     * overwritten. With no setter, the value fixed at construction is the one isFocusEnable()
     * reports.
     */
    private boolean isFocusEnable = false;
    /**
     * Neither constructor nor any other method assigns this field, so it keeps its initializer and
     * isZoomEnable() returns false for every instance.
     */
    private boolean isZoomEnable = false;

    /**
     * Blank snapshot: every flag is false, every count, time and station is zero, and both version
     * fields are -1, which getMajorVersionString turns into "-1.-1".
     */
    public FocusModel() {
        this.isPowerOn = false;
        this.powerPercent = 0;
        this.miniStation = 0;
        this.maxiStation = 0;
        this.stationA = 0;
        this.stationB = 0;
        this.isSetAFlag = false;
        this.isSetBFlag = false;
        this.isLoopMode = false;
        this.photoTime = 0;
        this.exposureTime = 0;
        this.isRequestAB = false;
        this.isRepetitiveMode = false;
        this.isTimeLapseMode = false;
        this.isSliderForward = false;
        this.isSliderBack = false;
        this.timeLapseWorkedTime = 0;
        this.photoAmount = 0;
        this.isTrackEnable = false;
        this.isPitchEnable = false;
        this.isStepMotorEnable = false;
        this.hallLimit = 0;
        this.currentPosition = 0;
        // Tracing -1 through getMajorVersionString: -1 >> 8 stays -1 under the signed shift, and
        // -1 & 0xFF is 255, which the byte cast turns back into -1, so both halves print as -1.
        this.majorVersion = -1;
        this.subversion = -1;
        this.isFocusEnable = false;
    }

    /**
     * Takes all 26 values by position in field order. Runs of adjacent booleans and ints mean a
     * swapped argument still compiles, so callers must keep this exact order. Nothing is
     * range-checked, and versions and counts are stored exactly as passed.
     */
    public FocusModel(boolean isPowerOn, int powerPercent, long miniStation, long maxiStation,
                      long stationA, long stationB, boolean isSetAFlag, boolean isSetBFlag, boolean isLoopMode,
                      int photoTime, int exposureTime, boolean isRequestAB, boolean isRepetitiveMode,
                      boolean isTimeLapseMode, boolean isSliderForward, boolean isSliderBack,
                      int timeLapseWorkedTime, int photoAmount,
                      boolean isTrackEnable, boolean isPitchEnable, boolean isStepMotorEnable, int hallLimit,
                      int currentPosition, int majorVersion, int subversion, boolean isFocusEnable) {

        this.isPowerOn = isPowerOn;
        this.powerPercent = powerPercent;
        this.miniStation = miniStation;
        this.maxiStation = maxiStation;
        this.stationA = stationA;
        this.stationB = stationB;
        this.isSetAFlag = isSetAFlag;
        this.isSetBFlag = isSetBFlag;
        this.isLoopMode = isLoopMode;
        this.photoTime = photoTime;
        this.exposureTime = exposureTime;
        this.isRequestAB = isRequestAB;
        this.isRepetitiveMode = isRepetitiveMode;
        this.isTimeLapseMode = isTimeLapseMode;
        this.isSliderForward = isSliderForward;
        this.isSliderBack = isSliderBack;
        this.timeLapseWorkedTime = timeLapseWorkedTime;
        this.photoAmount = photoAmount;
        this.isTrackEnable = isTrackEnable;
        this.isPitchEnable = isPitchEnable;
        this.isStepMotorEnable = isStepMotorEnable;
        this.hallLimit = hallLimit;
        this.currentPosition = currentPosition;
        this.majorVersion = majorVersion;
        this.subversion = subversion;
        this.isFocusEnable = isFocusEnable;
    }

    // High byte as the major number, low byte as a two-digit minor number
    public String getMajorVersionString() {
        // For majorVersion 0x0105 (261), the high byte gives 1 and the low byte gives 5, padded to
        // "05", so the result is "1.05"; 0x020C gives "2.12". Both halves pass through a signed
        // byte cast, so a byte from 0x80 to 0xFF prints negative, and bits above the lowest 16 are
        // dropped.
        return ((byte)(majorVersion >> 8)
                + "."
                + String.format("%02d", (byte)(majorVersion & 0x00FF) ));
    }

    /**
     * Returns the same raw packed value as getMajorVersion, with no decoding.
     */
    public int getMajorVersionInt() {
        return majorVersion;
    }

    public boolean isFocusEnable() {
        return isFocusEnable;
    }

    public boolean isZoomEnable() {
        return isZoomEnable;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getSubversion() {
        return subversion;
    }

    public boolean isPowerOn() {
        return isPowerOn;
    }

    public int getPowerPercent() {
        return powerPercent;
    }

    /**
     * Widens the stored long to float. Magnitudes up to 16,777,216 (2^24) convert exactly, and
     * larger ones are rounded to the nearest float. getMaxiStation, getStationA and getStationB
     * convert the same way.
     */
    public float getMiniStation() {
        return (float) miniStation;
    }

    public float getMaxiStation() {
        return (float) maxiStation;
    }

    public float getStationA() {
        return (float) stationA;
    }

    public float getStationB() {
        return (float) stationB;
    }

    public boolean isSetAFlag() {
        return isSetAFlag;
    }

    public boolean isSetBFlag() {
        return isSetBFlag;
    }

    public boolean isLoopMode() {
        return isLoopMode;
    }

    public int getPhotoTime() {
        return photoTime;
    }

    public int getExposureTime() {
        return exposureTime;
    }

    public boolean isRequestAB() {
        return isRequestAB;
    }

    public boolean isRepetitiveMode() {
        return isRepetitiveMode;
    }

    public boolean isTimeLapseMode() {
        return isTimeLapseMode;
    }

    public boolean isSliderForward() {
        return isSliderForward;
    }

    public boolean isSliderBack() {
        return isSliderBack;
    }

    public int getTimeLapseWorkedTime() {
        return timeLapseWorkedTime;
    }

    public int getPhotoAmount() {
        return photoAmount;
    }

    public boolean isTrackEnable() {
        return isTrackEnable;
    }

    public boolean isPitchEnable() {
        return isPitchEnable;
    }

    public boolean isStepMotorEnable() {
        return isStepMotorEnable;
    }

    public int getHallLimit() {
        return hallLimit;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public String toString() {
        // Lists the fields from isPowerOn through currentPosition under a fixed label. The version
        // numbers, isFocusEnable and isZoomEnable are left out, so two instances that differ only
        // in those print the same.
        return "AAS02Joint5Model{" +
                "isPowerOn=" + isPowerOn +
                ", powerPercent=" + powerPercent +
                ", miniStation=" + miniStation +
                ", maxiStation=" + maxiStation +
                ", stationA=" + stationA +
                ", stationB=" + stationB +
                ", isSetAFlag=" + isSetAFlag +
                ", isSetBFlag=" + isSetBFlag +
                ", isLoopMode=" + isLoopMode +
                ", photoTime=" + photoTime +
                ", exposureTime=" + exposureTime +
                ", isRequestAB=" + isRequestAB +
                ", isRepetitiveMode=" + isRepetitiveMode +
                ", isTimeLapseMode=" + isTimeLapseMode +
                ", isSliderForward=" + isSliderForward +
                ", isSliderBack=" + isSliderBack +
                ", timeLapseWorkedTime=" + timeLapseWorkedTime +
                ", photoAmount=" + photoAmount +
                ", isTrackEnable=" + isTrackEnable +
                ", isPitchEnable=" + isPitchEnable +
                ", isStepMotorEnable=" + isStepMotorEnable +
                ", hallLimit=" + hallLimit +
                ", currentPosition=" + currentPosition +
                '}';
    }

}
