package com.facebook.soloader.u;

public class NativeLoader {
    private static b a;

    private NativeLoader() {
    }

    /**
     * Stores the delegate once; a second call throws even if it passes the same delegate.
     */
    public static synchronized void init(b delegate) {
        synchronized (NativeLoader.class) {
            // Passing null leaves the loader unset, so a later init call still succeeds.
            if (NativeLoader.a == null) {
                NativeLoader.a = delegate;
            } else {
                throw new IllegalStateException("Cannot re-initialize NativeLoader.");
            }
        }
    }

    /**
     * Unlike init, this does nothing when a delegate is already set, so repeated calls never
     * throw.
     */
    public static synchronized void b(b delegate) {
        synchronized (NativeLoader.class) {
            if (!NativeLoader.c()) {
                NativeLoader.init(delegate);
            }
        }
    }

    public static synchronized boolean c() {
        synchronized (NativeLoader.class) {
            boolean bl = a != null;
            return bl;
        }
    }

    public static boolean d(String string) {
        return NativeLoader.e(string, 0);
    }

    public static boolean e(String string, int n) {
        b nativeLoaderDelegate;
        // Only the delegate lookup is guarded; the load itself runs outside the lock.
        synchronized (NativeLoader.class) {
            nativeLoaderDelegate = a;
            if (nativeLoaderDelegate == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        return nativeLoaderDelegate.a(string, n);
    }
}
