/*
 * Detail screen for one wallpaper: it shows the picture chosen on MainActivity, fills the ad area
 * according to AppConfig, and lets the user share the image or start the app's live wallpaper. The
 * selection arrives through static fields on WallpaperAdapter3 or WallpaperAdapter2, picked by
 * MainActivity.selectionSource. The file name and extension taken from there are later used by
 * shareImage to find the downloaded copy. setWallpper sets wallpaperSet, shows a loading overlay
 * for two seconds and then opens the system live-wallpaper picker for LiveWallpaperService. The
 * crop view opens SettingActivity only once that flag is true.
 */
package com.Sellerex.WallpaperParallaxNgodingInc.ui;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.wallpaper.list.WallpaperAdapter2;
import app.wallpaper.list.WallpaperAdapter3;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.parallax.LiveWallpaperService;
import com.aliendroid.alienads.e_2;
import com.aliendroid.alienads.g_2;
import com.aliendroid.alienads.h_2;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import config.AppConfig;

public class WallpaperActivity extends AppCompatActivity {

    LinearLayout loadingLayout;
    ImageView detailImage;
    ImageView cropView;
    /**
     * Set to true as soon as setWallpper starts, before the delay and the picker launch. The crop
     * view's click handler reads it. A new activity instance starts with it false.
     */
    boolean wallpaperSet = false;

    /**
     * shareImage joins this name and fileExtension with no separator, so the extension must carry
     * its own leading dot. For example, "sky" and ".jpg" give "sky.jpg".
     */
    private String fileName;
    private String fileExtension;

    /**
     * True when the current wallpaper is one of this app's live wallpapers. Only then is it
     * cleared before the picker opens, so that picking it again starts it anew; any other
     * wallpaper is kept should the user back out.
     */
    public static boolean isOwnLiveWallpaper(WallpaperManager manager, Context context) {
        WallpaperInfo info = manager.getWallpaperInfo();
        // A null WallpaperInfo means a static wallpaper is current, which gives false.
        return info != null && info.getPackageName().equals(context.getPackageName());
    }

    private void shareImage() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without needing storage access of its own.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The file is looked up as MainActivity.downloadDir + "/" + name + extension.
        // getUriForFile needs a FileProvider declared with the authority "<package>.provider"
        // whose paths cover that directory, and it throws IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(WallpaperActivity.this, getApplicationContext().getPackageName() + ".provider", new File(MainActivity.downloadDir + "/" + fileName + fileExtension));
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share image using"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays the content out behind the status bar. The bar colour 0x44000000 is black with
        // alpha 0x44 (68 of 255), about 27% opaque.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(0x44000000);

        setContentView(R.layout.activity_wallpaper);

        loadingLayout = findViewById(R.id.layLoading);
        // Stays hidden until setWallpper shows it for its 2-second wait.
        loadingLayout.setVisibility(View.GONE);

