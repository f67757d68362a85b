/*
 * Moves UI work onto the Android main thread through RxAndroid's main-thread scheduler. Both
 * showToast variants wrap Toast creation in a Runnable and pass it to runInMainThread, which
 * schedules it with a delay of 0 or the one given.
 */
package com.telvobex.slide_rail.tools;

import android.widget.Toast;

import com.telvobex.slide_rail.MyApplication;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Main-thread helpers callable from any thread: short toasts with the application context, and
 * posting work to the main looper.
 */
public class RxUtils {

    /**
     * Private constructor, so no instance can be created outside the class.
     */
    private RxUtils() {
    }

    public static void showToast(int stringId) {
        // stringId is a string resource id, resolved against the application context when the
        // Runnable runs.
        runInMainThread(() -> Toast.makeText(MyApplication.appContext, stringId, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(String text) {
        runInMainThread(() -> Toast.makeText(MyApplication.appContext, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Always posted, also when called on the main thread, so r runs after the caller returns.
     */
    public static void runInMainThread(Runnable r) {
        runInMainThread(r, 0);
    }

    /**
     * delayMs is in milliseconds. The Disposable returned by scheduleDirect is dropped, so a
     * scheduled Runnable cannot be cancelled through this method.
     */
    public static void runInMainThread(Runnable r, long delayMs) {
        AndroidSchedulers.mainThread().scheduleDirect(r, delayMs, TimeUnit.MILLISECONDS);
    }
}
