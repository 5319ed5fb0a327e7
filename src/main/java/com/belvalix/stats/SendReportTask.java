/*
 * Sends the report array to the data URL. When a response stream opens, it marks the device info
 * as sent, marks the Google id as sent if one was encoded, and saves the interval send day. It
 * saves that day last, after both marks. A null stream or any exception falls through to the retry
 * below.
 */
package com.belvalix.stats;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the report array (act=304); a failed send is retried up to maxRetries times.
 */
final class SendReportTask implements Runnable {
    final JSONArray array;
    final boolean updateLoginDays;
    final String encodedGoogleId;

    SendReportTask(JSONArray array, boolean updateLoginDays, String encodedGoogleId) {
        this.array = array;
        this.updateLoginDays = updateLoginDays;
        this.encodedGoogleId = encodedGoogleId;
    }

    public final void run() {
        try {
            InputStream stream = SessionStats.openStream(SessionStats.getDataUrl(new JSONObject().put("data", array)));
            if (stream != null) {
                SessionStats.markDeviceInfoSent();
                if (!encodedGoogleId.equals("")) {
                    SessionStats.markGoogleIdSent();
                }
                SessionStats.saveIntervalSendDay();
                stream.close();
                return;
            }
        } catch (Exception e) {
        }
        // Each failure raises sendRetries and runs the report again with the same flag. Unless
        // sendRetries is reset in between, that gives at most maxRetries + 1 sends in all.
        if (SessionStats.sendRetries < SessionStats.maxRetries) {
            SessionStats.sendRetries++;
            SessionStats.runReport(updateLoginDays);
        }
    }
}
