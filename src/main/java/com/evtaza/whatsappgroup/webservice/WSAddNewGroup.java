package com.evtaza.whatsappgroup.webservice;

import android.content.Context;

import com.evtaza.whatsappgroup.comman.AppLog;

import org.json.JSONObject;

/**
 * Submits a group (add_group); the server answers with a message for the user either way.
 */
public class WSAddNewGroup extends BaseWebservice {
    private String message = "some server problem";

    public WSAddNewGroup(Context context) {
        super(context);
    }

    /**
     * Returns 1 when the server took the group, 0 otherwise.
     */
    public int executeWebservice(String groupName, String groupLink, String categoriesId) {
        try {
            JSONObject answer = post("add_group", "group_name", groupName, "group_url", groupLink, "group_type_id", categoriesId);
            message = answer.getString("message");
            return isSuccess(answer) ? 1 : 0;
        } catch (Exception e) {
            AppLog.Log("WSAddNewGroup", "" + e);
            return 0;
        }
    }

    public String getMessage() {
        return message;
    }
}
