/*
 * Home screen that fetches the group categories from a server, shows them in a grid and offers a
 * button for adding a group. getPost posts a fixed id to the category endpoint, rebuilds
 * categoriesList from the reply and passes it to both the application object and the grid adapter.
 * The static interstitial is created and loaded here, and GroupListActivity shows it too.
 * showFullAdGoogle attaches a listener that reloads the interstitial after it closes or fails.
 * GetCategoriesTask is a second loader that hides adult categories unless the saved preferences
 * allow them.
 */
package com.evtaza.whatsappgroup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evtaza.whatsappgroup.adapter.HomeListAdapter;
import com.evtaza.whatsappgroup.comman.AppLog;
import com.evtaza.whatsappgroup.comman.Util;
import com.evtaza.whatsappgroup.model.Categories;
import com.evtaza.whatsappgroup.webservice.WSGetCategories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private Toolbar toolbar;
    private boolean exit = false;
    private GridView gridView;
    /**
     * The Application instance cast from getApplicationContext. It holds the category list and
     * supplies the SharedPreferences read by GetCategoriesTask.
     */
    private KetanApplication application;
    private SharedPreferences preferences;
    private HomeListAdapter adapter;
    private Button btnAddGroup;
    /**
     * Static so GroupListActivity can show the same ad. The static helpers below use it directly,
     * so they must only run after onCreate has assigned it.
     */
    public static InterstitialAd mInterstitialAd;
    private ProgressDialog mDialog = null;

    ArrayList<Categories> categoriesList;

    /**
     * Creates a new list on every call, so a refresh started from onActivityResult replaces the
     * grid contents instead of appending to them. Each data entry maps id, group_name and url to
     * the category's id, title and image. Any failure dismisses the dialog and shows the same
     * toast.
     */
    public void getPost() {
        categoriesList = new ArrayList<>();
        mDialog = ProgressDialog.show(MainActivity.this, null, "Please Wait..", true, true);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.setCanceledOnTouchOutside(false);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://groups.example/whatsup_group/index.php/GroupController/get_group_type2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response ", " : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // The status check ignores case. On any other status the grid keeps
                            // whatever it already showed.
                            if (status.equalsIgnoreCase("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {


                                    JSONObject child = jsonArray.getJSONObject(i);

                                    Categories categories = new Categories();
                                    categories.setCategory_id(child.getString("id"));
                                    categories.setCategory_title(child.getString("group_name"));

                                    categories.setCategory_image(child.getString("url"));
                                    categoriesList.add(categories);
                                }

                                // The list is stored in the application first. The adapter is then
                                // set on the grid again once its list has changed.
                                application.setCategoriesList(categoriesList);
                                adapter.setList(categoriesList);
                                gridView.setAdapter(adapter);

                                mDialog.dismiss();
                            } else {
                                mDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "some server problem", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            mDialog.dismiss();
                            ex.printStackTrace();
                            Toast.makeText(getApplicationContext(), "some server problem", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        mDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "some server problem", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The endpoint always receives id "1" and no other parameter.
                params.put("id", "1");

                return params;
            }
        };

        // A 20000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 20000; // 20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        KetanApplication.getInstance().addToRequestQueue(postRequest, "sharedpreference");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        application = (KetanApplication) getApplicationContext();
        preferences = application.getSharedPreferences();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The interstitial must be created and given its unit id before loadAdmobAd runs, because
        // that method reads this static field.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAdmobAd();

        gridView = findViewById(R.id.gridView);
        btnAddGroup = findViewById(R.id.main_btn_addGroup);
        adapter = new HomeListAdapter(this);
        // The grid gets its adapter at once, but the adapter's list is only filled after getPost's
        // reply arrives.
        gridView.setAdapter(adapter);

        //RATE APP
        RateThisApp.onStart(this);
        //If the criteria is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);

        if (Util.isNetworkAvailable(MainActivity.this)) {

            getPost();
        } else
            Toast.makeText(MainActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();

        btnAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the interstitial only if one has finished loading, then installs the
                // reload listener. The add-group screen opens either way, with request code 200 so
                // onActivityResult can offer another ad on return.
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        showFullAdGoogle();
                    }
                }

                Intent intent = new Intent(MainActivity.this, AddNewGroupActivity.class);
                startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * Builds a request that also registers one test device id, then loads it into the shared
     * interstitial.
     */
    public static void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("9308910A6F54D3168F08470AED5D92D3").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces the interstitial's listener on every call. Closing the ad or failing to load it
     * calls loadAdmobAd again, so a new ad is fetched for the next isLoaded check; the other
     * callbacks only call the superclass.
     */
    public static synchronized void showFullAdGoogle() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobAd();
            }
        });
    }

    /**
     * A second loader that runs WSGetCategories on a background thread. On a result of 1 it stores
     * the list in the application and fills the grid.
     */
    public class GetCategoriesTask extends AsyncTask<Void, Void, Integer> {
        private Activity mActivity;
        private ProgressDialog mDialog = null;
        private WSGetCategories wsGetCategories;

        public GetCategoriesTask(Activity mActivity) {
            this.mActivity = mActivity;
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
            wsGetCategories = new WSGetCategories(mActivity);
            return wsGetCategories.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mDialog.isShowing())
                mDialog.dismiss();

            if (result == 1) {
                application.setCategoriesList(wsGetCategories.getCategoriesList());
                AppLog.Log("------------------", "" + wsGetCategories.getCategoriesList().size());

                // The full list is shown only when the saved age parses to 18 or more and
                // showAdult is true. Otherwise every category whose title contains "18" is
                // dropped. Example: with age "16", the titles "18+ Fun" and "Friends" leave only
                // "Friends" in the grid.
                if (Integer.valueOf(preferences.getString("age", "")) >= 18 && preferences.getBoolean("showAdult", false)) {
                    adapter.setList(wsGetCategories.getCategoriesList());
                } else {
                    ArrayList<Categories> listCategory = new ArrayList<>();
                    for (int i = 0; i < wsGetCategories.getCategoriesList().size(); i++) {
                        if (wsGetCategories.getCategoriesList().get(i).getCategory_title().contains("18")) {

                        } else {
                            listCategory.add(wsGetCategories.getCategoriesList().get(i));
                        }
                    }

                    adapter.setList(listCategory);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 reloads the categories when the network is available. Code 200, the
        // add-group screen, shows the interstitial if another ad is ready; neither branch checks
        // the result code or the data.
        if (requestCode == 100) {
            if (Util.isNetworkAvailable(MainActivity.this)) {

                getPost();
            } else
                Toast.makeText(MainActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
        } else if (requestCode == 200) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }
    }

}
