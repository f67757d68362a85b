/*
 * File types a request asks for; each download command sets one.
 */
package com.telvobex.blesliderail.common.network.core.paramterEnum;

/**
 * fileType的enum枚举
 */
public enum FileTypeEnum {
    json, bin, dir
}
