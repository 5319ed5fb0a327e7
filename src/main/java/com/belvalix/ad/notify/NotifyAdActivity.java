/*
 * Shows a native ad screen. onCreate initialises the resource lookup, inflates the layout by name
 * and calls setupAdView. setupAdView takes the ad from AdHolder, or from a fill-rate request when
 * that ad fails the b() check, and closes the activity if neither ad passes. For a usable ad,
 * setupFbNativeAdView fills the views, preferring values cached under "fbad_Notify" over the ad's
 * own, and the holder's full-screen ad is shown with the "push" tag. The screen closes itself on
 * pause, and onDestroy recycles the bitmaps and releases the native ad's helpers before destroying
 * the full-screen ad.
 */
package com.belvalix.ad.notify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.af;
import com.facebook.ads.ar;
import com.belvalix.ad.FullScreenAd;

/**
 * 通知栏广告Activity
 *
 */
public class NotifyAdActivity extends Activity {

    /**
     * Native ad being displayed. It is set in setupAdView and cleared in onDestroy after its
     * receiver and helpers are released.
     */
    private af nativeAd;
    /**
     * Creative loaded from storage. It may be null, and then every view falls back to the native
     * ad's own values.
     */
    private CachedAdInfo cachedInfo;
    private FullScreenAd nativeFullAd = null;
    /**
     * Placement tag passed to the full-screen ad's show call. It is static, so every instance
     * shares it.
     */
    protected static String tagPos = "push";

    /**
     * Bitmaps are kept only when decoded from cached bytes, so onDestroy can recycle them. They
     * stay null when the ad's own images are used.
     */
    private Bitmap bitmapAdCover;
    private Bitmap bitmapAdIcon;

