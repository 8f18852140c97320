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
	protected ReactActivityDelegate H0() {
		return new ReactActivityDelegate(this, I0()) {
			@Override
			protected ReactRootView c() {
				return new RNGestureHandlerEnabledRootView(MainActivity.this);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null makes the activity start without restoring any saved instance state.
		super.onCreate(null);
		// Get the data of the intent which launched the app
		Uri intentUri = getIntent().getData();
		//set deep link (receiver)
		CleverTapModule.setInitialUri(intentUri);
		// onNewIntent uses cleverTap without a null check, so it relies on this assignment in
		// onCreate.
		cleverTap = CleverTapAPI.T(MainActivity.this);
	}
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		//clevertap onnewIntent instance
		if (android.os.Build.VERSION.SDK_INT >= 31) {
			cleverTap.R0(intent.getExtras());
		}
	}

	/**
	 * Returns the name of the main component registered from JavaScript.
	 */
	@Override
	protected String I0() {
		return "DorlaRen";
	}
}
