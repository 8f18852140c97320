package com.facebook.soloader.nativeloader;

/**
 * The delegate NativeLoader hands each library load to.
 */
public interface NativeLoaderDelegate {
    /**
     * Loads the library by its short name (without "lib" and ".so"); flags are loader specific.
     */
    boolean loadLibrary(String shortName, int flags);
}
