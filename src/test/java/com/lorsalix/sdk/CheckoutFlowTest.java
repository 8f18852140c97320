/*
 * Drives the SDK's native checkout from end to end under Robolectric. Each test calls
 * CheckoutManager.start from a MainActivity host, opens the LorsaLixActivity it started, and lets
 * that screen talk over HTTP to a local CheckoutServiceStub, whose URLs setUp writes into
 * UpiAppConstants. Every outcome reaches the shared callback, which records it as "success <json>"
 * or "error <message>" in results, so tests compare results.toString() against the expected
 * sequence. Rx io work runs inline, while anything on the computation scheduler waits on the
 * TestScheduler clock, so countdowns and polls move only when tick advances it. idle drains the
 * main looper after each step.
 */
package com.lorsalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlaren.fantasy.MainActivity;
import com.lorsalix.sdk.api.models.CheckoutData;
import com.lorsalix.sdk.common.UpiAppConstants;
import com.google.gson.Gson;

import checkoutservice.CheckoutServiceStub;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CheckoutFlowTest {

    /**
     * A fresh server per test, answering from samples/orders.json; tearDown stops it, and some
     * tests stop it early so that the next request fails.
     */
    private CheckoutServiceStub service;
    /**
     * Virtual time for Rx's computation scheduler: timers and intervals fire only when tick calls
     * advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Callback outcomes in the order they arrived; an empty list means the merchant has heard
     * nothing yet.
     */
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
     * Built and set up before each test; start() launches from it, and shadowOf(host) captures the
     * Intent it started.
     */
    private MainActivity host;
    /** The isProduction that start() hands CheckoutManager; a merchant may pass null. */
    private Boolean production = false;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so the URLs below must be read from baseUrl()
        // after construction rather than fixed.
        service = new CheckoutServiceStub(0, new FileReader("samples/orders.json"));
        // These sandbox URL fields are static, so each test overwrites them with the port of its
        // own server.
        UpiAppConstants.sandboxBaseUrl = service.baseUrl() + "api/";
        UpiAppConstants.sandboxHitsUrl = service.baseUrl() + "hits/";
        // Work put on Schedulers.io(), such as the HTTP calls, runs at once on the calling thread;
        // whatever that work posts to the main looper still waits for idle().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Schedulers.computation() is the default for Rx interval and timer operators, so those
        // now wait on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Reset comes first so that the scheduler hooks never outlive this test, even if stopping
        // the server throws.
        RxJavaPlugins.reset();
        service.stop();
    }

    /**
     * Robolectric returns null when nothing was started, which tests use to show that start
     * rejected its input; the Intent is also removed from the host's queue.
     */
    private Intent start(String json) throws Exception {
        CheckoutManager.getInstance().start(host, callback, new JSONObject(json), production);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * setup() runs create, start and resume; the idle afterwards handles whatever those steps
     * posted, such as the verify reply, so the screen has reached its first state when this
     * returns.
     */
    private LorsaLixActivity open(String json) throws Exception {
        LorsaLixActivity activity = Robolectric.buildActivity(LorsaLixActivity.class, start(json)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires every clock task due within the span and then runs what those tasks posted; for
     * example, tick(5) reaches a poll due at 5 s.
     */
    private void tick(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /**
     * Registers pkg/.Pay with an ACTION_VIEW filter for the upi: scheme in the DEFAULT and
     * BROWSABLE categories, so a package-manager query for such an intent resolves to this app.
     */
    private void install(String pkg) throws Exception {
        ComponentName app = new ComponentName(pkg, pkg + ".Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("upi");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Plays the UPI app's answer through the activity-result API. */
    private Intent answer(LorsaLixActivity activity, int resultCode, String response) {
        // Requires that the screen has already started an activity for result, such as after a
        // click on a UPI app; a null response delivers an extra that holds null.
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(launched, resultCode, new Intent().putExtra("response", response));
        idle();
        return launched;
    }

    /** Types the OTP that the service sent for GK1001 and submits it; its check stays in flight. */
    private void submitTheRightOtp(LorsaLixActivity activity) {
        // lastOtp is null until the screen has asked the server to send an OTP, and substring
        // would then throw; a code such as "0427" fills the four boxes with 0, 4, 2 and 7.
        String otp = service.lastOtp("GK1001");
        int[] fields = {R.id.editTextone, R.id.editTexttwo, R.id.editTextthree, R.id.editTextfour};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(otp.substring(i, i + 1));
        }
        // No idle() follows, so the caller decides when the pending reply is handled.
        activity.findViewById(R.id.submit_otp).performClick();
    }

    private String events() {
        // Each entry reads "name {json body}", so contains() checks match fragments of the JSON
        // that the screen sent.
        return service.events().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only oid and type vary; total is always 1499. Across these tests, GK1001 is a COD order that
     * needs an OTP, GK1002 is a COD order that succeeds at once, GK1003 is a UPI order, and GK9999
     * is not in the orders file.
     */
    private static String order(String oid, String type) {
        return "{\"lorsalix_oid\":\"" + oid + "\",\"mid\":\"M100\",\"moid\":\"MO\",\"order_type\":\"" + type
                + "\",\"total\":\"1499\",\"request_id\":\"R1\"}";
    }

    @Test
    public void startValidatesThenOpensTheCheckoutScreen() throws Exception {
        // With total missing, start reports the error through the callback and starts nothing, so
        // the Intent is null.
        assertNull(start("{\"lorsalix_oid\":\"GK1001\",\"mid\":\"M100\",\"moid\":\"MO\",\"order_type\":\"cod\",\"request_id\":\"R1\"}"));
        assertEquals("[error invalid total amount]", results.toString());
        Intent intent = start(order("GK1002", "cod"));
        assertEquals(LorsaLixActivity.class.getName(), intent.getComponent().getClassName());
        // The screen gets its order as a parcelable CheckoutData; isProduction false mirrors the
        // production field that start passed.
        CheckoutData data = intent.getParcelableExtra("checkout_data");
        assertEquals("native_android", data.getPlatform());
        assertEquals(false, data.getIsProduction());
    }

    @Test
    public void merchantVerifiedCodOrderSucceedsAtOnce() throws Exception {
        // The single success arrives during open itself, with no OTP step.
        LorsaLixActivity activity = open(order("GK1002", "cod"));
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("success {") && results.get(0).contains("GK1002"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void validationFollowsTheOrderTypeRules() throws Exception {
        // The first request lacks lorsalix_oid and the second lacks mid, and each start yields
        // exactly one error. The uppercase NON-GK request also lacks lorsalix_oid but is only
        // faulted for mid, so its type is matched like non-gk.
        start("{\"mid\":\"M100\",\"moid\":\"MO\",\"order_type\":\"cod\",\"total\":\"1\",\"request_id\":\"R1\"}");
        start("{\"order_type\":\"NON-GK\",\"moid\":\"MO\",\"request_id\":\"R1\"}");
        assertEquals("[error invalid lorsalix order id, error invalid merchant id]", results.toString());
        // A non-gk order passes without lorsalix_oid or total.
        assertNotNull(start("{\"order_type\":\"non-gk\",\"moid\":\"MO\",\"request_id\":\"R1\",\"mid\":\"M100\"}"));
    }

    @Test
    public void codOtpScreenVerifiesTheOtp() throws Exception {
        LorsaLixActivity activity = open(order("GK1001", "cod"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CodOtpFragment.TAG));
        // The total "1499" shows with two decimals and a rupee sign; the phone number comes from
        // the order data that the server verified.
        assertEquals("₹ 1499.00", text(activity, R.id.amount_cod));
        assertEquals("Order Id GK1001", text(activity, R.id.order_id));
        assertEquals("Enter the OTP you received on 9876543210", text(activity, R.id.otp_label));
        assertTrue(events(), events().contains("\"event_type\":\"otp\""));
        String otp = service.lastOtp("GK1001");
        int[] fields = {R.id.editTextone, R.id.editTexttwo, R.id.editTextthree, R.id.editTextfour};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(otp.substring(i, i + 1));
            // Typing a digit moves focus to the next box; the fourth box has no next, hence i ==
            // 3.
            assertTrue(i == 3 || activity.findViewById(fields[i + 1]).isFocused());
        }
        activity.findViewById(R.id.submit_otp).performClick();
        idle();
        assertTrue(results.toString(), results.get(0).startsWith("success {") && results.get(0).contains("\"lorsalix_oid\":\"GK1001\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otpCountdownEndsInAResendThatSendsAgain() throws Exception {
        LorsaLixActivity activity = open(order("GK1001", "cod"));
        // After 1 s the timer reads 00:30; 30 s more bring it to 00:00, and only then does the
        // resend button show.
        tick(1);
        assertEquals("00:30", text(activity, R.id.resend_timer));
        tick(30);
        assertEquals("00:00", text(activity, R.id.resend_timer));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resend_otp_btn).getVisibility());
        String first = service.lastOtp("GK1001");
        tick(1);
        activity.findViewById(R.id.resend_otp_btn).performClick();
        idle();
        // The server draws a new random code on each send, so a second send replaces the code
        // stored for GK1001.
        assertNotEquals(first, service.lastOtp("GK1001"));
        // A second after the resend, the countdown has restarted at 00:30 and the button is hidden
        // again.
        tick(1);
        assertEquals("00:30", text(activity, R.id.resend_timer));
        assertEquals(View.GONE, activity.findViewById(R.id.resend_otp_btn).getVisibility());
    }

    @Test
    public void otpScreenErrorsKeepTheScreen() throws Exception {
        LorsaLixActivity activity = open(order("GK1001", "cod"));
        EditText one = activity.findViewById(R.id.editTextone), two = activity.findViewById(R.id.editTexttwo);
        one.setText("1");
        // Delete in an empty box moves focus back and clears the previous box.
        two.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(one.isFocused());
        assertEquals("", one.getText().toString());
        // Only the first box is filled, so the submitted code is one digit and can never equal the
        // server's four-digit code.
        String wrong = service.lastOtp("GK1001").equals("0000") ? "1" : "0";
        one.setText(wrong);
        activity.findViewById(R.id.submit_otp).performClick();
        idle();
        assertEquals("Invalid OTP", text(activity, R.id.error_text_view));
        // With the server down, the next submit fails at the connection; the screen shows a
        // generic retry text, reports nothing and stays open.
        service.stop();
        activity.findViewById(R.id.submit_otp).performClick();
        idle();
        assertEquals("Something went wrong please retry.", text(activity, R.id.error_text_view));
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
    }

    private RecyclerView upiList(LorsaLixActivity activity) {
        RecyclerView list = activity.findViewById(R.id.upi_app_list);
        // RecyclerView creates no children until it is measured and laid out, so getChildAt needs
        // this 1000 by 1000 layout first.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void upiAppIsOpenedAndThePaymentPolledUntilPaid() throws Exception {
        install(UpiAppConstants.phonePePackage);
        install(UpiAppConstants.gpayPackage);
        LorsaLixActivity activity = open(order("GK1003", "upi"));
        RecyclerView list = upiList(activity);
        // Two installed apps give two options, with PhonePe first and Google Pay second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Google Pay", ((TextView) list.getChildAt(1).findViewById(R.id.upi_app_name)).getText());
        // The list's arguments as the system restores them from a parcel keep each option's app.
        Parcel parcel = Parcel.obtain();
        // Writing the fragment's arguments to a Parcel and reading them back mirrors a system
        // restore; the class loader must be set before PaymentOption entries can be read.
        activity.getSupportFragmentManager().findFragmentByTag(UpiAppsFragment.TAG).requireArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(PaymentOption.class.getClassLoader());
        assertEquals(UpiAppConstants.UpiApp.PhonePe, restored.<PaymentOption>getParcelableArrayList("payment_options").get(0).getType());
        list.getChildAt(0).performClick();
        Intent launched = answer(activity, Activity.RESULT_OK, "txnId=T1&Status=SUCCESS&ApprovalRefNo=42");
        assertEquals(UpiAppConstants.phonePePackage, launched.getPackage());
        // The am=799.00 differs from the 1499 passed to start, so the link is not built from that
        // total.
        assertEquals("upi://pay?pa=merchant@bank&pn=Shop&am=799.00&cu=INR&tr=GK1003", launched.getDataString());
        assertTrue(events(), events().contains("\"event_type\":\"PhonePe\"") && events().contains("\"app_count\":\"2\""));
        // The first 5 s poll finds the order PENDING and reports nothing; after markPaid, the next
        // poll reads PAID.
        tick(5);
        assertTrue(results.isEmpty());
        service.markPaid("GK1003");
        tick(5);
        assertTrue(results.toString(), results.get(0).startsWith("success {") && results.get(0).contains("\"payment_status\":\"PAID\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upiAppAnswersOtherThanSuccessLetTheUserPickAgain() throws Exception {
        install(UpiAppConstants.citiPackage);
        LorsaLixActivity activity = open(order("GK1003", "upi"));
        upiList(activity).getChildAt(0).performClick();
        // A cancel and a FAILURE status each show a toast and leave the list open for another
        // pick.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(events(), events().contains("\"event_type\":\"CitiMobile\""));
        assertEquals("Payment cancelled. Please try again", ShadowToast.getTextOfLatestToast());
        upiList(activity).getChildAt(0).performClick();
        answer(activity, Activity.RESULT_OK, "txnId=T1&Status=FAILURE");
        assertEquals("Transaction failed. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        upiList(activity).getChildAt(0).performClick();
        // SUCCESS without a transaction id still leads to polling; 25 ticks of 5 s move the clock
        // 125 s with the order never paid, which must end in exactly one timeout error.
        answer(activity, Activity.RESULT_OK, "Status=SUCCESS");
        for (int poll = 0; poll < 25; poll++) {
            tick(5);
        }
        assertEquals("[error Capture Order Timeout]", results.toString());
    }

    @Test
    public void withNoUpiAppTheQrCodeShowsAndTheStatusIsPolledAfterTenSeconds() throws Exception {
        // With no UPI app installed, the QR image from the verified order shows instead of the app
        // list.
        LorsaLixActivity activity = open(order("GK1003", "upi"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_code_view).getVisibility());
        assertNotNull(activity.findViewById(R.id.bar_code_view).getBackground());
        assertEquals(View.GONE, activity.findViewById(R.id.select_any_app).getVisibility());
        service.markPaid("GK1003");
        // Polling starts at 10 s: at 9 s nothing has been reported, although the order is already
        // paid.
        tick(9);
        assertTrue(results.isEmpty());
        tick(1);
        assertTrue(results.toString(), results.get(0).contains("\"payment_status\":\"PAID\""));
    }

    @Test
    public void presetUpiAppOpensDirectlyAndItsCancelEndsTheCheckout() throws Exception {
        // With upi_app_package preset, the app is launched at once without a list, and a cancel
        // from it ends the whole checkout.
        LorsaLixActivity activity = open(order("GK1003", "upi").replace("}", ",\"upi_app_package\":\"" + UpiAppConstants.gpayPackage + "\"}"));
        Intent launched = answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals(UpiAppConstants.gpayPackage, launched.getPackage());
        assertEquals("[error Payment cancelled.]", results.toString());
        assertTrue(activity.isFinishing());
        // checkActivities(true) makes Robolectric throw on starting an activity that no package
        // resolves; Google Pay was never installed here, so the second launch fails.
        shadowOf(host.getApplication()).checkActivities(true);
        activity = open(order("GK1003", "upi").replace("}", ",\"upi_app_package\":\"" + UpiAppConstants.gpayPackage + "\"}"));
        assertEquals("[error Payment cancelled., error UPI app could not be opened.]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkoutDataWithoutAnOrderTypeIsVerifiedAsAUpiOrder() throws Exception {
        start(order("GK1003", "upi"));
        // Gson leaves order_type null and isProduction unset, so the latter is set by hand.
        CheckoutData data = new Gson().fromJson("{\"lorsalix_oid\":\"GK1003\",\"mid\":\"M100\",\"moid\":\"MO\",\"total\":\"1\",\"request_id\":\"R1\"}", CheckoutData.class);
        data.setIsProduction(false);
        LorsaLixActivity activity = Robolectric.buildActivity(LorsaLixActivity.class,
                new Intent(host, LorsaLixActivity.class).putExtra("checkout_data", data)).setup().get();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UpiAppsFragment.TAG));
    }

    @Test
    public void nonGkOrderIsUpdatedAndItsReplyIsTheSuccess() throws Exception {
        // A null isProduction must still work; the server's reply envelope reaches
        // onPaymentSuccess unchanged.
        production = null;
        LorsaLixActivity activity = open("{\"order_type\":\"non-gk\",\"moid\":\"MO-9\",\"request_id\":\"R9\",\"mid\":\"M100\"}");
        assertEquals("[success {\"status_code\":200,\"status_message\":\"Order updated\",\"data\":{\"request_id\":\"R9\",\"moid\":\"MO-9\"}}]", results.toString());
        assertTrue(events(), events().contains("\"event_name\":\"rto\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOrHomeAsksBeforeCancelling() throws Exception {
        LorsaLixActivity activity = open(order("GK1001", "cod"));
        // Answering no keeps the screen; the later yes reports only the cancel, even after the
        // queued right OTP reply is handled.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(activity.isFinishing());
        // A right OTP is submitted and, while its check is in flight, the user leaves.
        submitTheRightOtp(activity);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertEquals("[error Payment cancelled by user by pressing back button.]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhileAStatusCheckIsInFlightReportsOnlyTheCancel() throws Exception {
        install(UpiAppConstants.phonePePackage);
        LorsaLixActivity activity = open(order("GK1003", "upi"));
        upiList(activity).getChildAt(0).performClick();
        service.markPaid("GK1003");
        // Unlike answer(), no idle follows, so the user leaves before the paid status reply is
        // handled.
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, new Intent().putExtra("response", "Status=SUCCESS"));
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertEquals("[error Payment cancelled by user by pressing back button.]", results.toString());
    }

    @Test
    public void aDestroyedCheckoutScreenStopsItsPollsAndRequests() throws Exception {
        ActivityController<LorsaLixActivity> qr = Robolectric.buildActivity(LorsaLixActivity.class, start(order("GK1003", "upi"))).setup();
        idle();
        service.markPaid("GK1003");
        // The QR screen is destroyed before its 10 s poll; ticking past that poll must report
        // nothing.
        qr.destroy();
        tick(10);
        ActivityController<LorsaLixActivity> cod = Robolectric.buildActivity(LorsaLixActivity.class, start(order("GK1001", "cod"))).setup();
        idle();
        submitTheRightOtp(cod.get());
        // recreate destroys the instance while its OTP reply is still queued; the reply must not
        // reach the merchant.
        cod.recreate();
        idle();
        assertTrue(results.toString(), results.isEmpty());
    }

    @Test
    public void serviceErrorsEndTheCheckoutWithTheirMessage() throws Exception {
        // For an unknown order the server answers "Order not found"; with the server stopped, the
        // failure text varies, so only its prefix is checked.
        assertTrue(open(order("GK9999", "cod")).isFinishing());
        service.stop();
        assertTrue(open(order("GK1001", "cod")).isFinishing());
        assertEquals("error Order not found", results.get(0));
        assertTrue(results.toString(), results.get(1).startsWith("error ") && results.size() == 2);
    }
}
