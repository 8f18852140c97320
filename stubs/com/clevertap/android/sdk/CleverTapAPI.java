// Stand-in for the CleverTap engagement SDK's API: the real service is not rebuilt here; this only
// records what the app hands it.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;

    /**
     * Extras of the last push notification click, or null.
     */
    public Bundle lastClickedExtras;

    private CleverTapAPI() {
    }

    /**
     * Returns the default instance, one per process.
     */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        // Always returns an instance; CleverTap returns null when no account credentials are set.
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    /**
     * Records a push notification click.
     */
    public void pushNotificationClickedEvent(Bundle extras) {
        lastClickedExtras = extras;
        Log.i("CleverTap", "Push notification clicked: " + extras);
    }
}
