/*
 * Runs a native checkout. It reads the order from the launching intent and asks the server to
 * verify it. It then reports success at once, shows an OTP screen for cash-on-delivery orders, or
 * starts a UPI payment in either a preset app or one the user picks from a list. On a successful
 * UPI reply it polls the order status every five seconds until the order is paid, fails or runs
 * out of attempts. Final outcomes reach the merchant through CheckoutManager's callback, and the
 * activity then finishes. Order requests and timers share one CompositeDisposable, while analytics
 * calls run beside the flow and only log their results.
 */
package com.lorsalix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lorsalix.sdk.api.AnalyticsApiService;
import com.lorsalix.sdk.api.ApiService;
import com.lorsalix.sdk.api.models.CheckoutData;
import com.lorsalix.sdk.api.models.VerifyOrderData;
import com.lorsalix.sdk.api.requests.OrderStatusRequest;
import com.lorsalix.sdk.api.requests.VerifyOrderRequest;
import com.lorsalix.sdk.api.requests.analytics.CodLoadRequest;
import com.lorsalix.sdk.api.requests.analytics.NonGkOrderRequest;
import com.lorsalix.sdk.api.requests.analytics.UpiAppClickRequest;
import com.lorsalix.sdk.api.requests.analytics.UpiLoadRequest;
import com.lorsalix.sdk.api.responses.AnalyticsResponse;
import com.lorsalix.sdk.api.responses.CaptureOrderResponse;
import com.lorsalix.sdk.api.responses.VerifyOrderResponse;
import com.lorsalix.sdk.common.BaseActivity;
import com.lorsalix.sdk.common.UpiAppResolver;
import com.lorsalix.sdk.common.rx.schedulers.MainSchedulers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Activity used to make checkout calls and receive callback to provide them to merchant.
 */

public class LorsaLixActivity extends BaseActivity implements PaymentOptionsAdapter.UpiAppSelectListener {

    /**
     * Order parcel from the launching intent; initCheckout ends checkout before any flow starts
     * when it is missing.
     */
    private CheckoutData checkoutData;
    /**
     * Server and analytics clients, both chosen by the order's production flag in initCheckout and
     * left null when the intent carries no order.
     */
    private ApiService apiService;
    private AnalyticsApiService analyticsService;
    /**
     * Reply of the verify call. It supplies the auth token and phone for status polls and the
     * payment link for UPI apps, so polling and launching can only follow a verify reply.
     */
    private VerifyOrderData verifyOrderData;
    /**
     * Installed UPI apps offered in list mode; onUpiAppSelected indexes into this same list, which
     * is also passed to the list fragment.
     */
    private ArrayList<PaymentOption> upiAppOptions;
    /**
     * Registered in onCreate; each UPI app's reply comes back through it to onUpiResult.
     */
    private ActivityResultLauncher<Intent> upiLauncher;
    /**
     * Holds the requests in flight, the OTP screen's too, and at most one pending timer, because
     * each scheduler clears it before adding. Disposing it on exit or destroy stops any further
     * poll or reply.
     */
    CompositeDisposable disposables;

    String logTag = LorsaLixActivity.class.getSimpleName();
    public LorsaLixActivity() {
        super(R.layout.gk_activity_main);
    }

    /**
     * Counts timer-driven status polls since the last successful UPI reply; handleCaptureResponse
     * gives up once it passes 24 unless captureTimedOut is set.
     */
    int pollCount = 0;
    /**
     * Set by onUpiTimeout when no UPI app was offered, and cleared again on a successful UPI
     * reply; while set, handleCaptureResponse applies no poll limit.
     */
    boolean captureTimedOut = false;
    /**
     * True when the merchant preset the UPI app. Then any failure ends checkout with an error
     * callback; in list mode the user gets a toast instead and can pick an app again.
     */
    boolean upiFlow = false;

