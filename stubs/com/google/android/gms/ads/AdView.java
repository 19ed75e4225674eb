// Stand-in for the ad service's AdView, the banner that BannerAdManager adds to its container.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
