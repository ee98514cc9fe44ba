package com.Sellerex.WallpaperParallaxNgodingInc.config;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;

import java.io.IOException;

/**
 * Live wallpaper that plays the video last tapped in a list, downloadDir/<name>.mp4 with the name
 * from the "savelinkwall" preference, silent and looping on the wallpaper surface.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {

        private MediaPlayer player;
        private boolean visible = false;

        /**
         * A new player for each surface. It starts at once only if the wallpaper is already
         * visible; otherwise onVisibilityChanged starts it.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String name = getSharedPreferences("savelinkwall", MODE_PRIVATE).getString("savelinkwall", "");
            player = new MediaPlayer();
            try {
                player.setDataSource(MainActivity.downloadDir + "/" + name + ".mp4");
                player.setSurface(holder.getSurface());
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.prepare();
                if (visible) {
                    player.start();
                }
            } catch (IOException e) {
                // A missing or unplayable file leaves the surface empty.
                e.printStackTrace();
                player.release();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            releasePlayer();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            releasePlayer();
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
