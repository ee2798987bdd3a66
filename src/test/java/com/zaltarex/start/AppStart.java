package com.zaltarex.start;

import android.app.Activity;
import android.content.Context;

import com.zaltarex.Host;
import com.zaltarex.server.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Pstart): starts the server stand-in on this machine, points the app's own
 * serverUrl setting at it, launches the manifest's launcher activity as a fresh install, lets the app run its
 * course, then starts the app a second time as a user would later. It prints each screen the app reaches and saves
 * a PNG of it under target/screens/. Everything after each launch is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(Integer.getInteger("server.port", 0));
        server.start();
        try {
            Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                    .putString("serverUrl", server.baseUrl()).commit();
            System.out.println("server stand-in: " + server.baseUrl());
            int count = 0;
            for (String start : new String[]{"first start", "later start"}) {
                System.out.println("== " + start);
                Activity screen = Host.launchApp();
                while (screen != null) {
                    Host.run(500);
                    String name = String.format("%02d-%s", ++count, screen.getClass().getSimpleName());
                    File png = Host.screenshot(screen, new File("target/screens/" + name + ".png"));
                    System.out.println("screen " + name + " (" + screen.getClass().getName() + ") -> " + png.getPath());
                    screen = Host.nextScreen(15_000);
                }
            }
        } finally {
            server.stop();
        }
    }
}
