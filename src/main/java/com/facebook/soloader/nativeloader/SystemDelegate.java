/*
 * Delegate that always returns true; a library that can't be found surfaces as
 * System.loadLibrary's UnsatisfiedLinkError, not as false.
 */
package com.facebook.soloader.nativeloader;

/**
 * The standard delegate: loads through the system's own library loading and ignores the flags.
 */
public class SystemDelegate implements NativeLoaderDelegate {
    @Override
    public boolean loadLibrary(String shortName, int flags) {
        System.loadLibrary(shortName);
        return true;
    }
}
