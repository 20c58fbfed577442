/*
 * Binds a list of GroupLink items to rows that show each group's name and category, and opens
 * GroupJoinActivity for the tapped row. setList swaps in a new list and triggers a redraw, and
 * getView builds each row from scratch. The click handler reads the list at tap time and passes on
 * the link, name, category and a key cut from the end of the link.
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

import com.evtaza.whatsappgroup.GroupJoinActivity;
import com.evtaza.whatsappgroup.KetanApplication;
import com.evtaza.whatsappgroup.R;
import com.evtaza.whatsappgroup.model.GroupLink;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read display metrics and start GroupJoinActivity; startActivity is
     * called without FLAG_ACTIVITY_NEW_TASK, which works when this context is an activity.
     */
    private Context mActivity;
    private LayoutInflater inflater;
    private int width, height;
    /**
     * Starts empty, so getCount returns zero until setList is called.
     */
    private ArrayList<GroupLink> groupList = new ArrayList<>();
    private KetanApplication application;

    public GroupAdapter(Context context) {
        this.mActivity = context;
        application = (KetanApplication) mActivity.getApplicationContext();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        // Screen size in pixels, captured once in the constructor and not refreshed afterwards.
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
        // A new holder and a new row are built on every call; the recycled view v is not reused.
        RecordHolder holder = new RecordHolder();

        View row = inflater.inflate(R.layout.group_list_row, null);
        holder.groupIcon = row.findViewById(R.id.group_list_row_iv_groupIcon);
        holder.groupName = row.findViewById(R.id.group_list_row_tv_groupName);
        holder.categoryName = row.findViewById(R.id.group_list_row_tv_categoryName);

        holder.groupName.setText(groupList.get(position).getGroup_name());
        holder.categoryName.setText(groupList.get(position).getGroup_category_name());

        row.setTag(holder);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open Link in app and get url from list
                Intent intent = new Intent(mActivity,GroupJoinActivity.class);
                // The key is the text after the last '/': for a link ending in /abc12 it is abc12.
                // With no '/', lastIndexOf returns -1, so substring(0) yields the whole link. The
                // link must be non-null.
                String groupkey = groupList.get(position).getGroup_url().substring(groupList.get(position).getGroup_url().lastIndexOf("/") + 1 );
                intent.putExtra("categoriesName", groupList.get(position).getGroup_category_name());
                intent.putExtra("groupLink",groupList.get(position).getGroup_url());
                intent.putExtra("groupName",groupList.get(position).getGroup_name());
                intent.putExtra("groupkey",groupkey);
                mActivity.startActivity(intent);
            }
        });
        return row;
    }

    static class RecordHolder {
        ImageView groupIcon;
        TextView groupName, categoryName;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes made by the
     * caller appear at the next notify or redraw.
     */
    public void setList(ArrayList<GroupLink> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

}
