// Stand-in for React Native's ReactActivityDelegate: the real engine is native code that cannot run
// here; this sets the root view as content and keeps the instance manager told of the activity.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final Activity a;
    private final String b;
    private ReactInstanceManager c;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        a = activity;
        b = mainComponentName;
    }

    /**
     * Creates the root view the main component is started in.
     */
    protected ReactRootView c() {
        return new ReactRootView(a);
    }

    void onCreate() {
        c = ((ReactApplication) a.getApplication()).a().h();
        ReactRootView rootView = c();
        rootView.startReactApplication(c, b);
        a.setContentView(rootView);
        c.onHostResume(a);
    }

    void onResume() {
        c.onHostResume(a);
    }

    void onDestroy() {
        c.onHostDestroy(a);
    }
}
