package com.telvobex.blesliderail.common;

/**
 * @description 回调函数
 */
public interface INativeNotifyCallback {
    // 硬件更新发来的数据，type标识是哪种类型的数据, len是此包数据的长度
    void onNativeDataRefresh(int type, int len);

    // 硬件升级命令
    void onUpgradeCommand(int type, byte ret, int pos);

    /**
     * @param type     类型
     * @param ret      返回值
     * @param data     描述
     * @param position 索引位置
     */
    void onResolvingDataError(int type, byte ret, String data, int position);
}
