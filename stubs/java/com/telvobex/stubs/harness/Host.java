/*
 * Stand-in for the host (part of the start harness): what the phone and its user do around the app under
 * Robolectric. It starts the launcher activity, launches the activities the app starts, answers
 * permission and Bluetooth-enable requests as a user who allows them (the stand-in rails come in range
 * once Bluetooth is on), taps, presses, drags and types on
 * views by id, lets real time pass, and prints the windows. Tests drive the app through it too.
 */
package com.telvobex.stubs.harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.telvobex.stubs.rail.StandInRail;
import com.telvobex.stubs.rail.StandInRails;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ShadowActivity.PermissionsRequest lastPermissions;
    private String lastSnackbar;
    private final List<String> outside = new ArrayList<>();

    /** Starts the app as the launcher does. */
    public Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone starts with Bluetooth off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        settle();
        return top();
    }

    /**
     * The user's way to a rail's screen: connect, pick the rail by its advertised name from the scan
     * list, wait for the model's screen.
     */
    public Activity openRail(String railName) throws Exception {
        tap("but_connection", 0);
        waitMs(1000);
        for (int i = 0; ; i++) {
            if (railName.equals(String.valueOf(((TextView) find("tv_ble_name", i)).getText()))) {
                tap("tv_ble_name", i);
                break;
            }
        }
        Activity login = top();
        for (int i = 0; i < 100 && top() == login; i++) {
            waitMs(100);
        }
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
        StandInRails.uninstall();
    }

    /** Runs one typed command; returns a line to print before the screen, or null. */
    public String command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? words[1] : null;
        switch (words[0]) {
            case "show":
                break;
            case "tap":
                if (words.length > 2 && !words[2].matches("\\d+")) {
                    tap(line.trim().substring(4).trim(), 0); // a label of words, e.g. a tab's title
                } else {
                    tap(arg, words.length > 2 ? Integer.parseInt(words[2]) : 0);
                }
                break;
            case "press": {
                // press <id> [dx dy]: the finger goes down at the centre and, given an offset,
                // slides there and stays (a joystick held aside).
                String[] d = words.length > 2 ? words[2].split("\\s+") : new String[]{"0", "0"};
                press(find(arg, 0), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "release":
                touch(find(arg, 0), MotionEvent.ACTION_UP, 0, 0);
                break;
            case "drag": {
                String[] d = words[2].split("\\s+");
                drag(find(arg, 0), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "type":
                ((TextView) find(arg, 0)).setText(words.length > 2 ? words[2] : "");
                break;
            case "pick":
                pick(find(arg, 0), words[2]);
                break;
            case "wait":
                waitMs(Long.parseLong(arg));
                break;
            case "back":
                back();
                break;
            case "shot":
                shot(arg);
                return "wrote " + arg;
            case "range":
                // range <rail name> out|in: the user walks away from a rail, or back.
                for (StandInRail rail : new StandInRail[]{StandInRails.aas01(), StandInRails.aas02()}) {
                    if (rail.getName().equals(arg)) {
                        rail.setOutOfRange("out".equals(words[2]));
                    }
                }
                break;
            default:
                return "commands: show, tap <id or label> [n], press <id> [dx dy], release <id>, "
                        + "drag <id> <dx> <dy>, type <id> <text>, pick <id> <value>, wait <ms>, back, "
                        + "shot <file.png>, range <rail name> out|in, quit";
        }
        settle();
        return null;
    }

    // ---- the user's hands ----

    public void tap(String id, int n) throws Exception {
        View v = find(id, n);
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, MotionEvent.ACTION_UP, 0, 0);
        settle();
    }

    /** A finger at the view's centre (moved by dx, dy), given to its window as the screen would. */
    private void touch(View v, int action, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f + dx;
        float y = at[1] + v.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(View v, float dx, float dy) {
        press(v, dx, dy);
        touch(v, MotionEvent.ACTION_UP, dx, dy);
    }

    /** Finger down at the view's centre, slid by dx, dy when either is not 0, and kept there. */
    public void press(View v, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 1; (dx != 0 || dy != 0) && i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, dx * i / 10, dy * i / 10);
            idle(16);
        }
    }

    private void pick(View v, String value) throws Exception {
        if (v instanceof NumberPicker) {
            // As a fling ends: the value changes and the picker's listener hears of it.
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(v, Integer.parseInt(value), true);
            return;
        }
        // The app's own pickers take the index of an item, reported when the finger lifts.
        v.getClass().getMethod("setSelected", int.class).invoke(v, Integer.parseInt(value));
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        touch(v, MotionEvent.ACTION_UP, 0, 0);
    }

    public void back() throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        View root = roots.get(roots.size() - 1);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Holds a finger on a view for ms. */
    public void hold(String idName, long ms) throws Exception {
        command("press " + idName);
        waitMs(ms);
        command("release " + idName);
    }

    /** Lets real time pass until ok holds; fails with what the screen shows once ms have gone. */
    public void waitFor(String what, long ms, BooleanSupplier ok) throws Exception {
        for (long end = System.currentTimeMillis() + ms; !ok.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what + ": not within " + ms + " ms\n" + screen());
            }
            waitMs(50);
        }
    }

    /** Lets real time pass while the main looper runs what falls due. */
    public void waitMs(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle(10);
            follow();
        }
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- what the phone does around the app ----

    /** Runs what is due, then answers requests and launches what the app started. */
    public void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = top();
        if (top != null) {
            ShadowActivity sa = shadowOf(top);
            ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
            if (req != null && req != lastPermissions) {
                lastPermissions = req;
                // Every requested permission is granted at once, with no dialog, where a device
                // would ask the user, who may deny some.
                shadowOf(app).grantPermissions(req.requestedPermissions);
                int[] granted = new int[req.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
                outside.add("permissions allowed: " + String.join(", ", req.requestedPermissions));
            }
            ShadowActivity.IntentForResult forResult;
            while ((forResult = sa.getNextStartedActivityForResult()) != null) {
                Intent intent = forResult.intent;
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    continue; // answered above
                }
                if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
                    // No dialog here either: on a device the user may refuse, and the activity
                    // then gets RESULT_CANCELED.
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                    // The rails in range show up once the phone's Bluetooth is on.
                    StandInRails.install();
                    outside.add("Bluetooth turned on");
                    sa.receiveResult(intent, Activity.RESULT_OK, null);
                }
                // Any other start is in the app's list below as well (Robolectric logs it in both).
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(started.getAction())
                    || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                continue;
            }
            if (!launch(started)) {
                outside.add("started outside the app: " + started.getAction() + " " + started.getExtras());
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume().visible();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only an explicit intent for an activity of this app is opened. Android would also start
        // an implicit intent or another app's activity; here such an intent is only noted on the
        // next screen.
        if (intent.getComponent() == null
                || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return false;
        }
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        return true;
    }

    // ---- what the screen shows ----

    /** The windows' root views, bottom first: activities, dialogs, popups. */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(global));
            views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow());
            return views;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean shown(String idName) {
        try {
            find(idName, 0);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The text of the n-th shown view with that id name. */
    public String text(String idName, int n) {
        return String.valueOf(((TextView) find(idName, n)).getText());
    }

    /**
     * The n-th shown view with that id name, top window first; where none has it, the n-th shown
     * text of that label (views without an id, such as a tab's title).
     */
    public View find(String idName, int n) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), idName, found);
        }
        for (int i = roots.size() - 1; i >= 0 && found.isEmpty(); i--) {
            collectText(roots.get(i), idName, found);
        }
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + idName + (n > 0 ? " #" + n : "") + " on screen");
        }
        return found.get(n);
    }

    private void collect(View v, String idName, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (idName.equals(idName(v))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), idName, out);
            }
        }
    }

    private void collectText(View v, String label, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && label.equals(String.valueOf(((TextView) v).getText()))) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), label, out);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null; // no id, or one made at run time rather than a resource
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (String s : outside) {
            sb.append("(").append(s).append(")\n");
        }
        outside.clear();
        for (View root : roots()) {
            sb.append("== ").append(windowName(root)).append('\n');
            print(root, 1, sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        // The last snackbar text is kept and printed on every later screen, although a real
        // snackbar goes away.
        if (lastSnackbar != null) {
            sb.append("snackbar: ").append(lastSnackbar).append('\n');
        }
        return sb.toString();
    }

    private String windowName(View root) {
        Activity top = top();
        if (top != null && root == top.getWindow().getDecorView()) {
            return "activity " + top.getClass().getSimpleName();
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (root == c.get().getWindow().getDecorView()) {
                return "activity " + c.get().getClass().getSimpleName() + " (behind)";
            }
        }
        return "window " + root.getClass().getSimpleName() + " (dialog / popup)";
    }

    private void print(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof SnackbarContentLayout) {
            lastSnackbar = String.valueOf(((SnackbarContentLayout) v).getMessageView().getText());
        }
        boolean shown = id != null || (text != null && text.length() > 0);
        if (shown) {
            sb.append("  ".repeat(depth)).append(id == null ? "-" : id).append(' ')
                    .append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
            if (v.getContentDescription() != null && !(v instanceof TextView)) {
                sb.append(" (").append(v.getContentDescription()).append(')');
            }
            if (!v.isEnabled()) {
                sb.append(" [disabled]");
            }
            if (v.isSelected()) {
                sb.append(" [selected]");
            }
            if (v instanceof Checkable && ((Checkable) v).isChecked()) {
                sb.append(" [checked]");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), shown ? depth + 1 : depth, sb);
            }
        }
    }

    /** A PNG of the top window. */
    public void shot(String file) throws Exception {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
