/*
 * Stand-in for the ad SDK's AdRequest, which no registry here serves: only the members the app
 * calls. It carries nothing and asks no ad server.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
