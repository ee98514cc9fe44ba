/*
 * Shows a grid of wallpaper images and, on a tap, makes sure the image exists as <name><extension>
 * under MainActivity.downloadDir, then opens WallpaperActivity with the tapped position.
 * onBindViewHolder loads each preview with Glide, works out the file extension from the URL and
 * attaches a click listener. The listener opens at once when the file exists; otherwise it
 * downloads the image through Glide or copies it out of the assets with copyStream. In the same
 * click it then maps AppConfig.adNetwork to an index and makes the matching interstitial call. The
 * lists, the selection and the last intent are static fields shared by all instances, and the
 * context must be an Activity.
 */
package app.wallpaper.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import config.AppConfig;

public class WallpaperAdapter2 extends RecyclerView.Adapter {
    /**
     * Static, and assigned by every constructor call together with displayItems, which ends up as
     * the same list object. The newest adapter's list is the one every instance binds and counts.
     */
    public static ArrayList<WallpaperItem> items;
    public static ArrayList<WallpaperItem> displayItems;
    /**
     * Rebuilt on every open, so it holds the intent of the most recent open from any instance.
     */
    public static Intent wallpaperIntent;
    public static String selectedUrl;
    public static String selectedName;
    /**
     * Holds the extension of the last row bound or tapped; both onBindViewHolder and onClick write
     * it.
     */
    public static String fileExtension;
    /**
     * Matches RecyclerView's default view type 0, because getItemViewType is not overridden here,
     * so rows use the image layout.
     */
    private final int itemType = 0;

    public Context context;

