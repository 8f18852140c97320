// Stand-in for React Native's ReactActivityDelegate: the real engine is native code that cannot run
// here; this sets the root view as content and keeps the instance manager told of the activity.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactInstanceManager reactInstanceManager;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    /**
     * Creates the root view the main component is started in.
     */
    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    void onCreate() {
        reactInstanceManager = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactRootView rootView = createRootView();
        rootView.startReactApplication(reactInstanceManager, mainComponentName);
        activity.setContentView(rootView);
        // Resumes the host right at creation; in React Native only onResume does that.
        reactInstanceManager.onHostResume(activity);
    }

    void onResume() {
        reactInstanceManager.onHostResume(activity);
    }

    void onDestroy() {
        reactInstanceManager.onHostDestroy(activity);
    }
}
