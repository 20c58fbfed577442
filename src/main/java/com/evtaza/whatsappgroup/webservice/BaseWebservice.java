package com.evtaza.whatsappgroup.webservice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.evtaza.whatsappgroup.KetanApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A call to the groups server's GroupController: a POST on the application's request queue that
 * waits for the JSON answer, so it must run off the main thread.
 */
public abstract class BaseWebservice {
    public static final String URL = "https://groups.example/whatsup_group/index.php/GroupController/";
    protected Context context;

    public BaseWebservice(Context context) {
        this.context = context;
    }

    /**
     * Posts the given name and value pairs to the action and returns the answer.
     */
    protected JSONObject post(String action, String... namesAndValues) throws Exception {
        final Map<String, String> params = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, URL + action, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        ((KetanApplication) context.getApplicationContext()).addToRequestQueue(request, action);
        return new JSONObject(future.get(20, TimeUnit.SECONDS));
    }

    protected static boolean isSuccess(JSONObject answer) {
        return answer.optString("status").equalsIgnoreCase("success");
    }
}
