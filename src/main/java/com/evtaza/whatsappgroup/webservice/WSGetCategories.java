/*
 * Posts get_group_type2 with a fixed id of 1 and turns each entry of the answer's data array into
 * a Categories, read from its id, group_name and url fields. A failure of the network, a timeout,
 * bad JSON or a missing field is logged and gives 0.
 */
package com.evtaza.whatsappgroup.webservice;

import android.content.Context;

import com.evtaza.whatsappgroup.comman.AppLog;
import com.evtaza.whatsappgroup.model.Categories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the group categories (get_group_type2).
 */
public class WSGetCategories extends BaseWebservice {
    /**
     * Not cleared between calls, so a second executeWebservice on the same instance appends the
     * categories again.
     */
    private ArrayList<Categories> categoriesList = new ArrayList<>();

    public WSGetCategories(Context context) {
        super(context);
    }

    /**
     * Returns 1 when the categories were loaded, 0 otherwise.
     */
    public int executeWebservice() {
        try {
            JSONObject answer = post("get_group_type2", "id", "1");
            if (!isSuccess(answer)) {
                return 0;
            }
            // If a later entry lacks a field, the entries already added stay in the list while the
            // result is 0.
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject child = data.getJSONObject(i);
                Categories categories = new Categories();
                categories.setCategory_id(child.getString("id"));
                categories.setCategory_title(child.getString("group_name"));
                categories.setCategory_image(child.getString("url"));
                categoriesList.add(categories);
            }
            return 1;
        } catch (Exception e) {
            AppLog.Log("WSGetCategories", "" + e);
            return 0;
        }
    }

    public ArrayList<Categories> getCategoriesList() {
        // Returns the list itself, not a copy.
        return categoriesList;
    }
}
