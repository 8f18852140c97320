// Stand-in for the sign-in service client that fragment b drives: the client is not rebuilt here;
// this only records what it gets.
package com.facebook.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class a_2 {
    /**
     * The client built last, or null.
     */
    public static a_2 last;

    public final Fragment fragment;
    public int resumeCount;
    public int requestCode;
    public int resultCode;
    public Intent data;

    public a_2(Fragment fragment) {
        this.fragment = fragment;
        last = this;
    }

    /**
     * Called when the fragment resumes.
     */
    void g() {
        resumeCount++;
    }

    /**
     * Records the fragment's activity result.
     */
    void f(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
