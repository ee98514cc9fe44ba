// Stand-in for the AlienAds ad mediation library: the app-open ad. No open ad is loaded or shown
// and no network is contacted; the callback runs at once.
package com.aliendroid.alienads;

import android.app.Activity;

public class AlienOpenAds {
    public static void e(String openAdId, boolean enabled) {
        StandIn.log("open ad ADMOB");
    }

    /**
     * Called when the open ad is done, or at once when there is none to show.
     */
    public interface b_2 {
        void a();
    }

    public static class a_2 {
        public static void h(Activity activity, b_2 callback) {
            callback.a();
        }
    }
}
