/*
 * Runs SplashActivity, MainActivity and CategoryActivity against WallpaperServer, which is pointed
 * at a directory through the WallpaperServer.ROOT system property and started in setUp. The tests
 * check that the settings it serves overwrite AppConfig's public static fields, that missing or
 * malformed data falls back to defaults and surfaces as a toast or dialog, and that remote lists
 * fill the adapters' static lists and lead to downloaded files. setUp snapshots every public
 * AppConfig field and tearDown writes them back, because tests assign them directly and the splash
 * rewrites them from the server. waitFor is the shared wait: it idles up to 3000 times until its
 * condition holds.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GIFWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GLWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.CategoryActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.SplashActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.WallpaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.wallpaper.list.CategoryAdapter;
import app.wallpaper.list.LiveWallpaperAdapter;
import app.wallpaper.list.WallpaperAdapter;
import app.wallpaper.list.WallpaperAdapter2;
import app.wallpaper.list.WallpaperAdapter3;
import config.AppConfig;
import model.CategoryItem;
import model.WallpaperItem;
import server.WallpaperServer;

/**
 * Jobs 2 and 18 and their error paths, run against the stand-in server in stubs/server, which
 * the JVM reaches for the code's own host names through stubs/server/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * The default served directory; tearDown sets it again so a test that points ROOT at a
     * temporary folder leaves no trace.
     */
    private static final String WWW = "stubs/server/www";
    private final Map<Field, Object> saved = new HashMap<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // getFields returns only public fields, and get(null) reads only static ones, so every
        // public AppConfig field is expected to be static here.
        for (Field field : AppConfig.class.getFields()) {
            saved.put(field, field.get(null));
        }
        // ROOT must be set before start so the server reads from this directory.
        System.setProperty(WallpaperServer.ROOT, WWW);
        WallpaperServer.start();
    }

    @After
    public void tearDown() throws Exception {
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        // Only ROOT is reset here; the server is not stopped.
        System.setProperty(WallpaperServer.ROOT, WWW);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // The check runs before each idle, and ok keeps its latest result. After 3000 idles the
        // loop ends on the counter without checking again, so a change made by the very last idle
        // is not seen.
        for (int i = 0; i < 3000 && !(ok = done.getAsBoolean()); i++) {
            Host.idle();
        }
        assertTrue("timed out", ok);
    }

    /**
     * The splash's start with the server's settings on, up to the intent it opens 2 s later.
     */
    private static Intent splashToNext() throws InterruptedException {
        // Turned on so the splash fetches its settings from the server rather than keeping the
        // built-in values.
        AppConfig.remoteConfigEnabled = "1";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> {
            // Each round moves the main looper's clock on by 100 ms before Host.idle, so the
            // splash's 2 s delay passes after about 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        });
        // The first intent the finished splash started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void job02_startWithRemoteSettings() throws Exception {
        Intent next = splashToNext();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These values come from the settings file served from WWW, replacing AppConfig's own
        // values.
        assertEquals("FACEBOOK", AppConfig.adNetwork);
        assertEquals("ADMOB", AppConfig.selectBackupAds);
        assertEquals("remote-main-interstitial", AppConfig.mainInterstitialId);
        assertEquals("hajj", AppConfig.admobKeyword5);
        assertEquals(2, AppConfig.adInterval);
        // What the server sent is what the screens read: native ads, as switch_banner_natives_ads
        // is "0", of the server's network.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first child of MainActivity's ad slot carries the placeholder text naming the
        // network and the ad kind.
        TextView ad = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.layAds)).getChildAt(0);
        assertEquals("FACEBOOK native", ad.getText().toString());
    }

    @Test
    public void remoteErrorPaths() throws Exception {
        // An empty temporary folder as the root, so the settings request finds no file.
        File root = folder.newFolder();
        System.setProperty(WallpaperServer.ROOT, root.getPath());
        // No file: a 404, shown in a toast.
        assertEquals(MainActivity.class.getName(), splashToNext().getComponent().getClassName());
        // The splash still goes on to MainActivity; the failed request only shows a toast that
        // starts with "Error".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));

        // The path the splash requests under the root; the name contains spaces, so it must match
        // exactly.
        File settings = new File(root, "projectapp/parallax/Islamic 3D Parallax WP_V2.json");
        settings.getParentFile().mkdirs();
        // One body that is not JSON and one JSON object without the expected key: both still open
        // MainActivity and leave adNetwork at "ADMOB".
        for (String body : new String[]{"not json", "{\"Other\": []}"}) {
            Files.write(settings.toPath(), body.getBytes());
            assertEquals(MainActivity.class.getName(), splashToNext().getComponent().getClassName());
            assertEquals("ADMOB", AppConfig.adNetwork);
        }

        // A list whose feed is missing shows the error in a toast too.
        AppConfig.remoteMode = "1";
        // Counted first, so only a toast shown after this MainActivity is built satisfies the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        Robolectric.buildActivity(MainActivity.class).setup();
        // remoteMode "1" makes the lists load from the server, whose root holds no feeds, so the
        // failure surfaces as an "Error" toast.
        waitFor(() -> ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast().startsWith("Error"));

        // No network: the "Bad Connection" dialog, whose buttons open MainActivity.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash shows its dialog instead of making a request.
        shadowOf(manager).setActiveNetworkInfo(null);
        AppConfig.remoteConfigEnabled = "1";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is already showing once setup returns, so it is read straight away.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int button : new int[]{android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE}) {
            Button view = dialog.getButton(button);
            view.performClick();
            // The button's action is posted, so the looper is idled before the started intent is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Item names in list order, for comparing against expected lists and for finding a position.
     */
    private static List<String> names(List<WallpaperItem> items) {
        List<String> names = new ArrayList<>();
        for (WallpaperItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Taps the grid cell of the named entry once the page's list has come.
     */
    private static void tap(Fragment page, List<WallpaperItem> items, String name) throws InterruptedException {
        RecyclerView grid = page.requireView().findViewById(R.id.recWall);
        // A name that is not in items gives -1; no holder has that position, so the wait below
        // times out.
        int position = names(items).indexOf(name);
        waitFor(() -> {
            // The grid is measured and laid out at 1080 by 4000 on every round, so view holders
            // exist once the remote list arrives.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 4000);
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgWall).performClick();
    }

    /**
     * The first intent the activity starts that passes the check; others are skipped.
     */
    private static Intent started(Activity activity, java.util.function.Predicate<Intent> check) throws InterruptedException {
        // A one-element array lets the lambda hand back the matching intent.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the queue of started intents; those that fail the check are consumed and not
            // seen again.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                if (check.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String chosen(Intent intent) {
        // The component the picker intent names as its live wallpaper.
        return ((ComponentName) intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName();
    }

    @Test
    public void job18_remoteLists() throws Exception {
        AppConfig.remoteMode = "1";
        AppConfig.adsMode = "0";
        // Cleared so the wait below only passes once this run's remote loads have filled every
        // list anew.
        WallpaperAdapter3.allItems = null;
        CategoryAdapter.categories = null;
        WallpaperAdapter2.items = null;
        WallpaperAdapter.wallpapers = null;
        LiveWallpaperAdapter.items = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        List<Fragment> pages = new ArrayList<>();
        // A limit of 4 keeps all five pages alive, so each one starts its request at once.
        pager.setOffscreenPageLimit(4);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 5; i++) {
            // Looks each page up under the tag that a FragmentPagerAdapter gives its fragments:
            // the pager's id and the page index.
            pages.add(main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i));
        }
        // The five lists arrive in no fixed order, so the wait covers all of them.
        waitFor(() -> WallpaperAdapter3.allItems != null && CategoryAdapter.categories != null && WallpaperAdapter2.items != null
                && WallpaperAdapter.wallpapers != null && LiveWallpaperAdapter.items != null);
        assertEquals(List.of("Desert Night", "Ramadan Lamp", "Golden Dome", "Prayer Mat"), names(WallpaperAdapter3.allItems));
        List<String> categories = new ArrayList<>();
        for (CategoryItem category : CategoryAdapter.categories) {
            categories.add(category.getName());
        }
        assertEquals(List.of("Kaaba", "Ramadan"), categories);
        // The feed's four entries are split by type: two images, one GIF and one video.
        assertEquals(List.of("Golden Dome", "Prayer Mat"), names(WallpaperAdapter2.items));
        assertEquals(List.of("Ramadan Lamp"), names(WallpaperAdapter.wallpapers));
        assertEquals(List.of("Desert Night"), names(LiveWallpaperAdapter.items));

        // https wallpapers are downloaded through Glide before the screen or chooser opens.
        File dir = MainActivity.downloadDir;
        // Page 2 lists the images; the tap must write a non-empty file named after the entry with
        // WallpaperAdapter2.fileExtension.
        tap(pages.get(2), WallpaperAdapter2.items, "Golden Dome");
        started(main, i -> i.getComponent() != null && i.getComponent().getClassName().equals(WallpaperActivity.class.getName()));
        assertTrue(new File(dir, "Golden Dome" + WallpaperAdapter2.fileExtension).length() > 0);
        // Page 3 lists the GIFs, whose file ends in ".gif" and whose picker names
        // GIFWallpaperService.
        tap(pages.get(3), WallpaperAdapter.wallpapers, "Ramadan Lamp");
        assertEquals(GIFWallpaperService.class.getName(), chosen(started(main, i -> i.hasExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))));
        assertTrue(new File(dir, "Ramadan Lamp.gif").length() > 0);
        // Page 4 lists the videos, whose file ends in ".mp4" and whose picker names
        // GLWallpaperService.
        tap(pages.get(4), LiveWallpaperAdapter.items, "Desert Night");
        assertEquals(GLWallpaperService.class.getName(), chosen(started(main, i -> i.hasExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))));
        assertTrue(new File(dir, "Desert Night.mp4").length() > 0);

        // CategoryActivity reads its category from this static field, not from an intent.
        CategoryAdapter.selectedTitle = "Kaaba";
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The Kaaba list replaces WallpaperAdapter3.allItems once it loads, so the wait keys on
        // its size of 2.
        waitFor(() -> WallpaperAdapter3.allItems.size() == 2);
        assertEquals(List.of("Desert Night", "Golden Dome"), names(WallpaperAdapter3.allItems));
        assertEquals("Kaaba", ((TextView) category.findViewById(R.id.txtCat)).getText().toString());

        // Leaving before the lists come: the pages drop their requests, so no late answer reaches
        // a page that is gone, and their queues' threads end.
        int before = dispatchers();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        waitFor(() -> dispatchers() == before);
    }

    private static int dispatchers() {
        // NetworkDispatcher is Volley's dispatcher thread class; every live thread in the JVM is
        // checked.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
