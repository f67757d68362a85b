/*
 * Sub-channel value each download request carries next to the channel.
 */
package com.telvobex.blesliderail.common.network.core.paramterEnum;

public enum SubChannelEnum {
    testFormal, dev, test, partner
}
