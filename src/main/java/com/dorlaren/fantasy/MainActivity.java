/*
 * Hosts the React Native UI under the "DorlaRen" component and wraps its root view so gesture
 * handling works. It also passes launch deep links and notification clicks to CleverTap. onCreate
 * gives the launching intent's URI to the CleverTap React module and caches the CleverTap instance
 * that onNewIntent uses later.
 */
package com.dorlaren.fantasy;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.react.CleverTapModule;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class MainActivity extends ReactActivity {
	private CleverTapAPI cleverTap;

	@Override
	protected ReactActivityDelegate createReactActivityDelegate() {
		return new ReactActivityDelegate(this, getMainComponentName()) {
			@Override
			protected ReactRootView createRootView() {
				return new RNGestureHandlerEnabledRootView(MainActivity.this);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState makes the activity start without restoring
		// any saved view state.
		super.onCreate(null);
		// Get the data of the intent which launched the app
		Uri intentUri = getIntent().getData();
		//set deep link (receiver)
		CleverTapModule.setInitialUri(intentUri);
		cleverTap = CleverTapAPI.getDefaultInstance(MainActivity.this);
	}
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		//clevertap onnewIntent instance
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			cleverTap.pushNotificationClickedEvent(intent.getExtras());
		}
	}

	/**
	 * Returns the name of the main component registered from JavaScript.
	 */
	@Override
	protected String getMainComponentName() {
		return "DorlaRen";
	}
}
