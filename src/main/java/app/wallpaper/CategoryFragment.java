/*
 * Fills a two-column grid with categories, each a name and a wallpaper URL taken from a
 * "Categories" JSON array. onCreateView inflates the layout, sets up the grid and makes an empty
 * categories list, then picks a source. It uses the remote feed when AppConfig.remoteMode is "1"
 * and a network is up, and otherwise the bundled asset that readLocalJson reads. Both loaders
 * append to the shared list, hand it to a new CategoryAdapter and show the empty view only when
 * nothing was added. onCreateView has to run first, because the loaders use rootView,
 * recyclerView, categories and activity, which it sets.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.wallpaper.list.CategoryAdapter;
import model.CategoryItem;
import config.AppConfig;

public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * Replaced by a new list on each onCreateView. The loader that runs fills it, and the
     * CategoryAdapter built over it receives this same list.
     */
    ArrayList<CategoryItem> categories;
    LinearLayout emptyView;
    View rootView;
    Activity activity;

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available. With no active network the result is false. It calls getContext, so the fragment
     * must be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Sends a GET string request and returns at once. Parsing and every view update run later in
     * the listener, after onCreateView has already returned rootView.
     */
    private void loadRemote(){
        String Url = "https://wallpapers.example/data/wallpapers.json";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObjectRemote = new JSONObject(response);
                    // Every entry needs both "name_category" and "wallpaper_url". If a key or the
                    // "Categories" array is missing, parsing throws and the error shows in a
                    // toast. No adapter is set and the empty view keeps its layout state.
                    JSONArray array = jsonObjectRemote.getJSONArray("Categories");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        CategoryItem categoryItem = new CategoryItem(
                                jsonObject.getString("name_category"),
                                jsonObject.getString("wallpaper_url")
                        );
                        categories.add(categoryItem);
                    }
                    adapter = new CategoryAdapter(categories, getContext());
                    recyclerView.setAdapter(adapter);
                    // The empty view is looked up only after parsing succeeds, so emptyView stays
                    // null on any path that throws before this point.
                    emptyView = rootView.findViewById(R.id.layEmpity);
                    if(categories.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here with only a short toast. The grid gets no
                // adapter and the empty view is not touched.
                Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
        // Each call builds a new request queue; it ends with the view.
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

        // A fresh list on each view creation, so a re-created view does not show entries left over
        // from an earlier load.
        categories = new ArrayList<>();
        activity = getActivity();

        // Both conditions must hold. remoteMode is compared as a string, so any value other than
        // exactly "1", or having no network, falls back to the asset.
        if(AppConfig.remoteMode.equals("1") && isNetworkAvailable()){
            loadRemote();
        } else {
            loadLocal();
        }

        return rootView;
    }

    /**
     * Runs synchronously inside onCreateView. It reads the asset, parses it with the same keys as
     * the remote listener and fills the grid before the view is returned.
     */
    public void loadLocal (){
        try {
            JSONObject jsonObjectLocal = new JSONObject(readLocalJson());
            JSONArray array = jsonObjectLocal.getJSONArray("Categories");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                CategoryItem categoryItem = new CategoryItem(
                        jsonObject.getString("name_category"),
                        jsonObject.getString("wallpaper_url")
                );
                categories.add(categoryItem);
            }
            adapter = new CategoryAdapter(categories, getContext());
            recyclerView.setAdapter(adapter);
            emptyView = rootView.findViewById(R.id.layEmpity);
            if(categories.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }catch (JSONException e){
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads all of wallpaper.json from the assets into a UTF-8 string, with a buffer sized by
     * available() and a single read call. On IOException it prints the stack trace and returns
     * null. It depends on the activity field that onCreateView sets.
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
