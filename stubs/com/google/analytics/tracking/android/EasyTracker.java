/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry serves. Analytics is a
 * service that is not rebuilt here: this class only takes the calls DigitsActivity makes and
 * sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
