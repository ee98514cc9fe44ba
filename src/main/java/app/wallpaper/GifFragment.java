/*
 * Shows the GIF entries of a "Wallpaper" JSON array in a two-column grid, with ads mixed in when
 * they are enabled. onCreateView builds the grid and an empty wallpapers list, then loads from the
 * remote feed when AppConfig.remoteMode is "1" and a network is up, or else from the bundled
 * wallpaper.json asset. Either loader keeps only entries whose wallpaper_type is exactly "GIF",
 * may reorder them by AppConfig.sortOrder, wraps them in a WallpaperAdapter and sets the empty
 * view. When ads apply, an AdGridAdapter built around that adapter replaces it on the grid, with
 * ads spaced by AppConfig.adItemInterval.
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
import app.wallpaper.list.WallpaperAdapter;
import model.WallpaperItem;
import config.AppConfig;

public class GifFragment extends Fragment {

    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    /**
     * Holds only the GIF entries. It is rebuilt on each onCreateView and shared with the adapter
     * made over it, so sorting or shuffling it before the adapter is built sets the order shown.
     */
    ArrayList<WallpaperItem> wallpapers;
    LinearLayout emptyView;
    View rootView;
    Activity activity;

    /**
     * True only if an active network exists, is connected and is available. It needs an attached
     * fragment, because it calls getContext.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Sends the GET request and returns at once. Filtering, sorting, adapter setup and ad wrapping
     * all happen in the response listener, after the view has been returned.
     */
    private void loadRemote(){
        String Url = "https://wallpapers.example/data/wallpapers.json";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObjectRemote = new JSONObject(response);
                    // Every kept entry needs "id" as an int plus the four string keys. One bad
                    // entry throws, shows the error in a toast, and leaves the grid without an
                    // adapter.
                    JSONArray array = jsonObjectRemote.getJSONArray("Wallpaper");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // The type is read before filtering, so every entry, GIF or not, must
                        // carry a string wallpaper_type or the whole parse fails. The match is
                        // case-sensitive, so "gif" is skipped.
                        String check = jsonObject.getString("wallpaper_type");
                        if(check.equals("GIF")){
                            WallpaperItem wallpaperItem = new WallpaperItem(jsonObject.getInt("id"),
                                    jsonObject.getString("name_category"),
                                    jsonObject.getString("wallpaper_name"),
                                    jsonObject.getString("wallpaper_type"),
                                    jsonObject.getString("wallpaper_url"));
                            wallpapers.add(wallpaperItem);
                        }

                    }
                    // This path handles only sortOrder "1". Unlike loadLocal, a value of "2" does
                    // not shuffle here, so entries stay in feed order.
                    if(AppConfig.sortOrder.equals("1")){
                        // ids compared as numbers, in descending order
                        Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                            @Override
                            public int compare(WallpaperItem wallpaperItem, WallpaperItem t1) {
                                // For example, ids 9, 100 and 10 sort as 100, 10, 9.
                                return Integer.compare(t1.getId(), wallpaperItem.getId());
                            }
                        });
                    }
                    // The plain adapter is set first so the grid has content even when no ad
                    // wrapper follows. If ads apply, the wrapper below, which holds this adapter,
                    // replaces it on the grid.
                    adapter = new WallpaperAdapter(wallpapers, getContext());
                    recyclerView.setAdapter(adapter);
                    emptyView = rootView.findViewById(R.id.layEmpity);
                    if(wallpapers.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // On this path only adsMode is checked. loadLocal also requires adNetwork to
                    // be one of five names, so with adsMode "1" and some other network name the
                    // remote grid gets ads and the local grid does not.
                    if(AppConfig.adsMode.equals("1")){
                        // The wrapper is built around the WallpaperAdapter just created. The
                        // "small" argument and the interval from AppConfig go to the builder
                        // unchanged.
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
                // Request failures only show a short toast prefixed with "Error". The wallpapers
                // list stays empty and the grid keeps no adapter.
                Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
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

        // A new list is made before either loader runs, so each view creation starts from zero
        // entries.
        wallpapers = new ArrayList<>();
        activity = getActivity();
        // remoteMode must be exactly the string "1" and a network must be up. Otherwise the asset
        // is used, so being offline with remote mode on still shows the local GIFs.
        if(AppConfig.remoteMode.equals("1") && isNetworkAvailable()){
            loadRemote();
        } else {
            loadLocal();
        }

        return rootView;
    }

    /**
     * Synchronous counterpart of the remote listener that works on the bundled asset. Unlike that
     * path, it can shuffle for sortOrder "2" and it checks adNetwork before adding ads.
     */
    public void loadLocal (){
        try {
            JSONObject jsonObjectLocal = new JSONObject(readLocalJson());
            JSONArray array = jsonObjectLocal.getJSONArray("Wallpaper");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String check = jsonObject.getString("wallpaper_type");
                if(check.equals("GIF")){
                    WallpaperItem wallpaperItem = new WallpaperItem(jsonObject.getInt("id"),
                            jsonObject.getString("name_category"),
                            jsonObject.getString("wallpaper_name"),
                            jsonObject.getString("wallpaper_type"),
                            jsonObject.getString("wallpaper_url"));
                    wallpapers.add(wallpaperItem);
                }
            }
            if(AppConfig.sortOrder.equals("1")){
                // ids compared as numbers, in descending order
                Collections.sort(wallpapers, new Comparator<WallpaperItem>() {
                    @Override
                    public int compare(WallpaperItem wallpaperItem, WallpaperItem t1) {
                        // The arguments are reversed, t1 before wallpaperItem, to give descending
                        // order. For example, ids 3, 12 and 7 end as 12, 7, 3. Integer.compare
                        // avoids the overflow that subtracting ids far apart in sign and size
                        // would cause.
                        return Integer.compare(t1.getId(), wallpaperItem.getId());
                    }
                });
            } else if(AppConfig.sortOrder.equals("2")){
                // sortOrder "2" shuffles here. Any value other than "1" or "2" keeps the asset
                // order.
                Collections.shuffle(wallpapers);
            }
            adapter = new WallpaperAdapter(wallpapers, getContext());
            recyclerView.setAdapter(adapter);
            emptyView = rootView.findViewById(R.id.layEmpity);
            if(wallpapers.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // Ads are added only when adsMode is "1" and adNetwork exactly matches one of the five
            // listed names, compared case-sensitively. Any other name keeps the plain adapter.
            if(AppConfig.adsMode.equals("1") && (AppConfig.adNetwork.equals("ADMOB")
                    || AppConfig.adNetwork.equals("APPLOVIN-M") || AppConfig.adNetwork.equals("FACEBOOK")
                    || AppConfig.adNetwork.equals("STARTAPP") || AppConfig.adNetwork.equals("ALIEN-M")) ){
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
     * Loads the whole wallpaper.json asset as UTF-8, sizing the buffer with available() and
     * reading it in one call. It prints the trace and returns null on IOException, and it relies
     * on the activity field set in onCreateView.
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