    /**
     * Used to check order status by api call and provide callback to merchant
     */
    private void pollOrderStatus(boolean fromResponse) {

        // In preset-app mode the main spinner shows. In list mode the list is swapped for the UPI
        // spinner only when polling follows an app reply, so polls started by the no-app timer
        // leave the screen unchanged.
        if (upiFlow) {
            showProgress(true);
        } else {
            if (fromResponse) {
                findViewById(R.id.progress_bar_upi).setVisibility(View.VISIBLE);
                findViewById(R.id.select_any_app).setVisibility(View.GONE);
                findViewById(R.id.upi_app_list).setVisibility(View.GONE);
            }
        }
        // Needs verifyOrderData, which only the verify reply sets. The reply goes to
        // handleCaptureResponse, which decides whether to poll again, and it carries the same
        // fromResponse flag forward.
        OrderStatusRequest request = new OrderStatusRequest(checkoutData, verifyOrderData.getAuthToken(), verifyOrderData.getPhone());
        disposables.add(apiService.checkOrderStatus(request).subscribeOn(Schedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe((response, error) -> handleCaptureResponse(fromResponse, response, error)));
    }

    private String getAppVersionName() {
        // Returns the host app's version name, or an empty string when the package lookup throws;
        // every analytics request sends it.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Confirmation shared by back and the toolbar home button; only Yes ends checkout, No just
     * closes the dialog.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.gk_alert_dialog);


        Button buttonYes = dialog.findViewById(R.id.yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancellation is reported before disposing, so the merchant always gets one
                // callback. Disposing keeps a pending poll or reply from sending another.
                CheckoutManager.getInstance().callback.onPaymentError("Payment cancelled by user by pressing back button.");
                disposables.dispose();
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
        // The window is sized after show so the dialog spans the full screen width.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * True only when an active network exists and is connected, connected-or-connecting and
     * available; a missing connectivity service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            android.net.NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected() && info.isConnectedOrConnecting() && info.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts the tick before polling, so the first poll after a UPI reply runs at pollCount 0 and
     * timer polls at 1, 2 and upward.
     */
    private void onPollTick(boolean fromResponse, Long tick) throws Exception {
        pollCount++;
        pollOrderStatus(fromResponse);
    }

    private void handleCaptureResponse(boolean fromResponse, CaptureOrderResponse response, Throwable error) throws Exception {
        // Worked example: polling starts at pollCount 0 and each 5-second tick adds one, so
        // replies to the polls made at 0 through 24 may poll again. The reply to the poll made at
        // 25, the 26th request, ends checkout with the timeout error about two minutes in. The
        // limit is checked before the status, so that reply ends checkout whatever it says.
        if (captureTimedOut || pollCount <= 24) {
            // A transport error ends checkout at once with its message, or an empty string when
            // there is none.
            if (error != null) {
                String errorStr = error.getMessage() != null ? error.getMessage() : "";
                CheckoutManager.getInstance().callback.onPaymentError(errorStr);
                finish();
            } else {
                // A 200 reply is read further. Only a payment status of PAID, in any letter case,
                // is success; any other status, or a reply without data, waits and polls again.
                if (response == null || response.getStatusCode() == 200) {
                    if (response != null && response.getData() != null && response.getData().getPaymentStatus() != null && response.getData().getPaymentStatus().equalsIgnoreCase("PAID")) {
                        if (response != null) {
                            // The whole reply is turned into JSON with Gson and handed to the
                            // merchant as the success payload.
                            JSONObject obj = new JSONObject(new Gson().toJson(response));
                            CheckoutManager.getInstance().callback.onPaymentSuccess(obj);
                            disposables.dispose();
                            finish();
                        }
                    } else {
                        // Schedules the next poll 5 seconds out through onPollTick, keeping the
                        // same fromResponse flag so the screen handling stays the same.
                        Disposable pollTimer = Observable.timer(5, TimeUnit.SECONDS).
                                subscribeOn(Schedulers.io()).observeOn(MainSchedulers.mainThread())
                                .subscribe(tick -> onPollTick(fromResponse, tick));

                        disposables.clear();
                        disposables.add(pollTimer);

                    }

                } else {
                    // Any status code other than 200 ends checkout with the server's status
                    // message, or an empty string.
                    String errorStr = response.getStatusMessage() != null ? response.getStatusMessage() : "";
                    CheckoutManager.getInstance().callback.onPaymentError(errorStr);
                    finish();
                }
            }
        } else {
            CheckoutManager.getInstance().callback.onPaymentError("Capture Order Timeout");
            disposables.dispose();
            finish();
        }
    }

    /**
     * Maps the UPI app's result to one reply string: the 'response' extra on RESULT_OK with data,
     * otherwise 'nothing'. That word has no '=', so handlePaymentResponse treats it as a cancel,
     * and a null extra becomes 'discard' there, also a cancel.
     */
    private void onUpiResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) { // RESULT_OK = -1
            Intent data = result.getData();
            if (data != null) {
                String response = data.getStringExtra("response");
                ArrayList<String> responses = new ArrayList<>();
                responses.add(response);
                handlePaymentResponse(responses);
            } else {
                ArrayList<String> responses = new ArrayList<>();
                responses.add("nothing");
                handlePaymentResponse(responses);
            }
        } else {
            ArrayList<String> responses = new ArrayList<>();
            responses.add("nothing");
            handlePaymentResponse(responses);
        }
    }

