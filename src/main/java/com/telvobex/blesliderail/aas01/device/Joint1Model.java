/*
 * Immutable snapshot of one joint's reported state: firmware identifiers, power and camera flags,
 * mode flags, rail positions, power percentage, station-set flags and timing values. Values enter
 * only through the full constructor. The no-arg constructor yields an all-zero, all-false instance
 * with empty firmware strings. Readers use the getters, two helpers convert or widen timing
 * values, and toString gives a multi-line text dump.
 */
package com.telvobex.blesliderail.aas01.device;

public class Joint1Model {
    /**
     * All fields are final, so an instance never changes after construction; a new state needs a
     * new object.
     */
    private final String firmwareVersion;
    private final String firmwareName;
    private final boolean isPowerOn;
    private final boolean isInCalibrationMode;
    private final boolean isInLoopMode;
    private final boolean isInCompleteCourseMode;
    private final boolean isInABMode;
    private final boolean isInTimeLapseMode;
    /**
     * Positions are floats while timing and power values are ints, and no range is enforced on any
     * of them.
     */
    private final float currentPos;
    private final float stationAPos;
    private final float stationBPos;
    private final int powerPercent;
    private final boolean isInForwardMode;
    private final boolean isInBackMode;
    private final boolean isStationASet;
    private final boolean isStationBSet;
    private final boolean isCameraOn;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public boolean isStationASet() {
        return isStationASet;
    }

    public boolean isStationBSet() {
        return isStationBSet;
    }

    /**
     * Firmware version and name arrive as ints and become decimal strings through concatenation,
     * so 12 becomes "12". Every other argument is stored unchanged, with no range checks. The
     * argument order differs from the field order (isCameraOn comes right after isPowerOn), so
     * callers must follow the parameter list exactly.
     */
    public Joint1Model(int firmwareVersion, int firmwareName, boolean isPowerOn, boolean isCameraOn, boolean isInCalibrationMode, boolean isInLoopMode, boolean isInCompleteCourseMode,
                       boolean isInABMode, boolean isInTimeLapseMode,
                       float currentPos, float stationAPos, float stationBPos, int powerPercent, boolean
                               isInForwardMode, boolean isInBackMode, boolean isStationASet, boolean isStationBSet, int speedTimeMillisecond, int capturedPhotoAmount, int timelapseTotalTime, int captureInternal, int exposureInternal, boolean direction) {
        this.timelapseTotalTime = timelapseTotalTime;
        this.firmwareName = firmwareName + "";
        this.firmwareVersion = firmwareVersion + "";
        this.isPowerOn = isPowerOn;
        this.isCameraOn = isCameraOn;
        this.isInCalibrationMode = isInCalibrationMode;
        this.isInLoopMode = isInLoopMode;
        this.isInCompleteCourseMode = isInCompleteCourseMode;
        this.isInABMode = isInABMode;
        this.isInTimeLapseMode = isInTimeLapseMode;
        this.currentPos = currentPos;
        this.stationAPos = stationAPos;
        this.stationBPos = stationBPos;
        this.powerPercent = powerPercent;
        this.isInForwardMode = isInForwardMode;
        this.isInBackMode = isInBackMode;
        this.isStationASet = isStationASet;
        this.isStationBSet = isStationBSet;
        this.speedTimeMillisecond = speedTimeMillisecond;
        this.capturedPhotoAmount = capturedPhotoAmount;
        this.captureInternal = captureInternal;
        this.exposureInternal = exposureInternal;
        this.direction = direction;
    }

    /**
     * Yields a neutral instance with empty firmware strings, every flag false and every number
     * zero, so the string getters never return null.
     */
    public Joint1Model() {
        firmwareVersion = "";
        firmwareName = "";
        isPowerOn = false;
        isInCalibrationMode = false;
        isInLoopMode = false;
        isInCompleteCourseMode = false;
        isInABMode = false;
        isInTimeLapseMode = false;
        currentPos = 0.0f;
        stationAPos = 0.0f;
        stationBPos = 0.0f;
        powerPercent = 0;
        isInForwardMode = false;
        isInBackMode = false;
        isStationASet = false;
        isStationBSet = false;
        isCameraOn = false;
        capturedPhotoAmount = 0;
        speedTimeMillisecond = 0;
        timelapseTotalTime = 0;
        captureInternal = 0;
        exposureInternal = 0;
        direction = false;
    }

    public boolean isPowerOn() {
        return isPowerOn;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public boolean isInCalibrationMode() {
        return isInCalibrationMode;
    }

    public boolean isInLoopMode() {
        return isInLoopMode;
    }

    public boolean isInCompleteCourseMode() {
        return isInCompleteCourseMode;
    }

    public boolean isInABMode() {
        return isInABMode;
    }

    public boolean isInTimeLapseMode() {
        return isInTimeLapseMode;
    }

    public float getCurrentPos() {
        return currentPos;
    }

    public float getStationAPos() {
        return stationAPos;
    }

    public float getStationBPos() {
        return stationBPos;
    }

    public int getPowerPercent() {
        return powerPercent;
    }

    public boolean isInForwardMode() {
        return isInForwardMode;
    }

    public boolean isInBackMode() {
        return isInBackMode;
    }

    public int getSpeedTimeMillisecond() {
        return speedTimeMillisecond;
    }

    public int getCapturedPhotoAmount() {
        return capturedPhotoAmount;
    }

    public int getTimelapseTotalTime() {
        return timelapseTotalTime;
    }

    public int getCaptureInternal() {
        return captureInternal;
    }

    public int getExposureInternal() {
        return exposureInternal;
    }

    /**
     * direction is a plain boolean, and this class does not fix which way true stands for.
     */
    public boolean getDirection() {
        return direction;
    }

    /**
     * These final fields are declared after the methods, but both constructors must still assign
     * them or the class will not compile.
     */
    private final int capturedPhotoAmount;
    private final int speedTimeMillisecond;
    private final int timelapseTotalTime;
    private final int captureInternal;
    private final int exposureInternal;
    private final boolean direction;

    @Override
    public String toString() {
        // Prints one field per line but leaves out firmware name, forward/back flags, station-set
        // flags, time-lapse total, intervals and direction.
        return "Joint1Model[" +
                "\nfirmwareVersion: " + firmwareVersion +
                "\nisPowerOn: " + isPowerOn +
                "\nisCameraOn: " + isCameraOn +
                "\nisInCalibrationMode: " + isInCalibrationMode +
                "\nisInLoopMode: " + isInLoopMode +
                "\nisInCompleteCourseMode: " + isInCompleteCourseMode +
                "\nisInABMode: " + isInABMode +
                "\nisInTimeLapseMode: " + isInTimeLapseMode +
                "\ncurrentPos: " + currentPos +
                "\nstationAPos: " + stationAPos +
                "\nstationBPos: " + stationBPos +
                "\npowerPercent: " + powerPercent +
                "\nspeed time(ms): " + speedTimeMillisecond +
                "\nphoto amount: " + capturedPhotoAmount +
                ']';
    }

    /**
     * Integer division truncates toward zero, so 2500 becomes 2 and anything below 1000 becomes 0.
     */
    public int getCameraCaptureIntervalSecond() {
        // captureInternal is held in ms.
        return captureInternal / 1000;
    }

    /**
     * Returns timelapseTotalTime as received, with no unit conversion, unlike the capture-interval
     * helper.
     */
    public int getTotalTimeSecond() {
        return timelapseTotalTime;
    }

    /**
     * Widens exposureInternal to long without scaling, so 800 stays 800.
     */
    public long getCameraExposureTimeMs() {
        return exposureInternal;
    }
}
