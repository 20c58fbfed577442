/*
 * Shows the group links of one category, fetched batch by batch from a server, along with rewarded
 * video and interstitial ads. onCreate reads the category id and name from the launching intent,
 * registers two endless-scroll listeners and requests the first batch. Each scroll-triggered load
 * raises the shared currentPage and then asks getPost for more. getPost sends the category id and
 * the current offset, and appends the parsed links to allGroupLinks. The server's pagination
 * offset is written back to the offset field, so each request continues where the previous reply
 * ended; tapping a row opens GroupJoinActivity with that group's details.
 */
package com.evtaza.whatsappgroup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evtaza.whatsappgroup.adapter.GroupAdapter;
import com.evtaza.whatsappgroup.adapter.GroupListAdapterNew;
import com.evtaza.whatsappgroup.comman.Util;
import com.evtaza.whatsappgroup.model.GroupLink;
import com.evtaza.whatsappgroup.webservice.WSGetGroupList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements RewardedVideoAdListener, GroupListAdapterNew.ItemClickListener {
    public static int TOTAL_PAGES = 10;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private GroupListAdapterNew groupListAdapter;
    private ProgressDialog mDialog = null;
    WSGetGroupList groupWebservice;
    ListView gridView;
    GroupAdapter gridAdapter;
    private ArrayList<GroupLink> groupList;
    /**
     * Server paging cursor that starts at "0". It is sent with every request and replaced by
     * pagination.offset from each successful reply.
     */
    public String offset = "0";
    /**
     * A value of 1 means the first batch, which attaches the adapter. Both scroll listeners
     * increment it before fetching, so it counts requested batches, not batches that arrived.
     */
    public int currentPage = 1;
    /**
     * Both come from the intent extras "categoriesName" and "categoriesId". The id is sent as
     * group_type_id and the name becomes the toolbar title.
     */
    private String categoriesName, categoriesID;

    private RewardedVideoAd mRewardedVideoAd;
    LinearLayoutManager layoutManager;

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Loads a fresh ad as soon as the current one closes, so the isLoaded checks at batches 6 and
     * 8 can find another one ready.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }


    /**
     * Collects every link parsed by getPost across all batches. It is created once in onCreate and
     * never cleared, so each batch is appended after the earlier ones.
     */
    ArrayList<GroupLink> allGroupLinks;

    /**
     * Posts group_type_id and offset through the app-wide Volley queue and shows a progress dialog
     * until the reply is handled. Every outcome dismisses the dialog: success, a non-success
     * status, a parse error or a network error. The last three all show the same "some server
     * problem" toast.
     */
    public void getPost() {
        // Cancelable is true, so the back key can close the dialog. The next lines leave the
        // screen undimmed and stop a touch outside the dialog from closing it.
        mDialog = ProgressDialog.show(GroupListActivity.this, null, "Please Wait..", true, true);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.setCanceledOnTouchOutside(false);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://groups.example/whatsup_group/index.php/GroupController/get_group_url",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response ", " : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // The comparison ignores case, so "SUCCESS" also passes. Any other
                            // status leaves both offset and the list unchanged.
                            if (status.equalsIgnoreCase("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Each entry must have group_type, group_name, group_url and
                                // group_icon_url. getString throws on a missing key, which jumps
                                // to the catch block and skips the rest of the batch, but entries
                                // added earlier in this loop stay in allGroupLinks.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject child = jsonArray.getJSONObject(i);

                                    GroupLink link = new GroupLink();
                                    link.setGroup_category_name(child.getString("group_type"));
                                    link.setGroup_name(child.getString("group_name"));
                                    link.setGroup_url(child.getString("group_url"));

                                    link.setGroup_image_url(child.getString("group_icon_url"));

                                    allGroupLinks.add(link);
                                }


                                // The first batch hands the list to the adapter and attaches the
                                // adapter; later batches only report a data change. Example: the
                                // initial call runs with currentPage 1, and the first scroll
                                // raises it to 2, which takes the else branch.
                                if (currentPage == 1) {
                                    gridAdapter.setList(allGroupLinks);
                                    gridView.setAdapter(gridAdapter);
                                } else {
                                    gridAdapter.notifyDataSetChanged();
                                }


                                // This is read after the list is shown. A reply without a
                                // pagination object therefore still displays its groups, then
                                // lands in the catch block with offset unchanged, so the next
                                // request repeats the same offset.
                                JSONObject pagination = jsonObject.getJSONObject("pagination");

                                offset = pagination.getString("offset");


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
            // Volley calls this when it builds the request body, so it sends whatever offset holds
            // at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("group_type_id", categoriesID);
                params.put("offset", offset);

                return params;
            }
        };

        // Sets a 20000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 20000; // 20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Queued under the tag "sharedpreference". Volley delivers the callbacks above on the main
        // thread, which is why they can update views directly.
        KetanApplication.getInstance().addToRequestQueue(postRequest, "sharedpreference");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        categoriesName = getIntent().getStringExtra("categoriesName");
        categoriesID = getIntent().getStringExtra("categoriesId");
        getSupportActionBar().setTitle(categoriesName);

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(GroupListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        gridView = findViewById(R.id.gridView);

        // Only the list view's adapter is created here. The recycler view gets its adapter in
        // GetGroupListTask.onPostExecute.
        gridAdapter = new GroupAdapter(this);

        allGroupLinks = new ArrayList<GroupLink>();
        groupWebservice = new WSGetGroupList(this);


        // This activity receives the ad callbacks, so closing an ad triggers the reload in
        // onRewardedVideoAdClosed.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        gridView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {

                // Raised before the request, so the first scroll asks for batch 2. Batch 2 starts
                // loading the rewarded ad, and batches 3, 6 and 8 show it only if loading has
                // finished; otherwise paging continues with no ad.
                currentPage++;
                if (currentPage == 2) {
                    loadRewardedVideoAd();
                }
                if (currentPage == 3) {
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }

                }
                if (currentPage == 6) {
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }

                }
                if (currentPage == 8) {
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    }

                }
                // Unlike the recycler listener, this one does not check the network before
                // fetching.
                getPost();

                return true;
            }
        });

        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Shares currentPage with the list view listener and increments it even when
                // offline, when only a toast appears.
                currentPage++;
                if (Util.isNetworkAvailable(GroupListActivity.this)) {
                    getPost();
                } else
                    Toast.makeText(GroupListActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();

            }
        });


        // The first batch goes out with currentPage 1 and offset "0".
        if (Util.isNetworkAvailable(GroupListActivity.this)) {
            getPost();
        } else
            Toast.makeText(GroupListActivity.this, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();


        // The interstitial is a static field owned by MainActivity and is null until
        // MainActivity.onCreate creates it. After it is shown, showFullAdGoogle installs a
        // listener that reloads it once it closes or fails to load.
        if (MainActivity.mInterstitialAd != null) {
            if (MainActivity.mInterstitialAd.isLoaded()) {
                MainActivity.mInterstitialAd.show();
                MainActivity.showFullAdGoogle();
            }
        }
    }

    /**
     * Requests a rewarded ad using the unit id from the ads_video resource; the outcome arrives in
     * the listener callbacks above.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.ads_video), new AdRequest.Builder().build());
    }

    /**
     * A second loader that calls WSGetGroupList off the main thread with the category id and
     * currentPage, then fills the recycler view. It is the only place in this activity that
     * assigns groupList and groupListAdapter.
     */
    public class GetGroupListTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Shadows the activity's mDialog field, so this task only dismisses the dialog it showed
         * itself.
         */
        private ProgressDialog mDialog = null;
        private Activity mActivity;

        public GetGroupListTask(Activity mActivity) {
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
            // Runs on a background thread; onPostExecute then reads the parsed list and count back
            // from the same groupWebservice object.
            return groupWebservice.executeWebservice(categoriesID, currentPage);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (mDialog.isShowing())
                mDialog.dismiss();

            // Only a result of 1 updates the screen; any other value just closes the dialog. Page
            // 1 builds the adapter, registers this activity for clicks and puts the count in the
            // title, e.g. "Family (120)" when getGroupCount returns 120.
            if (result == 1) {
                if (currentPage == 1) {

                    groupList = groupWebservice.getGroupsList();

                    groupListAdapter = new GroupListAdapterNew(mActivity, groupWebservice.getGroupsList());
                    recyclerView.setAdapter(groupListAdapter);
                    groupListAdapter.setClickListener(GroupListActivity.this);

                    getSupportActionBar().setTitle(categoriesName + " (" + groupWebservice.getGroupCount() + ")");
                } else {
                    groupList = groupWebservice.getGroupsList();
                    groupListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view, int position) {

        // Reads groupList, which only GetGroupListTask fills, so a position is valid only after
        // that task has delivered a list. The five extras carry the chosen group's category, icon,
        // link, name and key.
        Intent intent = new Intent(GroupListActivity.this, GroupJoinActivity.class);
        intent.putExtra("categoriesName", groupList.get(position).getGroup_category_name());
        intent.putExtra("groupIcon", groupList.get(position).getGroup_image_url());
        intent.putExtra("groupLink", groupList.get(position).getGroup_url());
        intent.putExtra("groupName", groupList.get(position).getGroup_name());
        intent.putExtra("groupkey", groupList.get(position).getGroup_key());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // The home item is the toolbar's up arrow enabled in onCreate, and it simply closes
            // this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onResume() {
        // The rewarded ad is paused, resumed and destroyed alongside this activity's own
        // lifecycle.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
