/*
 * Mutable holder for the timelapse keyframe index, its keyframe list and the running status. It is
 * the timelapse-only counterpart of SyncData. The list is stored by reference, and no field is
 * validated.
 */
package com.telvobex.blesliderail.aas02.data;

import java.util.List;

/**
 * 时间采样的数据结构
 */
public class SyncTimelapseData {

    /**
     * 时间采样的关键帧索引
     */
    private int timelapseIndex;
    /**
     * 当前的运行状态
     */
    private int runningStatus;
    /**
     * 时间采样关键帧数据
     */
    private List<KeyframesModel> timelapseKeysInfo;

    /**
     * Argument order (index, list, status) matches SyncTimelapseCallback.onSuccess, even though
     * the fields are declared in a different order.
     */
    public SyncTimelapseData(int timelapseIndex, List<KeyframesModel> timelapseKeysInfo, int runningStatus) {
        this.timelapseIndex = timelapseIndex;
        this.timelapseKeysInfo = timelapseKeysInfo;
        this.runningStatus = runningStatus;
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
