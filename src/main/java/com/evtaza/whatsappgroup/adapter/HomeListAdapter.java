/*
 * Fills a GridView with categories, each cell showing a title and an image loaded with Glide, in a
 * cell sized from the screen. The list starts empty and is replaced through setList, which also
 * triggers a redraw. Tapping a cell opens GroupListActivity with that category's title and id as
 * extras.
 */
package com.evtaza.whatsappgroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtaza.whatsappgroup.GroupListActivity;
import com.evtaza.whatsappgroup.KetanApplication;
import com.evtaza.whatsappgroup.R;
import com.evtaza.whatsappgroup.model.Categories;

import java.util.ArrayList;

/**
 * Adaptor class for GridView
 */
public class HomeListAdapter extends BaseAdapter {

    private ArrayList<Categories> categoriesList = new ArrayList<>();
    private Context mActivity;
    private LayoutInflater inflater;
    private KetanApplication application;
    /**
     * Screen size in pixels, read once in the constructor and used to size every cell.
     */
    private int width;
    private int height;

    public HomeListAdapter(Context activity) {
        this.mActivity = activity;
        application = (KetanApplication) mActivity.getApplicationContext();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displaymetrics = mActivity.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
    }

    @Override
    public int getCount() {
        return categoriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new grid_row over the incoming convertView. The RecordHolder is
        // tagged onto the view, but nothing here reads the tag back.
        RecordHolder holder = new RecordHolder();
        convertView = inflater.inflate(R.layout.grid_row, null);

        holder.frameLayout = convertView.findViewById(R.id.frameLayout);
        holder.imageView = convertView.findViewById(R.id.gridView_row_imgview);
        holder.titleView = convertView.findViewById(R.id.gridView_row_tv_title);
        // Cells are half the screen width wide and a fifth of its height minus 10 pixels tall; on
        // a 1080 by 1920 screen that is 540 by 374.
        holder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 2, (height / 5) - 10));
        holder.titleView.setText(categoriesList.get(position).getCategory_title());
        Glide.with(mActivity).load(categoriesList.get(position).getCategory_image()).into(holder.imageView);
        convertView.setTag(holder);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured per cell, so each listener reads the entry at its
                // own index when tapped.
                Intent intent = new Intent(mActivity, GroupListActivity.class);
                intent.putExtra("categoriesName", categoriesList.get(position).getCategory_title());
                intent.putExtra("categoriesId", categoriesList.get(position).getCategory_id());
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    static class RecordHolder {
        FrameLayout frameLayout;
        ImageView imageView;
        TextView titleView;
    }

    public void setList(ArrayList<Categories> categoriesList) {
        // Stores the given list itself, so changes the caller makes to it later show up after the
        // next notify.
        this.categoriesList = categoriesList;
        notifyDataSetChanged();
    }
}