        // Requests SET_WALLPAPER only when it is not granted. The result is not awaited, and the
        // screen keeps loading either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SET_WALLPAPER}, 124);
        }

        cropView = findViewById(R.id.flCrop);
        detailImage = findViewById(R.id.imgDetailwall);

        // selectionSource 0 takes the selection from WallpaperAdapter3; any other value takes it
        // from WallpaperAdapter2. The chosen adapter's static fields must already be set, because
        // a null selectedUrl throws here.
        if (MainActivity.selectionSource == 0) {

            fileName = WallpaperAdapter3.selectedName;
            fileExtension = WallpaperAdapter3.selectedExtension;

            if (WallpaperAdapter3.selectedUrl.startsWith("http")) {

                Glide.with(this)
                        .load(WallpaperAdapter3.selectedUrl)
                        .centerCrop().into(detailImage);

            } else {

                Glide.with(this)
                        .load("file:///android_asset/" + WallpaperAdapter3.selectedUrl)
                        .centerCrop().into(detailImage);
            }

        } else {

            fileName = WallpaperAdapter2.selectedName;
            // WallpaperAdapter2 holds the extension in fileExtension, whereas WallpaperAdapter3
            // uses selectedExtension.
            fileExtension = WallpaperAdapter2.fileExtension;

            if (WallpaperAdapter2.selectedUrl.startsWith("http")) {

                Glide.with(this)
                        .load(WallpaperAdapter2.selectedUrl)
                        .centerCrop().into(detailImage);

            } else {

                Glide.with(this)
                        .load("file:///android_asset/" + WallpaperAdapter2.selectedUrl)
                        .centerCrop().into(detailImage);
            }

        }

        // layAds is the container handed to every e_2 and h_2 call below. The two -NB cases do not
        // receive it.
        RelativeLayout layAds = findViewById(R.id.layAds);

        // For ADMOB, APPLOVIN-M, STARTAPP, ALIEN-M and FACEBOOK, a switchBannerNativesAds value of
        // "1" selects the e_2 call with the banner IDs, and any other value selects the h_2 call
        // with the native IDs. GOOGLE-ADS, APPLOVIN-D, MOPUB, IRON, UNITY and ALIEN-V always use
        // e_2. The -NB names call g_2 with the interstitial IDs, and an unknown name makes no
        // call.
        switch (AppConfig.adNetwork) {
            case "ADMOB": {

                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    // Only the two ADMOB calls also pass the five keyword strings from AppConfig.
                    e_2.a(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner, AppConfig.admobKeyword1, AppConfig.admobKeyword2, AppConfig.admobKeyword3, AppConfig.admobKeyword4, AppConfig.admobKeyword5);
                } else {
                    h_2.a(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsNatives, AppConfig.backupAdsNatives, AppConfig.admobKeyword1, AppConfig.admobKeyword2, AppConfig.admobKeyword3, AppConfig.admobKeyword4, AppConfig.admobKeyword5);
                }

                break;
            }
            case "GOOGLE-ADS": {
                e_2.g(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                break;
            }
            case "APPLOVIN-D": {
                e_2.d(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                break;
            }
            case "APPLOVIN-D-NB": {
                g_2.d(this, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId);
                break;
            }
            case "APPLOVIN-M": {

                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.e(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                } else {
                    h_2.g(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsNatives, AppConfig.backupAdsNatives);
                }

                break;
            }
            case "APPLOVIN-M-NB": {

                g_2.e(this, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId);

                break;
            }
            case "STARTAPP": {
                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.j(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                } else {
                    h_2.i(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsNatives, AppConfig.backupAdsNatives);
                }

                break;
            }
            case "MOPUB": {
                e_2.i(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                break;
            }
            case "IRON": {
                e_2.h(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                break;
            }
            case "UNITY": {
                e_2.k(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                break;
            }
            case "ALIEN-V": {
                e_2.c(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                break;
            }
            case "ALIEN-M": {

                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.b(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                } else {
                    h_2.c(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsNatives, AppConfig.backupAdsNatives);
                }

                break;
            }
            case "FACEBOOK": {

                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.f(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsBanner, AppConfig.backupAdsBanner);
                } else {
                    h_2.e(this, layAds, AppConfig.selectBackupAds, AppConfig.mainAdsNatives, AppConfig.backupAdsNatives);
                }

                break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wallpaperSet = false;
    }

    @Override
    public void onResume() {

        // The listener is attached in onResume, so it is set again on every resume. It reads
        // wallpaperSet when the click happens, not when the listener is attached.
        cropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wallpaperSet) {
                    Intent settingIntent = new Intent(getBaseContext(), SettingActivity.class);
                    startActivity(settingIntent);
                } else {
                    Toast.makeText(WallpaperActivity.this, R.string.failedSetting, Toast.LENGTH_LONG).show();
                }
            }
        });
        super.onResume();
    }

    public void setWallpper(View view) {
        wallpaperSet = true;
        int secondsDelayed = 2;

        loadingLayout.setVisibility(View.VISIBLE);

        // The wait is two seconds (2 × 1000 ms), with a tick every 1000 ms that does nothing. The
        // loading overlay stays visible for that whole time.
        new CountDownTimer(secondsDelayed * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                WallpaperManager manager = WallpaperManager.getInstance(WallpaperActivity.this);

                try {
                    // When this app's live wallpaper is the current one, it is reset to the system
                    // default first, so that picking it again starts it anew; any other wallpaper is
                    // kept should the user back out. An IOException is only logged and the launch
                    // still goes ahead. Needs SET_WALLPAPER.
                    if (isOwnLiveWallpaper(manager, WallpaperActivity.this)) {
                        manager.clear();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                try {
                    // Asks the system picker to preview LiveWallpaperService directly.
                    // FLAG_ACTIVITY_NEW_TASK starts the picker in a task of its own.
                    Intent livewallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(WallpaperActivity.this, LiveWallpaperService.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(livewallpaperIntent);
                } catch (ActivityNotFoundException e) {
                    // Fall back to the general live wallpaper chooser
                    try {
                        startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException chooserError) {
                        // Reached only when neither the direct preview action nor the general
                        // chooser resolves to an activity.
                        Toast.makeText(WallpaperActivity.this, R.string.toast_failed_launch_wallpaper_chooser, Toast.LENGTH_LONG).show();
                    }
                }

                // Runs on every outcome, including the Toast path, because each failure above is
                // caught, so the overlay is always hidden.
                loadingLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    public void shareSkin(View view) {
        // Ignores the View and delegates straight to shareImage.
        shareImage();
    }

}
