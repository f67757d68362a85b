/*
 * Static helper with one lookup: it asks the PackageManager for this app's own PackageInfo, with
 * flags 0, and returns its versionName.
 */
package com.telvobex.slide_rail.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App information helpers.
 */
public class AppTool {

    /**
     * The app's version name from the package manager, or "" when it cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup's checked failure becomes an empty string, so callers never handle the
            // exception.
            return "";
        }
    }
}
