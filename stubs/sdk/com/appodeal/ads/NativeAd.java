/*
 * Stand-in for the Appodeal SDK's native ad (com.appodeal.ads.NativeAd): the Appodeal stand-in
 * loads none, so nothing implements it.
 */
package com.appodeal.ads;

/**
 * Unlike the SDK's NativeAd, this declares none of the accessors for an ad's text or images.
 */
public interface NativeAd {
}
