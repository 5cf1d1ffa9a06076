/*
 * Stand-in for the ad banner service, which can't be had here: it shows no ad and only lets the
 * screens that create it run.
 */
package org.vv.business;

import android.app.Activity;

public class GDTBanner {
    public GDTBanner(Activity activity) {
    }
}
