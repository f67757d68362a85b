package com.telvobex.blesliderail.aas02;

import com.telvobex.blesliderail.aas02.data.KeyframesModel;

import java.util.List;

/**
 * 时间采样的参数
 */
public interface SyncTimeLapseCallback {
    /**
     * @param timeLapseIndex    时间采样的关键帧索引
     * @param timeLapseKeysInfo 时间采样关键帧数据
     * @param runningStatus     运行状态
     */
    void onSuccess(int timeLapseIndex, List<KeyframesModel> timeLapseKeysInfo, int runningStatus);

    /**
     * 失败时的回调方法
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onError(int errCode, String msg);
}
