package com.evtaza.whatsappgroup.comman;

/**
 * Debug logging for the app.
 */
public class AppLog {
    public static void Log(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
