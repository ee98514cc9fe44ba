/*
 * Shows, in a two-column grid, the wallpapers whose category matches
 * CategoryAdapter.selectedTitle. onCreate sets up the RecyclerView and an empty wallpapers list,
 * then picks one of two sources: a Volley GET of a remote JSON file when AppConfig.remoteMode is
 * "1" and a network is up, or the bundled wallpaper.json asset otherwise. Both paths read the
 * "Wallpaper" array, keep the matching entries and reorder them by AppConfig.sortOrder. They then
 * bind a new WallpaperAdapter3 and show the empty layout only when nothing matched. The list must
 * exist before either load runs, because both append to it.
 */
package com.Sellerex.WallpaperParallaxNgodingInc.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import app.wallpaper.list.CategoryAdapter;
import app.wallpaper.list.WallpaperAdapter3;

import config.AppConfig;

import model.WallpaperItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    private WallpaperAdapter3 adapter;
    /**
     * Shared by both load paths and passed to the adapter. It is created fresh in onCreate, so
     * each activity instance starts with no items.
     */
    ArrayList<WallpaperItem> wallpapers;
    LinearLayout emptyLayout;
    /**
     * Returns false when there is no active network, so onCreate falls back to the bundled asset.
     * A network must report both connected and available to count.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
    /**
     * The request is asynchronous, so onCreate returns and sets the title before this list is
     * filled.
     */
    private void loadWallpapersFromServer() {

        // Request JSON from server
        StringRequest request = new StringRequest(Request.Method.GET, "https://wallpaper-host.example/projectapp/ParallaxWP/Islamic 3D Parallax WP_V2.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Parsing data
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("Wallpaper");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // The match is an exact, case-sensitive string comparison. If any
                                // entry lacks one of the keys read here, getString or getInt
                                // throws and the catch below ends the whole parse.
                                if (object.getString("name_category").equals(CategoryAdapter.selectedTitle)) {

                                    WallpaperItem wallpaper = new WallpaperItem(
                                            object.getInt("id"),
                                            object.getString("name_category"),
                                            object.getString("wallpaper_name"),
                                            object.getString("wallpaper_type"),
                                            object.getString("wallpaper_url"));


                                    wallpapers.add(wallpaper);
                                }

                            }
                            // Only "1" is handled on this path, so any other value keeps the order
                            // of the JSON array.
                            if (AppConfig.sortOrder.equals("1")) {
                                // Ids are compared as numbers in descending order, so ids 9, 10
                                // and 2 come out as 10, 9, 2.
                                Collections.sort(wallpapers, (obj1, obj2) -> Integer.compare(obj2.getId(), obj1.getId()));
                            }

                            adapter = new WallpaperAdapter3(wallpapers, CategoryActivity.this);
                            recyclerView.setAdapter(adapter);
                            // The empty layout shows when no entry's category equals the selected
                            // title, for example when the title is missing from the file.
                            emptyLayout = findViewById(R.id.layEmpity);
                            if (wallpapers.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // On malformed JSON no adapter is set and the empty layout is left as
                            // it is; the error shows as on the asset path.
                            Toast.makeText(CategoryActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only a short toast appears. Nothing falls back to
                // the local asset, and the grid stays blank without the empty layout.
                Toast.makeText(CategoryActivity.this, "Error" + error.toString(),
                        Toast.LENGTH_SHORT).show();

            }
        });

        // Each call builds a new request queue and adds the single request to it.
        Volley.newRequestQueue(CategoryActivity.this).add(request);
    }

    /**
     * Runs synchronously on the calling thread. The filtering and adapter binding match the server
     * path, but sortOrder "2" also shuffles here.
     */
    public void loadLocalWallpapers() {

        try {

            JSONArray wallpaperArray = new JSONObject(readWallpaperJson()).getJSONArray("Wallpaper");

            for (int i = 0; i < wallpaperArray.length(); i++) {

                JSONObject object = wallpaperArray.getJSONObject(i);

                if (object.getString("name_category").equals(CategoryAdapter.selectedTitle)) {

                    WallpaperItem wallpaper = new WallpaperItem(
                            object.getInt("id"),
                            object.getString("name_category"),
                            object.getString("wallpaper_name"),
                            object.getString("wallpaper_type"),
                            object.getString("wallpaper_url"));

                    wallpapers.add(wallpaper);
                }
            }

            if (AppConfig.sortOrder.equals("1")) {
                // This is the same numeric descending sort as the server path. "2" shuffles
                // instead, so the order changes on each load.
                Collections.sort(wallpapers, (obj1, obj2) -> Integer.compare(obj2.getId(), obj1.getId()));
            } else if (AppConfig.sortOrder.equals("2")) {
                Collections.shuffle(wallpapers);
            }
            adapter = new WallpaperAdapter3(wallpapers, CategoryActivity.this);
            recyclerView.setAdapter(adapter);
            emptyLayout = findViewById(R.id.layEmpity);
            if (wallpapers.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public String readWallpaperJson() {
        String json = null;
        try {
            // The whole asset is read into one buffer, sized from the stream's available() count.
            InputStream is = getAssets().open("wallpaper.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are decoded as UTF-8, so the asset must be UTF-8 encoded.
            json = new String(buffer, StandardCharsets.UTF_8);


        } catch (IOException ex) {
            ex.printStackTrace();
            // A read failure yields null rather than an exception, and the caller passes that
            // straight to the JSONObject constructor.
            return null;
        }
        return json;
    }

    /**
     * Takes a View so that a layout can bind it directly as a click handler to close the screen.
     */
    public void finish(View v) {
        finish(); // Panggil fungsi finish untuk menutup activity saat ini
    }

    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.activity_category);

        recyclerView =  findViewById(R.id.recWall);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);


        // The span count of 2 gives two wallpapers per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);
        wallpapers = new ArrayList<WallpaperItem>();

        // The remote source is used only when both conditions hold. With remoteMode "1" but no
        // connection, the asset is loaded instead.
        if (AppConfig.remoteMode.equals("1") && isNetworkAvailable()) {
            loadWallpapersFromServer();
        } else {
            loadLocalWallpapers();
        }

        TextView txtCat = findViewById(R.id.txtCat);
        // The header shows the same selected-category string that the loaders filter by.
        txtCat.setText(CategoryAdapter.selectedTitle);
    }
}
