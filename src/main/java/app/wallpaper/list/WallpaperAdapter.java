/*
 * Shows wallpaper thumbnails and, when one is tapped, makes its GIF file available in
 * MainActivity.downloadDir and opens the system live-wallpaper chooser set to GIFWallpaperService.
 * The tap handler first records the item's name in static fields and in shared preferences. It
 * then takes one of three paths: reuse an existing name.gif file, download a remote file through
 * Glide and copy it with file channels, or copy a bundled asset with copyStream. A progress dialog
 * covers the two copying paths and is dismissed where each one finishes. As in the category list,
 * the item lists live in static fields that each new adapter replaces.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.config.GIFWallpaperService;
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
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import model.WallpaperItem;

public class WallpaperAdapter extends RecyclerView.Adapter {

    private static class WallpaperProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Because the field is static, the latest progress holder's bar replaces any earlier one.
         */
        private static ProgressBar mProgressBar;
        private WallpaperProgressViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private final int defaultType = 0;
    public static ArrayList<WallpaperItem> wallpapers;
    public static ArrayList<WallpaperItem> visibleWallpapers;
    public Context context;
    public static String selectedUrl;
    public static String selectedName;

    public WallpaperAdapter(ArrayList<WallpaperItem> wallpaperItemList, Context context) {
        WallpaperAdapter.wallpapers = wallpaperItemList;
        // Both fields point at the same list object, so until one is reassigned, changes made
        // through one show in the other.
        WallpaperAdapter.visibleWallpapers = wallpaperItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no getItemViewType override, every row has type 0, so each row is a
        // WallpaperViewHolder.
        if (viewType == defaultType) {
            View workingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list, parent, false);
            return new WallpaperViewHolder(workingView);
        }
        else
        {
            View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new WallpaperProgressViewHolder(progressView);
        }
    }

    private void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1 KB chunks until read returns -1, and a short read simply writes fewer bytes.
        // Neither stream is closed here; the caller closes both.
        byte[] buffer = new byte[1024];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof WallpaperViewHolder) {

            final WallpaperItem item = visibleWallpapers.get(position);

            RequestBuilder<Drawable> requestBuilder;

            // Uses the same http rule as the download below: remote values load by URL and other
            // values load from the assets folder.
            if (item.getUrl().startsWith("http")) {
                requestBuilder = Glide.with(context).load(item.getUrl()).centerCrop();
            } else {
                requestBuilder = Glide.with(context).load("file:///android_asset/" + item.getUrl()).centerCrop();
            }
            requestBuilder.into(((WallpaperViewHolder) holder).thumbnail);
            // Only the play badge depends on the type; the type must not be null, since equals is
            // called on it.
            if (item.getType().equals("MP4")) {
                ((WallpaperViewHolder) holder).playIcon.setVisibility(View.VISIBLE);
            } else {
                ((WallpaperViewHolder) holder).playIcon.setVisibility(View.GONE);
            }

            ((WallpaperViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ObsoleteSdkInt")
                @Override
                public void onClick(View v) {
                    selectedUrl = item.getUrl();
                    selectedName = item.getName();
                    // The item name is saved under the key savelinkwall in the savelinkwall
                    // preferences file, and apply writes it asynchronously.
                    SharedPreferences preferences = context.getSharedPreferences("savelinkwall", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("savelinkwall",selectedName);
                    editor.apply();


                    // The cached file is named after the item plus .gif, whatever the item type,
                    // so two items with the same name share one file.
                    File gifFile = new File(MainActivity.downloadDir + "/" + selectedName + ".gif");
                    if (!gifFile.exists()) {
                        // The dialog is shown before either copy starts, and each copying path
                        // dismisses it.
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Download file");
                        progressDialog.show();

                        // Names starting with "http" are downloaded, as for the thumbnails;
                        // everything else is opened as an asset path.
                        if (item.getUrl().startsWith("http")) {

                            // downloadOnly gives Glide's cached File for the URL rather than a
                            // decoded image; Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so
                            // the original size is requested.
                            Glide.with(context).downloadOnly().load(item.getUrl()).apply((new RequestOptions()).format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE)).into(new Target<File>() {
                                // Of this Target's callbacks only onResourceReady does any work;
                                // the others are empty and getRequest returns null.
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    // Copying the file and launching the chooser both happen
                                    // inside this callback, after the download has completed.
                                    copyToDownloadFile(resource);
                                }

                                @Override
                                public void onStop() {

                                }

                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void removeCallback(@NonNull SizeReadyCallback cb) {

                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                }

                                @Override
                                public Request getRequest() {
                                    return null;
                                }

                                @Override
                                public void getSize(@NonNull SizeReadyCallback cb) {

                                }

                                @Override
                                public void onDestroy() {

                                }

                                @Override
                                public void setRequest(Request request) {

                                }

                                private File createDownloadFile() {
                                    // Returns null when downloadDir is missing and cannot be
                                    // created; the copy is then skipped and the dialog closes.
                                    if ((!MainActivity.downloadDir.exists()) && (!MainActivity.downloadDir.mkdirs())) {
                                        return null;
                                    }

                                    // Builds the same path as gifFile in onClick, so a later tap
                                    // on this item finds the copy and skips the download.
                                    return new File(MainActivity.downloadDir + "/" + item.getName() + ".gif");
                                }

                                private void copyToDownloadFile(File source) {
                                    File targetFile = createDownloadFile();

                                    if (targetFile == null) {
                                        progressDialog.dismiss();
                                        return;
                                    }

                                    try {
                                        // The whole cached file is transferred in one transferTo
                                        // call starting at offset 0, and both streams are closed
                                        // after it returns.
                                        FileOutputStream fos = new FileOutputStream(targetFile);
                                        FileInputStream fis = new FileInputStream(source);

                                        FileChannel src = fis.getChannel();
                                        FileChannel dest = fos.getChannel();

                                        src.transferTo(0, src.size(), dest);
                                        fos.close();
                                        fis.close();

                                        try {
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                                            // Clearing is done only when this app's live wallpaper
                                            // is the current one; an IOException from clear is
                                            // logged and the chooser still opens.
                                            if (WallpaperActivity.isOwnLiveWallpaper(myWallpaperManager, context)) {
                                                myWallpaperManager.clear();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        // Sets this app's GIFWallpaperService as the component the
                                        // system live-wallpaper chooser opens with.
                                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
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
                            });

                        } else {
                            // This branch copies the asset synchronously inside the click handler.
                            // Unlike the download branch, it neither creates downloadDir nor
                            // clears the current live wallpaper.
                            AssetManager assetManager = context.getAssets();
                            String filename = item.getUrl();
                            InputStream in = null;

                            File file = new File(MainActivity.downloadDir, item.getName() + ".gif");
                            try {
                                in = assetManager.open(filename);
                                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                                copyStream(in, os);
                                in.close();
                                os.flush();
                                os.close();
                            } catch (Exception e) {
                                // Every exception is logged and swallowed, so the chooser below
                                // opens even if the copy failed or stopped partway.
                                Log.e("tag", e.getMessage());
                            }

                            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    new ComponentName(context, GIFWallpaperService.class));
                            Log.i("Intent....", "...." + intent);
                            context.startActivity(intent);
                            progressDialog.dismiss();
                        }
                    } else {
                        // A cached file is reused without copying. This app's own live wallpaper,
                        // if current, is cleared first, and a failure there is only logged.
                        try {
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                            if (WallpaperActivity.isOwnLiveWallpaper(myWallpaperManager, context)) {
                                myWallpaperManager.clear();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(context, GIFWallpaperService.class));
                        Log.i("Intent....", "...." + intent);
                        // No dialog was shown on this path, so there is none to dismiss.
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts visibleWallpapers, which is the list onBindViewHolder indexes.
        return visibleWallpapers.size();

    }

    /**
     * Row holder: thumbnail shows the image and receives taps, and playIcon marks MP4 items.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;

        public WallpaperViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgWall);
            playIcon = view.findViewById(R.id.imgPlay);

        }
    }
}
