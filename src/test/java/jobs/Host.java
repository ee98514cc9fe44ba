package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.wallpaper.list.CategoryAdapter;
import app.wallpaper.list.LiveWallpaperAdapter;
import app.wallpaper.list.WallpaperAdapter;
import app.wallpaper.list.WallpaperAdapter2;
import app.wallpaper.list.WallpaperAdapter3;
import config.AppConfig;
import model.WallpaperItem;

/** What the screen and list tests share: the app's static state, and the host's part. */
final class Host {

    private Host() {
    }

    /** The app keeps its settings and selections in static fields, which outlive a test. */
    static Map<Field, Object> saveStatics() throws Exception {
        Map<Field, Object> saved = new HashMap<>();
        for (Class<?> type : new Class<?>[]{AppConfig.class, MainActivity.class, WallpaperAdapter.class,
                WallpaperAdapter2.class, WallpaperAdapter3.class, LiveWallpaperAdapter.class, CategoryAdapter.class}) {
            for (Field f : type.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    saved.put(f, f.get(null));
                }
            }
        }
        return saved;
    }

    /**
     * Puts the static fields back and empties the download folder. The adapters' lists, and any
     * field that was null, keep this test's values: the next test's first frame may still lay out
     * one of this test's grids.
     */
    static void restoreStatics(Map<Field, Object> saved) throws Exception {
        File[] files = MainActivity.downloadDir == null ? null : MainActivity.downloadDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            if (e.getValue() != null && !(e.getValue() instanceof List)) {
                e.getKey().set(null, e.getValue());
            }
        }
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** Shows the page and lays its grid out, so that its cells exist. */
    static RecyclerView grid(MainActivity main, int page, Class<? extends Fragment> type) {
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

    static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgWall).performClick();
    }

    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view labelled " + text);
    }

    static void assertPicker(Intent intent, Class<?> service) {
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        assertEquals(new ComponentName("com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper", service.getName()),
                intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    /** Robolectric's WallpaperManager, counting the clear() calls that it otherwise ignores. */
    @Implements(WallpaperManager.class)
    public static class CountingWallpaperManager extends ShadowWallpaperManager {
        static int clears;

        @Implementation
        protected void clear() {
            clears++;
        }
    }

    static List<Integer> ids(List<WallpaperItem> items) {
        return items.stream().map(WallpaperItem::getId).collect(Collectors.toList());
    }

    /** What the ad stand-in logged: one line per init, load and show call. */
    static List<String> alienLog() {
        return ShadowLog.getLogsForTag("AlienAds").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The next activity started, past the storage permission request. */
    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
