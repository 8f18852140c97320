// Stand-in for CleverTap's React module: the real service is not rebuilt here; this only keeps the
// URI the app was launched with.
package com.clevertap.react;

import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class CleverTapModule extends ReactContextBaseJavaModule {
    /**
     * The launch URI last set, or null.
     */
    public static Uri initialUri;

    CleverTapModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void setInitialUri(Uri uri) {
        initialUri = uri;
    }

    @Override
    public String getName() {
        return "CleverTapReact";
    }
}
