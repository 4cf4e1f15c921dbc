/*
 * Stand-in for the ad SDK (no ad network can be reached here): only what the app calls.
 */
package com.google.android.gms.ads;

/**
 * A native ad's media: here one solid colour.
 */
public class MediaContent {
    public final int color;

    public MediaContent(int color) {
        this.color = color;
    }
}
