/*
 * Stand-in for com.google.android.gms.common.api.Api (Google Play services are not rebuilt): names
 * an API that a GoogleApiClient is built with. Nothing is connected.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
