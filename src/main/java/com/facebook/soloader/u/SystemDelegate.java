package com.facebook.soloader.u;

/**
 * The standard delegate: loads through the system's own library loading and ignores the flags.
 */
public class SystemDelegate implements b {
    @Override
    public boolean a(String shortName, int flags) {
        System.loadLibrary(shortName);
        return true;
    }
}
