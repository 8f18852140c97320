/*
 * Activity base class that inflates the layout passed to its constructor and swaps fragments into
 * a container without back-stack entries. It also builds one SdkHelper per activity on first
 * request, from the ServiceLocator instance, and reuses it.
 */
package com.lorsalix.sdk.common;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorsalix.sdk.common.di.SdkHelper;
import com.lorsalix.sdk.common.di.ServiceLocator;

public class BaseActivity extends AppCompatActivity {

    private SdkHelper helper;

    public BaseActivity(final int contentLayoutId) {
        super(contentLayoutId);
    }

    protected void replaceFragment(final int container, @NonNull final Class<? extends Fragment> fragment, @NonNull final String tag, @NonNull final Bundle bundle) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);

        fragmentTransaction.replace(container, fragment, bundle, tag);
        // Back navigation will not restore the fragment being replaced.
        fragmentTransaction.disallowAddToBackStack();
        // commit only schedules the change, and calling it after the activity state is saved
        // throws IllegalStateException.
        fragmentTransaction.commit();
    }

    public SdkHelper getHelper() {
        if (helper == null)
            helper = new SdkHelper(ServiceLocator.getInstance(), this);
        return helper;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
