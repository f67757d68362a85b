/*
 * Mirrors every log call to logcat while enabled and appends it, stamped with time, thread name
 * and level, to a per-day file once a folder has been set. All five level methods take the same
 * path: an optional logcat write, then toFile, which formats the line and the file name on the
 * caller's thread and queues the append on one daemon thread, so lines reach disk in call order.
 * Calls made before initialize succeeds reach logcat only. logfileList and shareLog read the same
 * folder to export what was written.
 */
package com.telvobex.alog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log. Each line goes to logcat while enabled, and, once initialize has run, to a file
 * of the day in the app's storage: <files dir>/log/yyyy-MM-dd.log. Files are
 * written on one background thread, in call order. Shared through the FileProvider of authority
 * <package name>.fileprovider.
 */
public class ALog {

    /**
     * Folder name under getFilesDir(); logDir builds every path from it, so writing and listing
     * always agree.
     */
    private static final String LOG_DIR = "log";
    private static final String LOG_SUFFIX = ".log";

    /**
     * Volatile so a change from enableLogcat on one thread is seen by loggers on others; off by
     * default, so lines go to the file only.
     */
    private static volatile boolean sLogcat = false;
    /**
     * Null until initialize succeeds, and toFile skips the file while it is null; each call reads
     * it once, so its queued write uses the folder seen at call time.
     */
    private static volatile File sLogDir;
    /**
     * A single thread keeps appends from interleaving and keeps them in call order; daemon, so it
     * never holds the process open.
     */
    private static final ExecutorService sWriter = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "alog-writer");
        t.setDaemon(true);
        return t;
    });

    private ALog() {
    }

    /**
     * Chooses the log folder; calling it again (e.g. after a storage permission) is harmless.
     */
    public static void initialize(Context context) {
        File dir = logDir(context);
        // If mkdirs fails, sLogDir keeps its previous value, so a first failure leaves file
        // logging off.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("ALog", "Cannot create log folder " + dir);
            return;
        }
        sLogDir = dir;
    }

    public static void enableLogcat(boolean enable) {
        sLogcat = enable;
    }

    public static void v(String tag, String msg) {
        if (sLogcat) {
            // String.valueOf turns a null message into the text "null"; toFile's concatenation
            // gives the same text.
            Log.v(tag, String.valueOf(msg));
        }
        toFile("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sLogcat) {
            Log.d(tag, String.valueOf(msg));
        }
        toFile("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogcat) {
            Log.i(tag, String.valueOf(msg));
        }
        toFile("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogcat) {
            Log.w(tag, String.valueOf(msg));
        }
        toFile("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogcat) {
            Log.e(tag, String.valueOf(msg));
        }
        toFile("E", tag, msg);
    }

    /**
     * The log files, oldest first (names are dates), so the last one is today's.
     */
    public static List<File> logfileList(Context context) {
        // Uses the context rather than sLogDir, so it works before initialize; a missing or
        // unreadable folder makes listFiles return null, which becomes an empty list.
        File[] files = logDir(context).listFiles((dir, name) -> name.endsWith(LOG_SUFFIX));
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // Zero-padded year-month-day names compare lexically in calendar order.
        Collections.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /**
     * Opens the system share sheet for one log file.
     */
    public static void shareLog(Context context, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths the provider
        // is set up to share.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        // Lets the receiving app read the content URI without a permission of its own.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, file.getName());
        // Starting an activity from a non-Activity context such as the application needs NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static File logDir(Context context) {
        return new File(context.getFilesDir(), LOG_DIR);
    }

    private static void toFile(String level, String tag, String msg) {
        final File dir = sLogDir;
        if (dir == null) {
            return;
        }
        // One Date feeds both formats, so around midnight a line's time and the file it lands in
        // agree.
        final Date now = new Date();
        // SimpleDateFormat is not thread-safe, so each call makes its own instead of sharing a
        // field.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + Thread.currentThread().getName() + " " + level + "/" + tag + ": " + msg + "\n";
        final String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + LOG_SUFFIX;
        sWriter.execute(() -> {
            // Append mode creates the day's file on its first line; try-with-resources closes it
            // after every line, so nothing stays buffered between calls.
            try (Writer w = new FileWriter(new File(dir, name), true)) {
                w.write(line);
            } catch (IOException e) {
                // Failures go to logcat only, never back through ALog, which would queue another
                // write to the same failing file.
                Log.e("ALog", "Cannot write log: " + e.getMessage());
            }
        });
    }
}
