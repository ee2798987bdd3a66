/*
 * Part of the stand-in for the app's back-end API server: the community picker's paths: hot
 * communities, those near a position, the list by city, and search, answered from ServerState.
 */
package com.zaltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltarex.server.ServerState.Zone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ZoneRoutes {

    /** How near a community must be to a position to count as nearby, in kilometres. */
    private static final double NEAR_KM = 10;

    private ZoneRoutes() {
    }

    static void add(StandInServer server, ServerState state) {
        server.route("GET", "/hot_zones", true, call -> {
            synchronized (state) {
                JsonArray list = new JsonArray();
                for (Zone z : state.zones.values()) {
                    if (z.hot) {
                        list.add(state.zoneJson(z));
                    }
                }
                return list;
            }
        });
        // nearest first; none near answers an empty list
        server.route("GET", "/zone/(-?[0-9.]+)/(-?[0-9.]+)/list", true, call -> {
            double lng = Double.parseDouble(call.part(1));
            double lat = Double.parseDouble(call.part(2));
            synchronized (state) {
                List<Zone> near = new ArrayList<>();
                for (Zone z : state.zones.values()) {
                    if (km(lng, lat, z.lng, z.lat) <= NEAR_KM) {
                        near.add(z);
                    }
                }
                near.sort(Comparator.comparingDouble(z -> km(lng, lat, z.lng, z.lat)));
                JsonArray list = new JsonArray();
                for (Zone z : near) {
                    list.add(state.zoneJson(z));
                }
                return list;
            }
        });
        // CityZoneTO{city, zones}
        server.route("GET", "/zone/list", true, call -> {
            synchronized (state) {
                Map<String, JsonArray> byCity = new LinkedHashMap<>();
                for (Zone z : state.zones.values()) {
                    byCity.computeIfAbsent(z.city, c -> new JsonArray()).add(state.zoneJson(z));
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonArray> e : byCity.entrySet()) {
                    JsonObject city = new JsonObject();
                    city.addProperty("city", e.getKey());
                    city.add("zones", e.getValue());
                    list.add(city);
                }
                return list;
            }
        });
        // communities whose name holds the words searched for
        server.route("GET", "/zone/list/([^/]+)", true, call -> {
            String query = call.part(1).replace('+', ' ').trim();
            synchronized (state) {
                JsonArray list = new JsonArray();
                for (Zone z : state.zones.values()) {
                    if (z.name.contains(query)) {
                        list.add(state.zoneJson(z));
                    }
                }
                return list;
            }
        });
    }

    /** Distance on the earth's surface between two positions (degrees), in kilometres. */
    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
