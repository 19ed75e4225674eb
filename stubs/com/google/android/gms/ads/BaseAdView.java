// Stand-in for the ad service's banner view: it touches no network; a loaded banner shows as a plain grey box of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize = AdSize.BANNER;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    /**
     * Ignored; real loadAd throws without an ad unit ID.
     */
    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
