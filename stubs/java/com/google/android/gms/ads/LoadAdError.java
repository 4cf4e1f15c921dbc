/*
 * Stand-in for the ad SDK (no ad network can be reached here): only what the app calls.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
