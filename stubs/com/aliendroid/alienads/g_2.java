// Stand-in for the AlienAds ad mediation library: loading and showing interstitials. Each call
// only logs; no ad is loaded or shown and no network is contacted.
package com.aliendroid.alienads;

import android.app.Activity;

/**
 * Methods a to k log a load and methods l to v log a show, both in the same network order, ADMOB
 * first and UNITY last. No method keeps any state, so a show logs even when no load came before
 * it.
 */
public class g_2 {
    public static void a(Activity activity, String backupNetwork, String mainId, String backupId, String keyword1, String keyword2, String keyword3, String keyword4, String keyword5) {
        StandIn.log("load interstitial ADMOB");
    }

    public static void b(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial ALIEN-M");
    }

    public static void c(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial ALIEN-V");
    }

    public static void d(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial APPLOVIN-D");
    }

    public static void e(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial APPLOVIN-M");
    }

    public static void f(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial FACEBOOK");
    }

    public static void g(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial GOOGLE-ADS");
    }

    public static void h(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial IRON");
    }

    public static void i(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial MOPUB");
    }

    public static void j(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial STARTAPP");
    }

    public static void k(Activity activity, String backupNetwork, String mainId, String backupId) {
        StandIn.log("load interstitial UNITY");
    }

    /**
     * The interval is ignored as well. Every show call logs at once, and no count or time is kept
     * between calls, so nothing is ever skipped because of the interval.
     */
    public static void l(Activity activity, String backupNetwork, String mainId, String backupId, int interval, String keyword1, String keyword2, String keyword3, String keyword4, String keyword5) {
        StandIn.log("show interstitial ADMOB");
    }

    public static void m(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial ALIEN-M");
    }

    public static void n(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial ALIEN-V");
    }

    public static void o(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial APPLOVIN-D");
    }

    public static void p(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial APPLOVIN-M");
    }

    public static void q(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial FACEBOOK");
    }

    public static void r(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial GOOGLE-ADS");
    }

    public static void s(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial IRON");
    }

    public static void t(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial MOPUB");
    }

    public static void u(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial STARTAPP");
    }

    public static void v(Activity activity, String backupNetwork, String mainId, String backupId, int interval) {
        StandIn.log("show interstitial UNITY");
    }
}
