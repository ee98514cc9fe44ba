/*
 * Wraps another RecyclerView adapter and inserts a native ad row after every adItemInterval data
 * rows. Each position goes through isAdPosition and toDataPosition: ad slots get view type 900 and
 * an AdViewHolder, and every other position is shifted down to the wrapped adapter's index before
 * the call is passed on. AdAdapterBuilder.create fills an AdConfig with defaults,
 * setAdItemInterval may change the interval, and build passes that config to the constructor. The
 * constructor checks the interval against the grid's column count and installs a span lookup. The
 * ad itself is requested when an AdViewHolder is constructed, using the network named in
 * AppConfig.
 */
package app.wallpaper.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Sellerex.WallpaperParallaxNgodingInc.Islamic_3D_Wallpaper.R;
import com.aliendroid.alienads.h_2;

import config.AppConfig;

public class AdGridAdapter extends WrappedAdapter
{
    /**
     * The builder and this adapter hold the same AdConfig object, so calling setAdItemInterval on
     * the builder after build changes this adapter too.
     */
    private final AdConfig config;

    private AdGridAdapter(AdConfig config)
    {
        super(config.adapter);
        this.config = config;
        // Validation runs before the span lookup is installed, so a bad interval throws before the
        // grid is touched.
        validateAdInterval();
        applySpanSizeLookup();
    }

    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The outer row uses config.layoutRes; with the builder's defaults this is the same
        // native-ad layout that is inflated again below and nested into its container.
        View viewItem = inflater.inflate(this.config.layoutRes, parent, false);
        ViewGroup container = viewItem.findViewById(this.config.containerId);
        View adView = inflater.inflate(R.layout.item_admob_native_ad, parent, false);
        // The cast requires the root of item_admob_native_ad to be a LinearLayout; any other root
        // type throws ClassCastException here.
        container.addView((LinearLayout) adView);
        // Constructing the holder is what starts the ad request, so an ad is loaded once per
        // created holder, not on each bind.
        return new AdViewHolder(viewItem);
    }

    private void applySpanSizeLookup()
    {
        // create leaves layoutManager null and no builder method sets it, so adapters made through
        // the builder skip both this and the interval check.
        if (this.config.layoutManager == null)
            return;

        final GridLayoutManager.SpanSizeLookup originalLookup = this.config.layoutManager.getSpanSizeLookup();
        this.config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Ad positions take whatever span the grid's previous lookup reports for them;
                // each data position takes exactly one column.
                if (isAdPosition(position))
                    return originalLookup.getSpanSize(position);

                return 1;
            }
        });
    }

    private void validateAdInterval()
    {
        if (this.config.layoutManager == null)
            return;

        int spanCount = this.config.layoutManager.getSpanCount();
        // Example: an interval of 4 passes with 2 columns and throws with 3.
        if (this.config.adItemInterval % spanCount != 0)
        {
            throw new IllegalArgumentException(
                    String.format(
                            "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                            this.config.adItemInterval, spanCount));
        }
    }

    // Maps an adapter position to the wrapped adapter's position by skipping the ad slots before it
    private int toDataPosition(int position)
    {
        // With interval 4, each block is 5 positions: position 5 gives 5 - 6/5 = 4 and position 10
        // gives 10 - 11/5 = 8. The result is only meaningful for positions that are not ads.
        return position - ((position + 1) / (this.config.adItemInterval + 1));
    }

    private boolean isAdPosition(int position)
    {
        // Every (interval + 1)-th position is an ad: with interval 4 these are positions 4, 9, 14
        // and so on.
        return ((position + 1) % (this.config.adItemInterval + 1)) == 0;
    }

    @Override
    public int getItemCount()
    {
        int itemCount = super.getItemCount();
        // Adds one ad per full group of interval data items. For example, 10 items with interval 4
        // give 10 + 2 = 12 rows, and 8 items give 10 rows, so that list ends with an ad at
        // position 9.
        return itemCount + itemCount/this.config.adItemInterval;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 900 is reserved for ads; if the wrapped adapter itself returned 900,
        // onCreateViewHolder would build an ad holder for that row.
        return isAdPosition(position)? 900 : super.getItemViewType(toDataPosition(position));
    }

    private void bindAdViewHolder(RecyclerView.ViewHolder viewHolder)
    {
        AdViewHolder avh = (AdViewHolder) viewHolder;
        if (!this.config.showAds)
        {
            boolean loaded = avh.adLoaded;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return viewType == 900 ? createAdViewHolder(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The type is recomputed from the position rather than read from the holder, so ad
        // detection uses the same arithmetic as getItemViewType.
        int viewType = getItemViewType(position);
        if (viewType == 900)
        {
            bindAdViewHolder(holder);
        }
        else
        {
            // The wrapped adapter is always bound with its own index, never with the padded
            // position.
            super.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    /**
     * Holds one inflated ad row; the constructor picks a loader from AppConfig.adNetwork and runs
     * it at once.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout adContainer;
        RelativeLayout adLayout;
        boolean adLoaded;

        AdViewHolder(View itemView)
        {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad_container);
            adLayout = itemView.findViewById(R.id.layAds);

            // Networks whose case is empty, and any string not listed, leave adLayout without an
            // ad request.
            switch (AppConfig.adNetwork)
            {
                case "ADMOB":
                    // The casts require the RecyclerView's context to be an Activity; any other
                    // Context type throws ClassCastException.
                    h_2.b((Activity) getContext(), adLayout,
                            AppConfig.mainAdsNatives, AppConfig.selectBackupAds, AppConfig.backupAdsNatives, AppConfig.admobKeyword1,
                            AppConfig.admobKeyword2, AppConfig.admobKeyword3, AppConfig.admobKeyword4, AppConfig.admobKeyword5);

                    break;

                case "APPLOVIN-D":
                    break;

                case "APPLOVIN-M":
                    h_2.h((Activity) getContext(), adLayout,  AppConfig.mainAdsNatives, AppConfig.selectBackupAds, AppConfig.backupAdsNatives);
                    break;

                case "APPLOVIN-D-NB":
                    break;

                case "APPLOVIN-M-NB":
                    h_2.h((Activity) getContext(), adLayout,  AppConfig.mainAdsNatives, AppConfig.selectBackupAds, AppConfig.backupAdsNatives);
                    break;

                case "STARTAPP":
                    h_2.j((Activity) getContext(), adLayout, AppConfig.mainAdsNatives, AppConfig.selectBackupAds, AppConfig.backupAdsNatives);
                    break;

                case "MOPUB":
                    break;

                case "IRON":
                    break;

                case "FACEBOOK":
                    h_2.f((Activity) getContext(), adLayout,  AppConfig.mainAdsNatives, AppConfig.selectBackupAds, AppConfig.backupAdsNatives);
                    break;

                case "UNITY":
                    break;

                case "GOOGLE-ADS":
                    break;

                case "ALIEN-M":
                    h_2.d((Activity) getContext(), adLayout,  AppConfig.mainAdsNatives, AppConfig.selectBackupAds, AppConfig.backupAdsNatives);
                    break;

                case "ALIEN-V":
                    break;
            }
        }

        Context getContext()
        {
            // adContainer is looked up in the constructor before the switch runs, so it is already
            // set when the loaders call this.
            return adContainer.getContext();
        }
    }

    /**
     * A plain mutable settings object, filled by AdAdapterBuilder.create and read by the adapter.
     */
    private static class AdConfig
    {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        GridLayoutManager layoutManager;
        String adUnitId;
        boolean showAds;
        int layoutRes;
        int containerId;
        int adItemInterval;
        int adSize;
    }

    public static class AdAdapterBuilder
    {
        private final AdConfig config;

        private AdAdapterBuilder(AdConfig config)
        {
            this.config = config;
        }

        public static AdAdapterBuilder create(String adUnitId, RecyclerView.Adapter adapter, String adSize)
        {
            AdConfig config = new AdConfig();
            config.adUnitId = adUnitId;
            config.adapter = adapter;
            // Any value other than small or medium, compared case-insensitively, maps to 2; a null
            // adSize throws NullPointerException here.
            if (adSize.equalsIgnoreCase("small")) {
                config.adSize = 0;
            } else if(adSize.equalsIgnoreCase("medium")){
                config.adSize = 1;
            }else {
                config.adSize = 2;
            }
            // Default interval: one ad after every four data items.
            config.adItemInterval = 4;
            config.layoutRes = R.layout.item_admob_native_ad;
            config.containerId = R.id.native_ad_container ;
            config.showAds = true;
            return new AdAdapterBuilder(config);
        }

        public AdAdapterBuilder setAdItemInterval(int adItemInterval)
        {
            // No check is made here; the value is validated only when build constructs the
            // adapter, and only if a layout manager is set.
            this.config.adItemInterval = adItemInterval;
            return this;
        }

        public AdGridAdapter build()
        {
            // Every build call passes the same AdConfig, so adapters built from one builder share
            // their settings.
            return new AdGridAdapter(this.config);
        }
    }
}
