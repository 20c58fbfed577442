/*
 * Checks the group list screen against the server's Friends category of 23 groups. It covers
 * paging as the list scrolls down to an empty last page, and the toast and empty list when
 * offline, refused or unreachable. It also covers the join intent a row starts, GetGroupListTask
 * filling the recycler view in place page by page, and GroupListAdapter's two kinds of row.
 * openFriends is shared with the join screen test.
 */
package com.evtaza.whatsappgroup;

import static groupsserver.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtaza.whatsappgroup.adapter.GroupListAdapter;
import com.evtaza.whatsappgroup.model.GroupLink;

import groupsserver.GroupsServer;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GroupListActivityTest extends AppTest {

    /** The Friends list (23 groups) with its first page shown. */
    static ListView openFriends(GroupListActivity list) throws Exception {
        // The first page arrives off the main thread, so this waits until the adapter is set and a
        // row is laid out.
        final ListView rows = list.findViewById(R.id.gridView);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    /** Scrolls to the last row and waits until the list holds count rows. */
    private static void scrollToTheEnd(final ListView rows, final int count) throws Exception {
        // Selecting the last row scrolls there, which lets the scroll listener ask for the next
        // page.
        rows.setSelection(rows.getCount() - 1);
        waitFor(() -> rows.getCount() == count);
    }

    @Test
    public void listsTheFirstPageThenTheNextOnesUntilTheLast() throws Exception {
        GroupListActivity list = openCategory(openMain(), 0);
        assertEquals("Friends", list.getSupportActionBar().getTitle());
        ListView rows = openFriends(list);
        // The first page holds exactly one page size of groups.
        assertEquals(GroupsServer.PAGE_SIZE, rows.getCount());
        assertEquals("Friends Group 1", ((GroupLink) rows.getItemAtPosition(0)).getGroup_name());
        // The second page brings the count to 20 and the third adds the last 3.
        scrollToTheEnd(rows, 20);
        scrollToTheEnd(rows, 23);
        // The next page is empty, and no more are asked for.
        scrollToTheEnd(rows, 23);
        // Waits one second to show that no further load adds rows after the empty page.
        final long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(23, rows.getCount());
        assertEquals("Friends Group 23", ((GroupLink) rows.getItemAtPosition(22)).getGroup_name());
    }

    private static GroupListActivity openList(String name, String id) {
        // Opens the list straight from an intent with the two extras, without the main screen; the
        // splash activity only serves as the intent's context.
        Intent intent = new Intent(Robolectric.setupActivity(SplashActivity.class), GroupListActivity.class);
        return Robolectric.buildActivity(GroupListActivity.class, intent.putExtra("categoriesName", name).putExtra("categoriesId", id)).setup().get();
    }

    @Test
    public void offlineRefusedOrUnreachedTheListStaysEmptyWithAToast() throws Exception {
        // Offline, the toast must already show when setup returns, with no wait.
        setNetwork(false);
        GroupListActivity offline = openList("Friends", "1");
        assertEquals(offline.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        // Category 99 is refused by the server, so the list never gets an adapter.
        GroupListActivity refused = openList("Nothing", "99");
        waitFor(() -> "some server problem".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ListView) refused.findViewById(R.id.gridView)).getAdapter());

        // Cleared so that the wait below sees a new toast, not the one left by the refused load.
        ShadowToast.reset();
        // With the server stopped, the request cannot connect; once the failure toast shows, the
        // latest dialog must be closed.
        GroupsServer.stop();
        openList("Friends", "1");
        waitFor(() -> "some server problem".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The join intent carries the category, the group's name, its full link, and the key after the
     * link's last slash.
     */
    private static void assertOpensTheJoinScreen(Intent intent, String key, int number) {
        assertEquals(GroupJoinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Friends", intent.getStringExtra("categoriesName"));
        assertEquals("Friends Group " + number, intent.getStringExtra("groupName"));
        assertEquals("https://chat.whatsapp.com/" + key, intent.getStringExtra("groupLink"));
        assertEquals(key, intent.getStringExtra("groupkey"));
    }

    @Test
    public void aRowOpensTheJoinScreenWithItsGroup() throws Exception {
        GroupListActivity list = openCategory(openMain(), 0);
        openFriends(list).getChildAt(1).performClick();
        assertOpensTheJoinScreen(shadowOf(list).getNextStartedActivity(), "FRIENDS02", 2);
    }

    @Test
    public void getGroupListTaskFillsTheRecyclerViewPageByPage() throws Exception {
        final GroupListActivity list = openCategory(openMain(), 0);
        openFriends(list);
        final RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The task is an inner class, so it is made on the activity as its outer instance; it
        // fills the recycler view, not the ListView.
        list.new GetGroupListTask(list).execute();
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == GroupsServer.PAGE_SIZE);
        // The title gains the category's total, taken from the answer's pagination.
        assertEquals("Friends (23)", list.getSupportActionBar().getTitle());
        RecyclerView.Adapter firstPage = recycler.getAdapter();
        // A row bound again to a group with no image address drops the last group's icon.
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        final ImageView icon = row.itemView.findViewById(R.id.group_list_row_iv_groupIcon);
        waitFor(() -> icon.getDrawable() != null);
        // The adapter reads the activity's webservice list itself, so changing the entry there and
        // binding row 0's holder to position 1 is enough; bg_image is the resource expected in
        // place of an icon.
        list.groupWebservice.getGroupsList().get(1).setGroup_image_url("");
        firstPage.bindViewHolder(row, 1);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.bg_image);

        // With currentPage at 2, the task's page must be appended to the same adapter, not replace
        // it, which the assertSame below checks.
        list.currentPage = 2;
        list.new GetGroupListTask(list).execute();
        waitFor(() -> recycler.getAdapter().getItemCount() == 20);
        assertSame(firstPage, recycler.getAdapter());
        // Row 12 may be off screen, so it is scrolled to and waited for before the click; it is
        // the 13th group, FRIENDS13.
        recycler.scrollToPosition(12);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(12) != null);
        recycler.findViewHolderForAdapterPosition(12).itemView.performClick();
        assertOpensTheJoinScreen(shadowOf(list).getNextStartedActivity(), "FRIENDS13", 13);
    }

    @Test
    public void groupListAdapterShowsGroupRowsAndAdRows() throws Exception {
        GroupListActivity list = openCategory(openMain(), 0);
        GroupLink group = (GroupLink) openFriends(list).getItemAtPosition(0);
        ArrayList<GroupLink> groups = new ArrayList<>();
        groups.add(group);
        // The null entry must become an ad row, which has an ad view instead of group fields.
        groups.add(null);
        GroupListAdapter adapter = new GroupListAdapter(list);
        adapter.setList(groups);
        // A bare parent gives getView somewhere to inflate rows without a list view.
        FrameLayout parent = new FrameLayout(list);

        View row = adapter.getView(0, null, parent);
        assertEquals("Friends Group 1", ((TextView) row.findViewById(R.id.group_list_row_tv_groupName)).getText().toString());
        assertEquals("Friends", ((TextView) row.findViewById(R.id.group_list_row_tv_categoryName)).getText().toString());
        row.performClick();
        assertOpensTheJoinScreen(shadowOf(list).getNextStartedActivity(), "FRIENDS01", 1);
        assertNotNull(adapter.getView(1, null, parent).findViewById(R.id.adView_groupList1));
    }
}
