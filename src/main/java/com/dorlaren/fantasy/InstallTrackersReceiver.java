/*
 * Copies the install referrer string from an incoming broadcast into a process-wide static field
 * and logs whether one arrived.
 */
package com.dorlaren.fantasy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallTrackersReceiver extends BroadcastReceiver {
	/**
	 * Stays null until a broadcast carries a non-empty referrer; a later missing or empty one
	 * leaves the last value in place.
	 */
	public static String referrer;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Install Referrer","onReceive");
		if(intent !=null  && intent.getStringExtra("referrer") != null && !intent.getStringExtra("referrer").equalsIgnoreCase("")) {
			referrer = intent.getStringExtra("referrer");
			Log.i("Referrer",referrer);
		}
		else{
			Log.e("Install Referrer","not found");
		}
	}
}
