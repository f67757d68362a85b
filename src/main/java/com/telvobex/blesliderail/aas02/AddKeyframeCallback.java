/*
 * Callback contract for adding a keyframe: only onCalculating and onError must be implemented,
 * while both onSuccess variants and onInvalid default to doing nothing.
 */
package com.telvobex.blesliderail.aas02;

import com.telvobex.blesliderail.aas02.data.KeyframesModel;

/**
 * 空间采样的回调接口
 */
public interface AddKeyframeCallback {
    /**
     * Error codes passed to onError, distinct integers 1 to 3.
     */
    int ERR_CODE_KEYFRAME = 0x01;
    int ERR_CODE_RUNTIME = 0x02;

    int ERR_CODE_REQUEST = 0x03;

    default void onSuccess(KeyframesModel keyframe) {
    }

    /**
     * 执行成功的回调
     */
    default void onSuccess() {
    }


    /**
     * 计算中
     */
    void onCalculating();

    /**
     * 当空间采样时设置的关键帧参数为**[最少滑行时间]**不合法时回调（提示可报一个吐司）
     *
     * @param minRunningTime 最少滑行时间
     * @param stayTime       停止时间
     */
    default void onInvalid(int minRunningTime, int stayTime) {

    }

    void onError(int errCode);
}
