/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services are not
 * rebuilt): connect/disconnect are only logged; no service is reached.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Api> apis;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public void connect() {
        Log.d("GoogleApiClient", "connect (no Play services): " + apis);
    }

    public void disconnect() {
        Log.d("GoogleApiClient", "disconnect: " + apis);
    }

    public static class Builder {

        private final List<Api> apis = new ArrayList<>();

        /**
         * The context is ignored in this stub, whereas the Play services builder uses it to reach
         * the service that connect() binds to.
         */
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
