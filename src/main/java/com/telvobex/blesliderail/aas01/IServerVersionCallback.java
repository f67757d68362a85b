/*
 * Reports server version lookups: a checking notice, one version with Chinese and English
 * descriptions and an MD5 string, a list of FirmwareUpgradeInfo, or a failure.
 */
package com.telvobex.blesliderail.aas01;

import com.telvobex.blesliderail.aas01.bean.FirmwareUpgradeInfo;

import java.util.List;

public interface IServerVersionCallback {
    void onFailed(int code, String message);

    void onVersionChecking();

    void onVersionGet(int code, int version, String describeCN, String describeEN, String md5);

    void onVersionsGet(List<FirmwareUpgradeInfo> upgradeInfos);
}
