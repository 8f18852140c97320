// Stand-in for React Native's ReactNativeHost: the real engine is native code that cannot run here;
// this only builds the instance manager from the package list.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application a;
    private ReactInstanceManager b;

    protected ReactNativeHost(Application application) {
        a = application;
    }

    /**
     * Builds the instance manager on first call and returns the same one afterwards.
     */
    public ReactInstanceManager h() {
        if (b == null) {
            b = new ReactInstanceManager(a, g());
        }
        return b;
    }

    /**
     * Returns the packages whose native modules the instance manager creates.
     */
    protected abstract List<ReactPackage> g();

    /**
     * Returns the name of the JavaScript main module.
     */
    protected abstract String e();

    /**
     * Tells whether developer support is on.
     */
    public abstract boolean k();
}
