/*
 * Product type codes; ProductBean and every download request carry one.
 */
package com.telvobex.blesliderail.common.network.core.paramterEnum;

/**
 * ptype的enum枚举
 */
public enum PtypeEnum {
    uit02, uit03, wit04, wit07, wit08, aas01, aas02
}
