// Stand-in for the AlienAds ad mediation library: the shared logging and placeholder helpers of
// the stand-in classes. No ad is loaded and no network is contacted.
package com.aliendroid.alienads;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class StandIn {
    private static final String TAG = "AlienAds";

    private StandIn() {
    }

    /**
     * Logs one line for a call that would have started, loaded or shown an ad.
     */
    static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Replaces the layout's children with one plain block of the given height in dp, labelled
     * with the network and the kind of ad.
     */
    static void show(RelativeLayout layout, String label, int heightDp) {
        TextView view = new TextView(layout.getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(224, 224, 224));
        view.setTextColor(Color.rgb(33, 33, 33));
        int height = (int) (heightDp * layout.getResources().getDisplayMetrics().density);
        layout.removeAllViews();
        layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
    }
}
