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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the app under Robolectric as a person would: follows the screens it starts, taps views by
 * their text, answers its permission request and draws the screen, on a Wi-Fi network. Also starts the stand-in
 * server (stubs/StandInServer.java) on port 18080 at the link rate of the "rate" property.
 */
public class App {
    static final List<String> serverLog = new CopyOnWriteArrayList<>();
    private static Process server;
    private final ArrayDeque<Activity> screens = new ArrayDeque<>();

    static synchronized void startServer() throws IOException {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder("java", "stubs/StandInServer.java", System.getProperty("rate", "2048"), "18080")
                .redirectErrorStream(true).start();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()));
        System.out.println(reader.readLine());
        new Thread() {
            @Override
            public void run() {
                try {
                    for (String line; (line = reader.readLine()) != null; ) {
                        serverLog.add(line);
                    }
                } catch (IOException ignored) {
                }
            }
        }.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.destroy();
            }
        });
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
            if (next.getComponent() == null) {
                continue; // the permission request, answered by tap
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(cls, next).setup().get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        return screens.peek();
    }

    /**
     * Lets the main thread run for a while, in real time and on its clock.
     */
    void idle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        screen();
    }

    /**
     * The shown view whose text is text, on the dialog in front or on the screen, within 30 s.
     */
    View find(String text) {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; idle(100)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : screen().getWindow().getDecorView(), text);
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits up to 30 s for the toast text.
     */
    App toast(String text) {
        for (long end = System.currentTimeMillis() + 30_000; !text.equals(ShadowToast.getTextOfLatestToast()); idle(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no toast " + text + " on " + describe());
            }
        }
        return this;
    }

    /**
     * Taps the view that shows text; 允许 and 拒绝 answer the permission request instead.
     */
    App tap(String text) {
        if (text.equals("允许") || text.equals("拒绝")) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, text.equals("允许") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (text.equals("允许")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else {
            find(text).performClick();
        }
        idle(100);
        return this;
    }

    String describe() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return screen().getClass().getSimpleName() + (dialog != null && dialog.isShowing() ? " with a dialog" : "")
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View front = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - front.getWidth()) / 2f, (root.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
