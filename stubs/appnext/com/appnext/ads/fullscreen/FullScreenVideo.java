/*
 * Stand-in for the Appnext ad SDK's full-screen video ad, which no registry here serves.
 * Ad networks are not rebuilt: it takes the same calls as the SDK and shows no ad.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

public class FullScreenVideo {

    public FullScreenVideo(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
