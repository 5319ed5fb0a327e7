/*
 * Drives SessionStats against a local StatsServer under Robolectric. It checks the stored
 * preference values, the array each act carries, and the retry, login-day and country rules.
 * SessionStats keeps its state in static fields and in the belvalix_stats preferences. For that
 * reason @After stops the server, clears the preferences and puts every field back, two private
 * ones by reflection, and empties the platform's device id. Requests and their answers run on
 * other threads, so tests poll with await() rather than assert at once.
 */
package com.belvalix.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.common.util.PrefsStore;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStatsTest {
    /**
     * A fixed server date in seconds, set where a test must know the date that a report carries.
     */
    private static final long SERVER_DATE = 1700000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Days since the epoch in UTC, the day number that keys such as ReturnUseTime_ and
     * ReturnLoginDay_ carry.
     */
    private final long today = System.currentTimeMillis() / 86400000L;
    private StatsServer server;

    @Before
    public void startServer() throws Exception {
        server = new StatsServer(Collections.singletonMap("127.0.0.1", "DE"));
        server.useAsProxy();
    }

    @After
    public void reset() throws Exception {
        server.stop();
        // commit() writes synchronously, so the next test starts with empty preferences.
        app.getSharedPreferences("belvalix_stats", 0).edit().clear().commit();
        SessionStats.appContext = null;
        SessionStats.serverLoginDay = 0L;
        SessionStats.clientLoginDay = 0L;
        SessionStats.returnArray = new int[10];
        SessionStats.firstVersionCode = 0;
        SessionStats.googleId = "";
        SessionStats.googleIdSent = -1;
        SessionStats.enterGameSec = 0L;
        SessionStats.exitGameSec = 0L;
        SessionStats.lastLoginDay = 0L;
        SessionStats.sendRetries = 0;
        SessionStats.deviceInfoSent = -1;
        SessionStats.intervalSendDay = -1L;
        // These two fields are private, so they are set through setPrivate.
        setPrivate("randomUuid", "");
        setPrivate("intervalLoginDay", -1);
        platform.deviceId = "";
    }

    private static void setPrivate(String name, Object value) throws Exception {
        Field field = SessionStats.class.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works because the fields are static.
        field.set(null, value);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, ten seconds in all, then asserts, so a condition that
        // is never met fails the test instead of hanging it.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The game's first call; returns once the Google id has been fetched and stored, which makes a report due. */
    private Activity start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionStats.init(activity);
        // Only the key's presence is awaited, whatever value it has.
        await(() -> app.getSharedPreferences("belvalix_stats", 0).contains("ReturnIntervalSendDay2"));
        return activity;
    }

    /** The data array the server got with act; for 304 also waits until the client took the answer. */
    private JSONArray received(String act) throws Exception {
        await(() -> server.data.containsKey(act));
        if (act.equals("304")) {
            // The server can record the request before the client has handled the answer.
            // SendReportTask saves this day only after setting both sent flags, so once it equals
            // today, assertions on those flags no longer race the send.
            await(() -> PrefsStore.getLong("ReturnIntervalSendDay2") == today);
        }
        // The body stored for an act is a JSON array whose first object holds the data array.
        return new JSONArray(server.data.get(act)).getJSONObject(0).getJSONArray("data");
    }

    private static String encoded(String text) {
        // The same NO_WRAP Base64 as ByteEncoder, so expected fields compare equal to what the SDK
        // sends.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void initStoresTheFirstStartAndHandsTheGoogleIdToThePlatform() throws Exception {
        Activity activity = start();
        assertEquals(1, PrefsStore.getInt("ReturnFirstVersionCode"));
        assertEquals(today, PrefsStore.getLong("ReturnClientLoginDay2"));
        // A UUID's text form has 36 characters: 32 hex digits and 4 dashes.
        assertEquals(36, PrefsStore.getString("RandomUUID").length());
        // After the first init the platform still holds no id.
        assertFalse(platform.nativeIsBulldogHasDeviceId());
        SessionStats.init(activity);
        // The second init's hand-over to the platform is seen only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrefsStore.getString("return_googleId"), platform.deviceId);
    }

    @Test
    public void dueReportIsSentOnceADay() throws Exception {
        start();
        SessionStats.setServerLoginDate(SERVER_DATE);
        SessionStats.reportIfDue();
        // Index 0 is the UUID, 1 the server date, 14 and 15 the Base64 model and screen size, and
        // 20 the Base64 Google id.
        JSONArray data = received("304");
        assertEquals(SessionStats.getUuid(), data.getString(0));
        assertEquals(SERVER_DATE, data.getLong(1));
        assertEquals(encoded(Build.MODEL), data.getString(14));
        assertEquals(encoded(PrefsStore.getDeviceInfo(app)), data.getString(15));
        assertEquals(encoded(PrefsStore.getString("return_googleId")), data.getString(20));
        // Both flags become 1 only after a send has got a response.
        assertEquals(1, PrefsStore.getInt("return_isSendDeviceInfoFinished2"));
        assertEquals(1, PrefsStore.getInt("return_mIsSendGoogleIdFinished2"));
        int requests = server.requests.size();
        SessionStats.reportIfDue();
        Thread.sleep(500);
        // A second call on the same day sends nothing: half a second later the request count is
        // unchanged.
        assertEquals(requests, server.requests.size());
        server.data.clear();
        // A new channel makes a report due again on the same day, with the channel at index 19.
        SessionStats.setChannel("store");
        SessionStats.reportIfDue();
        assertEquals("store", received("304").getString(19));
        server.data.clear();
        // With the first login day moved 400 days back and another channel, a report is still
        // sent.
        SessionStats.clientLoginDay = today - 400;
        SessionStats.setChannel("other");
        SessionStats.reportIfDue();
        assertEquals("other", received("304").getString(19));
    }

    @Test
    public void failedReportIsRetriedUpToMaxRetries() throws Exception {
        start();
        SessionStats.setServerLoginDate(SERVER_DATE);
        // Every request now fails, so each try ends in SendReportTask's retry.
        server.failing = true;
        LongSupplier tries = () -> server.requests.stream().filter(r -> r.contains("act=304")).count();
        SessionStats.reportIfDue();
        // One first try plus maxRetries retries gives maxRetries + 1 act=304 requests.
        await(() -> tries.getAsLong() == SessionStats.maxRetries + 1);
        // The pause shows that no further try follows.
        Thread.sleep(500);
        assertEquals(SessionStats.maxRetries, SessionStats.sendRetries);
        assertEquals(SessionStats.maxRetries + 1, tries.getAsLong());
        assertEquals(0, PrefsStore.getInt("return_isSendDeviceInfoFinished2"));
        // Nothing is marked sent and the interval send day is never saved, so both read as unset,
        // 0.
        assertEquals(0L, PrefsStore.getLong("ReturnIntervalSendDay2"));
    }

    @Test
    public void enterGameFetchesTheServerDateThenReports() throws Exception {
        start();
        // No server date is set here, so entering first asks the server (act=303) and then
        // reports.
        SessionStats.recordEnterGame();
        JSONArray data = received("304");
        assertTrue(server.requests.get(0).contains("act=303"));
        assertEquals(PrefsStore.getLong("ReturnServerLoginDate2"), data.getLong(1));
        // A date above SERVER_DATE shows it came from the server's answer, not from a test value.
        assertTrue(data.getLong(1) > SERVER_DATE);
    }

    @Test
    public void enterOnANewDayReportsTheLastLoginDay() throws Exception {
        start();
        SessionStats.setServerLoginDate(SERVER_DATE);
        // Yesterday's stored use time of 300 and login count of 2 are what the act=305 report must
        // carry.
        SessionStats.setLastLoginDay(today - 1);
        PrefsStore.putInt("ReturnUseTime_" + (today - 1), 300);
        PrefsStore.putInt("ReturnLoginDay_" + (today - 1), 2);
        SessionStats.recordEnterGame();
        JSONArray data = received("305");
        // The array is UUID, server date minus one day (1700000000 − 86400), use time 300, login
        // count 2, then 1.
        assertEquals("[\"" + SessionStats.getUuid() + "\"," + (SERVER_DATE - 86400) + ",300,2,1]", data.toString());
        // LoginReportTask saves today only after the send got a response.
        await(() -> PrefsStore.getLong("ReturnLastLoginDay") == today);
        // The act=304 report follows as well.
        received("304");
    }

    @Test
    public void loginCountsOnlyAfterTwoMinutesAway() throws Exception {
        start();
        // Marks today's report as sent before entering.
        SessionStats.saveIntervalSendDay();
        // Away 130 seconds, over two minutes, so the login is counted and today's count goes from
        // 0 to 1.
        SessionStats.exitGameSec = PrefsStore.nowSeconds() - 130;
        SessionStats.recordEnterGame();
        assertEquals(1, PrefsStore.getInt("ReturnLoginDay_" + today));
        // Away only 60 seconds, so the count stays 1.
        SessionStats.exitGameSec = PrefsStore.nowSeconds() - 60;
        SessionStats.recordEnterGame();
        assertEquals(1, PrefsStore.getInt("ReturnLoginDay_" + today));
    }

    @Test
    public void returnDayBitIsSetForTheDaysSinceTheFirstLogin() throws Exception {
        start();
        SessionStats.setServerLoginDate(SERVER_DATE);
        // With the first login 33 days back, the report must hold 0 at index 2 and 1 at index 3.
        SessionStats.clientLoginDay = today - 33;
        SessionStats.recordEnterGame();
        JSONArray data = received("304");
        assertEquals(0, data.getInt(2));
        assertEquals(1, data.getInt(3));
    }

    @Test
    public void exitGameAddsTheSecondsSinceEntering() throws Exception {
        start();
        PrefsStore.putInt("ReturnUseTime_" + today, 100);
        // Entered 30 seconds ago with 100 already stored, so exit stores 130. The tolerance of 1
        // allows for a second passing between the two clock reads.
        SessionStats.enterGameSec = PrefsStore.nowSeconds() - 30;
        SessionStats.recordExitGame();
        assertEquals(130, PrefsStore.getInt("ReturnUseTime_" + today), 1);
    }

    @Test
    public void countryComesFromGeoIpAndIsCached() throws Exception {
        start();
        // Before any lookup, the fallback is the default locale's country.
        assertEquals(Locale.getDefault().getCountry(), SessionStats.getCountryFallback());
        assertEquals("DE", SessionStats.getCountry2());
        server.stop();
        // With the server stopped, DE still comes back, so the first answer was cached, and the
        // fallback now gives it too.
        assertEquals("DE", SessionStats.getCountry2());
        assertEquals("DE", SessionStats.getCountryFallback());
    }

    @Test
    public void networkComingBackReportsWhenDue() throws Exception {
        start();
        SessionStats.setServerLoginDate(SERVER_DATE);
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, the broadcast must lead to no request at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle() delivers the broadcast; any work a receiver starts on its own thread needs the
        // sleep to finish.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertTrue(server.requests.isEmpty());
        // Once the network is back, the same broadcast sends the due report.
        shadowOf(manager).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        received("304");
    }
}
