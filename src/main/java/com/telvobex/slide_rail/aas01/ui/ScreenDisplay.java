/*
 * Holds the default display's metrics in a process-wide instance, created on first getInstance
 * through a nested holder class. getOutMetrics returns null until init has run, and each init call
 * replaces the metrics object.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenDisplay {
    private DisplayMetrics outMetrics;

    public static ScreenDisplay getInstance() {
        return ScreenDisplay.Singleton.INSTANCE;
    }

    public void init(Context context) {
        outMetrics = new DisplayMetrics();
        WindowManager wms = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wms.getDefaultDisplay().getMetrics(outMetrics);
    }

    public DisplayMetrics getOutMetrics() {
        return outMetrics;
    }


    private static class Singleton {
        private static final ScreenDisplay INSTANCE = new ScreenDisplay();
    }
}
