package com.dorlaren.fantasy;

import android.app.Application;
import android.content.Context;

import com.clevertap.android.sdk.c;
import com.clevertap.react.CleverTapPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.reactnativecommunity.picker.g_2;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
	private final ReactNativeHost mReactNativeHost =
			new ReactNativeHost(this) {
				@Override
				protected List<ReactPackage> g() {
					@SuppressWarnings("UnnecessaryLocalVariable")
					List<ReactPackage> packages = new PackageList(this).a();
					// Packages that cannot be autolinked are added manually here
					packages.add(new g_2());
					packages.add(new CleverTapPackage());
					packages.add(new AllInOneSDKPackage());
					return packages;
				}

				@Override
				protected String e() {
					return "index";
				}

				@Override
				public boolean k() {
					return false;
				}
			};

	@Override
	public ReactNativeHost a() {
		return mReactNativeHost;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// SoLoader is initialized before the host is asked for its instance manager and before
		// CleverTap setup.
		SoLoader.m(this, /* native exopackage */ false);
		// a().h() is still evaluated here, even though initializeFlipper does nothing with it.
		initializeFlipper(this, a().h());

		//clevertap init
		c.a(this);
	}

	// Intentionally empty in this build.
	private static void initializeFlipper(
			Context context, ReactInstanceManager reactInstanceManager) {
	}
}
