/*
 * Exercises the app's three wallpaper engines (GIF, video and parallax) by playing the host's part
 * against a fake surface whose canvas draws into a 100x100 bitmap. A test mimics a list tap by
 * writing a file into a temporary download folder and storing its base name in the "savelinkwall"
 * preferences; each engine then rebuilds the path from that name and an extension. show drives an
 * engine through its create, surface, size and visibility calls in the host's order. Pixel
 * colours, or the count of posted frames, then show what the engine drew. Statics that steer the
 * file lookup are saved and put back around each test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.appcompat.widget.SwitchCompat;

import app.wallpaper.list.WallpaperAdapter2;
import app.wallpaper.list.WallpaperAdapter3;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GIFWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GLWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.parallax.LiveWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * NATIVE graphics makes Bitmap and Canvas really paint, so the colours read back are the ones the
 * engine drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServicesTest {

    /** 2x1 GIF, palette red, blue; two frames (red, then blue) of 100 ms each. */
    private static final String GIF = "47494638396102000100810000" + "ff00000000ff000000000000"
            + "21f904000a000000" + "2c000000000200010000" + "0202040a00"
            + "21f904000a000000" + "2c000000000200010000" + "02024c0a00" + "3b";

    /** The system's surface: the engine's canvas draws into a bitmap. */
    static class BitmapHolder implements SurfaceHolder {
        /**
         * Fixed at 100x100 to match getSurfaceFrame and the size passed in show. Every lockCanvas
         * wraps this same bitmap, so each frame paints over the last one.
         */
        final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        /**
         * Counts unlockCanvasAndPost calls; a count that stays the same over idle time means the
         * engine drew nothing.
         */
        int posts;
        public void addCallback(Callback callback) {}
        public void removeCallback(Callback callback) {}
        public boolean isCreating() { return false; }
        public void setType(int type) {}
        public void setFixedSize(int width, int height) {}
        public void setSizeFromLayout() {}
        public void setFormat(int format) {}
        public void setKeepScreenOn(boolean screenOn) {}
        public Canvas lockCanvas() { return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
        public void unlockCanvasAndPost(Canvas canvas) { posts++; }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 100, 100); }
        public Surface getSurface() { return null; }
        /**
         * Samples the middle row, y = 50, which every test image covers.
         */
        int at(int x) { return bitmap.getPixel(x, 50); }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private File dir;
    private File oldDir;
    private int oldSelectionSource;
    private String oldExtension3;
    private String oldExtension2;

    @Before
    public void setUp() throws IOException {
        oldDir = MainActivity.downloadDir;
        oldSelectionSource = MainActivity.selectionSource;
        oldExtension3 = WallpaperAdapter3.selectedExtension;
        oldExtension2 = WallpaperAdapter2.fileExtension;
        // A fresh temp folder per test keeps files from earlier tests from being found.
        dir = Files.createTempDirectory("wall").toFile();
        MainActivity.downloadDir = dir;
    }

    @After
    public void tearDown() {
        MainActivity.downloadDir = oldDir;
        MainActivity.selectionSource = oldSelectionSource;
        WallpaperAdapter3.selectedExtension = oldExtension3;
        WallpaperAdapter2.fileExtension = oldExtension2;
        context.getSharedPreferences("savelinkwall", 0).edit().clear().commit();
        context.getSharedPreferences(SettingActivity.PREFS, 0).edit().clear().commit();
        // Files go first because File.delete fails on a folder that still has entries; the tests
        // only write plain files directly in dir.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    /** What a list tap leaves behind: the file in the download folder and its saved name. */
    private void tapped(String name, String file, byte[] bytes) throws IOException {
        Files.write(new File(dir, file).toPath(), bytes);
        // Only the base name is saved and the engine adds the extension, so "anim" must meet the
        // file anim.gif in dir.
        context.getSharedPreferences("savelinkwall", 0).edit().putString("savelinkwall", name).commit();
    }

    /** A PNG of the given size: left half red, right half blue. */
    private static byte[] png(int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Blue fills the whole image, then the clip limits the red fill to the left half. width /
        // 2 rounds down, so a 20-wide image gets red columns 0 to 9.
        image.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(image);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Each pair of hex digits becomes one byte, and the cast keeps the low 8 bits, so "ff"
            // gives 255 and then -1. A trailing odd digit is dropped.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Creates the service as the host does and drives its engine up to a shown surface. */
    private static WallpaperService.Engine show(Class<? extends WallpaperService> type, BitmapHolder holder) {
        // setupService creates the service and runs its onCreate before the engine is asked for.
        WallpaperService.Engine engine = Robolectric.setupService(type).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // Format 0 and a 100x100 size match BitmapHolder's frame.
        engine.onSurfaceChanged(holder, 0, 100, 100);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static MediaPlayer player(WallpaperService.Engine engine) throws Exception {
        // getDeclaredField looks only at the engine's own class, so the field must be declared
        // there. It holds null whenever no player is live.
        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(engine);
    }

    @Test
    public void job14_gifWallpaperAnimates() throws Exception {
        tapped("anim", "anim.gif", hex(GIF));
        BitmapHolder holder = new BitmapHolder();
        WallpaperService.Engine engine = show(GIFWallpaperService.class, holder);
        // the frame fills the whole surface, corners included
        assertEquals(Color.RED, holder.bitmap.getPixel(0, 0));
        assertEquals(Color.RED, holder.bitmap.getPixel(99, 99));
        // Each frame lasts 100 ms, so one step shows the second frame and the next step wraps back
        // to the first.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLUE, holder.at(50));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Color.RED, holder.at(50));
        engine.onVisibilityChanged(false);
        int posts = holder.posts;
        // Once hidden, the engine must post no frames however long the looper runs.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(posts, holder.posts);
    }

    @Test
    public void job15_videoWallpaperLoops() throws Exception {
        tapped("clip", "clip.mp4", new byte[16]);
        // The path must match the one the engine passes to setDataSource, or the shadow player has
        // no media registered for it.
        DataSource source = DataSource.toDataSource(dir + "/clip.mp4");
        // MediaInfo(1000, 0) registers a 1000 ms clip with no preparation delay, so the player can
        // be playing as soon as show returns.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService.Engine engine = show(GLWallpaperService.class, new BitmapHolder());
        MediaPlayer player = player(engine);
        assertEquals(source, shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
    }

    @Test
    public void job16_parallaxMovesWithOffset() throws Exception {
        MainActivity.selectionSource = 0;
        WallpaperAdapter3.selectedExtension = ".png";
        tapped("wide", "wide.png", png(100, 50));
        BitmapHolder holder = new BitmapHolder();
        WallpaperService.Engine engine = show(LiveWallpaperService.class, holder);
        // scaled to 200x100: centred at first, its left half at offset 0, its right half at 1
        assertEquals(Color.RED, holder.at(10));
        assertEquals(Color.BLUE, holder.at(90));
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(Color.RED, holder.at(90));
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(Color.BLUE, holder.at(10));
    }

    @Test
    public void job17_settingStopsParallax() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat scroll = activity.findViewById(R.id.switchScroll);
        // Scrolling is on by default; one click turns it off and stores false under KEY_SCROLL.
        assertTrue(scroll.isChecked());
        scroll.performClick();
        assertFalse(context.getSharedPreferences(SettingActivity.PREFS, 0).getBoolean(SettingActivity.KEY_SCROLL, true));

        MainActivity.selectionSource = 0;
        WallpaperAdapter3.selectedExtension = ".png";
        tapped("wide", "wide.png", png(100, 50));
        BitmapHolder holder = new BitmapHolder();
        WallpaperService.Engine engine = show(LiveWallpaperService.class, holder);
        // With scrolling off, both extreme offsets keep the centred view: the same pixels job16
        // reads before any offset.
        for (float offset : new float[] {0f, 1f}) {
            engine.onOffsetsChanged(offset, 0f, 0.25f, 0f, 0, 0);
            assertEquals(Color.RED, holder.at(10));
            assertEquals(Color.BLUE, holder.at(90));
        }
    }

    @Test
    public void parallaxTakesImageTabExtensionAndCentresNarrowImage() throws Exception {
        // opened from the Image tab (selectionSource 1): WallpaperAdapter2's extension, not
        // WallpaperAdapter3's
        MainActivity.selectionSource = 1;
        WallpaperAdapter2.fileExtension = ".jpg";
        WallpaperAdapter3.selectedExtension = ".png";
        tapped("narrow", "narrow.jpg", png(20, 50));
        BitmapHolder holder = new BitmapHolder();
        WallpaperService.Engine engine = show(LiveWallpaperService.class, holder);
        // 40x100 on a 100 wide surface: centred with black sides, whatever the offset
        for (float offset : new float[] {0f, 1f}) {
            // The 20x50 image doubles to reach height 100 and sits at x 30-69, red on 30-49 and
            // blue on 50-69. So x 35 and x 65 hit each colour while x 10 and x 90 fall on the
            // sides.
            engine.onOffsetsChanged(offset, 0f, 0.25f, 0f, 0, 0);
            assertEquals(Color.BLACK, holder.at(10));
            assertEquals(Color.RED, holder.at(35));
            assertEquals(Color.BLUE, holder.at(65));
            assertEquals(Color.BLACK, holder.at(90));
        }
    }

    @Test
    public void missingOrBadFilesLeaveSurfaceUntouched() throws Exception {
        // "gone" names no file, so neither engine has anything to load. The same holder is shared
        // between them and must stay at zero posts.
        context.getSharedPreferences("savelinkwall", 0).edit().putString("savelinkwall", "gone").commit();
        MainActivity.selectionSource = 0;
        WallpaperAdapter3.selectedExtension = ".png";
        BitmapHolder holder = new BitmapHolder();
        show(GIFWallpaperService.class, holder);
        show(LiveWallpaperService.class, holder);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, holder.posts);

        // setDataSource on this path throws, so the engine ends up with no player. Hiding it
        // afterwards must then complete with no player to pause.
        ShadowMediaPlayer.addException(DataSource.toDataSource(dir + "/gone.mp4"), new IOException("unreadable"));
        WallpaperService.Engine video = show(GLWallpaperService.class, holder);
        assertNull(player(video));
        video.onVisibilityChanged(false);
    }

    @Test
    public void enginesLetGoOfDestroyedSurface() throws Exception {
        tapped("anim", "anim.gif", hex(GIF));
        BitmapHolder holder = new BitmapHolder();
        WallpaperService.Engine gif = show(GIFWallpaperService.class, holder);
        // After the surface is gone, making the engine visible again must not restart drawing.
        gif.onSurfaceDestroyed(holder);
        int posts = holder.posts;
        gif.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(posts, holder.posts);

        tapped("clip", "clip.mp4", new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/clip.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService.Engine video = show(GLWallpaperService.class, holder);
        MediaPlayer first = player(video);
        video.onSurfaceDestroyed(holder);
        // Destroying the surface releases the player, leaving it in END state, and clears the
        // field, so the next surface gets a fresh player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(player(video));
        // still visible: the next surface's player starts at once
        video.onSurfaceCreated(holder);
        assertTrue(player(video).isPlaying());
    }
}
