package com.belvalix.stats;

import com.common.util.PrefsStore;

import java.io.InputStream;

/**
 * Asks the stats server for its time, then sends the report with the login days.
 */
final class ServerLoginDateTask implements Runnable {

    public final void run() {
        InputStream stream = SessionStats.openStream(SessionStats.getStatusUrl());
        if (stream == null) {
            return;
        }
        try (stream) {
            String body = PrefsStore.readStream(stream);
            SessionStats.setServerLoginDate(Long.parseLong(body.trim()));
        } catch (Exception e) {
            return;
        }
        SessionStats.resetSendRetries();
        SessionStats.runReport(true);
    }
}
