/*
 * Sends the given array as an event request. Only when a response stream opens does it close that
 * stream and store today as the last login day, so a failed send keeps the earlier day. Every
 * exception is dropped.
 */
package com.belvalix.stats;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the last login day's use time and login count (act=305).
 */
final class LoginReportTask implements Runnable {
    final JSONArray array;
    final long today;

    LoginReportTask(JSONArray array, long today) {
        this.array = array;
        this.today = today;
    }

    public final void run() {
        try {
            InputStream stream = SessionStats.openStream(SessionStats.getEventUrl(new JSONObject().put("data", array)));
            if (stream != null) {
                stream.close();
                SessionStats.setLastLoginDay(today);
            }
        } catch (Exception e) {
        }
    }
}
