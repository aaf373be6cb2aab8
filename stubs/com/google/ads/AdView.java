// Stand-in for the ad service's AdView: a plain view of the banner's size that loads no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    /**
     * The adUnitId is ignored here. The real AdView uses it to choose which ads to request.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
    }

    /** No ad service is reached: nothing is loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing was loaded, so nothing is freed. */
    public void destroy() {
    }
}
