/*
 * Stand-in for the ad network's native ad (its class renamed by the app's build). The network is
 * not rebuilt: it has no fill until a caller gives it a creative with fill(); the images are
 * plain solid-colour placeholders.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

public class af {
    private static String[] creative;

    private String[] texts;
    private boolean loaded;
    private Context context;
    public ar i;
    public af e_3;
    public Media j;

    /** A media view's controller: all the screen calls is its ad's g(). */
    public static class Media {
        public af a;
    }

    /** The creative the network fills the next loads with; a null title: no fill again. */
    public static void fill(String title, String body, String callToAction) {
        creative = title == null ? null : new String[]{title, body, callToAction};
    }

    public af(String placementId) {
    }

    public void loadAd() {
        texts = creative;
        loaded = texts != null;
    }

    public boolean b() {
        return loaded;
    }

    public Bitmap c() {
        return placeholder(48, 48, 0xFF1565C0);
    }

    public Bitmap d() {
        return placeholder(320, 180, 0xFFEF6C00);
    }

    public String e() {
        return texts[0];
    }

    public String f() {
        return texts[1];
    }

    public String g() {
        return texts[2];
    }

    /** Registers the view for clicks: the ad's receiver is registered locally in its app context. */
    public void a(View view) {
        context = view.getContext().getApplicationContext();
        i = new ar(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(i, new IntentFilter("com.facebook.ads.native.click"));
        i.a = true;
    }

    public void q() {
        loaded = false;
    }

    public static void a(Bitmap image, ImageView view) {
        view.setImageBitmap(image);
    }

    public static Context q(af ad) {
        return ad.context;
    }

    private static Bitmap placeholder(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
