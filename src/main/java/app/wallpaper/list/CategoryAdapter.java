/*
 * Binds a list of category items to rows showing an image and a title, and opens CategoryActivity
 * when an image is tapped. The lists are kept in static fields, so the most recently constructed
 * adapter decides what every reader of these fields sees. The tap handler also publishes the
 * chosen title and the launch intent through static fields.
 */
package app.wallpaper.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.Sellerex.WallpaperParallaxNgodingInc.ui.CategoryActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import model.CategoryItem;

public class CategoryAdapter extends RecyclerView.Adapter
{
    private static class CategoryProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Because the field is static, each new progress holder overwrites the one shared
         * reference.
         */
        private static ProgressBar mProgressBar;
        private CategoryProgressViewHolder(View itemView)
        {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private final int defaultType = 0;
    public static ArrayList<CategoryItem> categories;
    public static ArrayList<CategoryItem> visibleCategories;
    public Context context;

    public static String selectedTitle;
    public static Intent categoryIntent;

    public CategoryAdapter(ArrayList<CategoryItem> categoryItemList, Context context) {
        CategoryAdapter.categories = categoryItemList;
        // Both fields point at the same list object rather than a copy, so until one of them is
        // reassigned, changes made through one show in the other.
        CategoryAdapter.visibleCategories = categoryItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every position reports type 0 and every row gets a
        // CategoryViewHolder.
        if (viewType == defaultType) {
            View workingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);
            return new CategoryViewHolder(workingView);
        }
        else
        {
            View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new CategoryProgressViewHolder(progressView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryItem item = visibleCategories.get(position);

            RequestBuilder<Drawable> requestBuilder;

            // Values starting with http are loaded from the network; any other value is treated as
            // a path under the app's assets folder.
            if (item.getImage().startsWith("http"))
            {
                requestBuilder = Glide.with(context).load(item.getImage()).centerCrop();
            }
            else
            {
                requestBuilder = Glide.with(context).load("file:///android_asset/" + item.getImage()).centerCrop();
            }

            requestBuilder.into(((CategoryViewHolder) holder).imgWall);
            ((CategoryViewHolder) holder).titleText.setText(item.getName());

            ((CategoryViewHolder) holder).imgWall.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ObsoleteSdkInt")
                @Override
                public void onClick(View v) {

                    selectedTitle = item.getName();

                    categoryIntent = new Intent(context, CategoryActivity.class);
                    // position is the value captured when this row was bound, and it is an index
                    // into visibleCategories.
                    categoryIntent.putExtra("position",position);
                    context.startActivity(categoryIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts visibleCategories, which is the same list onBindViewHolder indexes.
        return visibleCategories.size();

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgWall;
        public TextView titleText;

        public CategoryViewHolder(View view) {
            super(view);
            imgWall = view.findViewById(R.id.imgWall);
            titleText = view.findViewById(R.id.txtCategory);
        }
    }
}
