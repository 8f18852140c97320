/*
 * Robolectric checks of the app shell against CheckoutServiceStub. setUp loads samples/orders.json
 * into it, points the sandbox URLs at it and runs RxJava io work on the calling thread, and
 * tearDown undoes each of those. The tests check that MainActivity comes up with the React root
 * view, native modules, NativeLoader and CleverTap hooks, that push extras and install referrers
 * arrive, and that a JavaScript checkout rejects a missing total and resolves a valid one. Each
 * promise outcome is stored as a string so assertions compare plain text.
 */
package com.dorlaren.fantasy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;


import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.react.CleverTapModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.soloader.nativeloader.NativeLoader;
import com.lorsalix.sdk.CheckoutManager;
import com.lorsalix.sdk.LorsaLixActivity;
import com.lorsalix.sdk.api.models.CheckoutData;
import com.lorsalix.sdk.common.UpiAppConstants;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import checkoutservice.CheckoutServiceStub;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    private CheckoutServiceStub service;
    /**
     * JUnit builds a new instance per test, so results never carry over between tests; the
     * checkout test clears it between its two calls.
     */
    private final List<String> results = new ArrayList<>();
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            results.add("resolve " + value);
        }

        @Override
        public void reject(String code, String message) {
            results.add("reject " + code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        service = new CheckoutServiceStub(0, new FileReader("samples/orders.json"));
        UpiAppConstants.sandboxBaseUrl = service.baseUrl() + "api/";
        UpiAppConstants.sandboxHitsUrl = service.baseUrl() + "hits/";
        // Work scheduled on io runs synchronously on the subscribing thread, so idling the main
        // looper is enough to finish a checkout.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // reset also removes the io handler installed in setUp, so later suites get real
        // schedulers again.
        RxJavaPlugins.reset();
        service.stop();
        // the native module sets this process-wide; other suites expect the SDK's default
        CheckoutManager.getInstance().setPlatform("native_android");
    }

    @Test
    public void appStartsWithRootViewModulesNativeLoaderAndCleverTap() {
        Uri link = Uri.parse("dorlaren://contest/42");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertTrue(activity.getApplication() instanceof MainApplication);
        // The React root must be the content view's first child; the cast fails if another view
        // comes first.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof RNGestureHandlerEnabledRootView);
        assertEquals("DorlaRen", root.getJSModuleName());
        ReactInstanceManager manager = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        assertSame(manager, root.getReactInstanceManager());
        assertTrue(manager.getNativeModule("AllInOneSDKManager") instanceof AllInOneSDKManager);
        assertTrue(NativeLoader.isInitialized());
        assertSame(activity, com.clevertap.android.sdk.ActivityLifecycleCallback.resumed);
        assertEquals(link, CleverTapModule.initialUri);
    }

    @Test
    public void newIntentExtrasReachCleverTap() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // nanoTime makes the id unique per run, so a value left over from an earlier test can't
        // satisfy the assertion.
        String id = "push-" + System.nanoTime();
        controller.newIntent(new Intent().putExtra("wzrk_id", id));
        assertEquals(id, CleverTapAPI.getDefaultInstance(controller.get()).lastClickedExtras.getString("wzrk_id"));
    }

    @Test
    public void installReferrerBroadcastKeepsLastNonEmptyReferrer() {
        Application app = RuntimeEnvironment.getApplication();
        String referrer = "utm_source=test-" + System.nanoTime();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(referrer, InstallTrackersReceiver.referrer);
        // An empty referrer must not overwrite the stored one, so the first broadcast's value is
        // still expected.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(referrer, InstallTrackersReceiver.referrer);
    }

    @Test
    public void javascriptCheckoutResolvesOrRejectsThePromise() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AllInOneSDKManager module = (AllInOneSDKManager)
                ((ReactApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getNativeModule("AllInOneSDKManager");
        String noTotal = "{\"lorsalix_oid\":\"GK1002\",\"mid\":\"M100\",\"moid\":\"MO-2\",\"order_type\":\"cod\",\"request_id\":\"R1\"}";

        // The rejection is checked with no looper idle, so it must happen synchronously, before
        // any activity is started.
        module.startTransaction(noTotal, false, promise);
        assertEquals("[reject PAYMENT_ERROR invalid total amount]", results.toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        results.clear();
        // Adding a total of 899 makes the request valid, so an intent for LorsaLixActivity is
        // recorded instead.
        module.startTransaction(noTotal.replace("}", ",\"total\":\"899\"}"), false, promise);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LorsaLixActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("react_native", started.<CheckoutData>getParcelableExtra("checkout_data").getPlatform());
        // Building the screen from the recorded intent runs the checkout against the stub, and the
        // idle lets the reply settle the promise.
        Robolectric.buildActivity(LorsaLixActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("resolve {"));
        // substring(8) skips "resolve " and leaves the success JSON, whose lorsalix_oid must match
        // the request's.
        assertEquals("GK1002", new JSONObject(results.get(0).substring(8)).getString("lorsalix_oid"));
    }
}
