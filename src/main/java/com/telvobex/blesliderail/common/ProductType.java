/*
 * Names the two rail models; the manager reports one so screens choose which flow to open.
 */
package com.telvobex.blesliderail.common;

/**
 * The rail models: AAS01 links through SlideRailConnection, AAS02 through SlideRail2Connection.
 */
public enum ProductType {
    AAS01, AAS02
}
