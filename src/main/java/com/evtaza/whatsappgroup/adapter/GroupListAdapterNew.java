/*
 * Feeds a RecyclerView from one list of GroupLink entries in which each entry's own view type
 * picks its row: type 1 becomes a group row with icon, name and category, and type 2 becomes an ad
 * row. onCreateViewHolder inflates the layout for the type that getItemViewType reads from the
 * list, and onBindViewHolder casts the holder back by that same type, so the types stored in the
 * list must match the two cases handled there. Group rows pass taps to the listener given to
 * setClickListener, with the row's position at tap time. Ad rows hold twenty AdView slots; each
 * bind hides them all and loads an ad into one slot picked at random.
 */
package com.evtaza.whatsappgroup.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evtaza.whatsappgroup.KetanApplication;
import com.evtaza.whatsappgroup.R;
import com.evtaza.whatsappgroup.comman.Util;
import com.evtaza.whatsappgroup.model.GroupLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroupListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The backing list is the caller's own list, held by reference; getItemCount, getItemViewType
     * and onBindViewHolder all read it directly, so the adapter sees changes to it only after the
     * caller notifies it.
     */
    private List<GroupLink> groupList;
    private Context context;
    private KetanApplication application;
    /**
     * Public and starting at 0, it is compared with each newly drawn ad slot index in
     * onBindViewHolder, and a match causes one redraw.
     */
    public int lastNo = 0;

    private SharedPreferences preferences;
    int position = 0;
    /**
     * Stays null until setClickListener is called, and while it is null, taps on group rows do
     * nothing.
     */
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public GroupListAdapterNew(Context context, ArrayList<GroupLink> groupList) {
        this.context = context;
        this.groupList = groupList;
        // The cast requires the app's Application class to be KetanApplication, otherwise
        // construction throws ClassCastException; the preferences it hands back are read on every
        // group-row bind.
        application = (KetanApplication) this.context.getApplicationContext();
        preferences = application.getSharedPreferences();

    }

    /**
     * Maps the two view types to layouts: 1 to group_list_row with a GroupViewHolder, and 2 to
     * new_add_view1 with a ViewHolderAdMob. Any other type matches neither case and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // Passing the parent with attachToRoot false gives the row the parent's layout
                // params while leaving RecyclerView to attach the view itself.
                View groupRow = inflater.inflate(R.layout.group_list_row, parent, false);
                viewHolder = new GroupViewHolder(groupRow);
                break;
            case 2:
                View adRow = inflater.inflate(R.layout.new_add_view1, parent, false);
                viewHolder = new ViewHolderAdMob(adRow);
                break;

        }
        return viewHolder;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTitle, tvCategoryName;
        public ImageView imgView;

        public GroupViewHolder(View view) {
            super(view);
            imgView = view.findViewById(R.id.group_list_row_iv_groupIcon);
            tvTitle = view.findViewById(R.id.group_list_row_tv_groupName);
            tvCategoryName = view.findViewById(R.id.group_list_row_tv_categoryName);
            // The whole row is the click target, with the holder itself as the listener, so one
            // listener per holder is reused across every rebind.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition gives the row's position when it is tapped, which can differ
                // from the one it was bound at after inserts or removals. It is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                clickListener.onClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Holds the twenty AdView slots of new_add_view1, each looked up once by id, plus this
     * holder's own Random and the inclusive index range used to pick one slot per bind.
     */
    public class ViewHolderAdMob extends RecyclerView.ViewHolder {
        public AdView mAdView1;
        public AdView mAdView2;
        public AdView mAdView3;
        public AdView mAdView4;
        public AdView mAdView5;
        public AdView mAdView6;
        public AdView mAdView7;
        public AdView mAdView8;
        public AdView mAdView9;
        public AdView mAdView10;
        public AdView mAdView11;
        public AdView mAdView12;
        public AdView mAdView13;
        public AdView mAdView14;
        public AdView mAdView15;
        public AdView mAdView16;
        public AdView mAdView17;
        public AdView mAdView18;
        public AdView mAdView19;
        public AdView mAdView20;

        /**
         * The draw is nextInt(maxIndex - minIndex + 1) + minIndex, so these bounds give
         * nextInt(20), which is 0 to 19 inclusive: one value for each of the twenty slots.
         */
        int minIndex = 0;
        int maxIndex = 19;
        Random random = new Random();

        public ViewHolderAdMob(View itemView) {
            super(itemView);
            mAdView1 = itemView.findViewById(R.id.adView1);
            mAdView2 = itemView.findViewById(R.id.adView2);
            mAdView3 = itemView.findViewById(R.id.adView3);
            mAdView4 = itemView.findViewById(R.id.adView4);
            mAdView5 = itemView.findViewById(R.id.adView5);
            mAdView6 = itemView.findViewById(R.id.adView6);
            mAdView7 = itemView.findViewById(R.id.adView7);
            mAdView8 = itemView.findViewById(R.id.adView8);
            mAdView9 = itemView.findViewById(R.id.adView9);
            mAdView10 = itemView.findViewById(R.id.adView10);
            mAdView11 = itemView.findViewById(R.id.adView11);
            mAdView12 = itemView.findViewById(R.id.adView12);
            mAdView13 = itemView.findViewById(R.id.adView13);
            mAdView14 = itemView.findViewById(R.id.adView14);
            mAdView15 = itemView.findViewById(R.id.adView15);
            mAdView16 = itemView.findViewById(R.id.adView16);
            mAdView17 = itemView.findViewById(R.id.adView17);
            mAdView18 = itemView.findViewById(R.id.adView18);
            mAdView19 = itemView.findViewById(R.id.adView19);
            mAdView20 = itemView.findViewById(R.id.adView20);

        }
    }


    /**
     * Dispatches on the holder's view type, so the cast in each case matches the holder that
     * onCreateViewHolder built for that type; position indexes groupList for both kinds of row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                GroupLink groupData = groupList.get(position);
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;

                // Icons load only when the showGroupImage preference is true and the entry has an
                // image address. With the preference never set, the default false sends every row
                // to the else branch, so every row shows bg_image.
                if (preferences.getBoolean("showGroupImage", false) && Util.isNotEmpty(groupData.getGroup_image_url())) {
                    Glide.with(context).load(groupData.getGroup_image_url()).into(groupViewHolder.imgView);
                } else {
                    // With images off or no image address, an empty load falls through to the error
                    // drawable, so a recycled row shows bg_image instead of the previous group's icon.
                    Glide.with(context).load("").placeholder(R.drawable.bg_image).error(R.drawable.bg_image).into(groupViewHolder.imgView);
                }
                // An empty name still sets blank text explicitly, so a recycled row never keeps
                // the previous group's title; the category below follows the same rule.
                if (Util.isNotEmpty(groupData.getGroup_name())) {
                    groupViewHolder.tvTitle.setText(groupData.getGroup_name());
                } else {
                    groupViewHolder.tvTitle.setText("");
                }
                if (Util.isNotEmpty(groupData.getGroup_category_name())) {
                    groupViewHolder.tvCategoryName.setText(groupData.getGroup_category_name());
                } else {
                    groupViewHolder.tvCategoryName.setText("");
                }
                break;

            case 2:

                ViewHolderAdMob viewHolderAdMob = (ViewHolderAdMob) holder;

                // Example: with minIndex 0 and maxIndex 19 this is random.nextInt(20) + 0, a value
                // from 0 to 19.
                int index = viewHolderAdMob.random.nextInt((viewHolderAdMob.maxIndex - viewHolderAdMob.minIndex) + 1) + viewHolderAdMob.minIndex;
                // A draw equal to lastNo is redrawn just once, and the second draw is kept
                // whatever it is. For example, with lastNo 0 and a first draw of 0, a second draw
                // of 0 still picks mAdView1.
                if (lastNo == index) {
                    index = viewHolderAdMob.random.nextInt((viewHolderAdMob.maxIndex - viewHolderAdMob.minIndex) + 1) + viewHolderAdMob.minIndex;
                }
                // Every slot is hidden first because holders are recycled. A holder that showed
                // mAdView8 on its last bind would otherwise keep it visible next to the new pick.
                viewHolderAdMob.mAdView1.setVisibility(View.GONE);
                viewHolderAdMob.mAdView2.setVisibility(View.GONE);
                viewHolderAdMob.mAdView3.setVisibility(View.GONE);
                viewHolderAdMob.mAdView4.setVisibility(View.GONE);
                viewHolderAdMob.mAdView5.setVisibility(View.GONE);
                viewHolderAdMob.mAdView6.setVisibility(View.GONE);
                viewHolderAdMob.mAdView7.setVisibility(View.GONE);
                viewHolderAdMob.mAdView8.setVisibility(View.GONE);
                viewHolderAdMob.mAdView9.setVisibility(View.GONE);
                viewHolderAdMob.mAdView10.setVisibility(View.GONE);
                viewHolderAdMob.mAdView11.setVisibility(View.GONE);
                viewHolderAdMob.mAdView12.setVisibility(View.GONE);
                viewHolderAdMob.mAdView13.setVisibility(View.GONE);
                viewHolderAdMob.mAdView14.setVisibility(View.GONE);
                viewHolderAdMob.mAdView15.setVisibility(View.GONE);
                viewHolderAdMob.mAdView16.setVisibility(View.GONE);
                viewHolderAdMob.mAdView17.setVisibility(View.GONE);
                viewHolderAdMob.mAdView18.setVisibility(View.GONE);
                viewHolderAdMob.mAdView19.setVisibility(View.GONE);
                viewHolderAdMob.mAdView20.setVisibility(View.GONE);
                // Index n builds a fresh AdRequest, loads it into slot n + 1 and shows only that
                // slot; for example, index 4 loads and shows mAdView5.
                if (index == 0) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView1.loadAd(adRequest);
                    viewHolderAdMob.mAdView1.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView2.loadAd(adRequest);
                    viewHolderAdMob.mAdView2.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView3.loadAd(adRequest);
                    viewHolderAdMob.mAdView3.setVisibility(View.VISIBLE);
                } else if (index == 3) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView4.loadAd(adRequest);
                    viewHolderAdMob.mAdView4.setVisibility(View.VISIBLE);
                } else if (index == 4) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView5.loadAd(adRequest);
                    viewHolderAdMob.mAdView5.setVisibility(View.VISIBLE);
                } else if (index == 5) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView6.loadAd(adRequest);
                    viewHolderAdMob.mAdView6.setVisibility(View.VISIBLE);
                } else if (index == 6) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView7.loadAd(adRequest);
                    viewHolderAdMob.mAdView7.setVisibility(View.VISIBLE);
                } else if (index == 7) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView8.loadAd(adRequest);
                    viewHolderAdMob.mAdView8.setVisibility(View.VISIBLE);
                } else if (index == 8) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView9.loadAd(adRequest);
                    viewHolderAdMob.mAdView9.setVisibility(View.VISIBLE);
                } else if (index == 9) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView10.loadAd(adRequest);
                    viewHolderAdMob.mAdView10.setVisibility(View.VISIBLE);
                } else if (index == 10) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView11.loadAd(adRequest);
                    viewHolderAdMob.mAdView11.setVisibility(View.VISIBLE);
                } else if (index == 11) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView12.loadAd(adRequest);
                    viewHolderAdMob.mAdView12.setVisibility(View.VISIBLE);
                } else if (index == 12) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView13.loadAd(adRequest);
                    viewHolderAdMob.mAdView13.setVisibility(View.VISIBLE);
                } else if (index == 13) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView14.loadAd(adRequest);
                    viewHolderAdMob.mAdView14.setVisibility(View.VISIBLE);
                } else if (index == 14) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView15.loadAd(adRequest);
                    viewHolderAdMob.mAdView15.setVisibility(View.VISIBLE);
                } else if (index == 15) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView16.loadAd(adRequest);
                    viewHolderAdMob.mAdView16.setVisibility(View.VISIBLE);
                } else if (index == 16) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView17.loadAd(adRequest);
                    viewHolderAdMob.mAdView17.setVisibility(View.VISIBLE);
                } else if (index == 17) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView18.loadAd(adRequest);
                    viewHolderAdMob.mAdView18.setVisibility(View.VISIBLE);
                } else if (index == 18) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView19.loadAd(adRequest);
                    viewHolderAdMob.mAdView19.setVisibility(View.VISIBLE);
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    viewHolderAdMob.mAdView20.loadAd(adRequest);
                    viewHolderAdMob.mAdView20.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored on each entry, so whoever builds the list decides where ads go.
        // The value must be 1 or 2 to match the cases in onCreateViewHolder and onBindViewHolder.
        return groupList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // The count includes the ad entries, since they are entries of the same list as the
        // groups.
        return groupList.size();
    }

    /**
     * Can be called before or after rows are bound, because each tap reads the field when it
     * happens.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
