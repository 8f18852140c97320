// Stand-in for React Native's NativeModule: the real engine is native code that cannot run here.
package com.facebook.react.bridge;

public interface NativeModule {
    /**
     * Returns the name JavaScript knows the module by.
     */
    String getName();
}
