/*
 * Runs the cash-on-delivery OTP confirmation. When the view is created it reads the phone number,
 * checkout data and verify-order data from the arguments, requests an OTP and starts a 30-second
 * resend countdown. Four one-character fields, each with a text watcher and a delete-key listener,
 * keep one digit per box and move focus between boxes. The submit button turns green once all four
 * boxes hold a digit. Submit joins the digits and posts a verify request; a 200 status hands the
 * serialized verify-order data to the merchant callback and finishes the activity.
 */
package com.lorsalix.sdk;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.lorsalix.sdk.api.models.CheckoutData;
import com.lorsalix.sdk.api.models.VerifyOrderData;
import com.lorsalix.sdk.api.requests.SendOtpRequest;
import com.lorsalix.sdk.api.requests.VerifyOtpRequest;
import com.lorsalix.sdk.api.responses.SendOtpResponse;
import com.lorsalix.sdk.api.responses.VerifyOtpResponse;
import com.lorsalix.sdk.common.BaseFragment;
import com.lorsalix.sdk.common.rx.schedulers.MainSchedulers;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CodOtpFragment extends BaseFragment {

    public static final String TAG = CodOtpFragment.class.getSimpleName();
    private String phoneNumber;
    private CheckoutData checkoutData;
    private VerifyOrderData verifyOrderData;
    LinearLayout progressBar;
    EditText[] otpFields;
    TextView errorText;
    TextView timerText;
    Button resendButton;
    LinearLayout resendTimerLayout;
    Button submitButton;
    /**
     * Holds the running countdown subscription so it can be disposed before a new one starts or
     * once the count reaches zero.
     */
    private Disposable resendTimer;

    public CodOtpFragment() {
        super(R.layout.gk_layout_cod);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.lorsalix_toolbar);

        // If the activity has no action bar yet, this layout's toolbar becomes the action bar;
        // otherwise the toolbar is hidden so two bars never show. Either way the up arrow is
        // enabled.
        if (getHelper().getActivity() != null) {
            if (getHelper().getActivity().getSupportActionBar() == null) {
                getHelper().getActivity().setSupportActionBar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
            getHelper().getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHelper().getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Arguments are read first because setupOtpFields and sendOtp use phoneNumber and
        // checkoutData.
        phoneNumber = requireArguments().getString("phone_number");
        checkoutData = requireArguments().getParcelable("checkout_data");
        verifyOrderData = requireArguments().getParcelable("verify_order_data");

        try {
            // Formats the total to two decimals, so "1500" shows as "₹ 1500.00". A non-numeric or
            // null total is only logged, and the amount view keeps its layout text.
            String amount = new DecimalFormat("0.00").format(Double.parseDouble(checkoutData.getTotal()));
            ((TextView)view.findViewById(R.id.amount_cod)).setText("₹ " + amount);
        } catch (Exception e) {
            Log.e(TAG, "Json error:" + e.getMessage());
        }
        progressBar = view.findViewById(R.id.progress_bar_cod);
        errorText = view.findViewById(R.id.error_text_view);
        timerText = view.findViewById(R.id.resend_timer);
        resendTimerLayout = view.findViewById(R.id.resend_timer_layout);
        resendButton = view.findViewById(R.id.resend_otp_btn);
        submitButton = view.findViewById(R.id.submit_otp);
        // The views must be bound before sendOtp, because sendOtp shows the progress bar right
        // away.
        setupOtpFields(view);
        sendOtp();
        startTimer();
    }

    private void setupOtpFields(View view) {
        EditText otpField1 = view.findViewById(R.id.editTextone),
                 otpField2 = view.findViewById(R.id.editTexttwo),
                 otpField3 = view.findViewById(R.id.editTextthree),
                 otpField4 = view.findViewById(R.id.editTextfour);
        // The array must exist before any watcher is built, because the OtpTextWatcher constructor
        // reads otpFields.length.
        otpFields = new EditText[]{otpField1, otpField2, otpField3, otpField4};
        otpField1.addTextChangedListener(new OtpTextWatcher(0));
        otpField2.addTextChangedListener(new OtpTextWatcher(1));
        otpField3.addTextChangedListener(new OtpTextWatcher(2));
        otpField4.addTextChangedListener(new OtpTextWatcher(3));

        otpField1.setOnKeyListener(new OtpKeyListener(0));
        otpField2.setOnKeyListener(new OtpKeyListener(1));
        otpField3.setOnKeyListener(new OtpKeyListener(2));
        otpField4.setOnKeyListener(new OtpKeyListener(3));

        String label = "Enter the OTP you received on " + phoneNumber;
        ((TextView)view.findViewById(R.id.otp_label)).setText(label);
        String orderId = "Order Id " + checkoutData.getLorsalixOid();
        ((TextView)view.findViewById(R.id.order_id)).setText(orderId);
        view.findViewById(R.id.resend_otp_btn).setOnClickListener(view1 -> {
            onResendClicked(view1);
        });
        // Passes the root view so that a verify failure can write into the error text view.
        view.findViewById(R.id.submit_otp).setOnClickListener(view1 -> {
            onSubmitClicked(view, otpField1, otpField2, otpField3, otpField4, view1);
        });
    }

    /**
     * Hides the progress bar and only logs the outcome; a failed resend shows nothing to the user.
     */
    private void onResendOtpResult(SendOtpResponse sendOtpResponse, Throwable throwable) throws Exception {
        setProgressVisible(false);
        if (throwable != null) {
            Log.d(TAG, "Error: " + throwable.getMessage());
        } else {
            Log.d(TAG, "OTP sent: " + sendOtpResponse.toString());
        }
    }

    private void onSendOtpResult(SendOtpResponse sendOtpResponse, Throwable throwable) throws Exception {
        setProgressVisible(false);
        if (throwable != null) {
            Log.d(TAG, "Error: " + throwable.getMessage());
        } else {
            Log.d(TAG, "OTP sent: " + sendOtpResponse.toString());
        }
    }

    /**
     * On a transport error it shows a generic retry message. On a response, status 200 counts as
     * success and any other status shows the server's message.
     */
    private void onVerifyOtpResult(View view, VerifyOtpResponse verifyOtpResponse, Throwable throwable) throws Exception {
        setProgressVisible(false);
        if (throwable != null) {
            Log.d(TAG, "Error: " + throwable.getMessage());
            TextView error = view.findViewById(R.id.error_text_view);
            error.setText("Something went wrong please retry.");
        } else {
            if (verifyOtpResponse.getStatusCode() == 200) {
                // Uses the callback stored by CheckoutManager.start(); the verify-order data is
                // turned into JSON with Gson and then into a JSONObject.
                CheckoutManager.getInstance().callback.onPaymentSuccess(new JSONObject(new Gson().toJson(verifyOrderData)));
                getHelper().getActivity().finish();
            } else {
                errorText.setText(verifyOtpResponse.getStatusMessage());
            }
        }
    }

    private void setProgressVisible(Boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void sendOtp() {
        setProgressVisible(true);
        // The request runs on the IO scheduler and the result is delivered on the main thread. The
        // two-argument subscriber gets either a response or a throwable, never both.
        track(getHelper().getApiService(checkoutData.getIsProduction())
                .sendOtpRequest(new SendOtpRequest(checkoutData, phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe((sendOtpResponse, throwable) -> onSendOtpResult(sendOtpResponse, throwable)));
    }

    private void resendOtp() {
        setProgressVisible(true);
        track(getHelper().getApiService(checkoutData.getIsProduction())
                .resendOtpRequest(new SendOtpRequest(checkoutData, phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe((sendOtpResponse, throwable) -> onResendOtpResult(sendOtpResponse, throwable)));
    }

    /**
     * Counts down from 30. It is shared by the ticks and restartCountdown, so only one interval
     * may run at a time.
     */
    private int secondsLeft = 30;

    public class OtpTextWatcher implements TextWatcher {

        private int index;
        private String lastText = "";
        private boolean isLastField = false;

        OtpTextWatcher(int index) {
            this.index = index;
            // With four fields only index 3 is last. The index-0 check keeps a single field from
            // counting as last.
            if (index != 0 && index == otpFields.length - 1)
                this.isLastField = true;
        }

        private void moveFocusToNext() {
            if (!this.isLastField) {
                otpFields[this.index + 1].requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // lastText holds only the characters just inserted. When the edit replaced a longer
            // input, only the first inserted character is kept.
            String currentText = this.lastText;
            if (currentText.length() > 1)
                currentText = String.valueOf(currentText.charAt(0));
                // Runs on every change, whatever the if above decides. The listener is removed
                // around setText so this watcher does not fire on its own edit. For example,
                // typing "7" into a box holding "5" gives lastText "7", so the box becomes "7" and
                // focus moves on. Deleting gives lastText "", so the box is cleared and focus
                // stays.
                otpFields[this.index].removeTextChangedListener(this);
                otpFields[this.index].setText(currentText);
                otpFields[this.index].setSelection(currentText.length());
                otpFields[this.index].addTextChangedListener(this);
                if (currentText.length() == 1) {
                    moveFocusToNext();
                }
            // Only the background changes here; the submit click listener stays active whatever
            // the field contents.
            if(otpFields[0].length() == 1 && otpFields[1].length() == 1 && otpFields[2].length() == 1 && otpFields[3].length() == 1) {
                Drawable bg = AppCompatResources.getDrawable(getHelper().getActivity(), R.drawable.bg_rounded_green_gk);
                submitButton.setBackground(bg);
            } else {
                Drawable bg = AppCompatResources.getDrawable(getHelper().getActivity(), R.drawable.bg_rounded_gray_gk);
                submitButton.setBackground(bg);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Takes the inserted span, start to start+count. For example, pasting "12" into an
            // empty box gives start 0 and count 2, so lastText is "12" and afterTextChanged keeps
            // "1".
            this.lastText = text.subSequence(start, count + start).toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }
    }

    public class OtpKeyListener implements View.OnKeyListener {

        private int index;

        OtpKeyListener(int index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acts on a delete key press in an already empty box. It moves focus to the previous
            // box and clears it, so repeated deletes walk back through the OTP. The first box does
            // nothing.
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (otpFields[this.index].getText().toString().isEmpty()) {
                    if(this.index != 0) {
                        otpFields[this.index - 1].requestFocus();
                        otpFields[this.index - 1].setText("");
                    }
                }
            }
            // Returning false lets the default key handling run as well.
            return false;
        }
    }

    private void startTimer() {

        // Emits every second starting one second after subscription. takeWhile checks secondsLeft
        // before each tick reaches onTimerTick.
        resendTimer = Observable.interval(1, TimeUnit.SECONDS)
                .takeWhile(tick -> hasTimeLeft(tick))
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(tick -> onTimerTick(tick));
        track(resendTimer);
    }

    /**
     * Requests and ticks end with the checkout screen: its exit dialog and its destroy dispose them.
     */
    private void track(Disposable disposable) {
        ((LorsaLixActivity) getHelper().getActivity()).disposables.add(disposable);
    }

    private void stopTimer() {
        if (resendTimer != null) {
            // Disposing and clearing the field lets stopTimer be called more than once without
            // effect.
            resendTimer.dispose();
            resendTimer = null;
        }
    }

    private boolean hasTimeLeft(Long tick) throws Exception {
        // The tick value is ignored; only secondsLeft decides whether ticks continue.
        return secondsLeft > -1;
    }

    private void onTimerTick(Long tick) throws Exception {

//        Update the text view with a new value during each timer tick.

        int i = secondsLeft--;

        // If the count has already gone below zero, the subscription is disposed without touching
        // the views.
        if (i < 0) {
            stopTimer();
            return;
        }

        // Pads single digits, so 9 shows as "00:09". The format assumes the count never exceeds
        // 59.
        if (i < 10)
            timerText.setText("00:0" + i);
        else
            timerText.setText("00:" + i);

        // At zero the timer row is swapped for the resend button and the interval is disposed.
        // Before zero the timer stays visible and the button stays hidden.
        if (i == 0) {
            resendTimerLayout.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
            stopTimer();
        } else {
            resendTimerLayout.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a new OTP, resets the count to 30 and subscribes a new interval in place of the
     * running one.
     */
    public void restartCountdown() {

        resendOtp();

        // The old interval is stopped before the reset so that two intervals never decrement the
        // shared secondsLeft at once.
        stopTimer();
        secondsLeft = 30;
        startTimer();
    }

    private void onResendClicked(View view) {
        restartCountdown();
    }

    private void onSubmitClicked(View view, EditText otpField1, EditText otpField2, EditText otpField3, EditText otpField4, View view1) {
        setProgressVisible(true);
        ((TextView) view.findViewById(R.id.error_text_view)).setText("");
        // Joins the boxes in order, so boxes holding 1, 2, 3 and 4 send "1234".
        String userOtp = otpField1.getText().toString() +
                otpField2.getText().toString() +
                otpField3.getText().toString() +
                otpField4.getText().toString();
        track(getHelper().getApiService(checkoutData.getIsProduction())
                .verifyOtpRequest(new VerifyOtpRequest(checkoutData, userOtp, phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe((verifyOtpResponse, throwable) -> onVerifyOtpResult(view, verifyOtpResponse, throwable)));
    }
}
