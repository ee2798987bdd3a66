/*
 * Part of the stand-in for the app's back-end API server: community votes, seeded from
 * seed.json ("votes"). A vote counts households: voting for an option records each of the voter's
 * houses, so the option's count moves by the number of the user's houses. Status: 0 open, 1 ended
 * and vetoed, 2 ended and passed.
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;
import com.zaltarex.server.ServerState.User;
import com.zaltarex.server.ServerState.UserHouse;
import com.zaltarex.server.StandInServer.Model;
import com.zaltarex.server.StandInServer.Result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the vote list for each ServerState in a weak map, so a test can read the live list through
 * votes(state); add must have run for that state first, or PARTS.get gives null. Every route locks
 * the ServerState before it touches the list. Vote ids and option ids come from one shared counter
 * that starts at 1000. A like first drops any earlier entry for each of the caller's houses on
 * that option, and cancelLike only drops them. New votes need the saveVote permission, a title, at
 * least two options and an end time that has not passed.
 */
public final class VoteRoutes {

    /** A vote as kept here and sent as the app's VoteTO (its items as VoteItemTO). */
    public static class Vote {
        public int id;
        public int userId;
        public int zoneId;
        public String title;
        public int status;
        public long startTime;
        public long endTime;
        public long publishTime;
        public Integer voteType;
        public Integer passType;
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public int id;
        public String text;
        /** The households that voted for this option, in voting order. */
        public List<HouseVote> houses = new ArrayList<>();
    }

    public static class HouseVote {
        public int houseId;
        public long voteTime;
    }

    private static final Map<ServerState, VoteRoutes> PARTS = new WeakHashMap<>();
    private final List<Vote> votes;
    private int nextId = 1000;

    private VoteRoutes(ServerState state) {
        votes = state.seedPart("votes", new TypeToken<List<Vote>>() { }.getType());
    }

    /** The votes the stand-in now holds (a test reads them). */
    public static List<Vote> votes(ServerState state) {
        synchronized (state) {
            return PARTS.get(state).votes;
        }
    }

    static void add(StandInServer server, ServerState state) {
        VoteRoutes part = new VoteRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, part);
        }
        part.routes(server, state);
    }

    private void routes(StandInServer server, ServerState state) {
        // the community's votes, newest first
        server.route("GET", "/zone/vote/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Object> all = new ArrayList<>();
                Integer zone = state.users.get(call.userId).zoneId;
                for (int i = votes.size() - 1; i >= 0; i--) {
                    if (zone != null && votes.get(i).zoneId == zone) {
                        all.add(json(state, votes.get(i)));
                    }
                }
                return ProposalRoutes.page(all, call);
            }
        });
        // vote or unvote for an option with each of the user's houses
        server.route("GET", "/user/vote/(\\d+)/(\\d+)/(like|cancelLike)", false, call -> {
            synchronized (state) {
                Vote v = vote(Integer.parseInt(call.part(1)));
                Item item = null;
                for (Item i : v == null ? new ArrayList<Item>() : v.items) {
                    if (i.id == Integer.parseInt(call.part(2))) {
                        item = i;
                    }
                }
                if (item == null) {
                    return new Model(1, "投票不存在", null);
                }
                if (v.status > 0 || v.endTime < System.currentTimeMillis()) {
                    return new Model(2, "此投票已结束", null);
                }
                for (UserHouse uh : state.users.get(call.userId).houses) {
                    item.houses.removeIf(h -> h.houseId == uh.houseId);
                    if (call.part(3).equals("like")) {
                        HouseVote h = new HouseVote();
                        h.houseId = uh.houseId;
                        h.voteTime = System.currentTimeMillis();
                        item.houses.add(h);
                    }
                }
                return new Model(0, "", json(state, v));
            }
        });
        // the households that voted for an option, latest first
        server.route("GET", "/vote/(\\d+)/house/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                int itemId = Integer.parseInt(call.part(1));
                List<Object> all = new ArrayList<>();
                for (Vote v : votes) {
                    for (Item i : v.items) {
                        if (i.id == itemId) {
                            for (int k = i.houses.size() - 1; k >= 0; k--) {
                                all.add(houseJson(state, i, i.houses.get(k)));
                            }
                        }
                    }
                }
                int page = Integer.parseInt(call.part(2));
                int size = Integer.parseInt(call.part(3));
                if (page * size >= all.size()) {
                    return null;
                }
                return new ArrayList<>(all.subList(page * size, Math.min(all.size(), page * size + size)));
            }
        });
        // a new vote (permission saveVote)
        server.route("POST", "/user/vote", false, call -> {
            VoteIn in = call.json(VoteIn.class);
            synchronized (state) {
                User u = state.users.get(call.userId);
                if (!u.permissions.contains("saveVote")) {
                    return new Result(3, "没有发起投票的权限");
                }
                if (in == null || in.title == null || in.title.trim().isEmpty() || in.voteItems == null
                        || in.voteItems.size() < 2 || in.endTime < System.currentTimeMillis()) {
                    return new Result(1, "请输入标题、截止时间和至少两个方案");
                }
                Vote v = new Vote();
                v.id = nextId++;
                v.userId = u.id;
                v.zoneId = u.zoneId;
                v.title = in.title;
                v.startTime = v.publishTime = System.currentTimeMillis();
                v.endTime = in.endTime;
                v.voteType = in.voteType;
                v.passType = in.passType;
                for (VoteIn.ItemIn i : in.voteItems) {
                    Item item = new Item();
                    item.id = nextId++;
                    item.text = i.text;
                    v.items.add(item);
                }
                votes.add(v);
                return new Result(0, "");
            }
        });
    }

    /** What the app posts: VoteTO{title, endTime, voteType, passType, voteItems[{text}]}. */
    private static class VoteIn {
        String title;
        long endTime;
        Integer voteType;
        Integer passType;
        List<ItemIn> voteItems;

        static class ItemIn {
            String text;
        }
    }

    private Vote vote(int id) {
        for (Vote v : votes) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    /** The app's VoteTO. */
    private static Map<String, Object> json(ServerState state, Vote v) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", v.id);
        o.put("title", v.title);
        o.put("status", v.status);
        o.put("startTime", v.startTime);
        o.put("endTime", v.endTime);
        o.put("zoneId", v.zoneId);
        o.put("userId", v.userId);
        o.put("voteType", v.voteType);
        o.put("passType", v.passType);
        o.put("publishTime", v.publishTime);
        List<Object> items = new ArrayList<>();
        for (Item i : v.items) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", i.id);
            item.put("text", i.text);
            item.put("voteId", v.id);
            item.put("totalLikes", i.houses.size());
            List<Object> likes = new ArrayList<>();
            for (HouseVote h : i.houses) {
                likes.add(houseJson(state, i, h));
            }
            item.put("likes", likes);
            items.add(item);
        }
        o.put("voteItems", items);
        return o;
    }

    /** The app's VoteHouseTO. */
    private static Map<String, Object> houseJson(ServerState state, Item item, HouseVote h) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("houseId", h.houseId);
        o.put("house", ProposalRoutes.houseLabel(state.houses.get(h.houseId)));
        o.put("voteItemId", item.id);
        o.put("voteTime", h.voteTime);
        return o;
    }
}
