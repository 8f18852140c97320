/*
 * Tests the web checkout path: when start gets is_web_checkout true, it opens WebCheckoutActivity,
 * whose JavaScript-enabled WebView loads a page carrying the order fields and environment=sandbox
 * in its query. The page reports back through a JavaScript interface registered as
 * "LorsalixWebCheckout", and the tests call that bridge's onSuccess and onFailure directly, as the
 * page would. Each outcome lands in results as "success <json>" or "error <message>", after which
 * the screen must be finishing. No server or schedulers are involved.
 */
package com.lorsalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebCheckoutTest {

    private final List<String> results = new ArrayList<>();
    private final PaymentCallback callback = new PaymentCallback() {
        @Override
        public void onPaymentSuccess(JSONObject response) {
            results.add("success " + response);
        }

        @Override
        public void onPaymentError(String error) {
            results.add("error " + error);
        }
    };
    /**
     * Set by open and read by the tests after it returns.
     */
    private WebCheckoutActivity activity;

    /** Starts a web checkout, opens the started screen, checks its page and returns its bridge. */
    private WebCheckoutActivity.WebCheckoutBridge open(Boolean isProduction) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckoutManager.getInstance().start(host, callback, new JSONObject("{\"lorsalix_oid\":\"GK7\",\"mid\":\"M100\","
                + "\"moid\":\"MO9\",\"order_type\":\"upi\",\"total\":\"1499\",\"request_id\":\"R1\",\"is_web_checkout\":true}"), isProduction);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebCheckoutActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(WebCheckoutActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The query is checked as name and value pairs: even indexes hold names, odd indexes their
        // values.
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        String[] query = {"lorsalix_oid", "GK7", "mid", "M100", "moid", "MO9", "order_type", "upi", "request_id", "R1",
                "environment", "sandbox"};
        for (int i = 0; i < query.length; i += 2) {
            assertEquals(page.toString(), query[i + 1], page.getQueryParameter(query[i]));
        }
        assertTrue(results.isEmpty());
        // Robolectric's WebView shadow returns whatever object was registered under that name with
        // addJavascriptInterface.
        return (WebCheckoutActivity.WebCheckoutBridge) shadowOf(webView).getJavascriptInterface("LorsalixWebCheckout");
    }

    @Test
    public void pageSuccessReachesTheMerchantAndClosesTheScreen() throws Exception {
        open(false).onSuccess("{\"txn\":\"T1\"}");
        assertEquals("[success {\"txn\":\"T1\"}]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageSuccessThatIsNotJsonStillReachesTheMerchant() throws Exception {
        // A reply that is not JSON is wrapped as {"response": text} so the merchant still gets a
        // JSONObject.
        open(false).onSuccess("paid T1");
        assertEquals("[success {\"response\":\"paid T1\"}]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCanBeWithdrawnAndPageFailureReachesTheMerchant() throws Exception {
        // A merchant may leave isProduction null: the page then runs in the sandbox.
        WebCheckoutActivity.WebCheckoutBridge bridge = open(null);
        // Back only shows the dialog; "no" closes it and leaves the screen and results untouched.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(results.isEmpty());
        bridge.onFailure("declined");
        assertEquals("[error declined]", results.toString());
        assertTrue(activity.isFinishing());
    }
}
