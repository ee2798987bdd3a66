/*
 * Part of the stand-in for the app's back-end API server: the owners' committee finances.
 * The entries of each community are kept here, seeded from seed.json ("finances"), with the items an
 * entry may belong to ("financeItems": id, name, category 1 income or 2 expense, as the app's own list).
 * The balance, the lists, the overview per item and the monthly sums are all computed from the entries.
 * In the paths, category 0 is income and 1 expense. Also the deletion of a committee announcement
 * (a post of category 6 in FeedRoutes' store).
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;
import com.zaltarex.server.ServerState.User;
import com.zaltarex.server.StandInServer.Result;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class FinanceRoutes {

    /** An entry, as the app's FinanceTO, with its community. */
    public static class Entry {
        public int id;
        public int zoneId;
        public int financeCategoryId;
        public BigDecimal money;
        public long eventTime;
        public String memo;
    }

    static class FinanceItem {
        int id;
        String name;
        int category;
    }

    private static final Map<ServerState, FinanceRoutes> PARTS = new WeakHashMap<>();
    private final List<Entry> entries;
    private final List<FinanceItem> items;
    private int nextId = 1000;

    private FinanceRoutes(ServerState state) {
        entries = state.seedPart("finances", new TypeToken<List<Entry>>() { }.getType());
        items = state.seedPart("financeItems", new TypeToken<List<FinanceItem>>() { }.getType());
    }

    /** The entries the stand-in now holds (a test reads them). */
    public static List<Entry> entries(ServerState state) {
        synchronized (state) {
            return PARTS.get(state).entries;
        }
    }

    static void add(StandInServer server, ServerState state) {
        FinanceRoutes part = new FinanceRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, part);
        }
        part.routes(server, state);
        announceRoutes(server, state);
    }

    private void routes(StandInServer server, ServerState state) {
        // income less expense of the user's community; "null" when it has no entries
        server.route("GET", "/ywh/finance/balance", false, call -> {
            synchronized (state) {
                BigDecimal balance = null;
                for (Entry e : zoneEntries(state, call.userId, -1)) {
                    BigDecimal m = item(e.financeCategoryId).category == 1 ? e.money : e.money.negate();
                    balance = balance == null ? m : balance.add(m);
                }
                return new Result(0, "", balance == null ? "null" : balance.toPlainString());
            }
        });
        // the entries of one category, latest first
        server.route("GET", "/ywh/finance/([01])/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Object> all = new ArrayList<>();
                for (Entry e : zoneEntries(state, call.userId, Integer.parseInt(call.part(1)))) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("id", e.id);
                    o.put("eventTime", e.eventTime);
                    o.put("money", e.money);
                    o.put("memo", e.memo);
                    o.put("categoryName", item(e.financeCategoryId).name);
                    all.add(o);
                }
                int page = Integer.parseInt(call.part(2));
                int size = Integer.parseInt(call.part(3));
                if (page * size >= all.size()) {
                    return null;
                }
                return new ArrayList<>(all.subList(page * size, Math.min(all.size(), page * size + size)));
            }
        });
        // the sum per item (the pie), in the items' order
        server.route("GET", "/ywh/finance/([01])/overview", false, call -> {
            synchronized (state) {
                Map<String, BigDecimal> sums = new LinkedHashMap<>();
                List<Entry> list = zoneEntries(state, call.userId, Integer.parseInt(call.part(1)));
                for (FinanceItem i : items) {
                    for (Entry e : list) {
                        if (e.financeCategoryId == i.id) {
                            sums.merge(i.name, e.money, BigDecimal::add);
                        }
                    }
                }
                List<Object> totals = new ArrayList<>();
                for (Map.Entry<String, BigDecimal> s : sums.entrySet()) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("categoryName", s.getKey());
                    o.put("money", s.getValue());
                    totals.add(o);
                }
                return totals;
            }
        });
        // the sum per month (the bars), oldest first, in ten thousands (万元) as the chart reads it
        server.route("GET", "/ywh/finance/([01])/month", false, call -> {
            synchronized (state) {
                Map<YearMonth, BigDecimal> sums = new TreeMap<>();
                for (Entry e : zoneEntries(state, call.userId, Integer.parseInt(call.part(1)))) {
                    YearMonth m = YearMonth.from(Instant.ofEpochMilli(e.eventTime).atZone(ZoneId.systemDefault()));
                    sums.merge(m, e.money, BigDecimal::add);
                }
                List<Object> months = new ArrayList<>();
                for (Map.Entry<YearMonth, BigDecimal> s : sums.entrySet()) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("month", s.getKey().getYear() + "年" + s.getKey().getMonthValue() + "月");
                    o.put("money", s.getValue().divide(BigDecimal.valueOf(10000), 4, RoundingMode.HALF_UP));
                    months.add(o);
                }
                return months;
            }
        });
        // add, change and delete an entry, each with its permission
        server.route("POST", "/user/ywh/finance", false, call -> save(state, call, "addFinance"));
        server.route("PUT", "/user/ywh/finance", false, call -> save(state, call, "updateFinance"));
        server.route("DELETE", "/user/ywh/finance/(\\d+)/delete", false, call -> {
            synchronized (state) {
                if (!state.users.get(call.userId).permissions.contains("delFinance")) {
                    return new Result(3, "没有删除账目的权限");
                }
                int id = Integer.parseInt(call.part(1));
                return entries.removeIf(e -> e.id == id) ? new Result(0, "") : new Result(1, "账目不存在");
            }
        });
    }

    /** A user with delYwhAnnounce deletes a committee announcement. */
    private static void announceRoutes(StandInServer server, ServerState state) {
        server.route("DELETE", "/user/ywhannounce/(\\d+)/delete", false, call -> {
            synchronized (state) {
                if (!state.users.get(call.userId).permissions.contains("delYwhAnnounce")) {
                    return new Result(3, "没有删除公告的权限");
                }
                int id = Integer.parseInt(call.part(1));
                for (FeedRoutes.Feed f : FeedRoutes.feeds(state)) {
                    if (f.id == id && f.categoryId == 6 && FeedRoutes.delete(state, id)) {
                        return new Result(0, "");
                    }
                }
                return new Result(1, "公告不存在");
            }
        });
    }

    private Result save(ServerState state, StandInServer.Call call, String permission) {
        Entry in = call.json(Entry.class);
        synchronized (state) {
            User u = state.users.get(call.userId);
            if (!u.permissions.contains(permission)) {
                return new Result(3, "没有修改账目的权限");
            }
            if (in == null || in.money == null || in.money.signum() <= 0 || in.eventTime <= 0 || item(in.financeCategoryId) == null) {
                return new Result(1, "请输入金额、日期和项目");
            }
            Entry e = in;
            if (permission.equals("updateFinance")) {
                e = null;
                for (Entry old : entries) {
                    if (old.id == in.id && old.zoneId == u.zoneId) {
                        e = old;
                    }
                }
                if (e == null) {
                    return new Result(1, "账目不存在");
                }
            } else {
                e.id = nextId++;
                e.zoneId = u.zoneId;
                entries.add(e);
            }
            e.money = in.money;
            e.eventTime = in.eventTime;
            e.memo = in.memo;
            e.financeCategoryId = in.financeCategoryId;
            return new Result(0, "");
        }
    }

    private FinanceItem item(int id) {
        for (FinanceItem i : items) {
            if (i.id == id) {
                return i;
            }
        }
        return null;
    }

    /** The entries of the user's community in category c (0 income, 1 expense, -1 both), latest first. */
    private List<Entry> zoneEntries(ServerState state, int userId, int c) {
        Integer zone = state.users.get(userId).zoneId;
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (zone != null && e.zoneId == zone && (c < 0 || item(e.financeCategoryId).category == c + 1)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong((Entry e) -> e.eventTime).reversed());
        return list;
    }
}
