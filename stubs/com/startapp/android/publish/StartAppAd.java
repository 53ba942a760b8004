// Stand-in for the StartApp ad SDK (an ad service, not rebuilt): only the members the app calls.
// A load marks the ad ready at once and fetches nothing; showing a ready ad shows a toast in its place.
package com.startapp.android.publish;

import android.content.Context;
import android.widget.Toast;

public class StartAppAd {
    public enum AdMode { REWARDED_VIDEO }

    private final Context context;
    private boolean loaded;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdMode mode) {
        loaded = true;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Toast.makeText(context, "StartApp ad", Toast.LENGTH_SHORT).show();
        return true;
    }
}
