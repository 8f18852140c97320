// Stand-in for the CleverTap engagement SDK's API: the real service is not rebuilt here; this only
// records what the app hands it.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class CleverTapAPI {
    private static CleverTapAPI a;

    /**
     * Extras of the last push notification click, or null.
     */
    public Bundle lastClickedExtras;

    private CleverTapAPI() {
    }

    /**
     * Returns the default instance, one per process.
     */
    public static synchronized CleverTapAPI T(Context context) {
        if (a == null) {
            a = new CleverTapAPI();
        }
        return a;
    }

    /**
     * Records a push notification click.
     */
    public void R0(Bundle extras) {
        lastClickedExtras = extras;
        Log.i("CleverTap", "Push notification clicked: " + extras);
    }
}
