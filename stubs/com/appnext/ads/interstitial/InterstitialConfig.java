// Stand-in for the Appnext ad SDK (ad services are not rebuilt): the interstitial's settings.
package com.appnext.ads.interstitial;

public class InterstitialConfig {

    public boolean backButtonCanClose;
    public String creativeType;
    public String orientation;
}
