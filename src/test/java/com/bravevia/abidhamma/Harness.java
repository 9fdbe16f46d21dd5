package com.bravevia.abidhamma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import contentserver.ContentServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the content server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    static final String SITE = "http://www.dhammasite.example/api/v1/category/";

    @Before
    public void startContentServer() throws Exception {
        ContentServer.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the started AsyncTasks finish and runs what they hand to the main thread, and so on. */
    static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(60, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stores the stand-in's talks of the first run's categories. */
    static void store() {
        for (String category : new String[] {"3", "4", "6", "8", "9"}) {
            common.insertData(app(), SITE + category);
        }
    }

    static int rows() {
        return new DatabaseUtil(app()).open().getTotalRecord().getCount();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    /** The text of the last common.myToast. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.rowText)).getText().toString();
    }

    /** The class name of the next screen started, its action and address if it names none, or null. */
    static String next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }
}
