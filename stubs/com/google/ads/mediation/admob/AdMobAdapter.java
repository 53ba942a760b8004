// Stand-in for the AdMob SDK (an ad service, not rebuilt): only named as the key of network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
