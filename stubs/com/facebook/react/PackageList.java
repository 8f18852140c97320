// Stand-in for React Native's generated PackageList: the real engine is native code that cannot run
// here, so no package is autolinked and the list starts empty.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /**
     * Returns a new mutable list of the autolinked packages (none in this stand-in).
     */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
