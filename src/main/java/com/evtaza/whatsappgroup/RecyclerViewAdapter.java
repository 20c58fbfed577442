/*
 * Binds a list of DataModel entries to app_row views. Each row shows the entry's drawable resource
 * and text, and a tap starts a view intent on the entry's link through the adapter's context.
 * ViewHolder finds the icon and name views once, so each bind only sets them.
 */
package com.evtaza.whatsappgroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The promoted-app tiles of the launch screen: icon and name of each DataModel. A tap opens the
 * tile's link.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DataModel> appList;

    public RecyclerViewAdapter(Context context, ArrayList<DataModel> appList) {
        // Keeps the caller's list itself; getItemCount and every bind read it as it is at that
        // moment.
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DataModel app = appList.get(position);
        holder.ivIcon.setImageResource(app.drawable);
        holder.tvName.setText(app.text);
        // A new listener is set on each bind and captures this position's entry, so a recycled row
        // opens the link of the entry it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse does not check the link; whatever text the entry holds is passed on as
                // the intent's data.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.link));
                // The context is the application, which has no task of its own to start into.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.app_row_iv_icon);
            tvName = view.findViewById(R.id.app_row_tv_name);
        }
    }
}
