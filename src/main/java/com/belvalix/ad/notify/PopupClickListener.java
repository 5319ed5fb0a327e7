package com.belvalix.ad.notify;

import android.app.Activity;
import android.view.View;

/**
 * Closes the ad screen when its popup is tapped.
 */
public class PopupClickListener implements View.OnClickListener {
    private final Activity activity;

    public PopupClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
