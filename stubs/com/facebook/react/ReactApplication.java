// Stand-in for React Native's ReactApplication: the real engine is native code that cannot run here.
package com.facebook.react;

public interface ReactApplication {
    /**
     * Returns the host that owns the application's instance manager.
     */
    ReactNativeHost getReactNativeHost();
}
