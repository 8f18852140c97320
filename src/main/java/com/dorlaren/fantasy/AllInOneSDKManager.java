/*
 * Bridges a JavaScript checkout call into CheckoutManager. startTransaction parses the request
 * string, requires a current activity, sets the shared manager's platform to react_native, then
 * starts the checkout with a callback that settles the JavaScript promise. A parse failure or a
 * missing activity rejects at once and never reaches CheckoutManager; after start, settling the
 * promise is left to the callback.
 */
package com.dorlaren.fantasy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorsalix.sdk.CheckoutManager;
import com.lorsalix.sdk.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native module through which JavaScript starts a checkout and gets its result as a promise.
 */
public class AllInOneSDKManager extends ReactContextBaseJavaModule {

    AllInOneSDKManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript finds the module in NativeModules by this string, and getNativeModule lookups
        // use the same one.
        return "AllInOneSDKManager";
    }

    /**
     * Starts a checkout for the request JSON from the current activity. The promise resolves with
     * the success JSON as a string, or rejects on a bad request, no activity or a payment error.
     */
    @ReactMethod
    public void startTransaction(String requestJson, boolean isProduction, Promise promise) {
        JSONObject request;
        try {
            request = new JSONObject(requestJson);
        } catch (JSONException e) {
            // The parser's message is appended, so JavaScript sees why the string was not valid
            // JSON.
            promise.reject("INVALID_REQUEST", "invalid request json: " + e.getMessage());
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "no current activity");
            return;
        }
        // The platform is set on the process-wide instance before start, so later checkouts in the
        // process also report react_native until it is set again.
        CheckoutManager.getInstance().setPlatform("react_native");
        CheckoutManager.getInstance().start(activity, new PaymentCallback() {
            @Override
            public void onPaymentSuccess(JSONObject response) {
                // The success JSON reaches JavaScript as a string, so the caller parses it itself.
                promise.resolve(response.toString());
            }

            @Override
            public void onPaymentError(String error) {
                promise.reject("PAYMENT_ERROR", error);
            }
        }, request, isProduction);
    }
}
