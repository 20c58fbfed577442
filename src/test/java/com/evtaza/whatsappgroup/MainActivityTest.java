/*
 * Robolectric tests of the category grid screen, each driving MainActivity through clicks and
 * reading views, started intents, toasts and dialogs through Robolectric shadows. A test reaches
 * the screen through the inherited openMain, or by tapping Start on SplashActivity and building
 * the next activity. Results that arrive from background work are awaited with waitFor, which
 * idles the main looper in 20 ms steps and fails after 500 of them. Network state and the groups
 * server are switched inside a test with setNetwork and GroupsServer.stop, so the order of those
 * calls relative to opening the screen decides which path is tested.
 */
package com.evtaza.whatsappgroup;

import static groupsserver.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtaza.whatsappgroup.model.Categories;

import groupsserver.GroupsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void loadsTheCategoriesWithTheirImagesForTheGridAndTheAddScreen() throws Exception {
        MainActivity main = openMain();
        final GridView grid = main.findViewById(R.id.gridView);
        assertEquals("Friends", ((TextView) grid.getChildAt(0).findViewById(R.id.gridView_row_tv_title)).getText().toString());
        // The cell's image arrives after the title, so the test polls for a drawable instead of
        // asserting it at once.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.gridView_row_imgview)).getDrawable() != null);
        // The application keeps every fetched category, even those the grid hides; see the last
        // test, where 4 are held but 3 are shown.
        assertEquals(4, ((KetanApplication) main.getApplication()).getCategoriesList().size());
    }

    @Test
    public void offlineOrUnreachedTheGridStaysEmptyWithAToast() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.llStart).performClick();
        // The network goes off between the Start tap and building MainActivity, so the screen is
        // created offline.
        setNetwork(false);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals(main.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());
        // Offline, nothing is fetched, so the grid adapter holds zero items.
        assertEquals(0, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());

        // The server can't be reached: the wait ends with a message instead of blocking the screen.
        setNetwork(true);
        GroupsServer.stop();
        startMain();
        // The failure comes back from background work, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> "some server problem".equals(ShadowToast.getTextOfLatestToast()));
        // Once the failure is reported, the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCategoryCellOpensItsGroupList() throws Exception {
        MainActivity main = openMain();
        ((GridView) main.findViewById(R.id.gridView)).getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
        // Cell 1 is "Jokes", whose id travels as the string "2", not as an int.
        assertEquals("Jokes", intent.getStringExtra("categoriesName"));
        assertEquals("2", intent.getStringExtra("categoriesId"));
    }

    @Test
    public void addGroupOpensTheAddScreen() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.main_btn_addGroup).performClick();
        assertEquals(AddNewGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first shown AlertDialog that is still showing, or null. Dialogs dismissed on
     * earlier launches stay in the shown list, so the isShowing check keeps them from counting.
     */
    private static AlertDialog rateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theRateDialogAsksFromTheTenthLaunchUntilRated() {
        setNetwork(false);
        // The loop runs LAUNCH_TIMES - 1 times. With LAUNCH_TIMES at 10, as the test name expects,
        // launches 1 to 9 show no prompt and launch 10 does.
        for (int launch = 1; launch < RateThisApp.LAUNCH_TIMES; launch++) {
            Robolectric.setupActivity(MainActivity.class);
            assertNull(rateDialog());
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = rateDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the started intent and the
        // dismissal are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.storysaver.whatsappgroup",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        // A further launch after rating must not prompt again, so the rated state outlives the
        // activity instance.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(rateDialog());
    }

    @Test
    public void getCategoriesTaskLeavesAdultCategoriesOutUnlessAllowed() throws Exception {
        final MainActivity main = openMain();
        final KetanApplication application = (KetanApplication) main.getApplication();
        final GridView grid = main.findViewById(R.id.gridView);
        // commit writes synchronously, so the task started below reads the new value.
        application.getSharedPreferences().edit().putBoolean("showAdult", false).commit();
        // Emptying the list lets the wait below detect that a fresh fetch has finished.
        application.setCategoriesList(new java.util.ArrayList<Categories>());
        // GetCategoriesTask is an inner class, so it needs main as its outer instance as well as
        // its argument.
        main.new GetCategoriesTask(main).execute();
        waitFor(() -> application.getCategoriesList().size() == 4);
        // Four categories are fetched but only 3 are shown: the one whose title contains "18" is
        // left out while showAdult is false.
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(((Categories) grid.getAdapter().getItem(i)).getCategory_title().contains("18"));
        }

        application.getSharedPreferences().edit().putBoolean("showAdult", true).commit();
        // The list is not emptied this time and already holds 4, so the wait is on the grid count
        // instead.
        main.new GetCategoriesTask(main).execute();
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // The adult category comes last, at index 3, once it is allowed.
        assertTrue(((Categories) grid.getAdapter().getItem(3)).getCategory_title().contains("18"));
    }
}
