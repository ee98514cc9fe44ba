package com.Sellerex.WallpaperParallaxNgodingInc.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Live wallpaper that plays the GIF last tapped in a list, downloadDir/<name>.gif with the name
 * from the "savelinkwall" preference, frame by frame while visible.
 */
public class GIFWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    /**
     * Frames come as new bitmaps; the decoder's own scratch buffers are left to the garbage
     * collector.
     */
    private static class FrameProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }

    private class GifEngine extends Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable nextFrame = this::drawFrame;
        private StandardGifDecoder decoder;
        private SurfaceHolder holder;
        private int width;
        private int height;
        private boolean visible = false;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            String name = getSharedPreferences("savelinkwall", MODE_PRIVATE).getString("savelinkwall", "");
            File file = new File(MainActivity.downloadDir + "/" + name + ".gif");
            // read() parses the header (GifHeaderParser) and keeps the data for the frames.
            StandardGifDecoder gif = new StandardGifDecoder(new FrameProvider());
            try {
                if (gif.read(new FileInputStream(file), (int) file.length()) == GifDecoder.STATUS_OK) {
                    decoder = gif;
                }
            } catch (FileNotFoundException e) {
                // Nothing to draw: the surface stays as the system left it.
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.holder = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            this.width = width;
            this.height = height;
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(nextFrame);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.holder = null;
            handler.removeCallbacks(nextFrame);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(nextFrame);
            if (decoder != null) {
                decoder.clear();
            }
        }

        /**
         * Draws the next frame scaled to fill the surface (cropping the overflow, keeping the
         * aspect ratio), then posts the one after it for this frame's delay.
         */
        private void drawFrame() {
            handler.removeCallbacks(nextFrame);
            if (!visible || holder == null || decoder == null || decoder.getFrameCount() == 0) {
                return;
            }
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                if (frame != null) {
                    float scale = Math.max((float) width / frame.getWidth(), (float) height / frame.getHeight());
                    canvas.translate((width - frame.getWidth() * scale) / 2f, (height - frame.getHeight() * scale) / 2f);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(frame, 0, 0, null);
                }
                holder.unlockCanvasAndPost(canvas);
            }
            if (decoder.getFrameCount() > 1) {
                handler.postDelayed(nextFrame, decoder.getNextDelay());
            }
        }
    }
}
