/*
 * Checks, one rule at a time and against the bundled asset data, the behaviour the list screens
 * rely on: the AppConfig.sortOrder values, each tab's type filter and exact category match, which
 * fields and case rules search uses, where AdGridAdapter puts ad cells, which file extension each
 * URL gets, reuse of files already in downloadDir, and which ad network each AppConfig.adNetwork
 * value calls. Static fields are saved before each test and restored after it through Host,
 * because the tests assign AppConfig and adapter statics directly. Many checks read the static
 * lists left by the last screen or filter, such as WallpaperAdapter3.items, so the order of steps
 * within a test matters.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jobs.Host.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.GifFragment;
import app.wallpaper.ImageFragment;
import app.wallpaper.RecentWallpaperFragment;
import app.wallpaper.WallpaperFragment;
import app.wallpaper.list.AdGridAdapter;
import app.wallpaper.list.CategoryAdapter;
import app.wallpaper.list.LiveWallpaperAdapter;
import app.wallpaper.list.WallpaperAdapter;
import app.wallpaper.list.WallpaperAdapter2;
import app.wallpaper.list.WallpaperAdapter3;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GIFWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GLWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.CategoryActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.WallpaperActivity;

import config.AppConfig;
import model.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The rules the list jobs rest on: order, filters, ad cells, file names, caching, ad networks. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Snapshot of static fields taken before each test and written back after it.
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
    public void sortOrders() {
        // "0": neither sort nor shuffle, the asset's order.
        AppConfig.sortOrder = "0";
        // The asset's order is 10, 9, 11, 2, 12, 3.
        grid(start(), 0, RecentWallpaperFragment.class);
        assertEquals(Arrays.asList(10, 9, 11, 2, 12, 3), ids(WallpaperAdapter3.items));
        // The category list keeps the asset order of its three entries.
        assertEquals(Arrays.asList(10, 11, 3), categoryIds("Calligraphy"));
        // "1": ids as numbers, descending (not as text, not ascending).
        AppConfig.sortOrder = "1";
        // Only CategoryActivity is rebuilt. Sorted as numbers, descending gives 11, 10, 3; sorted
        // as text, "3" would come before "11" and "10".
        assertEquals(Arrays.asList(11, 10, 3), categoryIds("Calligraphy"));
        // "2": shuffled, same entries.
        AppConfig.sortOrder = "2";
        // A shuffle has no fixed order, so the lists are compared after sorting them.
        grid(start(), 0, RecentWallpaperFragment.class);
        List<Integer> all = ids(WallpaperAdapter3.items);
        Collections.sort(all);
        assertEquals(Arrays.asList(2, 3, 9, 10, 11, 12), all);
        List<Integer> category = categoryIds("Calligraphy");
        Collections.sort(category);
        assertEquals(Arrays.asList(3, 10, 11), category);
    }

    @Test
    public void typeAndCategoryFilters() {
        MainActivity main = start();
        grid(main, 2, ImageFragment.class);
        // Each tab keeps only its type: images 10 and 9, GIFs 11 and 2, videos 12 and 3, each by
        // descending id.
        assertEquals(Arrays.asList(10, 9), ids(WallpaperAdapter2.displayItems));
        grid(main, 3, GifFragment.class);
        assertEquals(Arrays.asList(11, 2), ids(WallpaperAdapter.visibleWallpapers));
        grid(main, 4, WallpaperFragment.class);
        assertEquals(Arrays.asList(12, 3), ids(LiveWallpaperAdapter.displayItems));

        // The categories come from WallpaperAdapter3.items after a CategoryActivity is built.
        assertEquals(Arrays.asList(12, 9, 2), categoryIds("Mosque"));
        // The category must match exactly, case included.
        CategoryActivity lower = categoryActivity("mosque");
        assertTrue(WallpaperAdapter3.items.isEmpty());
        assertEquals(View.VISIBLE, lower.findViewById(R.id.layEmpity).getVisibility());
    }

    @Test
    public void searchFilter() throws Exception {
        MainActivity main = start();
        RecyclerView grid = grid(main, 0, RecentWallpaperFragment.class);
        SearchView search = main.findViewById(R.id.searchWall);
        Object[][] cases = {
                {"green", Arrays.asList(9)},                    // name, lowercased
                {"Green", Arrays.asList(9)},                    // name, whatever the key's case
                {"calligraphy", Arrays.asList(11, 10, 3)},      // category, lowercased
                {"MP", Arrays.asList(12, 3)},                   // type, as written
                {"mp4", Arrays.asList()},                       // type is case-sensitive
                {"", Arrays.asList(12, 11, 10, 9, 3, 2)},       // empty key: all again
        };
        // A fresh observer for each key, removed afterwards, so a change counted for one key
        // cannot end the wait for the next.
        for (Object[] c : cases) {
            int[] changes = {0};
            RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            };
            grid.getAdapter().registerAdapterDataObserver(observer);
            search.setQuery((String) c[0], false);
            for (int i = 0; i < 300 && changes[0] == 0; i++) {
                idle();
            }
            grid.getAdapter().unregisterAdapterDataObserver(observer);
            // The key goes in the message, so a failure names the case that broke.
            assertEquals("key " + c[0], c[1], ids(WallpaperAdapter3.items));
        }

        // On a device the filtering step runs on a worker thread (Robolectric runs both steps at
        // once): it must leave the shown list to the main thread's publishing step.
        Filter filter = new WallpaperAdapter3(WallpaperAdapter3.allItems, main).getFilter();
        // performFiltering is protected in Filter, so it is reached by reflection.
        Method performFiltering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, "night");
        // Filtering alone must not touch WallpaperAdapter3.items; the full list from the search ""
        // case above remains.
        assertEquals(Arrays.asList(12, 11, 10, 9, 3, 2), ids(WallpaperAdapter3.items));
    }

    @Test
    public void adGridPositions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(host);
        // createViewHolder needs a parent; two grid columns, as in the app's grids.
        parent.setLayoutManager(new GridLayoutManager(host, 2));
        ArrayList<WallpaperItem> rows = new ArrayList<>();
        // Ten data rows of type "OTHER", named w0 to w9.
        for (int i = 0; i < 10; i++) {
            rows.add(new WallpaperItem(i, "c", "w" + i, "OTHER", "w" + i + ".jpg"));
        }
        AdGridAdapter four = AdGridAdapter.AdAdapterBuilder.create("unit", new WallpaperAdapter3(rows, host), "small")
                .setAdItemInterval(4).build();
        // With interval 4: data at 0 to 3, an ad at 4, data at 5 to 8, an ad at 9, then data at 10
        // and 11. That makes 10 rows plus 2 ads, 12 in all.
        assertEquals(12, four.getItemCount());
        assertEquals(Arrays.asList(4, 9), adPositions(four));
        // Each data cell binds its own row: a tap selects that row's name.
        List<String> tapped = new ArrayList<>();
        // Each position maps to its row by subtracting the ads before it, so 5 gives w4, 10 gives
        // w8 and 11 gives w9.
        for (int position : new int[]{0, 3, 5, 8, 10, 11}) {
            RecyclerView.ViewHolder holder = four.createViewHolder(parent, four.getItemViewType(position));
            four.bindViewHolder(holder, position);
            holder.itemView.findViewById(R.id.imgWall).performClick();
            tapped.add(WallpaperAdapter3.selectedName);
        }
        assertEquals(Arrays.asList("w0", "w3", "w4", "w7", "w8", "w9"), tapped);
        // Position 4 has the ad view type and binds the network's placeholder.
        RecyclerView.ViewHolder ad = four.createViewHolder(parent, four.getItemViewType(4));
        four.bindViewHolder(ad, 4);
        assertEquals("ADMOB native", label(ad.itemView.findViewById(R.id.layAds)));

        // No layout manager reaches the builder, so an interval that two columns don't divide is
        // not refused.
        AdGridAdapter three = AdGridAdapter.AdAdapterBuilder.create("unit", new WallpaperAdapter3(rows, host), "small")
                .setAdItemInterval(3).build();
        // With interval 3: ads at 3, 7 and 11, after each run of three rows, and the last row at
        // 12. That makes 10 rows plus 3 ads, 13 in all.
        assertEquals(13, three.getItemCount());
        assertEquals(Arrays.asList(3, 7, 11), adPositions(three));
    }

    @Test
    public void extensionChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new GridLayoutManager(host, 2));
        // Files saved by taps go to the public Downloads folder for this test.
        MainActivity.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The first two URLs are real assets; the rest are bare names that test only the extension
        // rule.
        String[] urls = {"wallpapers/mosque_green.png", "wallpapers/night_blue.jpg", "b.jpeg", "d.webp", "e.PNG", "f.gif"};
        ArrayList<WallpaperItem> rows = new ArrayList<>();
        rows.add(new WallpaperItem(9, "Mosque", "Green Mosque", "IMAGE", urls[0]));
        rows.add(new WallpaperItem(10, "Calligraphy", "Night Blue", "IMAGE", urls[1]));
        for (int i = 2; i < urls.length; i++) {
            rows.add(new WallpaperItem(i, "c", "w" + i, "IMAGE", urls[i]));
        }
        // The same rows and checks run first through WallpaperAdapter2, then through
        // WallpaperAdapter3.
        for (boolean all : new boolean[]{false, true}) {
            RecyclerView.Adapter adapter = all ? new WallpaperAdapter3(rows, host) : new WallpaperAdapter2(rows, host);
            List<RecyclerView.ViewHolder> holders = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
                adapter.bindViewHolder(holder, i);
                holders.add(holder);
            }
            // Taps after every row is bound: each uses its own row's extension.
            List<String> chosen = new ArrayList<>();
            for (RecyclerView.ViewHolder holder : holders) {
                holder.itemView.findViewById(R.id.imgWall).performClick();
                chosen.add(all ? WallpaperAdapter3.selectedExtension : WallpaperAdapter2.fileExtension);
            }
            // ".png", ".jpg", ".jpeg" and ".webp" are kept, while "e.PNG" and "f.gif" both give
            // ".jpg", so the match is case-sensitive and anything else becomes ".jpg".
            assertEquals(Arrays.asList(".png", ".jpg", ".jpeg", ".webp", ".jpg", ".jpg"), chosen);
            assertTrue(new File(MainActivity.downloadDir, "Green Mosque.png").exists());
            assertFalse(new File(MainActivity.downloadDir, "Green Mosque.jpg").exists());
            // The check requires the file to exist, and it is removed so the second pass must
            // write it again.
            assertTrue(new File(MainActivity.downloadDir, "Green Mosque.png").delete());
        }
    }

    @Test
    @Config(shadows = CountingWallpaperManager.class)
    public void cachedFilesAreReused() throws Exception {
        CountingWallpaperManager.clears = 0;
        MainActivity main = start();
        String[] names = {"Night Blue.jpg", "Crescent.gif", "Sunset.mp4"};
        // Each cached file holds "old", so any new download would show up as changed bytes at the
        // end.
        for (String name : names) {
            Files.write(new File(MainActivity.downloadDir, name).toPath(), "old".getBytes());
        }
        tap(grid(main, 2, ImageFragment.class), 0);
        assertEquals(WallpaperActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(grid(main, 3, GifFragment.class), 0);
        assertPicker(nextStarted(main), GIFWallpaperService.class);
        tap(grid(main, 4, WallpaperFragment.class), 0);
        assertPicker(nextStarted(main), GLWallpaperService.class);
        // All Wallpaper, in order: 12 Sunset (MP4), 11 Crescent (GIF), 10 Night Blue (IMAGE).
        RecyclerView all = grid(main, 0, RecentWallpaperFragment.class);
        // Taps on tab 0 go by each row's own type, matching what the type tabs did for the same
        // files.
        tap(all, 0);
        assertPicker(nextStarted(main), GLWallpaperService.class);
        tap(all, 1);
        assertPicker(nextStarted(main), GIFWallpaperService.class);
        tap(all, 2);
        assertEquals(WallpaperActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        for (String name : names) {
            assertEquals(name, "old", new String(Files.readAllBytes(new File(MainActivity.downloadDir, name).toPath())));
        }
        // No ProgressDialog was shown, so no download ran for a file already on disk.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog);
        }
        // The user's own wallpaper stays in place should they back out of the picker.
        assertEquals(0, CountingWallpaperManager.clears);
    }

    @Test
    public void adNetworkBranches() {
        // network, switchBannerNativesAds, placeholder in MainActivity's ad slot, network called
        String[][] table = {
                {"ADMOB", "0", "ADMOB native", "ADMOB"},
                {"FACEBOOK", "0", "FACEBOOK native", "FACEBOOK"},
                {"ALIEN-M", "1", "ALIEN-M banner", "ALIEN-M"},
                {"APPLOVIN-D-NB", "1", null, "APPLOVIN-D"},
                {"UNITY", "1", "UNITY banner", "UNITY"},
        };
        for (String[] row : table) {
            AppConfig.adNetwork = row[0];
            AppConfig.switchBannerNativesAds = row[1];
            // The log is cleared before each start, so Host.alienLog holds only this row's calls.
            ShadowLog.clear();
            MainActivity main = start();
            // The network name is the assertion message, so a failure names the row.
            assertEquals(row[0], row[2], label(main.findViewById(R.id.layAds)));
            // Start-up records the configured network's init, then the called network's init and
            // interstitial load. For "APPLOVIN-D-NB" the called network is "APPLOVIN-D", and the
            // ad slot stays empty.
            assertEquals(Arrays.asList("init " + row[0], "init " + row[3], "load interstitial " + row[3]), alienLog());

            ShadowLog.clear();
            // One image tap on tab 2 and one tap on the image at position 2 of tab 0 must each
            // show one interstitial.
            tap(grid(main, 2, ImageFragment.class), 0);
            tap(grid(main, 0, RecentWallpaperFragment.class), 2);
            assertEquals(Arrays.asList("show interstitial " + row[3], "show interstitial " + row[3]), alienLog());
        }
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Integer> categoryIds(String title) {
        // CategoryActivity fills WallpaperAdapter3.items, the same static list tab 0 uses, so it
        // is read right after the build.
        categoryActivity(title);
        return ids(WallpaperAdapter3.items);
    }

    private static CategoryActivity categoryActivity(String title) {
        CategoryAdapter.selectedTitle = title;
        return Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    private static List<Integer> adPositions(RecyclerView.Adapter<?> adapter) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Any view type other than 0 counts as an ad cell.
            if (adapter.getItemViewType(i) != 0) {
                positions.add(i);
            }
        }
        return positions;
    }

    private static String label(ViewGroup slot) {
        // Null when the ad slot has no child, as for "APPLOVIN-D-NB".
        return slot.getChildCount() == 0 ? null : ((TextView) slot.getChildAt(0)).getText().toString();
    }
}
