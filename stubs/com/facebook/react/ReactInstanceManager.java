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
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> nativeModules = new HashMap<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    /**
     * Never null here; in React Native it is null until the JavaScript context has been created.
     */
    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    /**
     * Returns the native module with the given getName(), or null.
     */
    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    void onHostResume(Activity activity) {
        reactContext.setCurrentActivity(activity);
    }

    /**
     * Forgets the activity only if it is still the current one.
     */
    void onHostDestroy(Activity activity) {
        if (reactContext.getCurrentActivity() == activity) {
            reactContext.setCurrentActivity(null);
        }
    }
}
