// Stand-in for the AdMob SDK (an ad service, not rebuilt): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
