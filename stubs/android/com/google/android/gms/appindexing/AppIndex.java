/*
 * Stand-in for com.google.android.gms.appindexing.AppIndex (app indexing is not rebuilt): start/end
 * of a view action are only logged; nothing is sent to Google.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final Indexing AppIndexApi = new Indexing();

    public static final class Indexing {

        public void start(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "start (not indexed): " + action);
        }

        public void end(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "end (not indexed): " + action);
        }
    }
}
