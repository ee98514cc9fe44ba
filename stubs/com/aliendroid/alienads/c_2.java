// Stand-in for the AlienAds ad mediation library: the first SDK start of the chosen network. It
// only logs; no network is contacted.
package com.aliendroid.alienads;

import android.app.Activity;

public class c_2 {
    public static void f(Activity activity, String network, String initId) {
        StandIn.log("init " + network);
    }
}
