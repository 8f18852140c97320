// Stand-in for React Native's ReactActivity: the real engine is native code that cannot run here;
// this only joins the delegate, the root view and the instance manager as the real host does.
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    private ReactActivityDelegate delegate;

    /**
     * Builds the delegate that creates and starts the root view.
     */
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createReactActivityDelegate();
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    /**
     * No onPause is forwarded here, unlike React Native, where pausing tells the instance manager
     * through the delegate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }
}
