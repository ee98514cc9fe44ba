/*
 * Shows a two-column grid of only the entries whose wallpaper_type is exactly "MP4", from the same
 * JSON sources as the recent list. The data is fetched over HTTP when AppConfig.remoteMode is "1"
 * and a network is up, otherwise it comes from the bundled wallpaper.json asset. onCreateView
 * builds the grid and an empty shared list, then runs one loader. Each loader keeps only the
 * matching entries and orders them by AppConfig.sortOrder. It then sets a LiveWallpaperAdapter,
 * shows the empty-state layout when no entry matched, and may swap in an AdGridAdapter built
 * around that adapter.
 */
package app.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.wallpaper.list.AdGridAdapter;
import app.wallpaper.list.LiveWallpaperAdapter;

import config.AppConfig;

import model.WallpaperItem;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFragment extends Fragment {

    /**
     * The grid. It is set in onCreateView before any loader uses it.
     */
    private RecyclerView recyclerView;
    /**
     * Created anew in each onCreateView; the loaders only append matching entries.
     */
    ArrayList<WallpaperItem> wallpapers;
    /**
     * Kept as a field because both loaders look up the empty-state layout through it. The network
     * loader does so after onCreateView has already returned.
     */
    View rootView;
    /**
     * Cached in onCreateView. readAssetJson needs it to open the asset.
     */
    Activity activity;
    /**
     * Null until a loader parses successfully. It keeps the plain adapter even when the grid shows
     * the ad wrapper.
     */
    private LiveWallpaperAdapter adapter;
    /**
     * Looked up inside each loader, not in onCreateView. It is visible only when the filtered list
     * is empty.
     */
    LinearLayout emptyLayout;

    /**
     * True only when an active network exists and reports itself both connected and available. A
     * null active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Queues one GET request; filtering and parsing run later in onResponse. The body must be an
     * object holding a "Wallpaper" array.
     */
    private void loadWallpapersFromNetwork() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://wallpapers.example/projectapp/ParallaxWP/Islamic 3D Parallax WP_V2.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray dataArray  = obj.getJSONArray("Wallpaper");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataobj = dataArray.getJSONObject(i);
                                // The match is case-sensitive and exact, so "mp4" or "MP4 " is
                                // skipped. An entry without wallpaper_type throws here and ends
                                // the load.
                                if(dataobj.getString("wallpaper_type").equals("MP4")) {
                                    // A missing key or a non-integer id throws JSONException,
                                    // which ends the whole load. Earlier entries stay in the list,
                                    // no adapter is set, and the error shows in a toast.
                                    WallpaperItem wallpaper = new WallpaperItem(dataobj.getInt("id"), dataobj.getString("name_category"), dataobj.getString("wallpaper_name"), dataobj.getString("wallpaper_type"), dataobj.getString("wallpaper_url"));
                                    wallpapers.add(wallpaper);
                                }
                            }

                            // Ids are compared as numbers, highest first: ids 9, 10 and 100 come
                            // out as 100, 10, 9. This path has no shuffle branch, so sortOrder "2"
                            // keeps the server order.
                            if (AppConfig.sortOrder.equals("1")) {
                                Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                                    @Override
                                    public int compare(WallpaperItem o1, WallpaperItem o2) {
                                        return Integer.compare(o2.getId(), o1.getId());
                                    }
                                });
                            }

                            // The adapter is set even when nothing matched; the empty layout below
                            // then covers that case.
                            adapter = new LiveWallpaperAdapter(wallpapers, requireContext());
                            recyclerView.setAdapter(adapter);

                             emptyLayout = rootView.findViewById(R.id.layEmpity);
                            // An array holding only non-MP4 entries leaves the list empty, so
                            // layEmpity becomes visible. A single match hides it.
                            if (wallpapers.isEmpty()){
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }

                            // Ads apply only with adsMode "1" and one of the five listed adNetwork
                            // values. The wrapper then replaces the plain adapter on the grid,
                            // with AppConfig.adItemInterval setting the spacing of ad cells.
                            if (AppConfig.adsMode.equals("1")){
                                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M") ||
                                        AppConfig.adNetwork.equals("FACEBOOK") || AppConfig.adNetwork.equals("STARTAPP") || AppConfig.adNetwork.equals("ALIEN-M")){
                                    AdGridAdapter ada = AdGridAdapter.AdAdapterBuilder.create(
                                            "ca-app-pub-3940256099942544/2247696110", adapter, "small")
                                            .setAdItemInterval(AppConfig.adItemInterval)
                                            .build();
                                    recyclerView.setAdapter(ada);
                                }
                            }

                        } catch (JSONException e) {
                            // The grid is left without an adapter, and the error shows as on the
                            // asset path.
                            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a short toast. There is no fallback to the asset
                // file, and the empty layout is not shown.
                Toast.makeText(requireActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is created on every call; it ends with the view.
        ViewRequests.endWithView(this, Volley.newRequestQueue(requireActivity())).add(stringRequest);
    }

    /**
     * The grid, its layout manager, the list and the activity must be set before the loader runs.
     * The asset loader runs immediately and uses all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recWall);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        wallpapers = new ArrayList<>();
        activity = this.requireActivity();


        // The source is chosen once per view creation; when offline, the bundled list is used even
        // with remoteMode "1".
        if(AppConfig.remoteMode.equals("1") && isNetworkAvailable()) {
            loadWallpapersFromNetwork();
        }else{
            loadWallpapersFromAssets();
        }

        return rootView;
    }


    /**
     * Runs synchronously, reading the text through readAssetJson. It uses the same MP4 filter,
     * ordering, empty-state and ad steps as the network loader.
     */
    public void loadWallpapersFromAssets(){
        try{
            JSONObject obj = new JSONObject(readAssetJson());
            JSONArray dataArray  = obj.getJSONArray("Wallpaper");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataobj = dataArray.getJSONObject(i);
                // As on the network path, only an exact "MP4" type is kept. A missing key throws
                // and ends the load, leaving earlier matches in the list.
                if(dataobj.getString("wallpaper_type").equals("MP4")) {
                    WallpaperItem wallpaper = new WallpaperItem(dataobj.getInt("id"), dataobj.getString("name_category"), dataobj.getString("wallpaper_name"), dataobj.getString("wallpaper_type"), dataobj.getString("wallpaper_url"));
                    wallpapers.add(wallpaper);
                }
            }

            // Same descending id order as the network path; "2" additionally shuffles the
            // bundled list.
            if (AppConfig.sortOrder.equals("1")) {
                Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                    @Override
                    public int compare(WallpaperItem o1, WallpaperItem o2) {
                        return Integer.compare(o2.getId(), o1.getId());
                    }
                });
            }else if(AppConfig.sortOrder.equals("2")){
                Collections.shuffle(wallpapers);
            }

            // The plain adapter is attached first, so the grid has content even when no ads apply.
            adapter = new LiveWallpaperAdapter(wallpapers, requireContext());
            recyclerView.setAdapter(adapter);

            // When the asset holds no MP4 entries, the list stays empty and the empty layout is
            // made visible.
            emptyLayout = rootView.findViewById(R.id.layEmpity);
            if (wallpapers.isEmpty()){
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }

            // When this check fails, the plain adapter set above stays on the grid.
            if (AppConfig.adsMode.equals("1")){
                if (AppConfig.adNetwork.equals("ADMOB") || AppConfig.adNetwork.equals("APPLOVIN-M") ||
                        AppConfig.adNetwork.equals("FACEBOOK") || AppConfig.adNetwork.equals("STARTAPP") || AppConfig.adNetwork.equals("ALIEN-M")){
                    AdGridAdapter ada = AdGridAdapter.AdAdapterBuilder.create(
                            "ca-app-pub-3940256099942544/2247696110", adapter,"small")
                            .setAdItemInterval(AppConfig.adItemInterval)
                            .build();
                    recyclerView.setAdapter(ada);
                }
            }

        }  catch (JSONException e) {
            // As on the network path, a parse error here is shown to the user.
            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On
     * IOException it logs the error and returns null.
     */
    public String readAssetJson() {
        String json = null;
        try {
            // The asset is opened through the activity cached in onCreateView, so this must not
            // run before that field is set.
            InputStream is = activity.getAssets().open("wallpaper.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }



}
