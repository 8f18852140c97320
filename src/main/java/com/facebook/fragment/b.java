package com.facebook.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class b extends Fragment {
    private a_2 C0;

    public b() {
    }

    @Override
    public void onResume() {
        super.onResume();
        C0.g();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        C0.f(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // C0 is set only here; onResume and onActivityResult use it without a null check, so onCreate
        // must run first.
        C0 = new a_2(this);
    }
}
