/*
 * Holds one unchanging snapshot of a slider-rail device's reported state: power, station bounds
 * and A/B points, shooting and time-lapse settings, motor enables, position and firmware version.
 * Every field except the zoom and focus flags is final, and there are no setters, so new device
 * state means building a new instance. The no-argument constructor yields a placeholder with
 * numbers at zero, flags false and both version fields at -1. The full constructor copies each
 * argument into its field without checks, and the getters hand the values back, with station
 * values widened to float and the version also available as dotted text.
 */
package com.telvobex.blesliderail.aas02.device;

public class TrackModel {
    private final boolean isPowerOn;
    private final int powerPercent;

    /**
     * Station values are stored as long but returned as float; a float holds every whole number
     * exactly only up to 16,777,216, so a larger station value comes back rounded to a nearby
     * float.
     */
    private final long miniStation;
    private final long maxiStation;

    private final long stationA;
    private final long stationB;

    private final boolean isSetAFlag;
    private final boolean isSetBFlag;

    private final boolean isLoopMode;

    private final int photoTime;
    private final int exposureTime;

    private final boolean isRequestAB;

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
     * Not final, yet neither constructor assigns it and nothing else in the class writes it, so it
     * keeps its initializer false and isZoomEnable reports false for every instance.
     */
    private boolean isZoomEnable = false;
    private boolean isFocusEnable;

    public TrackModel() {
        isPowerOn = false;
        powerPercent = 0;

        miniStation = 0;
        maxiStation = 0;

        stationA = 0;
        stationB = 0;

        isSetAFlag = false;
        isSetBFlag = false;

        isLoopMode = false;

        photoTime = 0;
        exposureTime = 0;

        isRequestAB = false;
        isRepetitiveMode = false;

        isTimeLapseMode = false;
        isSliderForward = false;
        isSliderBack = false;
        timeLapseWorkedTime = 0;
        photoAmount = 0;

        isTrackEnable = false;
        isPitchEnable = false;
        isStepMotorEnable = false;

        hallLimit = 0;
        currentPosition = 0;

        // With -1 stored, getMajorVersionString gives "-1.-1": -1 >> 8 stays -1, and -1 & 0xff is
        // 255, which the byte cast turns back into -1.
        majorVersion = -1;
        subversion = -1;
        isFocusEnable = false;
    }

    /**
     * Arguments arrive in the same order as the field declarations and are stored unchecked; many
     * neighbouring parameters share a type, so swapping two of them still compiles. The parameter
     * named major fills majorVersion, and isZoomEnable has no parameter.
     */
    public TrackModel(boolean isPowerOn,
                        int powerPercent,
                        long miniStation, long maxiStation,
                        long stationA, long stationB,
                        boolean isSetAFlag, boolean isSetBFlag,
                        boolean isLoopMode,
                        int photoTime, int exposureTime,
                        boolean isRequestAB,
                        boolean isRepetitiveMode,
                        boolean isTimeLapseMode,
                        boolean isSliderForward, boolean isSliderBack,
                        int timeLapseWorkedTime,
                        int photoAmount,
                        boolean isTrackEnable, boolean isPitchEnable, boolean isStepMotorEnable,
                        int hallLimit,
                        int currentPosition,
                        int major, int subversion, boolean isFocusEnable) {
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

        this.majorVersion = major;
        this.subversion = subversion;

        this.isFocusEnable = isFocusEnable;
    }

    /**
     * Takes the second-lowest byte of majorVersion, a dot, then the lowest byte padded to two
     * digits. For 0x0105 (261), 261 >> 8 is 1 and 261 & 0xff is 5, giving "1.05". Each byte passes
     * through a signed byte cast, so a byte above 127 prints negative (0x01C8 gives "1.-56"), and
     * bits above the second byte do not appear.
     */
    public String getMajorVersionString() {
        return (byte) (majorVersion >> 8) + "." + String.format("%02d", (byte)(majorVersion & 0xff));
    }

    /**
     * Returns the raw packed number, the same value as getMajorVersion, not the dotted text.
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
     * Widens the stored long to float; see the precision limit noted on the station fields.
     */
    public float getMiniStation() {
        return (float) miniStation;
    }

    public float getMaxiStation() {
        return (float)maxiStation;
    }

    public float getStationA() {
        return (float)stationA;
    }

    public float getStationB() {
        return (float)stationB;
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

    /**
     * Prints the state fields from isPowerOn through currentPosition in declaration order;
     * majorVersion, subversion and the focus and zoom flags do not appear in the text.
     */
    @Override
    public String toString() {
        return "AAS02Joint2Model{" +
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
