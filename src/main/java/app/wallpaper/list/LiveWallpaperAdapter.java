/*
 * Shows a grid of live-wallpaper previews and, on a tap, makes sure the chosen clip exists as
 * <name>.mp4 under MainActivity.downloadDir, then opens the system live-wallpaper preview for
 * GLWallpaperService. onBindViewHolder loads each preview with Glide and attaches a click
 * listener. The listener opens the preview at once when the file is already there; otherwise it
 * downloads the clip through Glide or copies it out of the APK assets with copyStream. The item
 * lists and the last selection live in static fields, so every instance of the adapter shares
 * them. The context is used both to show a ProgressDialog and to start activities.
 */
package app.wallpaper.list;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GLWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.WallpaperActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import model.WallpaperItem;

public class LiveWallpaperAdapter extends RecyclerView.Adapter {
    /**
     * Static, and assigned by every constructor call, so the newest adapter's list replaces the
     * one that all instances see.
     */
    public static ArrayList<WallpaperItem> items;
    /**
     * After construction this is the same list object as items. It is the list that is bound and
     * counted, so changing one changes the other.
     */
    public static ArrayList<WallpaperItem> displayItems;
    /**
     * Set from the tapped item on each tap; because the fields are static, the last tap across all
     * instances wins.
     */
    public static String selectedUrl;
    public static String selectedName;
    /**
     * View type that selects the image row. It is 0, the same as RecyclerView's default
     * getItemViewType, which this class does not override.
     */
    private final int itemType = 0;

    public Context context;

