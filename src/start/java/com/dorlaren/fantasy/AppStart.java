/*
 * The app's start command (not a test): under Robolectric it starts the checkout service stand-in,
 * launches MainActivity through the real MainApplication, then plays the JavaScript side: it asks
 * the native module AllInOneSDKManager for a sandbox checkout with a request read from a JSON file,
 * lets the screen that opens run for up to ~3 s, and prints that screen and what came back to
 * JavaScript. Run from the project folder:
 *   mvn -q test -Dtest=AppStart -Drequest=samples/cod-request.json [-Dorders=samples/orders.json]
 * Sample requests are in samples/*-request.json.
 */
package com.dorlaren.fantasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.lorsalix.sdk.common.UpiAppConstants;

import checkoutservice.CheckoutServiceStub;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The runner gives the class an Android sandbox in which MainActivity, its application and the
 * main looper run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both paths are resolved against the working directory, and the system properties
        // override the sample files.
        Path orders = Path.of(System.getProperty("orders", "samples/orders.json"));
        Path requestFile = Path.of(System.getProperty("request", "samples/cod-request.json"));
        CheckoutServiceStub service;
        // The reader is closed as soon as the constructor returns.
        try (Reader r = Files.newBufferedReader(orders)) {
            service = new CheckoutServiceStub(0, r);
        }
        try {
            // Only the sandbox URLs are pointed at the service, which is why startTransaction
            // below passes isProduction=false; ServiceLocator reads them at each lookup.
            UpiAppConstants.sandboxBaseUrl = service.baseUrl() + "api/";
            UpiAppConstants.sandboxHitsUrl = service.baseUrl() + "hits/";
            say("checkout service stand-in at " + service.baseUrl() + " with " + orders);

            // setup() drives create, start and resume, so the React host and its native modules
            // exist before the module is looked up.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            say("app started: " + main.getApplication().getClass().getSimpleName() + ", " + main.getClass().getSimpleName());

            // The JavaScript side: NativeModules.AllInOneSDKManager.startTransaction(request, false)
            AllInOneSDKManager module = (AllInOneSDKManager)
                    ((ReactApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getNativeModule("AllInOneSDKManager");
            String request = Files.readString(requestFile).trim();
            say("JS startTransaction(" + request + ", isProduction=false)");
            // A thread-safe list, because the promise may be settled on another thread while the
            // loop below reads results on every pass.
            List<String> results = new CopyOnWriteArrayList<>();
            module.startTransaction(request, false, new Promise() {
                @Override
                public void resolve(Object value) {
                    results.add("promise resolved: " + value);
                }

                @Override
                public void reject(String code, String message) {
                    results.add("promise rejected: " + code + " " + message);
                }
            });

            // Robolectric records startActivity calls instead of launching them; the checkout's
            // intent is taken here and its activity is built by hand below.
            Intent started = shadowOf(main).getNextStartedActivity();
            say("screen opened: " + (started == null ? "none" : started.getComponent().getClassName()));
            if (started != null) {
                // The class is loaded from the intent's component name and built with that same
                // intent, so the screen gets the extras the checkout put there.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                String shown = null;
                long deadline = System.currentTimeMillis() + 3000;
                // Stops on a result, a finishing screen or the deadline; each pass runs queued
                // main-looper work, then sleeps 50 ms so other threads can progress.
                while (results.isEmpty() && !screen.isFinishing() && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    String now = fragmentShown(screen);
                    // A new top fragment pulls the deadline to at most 700 ms from now: a fragment
                    // shown at t=400 ms ends the wait near t=1100 ms instead of t=3000 ms.
                    if (now != null && !now.equals(shown)) {
                        say("fragment shown: " + (shown = now));
                        // give the fragment a moment for its own first requests, then call it settled
                        deadline = Math.min(deadline, System.currentTimeMillis() + 700);
                    }
                    Thread.sleep(50);
                }
                // One more idle runs work posted during the last sleep before the screen's state
                // is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (screen.isFinishing()) {
                    say("screen finished");
                } else if (shown == null) {
                    say("screen still open, no fragment shown");
                }
            }
            for (String result : results) {
                say(result);
            }
            if (results.isEmpty()) {
                say("no result back to JavaScript yet (the screen waits for the user)");
            }
        } finally {
            // Runs on every exit, so service.stop is called even when a step throws.
            service.stop();
        }
    }

    /**
     * Simple class name of the last fragment in the manager's list, or null for an activity that
     * is not a FragmentActivity or has no fragments.
     */
    private static String fragmentShown(Activity screen) {
        if (!(screen instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1).getClass().getSimpleName();
    }

    /**
     * The prefix lets these lines be picked out of Maven's output.
     */
    private static void say(String line) {
        System.out.println("[app-start] " + line);
    }
}