    // api func
    private void onRtoAnalyticsResult(AnalyticsResponse response, Throwable error) throws Exception {
        // A transport error, a non-200 status and success are each only logged; the checkout flow
        // never waits on this reply.
        if (error != null) {
            Log.d(logTag, "Error in analytics api call: " + error.getMessage());
        } else if (response.getStatusCode() != 200) {
            String msg = response.getStatusMessage() == null ? "" : response.getStatusMessage();
            Log.d(logTag, "Error in analytics api response: " + msg);
        } else {
            Log.d(logTag, "Success in analytics api call: ");
        }
    }
    // api func
    private void onOtpDialogAnalyticsResult(AnalyticsResponse response, Throwable error) throws Exception {
        // Same three logged outcomes, here for the OTP dialog event.
        if (error != null) {
            Log.d(logTag, "Error in analytics api call: " + error.getMessage());
        } else if (response.getStatusCode() != 200) {
            String msg = response.getStatusMessage() == null ? "" : response.getStatusMessage();
            Log.d(logTag, "Error in analytics api response: " + msg);
        } else {
            Log.d(logTag, "Success in analytics click api call: ");
        }
    }

    //api func
    private void onUpiClickAnalyticsResult(AnalyticsResponse response, Throwable error) throws Exception {
        // Same logging, for the UPI app click event.
        if (error != null) {
            Log.d(logTag, "Error in analytics api call: " + error.getMessage());
        } else if (response.getStatusCode() != 200) {
            String msg = response.getStatusMessage() == null ? "" : response.getStatusMessage();
            Log.d(logTag, "Error in analytics api response: " + msg);
        } else {
            Log.d(logTag, "Success in analytics click api call: ");
        }
    }

    //api func
    private void onUpiLoadAnalyticsResult(AnalyticsResponse response, Throwable error) throws Exception {
        // Same logging, for the UPI page load event.
        if (error != null) {
            Log.d(logTag, "Error in analytics api call: " + error.getMessage());
        } else if (response.getStatusCode() != 200) {
            String msg = response.getStatusMessage() == null ? "" : response.getStatusMessage();
            Log.d(logTag, "Error in analytics api response: " + msg);
        } else {
            Log.d(logTag, "Success in analytics api call: ");
        }
    }

    //api func
    private void handleNonGkOrderResult(JsonObject result, Throwable error) throws Exception {
        // Hides the spinner and sends the RTO analytics event before reporting, whether the server
        // update failed or not.
        showProgress(false);
        triggerRtoAnalytics();
        if (error != null) {
            String errorStr = error.getMessage() != null ? error.getMessage() : "";
            CheckoutManager.getInstance().callback.onPaymentError(errorStr);
            finish();
        } else {
            // The server's JSON is passed on unchanged as the success payload.
            String resStr = result != null ? result.toString() : "";
            JSONObject obj = new JSONObject(resStr);
            CheckoutManager.getInstance().callback.onPaymentSuccess(obj);
            finish();
        }
    }

    /**
     * Fires 10 seconds after an empty app list. It lifts the poll limit and starts status polling
     * with fromResponse false, so the screen is not changed.
     */
    private void onUpiTimeout(Long timeout) throws Exception {
        captureTimedOut = true;
        pollOrderStatus(false);
    }

