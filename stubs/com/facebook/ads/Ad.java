/*
 * Stand-in for the ads SDK's Ad type, which is not served here. An ad service is not rebuilt:
 * this only lets the app's listeners compile and run.
 */
package com.facebook.ads;

/**
 * Empty in this stub, unlike the SDK's Ad, which declares methods such as destroy().
 */
public interface Ad {
}
