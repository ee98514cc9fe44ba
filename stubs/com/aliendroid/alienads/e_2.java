// Stand-in for the AlienAds ad mediation library: banners. Each call puts one plain labelled
// placeholder block into the given layout; no ad is loaded and no network is contacted.
package com.aliendroid.alienads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Every method ignores the activity, the backup network, both IDs and any keywords; only the label
 * differs. Because the layout is emptied first, a second call still leaves a single block. The 50
 * dp height is scaled by screen density, so at density 2.0 it becomes 100 px.
 */
public class e_2 {
    private static final int HEIGHT_DP = 50;

    public static void a(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId, String keyword1, String keyword2, String keyword3, String keyword4, String keyword5) {
        StandIn.show(layout, "ADMOB banner", HEIGHT_DP);
    }

    public static void b(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "ALIEN-M banner", HEIGHT_DP);
    }

    public static void c(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "ALIEN-V banner", HEIGHT_DP);
    }

    public static void d(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "APPLOVIN-D banner", HEIGHT_DP);
    }

    public static void e(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "APPLOVIN-M banner", HEIGHT_DP);
    }

    public static void f(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "FACEBOOK banner", HEIGHT_DP);
    }

    public static void g(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "GOOGLE-ADS banner", HEIGHT_DP);
    }

    public static void h(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "IRON banner", HEIGHT_DP);
    }

    public static void i(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "MOPUB banner", HEIGHT_DP);
    }

    public static void j(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "STARTAPP banner", HEIGHT_DP);
    }

    public static void k(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "UNITY banner", HEIGHT_DP);
    }
}
