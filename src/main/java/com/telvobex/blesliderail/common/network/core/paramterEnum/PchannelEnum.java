/*
 * Channel value that every download request built by ServiceDownloadHelper carries.
 */
package com.telvobex.blesliderail.common.network.core.paramterEnum;

/**
 * pchannel的enum枚举
 */
public enum PchannelEnum {
    formal, informal
}
