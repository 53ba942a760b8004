// Stand-in for the AdMob rewarded video ad (an ad service, not rebuilt): a load fetches nothing and
// reports "loaded" to the listener on the main thread, as a real load does when it succeeds; showing
// the ad shows a toast in its place and reports it opened.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Toast.makeText(context, "AdMob rewarded ad", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
        }
    }
}
