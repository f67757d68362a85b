package com.telvobex.blesliderail.aas02;

import com.telvobex.blesliderail.aas02.data.KeyframesModel;

import java.util.List;

/**
 * 设备返回空间采样和时间采样的参数回调
 */
public interface SyncRepeatAndTimeLapseCallback {
    /**
     * 成功回调
     *
     * @param repeatIndex       空间采样的关键帧索引
     * @param timeLapseIndex    时间采样的关键帧索引
     * @param repeatKeysInfo    空间采样关键帧数据
     * @param timeLapseKeysInfo 时间采样关键帧数据
     * @param runningStatus     运行状态
     */
    void onSuccess(int repeatIndex, List<KeyframesModel> repeatKeysInfo, int timeLapseIndex, List<KeyframesModel> timeLapseKeysInfo, int runningStatus);

    /**
     * 失败时的回调方法
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onError(int errCode, String msg);
}
