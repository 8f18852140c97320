/*
 * Singleton factory that builds a new Retrofit client on every call, for the checkout or the
 * analytics interface, with Gson bodies and RxJava2 Single returns.
 */
package com.lorsalix.sdk.common.di;

import com.lorsalix.sdk.api.AnalyticsApiService;
import com.lorsalix.sdk.api.ApiService;
import com.lorsalix.sdk.common.UpiAppConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the service clients. The base URLs are read from UpiAppConstants on every lookup, so
 * reassigning one takes effect for the next screen. A null isProduction picks the sandbox.
 */
public class ServiceLocator {

    /**
     * Created eagerly when the class loads; it holds no fields, so sharing it across threads needs
     * no locking.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    private ServiceLocator() {
    }

    public ApiService getApiService(Boolean isProduction) {
        return create(Boolean.TRUE.equals(isProduction) ? UpiAppConstants.apiBaseUrl : UpiAppConstants.sandboxBaseUrl, ApiService.class);
    }

    public AnalyticsApiService getAnalyticsApiService(Boolean isProduction) {
        return create(Boolean.TRUE.equals(isProduction) ? UpiAppConstants.hitsUrl : UpiAppConstants.sandboxHitsUrl, AnalyticsApiService.class);
    }

    /**
     * Retrofit rejects a baseUrl that doesn't end in '/', which is why AppStart and AppShellTest
     * append "api/" and "hits/".
     */
    private <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
