/*
 * Tracks app usage and reports it as a JSON array. A day is Unix seconds divided by 86400; per-day
 * login counts and use time, the first login day, a server login date and a bitmap of return days
 * live in static fields mirrored in PrefsStore. Each getter reads PrefsStore only while its field
 * holds an empty marker (0, "", -1 or "null"). init must run first with an Activity to seed
 * first-install values. recordEnterGame and recordExitGame bracket each session, and sendReport
 * builds the array that a SendReportTask thread delivers. reportIfDue, initFromContext and
 * recordEnterGame send only when isReportDue sees a day later than the stored send day.
 */
package com.belvalix.stats;

import a.a.a.platform;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.common.util.ByteEncoder;
import com.common.util.PrefsStore;
import com.belvalix.config.FeatureSwitch;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SessionStats {
    public static boolean initialized = false;
    public static Context appContext = null;
    public static String defaultCountry = "unknown";
    public static int counter = 0;
    /**
     * Five spare strings. "null" marks a slot not yet read from PrefsStore.
     */
    public static String[] spareStrings = new String[]{"null", "null", "null", "null", "null"};
    public static long serverLoginDay = 0L;
    public static long clientLoginDay = 0L;
    /**
     * Return-day bitmap of ten 32-bit units, 320 days in all. Bit b of unit u stands for day
     * u*32+b+1 after the first client login.
     */
    public static int[] returnArray = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int firstVersionCode = 0;
    public static String channel = "";
    public static String googleId = "";
    /**
     * -1 means not yet read. After reading it holds the stored flag, and any nonzero value counts
     * as sent.
     */
    static int googleIdSent = -1;
    public static long enterGameSec = 0L;
    public static long exitGameSec = 0L;
    public static long lastLoginDay = 0L;
    public static int reportType = 1;
    static int sendRetries = 0;
    static int maxRetries = 5;
    private static String[][] countrySources;
    private static int[] spareInts;
    private static String randomUuid;
    private static int intervalLoginDay;
    static int deviceInfoSent;
    static long intervalSendDay;

    static {
        // Each pair is a country lookup address and the JSON key holding the code. fetchCountry
        // tries the first three in random order and the fourth last.
        countrySources = new String[][]{{"http://freegeoip.net/json/", "country_code"}, {"http://ip-api.com/json", "countryCode"}, {"http://ipinfo.io/json", "country"}, {"http://analysis2.example/appfloor/selfpush/gameframe/www/wwwroot/getCountry.php", "countryCode"}};
        // Fifty spare ints. -1 marks a slot not yet loaded.
        spareInts = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        randomUuid = "";
        intervalLoginDay = -1;
        deviceInfoSent = -1;
        intervalSendDay = -1L;
    }

    /**
     * Sends directly, without the due check or the retry reset.
     */
    static void runReport(boolean updateLoginDays) {
        sendReport(updateLoginDays);
    }

    static void resetSendRetries() {
        sendRetries = 0;
    }

    /**
     * Persisting 1 makes later reports leave the device-info slots empty. markGoogleIdSent does
     * the same for the google id slot.
     */
    static void markDeviceInfoSent() {
        deviceInfoSent = 1;
        PrefsStore.putInt("return_isSendDeviceInfoFinished2", 1);
    }

    static void markGoogleIdSent() {
        googleIdSent = 1;
        PrefsStore.putInt("return_mIsSendGoogleIdFinished2", 1);
    }

    static void saveIntervalSendDay() {
        // Stores today's day number as the last send day, e.g. 1,700,000,000 s gives 19675.
        // isReportDue then stays false until day 19676.
        PrefsStore.putLong("ReturnIntervalSendDay2", intervalSendDay = new Date().getTime() / 1000L / 60L / 60L / 24L);
    }

    public static void init(Activity activity) {
        initialized = true;
        appContext = activity;
        PrefsStore.context = activity;
        // Each seeding step runs only while the stored value is still 0 or empty, so later calls
        // keep the first-install version, day and UUID.
        if (getFirstVersionCode() == 0) {
            firstVersionCode = PrefsStore.getVersionCode(appContext);
            PrefsStore.putInt("ReturnFirstVersionCode", firstVersionCode);
        }

        if (getClientLoginDay() == 0L) {
            clientLoginDay = (new Date()).getTime() / 1000L / 60L / 60L / 24L;
            PrefsStore.putLong("ReturnClientLoginDay2", clientLoginDay);
        }

        if (getUuid().equals("")) {
            randomUuid = PrefsStore.newUuid();
            PrefsStore.putString("RandomUUID", randomUuid);
        }

        // With no stored google id, a background fetch starts. Otherwise, with the feature switch
        // on and the native check false, the report task runs on the UI thread of the Activity
        // held in appContext.
        if (getGoogleId().equals("")) {
            (new Thread(new GoogleIdFetchTask())).start();
        } else if (FeatureSwitch.isEnabled() && !platform.nativeIsBulldogHasDeviceId()) {
            ((Activity) appContext).runOnUiThread(new GoogleIdReportTask());
        }

    }

    public static void reserved() {
    }

    public static void reportIfDue() {
        if (isReportDue()) {
            sendRetries = 0;
            sendReport(false);
        }

    }

    public static void initFromContext(Context context) {
        // An existing appContext is kept; a context passed here only fills an empty one.
        if (appContext == null) {
            appContext = context;
            PrefsStore.context = context;
        }

        if (isReportDue()) {
            sendRetries = 0;
            sendReport(false);
        }

    }

    public static void recordEnterGame() {
        if (isReportDue()) {
            // Without a server login date, no report is sent; a ServerLoginDateTask thread starts
            // instead.
            if (getServerLoginDate() == 0L) {
                (new Thread(new ServerLoginDateTask())).start();
            } else {
                sendRetries = 0;
                sendReport(true);
            }
        }

        PrefsStore.log();
        long nowSec = PrefsStore.nowSeconds();
        enterGameSec = nowSec;
        PrefsStore.putLong("ReturnEnterGameSec", nowSec);
        long curDay = nowSec / 60L / 60L / 24L;
        long lastDay = getLastLoginDay();
        // On the very first entry, today becomes the last login day, so the new-day branch below
        // cannot fire.
        if (lastDay == 0L) {
            setLastLoginDay(curDay);
            lastDay = curDay;
        }

        PrefsStore.log();
        PrefsStore.log();
        // report the previous login day once a new day has started
        if (curDay != lastDay) {
            PrefsStore.log();
            try {
                JSONArray array = new JSONArray();
                long today = PrefsStore.nowSeconds() / 60L / 60L / 24L;
                array.put(0, getUuid());
                long reportDay = getLastLoginDay();
                PrefsStore.log();
                long clientDay = getClientLoginDay();
                PrefsStore.log();
                // The previous day's date is the server login date shifted by its distance from
                // the first client day. E.g. client day 100 and last day 103 give server date +
                // 3*86400.
                int dayOffset = (int) (reportDay - clientDay);
                PrefsStore.log();
                long serverDate = getServerLoginDate();
                PrefsStore.log();
                // Without a server login date, nothing is sent for the previous day.
                if (serverDate == 0L) {
                    PrefsStore.log();
                } else {
                    array.put(1, serverDate + dayOffset * 86400);
                    array.put(2, getUseTime(reportDay));
                    array.put(3, getLoginCount(reportDay));
                    array.put(4, reportType);
                    (new Thread(new LoginReportTask(array, today))).start();
                }
            } catch (Exception e) {
            }
        }

        long enterSec = getEnterGameSec();
        // An exit time of 0 in memory, e.g. after a process restart, is reloaded from PrefsStore.
        if (exitGameSec == 0L) {
            exitGameSec = PrefsStore.getLong("ReturnExitGameSec");
        }

        long exitSec = exitGameSec;
        PrefsStore.log();
        PrefsStore.log();
        new StringBuilder("间隔时间:").append(enterSec - exitSec);
        PrefsStore.log();
        // only an absence of at least two minutes counts as a new login
        if (enterSec - exitSec >= 120L) {
            PrefsStore.log();
            int loginNum = getLoginCount(curDay) + 1;
            new StringBuilder("curDay:").append(curDay).append(",loginNum:").append(loginNum);
            PrefsStore.log();
            // The count is stored per day under a key ending in the day number. Entering 119
            // seconds after the last exit leaves it unchanged, while 120 adds one.
            PrefsStore.putInt("ReturnLoginDay_" + curDay, loginNum);
        }
    }

    public static void recordExitGame() {
        PrefsStore.log();
        long nowSec = PrefsStore.nowSeconds();
        exitGameSec = nowSec;
        PrefsStore.putLong("ReturnExitGameSec", nowSec);
        long enterSec = getEnterGameSec();
        PrefsStore.log();
        PrefsStore.log();
        // Session length is now minus the stored enter time.
        int useSec = (int) (nowSec - enterSec);
        PrefsStore.log();
        // Only lengths from 1 to 86399 seconds count; e.g. 90000 adds nothing. A session spanning
        // midnight is credited wholly to the exit day.
        if (useSec > 0 && useSec < 86400) {
            PrefsStore.log();
            long curDay = nowSec / 60L / 60L / 24L;
            int totalSec = useSec + getUseTime(curDay);
            new StringBuilder("curDay:").append(curDay).append(",useSce:").append(totalSec);
            PrefsStore.log();
            PrefsStore.putInt("ReturnUseTime_" + curDay, totalSec);
        }

    }

    private static String fetchCountry() {
        String country = defaultCountry;
        List<Integer> order;
        int index;
        try {
            order = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Indexes 0 to 2 are shuffled, and 3 is appended after the shuffle.
                order.add(i);
            }
            // the first three sources in random order, the last one always as fallback
            Collections.shuffle(order);
            order.add(3);
            index = 0;
        } catch (Exception e) {
            return country;
        }

        while (true) {
            try {
                // After all four sources have answered with the default, that default is returned.
                if (index >= 4) {
                    return country;
                }
                String[] source = countrySources[order.get(index)];
                // An empty address is skipped, keeping the previous value.
                if (!source[0].equals("")) {
                    country = fetchCountryFrom(source[0], source[1]);
                }
                // The first answer that differs from the default wins. An exception in this loop
                // ends the search with the value found so far.
                if (!country.equals(defaultCountry)) {
                    return country;
                }
            } catch (Exception e) {
                break;
            }
            index++;
        }
        return country;
    }

    private static String fetchCountryFrom(String url, String key) {
        String country = defaultCountry;
        // Any failure, including a missing key in the JSON, leaves the result at the default.
        try (InputStream stream = openStream(url)) {
            String json = PrefsStore.readStream(stream);
            PrefsStore.log();
            country = (new JSONObject(json)).get(key).toString();
        } catch (Exception e) {
        }
        return country;
    }

    public static String getCountry2() {
        String country = PrefsStore.getString("returnCountry");
        if (country.equals("") || country.equals(defaultCountry)) {
            // The lookups run on the calling thread. A default result is still stored, so the next
            // call tries again.
            country = fetchCountry();
            PrefsStore.putString("returnCountry", country);
        }

        return country;
    }

    public static String getCountryFallback() {
        String country = PrefsStore.getString("returnCountry");
        // Never touches the network. It uses the device locale's country while no real country is
        // stored.
        return country.equals("") || country.equals(defaultCountry) ? Locale.getDefault().getCountry() : country;
    }

    /**
     * Builds the report only when a server login date exists. Slots: 0 uuid, 1 server date, 2–11
     * bitmap units, 12 first version code, 13 current version code, 14–18 encoded device fields,
     * 19 channel, 20 encoded google id, 21–25 spare strings, 26–75 spare ints. Any exception drops
     * the report silently.
     */
    private static void sendReport(boolean updateLoginDays) {
        // 320 is the bitmap's capacity in days.
        int elapsedDays = 320;
        try {
            JSONArray array = new JSONArray();
            array.put(0, getUuid());
            PrefsStore.log();
            long serverDate = getServerLoginDate();
            if (serverDate == 0L) {
                PrefsStore.log();
            } else {
                array.put(1, serverDate);
                PrefsStore.log();
                if (updateLoginDays) {
                    // With updateLoginDays, the current day since first login is marked in the
                    // bitmap. Day 0 is skipped, and so is a day not past the last marked interval.
                    int days = getDaysSinceClientLogin();
                    if (intervalLoginDay == -1) {
                        intervalLoginDay = PrefsStore.getInt("ReturnIntervalLoginDay2");
                    }
                    int lastInterval = intervalLoginDay;
                    PrefsStore.log();
                    PrefsStore.log();
                    int[] result;
                    if (days == 0) {
                        PrefsStore.log();
                        result = returnArray;
                    } else {
                        // Past 320 days, elapsedDays stays at 320, so only bit 31 of unit 9 can be
                        // marked.
                        if (days > 320) {
                            PrefsStore.log();
                        } else {
                            elapsedDays = days;
                        }
                        returnArray = loadReturnArray(lastInterval);
                        new StringBuilder("mReturnArray:").append(returnArray);
                        PrefsStore.log();
                        if (elapsedDays <= lastInterval) {
                            PrefsStore.log();
                            result = returnArray;
                        } else {
                            // one bit per day since the first local login, 32 days per unit
                            int unit = (elapsedDays - 1) / 32;
                            int bit = (elapsedDays - 1) % 32;
                            PrefsStore.log();
                            PrefsStore.log();
                            // Example: 40 days after the first login gives unit 39/32 = 1 and bit
                            // 39%32 = 7, so unit 1 gains 128.
                            returnArray[unit] = 1 << bit | returnArray[unit];
                            new StringBuilder("mReturnArray_new:").append(returnArray);
                            PrefsStore.log();
                            // The new unit value is carried across loadReturnArray and persisted.
                            // The interval then moves to this day, so the same day is never marked
                            // twice.
                            int unitValue = returnArray[unit];
                            returnArray = loadReturnArray(elapsedDays);
                            returnArray[unit] = unitValue;
                            PrefsStore.putInt("ReturnUnitLoginDay2_" + unit, unitValue);
                            intervalLoginDay = elapsedDays;
                            PrefsStore.putInt("ReturnIntervalLoginDay2", elapsedDays);
                            result = returnArray;
                        }
                    }
                    returnArray = result;
                } else {
                    // Without updating, the bitmap is only loaded, for at most 320 days.
                    returnArray = loadReturnArray(Math.min(getDaysSinceClientLogin(), 320));
                }

                for (int i = 0; i < 10; i++) {
                    array.put(i + 2, returnArray[i]);
                    new StringBuilder("mReturnArray[").append(i).append("]:").append(returnArray[i]);
                    PrefsStore.log();
                }

                array.put(12, getFirstVersionCode());
                PrefsStore.log();
                array.put(13, PrefsStore.getVersionCode(appContext));
                PrefsStore.log();
                String model = "";
                String deviceInfo = "";
                String language = "";
                String country = "";
                String release = "";
                // Device fields are sent, encoded by ByteEncoder, until markDeviceInfoSent runs.
                // After that these slots carry empty strings.
                if (!isDeviceInfoSent()) {
                    ByteEncoder encoder = new ByteEncoder();
                    String rawModel = Build.MODEL;
                    PrefsStore.log();
                    model = encoder.encode(rawModel.getBytes("UTF8"));
                    String rawDeviceInfo = PrefsStore.getDeviceInfo(appContext);
                    PrefsStore.log();
                    deviceInfo = encoder.encode(rawDeviceInfo.getBytes("UTF8"));
                    String rawLanguage = Locale.getDefault().getLanguage();
                    PrefsStore.log();
                    language = encoder.encode(rawLanguage.getBytes("UTF8"));
                    String rawCountry = Locale.getDefault().getCountry();
                    PrefsStore.log();
                    country = encoder.encode(rawCountry.getBytes("UTF8"));
                    String rawRelease = Build.VERSION.RELEASE;
                    PrefsStore.log();
                    release = encoder.encode(rawRelease.getBytes("UTF8"));
                }

                array.put(14, model);
                array.put(15, deviceInfo);
                array.put(16, language);
                array.put(17, country);
                array.put(18, release);
                array.put(19, getChannel());
                PrefsStore.log();
                String encodedGoogleId = "";
                // The google id follows the same rule. The encoded value also goes to
                // SendReportTask.
                if (!isGoogleIdSent()) {
                    encodedGoogleId = getGoogleId();
                    if (!encodedGoogleId.equals("")) {
                        encodedGoogleId = (new ByteEncoder()).encode(encodedGoogleId.getBytes("UTF8"));
                        PrefsStore.log();
                    }
                }

                array.put(20, encodedGoogleId);
                String[] strings = getSpareStrings();
                for (int i = 0; i < strings.length; i++) {
                    array.put(i + 21, strings[i]);
                }

                int[] ints = getSpareInts();
                for (int i = 0; i < ints.length; i++) {
                    array.put(i + 26, ints[i]);
                }

                (new Thread(new SendReportTask(array, updateLoginDays, encodedGoogleId))).start();
            }
        } catch (Exception e) {
        }
    }

    private static String[] getSpareStrings() {
        for (int i = 0; i < spareStrings.length; ++i) {
            // Only "null" slots are read from PrefsStore; slots already loaded keep their values.
            if (spareStrings[i].equals("null")) {
                spareStrings[i] = PrefsStore.getString("Return_StringSpareList_" + i);
            }
        }

        return spareStrings;
    }

    private static int[] getSpareInts() {
        for (int i = 0; i < spareInts.length; ++i) {
            spareInts[i] = getSpareInt(i);
        }

        return spareInts;
    }

    private static int getSpareInt(int index) {
        // -1 triggers the PrefsStore read, so a stored -1 is read again on every call.
        if (spareInts[index] == -1) {
            spareInts[index] = PrefsStore.getInt("Return_IntSpareList_" + index);
        }

        return spareInts[index];
    }

    public static void setSpareInt(int index, int value) {
        // Indexes outside 0–49 are ignored. A changed value is persisted and resets the send day,
        // so the next due check sends it.
        if (index >= 0 && index < spareInts.length) {
            spareInts[index] = getSpareInt(index);
            if (spareInts[index] != value) {
                new StringBuilder("IntSpareIndex_").append(index).append("_update:").append(spareInts[index]).append("=>").append(value);
                PrefsStore.log();
                spareInts[index] = value;
                PrefsStore.putInt("Return_IntSpareList_" + index, value);
                resetIntervalSendDay();
            }
        } else {
            new StringBuilder("整形备用列表支持索引:(0-").append(spareInts.length - 1).append(")");
            PrefsStore.log();
        }

    }

    public static String getUuid() {
        if (randomUuid.equals("")) {
            randomUuid = PrefsStore.getString("RandomUUID");
        }

        return randomUuid;
    }

    private static long getServerLoginDate() {
        if (serverLoginDay == 0L) {
            serverLoginDay = PrefsStore.getLong("ReturnServerLoginDate2");
        }

        return serverLoginDay;
    }

    public static void setServerLoginDate(long date) {
        serverLoginDay = date;
        PrefsStore.putLong("ReturnServerLoginDate2", date);
    }

    private static long getClientLoginDay() {
        if (clientLoginDay == 0L) {
            clientLoginDay = PrefsStore.getLong("ReturnClientLoginDay2");
        }

        return clientLoginDay;
    }

    public static int getDaysSinceClientLogin() {
        long today = new Date().getTime() / 1000L / 60L / 60L / 24L;
        long clientDay = getClientLoginDay();
        int days = (int) (today - clientDay);
        // Returns 0 when no first day is stored or the clock is at or before it. E.g. today 19680
        // and first day 19675 give 5.
        return days <= 0 || clientDay == 0L ? 0 : days;
    }

    private static int[] loadReturnArray(int days) {
        // Units covering the days: 32 days give 1, 33 give 2, and 0 gives 1 because -1/32
        // truncates to 0.
        int units = (days - 1) / 32 + 1;
        boolean hasData = false;
        for (int i = 0; i < units; i++) {
            if (returnArray[i] != 0) {
                hasData = true;
                break;
            }
        }

        // read the stored units only while nothing is loaded yet
        if (!hasData) {
            for (int i = 0; i < units; i++) {
                returnArray[i] = PrefsStore.getInt("ReturnUnitLoginDay2_" + i);
            }
        }

        return returnArray;
    }

    public static int getFirstVersionCode() {
        if (firstVersionCode == 0) {
            firstVersionCode = PrefsStore.getInt("ReturnFirstVersionCode");
        }

        return firstVersionCode;
    }

    public static void setChannel(String newChannel) {
        channel = getChannel();
        // A different channel is persisted and resets the send day.
        if (!channel.equals(newChannel)) {
            new StringBuilder("mChannelUpdate:").append(channel).append("=>").append(newChannel);
            PrefsStore.log();
            channel = newChannel;
            PrefsStore.putString("ReturnChannel", channel);
            resetIntervalSendDay();
        }

    }

    private static String getChannel() {
        if (channel.equals("")) {
            channel = PrefsStore.getString("ReturnChannel");
        }

        return channel;
    }

    static boolean isGoogleIdSent() {
        if (googleIdSent == -1) {
            googleIdSent = PrefsStore.getInt("return_mIsSendGoogleIdFinished2");
        }

        return googleIdSent != 0;
    }

    public static void setGoogleId(String newGoogleId) {
        new StringBuilder("setGoogleId:").append(googleId);
        PrefsStore.log();
        // Compared with the in-memory field only. A different value is persisted and resets the
        // send day.
        if (!googleId.equals(newGoogleId)) {
            googleId = newGoogleId;
            PrefsStore.putString("return_googleId", googleId);
            resetIntervalSendDay();
        }

    }

    public static String getGoogleId() {
        if (googleId == "") {
            googleId = PrefsStore.getString("return_googleId");
        }

        new StringBuilder("getGoogleId:").append(googleId);
        PrefsStore.log();
        return googleId;
    }

    static boolean isDeviceInfoSent() {
        if (deviceInfoSent == -1) {
            deviceInfoSent = PrefsStore.getInt("return_isSendDeviceInfoFinished2");
        }

        return deviceInfoSent != 0;
    }

    /**
     * True when today's day number exceeds the stored send day. A stored 0, from
     * resetIntervalSendDay or a first run, always counts as due.
     */
    private static boolean isReportDue() {
        long today = new Date().getTime() / 1000L / 60L / 60L / 24L;
        if (intervalSendDay == -1L) {
            intervalSendDay = PrefsStore.getLong("ReturnIntervalSendDay2");
        }

        long lastSendDay = intervalSendDay;
        PrefsStore.log();
        return today > lastSendDay;
    }

    private static void resetIntervalSendDay() {
        intervalSendDay = 0L;
        PrefsStore.putLong("ReturnIntervalSendDay2", 0L);
    }

    public static String getStatusUrl() {
        return "http://remain.example/remain/www/wwwroot/gateway.php?act=303&data=1&test=1";
    }

    public static String getDataUrl(JSONObject object) {
        // The object is wrapped in a one-element JSON array and URL-encoded. getEventUrl wraps it
        // the same way without encoding.
        return "http://remain.example/remain/www/wwwroot/gateway.php?act=304&data=" + Uri.encode("[" + object.toString() + "]") + "&test=1";
    }

    public static InputStream openStream(String url) {
        InputStream inputStream;

        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            // Any connection error yields null after the stack trace is printed, so callers must
            // accept a null stream.
            e.printStackTrace();
            inputStream = null;
        }

        return inputStream;
    }

    private static long getEnterGameSec() {
        if (enterGameSec == 0L) {
            enterGameSec = PrefsStore.getLong("ReturnEnterGameSec");
        }

        return enterGameSec;
    }

    private static int getLoginCount(long day) {
        // Per-day login count, keyed by the day number used in recordEnterGame.
        return PrefsStore.getInt("ReturnLoginDay_" + day);
    }

    private static int getUseTime(long day) {
        return PrefsStore.getInt("ReturnUseTime_" + day);
    }

    private static long getLastLoginDay() {
        if (lastLoginDay == 0L) {
            lastLoginDay = PrefsStore.getLong("ReturnLastLoginDay");
        }

        return lastLoginDay;
    }

    public static void setLastLoginDay(long day) {
        lastLoginDay = day;
        PrefsStore.putLong("ReturnLastLoginDay", day);
    }

    public static void setReportType(int type) {
        reportType = type;
    }

    public static String getEventUrl(JSONObject object) {
        return "http://remain.example/remain/www/wwwroot/gateway.php?act=305&data=" + "[" + object.toString() + "]&test=1";
    }
}
