/*
 * Follows one group from the Friends list into the join screen and checks what that screen shows
 * and does. It checks the name and category, that the icon and buttons are on screen, and that the
 * icon replaces its placeholder. It also checks that join views the invite link, that both the
 * share button and the share menu item offer the link through a chooser, and that home closes the
 * screen.
 */
package com.evtaza.whatsappgroup;

import static groupsserver.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class GroupJoinActivityTest extends AppTest {

    /**
     * The resource the shown drawable was created from, which tells the placeholder apart from
     * whatever replaces it.
     */
    private static int shownResource(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * The link must wrap into a send intent inside a chooser and be the first line of the shared
     * text; the text after the line break is not checked.
     */
    private static void assertSharesTheLink(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://chat.whatsapp.com/FRIENDS02\n"));
    }

    @Test
    public void showsTheGroupThenJoinsSharesAndCloses() throws Exception {
        GroupListActivity list = openCategory(openMain(), 0);
        // Child 1 is the second row, Friends Group 2, whose key is FRIENDS02.
        GroupListActivityTest.openFriends(list).getChildAt(1).performClick();
        GroupJoinActivity join = next(list, GroupJoinActivity.class);
        assertEquals("Friends Group 2", ((TextView) join.findViewById(R.id.group_join_tv_groupName)).getText().toString());
        assertEquals("Friends", ((TextView) join.findViewById(R.id.group_join_tv_categoryName)).getText().toString());
        // The ad stand-ins above and below take no room, so the group and its buttons are on screen.
        for (int id : new int[] {R.id.group_join_iv_groupIcon, R.id.group_join_tv_groupName,
                R.id.group_join_btn_join, R.id.group_join_btn_share}) {
            assertTrue(join.getResources().getResourceEntryName(id), join.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        // The wait below fails on timeout if the icon never leaves the placeholder.
        final ImageView icon = join.findViewById(R.id.group_join_iv_groupIcon);
        // ic_launcher stands until the icon has loaded.
        waitFor(() -> shownResource(icon) != R.drawable.ic_launcher);

        join.findViewById(R.id.group_join_btn_join).performClick();
        // Join must view the link directly, with no chooser around it.
        Intent view = shadowOf(join).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://chat.whatsapp.com/FRIENDS02", view.getDataString());

        join.findViewById(R.id.group_join_btn_share).performClick();
        assertSharesTheLink(shadowOf(join).getNextStartedActivity());
        // The menu item must share the same link as the button does.
        shadowOf(join).clickMenuItem(R.id.action_share);
        assertSharesTheLink(shadowOf(join).getNextStartedActivity());
        // The home item of the action bar finishes the screen.
        shadowOf(join).clickMenuItem(android.R.id.home);
        assertTrue(join.isFinishing());
    }
}
