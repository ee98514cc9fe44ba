// Stand-in for the AlienAds ad mediation library: starting a network's SDK. Each call only logs;
// no network is contacted.
package com.aliendroid.alienads;

import android.app.Activity;

/**
 * Every method ignores all of its arguments and logs one fixed line naming its network. An empty
 * or wrong init ID or backup network therefore raises no error here.
 */
public class f_2 {
    public static void a(Activity activity, String backupNetwork, String backupInitId) {
        StandIn.log("init ADMOB");
    }

    public static void b(Activity activity, String backupNetwork, String mainInitId, String backupInitId) {
        StandIn.log("init ALIEN-M");
    }

    public static void c(Activity activity, String backupNetwork, String backupInitId) {
        StandIn.log("init ALIEN-V");
    }

    public static void d(Activity activity, String backupNetwork, String backupInitId) {
        StandIn.log("init APPLOVIN-D");
    }

    public static void e(Activity activity, String backupNetwork, String backupInitId) {
        StandIn.log("init APPLOVIN-M");
    }

    public static void f(Activity activity, String backupNetwork, String backupInitId) {
        StandIn.log("init FACEBOOK");
    }

    public static void g(Activity activity, String backupNetwork, String backupInitId) {
        StandIn.log("init GOOGLE-ADS");
    }

    public static void h(Activity activity, String backupNetwork, String mainInitId, String backupInitId) {
        StandIn.log("init IRON");
    }

    public static void i(Activity activity, String backupNetwork, String mainInitId, String backupInitId) {
        StandIn.log("init MOPUB");
    }

    public static void j(Activity activity, String backupNetwork, String mainInitId, String backupInitId) {
        StandIn.log("init STARTAPP");
    }

    public static void k(Activity activity, String backupNetwork, String mainInitId, String backupInitId) {
        StandIn.log("init UNITY");
    }
}
