/*
 * Robolectric tests of the start screen. They check its list of promoted apps, the profile values
 * it writes to shared preferences, and the Start, Rate and More Apps buttons and app tiles. The
 * buttons and tiles are judged by the intents they start, read from the shadow of the activity or
 * the application. Each read removes the intent it returns, so the checks follow the order of the
 * clicks.
 */
package com.evtaza.whatsappgroup;

import static groupsserver.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    /**
     * RecyclerView binds holders only for positions in view, so the helper scrolls first. It then
     * idles the looper until the holder exists. Position 15, for example, is off screen when the
     * list first lays out.
     */
    private static TextView tileName(RecyclerView tiles, int position) throws Exception {
        tiles.scrollToPosition(position);
        waitFor(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        return tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_row_tv_name);
    }

    @Test
    public void showsTheSixteenAppsAndWritesTheProfile() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        RecyclerView tiles = splash.findViewById(R.id.rvApplist);
        // Sixteen tiles are listed, from "Story Saver For Whatsapp" at position 0 to "RTO Vehicle
        // Information" at position 15.
        assertEquals(16, tiles.getAdapter().getItemCount());
        assertEquals("Story Saver For Whatsapp", tileName(tiles, 0).getText().toString());
        assertEquals("RTO Vehicle Information", tileName(tiles, 15).getText().toString());
        SharedPreferences preferences = ((KetanApplication) splash.getApplication()).getSharedPreferences();
        // Launching the screen alone writes age "18" and showAdult true, with no user input.
        assertEquals("18", preferences.getString("age", null));
        assertTrue(preferences.getBoolean("showAdult", false));
    }

    @Test
    public void startOpensTheMainScreenOnlyWithANetwork() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.llStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Offline, Start starts no activity and shows a dialog instead; the inherited
        // dialogMessage reads that dialog's text.
        setNetwork(false);
        splash.findViewById(R.id.llStart).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Internet not available.", dialogMessage());
    }

    @Test
    public void rateMoreAppsAndTilesOpenTheirStorePages() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Mask of the three flags the Rate intent must carry. Other flags may also be set, so the
        // test compares only the masked bits.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        splash.findViewById(R.id.llRate).performClick();
        Intent rate = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.storysaver.whatsappgroup", rate.getDataString());
        assertEquals(flags, rate.getFlags() & flags);
        splash.findViewById(R.id.llMoreApps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Photo+Video+Audio+Editor+Downloader+Free+Apps",
                shadowOf(splash).getNextStartedActivity().getDataString());

        // The tile starts from the application context, which needs a task of its own.
        ((View) tileName(splash.findViewById(R.id.rvApplist), 3).getParent()).performClick();
        // This intent is read from the application's shadow, not the activity's, because the tile
        // starts it from the application context.
        Intent tile = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=photolab.repiceffect.magicphotolab", tile.getDataString());
        // Only the NEW_TASK bit is checked, whatever other flags the tile adds.
        assertTrue((tile.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
