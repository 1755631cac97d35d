/*
 * Stand-in for the ads SDK's interstitial listener, which is not served here: the six callbacks
 * the app implements.
 */
package com.facebook.ads;

/**
 * Declares all six callbacks itself, where the SDK's version extends AdListener.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
