// Stand-in for React Native's ReactNativeHost: the real engine is native code that cannot run here;
// this only builds the instance manager from the package list.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    /**
     * Builds the instance manager on first call and returns the same one afterwards.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    /**
     * Returns the packages whose native modules the instance manager creates.
     */
    protected abstract List<ReactPackage> getPackages();

    /**
     * Returns the name of the JavaScript main module.
     */
    protected abstract String getJSMainModuleName();

    /**
     * Tells whether developer support is on.
     */
    public abstract boolean getUseDeveloperSupport();
}
