// Stand-in for the sign-in service client that SignInFragment drives: the client is not rebuilt
// here; this only records what it gets.
package com.facebook.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class SignInClient {
    /**
     * The client built last, or null.
     */
    public static SignInClient last;

    public final Fragment fragment;
    public int resumeCount;
    public int requestCode;
    public int resultCode;
    public Intent data;

    public SignInClient(Fragment fragment) {
        this.fragment = fragment;
        last = this;
    }

    /**
     * Called when the fragment resumes.
     */
    void onResume() {
        resumeCount++;
    }

    /**
     * Records the fragment's activity result.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
