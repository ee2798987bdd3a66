/*
 * Part of the stand-in for the app's back-end API server: parcels. It holds the couriers'
 * tracking records (shipper code, waybill, events oldest first), the parcels on their way to each
 * user (bean.MailTO: expressNo is the shipper code, carrierCode the waybill, as the app reads
 * them), the parcels the property office keeps for each user to claim, and the send orders the
 * app posts (bean.ExpressOrderTO, to /user/express).
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ExpressRoutes {

    /** One courier's record of a waybill, with its events oldest first (bean.TraceTO). */
    static class Tracking {
        String shipperCode;
        String shipperName;
        String waybill;
        List<Trace> traces = new ArrayList<>();
    }

    static class Trace {
        String eventTime;
        String event;
    }

    /** A parcel for a user (bean.MailTO plus its owner). */
    static class Parcel {
        Integer id;
        Integer userId;
        long pickupTime;
        String expressNo;
        String carrierCode;
        Integer status;
    }

    /** A send order as the app posts it (bean.ExpressOrderTO). */
    public static class Order {
        public String orderNo;
        public Integer userId;
        public Byte status;
        public String shipperCode;
        public String senderName;
        public String senderMobile;
        public String senderProvince;
        public String senderCity;
        public String senderDistrict;
        public String senderAddress;
    }

    /** bean.ExpressQueryTO */
    static class Query {
        Integer errcode;
        String message;
        String expressNo;
        String shipperCode;
        List<Trace> traces;
        List<Shipper> shippers;
    }

    static class Shipper {
        String shipperCode;
        String shipperName;
    }

    private static final Map<ServerState, ExpressRoutes> PARTS = new WeakHashMap<>();

    private final List<Tracking> trackings;
    private final List<Parcel> parcels;
    private final List<Parcel> officeMails;
    private final List<Order> orders = new ArrayList<>();

    private ExpressRoutes(ServerState state) {
        trackings = state.seedPart("trackings", new TypeToken<List<Tracking>>() { }.getType());
        parcels = state.seedPart("parcels", new TypeToken<List<Parcel>>() { }.getType());
        officeMails = state.seedPart("officeMails", new TypeToken<List<Parcel>>() { }.getType());
    }

    /** The send orders the server holds, oldest first. */
    public static List<Order> orders(ServerState state) {
        synchronized (state) {
            return new ArrayList<>(PARTS.get(state).orders);
        }
    }

    static void add(StandInServer server, ServerState state) {
        ExpressRoutes r = new ExpressRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, r);
        }
        // parcels on their way to the caller, newest first
        server.route("GET", "/express/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Parcel> mine = mine(r.parcels, call.userId, 0, Long.MAX_VALUE);
                return VisitorRoutes.page(mine, Integer.parseInt(call.part(1)), Integer.parseInt(call.part(2)));
            }
        });
        // a courier's tracking of a waybill, events oldest first
        server.route("GET", "/express/query/([^/]+)/([^/]+)", false, call -> {
            synchronized (state) {
                Query q = new Query();
                q.shipperCode = call.part(1);
                q.expressNo = call.part(2);
                q.traces = new ArrayList<>();
                for (Tracking t : r.trackings) {
                    if (t.shipperCode.equals(q.shipperCode) && t.waybill.equals(q.expressNo)) {
                        q.traces.addAll(t.traces);
                    }
                }
                q.errcode = q.traces.isEmpty() ? 1 : 0;
                q.message = q.traces.isEmpty() ? "暂无物流信息" : "";
                return q;
            }
        });
        // the couriers that hold a record of this waybill
        server.route("GET", "/express/scan/([^/]+)", false, call -> {
            synchronized (state) {
                Query q = new Query();
                q.expressNo = call.part(1);
                q.shippers = new ArrayList<>();
                for (Tracking t : r.trackings) {
                    if (t.waybill.equals(q.expressNo)) {
                        Shipper s = new Shipper();
                        s.shipperCode = t.shipperCode;
                        s.shipperName = t.shipperName;
                        q.shippers.add(s);
                    }
                }
                q.errcode = q.shippers.isEmpty() ? 1 : 0;
                q.message = q.shippers.isEmpty() ? "未查到该运单" : "";
                return q;
            }
        });
        // a send order (the path chosen for SendMailFragment; no app code names one)
        server.route("POST", "/user/express", false, call -> {
            synchronized (state) {
                Order o = call.json(Order.class);
                o.userId = call.userId;
                o.status = 0;
                o.orderNo = String.format("JJ%06d", r.orders.size() + 1);
                r.orders.add(o);
                return new StandInServer.Result(0, "寄件订单已提交", o.orderNo);
            }
        });
        // parcels the property office keeps for the caller: 0 = picked up before the
        // anchor time, 1 = after it; newest first
        server.route("GET", "/user/mail/list/([01])/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                long anchor = Long.parseLong(call.part(2));
                List<Parcel> mine = "0".equals(call.part(1))
                        ? mine(r.officeMails, call.userId, 0, anchor)
                        : mine(r.officeMails, call.userId, anchor + 1, Long.MAX_VALUE);
                return VisitorRoutes.page(mine, 0, Integer.parseInt(call.part(3)));
            }
        });
        // claim one of the caller's parcels at the office
        server.route("GET", "/user/mail/receive/(\\d+)", false, call -> {
            synchronized (state) {
                for (Parcel p : r.officeMails) {
                    if (p.id == Integer.parseInt(call.part(1)) && p.userId.equals(call.userId)) {
                        if (p.status != 0) {
                            return new StandInServer.Result(1, "该邮件已领取");
                        }
                        p.status = 1;
                        return new StandInServer.Result(0, "领取成功");
                    }
                }
                return new StandInServer.Result(2, "没有这个邮件");
            }
        });
    }

    /** The user's parcels picked up in [from, to), newest first. */
    private static List<Parcel> mine(List<Parcel> all, Integer userId, long from, long to) {
        List<Parcel> mine = new ArrayList<>();
        for (Parcel p : all) {
            if (p.userId.equals(userId) && p.pickupTime >= from && p.pickupTime < to) {
                mine.add(p);
            }
        }
        Collections.sort(mine, (a, b) -> Long.compare(b.pickupTime, a.pickupTime));
        return mine;
    }
}
