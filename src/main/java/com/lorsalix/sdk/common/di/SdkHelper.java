/*
 * Pairs the ServiceLocator with one activity. The service getters pass straight through, so each
 * call builds a new client for the environment given.
 */
package com.lorsalix.sdk.common.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lorsalix.sdk.api.AnalyticsApiService;
import com.lorsalix.sdk.api.ApiService;

/**
 * What a screen needs: the service clients for its environment and the hosting activity.
 */
public class SdkHelper {

    private final ServiceLocator serviceLocator;
    private final FragmentActivity activity;

    public SdkHelper(ServiceLocator serviceLocator, FragmentActivity activity) {
        this.serviceLocator = serviceLocator;
        this.activity = activity;
    }

    public ApiService getApiService(Boolean isProduction) {
        return serviceLocator.getApiService(isProduction);
    }

    public AnalyticsApiService getAnalyticsApiService(Boolean isProduction) {
        return serviceLocator.getAnalyticsApiService(isProduction);
    }

    /**
     * The SDK's screens are AppCompat activities; null while a fragment is detached.
     */
    public AppCompatActivity getActivity() {
        // The cast throws ClassCastException if the stored activity is a FragmentActivity but not
        // an AppCompatActivity; a null activity casts to null.
        return (AppCompatActivity) activity;
    }
}
