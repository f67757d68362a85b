/*
 * Mutable container that gathers both keyframe sets, each with its index, and the running status
 * into one object. The lists are stored by reference and never copied, so changes to a list passed
 * in are visible through the getters. No field is validated, and the setters replace values
 * freely.
 */
package com.telvobex.blesliderail.aas02.data;

import java.util.List;

/**
 * 同步关键帧，运动信息的数据结构
 */
public class SyncData {
    /**
     * 空间采样的关键帧索引
     */
    private int repeatIndex;
    /**
     * 空间采样关键帧数据
     */
    private List<KeyframesModel> repeatKeysInfo;
    /**
     * 时间采样的关键帧索引
     */
    private int timelapseIndex;
    /**
     * 时间采样关键帧数据
     */
    private List<KeyframesModel> timelapseKeysInfo;
    /**
     * 当前的运行状态
     */
    private int runningStatus;

    /**
     * Parameter order matches SyncRepeatAndTimeLapseCallback.onSuccess: repeat index and list,
     * then timelapse index and list, then status.
     */
    public SyncData(int repeatIndex, List<KeyframesModel> repeatKeysInfo, int timeLapseIndex, List<KeyframesModel> timeLapseKeysInfo, int runningStatus) {
        this.repeatIndex = repeatIndex;
        this.repeatKeysInfo = repeatKeysInfo;
        this.timelapseIndex = timeLapseIndex;
        this.timelapseKeysInfo = timeLapseKeysInfo;
        this.runningStatus = runningStatus;
    }

    public int getRepeatIndex() {
        return repeatIndex;
    }

    public void setRepeatIndex(int repeatIndex) {
        this.repeatIndex = repeatIndex;
    }

    public List<KeyframesModel> getRepeatKeysInfo() {
        return repeatKeysInfo;
    }

    public void setRepeatKeysInfo(List<KeyframesModel> repeatKeysInfo) {
        this.repeatKeysInfo = repeatKeysInfo;
    }

    public int getTimelapseIndex() {
        return timelapseIndex;
    }

    public void setTimelapseIndex(int timelapseIndex) {
        this.timelapseIndex = timelapseIndex;
    }

    public List<KeyframesModel> getTimelapseKeysInfo() {
        return timelapseKeysInfo;
    }

    public void setTimelapseKeysInfo(List<KeyframesModel> timelapseKeysInfo) {
        this.timelapseKeysInfo = timelapseKeysInfo;
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }
}