    public WallpaperAdapter2(ArrayList<WallpaperItem> list, Context context) {
        items = list;
        displayItems = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list, parent, false);
            return new WallpaperImageHolder(view);
        }
        View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
        return new WallpaperProgressHolder(progressView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        // The extension chosen for the row being bound.
        String extension;
        if (holder instanceof WallpaperImageHolder) {
            final WallpaperItem item = displayItems.get(position);
            // Remote images load by URL, bundled ones from the assets folder
            RequestBuilder<?> requestBuilder = Glide.with(this.context).load(item.getUrl().startsWith("http") ? item.getUrl() : "file:///android_asset/" + item.getUrl()).centerCrop();
            requestBuilder.into(((WallpaperImageHolder) holder).wallImage);
            ImageView playIcon = ((WallpaperImageHolder) holder).playIcon;
            // The play icon shows only for type "MP4", compared case-sensitively.
            int visibility = View.VISIBLE;
            if (!item.getType().equals("MP4")) {
                visibility = View.GONE;
            }
            playIcon.setVisibility(visibility);
            // The extension comes from a case-sensitive suffix test on the URL, with ".jpg" as the
            // fallback. For example, "a/b.png" gives ".png", while "b.PNG" and "b.gif" both give
            // ".jpg".
            if (!item.getUrl().endsWith(".jpg")) {
                if (item.getUrl().endsWith(".jpeg")) {
                    extension = ".jpeg";
                } else if (item.getUrl().endsWith(".png")) {
                    extension = ".png";
                } else if (item.getUrl().endsWith(".webp")) {
                    extension = ".webp";
                } else {
                    extension = ".jpg";
                }
            } else {
                extension = ".jpg";
            }
            fileExtension = extension;
            // Every bind overwrites the static field, so the tap restores this row's extension.
            final String itemExtension = extension;
            ((WallpaperImageHolder) holder).wallImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ObsoleteSdkInt")
                public void onClick(View view) {
                    // Restored first, because the existence check and the asset branch read the
                    // static field rather than itemExtension.
                    WallpaperAdapter2.fileExtension = itemExtension;
                    // Starts at 1, which the "ALIEN-M" case leaves unchanged.
                    int adIndex = 1;
                    // MainActivity.selectionSource is set to 1 for every tap handled by this
                    // adapter.
                    MainActivity.selectionSource = 1;
                    WallpaperAdapter2.selectedUrl = item.getUrl();
                    WallpaperAdapter2.selectedName = item.getName();
                    // The last tapped name is kept under the key "savelinkwall".
                    SharedPreferences.Editor edit = WallpaperAdapter2.this.context.getSharedPreferences("savelinkwall", Context.MODE_PRIVATE).edit();
                    edit.putString("savelinkwall", WallpaperAdapter2.selectedName);
                    edit.apply();
                    // For example, name "sky" with a ".png" URL checks downloadDir/sky.png. If
                    // that file exists, WallpaperActivity opens at once with no dialog.
                    if (new File(MainActivity.downloadDir + "/" + WallpaperAdapter2.selectedName + WallpaperAdapter2.fileExtension).exists()) {
                        WallpaperAdapter2.wallpaperIntent = new Intent(WallpaperAdapter2.this.context, WallpaperActivity.class);
                        // position is the index into displayItems at bind time, captured when the
                        // listener was created.
                        WallpaperAdapter2.wallpaperIntent.putExtra("position", position);
                        WallpaperAdapter2.this.context.startActivity(WallpaperAdapter2.wallpaperIntent);
                    } else {
                        final ProgressDialog progressDialog = new ProgressDialog(WallpaperAdapter2.this.context);
                        progressDialog.setMessage("Download file");
                        progressDialog.show();
                        // Only a URL starting with lowercase "http" is fetched; anything else is
                        // treated as a path inside the assets.
                        if (item.getUrl().startsWith("http")) {
                            // downloadOnly fetches the raw file into Glide's cache and passes that
                            // File to onResourceReady. Integer.MIN_VALUE is Target.SIZE_ORIGINAL;
                            // given a valid override size, Glide starts without calling getSize,
                            // which is empty here.
                            Glide.with(WallpaperAdapter2.this.context).downloadOnly().load(item.getUrl()).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE)).into(new Target<File>() {
                                private File getTargetFile() {
                                    File downloadDir = MainActivity.downloadDir;
                                    // Creates the folder on first use. Null means it is missing
                                    // and could not be made: nothing is copied, the dialog closes.
                                    if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                                        return null;
                                    }
                                    // Uses itemExtension, so the name matches the path the
                                    // existence check tests for this row.
                                    return new File(MainActivity.downloadDir.getPath() + "/" + item.getName() + itemExtension);
                                }

                                @Override
                                public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                    File targetFile = getTargetFile();
                                    if (targetFile == null) {
                                        progressDialog.dismiss();
                                        return;
                                    }
                                    try {
                                        FileOutputStream outputStream = new FileOutputStream(targetFile);
                                        FileInputStream inputStream = new FileInputStream(resource);
                                        // One channel transfer from offset 0 over the source's
                                        // full size copies the cached file. The cached file is not
                                        // deleted here.
                                        inputStream.getChannel().transferTo(0, inputStream.getChannel().size(), outputStream.getChannel());
                                        outputStream.close();
                                        inputStream.close();
                                        // WallpaperActivity opens only after the copy and both
                                        // close calls succeed; any exception skips this step and
                                        // just closes the dialog.
                                        WallpaperAdapter2.wallpaperIntent = new Intent(WallpaperAdapter2.this.context, WallpaperActivity.class);
                                        WallpaperAdapter2.wallpaperIntent.putExtra("position", position);
                                        WallpaperAdapter2.this.context.startActivity(WallpaperAdapter2.wallpaperIntent);
                                        progressDialog.dismiss();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                        progressDialog.dismiss();
                                    }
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

                                // Returning null and storing nothing in setRequest means Glide
                                // finds no earlier request on this target to compare with or
                                // clear.
                                @Override
                                public Request getRequest() {
                                    return null;
                                }

                                @Override
                                public void onLoadCleared(Drawable drawable) {}

                                @Override
                                public void onDestroy() {}
                            });
                        } else {
                            // Asset branch: runs inside onClick and copies the asset at the item's
                            // URL path to downloadDir/<name><extension>.
                            AssetManager assetManager = WallpaperAdapter2.this.context.getAssets();
                            File file = new File(MainActivity.downloadDir, item.getName() + WallpaperAdapter2.fileExtension);
                            try {
                                InputStream in = assetManager.open(item.getUrl());
                                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                                WallpaperAdapter2.this.copyStream(in, out);
                                in.close();
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                // Failures are only logged, and WallpaperActivity still opens
                                // below.
                                Log.e("tag", e.getMessage());
                            }
                            WallpaperAdapter2.wallpaperIntent = new Intent(WallpaperAdapter2.this.context, WallpaperActivity.class);
                            WallpaperAdapter2.wallpaperIntent.putExtra("position", position);
                            WallpaperAdapter2.this.context.startActivity(WallpaperAdapter2.wallpaperIntent);
                            progressDialog.dismiss();
                        }
                    }
                    // Pick the interstitial call for the configured ad network
                    // AppConfig.adNetwork must be non-null, because a string switch on null throws
                    // NullPointerException. Names match exactly, case included.
                    switch (AppConfig.adNetwork) {
                        // For example, "UNITY" gives 6 and, below, the v call, while "unity"
                        // matches no case and gives -1.
                        case "GOOGLE-ADS":
                            adIndex = 0;
                            break;
                        case "ALIEN-M":
                            break;
                        case "ALIEN-V":
                            adIndex = 2;
                            break;
                        case "IRON":
                            adIndex = 3;
                            break;
                        case "ADMOB":
                            adIndex = 4;
                            break;
                        case "MOPUB":
                            adIndex = 5;
                            break;
                        case "UNITY":
                            adIndex = 6;
                            break;
                        case "APPLOVIN-D":
                            adIndex = 7;
                            break;
                        case "APPLOVIN-M":
                            adIndex = 8;
                            break;
                        case "APPLOVIN-D-NB":
                            adIndex = 9;
                            break;
                        case "APPLOVIN-M-NB":
                            adIndex = 10;
                            break;
                        case "FACEBOOK":
                            adIndex = 11;
                            break;
                        case "STARTAPP":
                            adIndex = 12;
                            break;
                        default:
                            // -1 falls to the default case below, which makes no call.
                            adIndex = -1;
                            break;
                    }
                    // Each index selects one g_2 call that receives the same five config values,
                    // and index 4 also passes the five AdMob keywords. The (Activity) cast throws
                    // ClassCastException unless the adapter's context is an Activity.
                    switch (adIndex) {
                        case 0:
                            com.aliendroid.alienads.g_2.r((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 1:
                            com.aliendroid.alienads.g_2.m((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 2:
                            com.aliendroid.alienads.g_2.n((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 3:
                            com.aliendroid.alienads.g_2.s((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 4:
                            com.aliendroid.alienads.g_2.l((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval, AppConfig.admobKeyword1, AppConfig.admobKeyword2, AppConfig.admobKeyword3, AppConfig.admobKeyword4, AppConfig.admobKeyword5);
                            return;
                        case 5:
                            com.aliendroid.alienads.g_2.t((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 6:
                            com.aliendroid.alienads.g_2.v((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        // Both APPLOVIN-D names share one call, as do both APPLOVIN-M names below.
                        case 7:
                        case 9:
                            com.aliendroid.alienads.g_2.o((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 8:
                        case 10:
                            com.aliendroid.alienads.g_2.p((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 11:
                            com.aliendroid.alienads.g_2.q((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        case 12:
                            com.aliendroid.alienads.g_2.u((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                            return;
                        default:
                            return;
                    }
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
     * Copies in 1024-byte chunks until input returns -1, so 2500 bytes are written as 1024, 1024
     * and 452. Neither stream is closed here; callers close them.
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
         * Static, so each new progress holder overwrites it, and it points at the bar of the most
         * recently created progress row.
         */
        private static ProgressBar progressBar;

        private WallpaperProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
