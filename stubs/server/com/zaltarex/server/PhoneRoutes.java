/*
 * Part of the stand-in for the app's back-end API server: the property phone book of each
 * community (seed key "phones"). Adding and deleting a number needs the "addPhone" permission.
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PhoneRoutes {

    /** The app's bean.PhoneTO. */
    public static class Phone {
        public Integer id;
        public Integer zoneId;
        public String name;
        public String number;
        public Byte priority;
        public Boolean available;
    }

    private static final Map<ServerState, PhoneRoutes> PARTS = new WeakHashMap<>();

    private final List<Phone> phones;
    private int nextId;

    private PhoneRoutes(ServerState state) {
        phones = state.seedPart("phones", new TypeToken<List<Phone>>() {}.getType());
        for (Phone p : phones) {
            nextId = Math.max(nextId, p.id);
        }
    }

    /** The phone book the server holds, all communities. */
    public static List<Phone> phones(ServerState state) {
        synchronized (state) {
            return new ArrayList<>(PARTS.get(state).phones);
        }
    }

    static void add(StandInServer server, ServerState state) {
        PhoneRoutes book = new PhoneRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, book);
        }
        // the numbers of the caller's community that are available, the higher priority first
        server.route("GET", "/property/phone/list", false, call -> {
            synchronized (state) {
                Integer zoneId = state.users.get(call.userId).zoneId;
                List<Phone> list = new ArrayList<>();
                for (Phone p : book.phones) {
                    if (p.zoneId.equals(zoneId) && Boolean.TRUE.equals(p.available)) {
                        list.add(p);
                    }
                }
                list.sort(Comparator.comparing((Phone p) -> p.priority == null ? 0 : p.priority).reversed());
                return list.isEmpty() ? null : list;
            }
        });
        // add a number (PhoneTO as posted)
        server.route("POST", "/admin/phone", false, call -> {
            synchronized (state) {
                if (!state.users.get(call.userId).permissions.contains("addPhone")) {
                    return new StandInServer.Result(1, "没有权限");
                }
                Phone p = call.json(Phone.class);
                p.id = ++book.nextId;
                book.phones.add(p);
                return new StandInServer.Result(0, "添加成功");
            }
        });
        // delete a number
        server.route("DELETE", "/admin/phone/(\\d+)", false, call -> {
            synchronized (state) {
                if (!state.users.get(call.userId).permissions.contains("addPhone")) {
                    return new StandInServer.Result(1, "没有权限");
                }
                boolean removed = book.phones.removeIf(p -> p.id == Integer.parseInt(call.part(1)));
                return removed ? new StandInServer.Result(0, "删除成功") : new StandInServer.Result(2, "电话不存在");
            }
        });
    }
}
