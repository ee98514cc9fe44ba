/*
 * Shows a two-column, searchable grid of every wallpaper entry, parsed from a JSON document that
 * is either fetched over HTTP or read from the bundled wallpaper.json asset. onCreateView sets up
 * the grid and an empty shared wallpapers list, then picks one source: the network only when
 * AppConfig.remoteMode is "1" and a connection is up, otherwise the asset. Both loaders append
 * parsed WallpaperItem entries to the shared list, order it by AppConfig.sortOrder, and wrap it in
 * WallpaperAdapter3. When ads are on for a listed network, an AdGridAdapter built around that
 * adapter is shown instead. The search box filters through the adapter field, so it has an effect
 * only after a load has set that field.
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.wallpaper.list.AdGridAdapter;
import app.wallpaper.list.WallpaperAdapter3;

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

public class RecentWallpaperFragment extends Fragment {

    /**
     * The grid. It is set in onCreateView before either loader runs, and both loaders depend on
     * it.
     */
    private RecyclerView recyclerView;
    /**
     * The host activity, cached in onCreateView. readAssetJson opens the asset through it, so
     * assets can only be read after onCreateView has set this field.
     */
    Activity activity;
    /**
     * Stays null until a loader parses successfully. It keeps the plain adapter even when the grid
     * shows the ad wrapper, so search filters the wallpaper list itself.
     */
    private WallpaperAdapter3 adapter;
    /**
     * Created anew on each onCreateView, so a recreated view starts empty. The loaders only append
     * to it.
     */
    ArrayList<WallpaperItem> wallpapers;

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available. With no active network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Queues one GET request; parsing happens later in onResponse. The body must be an object
     * whose "Wallpaper" array holds entries with id, name_category, wallpaper_name, wallpaper_type
     * and wallpaper_url.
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
                                // No type filter here. A missing key or non-integer id throws
                                // JSONException and ends the load before any adapter is set; the
                                // error shows in a toast.
                                WallpaperItem wallpaper = new WallpaperItem(dataobj.getInt("id"), dataobj.getString("name_category"),dataobj.getString("wallpaper_name"), dataobj.getString("wallpaper_type"), dataobj.getString("wallpaper_url"));
                                wallpapers.add(wallpaper);
                            }

                            // Ids are compared as numbers, highest first, so ids 9, 10 and 100
                            // come out as 100, 10, 9. There is no shuffle branch on this path.
                            if (AppConfig.sortOrder.equals("1")) {
                                Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                                    @Override
                                    public int compare(WallpaperItem o1, WallpaperItem o2) {
                                        return Integer.compare(o2.getId(), o1.getId());
                                    }
                                });
                            }

                            // The plain adapter is attached first. If ads apply, the wrapper below
                            // replaces it on the grid but not in the adapter field.
                            adapter = new WallpaperAdapter3(wallpapers, requireContext());
                            recyclerView.setAdapter(adapter);

                            // Ads are inserted only when adsMode is "1" and adNetwork is one of
                            // the five listed values; any other value leaves the plain adapter on
                            // the grid. The spacing between ad cells comes from
                            // AppConfig.adItemInterval.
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
                            // The grid keeps no adapter; the error shows as on the asset path.
                            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a short toast. There is no fallback to the asset
                // file, so the grid stays without an adapter.
                Toast.makeText(requireActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        ViewRequests.endWithView(this, Volley.newRequestQueue(requireActivity())).add(stringRequest);
    }

    /**
     * The order matters: the grid, its layout manager, the list and the activity must all be set
     * before a loader runs, because the asset loader runs at once and uses every one of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.recent_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recWall);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        wallpapers = new ArrayList<>();
        activity = this.requireActivity();


        // The source is chosen once per view creation; with remoteMode "1" but no connection, the
        // bundled list is shown.
        if(AppConfig.remoteMode.equals("1") && isNetworkAvailable()) {
            loadWallpapersFromNetwork();
        }else{
            loadWallpapersFromAssets();
        }

        SearchView searchView = rootView.findViewById(R.id.searchWall);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // Before a load sets the adapter, this call throws on the null field. The
                    // catch logs that exception instead of crashing, and the query is dropped.
                    adapter.getFilter().filter(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks the submit as handled; onQueryTextChange returns false.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    adapter.getFilter().filter(newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

        });

        return rootView;
    }


    /**
     * Runs synchronously on the calling thread, using readAssetJson. sortOrder "1" orders by id
     * with the highest first, "2" shuffles, and any other value keeps the file order.
     */
    public void loadWallpapersFromAssets(){
        try{
            JSONObject obj = new JSONObject(readAssetJson());
            JSONArray dataArray  = obj.getJSONArray("Wallpaper");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataobj = dataArray.getJSONObject(i);
                WallpaperItem wallpaper = new WallpaperItem(dataobj.getInt("id"), dataobj.getString("name_category"), dataobj.getString("wallpaper_name"), dataobj.getString("wallpaper_type"), dataobj.getString("wallpaper_url"));
                wallpapers.add(wallpaper);
            }

            if (AppConfig.sortOrder.equals("1")) {
                Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                    @Override
                    public int compare(WallpaperItem o1, WallpaperItem o2) {
                        return Integer.compare(o2.getId(), o1.getId());
                    }
                });
            }else if(AppConfig.sortOrder.equals("2")){
                // The list is shuffled once per load, so each new view can show a different order.
                Collections.shuffle(wallpapers);
            }

            adapter = new WallpaperAdapter3(wallpapers, requireContext());
            recyclerView.setAdapter(adapter);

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
            // Entries parsed before the failing one stay in the list, but no adapter is set, so
            // the grid shows nothing.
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
