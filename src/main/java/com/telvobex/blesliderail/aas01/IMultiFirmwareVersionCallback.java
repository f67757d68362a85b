/*
 * Returns firmware entries for several components at once as a list of FirmwareInfo, or a failure
 * code and message.
 */
package com.telvobex.blesliderail.aas01;

import com.telvobex.blesliderail.aas01.bean.FirmwareInfo;

import java.util.List;

public interface IMultiFirmwareVersionCallback {
    void onFailed(int code, String message);

    void onFirmwareVersionsReturn(List<FirmwareInfo> firmwareInfos);
}
