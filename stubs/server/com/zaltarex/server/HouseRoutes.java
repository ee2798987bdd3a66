/*
 * Part of the stand-in for the app's back-end API server: the picture store's STS record, and the
 * paths of completing the profile, choosing a house and proving ownership (J16-J24), answered from
 * ServerState.
 */
package com.zaltarex.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

final class HouseRoutes {

    private HouseRoutes() {
    }

    /** The app's bean.STSEntity: temporary credentials for the picture store (OssStandIn). */
    static class Sts {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        String expiration;
    }

    static void add(StandInServer server, ServerState state) {
        // the picture store's credentials, valid for an hour (the signature is not checked)
        server.route("GET", "/sts", false, call -> {
            Sts sts = new Sts();
            sts.accessKeyId = "STS.standin";
            sts.accessKeySecret = "standin-secret";
            sts.securityToken = UUID.randomUUID().toString();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            sts.expiration = f.format(new Date(System.currentTimeMillis() + 3600_000L));
            return sts;
        });
    }
}
