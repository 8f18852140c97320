// Stand-in for React Native's ReactActivity: the real engine is native code that cannot run here;
// this only joins the delegate, the root view and the instance manager as the real host does.
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    private ReactActivityDelegate a;

    /**
     * Builds the delegate that creates and starts the root view.
     */
    protected ReactActivityDelegate H0() {
        return new ReactActivityDelegate(this, I0());
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    protected String I0() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = H0();
        a.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        a.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a.onDestroy();
    }
}
