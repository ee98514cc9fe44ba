/*
 * Binds a list of wallpaper items to RecyclerView rows and, on a tap, readies the chosen file in
 * MainActivity.downloadDir before passing control on. Each thumbnail is loaded with Glide, either
 * from a web URL or from an app asset path. GIF and MP4 taps end in the system live wallpaper
 * picker, aimed at GIFWallpaperService or GLWallpaperService. IMAGE taps open WallpaperActivity
 * with the row position and then make one g_2 call chosen by AppConfig.adNetwork. A file already
 * in the download folder is reused; otherwise a remote item is fetched through Glide's
 * download-only path and copied in, and an asset item is streamed out. The item lists and the last
 * selection live in static fields shared by every instance, and getFilter swaps the shown list
 * while keeping the full one.
 */
package app.wallpaper.list;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GIFWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GLWallpaperService;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.MainActivity;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.WallpaperActivity;
import com.aliendroid.alienads.g_2;
import com.bumptech.glide.Glide;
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
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import model.WallpaperItem;
import config.AppConfig;

/**
 * Extends the raw RecyclerView.Adapter type, so binding receives the base ViewHolder and must test
 * for ImageHolder before casting.
 */
public class WallpaperAdapter3 extends RecyclerView.Adapter {
    /**
     * Used for Glide, preferences, assets and starting activities. The IMAGE path casts it to
     * Activity for the g_2 calls, so that path needs an Activity context, or the cast throws
     * ClassCastException.
     */
    public Context context;

    /**
     * View type for wallpaper rows. RecyclerView's default getItemViewType returns 0, which equals
     * this value.
     */
    private final int VIEW_ITEM = 0;
    /**
     * items is the list that is bound and counted, and allItems is the unfiltered source that the
     * filter searches. Both are static, so a newly constructed adapter replaces them for every
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static ArrayList<WallpaperItem> items, allItems;
    /**
     * Set from the tapped row in the click handler. selectedExtension is also overwritten each
     * time a row is bound, so between taps it holds the extension of the last bound row.
     */
    public static String selectedUrl, selectedName, selectedExtension;
    /**
     * Rebuilt on each IMAGE tap that reaches WallpaperActivity. It is stored statically rather
     * than kept local.
     */
    public static Intent wallpaperIntent;

    /**
     * Both static fields get the same list reference, so until a filter publishes a new list,
     * items and allItems are one object.
     */
    public WallpaperAdapter3(ArrayList<WallpaperItem> items, Context context) {
        WallpaperAdapter3.allItems = items;
        WallpaperAdapter3.items = items;
        this.context = context;
    }

