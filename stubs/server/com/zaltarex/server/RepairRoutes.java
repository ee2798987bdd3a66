/*
 * Part of the stand-in for the app's back-end API server: repair requests (seed key "repairs").
 * A resident posts one for a house of theirs; property staff with "searchRepair" list the orders
 * of a community by status and move them on: 1 waiting → 4 in progress (accept) or 6 refused,
 * 4 → 5 done. A request of the same type for a house that already has one waiting is stored too,
 * and answers code 50 with a notice the app shows.
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;
import com.zaltarex.server.ServerState.House;
import com.zaltarex.server.ServerState.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class RepairRoutes {

    /** A repair request as stored; the fields of the app's bean.RepairTO. */
    public static class Repair {
        public Integer id;
        public String orderId;
        public Integer userId;
        public String userSsoId;
        public Integer houseId;
        public String type;
        public String text;
        public String contact;
        public String phone;
        public String images;
        public float price;
        public long expectTime;
        public Integer status;
        public String memo;
    }

    /** The app's bean.SearchRepair. */
    static class SearchRepair {
        int errCode;
        String errMsg;
        int totalRecords;
        List<Object> dataList = new ArrayList<>();
    }

    private static final long DAY = 24 * 3600 * 1000L;

    private static final Map<ServerState, RepairRoutes> PARTS = new WeakHashMap<>();

    private final List<Repair> repairs;
    private int nextId;

    private RepairRoutes(ServerState state) {
        repairs = state.seedPart("repairs", new TypeToken<List<Repair>>() {}.getType());
        for (Repair r : repairs) {
            nextId = Math.max(nextId, r.id);
        }
    }

    /** The repair requests the server holds, in the order they came. */
    public static List<Repair> repairs(ServerState state) {
        synchronized (state) {
            return new ArrayList<>(PARTS.get(state).repairs);
        }
    }

    static void add(StandInServer server, ServerState state) {
        RepairRoutes book = new RepairRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, book);
        }
        // a resident asks for a repair of one of their houses
        server.route("POST", "/user/repair", false, call -> {
            synchronized (state) {
                Repair r = call.json(Repair.class);
                User u = state.users.get(call.userId);
                boolean own = false;
                for (ServerState.UserHouse uh : u.houses) {
                    own |= r.houseId != null && uh.houseId == r.houseId;
                }
                if (!own) {
                    return new StandInServer.Result(1, "请选择要维修的房屋");
                }
                boolean waiting = false;
                for (Repair o : book.repairs) {
                    waiting |= o.houseId.equals(r.houseId) && o.status == 1 && o.type.equals(r.type);
                }
                r.id = ++book.nextId;
                r.orderId = String.format("R%08d", r.id);
                r.userId = u.id;
                r.userSsoId = u.userSsoId;
                r.status = 1;
                r.expectTime = System.currentTimeMillis() + DAY;
                book.repairs.add(r);
                return waiting
                        ? new StandInServer.Result(50, "申请成功", "该房屋已有同类待受理的维修申请，物业将一并上门处理")
                        : new StandInServer.Result(0, "申请成功");
            }
        });
        // the caller's own requests, newest first
        server.route("GET", "/user/repair/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Repair> mine = new ArrayList<>();
                for (Repair r : book.repairs) {
                    if (r.userId.equals(call.userId)) {
                        mine.add(0, r);
                    }
                }
                return page(mine, call);
            }
        });
        // the orders of a community in one status, for property staff
        server.route("GET", "/repair/search/(\\d+)/(\\d+)/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                SearchRepair answer = new SearchRepair();
                if (!state.users.get(call.userId).permissions.contains("searchRepair")) {
                    answer.errCode = 1;
                    answer.errMsg = "没有权限";
                    return answer;
                }
                List<Repair> found = new ArrayList<>();
                for (Repair r : book.repairs) {
                    House h = state.houses.get(r.houseId);
                    if (h.zoneId == Integer.parseInt(call.part(1)) && r.status == Integer.parseInt(call.part(2))) {
                        found.add(r);
                    }
                }
                List<Repair> page = page(found, call.part(3), call.part(4));
                if (page == null) {
                    return null;
                }
                answer.totalRecords = found.size();
                for (Repair r : page) {
                    answer.dataList.add(item(state, r));
                }
                return answer;
            }
        });
        // accept (1 → 4), refuse (1 → 6) or finish (4 → 5) an order
        server.route("PUT", "/repair/switch/(\\d+)/([456])", false, call -> {
            synchronized (state) {
                if (!state.users.get(call.userId).permissions.contains("searchRepair")) {
                    return new StandInServer.Result(1, "没有权限");
                }
                int to = Integer.parseInt(call.part(2));
                for (Repair r : book.repairs) {
                    if (r.id == Integer.parseInt(call.part(1))) {
                        if (r.status != (to == 5 ? 4 : 1)) {
                            return new StandInServer.Result(2, "订单状态已变更");
                        }
                        r.status = to;
                        return new StandInServer.Result(0, "操作成功");
                    }
                }
                return new StandInServer.Result(3, "订单不存在");
            }
        });
    }

    /** An order as SearchRepair.RepairItem reads it, with its house and the resident who asked. */
    private static Object item(ServerState state, Repair r) {
        com.google.gson.JsonObject o = new com.google.gson.Gson().toJsonTree(r).getAsJsonObject();
        House h = state.houses.get(r.houseId);
        o.add("house", state.houseJson(h, null));
        User u = state.users.get(r.userId);
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("userSsoId", u.userSsoId);
        user.addProperty("nickname", u.nickname);
        user.addProperty("mobile", u.mobile);
        user.addProperty("avatar", u.avatar);
        user.addProperty("sex", u.sex);
        o.add("user", user);
        return o;
    }

    private static List<Repair> page(List<Repair> all, StandInServer.Call call) {
        return page(all, call.part(1), call.part(2));
    }

    /** Page p of size s (p from 0); null when it is empty. */
    private static List<Repair> page(List<Repair> all, String p, String s) {
        int size = Integer.parseInt(s);
        int from = Integer.parseInt(p) * size;
        if (from >= all.size()) {
            return null;
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
