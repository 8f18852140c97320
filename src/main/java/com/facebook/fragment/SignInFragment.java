/*
 * Fragment that creates a SignInClient for itself in onCreate and forwards its resume and
 * activity-result callbacks to that client, passing the three result arguments through unchanged
 * after the superclass call.
 */
package com.facebook.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class SignInFragment extends Fragment {
    private SignInClient client;

    public SignInFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        client.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        client.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // client is set only here; onResume and onActivityResult use it without a null check, so
        // onCreate must run first.
        client = new SignInClient(this);
    }
}
