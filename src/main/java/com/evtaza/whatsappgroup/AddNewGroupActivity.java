/*
 * Lets the user submit a group invite link under a chosen category, then confirm the group before
 * it is sent to the server. onCreate fills the category spinner from the application's category
 * list, and the add button runs checkValidUrl. If the link passes, LoadDataTask downloads the
 * invite page with Jsoup and reads its og:title and og:image meta tags. On success,
 * showConfirmGroup shows the name, category and icon in a dialog. Its add action starts
 * AddNewGroupTask, which maps the category title back to an id, calls WSAddNewGroup, clears the
 * form, shows the server message and finishes the activity. Both tasks are inner classes that read
 * the activity's spinner, link field and application directly.
 */
package com.evtaza.whatsappgroup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evtaza.whatsappgroup.comman.BetterSpinner;
import com.evtaza.whatsappgroup.comman.Util;
import com.evtaza.whatsappgroup.webservice.WSAddNewGroup;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class AddNewGroupActivity extends BaseActivity {
    private Toolbar toolbar;
    private BetterSpinner categorySpinner;
    private ArrayAdapter<String> adapterCategory;
    private EditText edtLink;
    private Button btnAdd;
    /**
     * Holds the category list that is used twice: to fill the spinner and to map the chosen title
     * back to an id in AddNewGroupTask.
     */
    private KetanApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add New Group");
        toolbar.setTitleTextColor(Color.WHITE);

        // The cast throws ClassCastException unless the app's Application class is
        // KetanApplication.
        application = (KetanApplication) getApplicationContext();

        setAd();

        categorySpinner = findViewById(R.id.add_group_spi_category);
        edtLink = findViewById(R.id.add_group_edt_groupLink);
        btnAdd = findViewById(R.id.add_group_btn_add);


        // Titles are copied in list order, so spinner position i matches categories list index i.
        // With an empty list the spinner has no items, and checkValidUrl then always stops at the
        // category check.
        String[] arrCategory = new String[application.getCategoriesList().size()];
        for (int i = 0; i < application.getCategoriesList().size(); i++) {
            arrCategory[i] = application.getCategoriesList().get(i).getCategory_title();
        }

        adapterCategory = new ArrayAdapter<String>(this, R.layout.spinner_row_set, arrCategory);
        categorySpinner.setAdapter(adapterCategory);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidUrl()) {
                    // The link is trimmed here the same way checkValidUrl trimmed it, so the
                    // fetched URL is the one that was validated.
                    new LoadDataTask(AddNewGroupActivity.this, edtLink.getText().toString().trim()).execute();
                }
            }
        });
    }

    private void setAd() {
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported in a dialog. For
     * example, an empty link with no network shows only the no-internet message. Returns true only
     * when every check passes.
     */
    private boolean checkValidUrl() {
        boolean isCheck = false;
        if (!Util.isNetworkAvailable(AddNewGroupActivity.this)) {
            callDialog(getString(R.string.msg_no_internet));
        } else if (edtLink.getText().toString().trim().length() == 0) {
            callDialog("Please Enter Group link");
        } else if (categorySpinner.getText().toString().trim().length() == 0) {
            callDialog("Please select categories");
        } else if (!edtLink.getText().toString().trim().startsWith("https://chat.whatsapp.com/")) {
            callDialog("Please enter valid group link");
        } else {
            isCheck = true;
        }

        return isCheck;
    }

    /**
     * The dialog is not cancelable, so back and outside touches are ignored and the user must tap
     * ok to close it.
     */
    private void callDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Fetches the invite page off the main thread and keeps the group name and image URL in fields
     * for onPostExecute, which returns 1 for a usable page and 0 otherwise.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Integer> {
        ProgressDialog progressDialog;
        private Activity mActivity;
        private String groupImageLinkStr, groupNameStr;
        private String groupLink;

        public LoadDataTask(Activity mActivity, String groupLink) {
            this.mActivity = mActivity;
            this.groupLink = groupLink;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable with back, but it has no cancel listener, so dismissing it
            // leaves the task running. Outside touches are blocked separately.
            progressDialog = ProgressDialog.show(mActivity, null, "Please Wait...", true, true);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int returnStatus = 0;
            try {
                // Jsoup throws IOException on network or HTTP errors, and the catch below turns
                // that into status 0.
                Document doc = Jsoup.connect(groupLink).get();
                Elements groupImage = doc.select("meta[property=og:image]");
                Elements groupName = doc.select("meta[property=og:title]");
                // Status 0 only when the image is the default image and the title is empty. If
                // both meta tags are missing, attr returns empty strings, the image does not
                // match, and the result is 1 with an empty name and image.
                if (groupImage.attr("content").equalsIgnoreCase("https://www.whatsapp.com/img/fb-post.jpg")
                        && groupName.attr("content").isEmpty()) {
                    returnStatus = 0;
                } else {
                    groupNameStr = groupName.attr("content");
                    groupImageLinkStr = groupImage.attr("content");
                    returnStatus = 1;
                }
            } catch (IOException e) {
                e.printStackTrace();
                returnStatus = 0;
            }
            return returnStatus;
        }

        @Override
        protected void onPostExecute(Integer returnStatus) {
            super.onPostExecute(returnStatus);

            // The user may already have dismissed the dialog with back, so it is closed only if it
            // is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (returnStatus == 1) {
                // The id is the text after the last slash. A link ending in /AbC123 gives AbC123,
                // and a link ending in a slash gives an empty id.
                String groupId = groupLink.substring(groupLink.lastIndexOf('/') + 1);
                DateFormat df = DateFormat.getDateTimeInstance();
                // The timestamp uses the default locale's date-time format, but in GMT rather than
                // the device's zone.
                df.setTimeZone(TimeZone.getTimeZone("gmt"));
                // The category is read from the spinner when the fetch finishes, so a selection
                // changed during loading is the one shown and later submitted.
                showConfirmGroup(groupNameStr, categorySpinner.getText().toString(), groupImageLinkStr, groupLink, df.format(new Date()), groupId);
            } else {
                callDialog("No Groups Found please check link");
            }
        }
    }

    /**
     * The dialog's Cancel only closes it. Add starts the upload and closes the dialog only when
     * the network is available; otherwise the dialog stays open for a retry.
     */
    private void showConfirmGroup(final String groupNameStr, final String categoryName, String groupImage, final String groupLinkStr, final String date, final String groupId) {
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(AddNewGroupActivity.this);
        final View mView = getLayoutInflater().inflate(R.layout.group_confierm, null);
        alertDialogBuilderUserInput.setView(mView);

        final TextView tvCategoryName = mView.findViewById(R.id.group_confirm_tv_categoryName);
        final TextView tvCancel = mView.findViewById(R.id.group_confirm_tv_cancel);
        final TextView tvAdd = mView.findViewById(R.id.group_confirm_tv_add);
        ImageView ivGroupIcon = mView.findViewById(R.id.group_confirm_iv_groupIcon);
        TextView tvGroupName = mView.findViewById(R.id.group_confirm_tv_groupName);
        tvGroupName.setText(groupNameStr);
        tvCategoryName.setText(categoryName);
        // Glide loads the icon asynchronously, so the dialog appears before the image arrives.
        Glide.with(AddNewGroupActivity.this).load(groupImage).into(ivGroupIcon);

        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogAndroid.dismiss();
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked again because the dialog may stay open for a while after
                // the first check in checkValidUrl.
                if (Util.isNetworkAvailable(AddNewGroupActivity.this)) {
                    new AddNewGroupTask(AddNewGroupActivity.this, groupNameStr, groupLinkStr, categoryName).execute();
                    alertDialogAndroid.dismiss();
                } else {
                    Toast.makeText(AddNewGroupActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public class AddNewGroupTask extends AsyncTask<Void, Void, Integer> {
        private WSAddNewGroup wsAddNewGroup;
        private Activity mActivity;
        private ProgressDialog mDialog = null;
        private String groupName;
        private String groupLink;
        private String categoriesId;

        /**
         * Matches by exact title with a linear scan. With duplicate titles the last match wins,
         * and with no match categoriesId stays null and is passed to the web service as null.
         */
        public AddNewGroupTask(Activity mActivity, String groupName, String groupLink, String categoryName) {
            this.mActivity = mActivity;
            this.groupName = groupName;
            this.groupLink = groupLink;

            for (int i = 0; i < application.getCategoriesList().size(); i++) {
                if (application.getCategoriesList().get(i).getCategory_title().equals(categoryName)) {
                    this.categoriesId = application.getCategoriesList().get(i).getCategory_id();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = ProgressDialog.show(mActivity, null, "Please Wait..", true, true);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddNewGroup = new WSAddNewGroup(mActivity);
            // Runs the blocking web service call on the background thread; its int result is
            // handed to onPostExecute.
            return wsAddNewGroup.executeWebservice(groupName, groupLink, categoriesId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The form is cleared and the activity finishes whatever the result, so a failed
            // upload needs a fresh start from this screen.
            categorySpinner.setText("");
            edtLink.setText("");
            if (result == 1) {
                Toast.makeText(AddNewGroupActivity.this, wsAddNewGroup.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddNewGroupActivity.this, wsAddNewGroup.getMessage(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (itemId == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
