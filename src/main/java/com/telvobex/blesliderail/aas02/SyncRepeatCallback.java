package com.telvobex.blesliderail.aas02;

import com.telvobex.blesliderail.aas02.data.KeyframesModel;

import java.util.List;

/**
 * 空间采样的参数
 */
public interface SyncRepeatCallback {
    /**
     * 成功回调
     *
     * @param repeatIndex    空间采样的关键帧索引
     * @param repeatKeysInfo 空间采样关键帧数据
     */
    void onSuccess(int repeatIndex, List<KeyframesModel> repeatKeysInfo);

    /**
     * 失败时的回调方法
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onError(int errCode, String msg);
}
