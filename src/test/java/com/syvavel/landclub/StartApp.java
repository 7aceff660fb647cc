package com.syvavel.landclub;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import clubserver.ClubServer;

/**
 * The start: does the host's part (the server stand-in, the settings pointing at it), starts the
 * launcher activity that the manifest names, lets the splash pass, then prints the screen shown and
 * writes a picture of it to target/start.png. Run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ClubServer server = App.startServer();
        try {
            Activity shown = App.passSplash();
            App.idleUntil(() -> false, 1500);
            System.out.println("Screen shown: " + shown.getClass().getName());
            for (String text : App.texts(shown.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            System.out.println("Picture: " + App.picture(shown, "start").getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
