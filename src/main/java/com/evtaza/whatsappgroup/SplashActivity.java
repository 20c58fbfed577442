/*
 * Shows the launch screen with three actions and a three-column grid of listed apps. Start opens
 * MainActivity when Util reports a network, and otherwise shows a dialog. Rate and More Apps hand
 * a store web address to any app that can view it, retry once without launch flags, and show a
 * dialog when nothing can open it. onCreate builds the grid through setRecyclerviewLayout and then
 * calls AddData, which rewrites a fixed set of shared-preference values each time the activity is
 * created. isOnline is a separate connectivity check that queries the system service directly.
 */
package com.evtaza.whatsappgroup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evtaza.whatsappgroup.comman.Util;

import java.util.ArrayList;

/**
 * Extends BaseActivity and keeps the app list plus the application's shared preferences, which
 * AddData writes to.
 */
public class SplashActivity extends BaseActivity {
    LinearLayout startLayout, rateLayout,moreAppsLayout;
    /**
     * Raw ArrayList filled with DataModel entries in setRecyclerviewLayout and handed to the
     * adapter, so insertion order is grid order.
     */
    ArrayList appList;
    private RecyclerView rvApplist;
    private SharedPreferences preferences;
    private KetanApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The cast needs the manifest's application class to be KetanApplication; any other
        // Application type makes this line throw ClassCastException.
        application = (KetanApplication) getApplicationContext();
        // preferences must be assigned before AddData runs at the end of onCreate, because AddData
        // calls edit() on it.
        preferences = application.getSharedPreferences();
        startLayout = findViewById(R.id.llStart);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap rather than once at startup, so once a
                // connection returns, the next tap goes through.
                if(Util.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                else {
                    Util.callDialog("Internet not available.", SplashActivity.this);
                }
            }
        });
        rateLayout = findViewById(R.id.llRate);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.storysaver.whatsappgroup");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the opened page from the back stack once the user leaves it,
                // and NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task on each
                // tap.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.storysaver.whatsappgroup")));
                    } catch (ActivityNotFoundException noApp) {
                        Util.callDialog("No app found to open the link.", SplashActivity.this);
                    }
                }
            }
        });
        moreAppsLayout=findViewById(R.id.llMoreApps);
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open-then-fallback pattern as the Rate button, but the address points at a
                // developer listing rather than a single app.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Photo+Video+Audio+Editor+Downloader+Free+Apps");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Photo+Video+Audio+Editor+Downloader+Free+Apps")));
                    } catch (ActivityNotFoundException noApp) {
                        Util.callDialog("No app found to open the link.", SplashActivity.this);
                    }
                }


            }
        });
        // The grid is set up before AddData runs; neither step uses the other's result.
        setRecyclerviewLayout();
        AddData();
    }

    /**
     * Builds sixteen fixed entries, each with a title, a drawable and a store address, in display
     * order, then attaches them to rvApplist.
     */
    private void setRecyclerviewLayout() {
        appList = new ArrayList<>();

        /* add app details manually */
        appList.add(new DataModel(
                "Story Saver For Whatsapp",
                R.drawable.ic_13,
                "https://play.google.com/store/apps/details?id=com.storysaverwhatsapp.storysaver"
        ));
        appList.add(new DataModel(
                "Girl Friend Search For WhatsApp",
                R.drawable.ic_14,
                "https://play.google.com/store/apps/details?id=com.whatsapp.friendsearch"
        ));
        appList.add(new DataModel(
                "Story Saver for Instagram",
                R.drawable.ic_15,
                "https://play.google.com/store/apps/details?id=com.instasave.insta.storysaver"
        ));
        appList.add(new DataModel(
                "Magic Photo Lab",
                R.drawable.ic_0,
                "https://play.google.com/store/apps/details?id=photolab.repiceffect.magicphotolab"
        ));
        appList.add(new DataModel(
                "Gallery",
                R.drawable.ic_1,
                "https://play.google.com/store/apps/details?id=com.filemanager.gallery"
        ));
        appList.add(new DataModel(
                "Bass Booster",
                R.drawable.ic_2,
                "https://play.google.com/store/apps/details?id=com.soundcloud.audio.video.musicplayer"
        ));
        appList.add(new DataModel(
                "Quotes on Pictures",
                R.drawable.ic_3,
                "https://play.google.com/store/apps/details?id=quotes.famousquotes.picturequotes"
        ));
        appList.add(new DataModel(
                "File Explorer",
                R.drawable.ic_4,
                "https://play.google.com/store/apps/details?id=com.filetransfer.fileexplorer"
        ));
        appList.add(new DataModel(
                "Football Photo Suit",
                R.drawable.ic_5,
                "https://play.google.com/store/apps/details?id=com.photosuit.footballphotosuit"
        ));
        appList.add(new DataModel(
                "Cricket Photo Suit",
                R.drawable.ic_6,
                "https://play.google.com/store/apps/details?id=com.photosuit.cricketphotosuit"
        ));
        appList.add(new DataModel(
                "Floating Tube Video Player",
                R.drawable.ic_7,
                "https://play.google.com/store/apps/details?id=com.video.player.floatingtubeplayer"
        ));
        appList.add(new DataModel(
                "Calculator Vault Gallery Lock",
                R.drawable.ic_8,
                "https://play.google.com/store/apps/details?id=zolos.app.lock.photovodeo.calculatorvault"
        ));
        appList.add(new DataModel(
                "Kids Tube",
                R.drawable.ic_9,
                "https://play.google.com/store/apps/details?id=com.englishforkids.kidstube"
        ));
        appList.add(new DataModel(
                "Art Filter Photo",
                R.drawable.ic_10,
                "https://play.google.com/store/apps/details?id=com.photoeditor.artfilterphoto"
        ));
        appList.add(new DataModel(
                "Face Masks for MSQRD",
                R.drawable.ic_11,
                "https://play.google.com/store/apps/details?id=masquerade.face.msqrdmask"
        ));
        appList.add(new DataModel(
                "RTO Vehicle Information",
                R.drawable.ic_12,
                "https://play.google.com/store/apps/details?id=com.rto.vehicle.rtovehicleinfo"
        ));

        rvApplist = findViewById(R.id.rvApplist);
        // The adapter receives the application context, not this activity.
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(getApplication(), appList);
        rvApplist.setAdapter(recyclerViewAdapter);
        // Three columns, vertical scrolling, not reversed: the sixteen entries fill five full rows
        // of three and leave one item in a sixth row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SplashActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvApplist.setLayoutManager(gridLayoutManager);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Writes five fixed strings and two true flags each time it runs, replacing whatever those
     * keys held before. apply() updates the in-memory preferences at once, so readers in this
     * process see the new values immediately, while the disk write finishes later.
     */
    public void AddData() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", "Sexy Boys");
        editor.putString("age", "18");
        editor.putString("email", "user@mail.example");
        editor.putString("mobile", "5550100000");
        editor.putString("barthdate", "32 Jan,1947");
        // Both boolean keys are forced to true on every onCreate, so any other value stored under
        // them lasts only until the activity is created again.
        editor.putBoolean("showGroupImage", true);
        editor.putBoolean("showAdult", true);
        editor.apply();

    }



    @Override
    public void onBackPressed() {
        // finish() is called after the default back handling to close this activity.
        super.onBackPressed();
        finish();

    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     * getActiveNetworkInfo returns null when there is no active network, and the null check turns
     * that case into false.
     */
    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