    /**
     * View type 0 inflates the image_list row with an ImageHolder. Any other type inflates
     * layout_progressbar with a ProgressHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list, parent, false);
            return new ImageHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(view);
        }
    }

    /**
     * Loads the row's thumbnail and sets the play icon. It also installs a click handler whose
     * work depends on the item type, and that handler captures this row's item, position and
     * extension.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ImageHolder) {
            // position indexes the current items list. After filtering, this is the filtered list,
            // not allItems.
            WallpaperItem item = items.get(position);
            // Any URL starting with "http", https included, goes straight to Glide. Everything
            // else is treated as a path inside the APK assets.
            if (item.getUrl().startsWith("http")) {
                Glide.with(context).load(item.getUrl()).centerCrop()
                        .into(((ImageHolder) holder).wallpaperImage);
            } else {
                Glide.with(context).load("file:///android_asset/" + item.getUrl()).centerCrop()
                        .into(((ImageHolder) holder).wallpaperImage);
            }

            // The comparison is exact and case-sensitive, so only type "MP4" shows the play icon.
            // "mp4" hides it.
            if (item.getType().equals("MP4")) {
                ((ImageHolder) holder).playIcon.setVisibility(View.VISIBLE);
            } else {
                ((ImageHolder) holder).playIcon.setVisibility(View.GONE);
            }

            // The extension is taken from the URL's suffix. For example, "walls/a.png" gives
            // ".png", and a URL with no listed suffix, such as ".gif", falls back to ".jpg".
            if (item.getUrl().endsWith(".jpg")) {
                selectedExtension = ".jpg";
            } else if (item.getUrl().endsWith(".jpeg")) {
                selectedExtension = ".jpeg";
            } else if (item.getUrl().endsWith(".png")) {
                selectedExtension = ".png";
            } else if (item.getUrl().endsWith(".webp")) {
                selectedExtension = ".webp";
            } else {
                selectedExtension = ".jpg";
            }
            // The local copy is what the click lambda captures. A tap therefore uses this row's
            // extension, even though later binds keep overwriting the static selectedExtension.
            String extension = selectedExtension;

            ((ImageHolder) holder).wallpaperImage.setOnClickListener(view -> {
                // These static fields record the tapped row before any file work begins.
                selectedUrl = item.getUrl();
                selectedName = item.getName();
                selectedExtension = extension;
                // selectionSource is reset on every tap, before any branch runs.
                MainActivity.selectionSource = 0;

                // Writes the tapped item's name under key "savelinkwall" in the private
                // preferences file of the same name. apply() commits in memory at once and writes
                // to disk in the background.
                SharedPreferences preferences =
                        context.getSharedPreferences("savelinkwall", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("savelinkwall", selectedName);
                editor.apply();

                // Only "GIF", "IMAGE" and "MP4" do further work. Any other type stops after the
                // preference write, with no download and no activity started.
                switch (item.getType()){
                    case "GIF":
                        // The cache check uses the tapped name plus ".gif". For example, name
                        // "Moon" looks for downloadDir/Moon.gif.
                        File gifFile = new File(MainActivity.downloadDir + "/" + selectedName + ".gif");
                        // When the file is missing, a progress dialog is shown. The branch taken
                        // after that depends on whether the item is remote or an asset.
                        if (!gifFile.exists()) {
                            ProgressDialog progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("Download file");
                            progressDialog.show();

                            // override(Integer.MIN_VALUE) is Glide's SIZE_ORIGINAL. As a valid
                            // override size, it lets the request start without asking this
                            // target's empty getSize for dimensions.
                            if (item.getUrl().startsWith("http")) {
                                // Download the file, copy it into the download folder, then open the live wallpaper picker
                                Glide.with(context).downloadOnly().load(item.getUrl())
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .override(Integer.MIN_VALUE))
                                        .into(new Target<File>() {
                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {

                                            }

                                            // Runs once Glide has the full file in its disk cache.
                                            // resource is that cached file, which is then copied
                                            // into the download folder under the item's own name.
                                            @Override
                                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                // The target file takes this row's name, not the
                                                // static selectedName, which a later tap may change
                                                // before the download finishes.
                                                File targetFile = getTargetFile();
                                                // If the download folder can't be created, nothing
                                                // is copied, no picker starts and the dialog closes.
                                                if (targetFile == null) {
                                                    progressDialog.dismiss();
                                                    return;
                                                }
                                                try {
                                                    // The channels move the whole cached file, from
                                                    // offset 0 to its size, into the target in one
                                                    // transferTo call. The output is closed before the
                                                    // input.
                                                    FileOutputStream output = new FileOutputStream(targetFile);
                                                    FileInputStream from = new FileInputStream(resource);
                                                    FileChannel src = from.getChannel();
                                                    FileChannel dst = output.getChannel();
                                                    src.transferTo(0, src.size(), dst);
                                                    output.close();
                                                    from.close();
                                                    try{
                                                        // This clear-then-pick sequence runs only after the
                                                        // copy has succeeded, so the service can find the
                                                        // file when it starts.
                                                        WallpaperManager manager = WallpaperManager.getInstance(context);
                                                        // clear() resets this app's own live wallpaper, if it
                                                        // is the current one, so that picking it again starts
                                                        // it anew; any other wallpaper is kept. An IOException
                                                        // here is only logged and the picker still opens.
                                                        if (WallpaperActivity.isOwnLiveWallpaper(manager, context)) {
                                                            manager.clear();
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // This action string is the value of
                                                    // WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER. The
                                                    // component extra opens the system picker on
                                                    // GIFWallpaperService directly.
                                                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                                            new ComponentName(context, GIFWallpaperService.class));
                                                    Log.i("Intent....", "...." + intent);
                                                    context.startActivity(intent);
                                                    progressDialog.dismiss();
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable placeholder) {

                                            }

                                            @Override
                                            public void removeCallback(@NonNull SizeReadyCallback cb) {
                                            }

                                            @Override
                                            public void setRequest(@Nullable Request request) {

                                            }

                                            @Override
                                            public void getSize(@NonNull SizeReadyCallback cb) {

                                            }

                                            // Creates the download folder if it is missing, and
                                            // returns null only when mkdirs fails. When the folder
                                            // exists or was created, it returns the path for this
                                            // item.
                                            private File getTargetFile() {
                                                if (!MainActivity.downloadDir.exists()) {
                                                    if (!MainActivity.downloadDir.mkdirs()) {
                                                        return null;
                                                    }
                                                }
                                                // For example, item "Moon" gives
                                                // downloadDir/Moon.gif. This matches the name
                                                // checked before the download started.
                                                return new File(MainActivity.downloadDir + "/" + item.getName() + ".gif");
                                            }

                                            // Returning null means Glide finds no earlier request
                                            // on this target, so each tap's into() call tracks a
                                            // new request.
                                            @Nullable
                                            @Override
                                            public Request getRequest() {
                                                return null;
                                            }

                                            @Override
                                            public void onStop() {

                                            }

                                            @Override
                                            public void onDestroy() {

                                            }

                                            @Override
                                            public void onStart() {

                                            }
                                        });
                            } else {
                                // The asset branch copies synchronously on the UI thread, so the
                                // dialog is shown and dismissed within the same tap.
                                AssetManager assetManager = context.getAssets();
                                // The target path here is built from the item's name, not from
                                // selectedName.
                                File newFile = new File(MainActivity.downloadDir, item.getName() + ".gif");
                                try {
                                    InputStream in = assetManager.open(item.getUrl());
                                    OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
                                    copyStream(in, out);
                                    in.close();
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    // Any failure during the asset copy is logged, and control
                                    // still continues to the picker below.
                                    Log.e("tag", e.getMessage());
                                }

                                // The picker opens whether or not the asset copy completed, and
                                // the dialog is dismissed right after the activity is started.
                                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        new ComponentName(context, GIFWallpaperService.class));
                                Log.i("Intent....", "...." + intent);
                                context.startActivity(intent);
                                progressDialog.dismiss();
                            }
                        } else {
                            // The GIF is already in the download folder, so no dialog or copy is
                            // needed. Only the clear-then-pick sequence runs.
                            try{
                                WallpaperManager manager = WallpaperManager.getInstance(context);
                                if (WallpaperActivity.isOwnLiveWallpaper(manager, context)) {
                                    manager.clear();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    new ComponentName(context, GIFWallpaperService.class));
                            Log.i("Intent....", "...." + intent);
                            context.startActivity(intent);
                        }
                    break;
                    // IMAGE differs from the video types: it ends in WallpaperActivity rather than
                    // the live wallpaper picker, and it also makes a g_2 call.
                    case "IMAGE":
                        MainActivity.selectionSource = 0;
                        // The cache check here adds the captured extension. For example, "Sky"
                        // with URL "x/sky.webp" checks downloadDir/Sky.webp.
                        File imageFile = new File(MainActivity.downloadDir + "/" + selectedName + selectedExtension);

                        if (!imageFile.exists()) {
                            ProgressDialog progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("Download file");
                            progressDialog.show();

                            if (item.getUrl().startsWith("http")) {
                                Glide.with(context).downloadOnly().load(item.getUrl())
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .override(Integer.MIN_VALUE))
                                        .into(new Target<File>() {
                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {

                                            }

                                            @Override
                                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                // A null target means the folder could not be
                                                // created. The dialog is then closed and
                                                // WallpaperActivity is not opened.
                                                File targetFile = getTargetFile();
                                                if (targetFile == null) {
                                                    progressDialog.dismiss();
                                                    return;
                                                }
                                                try {
                                                    FileOutputStream output = new FileOutputStream(targetFile);
                                                    FileInputStream from = new FileInputStream(resource);
                                                    FileChannel src = from.getChannel();
                                                    FileChannel dst = output.getChannel();
                                                    src.transferTo(0, src.size(), dst);
                                                    output.close();
                                                    from.close();
                                                    // WallpaperActivity is started only after a
                                                    // successful copy. It is given the adapter position
                                                    // of the tapped row.
                                                    wallpaperIntent = new Intent(context, WallpaperActivity.class);
                                                    // The value is the position this row had when it was
                                                    // bound, captured by the lambda. It indexes the
                                                    // items list as it stood then.
                                                    wallpaperIntent.putExtra("position", position);
                                                    context.startActivity(wallpaperIntent);
                                                    progressDialog.dismiss();
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable placeholder) {

                                            }

                                            @Override
                                            public void removeCallback(@NonNull SizeReadyCallback cb) {
                                            }

                                            @Override
                                            public void setRequest(@Nullable Request request) {

                                            }

                                            @Override
                                            public void getSize(@NonNull SizeReadyCallback cb) {

                                            }

                                            private File getTargetFile() {
                                                if (!MainActivity.downloadDir.exists()) {
                                                    if (!MainActivity.downloadDir.mkdirs()) {
                                                        return null;
                                                    }
                                                }
                                                // Uses the extension captured at bind time, so the
                                                // file written matches the name that the cache check
                                                // looked for.
                                                return new File(MainActivity.downloadDir.getPath() + "/" + item.getName() + extension);
                                            }

                                            @Nullable
                                            @Override
                                            public Request getRequest() {
                                                return null;
                                            }

                                            @Override
                                            public void onStop() {

                                            }

                                            @Override
                                            public void onDestroy() {

                                            }

                                            @Override
                                            public void onStart() {

                                            }
                                        });
                            } else {
                                AssetManager assetManager = context.getAssets();
                                // The asset copy is named with the static selectedExtension. The
                                // tap has already set it to this row's extension.
                                File newFile = new File(MainActivity.downloadDir, item.getName() + selectedExtension);
                                try {
                                    InputStream in = assetManager.open(item.getUrl());
                                    OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
                                    copyStream(in, out);
                                    in.close();
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                }

                                // WallpaperActivity opens once the asset copy attempt returns,
                                // even if that attempt only logged an error.
                                wallpaperIntent = new Intent(context, WallpaperActivity.class);
                                wallpaperIntent.putExtra("position", position);
                                context.startActivity(wallpaperIntent);
                                progressDialog.dismiss();
                            }
                        } else {
                            // With the image already cached, WallpaperActivity is opened at once
                            // and no dialog is shown.
                            wallpaperIntent = new Intent(context, WallpaperActivity.class);
                            wallpaperIntent.putExtra("position", position);
                            context.startActivity(wallpaperIntent);
                        }

                        // Show an interstitial from the configured ad network
                        switch (AppConfig.adNetwork) {
                            // A g_2 call is made only on an exact, case-sensitive match of
                            // AppConfig.adNetwork. Any other value skips every case and nothing is
                            // called. This switch runs on every IMAGE tap, whether the file was
                            // cached, copied or still downloading.
                            case "GOOGLE-ADS":
                                // Each call passes the context cast to Activity, along with the
                                // backup-ad selection, the two interstitial IDs and the interval
                                // from AppConfig.
                                g_2.r((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "ALIEN-M":
                                g_2.m((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "ALIEN-V":
                                g_2.n((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "ADMOB":
                                // This case also passes the five keywords from AppConfig.
                                g_2.l((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval, AppConfig.admobKeyword1, AppConfig.admobKeyword2, AppConfig.admobKeyword3, AppConfig.admobKeyword4, AppConfig.admobKeyword5);
                                break;
                            case "UNITY":
                                g_2.v((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            // Both "APPLOVIN-D" values fall through to the same g_2.o call with
                            // the same arguments.
                            case "APPLOVIN-D":
                            case "APPLOVIN-D-NB":
                                g_2.o((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            // Both "APPLOVIN-M" values fall through to the same g_2.p call with
                            // the same arguments.
                            case "APPLOVIN-M":
                            case "APPLOVIN-M-NB":
                                g_2.p((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "IRON":
                                g_2.s((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "STARTAPP":
                                g_2.u((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "MOPUB":
                                g_2.t((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                            case "FACEBOOK":
                                g_2.q((Activity) context, AppConfig.selectBackupAds, AppConfig.mainInterstitialId, AppConfig.backupInterstitialId, AppConfig.adInterval);
                                break;
                        }
                        break;
                    // MP4 follows the same cache, download and copy steps as GIF. It differs in
                    // the ".mp4" suffix and in aiming the picker at GLWallpaperService.
                    case "MP4":
                        // For example, name "Rain" looks for downloadDir/Rain.mp4.
                        File mp4File = new File(MainActivity.downloadDir + "/" + selectedName + ".mp4");
                        if (!mp4File.exists()) {
                            ProgressDialog progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("Download file");
                            progressDialog.show();

                            if (item.getUrl().startsWith("http")) {
                                Glide.with(context).downloadOnly().load(item.getUrl())
                                        .apply(new RequestOptions()
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .override(Integer.MIN_VALUE))
                                        .into(new Target<File>() {
                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {

                                            }

                                            @Override
                                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                File targetFile = getTargetFile();
                                                if (targetFile == null) {
                                                    progressDialog.dismiss();
                                                    return;
                                                }
                                                try {
                                                    FileOutputStream output = new FileOutputStream(targetFile);
                                                    FileInputStream from = new FileInputStream(resource);
                                                    FileChannel src = from.getChannel();
                                                    FileChannel dst = output.getChannel();
                                                    src.transferTo(0, src.size(), dst);
                                                    output.close();
                                                    from.close();
                                                    try{
                                                        WallpaperManager manager = WallpaperManager.getInstance(context);
                                                        if (WallpaperActivity.isOwnLiveWallpaper(manager, context)) {
                                                            manager.clear();
                                                        }
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                                    // GLWallpaperService is the component for videos,
                                                    // whereas the GIF branch targets
                                                    // GIFWallpaperService.
                                                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                                            new ComponentName(context, GLWallpaperService.class));
                                                    Log.i("Intent....", "...." + intent);
                                                    context.startActivity(intent);
                                                    progressDialog.dismiss();
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable placeholder) {

                                            }

                                            @Override
                                            public void removeCallback(@NonNull SizeReadyCallback cb) {
                                            }

                                            @Override
                                            public void setRequest(@Nullable Request request) {

                                            }

                                            @Override
                                            public void getSize(@NonNull SizeReadyCallback cb) {

                                            }

                                            private File getTargetFile() {
                                                if (!MainActivity.downloadDir.exists()) {
                                                    if (!MainActivity.downloadDir.mkdirs()) {
                                                        return null;
                                                    }
                                                }
                                                // The path is built from the item's name plus
                                                // ".mp4", matching the file checked before the
                                                // download began.
                                                return new File(MainActivity.downloadDir.getPath() + "/" + item.getName() + ".mp4");
                                            }

                                            @Nullable
                                            @Override
                                            public Request getRequest() {
                                                return null;
                                            }

                                            @Override
                                            public void onStop() {

                                            }

                                            @Override
                                            public void onDestroy() {

                                            }

                                            @Override
                                            public void onStart() {

                                            }
                                        });
                            } else {
                                AssetManager assetManager = context.getAssets();
                                // Asset videos are copied under the item's name with ".mp4",
                                // whatever suffix the asset path itself has.
                                File newFile = new File(MainActivity.downloadDir, item.getName() + ".mp4");
                                try {
                                    InputStream in = assetManager.open(item.getUrl());
                                    OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
                                    copyStream(in, out);
                                    in.close();
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                }

                                // The picker opens after the asset copy attempt, whether it
                                // succeeded or only logged an error.
                                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        new ComponentName(context, GLWallpaperService.class));
                                Log.i("Intent....", "...." + intent);
                                context.startActivity(intent);
                                progressDialog.dismiss();
                            }
                        } else {
                            // The video is already cached, so this app's own live wallpaper, if
                            // current, is cleared and the picker opens without copying.
                            try{
                                WallpaperManager manager = WallpaperManager.getInstance(context);
                                if (WallpaperActivity.isOwnLiveWallpaper(manager, context)) {
                                    manager.clear();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The intent is the same one used after a fresh copy, so cached and
                            // newly copied videos reach the picker the same way.
                            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    new ComponentName(context, GLWallpaperService.class));
                            Log.i("Intent....", "...." + intent);
                            context.startActivity(intent);
                        }
                        break;
                }
            });
        }
    }

    /**
     * Copies until read returns -1, in chunks of up to 1024 bytes. For example, a 2,500-byte asset
     * read in full blocks gives writes of 1024, 1024 and 452 bytes. It neither closes nor flushes
     * either stream; the callers do that.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int length;
        while ((length = in.read(buf)) != -1) {
            out.write(buf, 0, length);
        }
    }

    /**
     * Names and categories match in any case, as both sides are lowercased. Type matching
     * is case-sensitive: "MP" matches "MP4", but "mp4" does not.
     */
    public Filter getFilter() {
        // Each call returns a new Filter, which always reads from the static allItems and writes
        // to the static items list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The search key is the constraint as typed. Lowercasing happens per comparison,
                // and the type check uses the key unchanged.
                String key = constraint.toString();
                ArrayList<WallpaperItem> result;
                // An empty key hands back the allItems reference itself, so the full list is shown
                // again.
                if (key.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<WallpaperItem> lstFiltered = new ArrayList<>();
                    for (WallpaperItem row : allItems) {
                        // A row matches if any of the three tests passes. For example, key "Mo"
                        // matches the name "Moon" because "moon" contains "mo".
                        if (row.getName().toLowerCase().contains(key.toLowerCase()) || row.getCategory().toLowerCase().contains(key.toLowerCase()) || row.getType().contains(key)) {
                            lstFiltered.add(row);
                        }
                    }
                    // This runs on the filter's worker thread, so the shown items list is left
                    // alone here and replaced only in publishResults on the UI thread.
                    result = lstFiltered;
                }

                // The result list goes back through FilterResults.values, and publishResults reads
                // it from there.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the static list shared by every instance. allItems is left as it was,
                // so later searches still start from the full set.
                items = (ArrayList<WallpaperItem>) results.values;
                // Positions are rebound against the new list, so each row's click handler then
                // captures positions in the filtered list.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, list rather than allItems.
        return items.size();
    }

    /**
     * Holds the thumbnail view, which receives the Glide image and the click handler, and the play
     * icon that only MP4 rows show.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperImage;
        public ImageView playIcon;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the views by id imgWall and imgPlay in the image_list layout. Binding then
            // uses both without a null check.
            wallpaperImage = itemView.findViewById(R.id.imgWall);
            playIcon = itemView.findViewById(R.id.imgPlay);
        }
    }

    /**
     * Holder for the layout_progressbar row, which is created for any view type other than 0.
     */
    private static class ProgressHolder extends RecyclerView.ViewHolder {
        /**
         * This field is static, so every ProgressHolder shares it. It points at the bar of
         * whichever holder was constructed last.
         */
        private static ProgressBar progressBar;

        private ProgressHolder(View v) {
            super(v);
            // Each new holder overwrites the shared field with the ProgressBar found in its own
            // inflated view.
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
