/*
 * Runs the app's screens under Robolectric and checks what a user would see at start-up, on the
 * main tabs, in the exit panel, and from the download-folder, Play update/review and licence
 * steps. Each test builds its activity through the full lifecycle, then drives the main looper by
 * hand so that delayed posts and dialogs happen at known points. Static state is snapshotted by
 * Host before each test and handed back to it afterwards, because several tests change AppConfig
 * fields that the activities read while starting.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jobs.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Jobs 1 and 3-7: start, main screen, exit panel, download folder, Play update/review, licence. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper";
    /**
     * Field-to-value snapshot taken in save and passed unchanged to restore; it lives for one test
     * only.
     */
    private Map<Field, Object> saved;

    @Before
    public void save() throws Exception {
        saved = saveStatics();
    }

    @After
    public void restore() throws Exception {
        Host.restoreStatics(saved);
    }

    @Test
    public void job01_start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be the splash screen, so building from this intent
        // matches a real cold start.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(Arrays.asList("init ADMOB"), alienLog());
        // Idling exactly 1 s and then another 1 s pins the splash delay. Nothing is started after
        // the first second and MainActivity is started by the end of the second, so the delay is
        // over 1 s and at most 2 s of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With the open ad on, MainActivity follows the open-ad callback.
        AppConfig.switchOpenAds = "1";
        // Cleared so the next expected list of exactly two entries holds only what the second
        // launch produces.
        ShadowLog.clear();
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(Arrays.asList("init ADMOB", "open ad ADMOB"), alienLog());
        // Two seconds cover both the open-ad callback and the handover; the test does not separate
        // their timings.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void job03_mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = {"All Wallpaper", "Category", "Image", "Gif", "Video"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idled so that the tab-selection work has run before the tints are read.
        shadowOf(Looper.getMainLooper()).idle();
        int imageColor = ContextCompat.getColor(main, R.color.folder);
        assertEquals(2, tabs.getSelectedTabPosition());
        // PorterDuffColorFilter equality compares colour and mode. This checks that the selected
        // icon is tinted with R.color.folder in SRC_IN while an unselected one (tab 0) stays
        // black.
        assertEquals(new PorterDuffColorFilter(imageColor, PorterDuff.Mode.SRC_IN), tabs.getTabAt(2).getIcon().getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN), tabs.getTabAt(0).getIcon().getColorFilter());
        // The selected-state text colour must match the icon tint; 0 is only the fallback when no
        // state matches.
        assertEquals(imageColor, tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));

        ViewGroup ads = main.findViewById(R.id.layAds);
        assertEquals("ADMOB banner", ((TextView) ads.getChildAt(0)).getText().toString());
        // The interstitial is expected to be loaded as soon as the screen opens, before any user
        // action.
        assertTrue(alienLog().contains("load interstitial ADMOB"));
    }

    @Test
    public void job04_exitPanel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = main.findViewById(R.id.layExit);
        assertEquals(View.GONE, panel.getVisibility());
        // Back does not finish the activity at first: it only reveals the exit panel, and Close
        // hides it again.
        main.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(panel, "Close");
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Rate, Share and Exit follow one another from this single opening of the panel, and only
        // Exit is expected to finish the activity.
        click(panel, "Rate");
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());

        click(panel, "Share");
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the shareit string, one space, then the store address.
        assertEquals(main.getString(R.string.shareit) + " " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        click(panel, "Exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void job05_downloadFolderAndDialogs() {
        // Granted up front so that creating the download folder is not blocked by a missing
        // runtime permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // In this test, "1" makes MainActivity show a dialog with AppConfig.dialogMessage, open
        // AppConfig.linkRedirect and finish itself.
        AppConfig.statusApp = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        List<String> messages = new ArrayList<>();
        // Every shown dialog is searched because other dialogs, such as the licence one, can be
        // open too; the collected texts become the failure message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (message != null) {
                messages.add(message.getText().toString());
            }
        }
        assertTrue(messages.toString(), messages.contains(AppConfig.dialogMessage));
        // downloadDir is a static on MainActivity that start-up must set to the public Downloads
        // directory and create on disk.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MainActivity.downloadDir);
        assertTrue(MainActivity.downloadDir.isDirectory());

        Intent redirect = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        assertEquals(Uri.parse(AppConfig.linkRedirect), redirect.getData());
        assertTrue(main.isFinishing());
    }

    @Test
    public void job06_updateAndReview() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Up to 100 rounds of idling plus 10 ms of real sleep, about one second in all, let the
        // Play library's background work post its results to the main thread. The loop ends early
        // once the failure toast appears.
        for (int i = 0; i < 100 && !ShadowToast.showedToast("In-App Request Failed"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // No Play Store here: the review request fails and says so; the update request is sent
        // and fails inside the library, so its info listener never runs (no "No Update" toast).
        assertTrue(ShadowToast.showedToast("In-App Request Failed"));
        assertFalse(ShadowToast.showedToast("No Update Available"));
        String play = ShadowLog.getLogsForTag("PlayCore").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(play, play.contains("AppUpdateListenerRegistry : registerListener"));
        assertTrue(play, play.contains("AppUpdateService : onError"));
        assertTrue(play, play.contains("ReviewService : requestInAppReview"));

        // The install listener goes with the activity: the library no longer listens for it.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void job07_licenceCheckRefuses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable means back or an outside touch cannot dismiss it, so the positive button
        // is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        // contains tells a stored false apart from the default. With getBoolean's default of true,
        // only a stored false lets the next assertion pass.
        assertTrue(main.getSharedPreferences("my_app_preferences", Activity.MODE_PRIVATE).contains("valid_license"));
        assertFalse(main.getSharedPreferences("my_app_preferences", Activity.MODE_PRIVATE).getBoolean("valid_license", true));
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that any work the button posts has run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
