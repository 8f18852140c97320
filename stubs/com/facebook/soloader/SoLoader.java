// Stand-in for SoLoader: the real one throws under Robolectric, so this only does what its init
// does for NativeLoader.
package com.facebook.soloader;

import android.content.Context;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.facebook.soloader.nativeloader.SystemDelegate;

public class SoLoader {
    private SoLoader() {
    }

    /**
     * Sets the standard delegate on NativeLoader unless one is already set.
     */
    public static void init(Context context, boolean nativeExopackage) {
        NativeLoader.initIfUninitialized(new SystemDelegate());
    }
}