    //api func
    private void handleVerifyOrderResult(VerifyOrderResponse response, Throwable error) throws Exception {
        showProgress(false);
        if (error != null) {
            String errorStr = error.getMessage() != null ? error.getMessage() : "";
            CheckoutManager.getInstance().callback.onPaymentError(errorStr);
            finish();
        } else {
            // On a 200 reply the order type picks the path: cash on delivery, or UPI with either a
            // preset or a user-chosen app.
            if (response == null || response.getStatusCode() == 200) {
                try {
                    verifyOrderData = response.getData();
                    if ("cod".equalsIgnoreCase(checkoutData.getOrderType())) {
                        // An OTP is asked for only when the merchant has not verified the user and
                        // the reply has no OTP result; otherwise the COD order is confirmed at
                        // once with the verify data as payload.
                        if (!verifyOrderData.isMerchantUserVerified() && (verifyOrderData.getOtpVerified() == null)) {
                            Bundle data = new Bundle();
                            data.putParcelable("verify_order_data", verifyOrderData);
                            data.putParcelable("checkout_data", checkoutData);
                            data.putString("phone_number", verifyOrderData.getPhone());
                            // The OTP fragment receives the order, the verify data and the phone
                            // under these keys and carries the flow from here.
                            replaceFragment(R.id.fragment_container_view, CodOtpFragment.class, CodOtpFragment.TAG, data);
                            triggerOtpDialogAnalytics("otp");
                        } else {
                            triggerOtpDialogAnalytics("instant");
                            JSONObject obj = new JSONObject(new Gson().toJson(verifyOrderData));
                            CheckoutManager.getInstance().callback.onPaymentSuccess(obj);
                            finish();
                        }
                    } else {
                        // A non-empty preset app skips the list: the app opens at once, and load
                        // analytics records 'instant' with a count of 0.
                        if (checkoutData.getUpiApp() != null && !checkoutData.getUpiApp().isEmpty()) {
                            upiFlow = true;
                            launchUpiApp(checkoutData.getUpiApp(), verifyOrderData);
                            triggerUpiLoadAnalytics("instant", 0);
                            triggerUpiAppClickAnalytics(UpiAppResolver.appKeyForPackage(checkoutData.getUpiApp()));
                        } else {
                            upiFlow = false;
                            // Keeps installed apps among those the verify reply lists; this list
                            // is also used later by onUpiAppSelected.
                            upiAppOptions = UpiAppResolver.filterPaymentApps(getPackageManager(), verifyOrderData.getUapp());
                            Bundle data = new Bundle();
                            data.putParcelable("verify_order_data", verifyOrderData);
                            data.putParcelable("checkout_data", checkoutData);
                            data.putParcelableArrayList("payment_options", upiAppOptions);
                            replaceFragment(R.id.fragment_container_view, UpiAppsFragment.class, UpiAppsFragment.TAG, data);
                            triggerUpiLoadAnalytics("upi", upiAppOptions.size());
                            // With no app to offer there is no UPI reply to wait for, so a
                            // 10-second timer starts polling through onUpiTimeout.
                            if (upiAppOptions.size() == 0) {
                                Disposable pollTimer =
                                        Observable.timer(10, TimeUnit.SECONDS).
                                                subscribeOn(Schedulers.io())
                                                .observeOn(MainSchedulers.mainThread())
                                                .subscribe(tick -> onUpiTimeout(tick));
                                disposables.clear();
                                disposables.add(pollTimer);
                            }
                        }
                    }
                } catch (Exception jsonError) {
                    // Any exception in this block, such as a JSON conversion failure, is only
                    // logged.
                    Log.e(logTag, "Json error: " + jsonError.getMessage());
                }
            } else {
                // A non-200 status ends checkout with the server's message, or an empty string.
                String errorStr = response.getStatusMessage() != null ? response.getStatusMessage() : "";
                CheckoutManager.getInstance().callback.onPaymentError(errorStr);
                finish();
            }
        }
    }

