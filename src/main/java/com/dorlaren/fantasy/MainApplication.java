/*
 * Sets up the app's React Native host and its process-wide startup. The host's package list is the
 * autolinked set plus three packages added by hand, one of them AllInOneSDKPackage, and the JS
 * bundle starts from the "index" module. onCreate initializes SoLoader, builds the React instance
 * manager and registers CleverTap's activity lifecycle callbacks.
 */
package com.dorlaren.fantasy;

import android.app.Application;
import android.content.Context;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.react.CleverTapPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactnativecommunity.picker.RNCPickerPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
	private final ReactNativeHost mReactNativeHost =
			new ReactNativeHost(this) {
				@Override
				protected List<ReactPackage> getPackages() {
					@SuppressWarnings("UnnecessaryLocalVariable")
					List<ReactPackage> packages = new PackageList(this).getPackages();
					// Packages that cannot be autolinked are added manually here
					packages.add(new RNCPickerPackage());
					packages.add(new CleverTapPackage());
					packages.add(new AllInOneSDKPackage());
					return packages;
				}

				@Override
				protected String getJSMainModuleName() {
					return "index";
				}

				@Override
				public boolean getUseDeveloperSupport() {
					// Returning false means the app runs its bundled JavaScript rather than
					// loading from a development server, so the dev menu and live reload are off.
					return false;
				}
			};

	@Override
	public ReactNativeHost getReactNativeHost() {
		return mReactNativeHost;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Native libraries must be loadable before the React instance manager is created on the
		// next line, so this call comes first.
		SoLoader.init(this, /* native exopackage */ false);
		// The instance manager is still built here, even though initializeFlipper does nothing
		// with it.
		initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

		//clevertap init
		ActivityLifecycleCallback.register(this);
	}

	// Intentionally empty in this build.
	private static void initializeFlipper(
			Context context, ReactInstanceManager reactInstanceManager) {
	}
}
