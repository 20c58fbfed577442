/*
 * Binds GroupLink items to list rows and treats each null entry as an ad slot that shows a native
 * express ad. Real entries show a name, a category and an image loaded by Glide. Tapping one opens
 * GroupJoinActivity with the link, name, category, image address and the item's stored key.
 * setList replaces the list and triggers a redraw, and getView builds every row from scratch.
 */
package com.evtaza.whatsappgroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evtaza.whatsappgroup.GroupJoinActivity;
import com.evtaza.whatsappgroup.KetanApplication;
import com.evtaza.whatsappgroup.R;
import com.evtaza.whatsappgroup.model.GroupLink;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

    private Context mActivity;

    private LayoutInflater inflater;

    private int width, height;

    /**
     * Starts empty; null elements are allowed and mark ad rows.
     */
    private ArrayList<GroupLink> groupList = new ArrayList<>();

    private KetanApplication application;

    public GroupListAdapter(Context context) {

        this.mActivity = context;
        application = (KetanApplication) mActivity.getApplicationContext();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        RecordHolder holder = new RecordHolder();
        View row ;
        // A null element selects the ad layout; getItem also returns null at such positions.
        if (groupList.get(position) == null) {
            row = inflater.inflate(R.layout.new_add_view, null);
            NativeExpressAdView adView = row.findViewById(R.id.adView_groupList1);
            // A new ad request is built and loaded every time this position is drawn, because the
            // row view is never reused.
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            row = inflater.inflate(R.layout.group_list_row, null);
            holder.groupIcon = row.findViewById(R.id.group_list_row_iv_groupIcon);
            holder.groupName = row.findViewById(R.id.group_list_row_tv_groupName);
            holder.categoryName = row.findViewById(R.id.group_list_row_tv_categoryName);

            holder.groupName.setText(groupList.get(position).getGroup_name());
            holder.categoryName.setText(groupList.get(position).getGroup_category_name());

            // Glide loads the image address into the icon asynchronously and ties the request to
            // mActivity, so when that context is an activity the load follows its lifecycle.
            Glide.with(mActivity).load(groupList.get(position).getGroup_image_url()).into(holder.groupIcon);


            row.setTag(holder);

            // Only real group rows get a click handler; ad rows are left to the ad view's own
            // handling.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ve) {
                    // open Link in app and get url from list
                    Intent intent = new Intent(mActivity, GroupJoinActivity.class);
                      intent.putExtra("categoriesName", groupList.get(position).getGroup_category_name());
                    intent.putExtra("groupIcon",groupList.get(position).getGroup_image_url());
                    intent.putExtra("groupLink", groupList.get(position).getGroup_url());
                    intent.putExtra("groupName", groupList.get(position).getGroup_name());
                    // Unlike GroupAdapter, which cuts the key from the link, this takes the key
                    // stored on the model and also passes the image address.
                    intent.putExtra("groupkey", groupList.get(position).getGroup_key());
                    mActivity.startActivity(intent);
                }
            });
        }
        // Both branches return a newly inflated view; the v parameter is never read.
        return row;
    }

    static class RecordHolder {
        ImageView groupIcon;
        TextView groupName, categoryName;
    }

    /**
     * Keeps the given list object rather than a copy; notifyDataSetChanged then redraws every row,
     * including ad rows, which load new ads.
     */
    public void setList(ArrayList<GroupLink> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

}
