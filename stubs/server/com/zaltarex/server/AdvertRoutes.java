/*
 * Part of the stand-in for the app's back-end API server: the adverts of each slot (a banner,
 * a01 middle, z splash, b09 smart lock), seeded from seed.json "adverts".
 */
package com.zaltarex.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

final class AdvertRoutes {

    /** The app's AdvertTO, with the slot it is shown in. */
    static class Advert {
        String slot;
        String id;
        String image;
        String afterClick;
        long expireTime;
        Integer priority;
        String ssoId;
        Integer zoneId;
    }

    private AdvertRoutes() {
    }

    static void add(StandInServer server, ServerState state) {
        List<Advert> adverts = state.seedPart("adverts", new com.google.gson.reflect.TypeToken<List<Advert>>() {
        }.getType());
        // their pictures in the picture store (https://{bucket}.oss-cn-qingdao.aliyuncs.com/{key}), and a plain page
        // there for an advert that links one
        for (Advert a : adverts) {
            store(server, a.image, picture(a.id.hashCode()));
            if (a.afterClick.startsWith("https://")) {
                store(server, a.afterClick, ("<!DOCTYPE html><meta charset=\"utf-8\"><title>广告详情</title><p>" + a.id + "</p>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        // the slot's adverts for the caller's community (or for all), not expired, lowest priority first (middle
        // slots 1-3 are taken by list position)
        server.route("GET", "/zone/ads/([a-z0-9]+)", false, call -> {
            synchronized (state) {
                Integer zoneId = state.users.get(call.userId).zoneId;
                List<Advert> list = new ArrayList<>();
                for (Advert a : adverts) {
                    if (a.slot.equals(call.part(1)) && (a.zoneId == null || a.zoneId.equals(zoneId))
                            && a.expireTime > System.currentTimeMillis()) {
                        list.add(a);
                    }
                }
                list.sort((x, y) -> Integer.compare(x.priority, y.priority));
                return list.isEmpty() ? null : list;
            }
        });
    }

    private static void store(StandInServer server, String address, byte[] bytes) {
        java.net.URI uri = java.net.URI.create(address);
        server.pictures().put(uri.getHost().split("\\.")[0], uri.getPath().substring(1), bytes);
    }

    /** A small plain JPEG in one colour. */
    static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
