/*
 * Shows one group from the intent extras categoriesName, groupName and groupkey, and builds its
 * invite link from the key. The link is stored as the join button's tag. Join opens it with
 * ACTION_VIEW, while the share button and the share menu item send it as plain text with fixed
 * promotional lines. Two banner ads are loaded in setAd and paused, resumed and destroyed with the
 * activity lifecycle, and MainActivity's shared interstitial is shown when it is loaded.
 */
package com.evtaza.whatsappgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class GroupJoinActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvGroupName, tvGroupCategory;
    private Button btnJoin,btnShare;
    private KetanApplication application;
    private SharedPreferences pref;
    private ImageView ivGroupIcon;
    private AdView mAdView1,mAdView2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);

        application = (KetanApplication) getApplicationContext();
        pref = application.getSharedPreferences();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Join Group");
        toolbar.setTitleTextColor(Color.WHITE);

        setAd();
        // The interstitial is a static field of MainActivity, so it is null until MainActivity has
        // created it, and the same instance is reused across screens.
        if (MainActivity.mInterstitialAd != null && MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
            MainActivity.showFullAdGoogle();
        }

        tvGroupName = findViewById(R.id.group_join_tv_groupName);
        tvGroupCategory = findViewById(R.id.group_join_tv_categoryName);
        btnJoin = findViewById(R.id.group_join_btn_join);
        btnShare = findViewById(R.id.group_join_btn_share);
        ivGroupIcon = findViewById(R.id.group_join_iv_groupIcon);

        tvGroupCategory.setText(getIntent().getStringExtra("categoriesName"));
        tvGroupName.setText(getIntent().getStringExtra("groupName"));
        // A missing groupkey extra gives null, which is concatenated into the link and icon URL as
        // the text null.
        String groupKey = getIntent().getStringExtra("groupkey");

        // Storing the link in the tag lets the join click, the share button and the menu share
        // read the same string.
        btnJoin.setTag("https://chat.whatsapp.com/"+groupKey);

        // The icon is fetched by group key. The launcher icon shows while loading and also
        // replaces the image if the load fails.
        Glide.with(getApplicationContext()).load("https://chat.whatsapp.com/invite/icon/" + groupKey)
                .placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(ivGroupIcon);

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentGroup = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString().trim()));
                startActivityForResult(intentGroup, 100);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = btnJoin.getTag().toString().trim() + "\n\nFree Download Apps\n"
                        + "Whatsapp Groups\n" + "From: https://download.example/app";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        Random ran = new Random();
       // nextInt(1) always returns 0, so whether this block runs depends only on the
       // interstitial's state.
       int val= ran.nextInt(1);
        if (val==0 && MainActivity.mInterstitialAd != null && MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
            MainActivity.showFullAdGoogle();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sharing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the share and home items are reported as handled; other items defer to
        // the superclass.
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = btnJoin.getTag().toString().trim() + "\n\nFree Download Apps\n"
                    + "Whatsapp Groups\n" + "From: https://download.example/app";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        } else if (itemId == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Must run in onCreate before the lifecycle methods below, which dereference both ad views
     * without null checks.
     */
    private void setAd() {
        mAdView1 = findViewById(R.id.adView1);
        mAdView2 = findViewById(R.id.adView2);

        mAdView1.loadAd(new AdRequest.Builder().build());
        mAdView2.loadAd(new AdRequest.Builder().build());
    }



    @Override
    public void onResume() {
        super.onResume();
        mAdView1.resume();
        mAdView2.resume();
    }

    @Override
    public void onPause() {
        // The ads are paused before super.onPause, and in onResume they are resumed after
        // super.onResume, so they run only while the activity is in the foreground.
        mAdView1.pause();
        mAdView2.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAdView1.destroy();
        mAdView2.destroy();
        super.onDestroy();
    }
}
