/*
 * Registers a single native module, AllInOneSDKManager, with React Native and contributes no view
 * managers. The host passes its React context to createNativeModules, which hands it to the
 * module's constructor.
 */
package com.dorlaren.fantasy;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllInOneSDKPackage implements ReactPackage {

    @Override
    @NonNull
    public List<NativeModule> createNativeModules(
            @NonNull ReactApplicationContext reactContext) {
        // A new list and manager are created on each call, so each React context gets its own
        // manager instance.
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new AllInOneSDKManager(reactContext));

        return modules;
    }

    @Override
    @NonNull
    public List<ViewManager> createViewManagers(
            @NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
