/*
 * Stand-in for the ad service's entry point, not the real service: there is no ad network here to
 * initialise, so the call returns at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String appId) {
    }

}
