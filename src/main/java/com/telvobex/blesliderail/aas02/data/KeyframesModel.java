/*
 * Mutable value object for one keyframe: its index, running time, stay time and five axis
 * positions (row, track, pitch, focus, zoom), all plain ints with no range checks.
 * SyncCallbackData builds one per slot through the three-argument constructor and fills the
 * positions with setters. The callbacks in this package pass lists of these objects.
 */
package com.telvobex.blesliderail.aas02.data;

/**
 * 关键帧参数
 */
public class KeyframesModel {
    /**
     * 焦距坐标
     */
    private int zoomPosition;
    /**
     * Pitch
     */

    private int pitchPosition;

    /**
     * 对焦坐标
     */
    private int focusPosition;
    /**
     * 索引
     */
    private int index;
    /**
     * 滑行时间
     */
    private int runningTime;
    /**
     * 停顿时间
     */
    private int stayTime;


    /**
     * 横行坐标
     */
    private int rowPosition;
    /**
     * 轨道坐标
     */
    private int trackPosition;

    /**
     * Leaves every field at zero; callers fill values through the setters.
     */
    public KeyframesModel() {

    }


    /**
     * Positions are not set here and stay zero until their setters run, so new KeyframesModel(2,
     * 1500, 0) has trackPosition 0.
     */
    public KeyframesModel(int index, int runTimtMilliSeconds, int stayTimeMilliSeconds) {
        this.index = index;
        this.runningTime = runTimtMilliSeconds;
        this.stayTime = stayTimeMilliSeconds;
    }

    public int getZoomPosition() {
        return zoomPosition;
    }

    public void setZoomPosition(int zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    public int getPitchPosition() {
        return pitchPosition;
    }

    public void setPitchPosition(int pitchPosition) {
        this.pitchPosition = pitchPosition;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public int getTrackPosition() {
        return trackPosition;
    }

    public void setTrackPosition(int trackPosition) {
        this.trackPosition = trackPosition;
    }

    /**
     * The text leaves out the pitch and zoom positions.
     */
    @Override
    public String toString() {
        return "KeyframesModel{" + "index=" + index + ", runningTime=" + runningTime + ", stayTime=" + stayTime + ", rowPosition=" + rowPosition + ", trackPosition=" + trackPosition + ", focusPosition=" + focusPosition + '}';
    }

}
