package com.belvalix.ad.notify;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.facebook.ads.af;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyAdActivityTest {

    @After
    public void reset() {
        AdHolder.nativeAd = null;
        af.fill(null, null, null);
    }

    private static String text(NotifyAdActivity activity, String id) {
        return ((TextView) activity.findViewById(ResourceHelper.getId(id))).getText().toString();
    }

    @Test
    public void showsTheHeldAd() {
        af.fill("Tower Defense", "Build and defend", "Install");
        AdHolder.nativeAd = new af("held");
        AdHolder.nativeAd.loadAd();
        NotifyAdActivity activity = Robolectric.buildActivity(NotifyAdActivity.class).setup().get();
        assertEquals("Tower Defense", text(activity, "ad_title"));
        assertEquals("Build and defend", text(activity, "ad_description"));
        assertEquals("Install", text(activity, "ad_install"));
    }
}
