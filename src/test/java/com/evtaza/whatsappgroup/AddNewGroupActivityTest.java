/*
 * Drives the add-group screen, reached from the main screen. openAdd opens it, pick chooses a
 * category in the picker's popup, and submit types a link, taps add and reports either that the
 * confirm dialog showed or the text of the message dialog that did. The tests check the order of
 * the input checks, the confirm dialog's contents and its cancel, and the server's answer for a
 * new group and for one it already lists.
 */
package com.evtaza.whatsappgroup;

import static groupsserver.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evtaza.whatsappgroup.comman.BetterSpinner;
import com.evtaza.whatsappgroup.model.GroupLink;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddNewGroupActivityTest extends AppTest {
    private MainActivity main;
    private AddNewGroupActivity add;
    private BetterSpinner picker;
    private EditText link;

    private void openAdd() throws Exception {
        // Sets the fields that the helpers below use, so every test calls openAdd first.
        main = openMain();
        main.findViewById(R.id.main_btn_addGroup).performClick();
        add = next(main, AddNewGroupActivity.class);
        picker = add.findViewById(R.id.add_group_spi_category);
        link = add.findViewById(R.id.add_group_edt_groupLink);
    }

    /** Taps the picker and the item at position in the list it shows. */
    private void pick(int position) throws Exception {
        picker.performClick();
        // The adapter may fill after the tap, so this waits for all four categories before
        // clicking one.
        waitFor(() -> picker.isPopupShowing() && picker.getAdapter().getCount() == 4);
        // The popup is a private field of AutoCompleteTextView, so it is read by reflection in
        // order to click an item as a user would, which sets the picker's text.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(picker)).performItemClick(position);
    }

    private String submit(String groupLink) throws Exception {
        link.setText(groupLink);
        // Remembered so the wait below ignores any dialog left over from an earlier submit.
        final Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.add_group_btn_add).performClick();
        // The fetch of the invite page shows a progress dialog first.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The confirm dialog is told apart by its group name view; any other dialog is a message
        // dialog, and its text is returned.
        return ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_tv_groupName) != null ? "confirm" : dialogMessage();
    }

    @Test
    public void thePickerListsTheMainScreensCategories() throws Exception {
        openAdd();
        pick(1);
        assertEquals("Jokes", picker.getText().toString());
        pick(3);
        assertEquals("Dating 18+", picker.getText().toString());
    }

    @Test
    public void addChecksTheNetworkTheLinkAndTheCategoryInTurn() throws Exception {
        openAdd();
        // With the network off, the no-internet message comes before any check of the link.
        setNetwork(false);
        assertEquals(add.getString(R.string.msg_no_internet), submit("https://chat.whatsapp.com/BOOKCLUB"));
        setNetwork(true);
        // A blank link is refused before the category is looked at; the next, well-formed link
        // then fails only because no category is picked yet.
        assertEquals("Please Enter Group link", submit(" "));
        assertEquals("Please select categories", submit("https://chat.whatsapp.com/BOOKCLUB"));
        pick(0);
        // An http link is refused as invalid, while a well-formed https link with an unknown code
        // reaches the server and finds no group.
        assertEquals("Please enter valid group link", submit("http://chat.whatsapp.com/BOOKCLUB"));
        assertEquals("No Groups Found please check link", submit("https://chat.whatsapp.com/NOSUCHCODE"));
    }

    /**
     * Submits, taps add in the confirm dialog, and waits for the screen to finish.
     */
    private void confirmAdd(String groupLink) throws Exception {
        assertEquals("confirm", submit(groupLink));
        ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_tv_add).performClick();
        waitFor(add::isFinishing);
    }

    @Test
    public void aConfirmedGroupIsAddedToItsCategoryList() throws Exception {
        openAdd();
        pick(1);
        assertEquals("confirm", submit("https://chat.whatsapp.com/BOOKCLUB"));
        // Cancel must close only the dialog and leave the screen open for another try.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Book Club", ((TextView) confirm.findViewById(R.id.group_confirm_tv_groupName)).getText().toString());
        assertEquals("Jokes", ((TextView) confirm.findViewById(R.id.group_confirm_tv_categoryName)).getText().toString());
        confirm.findViewById(R.id.group_confirm_tv_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(add.isFinishing());

        confirmAdd("https://chat.whatsapp.com/BOOKCLUB");
        assertEquals("Group added successfully", ShadowToast.getTextOfLatestToast());
        // After a successful add, both the link and the picker are emptied.
        assertEquals("", link.getText().toString());
        assertEquals("", picker.getText().toString());

        // Grid position 1 is the category that pick(1) named Jokes, so the new group shows as its
        // third row.
        final ListView rows = openCategory(main, 1).findViewById(R.id.gridView);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
        assertEquals("Book Club", ((GroupLink) rows.getItemAtPosition(2)).getGroup_name());
    }

    @Test
    public void aListedGroupIsRefusedByTheServer() throws Exception {
        openAdd();
        pick(1);
        // JOKES01 is a link the server already lists, so confirming it ends in a refusal toast
        // instead of the success one.
        confirmAdd("https://chat.whatsapp.com/JOKES01");
        assertEquals("This group is already added", ShadowToast.getTextOfLatestToast());
    }
}
