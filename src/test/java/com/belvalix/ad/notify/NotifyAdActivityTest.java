/*
 * Checks the notification ad screen under Robolectric. Each test sets the network's fill or puts a
 * loaded ad in AdHolder, sometimes with a cached creative in the fbad_Notify file, then starts
 * NotifyAdActivity and reads its views by resource name. AdHolder, the fill and the file are
 * static or on disk and would outlive a test, so @After resets all three. The tests cover which
 * source wins for each field, the fill-rate fallback, finishing without an ad, closing on a tap or
 * on pause, and what destroy releases.
 */
package com.belvalix.ad.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalix.ad.FullScreenAd;
import com.facebook.ads.af;
import com.facebook.ads.ar;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotifyAdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fill() {
        // Every test starts with fill, so loads and fill-rate requests succeed unless a test
        // clears it.
        af.fill("Tower Defense", "Build and defend", "Install");
    }

    @After
    public void reset() {
        AdHolder.nativeAd = null;
        AdHolder.fullScreenAd = new FullScreenAd();
        af.fill(null, null, null);
        // Without this delete, the next test's screen would read this test's cached creative.
        app.deleteFile("fbad_Notify");
    }

    /** Holds a loaded ad, caches the creative as the SDK's caching part does, starts the screen. */
    private ActivityController<NotifyAdActivity> startWithHeldAd(CachedAdInfo cached) throws Exception {
        // af.loadAd is synchronous and uses the fill from @Before, so the held ad is already
        // loaded when the screen starts.
        AdHolder.nativeAd = new af("held");
        AdHolder.nativeAd.loadAd();
        if (cached != null) {
            // Mode 0 is MODE_PRIVATE; the object is written with Java serialization, the form
            // CachedAdInfo.load reads back.
            try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("fbad_Notify", 0))) {
                out.writeObject(cached);
            }
        }
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully up
        // when it returns.
        return Robolectric.buildActivity(NotifyAdActivity.class).setup();
    }

    private static CachedAdInfo cachedCover(String title) {
        // A 2×3 image: its height, 3, differs from the 180 of the network's 320×180 cover, so a
        // test can tell which cover the screen used.
        Bitmap image = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the decoded cover keeps its 2×3 size.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        CachedAdInfo cached = new CachedAdInfo();
        cached.title = title;
        cached.coverBytes = png.toByteArray();
        return cached;
    }

    private static String text(NotifyAdActivity activity, String id) {
        // If the id names no view, findViewById gives null and getText throws, which fails the
        // test.
        return ((TextView) activity.findViewById(ResourceHelper.getId(id))).getText().toString();
    }

    private static ImageView banner(NotifyAdActivity activity) {
        return activity.findViewById(ResourceHelper.getId("ad_banner"));
    }

    /** Whether the receiver is registered with the local broadcast manager, which tells it to no one. */
    private boolean registered(ar receiver) throws Exception {
        // Reads the support library's private mReceivers map, whose keys are the registered
        // receivers.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        return ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app))).containsKey(receiver);
    }

    @Test
    public void showsTheHeldAdWithItsCachedCreative() throws Exception {
        NotifyAdActivity activity = startWithHeldAd(cachedCover("Cached title")).get();
        // The cached title wins; the cache has no description or call to action, so those two come
        // from the network's ad.
        assertEquals("Cached title", text(activity, "ad_title"));
        // Height 3 is the cached 2×3 cover, not the ad's 180-pixel one.
        assertEquals(3, ((BitmapDrawable) banner(activity).getDrawable()).getBitmap().getHeight());
        assertEquals("Build and defend", text(activity, "ad_description"));
        assertEquals("Install", text(activity, "ad_install"));
        // The receiver is created when af.a(View) registers the screen's view, so this shows the
        // screen did that.
        assertTrue(registered(AdHolder.nativeAd.i));
        // The screen also shows the full-screen ad held in AdHolder.
        assertTrue(AdHolder.fullScreenAd.interstitialAd.shown);
    }

    @Test
    public void cachedCreativeFallsBackToTheAdWhereItIsUnusable() throws Exception {
        CachedAdInfo cached = cachedCover(" ");
        // Three bytes that decode to no image, together with the blank title " ", make both cached
        // fields unusable.
        cached.coverBytes = new byte[]{1, 2, 3};
        NotifyAdActivity activity = startWithHeldAd(cached).get();
        // 180 is the network cover's height, so the ad's image replaced the undecodable bytes.
        assertEquals(180, ((BitmapDrawable) banner(activity).getDrawable()).getBitmap().getHeight());
        assertEquals("Tower Defense", text(activity, "ad_title"));
    }

    @Test
    public void requestsAFillrateAdWhenNoneIsHeld() {
        // No ad is held, so the screen must request one; the @Before fill lets that request
        // succeed and the screen stay open.
        NotifyAdActivity activity = Robolectric.buildActivity(NotifyAdActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("Tower Defense", text(activity, "ad_title"));
    }

    @Test
    public void finishesAtOnceWithoutAnAd() {
        // With no fill, create alone already finishes the screen.
        af.fill(null, null, null);
        ActivityController<NotifyAdActivity> controller = Robolectric.buildActivity(NotifyAdActivity.class).create();
        assertTrue(controller.get().isFinishing());
        // Destroy must still get through the release steps on a screen that never had an ad.
        controller.destroy();
    }

    @Test
    public void tapOnThePopupClosesTheScreen() throws Exception {
        NotifyAdActivity activity = startWithHeldAd(null).get();
        activity.findViewById(ResourceHelper.getId("result_popup")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenFinishesAndReleasesIt() throws Exception {
        ActivityController<NotifyAdActivity> controller = startWithHeldAd(cachedCover("Cached title"));
        NotifyAdActivity activity = controller.get();
        // Both are taken before pausing so the checks after destroy can still reach them.
        ar receiver = AdHolder.nativeAd.i;
        Bitmap cover = ((BitmapDrawable) banner(activity).getDrawable()).getBitmap();
        // A pause alone already finishes the screen.
        controller.pause();
        assertTrue(activity.isFinishing());
        controller.stop().destroy();
        // After destroy, the click receiver is unregistered, the cover bitmap is recycled and
        // cleared from its view, and the interstitial no longer reports loaded.
        assertFalse(registered(receiver));
        assertTrue(cover.isRecycled());
        assertNull(banner(activity).getDrawable());
        assertFalse(AdHolder.fullScreenAd.interstitialAd.isAdLoaded());
    }
}
