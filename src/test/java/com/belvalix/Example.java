/*
 * Plays the host game's path through the SDK under Robolectric. It fills the network with a
 * creative, starts the notification ad screen and prints its three texts. Then it runs one stats
 * session, enter and exit, against a local StatsServer. At the end it prints every request that
 * server got and the country SessionStats gave.
 */
package com.belvalix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvalix.ad.notify.NotifyAdActivity;
import com.belvalix.ad.notify.ResourceHelper;
import com.belvalix.stats.SessionStats;
import com.belvalix.stats.StatsServer;
import com.facebook.ads.af;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part, as a game that embeds the SDK and Android would play it:
 * mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        af.fill("Tower Defense", "Build towers, hold the gate", "Install");
        NotifyAdActivity activity = Robolectric.buildActivity(NotifyAdActivity.class).setup().get();
        for (String id : new String[]{"ad_title", "ad_description", "ad_install"}) {
            System.out.println(id + ": " + ((TextView) activity.findViewById(ResourceHelper.getId(id))).getText());
        }

        StatsServer server = new StatsServer(Collections.singletonMap("127.0.0.1", "DE"));
        server.useAsProxy();
        SessionStats.init(activity);
        SessionStats.recordEnterGame();
        SessionStats.recordExitGame();
        String country = SessionStats.getCountry2();
        // Polls up to 100 times at 100 ms, ten seconds in all, for the act=304 report, and goes on
        // without failing if it never comes.
        for (int i = 0; i < 100 && !server.data.containsKey("304"); i++) {
            Thread.sleep(100);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idling the main looper delivers the connectivity broadcast; the second's sleep then
        // gives any thread a receiver starts time to reach the server.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        for (String request : server.requests) {
            System.out.println("server got: " + request);
        }
        System.out.println("country: " + country);
        server.stop();
    }
}
