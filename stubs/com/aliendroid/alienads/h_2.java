// Stand-in for the AlienAds ad mediation library: native ads. Each call puts one plain labelled
// placeholder block into the given layout; no ad is loaded and no network is contacted.
package com.aliendroid.alienads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The methods come in pairs with identical bodies: a and b, c and d, e and f, g and h, i and j.
 * Both methods of a pair give the same 120 dp block, which is 240 px at density 2.0. Every
 * argument except the layout is ignored.
 */
public class h_2 {
    private static final int HEIGHT_DP = 120;

    public static void a(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId, String keyword1, String keyword2, String keyword3, String keyword4, String keyword5) {
        StandIn.show(layout, "ADMOB native", HEIGHT_DP);
    }

    public static void b(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId, String keyword1, String keyword2, String keyword3, String keyword4, String keyword5) {
        StandIn.show(layout, "ADMOB native", HEIGHT_DP);
    }

    public static void c(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "ALIEN-M native", HEIGHT_DP);
    }

    public static void d(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "ALIEN-M native", HEIGHT_DP);
    }

    public static void e(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "FACEBOOK native", HEIGHT_DP);
    }

    public static void f(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "FACEBOOK native", HEIGHT_DP);
    }

    public static void g(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "APPLOVIN-M native", HEIGHT_DP);
    }

    public static void h(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "APPLOVIN-M native", HEIGHT_DP);
    }

    public static void i(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "STARTAPP native", HEIGHT_DP);
    }

    public static void j(Activity activity, RelativeLayout layout, String backupNetwork, String mainId, String backupId) {
        StandIn.show(layout, "STARTAPP native", HEIGHT_DP);
    }
}
