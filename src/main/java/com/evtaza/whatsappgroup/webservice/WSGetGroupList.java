package com.evtaza.whatsappgroup.webservice;

import android.content.Context;

import com.evtaza.whatsappgroup.comman.AppLog;
import com.evtaza.whatsappgroup.model.GroupLink;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a category's groups page by page (get_group_url). All pages go into one list, which page
 * 1 empties first; each later page starts at the offset that the previous answer gave.
 */
public class WSGetGroupList extends BaseWebservice {
    private ArrayList<GroupLink> groupsList = new ArrayList<>();
    private String offset = "0";
    private int groupCount;

    public WSGetGroupList(Context context) {
        super(context);
    }

    /**
     * Returns 1 when the page was loaded, 0 otherwise.
     */
    public int executeWebservice(String categoryId, int page) {
        if (page == 1) {
            groupsList.clear();
            offset = "0";
        }
        try {
            JSONObject answer = post("get_group_url", "group_type_id", categoryId, "offset", offset);
            if (!isSuccess(answer)) {
                return 0;
            }
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject child = data.getJSONObject(i);
                GroupLink link = new GroupLink();
                link.setGroup_category_name(child.getString("group_type"));
                link.setGroup_name(child.getString("group_name"));
                link.setGroup_url(child.getString("group_url"));
                link.setGroup_image_url(child.getString("group_icon_url"));
                groupsList.add(link);
            }
            JSONObject pagination = answer.getJSONObject("pagination");
            offset = pagination.getString("offset");
            groupCount = pagination.getInt("total");
            return 1;
        } catch (Exception e) {
            AppLog.Log("WSGetGroupList", "" + e);
            return 0;
        }
    }

    public ArrayList<GroupLink> getGroupsList() {
        return groupsList;
    }

    /**
     * The number of groups in the category, over all pages.
     */
    public int getGroupCount() {
        return groupCount;
    }
}
