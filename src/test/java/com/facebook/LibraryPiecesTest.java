/*
 * Two independent classes run under Enclosed: NativeLoaderTest checks NativeLoader's
 * initialisation rules in plain JUnit, and FragmentClientTest checks under Robolectric that
 * SignInFragment hands its lifecycle calls to the SignInClient it creates, read back through that
 * client's recorded fields.
 */
package com.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.fragment.SignInClient;
import com.facebook.fragment.SignInFragment;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.SystemDelegate;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(Enclosed.class)
public class LibraryPiecesTest {

    /**
     * Plain JUnit: NativeLoader comes from the app class loader, which nothing else initialises.
     * Loads the JDK's libprefs: libzip is already loaded by the boot class loader, so it can't be.
     */
    public static class NativeLoaderTest {
        @Test
        public void loadsOnlyOnceInitialisedAndOnlyOnce() {
            try {
                NativeLoader.loadLibrary("prefs");
                fail("loaded before init");
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("SystemDelegate"));
            }
            // Once initialised with SystemDelegate, a known library loads and returns true, while
            // an unknown one lets UnsatisfiedLinkError through.
            NativeLoader.init(new SystemDelegate());
            assertTrue(NativeLoader.loadLibrary("prefs"));
            try {
                NativeLoader.loadLibrary("no_such_library");
                fail("loaded a missing library");
            } catch (UnsatisfiedLinkError expected) {
            }
            // A second init is refused with a fixed message, so the delegate is set once per class
            // loader.
            try {
                NativeLoader.init(new SystemDelegate());
                fail("initialised twice");
            } catch (IllegalStateException e) {
                assertEquals("Cannot re-initialize NativeLoader.", e.getMessage());
            }
            // Because a delegate is already set, the always-false delegate is ignored and
            // loadLibrary still returns true through SystemDelegate.
            NativeLoader.initIfUninitialized((name, flags) -> false);
            assertTrue("initIfUninitialized replaced the delegate", NativeLoader.loadLibrary("prefs"));
        }
    }

    /** Robolectric: runs in its own sandbox class loader, whose app initialises its own NativeLoader. */
    @RunWith(RobolectricTestRunner.class)
    public static class FragmentClientTest {
        @Test
        public void fragmentForwardsResumeAndActivityResultToItsClient() {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SignInFragment fragment = new SignInFragment();
            // last is cleared first, so the client read below must be the one this fragment's
            // onCreate created.
            SignInClient.last = null;
            // commitNow brings the fragment up to the host's resumed state at once, so onCreate
            // and exactly one onResume have run before the assertions.
            host.getSupportFragmentManager().beginTransaction().add(fragment, "sign-in").commitNow();
            SignInClient client = SignInClient.last;
            assertSame(fragment, client.fragment);
            assertEquals(1, client.resumeCount);
            Intent data = new Intent("done");
            fragment.onActivityResult(7, Activity.RESULT_OK, data);
            assertEquals(7, client.requestCode);
            assertEquals(Activity.RESULT_OK, client.resultCode);
            assertSame(data, client.data);
        }
    }
}
