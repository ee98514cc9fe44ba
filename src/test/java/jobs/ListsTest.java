/*
 * Robolectric tests drive the five tabs of MainActivity, then CategoryActivity and
 * WallpaperActivity, and check what a user would see: grid contents and their ids, ad cells,
 * search results, the intent each tap starts, the bytes written to MainActivity.downloadDir, and
 * the preview's set, crop and share flows. Each test starts from a freshly set-up MainActivity,
 * built in startMain only after Host.saveStatics has taken its snapshot. restore writes that
 * snapshot back, so static fields changed by one test never reach the next. Asynchronous work is
 * awaited with loops of at most 300 Host.idle rounds that stop as soon as the awaited change
 * shows.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jobs.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.CategoryFragment;
import app.wallpaper.GifFragment;
import app.wallpaper.ImageFragment;
import app.wallpaper.RecentWallpaperFragment;
import app.wallpaper.WallpaperFragment;
import app.wallpaper.list.AdGridAdapter;
import app.wallpaper.list.CategoryAdapter;
import app.wallpaper.list.WallpaperAdapter3;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GIFWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GLWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.parallax.LiveWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.CategoryActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.SettingActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.WallpaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Jobs 8-13: the five tabs of MainActivity, CategoryActivity and WallpaperActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static final String PICKER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
    /**
     * Snapshot returned by Host.saveStatics and handed back to Host.restoreStatics after each
     * test.
     */
    private Map<Field, Object> saved;
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        // Taken before MainActivity is built, so the values restored are the ones from before the
        // activity's own start-up.
        saved = saveStatics();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restore() throws Exception {
        Host.restoreStatics(saved);
    }

    @Test
    public void job08_allWallpaper() throws Exception {
        // Tab 0 holds every wallpaper, listed by id in descending order.
        RecyclerView grid = grid(0, RecentWallpaperFragment.class);
        assertEquals(Arrays.asList(12, 11, 10, 9, 3, 2), ids(WallpaperAdapter3.items));
        assertTrue(grid.getAdapter() instanceof AdGridAdapter);
        // Six wallpapers plus one ad cell: with the interval of 4 checked in
        // RulesTest.adGridPositions, the ad sits at position 4, and the next ad slot (9) lies past
        // the six data rows.
        assertEquals(7, grid.getAdapter().getItemCount());
        View adCell = grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("ADMOB native", ((TextView) ((ViewGroup) adCell.findViewById(R.id.layAds)).getChildAt(0)).getText().toString());

        // A one-element array, because the anonymous observer may only capture effectively final
        // locals but must still count.
        int[] changes = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ((SearchView) main.findViewById(R.id.searchWall)).setQuery("night", false);
        // The filter publishes its result later, so the looper is idled until onChanged fires or
        // 300 rounds pass.
        for (int i = 0; i < 300 && changes[0] == 0; i++) {
            idle();
        }
        // "night" matches only id 10. A single row never reaches the ad interval, so no ad cell is
        // added and the count is 1.
        assertEquals(Arrays.asList(10), ids(WallpaperAdapter3.items));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void job09_category() {
        RecyclerView grid = grid(1, CategoryFragment.class);
        // Two categories in total; position 1 is Calligraphy.
        assertEquals(2, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Calligraphy", ((TextView) cell.findViewById(R.id.txtCategory)).getText().toString());
        // Tapping the category image starts CategoryActivity, which Host.nextStarted takes from
        // the activity's queue of started intents.
        cell.findViewById(R.id.imgWall).performClick();
        Intent open = nextStarted(main);
        assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());

        // The captured intent is reused to build the activity for real.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals("Calligraphy", ((TextView) category.findViewById(R.id.txtCat)).getText().toString());
        // Only Calligraphy's wallpapers remain, again by descending id.
        assertEquals(Arrays.asList(11, 10, 3), ids(WallpaperAdapter3.items));
        assertEquals(3, ((RecyclerView) category.findViewById(R.id.recWall)).getAdapter().getItemCount());
        assertEquals(View.GONE, category.findViewById(R.id.layEmpity).getVisibility());
        ArrayList<View> back = new ArrayList<>();
        // Back is found by its text, because the test does not reach it by id.
        category.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(category.isFinishing());

        // The same intent with a different CategoryAdapter.selectedTitle gives a different list,
        // so the category comes from that static field. Nature has no wallpapers, so the empty
        // layout shows.
        CategoryAdapter.selectedTitle = "Nature";
        CategoryActivity empty = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layEmpity).getVisibility());
    }

    @Test
    public void job10_imageTab() throws Exception {
        // Tapping the first image cell (Night Blue) copies its asset into downloadDir as "Night
        // Blue.jpg", byte for byte.
        tap(grid(2, ImageFragment.class), 0);
        assertArrayEquals(asset("wallpapers/night_blue.jpg"), saved("Night Blue.jpg"));
        assertEquals(WallpaperActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(alienLog().contains("show interstitial ADMOB"));
        // The tapped wallpaper's name is stored under the key "savelinkwall" in the preferences
        // file of the same name.
        assertEquals("Night Blue", main.getSharedPreferences("savelinkwall", Activity.MODE_PRIVATE).getString("savelinkwall", null));
    }

    @Test
    public void job11_gifTab() throws Exception {
        // The first GIF is saved under its name plus ".gif", and the picker is asked for
        // GIFWallpaperService.
        tap(grid(3, GifFragment.class), 0);
        assertArrayEquals(asset("wallpapers/crescent.gif"), saved("Crescent.gif"));
        assertPicker(nextStarted(main), GIFWallpaperService.class);
    }

    @Test
    public void job12_videoTab() throws Exception {
        // A video is saved as ".mp4" and goes to GLWallpaperService instead.
        tap(grid(4, WallpaperFragment.class), 0);
        assertArrayEquals(asset("wallpapers/sunset.mp4"), saved("Sunset.mp4"));
        assertPicker(nextStarted(main), GLWallpaperService.class);
    }

    @Test
    @Config(shadows = CountingWallpaperManager.class)
    public void job13_wallpaperActivity() throws Exception {
        // The counter is a static field, so it is zeroed before this test counts.
        CountingWallpaperManager.clears = 0;
        // As on a device, the Downloads folder lies under the storage root FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(MainActivity.downloadDir.getParentFile().toPath());
        tap(grid(2, ImageFragment.class), 0);
        // The preview is opened with exactly the intent the image tap started.
        WallpaperActivity preview = Robolectric.buildActivity(WallpaperActivity.class, nextStarted(main)).setup().get();
        ImageView image = preview.findViewById(R.id.imgDetailwall);
        // The image is loaded asynchronously, so the test idles until a drawable appears.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(image.getDrawable());

        // While this app's live wallpaper is not the current one, crop shows the failedSetting
        // toast and starts nothing.
        preview.findViewById(R.id.flCrop).performClick();
        assertEquals(preview.getString(R.string.failedSetting), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(preview));

        View loading = preview.findViewById(R.id.layLoading);
        // Set shows the loading layout for about two seconds: it is still visible after one second
        // and gone after two, and only then is the picker started.
        click(preview.getWindow().getDecorView(), "Set");
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.getVisibility());
        assertPicker(nextStarted(preview), LiveWallpaperService.class);
        // The user's own wallpaper is kept; this app's live wallpaper is reset to be picked anew.
        assertEquals(0, CountingWallpaperManager.clears);
        // Grants the permission that setWallpaperComponent needs, so the next line can make
        // LiveWallpaperService the current component.
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(preview).setWallpaperComponent(new ComponentName(preview, LiveWallpaperService.class));
        // With this app's component now active, Set clears it exactly once before sending the user
        // to the picker again.
        click(preview.getWindow().getDecorView(), "Set");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, CountingWallpaperManager.clears);
        assertPicker(nextStarted(preview), LiveWallpaperService.class);

        // Now that the component is this app's, crop opens SettingActivity instead of the toast.
        preview.findViewById(R.id.flCrop).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(preview).getComponent().getClassName());

        // Share wraps an ACTION_SEND intent in a chooser. Its stream is a content Uri under the
        // package name plus ".provider", ending in the saved file's name.
        click(preview.getWindow().getDecorView(), "Share");
        Intent chooser = nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(preview.getPackageName() + ".provider", uri.getAuthority());
        assertEquals("Night Blue.jpg", uri.getLastPathSegment());
    }

    /**
     * Returns the RecyclerView of the given tab page of this test's MainActivity.
     */
    private RecyclerView grid(int page, Class<? extends Fragment> type) {
        return Host.grid(main, page, type);
    }

    /**
     * Reads an asset's bytes as the reference that a saved file must equal.
     */
    private byte[] asset(String path) throws Exception {
        try (InputStream in = main.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static byte[] saved(String name) throws Exception {
        // Reads what the app wrote to downloadDir; a missing file makes this throw and fail the
        // test.
        return Files.readAllBytes(new File(MainActivity.downloadDir, name).toPath());
    }
}
