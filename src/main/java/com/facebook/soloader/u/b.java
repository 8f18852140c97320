package com.facebook.soloader.u;

/**
 * The delegate NativeLoader hands each library load to.
 */
public interface b {
    /**
     * Loads the library by its short name (without "lib" and ".so"); flags are loader specific.
     */
    boolean a(String shortName, int flags);
}
