/*
 * Part of the stand-in for the app's back-end API server: visitor passes. A pass is
 * stored as the app posts it (bean.VisitorTO), with the id, uuid, owner and time the server adds,
 * and a real QR code of its uuid as a base64 PNG (drawn with ZXing). The list leaves the QR out,
 * so the detail screen asks for it by uuid.
 */
package com.zaltarex.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

final class VisitorRoutes {

    /** A pass as the app's bean.VisitorTO has it. */
    static class Visitor {
        Integer id;
        Integer userId;
        byte billingType;
        String name;
        String sex;
        String purpose;
        String ledMessage;
        String carId;
        Boolean hasCar;
        String uuid;
        long expireTime;
        long genTime;
        String qrCode;

        Visitor withoutQr() {
            Visitor v = new Gson().fromJson(new Gson().toJson(this), Visitor.class);
            v.qrCode = null;
            return v;
        }
    }

    private final List<Visitor> visitors;
    private int nextId;

    private VisitorRoutes(ServerState state) {
        visitors = state.seedPart("visitors", new TypeToken<List<Visitor>>() { }.getType());
        for (Visitor v : visitors) {
            v.qrCode = qrPng(v.uuid);
            nextId = Math.max(nextId, v.id);
        }
    }

    static void add(StandInServer server, ServerState state) {
        VisitorRoutes r = new VisitorRoutes(state);
        // the caller's passes, newest first, page by page
        server.route("GET", "/user/visitor/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Visitor> mine = new ArrayList<>();
                for (Visitor v : r.visitors) {
                    if (v.userId.equals(call.userId)) {
                        mine.add(0, v.withoutQr());
                    }
                }
                return page(mine, Integer.parseInt(call.part(1)), Integer.parseInt(call.part(2)));
            }
        });
        // a new pass; the QR code encodes its uuid
        server.route("POST", "/user/visitor", false, call -> {
            synchronized (state) {
                Visitor v = call.json(Visitor.class);
                if (v.name == null || v.name.isEmpty() || v.expireTime < System.currentTimeMillis()) {
                    return new StandInServer.Model(1, "请填写访客姓名和有效的来访日期", null);
                }
                v.id = ++r.nextId;
                v.userId = call.userId;
                v.uuid = UUID.randomUUID().toString().replace("-", "");
                v.genTime = System.currentTimeMillis();
                v.qrCode = qrPng(v.uuid);
                r.visitors.add(v);
                return new StandInServer.Model(0, "", v);
            }
        });
        // one of the caller's passes by uuid, with its QR code
        server.route("GET", "/user/visitor/([^/]+)", false, call -> {
            synchronized (state) {
                for (Visitor v : r.visitors) {
                    if (v.uuid.equals(call.part(1)) && v.userId.equals(call.userId)) {
                        return v;
                    }
                }
                return null;
            }
        });
    }

    /** Page n (from 0) of the list with this page size; null (204) when it is empty. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = page * size;
        return from >= all.size() ? null : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A QR code of the text as a base64 PNG, black on white. */
    static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
