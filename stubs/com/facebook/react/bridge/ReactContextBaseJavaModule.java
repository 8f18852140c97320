// Stand-in for React Native's ReactContextBaseJavaModule: the real engine is native code that
// cannot run here.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext a;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        a = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return a;
    }

    protected final Activity getCurrentActivity() {
        return a.getCurrentActivity();
    }
}