    private ImageView ad_banner;
    private ImageView ad_icon;
    private TextView ad_title;
    private TextView ad_description;
    private Button ad_install;
    private LinearLayout result_popup;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceHelper.init(this);
        // ResourceHelper.init must come before any lookup, because layouts and ids are resolved by
        // name against this context.
        setContentView(ResourceHelper.getLayout("activity_notify_ad"));
        setupAdView();
    }

    private void setupAdView() {
        // Loaded before the ad is chosen, so the later binding can override the ad's texts and
        // images.
        cachedInfo = CachedAdInfo.load(NotifyAdActivity.this, "fbad_Notify");
        nativeAd = AdHolder.nativeAd;
        if (nativeAd == null) {
            log("onCreate", "ecpm native ad is null");
        } else if (!nativeAd.b()) {
            log("onCreate", "ecpm native ad is not loaded!");
        }

        // 动态填充
        if (nativeAd == null || !nativeAd.b()) {
            log("onCreate", "no ecpm nativeAd");
            // requestFillrate may return null, and then nativeAd keeps the value that failed the
            // check above.
            AdResult adResult = AdLoader.requestFillrate("");
            if (adResult != null) {
                log("onCreate", "fillrate adReqeust is not null");
                nativeAd = adResult.nativeAd;
                if (nativeAd == null) {
                    log("onCreate", "fillrate native ad is null");
                } else if (!nativeAd.b()) {
                    log("onCreate", "fillrate native ad is not loaded!");
                }
            }
        }
        // Only an ad passing b() is shown. AdHolder.fullScreenAd is called without a null check,
        // so it must be set whenever a usable native ad exists.
        if (nativeAd != null && nativeAd.b()) {
            setupFbNativeAdView();
            nativeFullAd = AdHolder.fullScreenAd;
            nativeFullAd.show(tagPos);
        } else {
            log("onCreate", "no fillrate ad");
            log("onCreate", "no ad loaded");
            finish();
        }
    }

    private void setupFbNativeAdView() {
        // 获取事件监听
        ResourceHelper.init(this);
        result_popup = findViewById(ResourceHelper.getId("result_popup"));
        // The whole popup container gets this click listener. The same container is later passed
        // to nativeAd.a.
        result_popup.setOnClickListener(new PopupClickListener(NotifyAdActivity.this));


        ad_banner = findViewById(ResourceHelper.getId("ad_banner"));
        ad_icon = findViewById(ResourceHelper.getId("ad_icon"));
        ad_title = findViewById(ResourceHelper.getId("ad_title"));
        ad_description = findViewById(ResourceHelper.getId("ad_description"));
        ad_install = findViewById(ResourceHelper.getId("ad_install"));

        // A missing, null or empty cover, or bytes that BitmapUtils cannot decode, fall back to
        // af.a with nativeAd.d(). Otherwise the decoded bitmap is shown.
        if (cachedInfo == null || cachedInfo.coverBytes == null || cachedInfo.coverBytes.length == 0) {
            af.a(nativeAd.d(), ad_banner);
        } else {
            bitmapAdCover = BitmapUtils.decode(cachedInfo.coverBytes);
            if (bitmapAdCover == null) {
                af.a(nativeAd.d(), ad_banner);
            } else {
                ad_banner.setImageBitmap(bitmapAdCover);
            }
            // The bytes are dropped whether or not decoding worked, so a later bind of the same
            // CachedAdInfo falls back to the ad's image.
            cachedInfo.coverBytes = null;
        }

        // The icon follows the same rule as the cover, with nativeAd.c() as the fallback.
        if (cachedInfo == null || cachedInfo.iconBytes == null || cachedInfo.iconBytes.length == 0) {
            af.a(nativeAd.c(), ad_icon);
        } else {
            bitmapAdIcon = BitmapUtils.decode(cachedInfo.iconBytes);
            if (bitmapAdIcon == null) {
                af.a(nativeAd.c(), ad_icon);
            } else {
                ad_icon.setImageBitmap(bitmapAdIcon);
            }
            cachedInfo.iconBytes = null;
        }

        // A cached text that is null or blank after trimming, e.g. "  ", yields to the ad's e(),
        // f() or g() value. A non-blank one is shown untrimmed.
        if (cachedInfo == null || cachedInfo.title == null || "".equals(cachedInfo.title.trim())) {
            ad_title.setText(nativeAd.e());
        } else {
            ad_title.setText(cachedInfo.title);
        }

        if (cachedInfo == null || cachedInfo.description == null
                || "".equals(cachedInfo.description.trim())) {
            ad_description.setText(nativeAd.f());
        } else {
            ad_description.setText(cachedInfo.description);
        }

        if (cachedInfo == null || cachedInfo.callToAction == null
                || "".equals(cachedInfo.callToAction.trim())) {
            ad_install.setText(nativeAd.g());
        } else {
            ad_install.setText(cachedInfo.callToAction);
        }

        //设置监听
        nativeAd.a(result_popup);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaching the activity itself is reported as handled.
        return true;
    }

    @Override
    /**
     * 销毁
     */
    protected void onDestroy() {
        // The isRecycled guard and the nulling keep a bitmap from being recycled twice.
        if (bitmapAdCover != null && !bitmapAdCover.isRecycled()) {
            bitmapAdCover.recycle();
            bitmapAdCover = null;
        }
        if (bitmapAdIcon != null && !bitmapAdIcon.isRecycled()) {
            bitmapAdIcon.recycle();
            bitmapAdIcon = null;
        }
        BitmapUtils.release(ad_banner);
        BitmapUtils.release(ad_icon);
        // Teardown order: q() first. Then the receiver in field i is unregistered only when its
        // flag a is set, with errors ignored. Fields i, e_3 and j are each nulled after their own
        // call, so no helper is released twice.
        if (this.nativeAd != null) {
            this.nativeAd.q();
            af ad = this.nativeAd;
            if (ad.i != null) {
                ar receiver = ad.i;
                if (receiver.a) {
                    try {
                        android.support.v4.content.LocalBroadcastManager.getInstance(af.q(receiver.b)).unregisterReceiver(receiver);
                    } catch (Exception e) {
                    }
                }
                ad.i = null;
            }
            if (ad.e_3 != null) {
                ad.e_3.d();
                ad.e_3 = null;
            }
            if (ad.j != null) {
                ad.j.a.g();
                ad.j = null;
            }
            this.nativeAd = null;
        }
        System.gc();
        super.onDestroy();
        // Runs after super.onDestroy. nativeFullAd is non-null only when setupAdView reached the
        // show call.
        if (nativeFullAd != null) {
            nativeFullAd.destroy();
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        // Pausing, e.g. pressing home, closes the ad screen, so it never survives in the
        // background.
        finish();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private static void log(String method, String msg) {
        new StringBuilder().append(method).append(":").append(msg);
    }
}
