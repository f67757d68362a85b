package com.telvobex.blesliderail.aas02;

/**
 * 计算返回结果的回调接口
 */
public interface ICalculateMinMoveTimeCallback {
    /**
     * 计算滑动的【最小运动时间】
     *
     * @param minTimeMS        最小滑动时间
     * @param optimalRecommend 推荐的滑行时间
     */
    void onResult(boolean success, int minTimeMS, int optimalRecommend);
}
