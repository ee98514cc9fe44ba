package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.wallpaper.CategoryFragment;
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
import com.Sellerex.WallpaperParallaxNgodingInc.parallax.LiveWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.CategoryActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.SettingActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.WallpaperActivity;

import config.AppConfig;
import model.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Jobs 8-13: the five tabs of MainActivity, CategoryActivity and WallpaperActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static final String PICKER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
    private final Map<Field, Object> saved = new HashMap<>();
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        for (Class<?> type : new Class<?>[]{AppConfig.class, MainActivity.class, WallpaperAdapter.class,
                WallpaperAdapter2.class, WallpaperAdapter3.class, LiveWallpaperAdapter.class, CategoryAdapter.class}) {
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    saved.put(f, f.get(null));
                }
            }
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreStatics() throws Exception {
        File[] files = MainActivity.downloadDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    @Test
    public void job08_allWallpaper() throws Exception {
        RecyclerView grid = grid(0, RecentWallpaperFragment.class);
        assertEquals(Arrays.asList(9, 3, 2, 12, 11, 10), ids(WallpaperAdapter3.items));
        assertTrue(grid.getAdapter() instanceof AdGridAdapter);
        assertEquals(7, grid.getAdapter().getItemCount());
        View adCell = grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("ADMOB native", ((TextView) ((ViewGroup) adCell.findViewById(R.id.layAds)).getChildAt(0)).getText().toString());

        int[] changes = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ((SearchView) main.findViewById(R.id.searchWall)).setQuery("night", false);
        for (int i = 0; i < 300 && changes[0] == 0; i++) {
            idle();
        }
        assertEquals(Arrays.asList(10), ids(WallpaperAdapter3.items));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void job09_category() {
        RecyclerView grid = grid(1, CategoryFragment.class);
        assertEquals(2, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Calligraphy", ((TextView) cell.findViewById(R.id.txtCategory)).getText().toString());
        cell.findViewById(R.id.imgWall).performClick();
        Intent open = nextStarted(main);
        assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());

        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals("Calligraphy", ((TextView) category.findViewById(R.id.txtCat)).getText().toString());
        assertEquals(Arrays.asList(3, 11, 10), ids(WallpaperAdapter3.items));
        assertEquals(3, ((RecyclerView) category.findViewById(R.id.recWall)).getAdapter().getItemCount());
        assertEquals(View.GONE, category.findViewById(R.id.layEmpity).getVisibility());
        ArrayList<View> back = new ArrayList<>();
        category.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(category.isFinishing());

        CategoryAdapter.selectedTitle = "Nature";
        CategoryActivity empty = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layEmpity).getVisibility());
    }

    @Test
    public void job10_imageTab() throws Exception {
        tap(grid(2, ImageFragment.class), 0);
        assertArrayEquals(asset("wallpapers/mosque_green.png"), saved("Green Mosque.png"));
        assertEquals(WallpaperActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(alienLog().contains("show interstitial ADMOB"));
        assertEquals("Green Mosque", main.getSharedPreferences("savelinkwall", Activity.MODE_PRIVATE).getString("savelinkwall", null));
    }

    @Test
    public void job11_gifTab() throws Exception {
        tap(grid(3, GifFragment.class), 0);
        assertArrayEquals(asset("wallpapers/lantern.gif"), saved("Lantern.gif"));
        assertPicker(nextStarted(main), GIFWallpaperService.class);
    }

    @Test
    public void job12_videoTab() throws Exception {
        tap(grid(4, WallpaperFragment.class), 0);
        assertArrayEquals(asset("wallpapers/stars.mp4"), saved("Stars.mp4"));
        assertPicker(nextStarted(main), GLWallpaperService.class);
    }

    @Test
    public void job13_wallpaperActivity() throws Exception {
        // As on a device, the Downloads folder lies under the storage root FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(MainActivity.downloadDir.getParentFile().toPath());
        tap(grid(2, ImageFragment.class), 0);
        WallpaperActivity preview = Robolectric.buildActivity(WallpaperActivity.class, nextStarted(main)).setup().get();
        ImageView image = preview.findViewById(R.id.imgDetailwall);
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(image.getDrawable());

        preview.findViewById(R.id.flCrop).performClick();
        assertEquals(preview.getString(R.string.failedSetting), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(preview));

        View loading = preview.findViewById(R.id.layLoading);
        click(preview, "Set");
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, loading.getVisibility());
        assertPicker(nextStarted(preview), LiveWallpaperService.class);

        preview.findViewById(R.id.flCrop).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(preview).getComponent().getClassName());

        click(preview, "Share");
        Intent chooser = nextStarted(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(preview.getPackageName() + ".provider", uri.getAuthority());
        assertEquals("Green Mosque.png", uri.getLastPathSegment());
    }

    private RecyclerView grid(int page, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView grid = f.getView().findViewById(R.id.recWall);
                grid.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 640, 4000);
                return grid;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgWall).performClick();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view labelled " + text);
    }

    private static void assertPicker(Intent intent, Class<?> service) {
        assertEquals(PICKER, intent.getAction());
        assertEquals(new ComponentName("com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper", service.getName()),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = main.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static byte[] saved(String name) throws Exception {
        return Files.readAllBytes(new File(MainActivity.downloadDir, name).toPath());
    }

    private static List<Integer> ids(List<WallpaperItem> items) {
        return items.stream().map(WallpaperItem::getId).collect(Collectors.toList());
    }

    private static List<String> alienLog() {
        return ShadowLog.getLogsForTag("AlienAds").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** The next activity started, past the permission requests. */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
