/*
 * Launch screen that settles which ad settings the app will use and then moves on to MainActivity.
 * When AppConfig.remoteConfigEnabled is "1" and a network is up, a Volley GET fetches a JSON
 * document whose "Ads" entries overwrite the static AppConfig fields. The f_2 call for the chosen
 * network then runs, followed by the open-ad step. Otherwise the AppConfig values already in place
 * drive the same network switch. Most paths end in navigateToMainAfterDelay, whose 2-second timer
 * opens MainActivity and finishes this screen, while the no-internet dialog opens MainActivity
 * from its own buttons. AppConfig is static state shared with the rest of the app, so whatever
 * this class writes there is what later screens read.
 */
package com.Sellerex.WallpaperParallaxNgodingInc.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.aliendroid.alienads.AlienOpenAds;
import com.aliendroid.alienads.f_2;

import config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import startup.AppStartup;

public class SplashActivity extends AppCompatActivity {

    /**
     * The pending delay, cancelled in onDestroy so that a splash that is gone opens nothing.
     */
    private CountDownTimer timer;

    /**
     * Counts as connected only when an active network exists and is both connected and available.
     * With no active network, getActiveNetworkInfo returns null and the method returns false
     * instead of throwing.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.isAvailable();
    }

    private void loadAdConfig() {

        // The request runs asynchronously. Volley delivers both listeners on the main thread, so
        // they can show Toasts and start CountDownTimers directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://config.example/projectapp/parallax/Islamic 3D Parallax WP_V2.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            // A missing "Ads" key, or a body that is not JSON at all, throws
                            // JSONException. That lands in the catch below, which still opens
                            // MainActivity after the usual delay.
                            JSONArray ads = jsonObj.getJSONArray("Ads");

                            // Every entry writes the same AppConfig fields, so with several
                            // entries the last one's values remain and the network switch runs
                            // once per entry. An empty array writes nothing and keeps the built-in
                            // values.
                            for (int i = 0; i < ads.length(); i++) {
                                JSONObject adData = ads.getJSONObject(i);

                                // getString and getInt throw JSONException on any missing key. The
                                // fields written before that key keep their new values, and those
                                // after it keep their old ones.
                                AppConfig.statusApp = adData.getString("status_app");
                                AppConfig.linkRedirect = adData.getString("link_redirect");
                                AppConfig.adNetwork = adData.getString("select_main_ads");
                                AppConfig.selectBackupAds = adData.getString("select_backup_ads");
                                AppConfig.mainAdsBanner = adData.getString("main_ads_banner");
                                AppConfig.mainInterstitialId = adData.getString("main_ads_intertitial");
                                AppConfig.mainAdsNatives = adData.getString("main_ads_natives");
                                AppConfig.backupAdsBanner = adData.getString("backup_ads_banner");
                                AppConfig.backupInterstitialId = adData.getString("backup_ads_intertitial");
                                AppConfig.backupAdsNatives = adData.getString("backup_ads_natives");
                                AppConfig.adsMode = adData.getString("on_off_native_listview");
                                AppConfig.openAdsAdmob = adData.getString("open_ads_admob");
                                AppConfig.openAdsAlien = adData.getString("open_ads_alien");
                                AppConfig.switchOpenAds = adData.getString("switch_open_ads");
                                AppConfig.switchBannerNativesAds = adData.getString("switch_banner_natives_ads");
                                AppConfig.initializeSdk = adData.getString("initialize_sdk");
                                AppConfig.initializeSdkBackupAds = adData.getString("initialize_sdk_backup_ads");
                                // Read as an int. A numeric string such as "30" is accepted, but
                                // any other non-number throws JSONException.
                                AppConfig.adInterval = adData.getInt("interval_intertitial");
                                AppConfig.admobKeyword1 = adData.getString("high_paying_keyword_1");
                                AppConfig.admobKeyword2 = adData.getString("high_paying_keyword_2");
                                AppConfig.admobKeyword3 = adData.getString("high_paying_keyword_3");
                                AppConfig.admobKeyword4 = adData.getString("high_paying_keyword_4");
                                AppConfig.admobKeyword5 = adData.getString("high_paying_keyword_5");

                                // The main network name picks which f_2 method runs. STARTAPP,
                                // MOPUB, IRON, UNITY and ALIEN-M also pass initializeSdk, while
                                // the others pass only the backup choice and its flag. Matching is
                                // exact and case-sensitive, and a name with no case runs no f_2
                                // call while the flow still continues.
                                switch (AppConfig.adNetwork) {
                                    case "ADMOB": {
                                        f_2.a(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "GOOGLE-ADS": {
                                        f_2.g(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "APPLOVIN-D": {
                                        f_2.d(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    // The -NB names call the same f_2 methods as their plain
                                    // counterparts. They differ only on WallpaperActivity, where
                                    // they hand the interstitial IDs to g_2 instead of filling the
                                    // ad view.
                                    case "APPLOVIN-D-NB": {
                                        f_2.d(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "APPLOVIN-M": {
                                        f_2.e(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "APPLOVIN-M-NB": {
                                        f_2.e(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "STARTAPP": {
                                        f_2.j(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "MOPUB": {
                                        f_2.i(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "IRON": {
                                        f_2.h(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "UNITY": {
                                        f_2.k(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "ALIEN-V": {
                                        f_2.c(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "ALIEN-M": {
                                        f_2.b(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                    case "FACEBOOK": {
                                        f_2.f(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                                        break;
                                    }
                                }

                            }
                            // Once after the loop, so MainActivity opens once whatever the number
                            // of entries, none included.
                            showOpenAdThenContinue();
                        } catch (final JSONException e) {

                            // A parse failure still lets the user in after the usual 2 seconds,
                            // with whatever AppConfig holds at that point, possibly half
                            // overwritten.
                            navigateToMainAfterDelay();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error takes the same way out as a parse failure. The
                        // Toast appends the VolleyError's toString to "Error".
                        navigateToMainAfterDelay();
                        Toast.makeText(SplashActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

        Volley.newRequestQueue(SplashActivity.this).add(stringRequest);

    }

    /**
     * Shown instead of the config request when no network is up. Both buttons open MainActivity
     * and finish this screen without waiting for any timer, so MainActivity starts with the
     * built-in AppConfig values.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ic_baseline_network_check_24);
        builder.setTitle("Bad Connection");
        builder.setMessage("No internet access, please activate the internet to use the app!");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);

            }
        });
        builder.setNegativeButton("Reload", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showOpenAdThenContinue() {

        // Only the exact string "1" turns the open ad on. After loadAdConfig this is the last
        // parsed entry's value, or the built-in one when the array was empty.
        if (AppConfig.switchOpenAds.equals("1")) {

            AlienOpenAds.e(AppConfig.openAdsAdmob, true);

            // Navigation waits for the callback, so MainActivity opens only after the callback's
            // a() runs, followed by the same 2-second delay.
            AlienOpenAds.a_2.h(this, new AlienOpenAds.b_2() {
                @Override
                public void a() {
                    navigateToMainAfterDelay();
                }
            });

        } else {
            navigateToMainAfterDelay();
        }

    }

    /**
     * Waits 2 s (2 × 1000 ms, ticking every 1000 ms with nothing done per tick), then opens
     * MainActivity. finish() removes the splash so Back does not return to it. Each call starts
     * its own timer, and the latest one is kept in timer.
     */
    public void navigateToMainAfterDelay() {

        int secondsDelayed = 2;

        timer = new CountDownTimer(secondsDelayed * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Called before AppConfig.remoteConfigEnabled is read, so it has run before either branch
        // below.
        AppStartup.init(this);

        // "1" loads the ad settings from the server, otherwise the built-in settings are used
        if (AppConfig.remoteConfigEnabled.equals("1")) {

            if (isNetworkConnected()) {
                loadAdConfig();
            } else {
                showNoInternetDialog();
            }

        } else {

            // With remote config off, the built-in AppConfig values select the network, using the
            // same name-to-method mapping as loadAdConfig.
            switch (AppConfig.adNetwork) {
                case "ADMOB": {
                    f_2.a(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "GOOGLE-ADS": {
                    f_2.g(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "APPLOVIN-D": {
                    f_2.d(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "APPLOVIN-D-NB": {
                    f_2.d(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "APPLOVIN-M": {
                    f_2.e(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "APPLOVIN-M-NB": {
                    f_2.e(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "STARTAPP": {
                    f_2.j(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "MOPUB": {
                    f_2.i(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "IRON": {
                    f_2.h(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "UNITY": {
                    f_2.k(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "ALIEN-V": {
                    f_2.c(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "ALIEN-M": {
                    f_2.b(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdk, AppConfig.initializeSdkBackupAds);
                    break;
                }
                case "FACEBOOK": {
                    f_2.f(SplashActivity.this, AppConfig.selectBackupAds, AppConfig.initializeSdkBackupAds);
                    break;
                }
            }

            AppStartup.init(this);

            // Either way the flow reaches navigateToMainAfterDelay: through the open-ad callback
            // when the switch is "1", and directly otherwise.
            if (AppConfig.switchOpenAds.equals("1")) {
                showOpenAdThenContinue();
            } else {
                navigateToMainAfterDelay();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is still null when no delay was ever started, for example while the no-internet
        // dialog is up or the config request is still pending.
        if (timer != null) {
            timer.cancel();
        }
    }
}
