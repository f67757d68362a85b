/*
 * A one-method listener interface whose implementer receives onNeedSuggest with no arguments and
 * returns nothing.
 */
package com.telvobex.slide_rail.aas01.ui;

/**
 * Asks the screen to run its firmware upgrade check, e.g. after a calibration completes.
 */
public interface OnAutoSuggestUpdataCallback {
    void onNeedSuggest();
}
