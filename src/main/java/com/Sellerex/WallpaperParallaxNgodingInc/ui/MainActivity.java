/*
 * Hosts the app's main screen: a five-page ViewPager of wallpaper fragments tied to a TabLayout,
 * an exit panel shown on back, and startup work run from onCreate. onCreate prepares a download
 * directory, asking for the storage permission with request code 114 when needed, then builds the
 * pages and tabs. It then optionally runs a PiracyChecker, optionally redirects to a configured
 * link, starts a Play in-app update check and an in-app review request, and chooses ad calls from
 * AppConfig.adNetwork. The update path runs from checkForAppUpdate through onAppUpdateInfo and
 * startUpdateFlow; installStateListener and watchForDownloadedUpdate both end in the restart
 * snackbar, whose action calls completeUpdate. The static downloadDir and exitLayout are filled by
 * onCreate, and the listener registered on appUpdateManager is removed again in onDestroy.
 */
package com.Sellerex.WallpaperParallaxNgodingInc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.CategoryFragment;
import app.wallpaper.GifFragment;
import app.wallpaper.ImageFragment;
import app.wallpaper.RecentWallpaperFragment;
import app.wallpaper.WallpaperFragment;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.aliendroid.alienads.e_2;
import com.aliendroid.alienads.f_2;
import com.aliendroid.alienads.g_2;
import com.aliendroid.alienads.h_2;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.DialogHelper;
import tab.TabBuilder;
import config.AppConfig;

public class MainActivity extends AppCompatActivity  {

    /**
     * Static, so other classes read the same File. It is assigned in prepareDownloadDirectory, in
     * onRequestPermissionsResult and again in onCreate without any permission check, so after
     * onCreate it is never null.
     */
    public static File downloadDir;
    /**
     * Static reference to the exit panel, assigned in onCreate. onBackPressed, closedialog and
     * exitdialog's panel all rely on onCreate having run first, since a null here throws
     * NullPointerException.
     */
    public static RelativeLayout exitLayout;
    public static   int selectionSource=0;
    ReviewInfo reviewInfo;
    ReviewManager reviewManager;
    AppUpdateManager appUpdateManager;
    Task<AppUpdateInfo> updateInfoTask;
    /**
     * Kept in a field so the same listener object is passed to registerListener and later to
     * unregisterListener; a fresh lambda at unregister time would not match the registered one.
     */
    InstallStateUpdatedListener installStateListener = state -> onInstallStateChanged(state);
    private TabBuilder tabBuilder;
    /**
     * Indexes line up with the fragments list and the addTab calls in onCreate: title 0 goes with
     * page 0, title 4 with page 4.
     */
    private String[] tabTitles = {"All Wallpaper", "Category","Image","Gif","Video"};
    /**
     * Holds six entries, but onCreate reads only indexes 0 to 4, one per tab.
     */
    private int[] tabColors = {R.color.home, R.color.accentColor_pressed, R.color.folder,R.color.gnt_blue, R.color.dark_gray_press,R.color.red_press};
    /**
     * Page order for the ViewPager; the adapter in onCreate returns these exact instances by
     * position, so adding or reordering here must be matched in tabTitles and the addTab calls.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * A new ReviewManager is created per call and kept in the field because onReviewTaskComplete
     * needs it to launch the flow. The complete listener always runs; the failure listener adds a
     * toast when the request fails.
     */
    private void requestInAppReview() {

        // Called once from onCreate, after checkForAppUpdate.
        reviewManager = ReviewManagerFactory.create(this);

        (reviewManager.requestReviewFlow()).addOnCompleteListener(task -> onReviewTaskComplete(task)).addOnFailureListener(e -> onReviewFailed(e));
    }


