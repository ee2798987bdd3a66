package com.zaltarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's part under Robolectric, and no more: it runs the main looper while real time passes for the
 * server's answers, starts the activities and services that the app itself asks for, and draws a screen.
 */
public final class Host {

    private Host() {
    }

    /**
     * The host's clock as a device has it: SystemClock.sleep on a thread of its own waits until
     * the app's clock, which the main looper runs, has moved on that far (Robolectric's clock
     * would jump at once, so a 7 s timeout thread would fire straight away). robolectric.properties names it.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class WaitingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            long until = SystemClock.uptimeMillis() + millis;
            for (int i = 0; i < 60_000 && SystemClock.uptimeMillis() < until; i++) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the app run for this much of its own time; each step also gives the network real time: the app's
     * clock stands still while its requests are under way (up to a second a step), as they are quick on a device.
     */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /**
     * Runs the app until the condition holds, for at most this much of its own time and then as much real time
     * more with its clock standing (what runs on threads of its own, as uploads do, needs real time); returns
     * the condition.
     */
    public static boolean runUntil(BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        for (long end = System.currentTimeMillis() + maxMillis; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pause(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits (real time, up to a second) until none of the app's requests is under way: their answers are queued. */
    public static void awaitCalls() {
        long end = System.currentTimeMillis() + 1_000;
        do {
            pause(5);
        } while (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
    }

    /**
     * Ends the requests still under way and waits for them, so that no answer of one test reaches the next
     * (the main looper is cleared after each test), and drops the kept connections.
     */
    public static void endCalls() {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        client.dispatcher().cancelAll();
        for (int i = 0; i < 1_000 && client.dispatcher().runningCallsCount() > 0; i++) {
            pause(5);
        }
        client.connectionPool().evictAll();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the activity that this intent names, as Android does. */
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity of the manifest. */
    public static Activity launchApp() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /**
     * Runs the app until it asks for another activity of its own, starts it and returns it; null if it asks for none.
     * What it asks of other apps on the way (an implicit intent) is passed over.
     */
    public static Activity nextScreen(long maxMillis) {
        Intent[] next = new Intent[1];
        runUntil(() -> {
            startServices();
            next[0] = shadowOf(app()).getNextStartedActivity();
            if (next[0] != null && next[0].getComponent() == null) {
                next[0] = null; // another app's screen (the permission dialog, the dialler...): not the app's own
            }
            return next[0] != null;
        }, maxMillis);
        return next[0] == null ? null : launch(next[0]);
    }

    /** Starts each service that the app asked for. */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Draws what the activity shows into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
