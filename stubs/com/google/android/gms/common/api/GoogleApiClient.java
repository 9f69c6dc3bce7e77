/*
 * Stand-in for the client of Google Play services, which signs the player in to Play Games; that
 * service can't be had here. The client is made through its Builder and connects to nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * Builds without any addApi call, which the library's build() requires.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
