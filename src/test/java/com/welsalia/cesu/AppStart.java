package com.welsalia.cesu;

import com.welsalia.cesu.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README): the stand-in server up, WelcomActivity launched, then the taps of the
 * "taps" property in order; prints the screen reached and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        App.startServer();
        App app = new App(WelcomActivity.class);
        for (String text : System.getProperty("taps", "").split(",")) {
            if (!text.isEmpty()) {
                app.tap(text);
                System.out.println("tapped " + text + ": " + app.describe());
            }
        }
        app.idle(2000);
        app.png(new File("target/screen.png"));
        System.out.println("screen: " + app.describe() + "; drawn to target/screen.png");
    }
}
