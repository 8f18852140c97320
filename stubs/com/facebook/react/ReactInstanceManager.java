// Stand-in for React Native's ReactInstanceManager: the real engine is native code that cannot run
// here; this creates every package's native modules with one context and tracks the current activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext a;
    private final Map<String, NativeModule> b = new HashMap<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        a = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(a)) {
                b.put(module.getName(), module);
            }
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return a;
    }

    /**
     * Returns the native module with the given getName(), or null.
     */
    public NativeModule getNativeModule(String name) {
        return b.get(name);
    }

    void onHostResume(Activity activity) {
        a.setCurrentActivity(activity);
    }

    /**
     * Forgets the activity only if it is still the current one.
     */
    void onHostDestroy(Activity activity) {
        if (a.getCurrentActivity() == activity) {
            a.setCurrentActivity(null);
        }
    }
}
