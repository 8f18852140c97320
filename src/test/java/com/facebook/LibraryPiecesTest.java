package com.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.fragment.a_2;
import com.facebook.fragment.b;
import com.facebook.soloader.u.NativeLoader;
import com.facebook.soloader.u.SystemDelegate;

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
                NativeLoader.d("prefs");
                fail("loaded before init");
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("SystemDelegate"));
            }
            NativeLoader.init(new SystemDelegate());
            assertTrue(NativeLoader.d("prefs"));
            try {
                NativeLoader.d("no_such_library");
                fail("loaded a missing library");
            } catch (UnsatisfiedLinkError expected) {
            }
            try {
                NativeLoader.init(new SystemDelegate());
                fail("initialised twice");
            } catch (IllegalStateException e) {
                assertEquals("Cannot re-initialize NativeLoader.", e.getMessage());
            }
            NativeLoader.b((name, flags) -> false);
            assertTrue("b replaced the delegate", NativeLoader.d("prefs"));
        }
    }

    /** Robolectric: runs in its own sandbox class loader, whose app initialises its own NativeLoader. */
    @RunWith(RobolectricTestRunner.class)
    public static class FragmentClientTest {
        @Test
        public void fragmentForwardsResumeAndActivityResultToItsClient() {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            b fragment = new b();
            a_2.last = null;
            host.getSupportFragmentManager().beginTransaction().add(fragment, "b").commitNow();
            a_2 client = a_2.last;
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
