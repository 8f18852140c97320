package com.facebook.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class b extends Fragment {
    private a_2 C0;

    public b() {
    }

    @Override
    public void U0() {
        super.U0();
        C0.g();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        C0.f(requestCode, resultCode, data);
    }

    @Override
    public void z0(Bundle bundle) {
        super.z0(bundle);
        // C0 is set only here; U0 and onActivityResult use it without a null check, so z0 must run
        // first.
        C0 = new a_2(this);
    }
}
