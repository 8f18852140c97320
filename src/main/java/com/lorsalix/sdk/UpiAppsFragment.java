/*
 * Shows the payable amount and lets the user pay by UPI. It reads the checkout data, the
 * verify-order data and a list of PaymentOption from the arguments. It then either fills a
 * RecyclerView with those options or, when the list is empty, renders the order's base64 QR image
 * with a warning and a note. The progress bar is hidden once either view is bound.
 */
package com.lorsalix.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.sdk.api.models.CheckoutData;
import com.lorsalix.sdk.api.models.VerifyOrderData;
import com.lorsalix.sdk.common.BaseFragment;

import java.text.DecimalFormat;
import java.util.List;

public class UpiAppsFragment extends BaseFragment {

    public static final String TAG = UpiAppsFragment.class.getSimpleName();
    private CheckoutData checkoutData;
    private VerifyOrderData verifyOrderData;
    private List<PaymentOption> paymentOptions;
    LinearLayout progressBar;

    public UpiAppsFragment() {
        super(R.layout.gk_layout_upiapps);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.lorsalix_toolbar);

        // If the activity has no action bar yet, this layout's toolbar becomes the action bar;
        // otherwise the toolbar is hidden. Either way the up arrow is enabled.
        if (getHelper().getActivity() != null) {
            if (getHelper().getActivity().getSupportActionBar() == null) {
                getHelper().getActivity().setSupportActionBar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
            getHelper().getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHelper().getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        checkoutData = requireArguments().getParcelable("checkout_data");
        verifyOrderData = requireArguments().getParcelable("verify_order_data");
        // The list must be present, because bindPaymentView calls size() on it without a null
        // check.
        paymentOptions = requireArguments().getParcelableArrayList("payment_options");
        try {
            // Formats the total to two decimals, so "249.5" shows as "₹ 249.50". A parse failure
            // is only logged.
            String amount = new DecimalFormat("0.00").format(Double.parseDouble(checkoutData.getTotal()));
            ((TextView)view.findViewById(R.id.amount_upi)).setText("₹ " + amount);
        } catch (Exception e) {
            Log.e(TAG, "Json error:" + e.getMessage());
        }
        progressBar = view.findViewById(R.id.progress_bar_upi);
        bindPaymentView(view);
    }

    // Shows the UPI app list when options exist, otherwise the QR code
    private void bindPaymentView(View view) {
        LinearLayout warningLayout = view.findViewById(R.id.warning);
        ImageView qrCode = view.findViewById(R.id.bar_code_view);
        TextView selectText = view.findViewById(R.id.select_any_app);
        LinearLayout qrCodeNote = view.findViewById(R.id.qr_note);
        // Any non-empty list shows the app list and hides the QR widgets, even if it holds a
        // single option.
        if(paymentOptions.size() > 0) {
            view.findViewById(R.id.upi_app_list).setVisibility(View.VISIBLE);
            warningLayout.setVisibility(View.GONE);
            qrCode.setVisibility(View.GONE);
            selectText.setVisibility(View.VISIBLE);
            qrCodeNote.setVisibility(View.GONE);
            // The cast requires the hosting activity to be a LorsaLixActivity.
            PaymentOptionsAdapter adapter = new PaymentOptionsAdapter(paymentOptions, (LorsaLixActivity) getHelper().getActivity());
            ((RecyclerView)view.findViewById(R.id.upi_app_list)).setLayoutManager(new LinearLayoutManager(getHelper().getActivity()));
            ((RecyclerView)view.findViewById(R.id.upi_app_list)).setAdapter(adapter);
        } else {
            selectText.setVisibility(View.GONE);
            view.findViewById(R.id.upi_app_list).setVisibility(View.GONE);
            warningLayout.setVisibility(View.VISIBLE);
            qrCode.setVisibility(View.VISIBLE);
            qrCodeNote.setVisibility(View.VISIBLE);
            try {
                // A null QR string throws on the calls below and is caught, so the QR view stays
                // blank.
                String bitmapStr = verifyOrderData.getQrCode();
                Log.d(TAG, bitmapStr);
                // Removes the data-URI prefix so that only the base64 payload reaches the decoder.
                bitmapStr = bitmapStr.replace("data:image/png;base64,", "");
                // Invalid base64 throws IllegalArgumentException, which the catch below logs.
                byte[] decodedString = Base64.decode(bitmapStr, Base64.DEFAULT);
                // BitmapFactory returns null for bytes that are not a decodable image; the
                // drawable then wraps a null bitmap.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                qrCode.setBackground(new BitmapDrawable(getResources(), decodedByte));
            } catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
        // Runs after both branches, including when the QR decoding fails, so the spinner never
        // stays on.
        progressBar.setVisibility(View.GONE);
    }
}
