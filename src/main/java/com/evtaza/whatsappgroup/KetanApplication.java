/*
 * Keeps state that outlives any one screen. onCreate stores the application in a static field that
 * getInstance returns, addToRequestQueue tags each request and sends it to a single Volley queue,
 * and the categories list is held for any caller that sets or reads it.
 */
package com.evtaza.whatsappgroup;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evtaza.whatsappgroup.model.Categories;

import java.util.ArrayList;

/**
 * Holds what the screens share: the preferences, one Volley request queue and the categories
 * that the main screen loaded.
 */
public class KetanApplication extends Application {
    private static KetanApplication instance;
    private RequestQueue requestQueue;
    private ArrayList<Categories> categoriesList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until onCreate has run.
        instance = this;
    }

    public static synchronized KetanApplication getInstance() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        // Named after the package and private to the app.
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets the queue pick out this request by tag later; BaseWebservice passes the
        // action name.
        request.setTag(tag);
        // Made on the first request and reused for every later one. It is built from the
        // application context, so the queue holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    public ArrayList<Categories> getCategoriesList() {
        return categoriesList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show here too.
     */
    public void setCategoriesList(ArrayList<Categories> categoriesList) {
        this.categoriesList = categoriesList;
    }
}
