/*
 * Shows toasts from one lazily created background HandlerThread, so any thread can call show; each
 * toast cancels the previous one.
 */
package com.telvobex.slide_rail.tools;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

public class AToast {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AToast mInstance;

    public static AToast getInstance() {
        if (mInstance == null) {
            synchronized (AToast.class) {
                if (mInstance == null) {
                    mInstance = new AToast();
                }
            }
        }
        return mInstance;
    }

    private final Handler mHandler;

    /**
     * Only touched inside posted runnables, so it stays confined to the worker thread.
     */
    private Toast mToast;

    private AToast() {
        HandlerThread handlerThread = new HandlerThread("AToast_worker");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public void showImpl(Context context, String msg, int duration) {
        mHandler.post(() -> {
            // Cancelling first means rapid calls replace the visible toast instead of queueing
            // behind it.
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = Toast.makeText(context, msg, duration);
            mToast.show();
        });
    }

    public static void show(Context context, String msg, int duration) {
        getInstance().showImpl(context, msg, duration);
    }
}
