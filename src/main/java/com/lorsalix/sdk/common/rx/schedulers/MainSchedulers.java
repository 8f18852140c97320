/*
 * Static holder with a private constructor; mainThread returns AndroidSchedulers.mainThread(),
 * which posts work to the Android main looper.
 */
package com.lorsalix.sdk.common.rx.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The main-thread scheduler on which the SDK's screens observe service replies and timers.
 */
public final class MainSchedulers {

    private MainSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
