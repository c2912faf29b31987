// Stand-in for the ad service, which is not rebuilt here: it shows no ad.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
