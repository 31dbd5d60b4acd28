package com.evnorio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorio.api.ApiClient;
import com.evnorio.helpers.PreferenceConnector;
import com.evnorio.stub.BackendStub;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: a fresh backend stub on 127.0.0.1 per test, ApiClient pointed at it,
 * and Firebase started as the host would.
 */
public abstract class TestSupport {

    protected BackendStub stub;

    @Before
    public void startBackend() throws Exception {
        stub = new BackendStub(BackendStub.defaultDataFile());
        System.setProperty(ApiClient.BASE_URL_PROPERTY, stub.start(0));
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evnorio.firebaseinitprovider");
        // Material's snackbar queue is a static singleton: a snackbar of the previous test must not
        // hold back this one's (Robolectric resets Android's statics, not the libraries').
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    @After
    public void stopBackend() {
        stub.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (a backend answer has arrived), or fails. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Points the app at a port nothing listens on: its calls fail as on a lost connection. */
    protected static void backendUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    protected void backendReachable() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, stub.baseUrl());
    }

    /** The device's network as the app and the activity see it (null or disconnected: offline). */
    protected static void setNetwork(Context activity, NetworkInfo info) {
        for (Context c : Arrays.asList(context(), activity)) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        }
    }

    /** Stores what a signed-in manager of the stub's store has, as FragLogin would. */
    protected static void signedInAs(String userType, String managerId, String riderId) {
        PreferenceConnector.writeString(context(), "KEY_USER_TYPE", userType);
        PreferenceConnector.writeString(context(), "KEY_MANAGER_ID", managerId);
        PreferenceConnector.writeString(context(), "KEY_RIDER_ID", riderId);
        PreferenceConnector.writeBoolean(context(), "KEY_IS_LOGIN", true);
    }

    /** Every text shown under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
