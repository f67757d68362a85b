/*
 * Immutable pair of resource ids for one popup row, an icon and a string. Both are set once in the
 * constructor.
 */
package com.telvobex.slide_rail.aas01.ui;

/**
 * One row of the more-options popup: an icon and a text resource.
 */
public class CustomPopupData {
    private final int imageId;
    private final int textId;

    public CustomPopupData(int imageId, int textId) {
        this.imageId = imageId;
        this.textId = textId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getTextId() {
        return textId;
    }
}
