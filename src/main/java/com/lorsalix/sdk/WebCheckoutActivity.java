/*
 * Shows checkout as a web page. The order fields go into the page address, and the page's script
 * reports the result through a bridge object registered as LorsalixWebCheckout. Each of its two
 * methods forwards to the merchant callback and closes the activity. Back and the toolbar home
 * button ask before cancelling, and Yes reports the cancellation as an error.
 */
package com.lorsalix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsalix.sdk.api.models.CheckoutData;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity used to show webview checkout screen.
 */

public class WebCheckoutActivity extends AppCompatActivity {

    /**
     * Order parcel from the launching intent; cleared when the user confirms the cancel.
     */
    private CheckoutData checkoutData;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            showExitDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only Yes ends checkout and reports the cancel; No just closes the dialog.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.gk_alert_dialog);

        Button buttonYes = dialog.findViewById(R.id.yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CheckoutManager.getInstance().callback.onPaymentError("Payment cancelled by user by pressing back button.");
                checkoutData = null;
                finish();
            }
        });
        Button buttonNo = dialog.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gk_activity_web_checkout);

        checkoutData = getIntent().getParcelableExtra("checkout_data");

        // finish() does not stop onCreate, so these returns keep the WebView setup from running
        // without a callback or an order.
        if (CheckoutManager.getInstance().callback == null) {
            finish();
            return;
        }else {
            if (checkoutData == null) {
                CheckoutManager.getInstance().callback.onPaymentError("invalid checkout data");
                finish();
                return;
            }
        }
        WebView webview = findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for the page to run and to reach the bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.addJavascriptInterface(new WebCheckoutBridge(this), "LorsalixWebCheckout");
        // Order fields travel as query parameters. The environment is "production" or "sandbox",
        // taken from getIsProduction(); a null flag counts as sandbox.
        webview.loadUrl("https://cdn.webcheckout.example/custom.html?order_type=" + checkoutData.getOrderType() +
                "&mid=" + checkoutData.getMid() + "&moid=" + checkoutData.getMoid() + "&moid=" + checkoutData.getMoid() +
                "&environment=" + (Boolean.TRUE.equals(checkoutData.getIsProduction()) ? "production" : "sandbox") + "&request_id=" + checkoutData.getRequestId() + "&lorsalix_oid=" + checkoutData.getLorsalixOid() );
    }


    @Override
    protected void onDestroy() {
        // Only calls the superclass; no other cleanup happens here.
        super.onDestroy();
    }

    public class WebCheckoutBridge {
        /**
         * The context argument is not kept.
         */
        WebCheckoutBridge(Context c) {
        }

        @JavascriptInterface
        public void onSuccess(String successResponse) {
            try {
                JSONObject obj = new JSONObject(successResponse);
                CheckoutManager.getInstance().callback.onPaymentSuccess(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                // The payment is complete all the same: the page's text reaches the merchant as is.
                CheckoutManager.getInstance().callback.onPaymentSuccess(new JSONObject(Collections.singletonMap("response", successResponse)));
            }
            finish();
        }

        @JavascriptInterface
        public void onFailure(String errorResponse) {
            // The page's error text goes to the merchant unchanged.
            CheckoutManager.getInstance().callback.onPaymentError(errorResponse);
            finish();
        }
    }
}
