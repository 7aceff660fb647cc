package com.syvavel.landclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.UrlUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import clubserver.AccountModule;
import clubserver.ClubServer;

/** The host's part for the start and the tests: the club's server stand-in, the settings that point the app at it, and the looper. */
public final class App {
    private App() {
    }

    /** The first server's port, taken again by later servers: the app keeps service urls in static fields. */
    private static int port;

    /**
     * Starts the server stand-in on a free port of 127.0.0.1 and points the app's own settings at it.
     * Stopping it first cancels the app's request queue: Volley drops a cancelled request's reply at delivery,
     * so nothing still in flight at a test's end is delivered into the next test.
     */
    public static ClubServer startServer() throws IOException {
        ClubServer server = new ClubServer(port) {
            @Override
            public void stop() {
                MyApplication.getHttpQueues().cancelAll(request -> true);
                super.stop();
            }
        }.start();
        port = server.port();
        UrlUtil.ServiceUrl = server.baseUrl();
        PreferencesUtil.putServiceUrl(server.baseUrl());
        // The fixed OSS and image hosts in the code reach the stand-in through the proxy; 127.* is never proxied.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Logs in through the app's own login screen with the code that the server's SMS stand-in sent; returns the screen. */
    public static LoginActivity login(ClubServer server, String phone) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.login_phoneNumber)).setText(phone);
        login.findViewById(R.id.login_gainCode).performClick();
        AccountModule accounts = server.club.module(AccountModule.class);
        idleUntil(() -> accounts.lastCode(phone) != null, 10000);
        ((EditText) login.findViewById(R.id.login_code)).setText(accounts.lastCode(phone));
        login.findViewById(R.id.login_loginButton).performClick();
        if (idleUntil(login::isFinishing, 10000)) {
            // Android destroys a finished screen; that also ends its code countdown thread, which would
            // otherwise touch its views for a minute, into the next test.
            screen.pause().stop().destroy();
        }
        return login;
    }

    /** Starts the app from the launcher that the manifest names and lets the splash pass; returns the screen it opened. */
    public static Activity passSplash() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(launcher()).setup().get();
        idleUntil(splash::isFinishing, 10000);
        return follow(splash);
    }

    /** Logs in with the phone, then starts the app: the main screen. */
    public static Activity start(ClubServer server, String phone) throws ClassNotFoundException {
        login(server, phone);
        return passSplash();
    }

    /**
     * Runs the main looper (where Volley's replies arrive) until the condition holds or the time is up; its clock
     * runs with the wall time, as on a device, so that delayed posts come due.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The activity the manifest names as MAIN/LAUNCHER. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts the screen shows, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A laid-out view of no height (a collapsed pull-to-refresh header) shows nothing.
        if (v.getVisibility() != View.VISIBLE || (v.isLaidOut() && v.getHeight() == 0)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file, as a user sees it once the cross-fades that a first draw starts are over. */
    public static File picture(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Glide's cross-fade lasts 300 ms.
        idleUntil(() -> false, 400);
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