    private void showProgress(Boolean show) {
        findViewById(R.id.progress_bar_main).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the order and picks the environment's services, then the flow. Without a merchant
     * callback the activity just closes; without an order it reports 'invalid checkout data'. A
     * 'non-gk' order type in any letter case goes to startNonGkOrder, and everything else goes to
     * startVerifyFlow.
     */
    private void initCheckout() {
        checkoutData = getIntent().getParcelableExtra("checkout_data");
        if (checkoutData != null) {
            apiService = getHelper().getApiService(checkoutData.getIsProduction());
            analyticsService = getHelper().getAnalyticsApiService(checkoutData.getIsProduction());
        }
        if (CheckoutManager.getInstance().callback == null) {
            finish();
        }else {
            if (checkoutData == null) {
                CheckoutManager.getInstance().callback.onPaymentError("invalid checkout data");
                finish();
            }else{
                if(checkoutData.getOrderType() != null && checkoutData.getOrderType().equalsIgnoreCase("non-gk")){
                    startNonGkOrder();
                }else{
                    startVerifyFlow();
                }
            }
        }
    }

    /**
     * Sends an RTO request event for this order; its reply is only logged, and an exception while
     * building it is printed and ignored.
     */
    private void triggerRtoAnalytics() {
        String platform = checkoutData.getPlatform();
        String mid = checkoutData.getMid();
        String orderType = checkoutData.getOrderType();
        String requestId = checkoutData.getRequestId();
        try {
            NonGkOrderRequest req = new NonGkOrderRequest("rto", "rto_req", orderType, mid, requestId, getAppVersionName(), platform);
            analyticsService.triggerOnClickAnalytics(req).subscribeOn(Schedulers.io()).observeOn(MainSchedulers.mainThread())
                    .subscribe((response, error) -> onRtoAnalyticsResult(response, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the OTP dialog event, 'otp' when the OTP screen opens and 'instant' when a COD order
     * needs none.
     */
    private void triggerOtpDialogAnalytics(String event) {
        String platform = checkoutData.getPlatform();
        String orderType = checkoutData.getOrderType();
        String mid = checkoutData.getMid();
        String lorsalixOid = checkoutData.getLorsalixOid();
        String requestId = checkoutData.getRequestId();
        try {
            CodLoadRequest req = new CodLoadRequest("otp_dialog_load", event, orderType, mid, lorsalixOid, requestId, getAppVersionName(), platform);
            analyticsService.triggerOnShowOtpDialogAnalytics(req).subscribeOn(Schedulers.io()).
                    observeOn(MainSchedulers.mainThread())
                    .subscribe((response, error) -> onOtpDialogAnalyticsResult(response, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends which UPI app was chosen, given either as the resolver's app key or as the option
     * type's name.
     */
    private void triggerUpiAppClickAnalytics(String event) {
        String platform = checkoutData.getPlatform();
        String orderType = checkoutData.getOrderType();
        String mid = checkoutData.getMid();
        String lorsalixOid = checkoutData.getLorsalixOid();
        String requestId = checkoutData.getRequestId();
        try {
            UpiAppClickRequest req = new UpiAppClickRequest("click", event, orderType, mid, lorsalixOid, requestId, getAppVersionName(), platform);
            analyticsService.triggerOnClickAnalytics(req).subscribeOn(Schedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe((response, error) -> onUpiClickAnalyticsResult(response, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a page load with its kind and the number of apps offered, the count converted to a
     * string.
     */
    private void triggerUpiLoadAnalytics(String loaderType, int count) {
        String platform = checkoutData.getPlatform();
        String orderType = checkoutData.getOrderType();
        String mid = checkoutData.getMid();
        String lorsalixOid = checkoutData.getLorsalixOid();
        String requestId = checkoutData.getRequestId();
        try {
            UpiLoadRequest req = new UpiLoadRequest("page_load", loaderType, String.valueOf(count), orderType, mid, lorsalixOid, requestId, getAppVersionName(), platform);
            analyticsService.triggerOnLoadAnalytics(req).subscribeOn(Schedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe((response, error) -> onUpiLoadAnalyticsResult(response, error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a reply shaped like 'a=b&c=d'. For example 'txnId=7&Status=SUCCESS&ApprovalRefNo=42'
     * gives status 'success' and transactionId '42'. Only the first string in the list is read.
     */
    private void handlePaymentResponse(ArrayList<String> response) {
        // Without a network the reply is not parsed: list mode shows a toast, and preset mode ends
        // checkout with an error.
        if (isNetworkAvailable(this)) {
            String transactionId = "";
            String cancelReason = "";
            String str = response.get(0);
            if (str == null) {
                str = "discard";
            }
            String status = "";
            String[] resArr = str.split("&");
            // Keys match in any letter case, and only the Status value is lowercased. Splitting on
            // '=' keeps the text between the first and second '=', so a value containing '=' is
            // cut there.
            for (String param : resArr) {
                String[] keyValue = param.split("=");
                if (keyValue.length >= 2) {
                    if (keyValue[0].equalsIgnoreCase("Status")) {
                        status = keyValue[1].toLowerCase();
                    } else if (keyValue[0].equalsIgnoreCase("ApprovalRefNo") || keyValue[0].equalsIgnoreCase("txnRef")) {
                        transactionId = keyValue[1];
                    }
                } else {
                    // Any piece with no '=', such as 'nothing' or 'discard', marks the reply as a
                    // user cancel.
                    cancelReason = "Payment cancelled by user.";
                }
            }
            // A success status wins over a cancel mark; it resets the counter and limit flag, then
            // polls with fromResponse true so list mode shows the UPI spinner.
            if (status.equals("success")) {
                pollCount = 0;
                captureTimedOut = false;
                pollOrderStatus(true);
            } else if ("Payment cancelled by user.".equals(cancelReason)) {
                // In list mode the screen stays as it is, so the user can choose an app again.
                if (!upiFlow) {
                    Toast.makeText(this, "Payment cancelled. Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    CheckoutManager.getInstance().callback.onPaymentError("Payment cancelled.");
                    disposables.dispose();
                    finish();
                }
            } else {
                if (!upiFlow) {
                    Toast.makeText(this, "Transaction failed. Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    CheckoutManager.getInstance().callback.onPaymentError("Transaction failed.");
                    disposables.dispose();
                    finish();
                }
            }
        }
        else {
            if (!upiFlow) {
                Toast.makeText(this, "Internet connection failed. Please check connection and try again", Toast.LENGTH_SHORT).show();
            } else {
                CheckoutManager.getInstance().callback.onPaymentError("Internet connection not available.");
                disposables.dispose();
                finish();
            }
        }
    }

    @Override
    public void onUpiAppSelected(int index) {
        // The index is a position in upiAppOptions; the click event sent is the name of that
        // option's type.
        launchUpiApp(upiAppOptions.get(index).getPackageName(), verifyOrderData);
        triggerUpiAppClickAnalytics(upiAppOptions.get(index).getType().name());
    }

    void launchUpiApp(String upiPackageName, VerifyOrderData verifyOrderData) {
        try {
            // The verify reply's link is URL-decoded, then opened with a view intent; the app's
            // answer returns through upiLauncher to onUpiResult.
            String uriEncoded = URLDecoder.decode(verifyOrderData.getUlink(), "UTF-8");
            Uri uri = Uri.parse(uriEncoded);
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
            upiPayIntent.setData(uri);
            // Limits the intent to the chosen app, so no chooser appears. Failures to launch are
            // logged; with a preset app there is no list to pick again from, so checkout ends.
            upiPayIntent.setPackage(upiPackageName);
            upiLauncher.launch(upiPayIntent);
        } catch (Exception exception) {
            Log.e(logTag, exception.getMessage());
            if (upiFlow) {
                CheckoutManager.getInstance().callback.onPaymentError("UPI app could not be opened.");
                disposables.dispose();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; it asks for confirmation first.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initCheckout, which adds the first order request to it.
        disposables = new CompositeDisposable();
        initCheckout();
        // API level 26 is left unlocked; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registered during onCreate, as the activity result API requires registration before the
        // activity starts.
        upiLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onUpiResult(result));
    }


    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button asks for the same confirmation as back.
        if (id == android.R.id.home) {
            showExitDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Updates a non-gk order on the server by request id and merchant order id; the reply goes to
     * handleNonGkOrderResult.
     */
    public void startNonGkOrder() {
        showProgress(true);
        disposables.add(apiService.updateNonGkOrder(checkoutData.getRequestId(), checkoutData.getMoid()).subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe((result, error) -> handleNonGkOrderResult(result, error)));
    }

    /**
     * Sends the order for verification; handleVerifyOrderResult picks the next step from the
     * reply.
     */
    public void startVerifyFlow() {
        showProgress(true);
        disposables.add(apiService.verifyOrderRequest(new VerifyOrderRequest(checkoutData)).subscribeOn(Schedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                .subscribe((response, error) -> handleVerifyOrderResult(response, error)));
    }
}
