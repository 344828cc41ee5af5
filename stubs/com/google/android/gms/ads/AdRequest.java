// Stand-in for the ad SDK's AdRequest: an empty request, since no ad server is here to send it to.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
