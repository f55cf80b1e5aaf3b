// Stand-in for the Appnext ad SDK (ad services are not rebuilt), with no network: loadAd makes one
// ad ready; showAd opens it and closes it on the main thread's next turn, and the next needs loadAd.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {

    private boolean loaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementId, InterstitialConfig config) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        onAdOpened.adOpened();
        new Handler(Looper.getMainLooper()).post(() -> onAdClosed.onAdClosed());
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }
}
