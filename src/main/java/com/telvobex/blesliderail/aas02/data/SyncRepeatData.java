/*
 * Mutable holder for the repeat keyframe index and its keyframe list, in the same order as
 * SyncRepeatCallback.onSuccess. It is the repeat-only counterpart of SyncData, and it keeps the
 * list by reference.
 */
package com.telvobex.blesliderail.aas02.data;

import java.util.List;

/**
 * 空间采样的数据结构
 */
public class SyncRepeatData {
    /**
     * 空间采样的关键帧索引
     */
    private int repeatIndex;
    /**
     * 空间采样关键帧数据
     */
    private List<KeyframesModel> repeatKeysInfo;

    public SyncRepeatData(int repeatIndex, List<KeyframesModel> repeatKeysInfo) {
        this.repeatIndex = repeatIndex;
        this.repeatKeysInfo = repeatKeysInfo;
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
}
