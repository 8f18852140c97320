/*
 * Holds one process-wide delegate that does the native library loading, and init must run before
 * any loadLibrary call. A second init throws, while initIfUninitialized installs the delegate only
 * when none is set. The class lock guards every read and write of the delegate.
 */
package com.facebook.soloader.nativeloader;

public class NativeLoader {
    private static NativeLoaderDelegate sDelegate;

    private NativeLoader() {
    }

    public static synchronized void init(NativeLoaderDelegate delegate) {
        synchronized (NativeLoader.class) {
            // The first delegate stays for the life of the process, because nothing here replaces
            // or clears it.
            if (NativeLoader.sDelegate == null) {
                NativeLoader.sDelegate = delegate;
            } else {
                throw new IllegalStateException("Cannot re-initialize NativeLoader.");
            }
        }
    }

    public static synchronized void initIfUninitialized(NativeLoaderDelegate delegate) {
        synchronized (NativeLoader.class) {
            // The check and the init run under the same lock, so a racing caller cannot make the
            // init below throw the re-initialize exception.
            if (!NativeLoader.isInitialized()) {
                NativeLoader.init(delegate);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        synchronized (NativeLoader.class) {
            return sDelegate != null;
        }
    }

    public static boolean loadLibrary(String shortName) {
        return NativeLoader.loadLibrary(shortName, 0);
    }

    public static boolean loadLibrary(String shortName, int flags) {
        NativeLoaderDelegate nativeLoaderDelegate;
        // Only the delegate lookup is guarded; the load itself runs outside the lock.
        synchronized (NativeLoader.class) {
            nativeLoaderDelegate = sDelegate;
            if (nativeLoaderDelegate == null) {
                // A call made before init throws here instead of returning false.
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        return nativeLoaderDelegate.loadLibrary(shortName, flags);
    }
}