    /**
     * Registers installStateListener before asking for update info, so download progress started
     * later by startUpdateFlow is reported. appUpdateManager is created here and used by
     * onRestartClicked, watchForDownloadedUpdate and onDestroy, so this must run before any of
     * them.
     */
    @SuppressLint("WrongConstant")
    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateListener);

        // The task is kept in a field; its success listener hands the info to onAppUpdateInfo, and
        // a failed lookup reaches no listener here, so nothing is shown.
        updateInfoTask = appUpdateManager.getAppUpdateInfo();
        updateInfoTask.addOnSuccessListener(info -> onAppUpdateInfo(info));


    }

    /**
     * Both no-op handlers discard the outcome of launchReviewFlow, so whether the review sheet
     * appeared has no effect on the app.
     */
    private static void ignoreReviewError(Exception e) {
    }

    private static void ignoreReviewResult(Task task) {
    }

    /**
     * The complete listener fires on success and on failure alike; only a successful request has a
     * ReviewInfo to launch with, so a failed one falls through and is reported only by
     * onReviewFailed.
     */
    private void onReviewTaskComplete(Task task) {
        if (task.isSuccessful()) {
            // The cast is needed because the Task parameter is raw, so getResult returns Object.
            reviewInfo = (ReviewInfo) task.getResult();

            reviewManager.launchReviewFlow(this, reviewInfo)
                    .addOnFailureListener(e -> ignoreReviewError(e))
                    .addOnCompleteListener(task1-> {
                        ignoreReviewResult(task1);

                    });
        }
    }

    /**
     * Runs only when requestReviewFlow fails, alongside onReviewTaskComplete, which does nothing
     * in that case.
     */
    private void onReviewFailed(Exception e) {
        Toast.makeText(this, "In-App Request Failed", Toast.LENGTH_SHORT).show();

    }

    /**
     * UPDATE_AVAILABLE starts the flexible flow, but only if that update type is allowed.
     * DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS goes straight to the restart snackbar. Every other
     * value, including UPDATE_AVAILABLE without flexible permission, shows the no-update toast.
     */
    private void onAppUpdateInfo(AppUpdateInfo info) {
        // Logs every field the branch below looks at, which shows in logcat why a given path was
        // taken.
        Log.d("appUpdateInfo :","packageName :" + info.packageName()
                + ", availableVersionCode :" + info.availableVersionCode()
                + ", updateAvailability :" + info.updateAvailability()
                + ", installStatus :" + info.installStatus());

        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

          startUpdateFlow(info);
          Log.d("UpdateAvailable", "update is there ");
        }
        else if ((info.updateAvailability()) == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            Log.d("Update", "3");
            showUpdateSnackbar();
        }else {


             Toast.makeText(this, "No Update Available", Toast.LENGTH_SHORT).show();
                Log.d("NoUpdateAvailable", "update is not there ");

        }
    }
    /**
     * Called for each install state update from appUpdateManager. Only DOWNLOADED acts; pending,
     * downloading, installing and failed states are ignored here.
     */
    private void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("InstallDownloded", "InstallStatus sucsses");
            showUpdateSnackbar();


        }
    }

    /**
     * completeUpdate is what installs the downloaded flexible update and restarts the app, so the
     * restart snackbar is the only trigger for finishing an update.
     */
    private void onRestartClicked(View view) {
        appUpdateManager.completeUpdate();
    }

    /**
     * Re-reads install status after the update flow starts; if the update is already DOWNLOADED,
     * the snackbar appears without waiting for installStateListener.
     */
    private void onFlexibleUpdateInfo(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar up until its RESTART action or another snackbar
     * replaces it. It anchors to R.id.drawer_layout, which must be in activity_main. Two triggers
     * can both reach DOWNLOADED, each making its own snackbar.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> onRestartClicked(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    /**
     * Request code 17326 must match the check in onActivityResult, which is where the flow's
     * result comes back.
     */
    private void startUpdateFlow(AppUpdateInfo info) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this,17326);
            // Runs right after the flow is launched, not after the user answers it, so it catches
            // only an update that was already downloaded.
            watchForDownloadedUpdate();
        } catch (IntentSender.SendIntentException e) {
            // A SendIntentException is only printed; the user sees nothing and
            // watchForDownloadedUpdate is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Issues a fresh getAppUpdateInfo instead of reusing updateInfoTask, so the status read is
     * current.
     */
    private void watchForDownloadedUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> onFlexibleUpdateInfo(info));
    }


    /**
     * Without the permission it only requests it with code 114; onRequestPermissionsResult then
     * does the directory work. With it granted, dialogMode "2" shows the configured dialog before
     * the directory is set.
     */
    void prepareDownloadDirectory() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 114);
        } else {
            // equals is called on dialogMode, so a null value throws NullPointerException here.
            if (AppConfig.dialogMode.equals("2")) {
                DialogHelper.show(this, AppConfig.dialogMessage);
            }
            // API 30 (R) and up use the public Downloads directory; API 29 and below use the root
            // of external storage. The appended "/" is dropped by File path normalization, so both
            // give a plain directory path.
            downloadDir = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ? new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/") : new File(Environment.getExternalStorageDirectory() + "/");
            // mkdirs returns false on failure and that result is not checked, so a failed creation
            // leaves downloadDir pointing at a missing directory.
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        }
    }

    /**
     * The View parameter fits a layout onClick handler; hiding the panel returns control to the
     * pages beneath it.
     */
    public void closedialog(View view) {
        exitLayout.setVisibility(View.GONE);
    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task, not only
     * this one.
     */
    public void exitdialog(View view) {finishAffinity();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 17326 is the request code passed to startUpdateFlowForResult; any other request code is
        // left to the super call.
        if (requestCode ==17326) {
            // Each message is guarded by a check that the matched case never passes.
            switch (resultCode) {
                case RESULT_OK:
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(this, "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_OK  :", resultCode + "");
                    }


                    break;
                case RESULT_CANCELED:
                    if (resultCode != RESULT_CANCELED) {
                        Toast.makeText(this, "RESULT_CANCELED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_CANCELED  :", resultCode + "");
                    }


                    break;
                case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    if (resultCode != ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                        Toast.makeText(this, "RESULT_IN_APP_UPDATE_FAILED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_IN_APP_FAILED:", resultCode + "");
                    }

                    break;
            }
        }
    }

    /**
     * Does not call super, so Back never finishes the activity; it only shows the exit panel, and
     * leaving happens through exitdialog.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
       }

    /**
     * The install listener registered in checkForAppUpdate goes with this instance, so the update
     * manager no longer holds it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; appUpdateManager is set by checkForAppUpdate in onCreate,
        // which this relies on.
        appUpdateManager.unregisterListener(installStateListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before exitLayout is found, so the dialog path in prepareDownloadDirectory cannot
        // rely on the exit panel.
        this.prepareDownloadDirectory();

         exitLayout = findViewById(R.id.layExit);
         // The panel starts hidden and is shown only by onBackPressed.
         exitLayout.setVisibility(View.GONE);


        ViewPager viewPager = findViewById(R.id.viewPager);

        // Five pages in this order: page 0 pairs with "All Wallpaper" and page 4 with "Video"
        // through the shared index.
        fragments.add(new RecentWallpaperFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new ImageFragment());
        fragments.add(new GifFragment());

        fragments.add(new WallpaperFragment());

        // FragmentPagerAdapter returns the pre-built fragments from the list rather than creating
        // new ones, and getCount follows the list size, here 5.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Links tab selection and page swipes; it must follow setAdapter, since the tabs are built
        // from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        // Tabs are added in the same order as the fragments, each with a title, an icon and a
        // color taken by the same index.
        tabBuilder = new TabBuilder(tabLayout);
        tabBuilder.addTab(tabTitles[0],R.drawable.menu_ic_search, tabColors[0]);
        tabBuilder.addTab(tabTitles[1], R.drawable.menu_ic_category, tabColors[1]);
        tabBuilder.addTab(tabTitles[2],R.drawable.menu_ic_image, tabColors[2]);
        tabBuilder.addTab(tabTitles[3],R.drawable.menu_if_gif, tabColors[3]);
        tabBuilder.addTab(tabTitles[4],R.drawable.menu_ic_video, tabColors[4]);



        tabBuilder.setColor(Color.BLACK);
        tabBuilder.setSelectedTab(0);

        // TabBuilder is passed as a page change listener, so it receives every page change from
        // swiping as well as tab taps.
        viewPager.addOnPageChangeListener(tabBuilder);


        // Runs only when AppConfig.piracyCheckEnabled is true; the chain takes the key from
        // AppConfig, shows its result as a dialog, and names three store installer ids.
        if (AppConfig.piracyCheckEnabled) {
            new PiracyChecker(this)
                    .r(AppConfig.piracyCheckerKey)
                    .t()
                    .display(Display.DIALOG)
                    .enableInstallerId(InstallerID.GOOGLE_PLAY, InstallerID.AMAZON_APP_STORE, InstallerID.GALAXY_APPS)
                    .w("my_app_preferences", "valid_license")
                    .y();
        }


        // statusApp "1" opens linkRedirect in a viewer and finishes. finish does not return from
        // onCreate, so every step below still runs for this instance. equals throws
        // NullPointerException if statusApp is null.
        if (AppConfig.statusApp.equals("1")) {
            String url = AppConfig.linkRedirect;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

            finish();
        }


        // Set again regardless of permission state; on API 30 and up this is the Downloads
        // directory, below it the storage root, matching prepareDownloadDirectory.
        downloadDir = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/")
                : new File(Environment.getExternalStorageDirectory() + "/");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }



        // Update check comes first so its listener is registered early; the review request follows
        // and both run asynchronously without waiting on each other.
        checkForAppUpdate();
        requestInAppReview();


        // A String switch throws NullPointerException if adNetwork is null. An unmatched value
        // skips both switches below, so only this first call runs.
        com.aliendroid.alienads.c_2.f(
                MainActivity.this,
                AppConfig.adNetwork,
                AppConfig.initializeSdk);
        // Labels match with String.equals, so the match is exact and case-sensitive: "ADMOB"
        // matches, "admob" does not.
        switch (AppConfig.adNetwork) {
            case "ADMOB":
                f_2.a(MainActivity.this,AppConfig.selectBackupAds,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "STARTAPP":
                f_2.j(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdk,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "IRON":
                f_2.h(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdk,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "UNITY":
                f_2.k(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdk,
                        AppConfig.initializeSdkBackupAds);
                break;
            // Paired labels share one call; the -NB forms differ from their base forms only in the
            // second switch.
            case "APPLOVIN-M":
            case "APPLOVIN-M-NB":
                f_2.e(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "APPLOVIN-D":
            case "APPLOVIN-D-NB":
                f_2.d(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "FACEBOOK":
                f_2.f(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "MOPUB":
                f_2.i(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdk,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "ALIEN-M":
                f_2.b(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdk,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "ALIEN-V":
                f_2.c(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.initializeSdkBackupAds);
                break;
            case "GOOGLE-ADS":
                f_2.g(MainActivity.this, AppConfig.selectBackupAds,AppConfig.initializeSdkBackupAds);

                break;
        }

        // layAds is the container the second switch passes to the e_2 and h_2 calls; the g_2 calls
        // take no container.
        RelativeLayout layAds = findViewById(R.id.layAds);


        // This switch loads the ads into layAds. switchBannerNativesAds "1" picks the banner ids,
        // and any other value picks the native ids. That choice exists only for ADMOB, STARTAPP,
        // APPLOVIN-M, ALIEN-M and FACEBOOK; the other cases always use banner ids.
        switch (AppConfig.adNetwork) {
            case "ADMOB":
                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    // ADMOB is the only network that also passes the five admobKeyword values, to
                    // its e_2, h_2 and g_2 calls alike.
                    e_2.a(MainActivity.this,layAds,AppConfig.selectBackupAds,
                            AppConfig.mainAdsBanner,
                            AppConfig.backupAdsBanner,
                            AppConfig.admobKeyword1,
                            AppConfig.admobKeyword2,
                            AppConfig.admobKeyword3,
                            AppConfig.admobKeyword4,
                            AppConfig.admobKeyword5);
                } else {

                    h_2.a(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsNatives,
                            AppConfig.backupAdsNatives,
                            AppConfig.admobKeyword1,
                            AppConfig.admobKeyword2,
                            AppConfig.admobKeyword3,
                            AppConfig.admobKeyword4,
                            AppConfig.admobKeyword5);
                }
                // Runs after either branch, so for ADMOB the g_2 call with the interstitial ids
                // does not depend on switchBannerNativesAds.
                g_2.a(MainActivity.this, AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId,
                        AppConfig.admobKeyword1,
                        AppConfig.admobKeyword2,
                        AppConfig.admobKeyword3,
                        AppConfig.admobKeyword4,
                        AppConfig.admobKeyword5);

                break;
            case "STARTAPP":
                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.j(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsBanner,
                            AppConfig.backupAdsBanner);
                } else {
                    h_2.i(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsNatives,
                            AppConfig.backupAdsNatives);
                }
                // As with ADMOB, this g_2 call runs whichever of the two calls above was chosen.
                g_2.j(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
            case "IRON":

                e_2.h(MainActivity.this,
                        layAds,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner);

                g_2.h(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);

                break;
            case "UNITY":

                e_2.k(MainActivity.this,
                        layAds,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner);


                g_2.k(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
            case "APPLOVIN-M":
                // Both branches end in the same g_2.e call; only the call that fills layAds
                // differs between "1" and any other value.
                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.e(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsBanner,
                            AppConfig.backupAdsBanner);

                    g_2.e(MainActivity.this, AppConfig.selectBackupAds,
                            AppConfig.mainInterstitialId,
                            AppConfig.backupInterstitialId);
                } else {
                    h_2.g(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsNatives,
                            AppConfig.backupAdsNatives);
                    g_2.e(MainActivity.this,
                            AppConfig.selectBackupAds,
                            AppConfig.mainInterstitialId,
                            AppConfig.backupInterstitialId);
                }
                break;
            case "APPLOVIN-D":
                e_2.d(MainActivity.this,
                        layAds,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner);

                g_2.d(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
            // APPLOVIN-D-NB makes only the g_2 call; nothing is passed layAds, so the container
            // stays empty.
            case "APPLOVIN-D-NB":
                g_2.d(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
            // APPLOVIN-M-NB likewise makes only the g_2.e call and leaves layAds empty.
            case "APPLOVIN-M-NB":
                g_2.e(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
            case "MOPUB":
                e_2.i(MainActivity.this,
                        layAds,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner);

                g_2.i(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;

            // GOOGLE-ADS has no native branch: it always passes the banner ids to e_2.g before the
            // g_2.g call.
            case "GOOGLE-ADS":
                e_2.g(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsBanner,
                            AppConfig.backupAdsBanner);
                    g_2.g(MainActivity.this,
                            AppConfig.selectBackupAds,
                            AppConfig.mainInterstitialId,
                            AppConfig.backupInterstitialId);
                    break;
            case "ALIEN-M":
                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.b(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsBanner,
                            AppConfig.backupAdsBanner);
                } else {
                    h_2.c(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsNatives,
                            AppConfig.backupAdsNatives);
                }
                g_2.b(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
            case "ALIEN-V":

                e_2.c(MainActivity.this,
                        layAds,
                        AppConfig.selectBackupAds,
                        AppConfig.mainAdsBanner,
                        AppConfig.backupAdsBanner);


                g_2.c(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);

                break;
            case "FACEBOOK":
                // With switchBannerNativesAds "1" the banner ids go to e_2.f; any other value,
                // including an empty string, sends the native ids to h_2.e.
                if (AppConfig.switchBannerNativesAds.equals("1")) {
                    e_2.f(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsBanner,
                            AppConfig.backupAdsBanner);
                } else {
                    h_2.e(MainActivity.this,
                            layAds,
                            AppConfig.selectBackupAds,
                            AppConfig.mainAdsNatives,
                            AppConfig.backupAdsNatives);

                }

                g_2.f(MainActivity.this,
                        AppConfig.selectBackupAds,
                        AppConfig.mainInterstitialId,
                        AppConfig.backupInterstitialId);
                break;
        }
    }










    /**
     * 114 is the code used by prepareDownloadDirectory's request; results for other codes are left
     * to the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 114) {

            // An empty grantResults array comes back when the request is interrupted and is
            // treated as a denial. Only a grant sets the directory here; a denial with dialogMode
            // "2" shows the configured dialog instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadDir = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/") : new File(Environment.getExternalStorageDirectory() + "/");
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
            } else if (AppConfig.dialogMode.equals("2")) {
                DialogHelper.show(this, AppConfig.dialogMessage);
            }
        }
    }




    /**
     * Opens the store page for this app's listing with ACTION_VIEW; the View parameter fits a
     * layout onClick handler.
     */
    public void ratedialog(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper")));
    }

    /**
     * Sends the shareit string, a space and the store link as plain text. No chooser is wrapped
     * around the intent, and if no app handles ACTION_SEND, startActivity throws
     * ActivityNotFoundException, which nothing here catches.
     */
    public void shareialog(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareit) +" "+"https://play.google.com/store/apps/details?id=com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
