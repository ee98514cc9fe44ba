/*
 * Shows the IMAGE entries of a "Wallpaper" JSON array in a two-column grid and can mix in ads.
 * onCreateView sets up the grid and an empty wallpapers list, then loads either from the remote
 * feed, when AppConfig.remoteMode is "1" and a network is up, or from the bundled wallpaper.json
 * asset. Each loader keeps entries whose wallpaper_type is exactly "IMAGE", may reorder them by
 * AppConfig.sortOrder, wraps them in a WallpaperAdapter2 and sets the empty view. When adsMode is
 * "1" and adNetwork is one of five names, an AdGridAdapter around that adapter takes its place on
 * the grid.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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

import app.wallpaper.list.AdGridAdapter;
import app.wallpaper.list.WallpaperAdapter2;
import model.WallpaperItem;
import config.AppConfig;

public class ImageFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Reassigned on each successful load. It is the inner adapter that an AdGridAdapter wraps when
     * ads apply, so it may not be the adapter the grid holds directly.
     */
    private WallpaperAdapter2 adapter;
    /**
     * Only IMAGE entries are added. The list is rebuilt in each onCreateView and the adapter is
     * built over it, so any reordering must happen before that.
     */
    ArrayList<WallpaperItem> wallpapers;
    LinearLayout emptyView;
    View rootView;
    Activity activity;

    /**
     * Result is false when there is no active network, and true only when the active one is both
     * connected and available. getContext is used, so the fragment must be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Queues the GET request and returns at once. The listener later does the filtering, sorting,
     * adapter setup and ad wrapping, all after onCreateView has returned the view.
     */
    private void loadRemote(){
        String Url = "https://wallpapers.example/data/wallpapers.json";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObjectRemote = new JSONObject(response);
                    // Every kept entry needs an int "id" plus "name_category", "wallpaper_name",
                    // "wallpaper_type" and "wallpaper_url". A failure shows the error in a toast
                    // and leaves the grid without an adapter.
                    JSONArray array = jsonObjectRemote.getJSONArray("Wallpaper");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Read before the type check, so every entry needs a string
                        // wallpaper_type. Comparison is exact and case-sensitive, so "image" or
                        // "GIF" entries are skipped.
                        String check = jsonObject.getString("wallpaper_type");
                        if(check.equals("IMAGE")){
                            WallpaperItem wallpaperItem = new WallpaperItem(jsonObject.getInt("id"),
                                    jsonObject.getString("name_category"),
                                    jsonObject.getString("wallpaper_name"),
                                    jsonObject.getString("wallpaper_type"),
                                    jsonObject.getString("wallpaper_url"));
                            wallpapers.add(wallpaperItem);
                        }

                    }
                    // Only sortOrder "1" reorders on this path. A value of "2" leaves feed order,
                    // because only loadLocal shuffles.
                    if (AppConfig.sortOrder.equals("1")) {
                        // ids compared as numbers, in descending order
                        Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                            @Override
                            public int compare(WallpaperItem wallpaperItem, WallpaperItem t1) {
                                // For example, ids 9, 100 and 10 sort as 100, 10, 9.
                                return Integer.compare(t1.getId(), wallpaperItem.getId());
                            }
                        });
                    }
                    // The plain adapter goes on first so the grid works without ads. If the ad
                    // check below passes, the wrapper built around this adapter replaces it.
                    adapter = new WallpaperAdapter2(wallpapers, getContext());
                    recyclerView.setAdapter(adapter);
                    emptyView = rootView.findViewById(R.id.layEmpity);
                    if(wallpapers.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Unlike the GIF grid's remote path, this one checks adNetwork as well as
                    // adsMode, so both image loaders use the same ad rule.
                    if(AppConfig.adsMode.equals("1") && (AppConfig.adNetwork.equals("ADMOB")
                            || AppConfig.adNetwork.equals("APPLOVIN-M") || AppConfig.adNetwork.equals("FACEBOOK")
                            || AppConfig.adNetwork.equals("STARTAPP") || AppConfig.adNetwork.equals("ALIEN-M")) ){
                        // Built around the WallpaperAdapter2 just created, with "small" and
                        // AppConfig.adItemInterval passed to the builder as they stand.
                        AdGridAdapter adAdapter = AdGridAdapter.AdAdapterBuilder.create("ca-app-pub-3940256099942544/2247696110", adapter, "small")
                                .setAdItemInterval(AppConfig.adItemInterval)
                                .build();
                        recyclerView.setAdapter(adAdapter);
                    }

                } catch (JSONException e) {
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a short toast is shown. The grid keeps no adapter and the empty view keeps
                // its layout state.
                Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
        // A new request queue is created for every call; it ends with the view.
        ViewRequests.endWithView(this, Volley.newRequestQueue(getActivity())).add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recWall);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // A fresh list before loading, so a re-created view starts with no entries.
        wallpapers = new ArrayList<>();
        activity = getActivity();

        // Remote loading needs remoteMode to be exactly "1" and a working network. Every other
        // case, including offline with remote mode on, reads the asset.
        if(AppConfig.remoteMode.equals("1") && isNetworkAvailable()){
            loadRemote();
        } else {
            loadLocal();
        }

        return rootView;
    }

    /**
     * Synchronous loader for the bundled asset, run inside onCreateView. It shares the keys and ad
     * rule of the remote listener but can also shuffle for sortOrder "2".
     */
    public void loadLocal (){
        try {
            JSONObject jsonObjectLocal = new JSONObject(readLocalJson());
            JSONArray array = jsonObjectLocal.getJSONArray("Wallpaper");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String check = jsonObject.getString("wallpaper_type");
                if(check.equals("IMAGE")){
                    WallpaperItem wallpaperItem = new WallpaperItem(jsonObject.getInt("id"),
                            jsonObject.getString("name_category"),
                            jsonObject.getString("wallpaper_name"),
                            jsonObject.getString("wallpaper_type"),
                            jsonObject.getString("wallpaper_url"));
                    wallpapers.add(wallpaperItem);
                }
            }
            if (AppConfig.sortOrder.equals("1")) {
                // ids compared as numbers, in descending order
                Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                    @Override
                    public int compare(WallpaperItem wallpaperItem, WallpaperItem t1) {
                        // Reversed arguments give descending ids. For example, 5, 40 and 18 become
                        // 40, 18, 5. Integer.compare stays correct where subtraction would
                        // overflow for ids far apart.
                        return Integer.compare(t1.getId(), wallpaperItem.getId());
                    }
                });
            } else if(AppConfig.sortOrder.equals("2")){
                // sortOrder "2" shuffles. Any value other than "1" or "2" keeps the asset order.
                Collections.shuffle(wallpapers);
            }
            adapter = new WallpaperAdapter2(wallpapers, getContext());
            recyclerView.setAdapter(adapter);
            emptyView = rootView.findViewById(R.id.layEmpity);
            if(wallpapers.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Requires adsMode "1" and an adNetwork value equal, case-sensitively, to one of the
            // five names. Otherwise the plain WallpaperAdapter2 stays on the grid.
            if(AppConfig.adsMode.equals("1") && (AppConfig.adNetwork.equals("ADMOB")
                    || AppConfig.adNetwork.equals("APPLOVIN-M") || AppConfig.adNetwork.equals("FACEBOOK")
                    || AppConfig.adNetwork.equals("STARTAPP") || AppConfig.adNetwork.equals("ALIEN-M")) ){
                // The "small" argument and AppConfig.adItemInterval go to the builder unchanged,
                // and the wrapper holds the adapter created just above.
                AdGridAdapter adAdapter = AdGridAdapter.AdAdapterBuilder.create("ca-app-pub-3940256099942544/2247696110", adapter, "small")
                        .setAdItemInterval(AppConfig.adItemInterval)
                        .build();
                recyclerView.setAdapter(adAdapter);
            }

        }catch (JSONException e){
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns the whole wallpaper.json asset as a UTF-8 string, with the buffer sized by
     * available() and filled by one read. On IOException it prints the trace and returns null. It
     * needs the activity field from onCreateView.
     */
    public String readLocalJson() {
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
