package com.evtaza.whatsappgroup;

import static groupsserver.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import groupsserver.GroupsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Opens the app's screens as the app joins them, against the groups stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        GroupsServer.start();
    }

    /** Start tapped on the launch screen, and the main screen it opens. */
    static MainActivity startMain() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.llStart).performClick();
        return next(splash, MainActivity.class);
    }

    /** The main screen with the stand-in's four categories loaded. */
    static MainActivity openMain() throws Exception {
        MainActivity main = startMain();
        final GridView grid = main.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() > 0);
        return main;
    }

    /** The group list that a tap on the main screen's cell opens. */
    static GroupListActivity openCategory(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.getChildAt(position).performClick();
        return next(main, GroupListActivity.class);
    }

    /** Opens the activity that from started last, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
