/*
 * Fragment base class that inflates the given layout and lazily builds one SdkHelper from the
 * ServiceLocator instance and the host activity.
 */
package com.lorsalix.sdk.common;

import androidx.fragment.app.Fragment;

import com.lorsalix.sdk.common.di.SdkHelper;
import com.lorsalix.sdk.common.di.ServiceLocator;

public class BaseFragment extends Fragment {

    private SdkHelper helper;

    public BaseFragment(final int contentLayoutId) {
        super(contentLayoutId);
    }

    public SdkHelper getHelper() {
        if (helper == null)
            helper = new SdkHelper(ServiceLocator.getInstance(), getActivity());
        return helper;
    }
}
