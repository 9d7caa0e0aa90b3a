package com.welsalia.cesu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

/**
 * Drives the app under Robolectric as a person would, on a Wi-Fi network: follows the screens it
 * opens, taps views by their text, answers its permission request and draws the screen. Starts the
 * stand-in server on port 18080 at the "rate" property's KB/s, its output in target/server.log.
 */
public class App {
    static final File serverLog = new File("target/server.log");
    private static Process server;
    private final ArrayDeque<Activity> screens = new ArrayDeque<>();

    static synchronized void startServer() throws IOException {
        if (server == null) {
            server = new ProcessBuilder("java", "stubs/StandInServer.java", System.getProperty("rate", "2048"), "18080")
                    .redirectErrorStream(true).redirectOutput(serverLog).start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    server.destroy();
                }
            });
            while (!new String(Files.readAllBytes(serverLog.toPath())).contains("listening")) {
                LockSupport.parkNanos(100_000_000L);
            }
        }
    }

    App(Class<? extends Activity> start) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screens.push(Robolectric.buildActivity(start).setup().get());
    }

    /**
     * The screen on top, once finished screens are gone and started ones are open.
     */
    Activity screen() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) { // else the permission request, answered by tap
                try {
                    Class<?> cls = Class.forName(next.getComponent().getClassName());
                    screens.push(Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        return screens.peek();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Lets the main thread run for a while, in real time and on its clock.
     */
    App idle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000L);
        }
        screen();
        return this;
    }

    /**
     * The view on screen that shows text, on the dialog in front or else the screen, within 30 s.
     */
    View find(String text) {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; idle(100)) {
            View view = find((dialog() != null ? dialog().getWindow() : screen().getWindow()).getDecorView(), text);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text + " on " + describe());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    App toast(String text) {
        for (long end = System.currentTimeMillis() + 30_000; !text.equals(ShadowToast.getTextOfLatestToast()); idle(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no toast " + text + " on " + describe());
            }
        }
        return this;
    }

    /**
     * Taps the view that shows text; 允许 and 拒绝 answer the permission request, 返回 is the back key.
     */
    App tap(String text) {
        if (text.equals("返回")) {
            screen().onBackPressed();
        } else if (text.equals("允许") || text.equals("拒绝")) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, text.equals("允许") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (text.equals("允许")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else {
            View view = find(text);
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent(); // a touch goes on to the clickable parent
            }
            view.performClick();
        }
        return idle(100);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String describe() {
        return screen().getClass().getSimpleName() + (dialog() != null ? " with a dialog" : "")
                + ", last toast: " + ShadowToast.getTextOfLatestToast();
    }

    /**
     * Draws the screen, and the dialog in front of it, into a PNG file.
     */
    void png(File file) throws IOException {
        View root = screen().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View front = dialog().getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - front.getWidth()) / 2f, (root.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