    /**
     * Stores the list in both static fields, replacing whatever an earlier adapter set.
     */
    public LiveWallpaperAdapter(ArrayList<WallpaperItem> list, Context context) {
        items = list;
        displayItems = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than itemType gets the progress-bar row instead.
        if (viewType == itemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list, parent, false);
            return new WallpaperImageHolder(view);
        }
        View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
        return new WallpaperProgressHolder(progressView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        if (holder instanceof WallpaperImageHolder) {
            // The listener below captures this item object rather than the position, so a tap acts
            // on the item that was bound to the row.
            final WallpaperItem item = displayItems.get(position);
            // Remote previews load by URL, bundled ones from the assets folder
            RequestBuilder<?> requestBuilder = Glide.with(this.context).load(item.getUrl().startsWith("http") ? item.getUrl() : "file:///android_asset/" + item.getUrl()).centerCrop();
            requestBuilder.into(((WallpaperImageHolder) holder).wallImage);
            ((WallpaperImageHolder) holder).playIcon.setVisibility(item.getType().equals("MP4") ? View.VISIBLE : View.GONE);
            ((WallpaperImageHolder) holder).wallImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ObsoleteSdkInt")
                public void onClick(View view) {
                    // The selection is recorded before any file work, so it reflects this tap even
                    // if the copy later fails.
                    LiveWallpaperAdapter.selectedUrl = item.getUrl();
                    LiveWallpaperAdapter.selectedName = item.getName();
                    // Writes the tapped name into a private preferences file named "savelinkwall"
                    // under the key of the same name. apply() writes asynchronously.
                    SharedPreferences.Editor edit = LiveWallpaperAdapter.this.context.getSharedPreferences("savelinkwall", Context.MODE_PRIVATE).edit();
                    edit.putString("savelinkwall", LiveWallpaperAdapter.selectedName);
                    edit.apply();
                    // Presence alone decides: if downloadDir/<name>.mp4 exists, no dialog is shown
                    // and the preview opens straight away.
                    if (new File(MainActivity.downloadDir + "/" + LiveWallpaperAdapter.selectedName + ".mp4").exists()) {
                        try {
                            // clear() resets this app's own live wallpaper, when it is the current one, to
                            // the system default before the chooser opens. An IOException is only printed,
                            // and the chooser still opens.
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                            if (WallpaperActivity.isOwnLiveWallpaper(myWallpaperManager, context)) {
                                myWallpaperManager.clear();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The live-wallpaper change action, together with the component extra,
                        // opens the system preview for GLWallpaperService, and the user applies
                        // the wallpaper from there.
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(LiveWallpaperAdapter.this.context, GLWallpaperService.class));
                        Log.i("Intent....", "...." + intent);
                        LiveWallpaperAdapter.this.context.startActivity(intent);
                        // Returning here keeps the download and copy path below from running for a
                        // file that already exists.
                        return;
                    }
                    // The dialog stays up until one of the branches below dismisses it.
                    final ProgressDialog progressDialog = new ProgressDialog(LiveWallpaperAdapter.this.context);
                    progressDialog.setMessage("Download file");
                    progressDialog.show();
                    // Only a URL starting with lowercase "http" is fetched; anything else is read
                    // as a path inside the assets.
                    if (item.getUrl().startsWith("http")) {
                        // downloadOnly fetches the raw file into Glide's cache and hands that File
                        // to onResourceReady. Integer.MIN_VALUE is Target.SIZE_ORIGINAL; given a
                        // valid override size, Glide starts the load without asking getSize, which
                        // is empty here.
                        Glide.with(LiveWallpaperAdapter.this.context).downloadOnly().load(item.getUrl()).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE)).into(new Target<File>() {
                            private File getTargetFile() {
                                File downloadDir = MainActivity.downloadDir;
                                // Null means the folder is missing and could not be made; nothing
                                // is copied or opened then, and the dialog closes.
                                if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                                    return null;
                                }
                                // The file is named after the item, so name "sky" gives
                                // downloadDir/sky.mp4, the same path the existence check tests.
                                return new File(MainActivity.downloadDir.getPath() + "/" + item.getName() + ".mp4");
                            }

                            @Override
                            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                // The copy runs here, when Glide reports the finished download,
                                // and not in onClick.
                                File targetFile = getTargetFile();
                                if (targetFile == null) {
                                    progressDialog.dismiss();
                                    return;
                                }
                                try {
                                    FileOutputStream outputStream = new FileOutputStream(targetFile);
                                    FileInputStream inputStream = new FileInputStream(resource);
                                    // Copies the cached file into the target with one channel
                                    // transfer from offset 0 over the source's full size. The
                                    // cached file is not deleted here.
                                    inputStream.getChannel().transferTo(0, inputStream.getChannel().size(), outputStream.getChannel());
                                    outputStream.close();
                                    inputStream.close();
                                } catch (FileNotFoundException e) {
                                    // Either failure closes the dialog and returns before the
                                    // preview is opened.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    return;
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                    progressDialog.dismiss();
                                    return;
                                }
                                try {
                                    // This is the same reset as in the existing-file branch, done
                                    // only after the copy has succeeded.
                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                                    if (WallpaperActivity.isOwnLiveWallpaper(myWallpaperManager, context)) {
                                        myWallpaperManager.clear();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(LiveWallpaperAdapter.this.context, GLWallpaperService.class));
                                Log.i("Intent....", "...." + intent);
                                LiveWallpaperAdapter.this.context.startActivity(intent);
                                // The dialog is dismissed after startActivity, so it covers the
                                // whole download and copy.
                                progressDialog.dismiss();
                            }

                            // The remaining Target callbacks do nothing; only onResourceReady
                            // reacts to the load.
                            @Override
                            public void onStart() {}

                            @Override
                            public void getSize(SizeReadyCallback callback) {}

                            @Override
                            public void setRequest(Request request) {}

                            @Override
                            public void onLoadStarted(Drawable drawable) {}

                            @Override
                            public void onStop() {}

                            @Override
                            public void removeCallback(SizeReadyCallback callback) {}

                            @Override
                            public void onLoadFailed(Drawable drawable) {}

                            // Returning null and storing nothing in setRequest means Glide finds
                            // no earlier request on this target to compare with or clear.
                            @Override
                            public Request getRequest() {
                                return null;
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {}

                            @Override
                            public void onDestroy() {}
                        });
                        // Returns at once because the work finishes later in onResourceReady; the
                        // asset copy below is skipped.
                        return;
                    }
                    // Asset branch: copies inside onClick itself, from the asset at the item's URL
                    // path to downloadDir/<name>.mp4.
                    AssetManager assetManager = LiveWallpaperAdapter.this.context.getAssets();
                    File file = new File(MainActivity.downloadDir, item.getName() + ".mp4");
                    try {
                        InputStream in = assetManager.open(item.getUrl());
                        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                        LiveWallpaperAdapter.this.copyStream(in, out);
                        in.close();
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        // Any failure, such as a missing asset, is only logged, and the preview
                        // below still opens.
                        Log.e("tag", e.getMessage());
                    }
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(LiveWallpaperAdapter.this.context, GLWallpaperService.class));
                    Log.i("Intent....", "...." + intent);
                    LiveWallpaperAdapter.this.context.startActivity(intent);
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts displayItems, the static list set by the latest constructor call.
        return displayItems.size();
    }

    /**
     * Copies in 1024-byte chunks until input reports end of stream, so 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed here; callers close them.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = input.read(buffer);
            if (read != -1) {
                output.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Row holder for image_list: wallImage shows the preview and takes taps, and playIcon marks
     * MP4 items.
     */
    public class WallpaperImageHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public ImageView wallImage;

        public WallpaperImageHolder(View itemView) {
            super(itemView);
            this.wallImage = itemView.findViewById(R.id.imgWall);
            this.playIcon = itemView.findViewById(R.id.imgPlay);
        }
    }

    private static class WallpaperProgressHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so each new progress holder overwrites it, and it refers to the bar of the most
         * recently created progress row.
         */
        private static ProgressBar progressBar;

        private WallpaperProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
