/*
 * Part of the stand-in for the app's back-end API server: the picture store's STS record, and the
 * paths of completing the profile, choosing a house and proving ownership, answered from
 * ServerState.
 */
package com.zaltarex.server;

import com.google.gson.JsonObject;
import com.zaltarex.server.ServerState.Building;
import com.zaltarex.server.ServerState.House;
import com.zaltarex.server.ServerState.Owner;
import com.zaltarex.server.ServerState.User;
import com.zaltarex.server.ServerState.UserHouse;
import com.zaltarex.server.ServerState.Zone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;

public final class HouseRoutes {

    private HouseRoutes() {
    }

    /** The app's bean.STSEntity: temporary credentials for the picture store (OssStandIn). */
    static class Sts {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        String expiration;
    }

    /** The app's bean.ValidTO: type 0 owner's name, 1 owner's phone, 2 certificate, 3 bill, 4 owner's details. */
    static class Valid {
        String mobile;
        String fileName;
        int type;
        String userName;
        int houseId;
    }

    /** The app's bean.CompleteTO with its HouseTO. */
    static class Complete {
        String nickname;
        int sex;
        String avatar;
        String realname;
        String invitation;
        HouseSent house;
    }

    static class HouseSent {
        Integer id;
        Integer houseRole;
    }

    /** Proofs waiting for the property office's review, by "userId/houseId" (certificate, bill or owner's details). */
    private static final Map<ServerState, Map<String, Valid>> REVIEWS = new WeakHashMap<>();

    // ------------------------------------------------------------------ house status (callable by other parts)

    /** The user's link to this house, or null. */
    static UserHouse userHouse(User u, int houseId) {
        for (UserHouse uh : u.houses) {
            if (uh.houseId == houseId) {
                return uh;
            }
        }
        return null;
    }

    /**
     * Links the user to the house in this role (or changes the role of an existing link). A new link
     * is not verified (0), or waits for the owner's details (4) when the office has no owner on
     * record; the user's first house becomes the default.
     */
    static UserHouse linkHouse(User u, House h, int role) {
        UserHouse uh = userHouse(u, h.id);
        if (uh == null) {
            uh = new UserHouse();
            uh.houseId = h.id;
            uh.status = h.owners.isEmpty() ? 4 : 0;
            uh.isDefault = u.houses.isEmpty();
            u.houses.add(uh);
        }
        uh.houseRole = role;
        return uh;
    }

    /** Sets the status of the user's house: 1 verified, 2 proof under review, 4 owner's details under review. */
    static void setStatus(User u, int houseId, int status) {
        userHouse(u, houseId).status = status;
    }

    /** The owner on record with this phone number (type 1) or name (type 0), or null. */
    static Owner ownerMatching(House h, Valid v) {
        for (Owner o : h.owners) {
            if (v.type == 1 ? o.mobile.equals(v.mobile) : o.name.equals(v.userName)) {
                return o;
            }
        }
        return null;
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
        // the profile and the house the user lives in, now the default; an invitation's house and role, verified
        server.route("POST", "/user", false, call -> {
            Complete c = call.json(Complete.class);
            synchronized (state) {
                User u = state.users.get(call.userId);
                AccountRoutes.Invitation inv = c.invitation == null ? null : AccountRoutes.invitation(state, c.invitation);
                if (c.invitation != null && (inv == null || inv.expired)) {
                    return inv == null ? null : new StandInServer.Model(1, "邀请码已过期", null);
                }
                House h = inv != null ? state.houses.get(inv.houseId)
                        : c.house == null || c.house.id == null ? null : state.houses.get(c.house.id);
                if (h == null) {
                    return new StandInServer.Model(3, "房屋不存在", null);
                }
                u.realname = c.realname;
                u.nickname = c.nickname;
                u.sex = c.sex;
                if (c.avatar != null) {
                    u.avatar = c.avatar;
                }
                u.zoneId = h.zoneId;
                UserHouse uh = linkHouse(u, h, inv != null ? inv.houseRole : c.house.houseRole == null ? 1 : c.house.houseRole);
                if (inv != null) {
                    uh.status = 1;
                }
                // the app takes the answer's default house as the one it has just posted
                for (UserHouse other : u.houses) {
                    other.isDefault = other == uh;
                }
                return new StandInServer.Model(0, "", state.userJson(u, call.token));
            }
        });
        // the buildings of a community (or of one region) with their units, then the floors and rooms of a unit
        server.route("GET", "/(\\d+)(?:/(\\d+))?/buildings/units", false, call -> {
            synchronized (state) {
                Zone z = state.zones.get(Integer.parseInt(call.part(1)));
                List<Building> list = new ArrayList<>();
                for (Building b : z == null ? new ArrayList<Building>() : z.buildings) {
                    if (call.part(2) == null || String.valueOf(b.regionId).equals(call.part(2))) {
                        list.add(b);
                    }
                }
                return list.isEmpty() ? null : list;
            }
        });
        server.route("GET", "/(\\d+)/([^/]+)/([^/]+)/floors/rooms", false, call -> {
            synchronized (state) {
                Zone z = state.zones.get(Integer.parseInt(call.part(1)));
                for (Building b : z == null ? new ArrayList<Building>() : z.buildings) {
                    for (ServerState.Unit unit : b.units) {
                        if (b.id.equals(call.part(2)) && unit.id.equals(call.part(3))) {
                            return unit.floors;
                        }
                    }
                }
                return null;
            }
        });
        // the owners the property office has on record for the house (the app masks them)
        server.route("GET", "/user/valid/list/(\\d+)", false, call -> {
            synchronized (state) {
                House h = state.houses.get(Integer.parseInt(call.part(1)));
                List<Valid> list = new ArrayList<>();
                for (Owner o : h == null ? new ArrayList<Owner>() : h.owners) {
                    Valid v = new Valid();
                    v.houseId = h.id;
                    v.userName = o.name;
                    v.mobile = o.mobile;
                    list.add(v);
                }
                return list.isEmpty() ? null : list;
            }
        });
        // a proof of ownership; a matching phone or name verifies the house, photos and
        // owner's details wait for review
        server.route("POST", "/user/valid", false, call -> {
            Valid v = call.json(Valid.class);
            synchronized (state) {
                User u = state.users.get(call.userId);
                House h = state.houses.get(v.houseId);
                if (h == null || userHouse(u, v.houseId) == null) {
                    return new StandInServer.Model(3, "获取不到用户房屋", null);
                }
                Map<String, Valid> reviews = REVIEWS.computeIfAbsent(state, k -> new HashMap<>());
                String key = u.id + "/" + h.id;
                if (v.type == 0 || v.type == 1) {
                    if (ownerMatching(h, v) == null) {
                        return new StandInServer.Model(1, v.type == 1 ? "业主手机号码不正确" : "业主姓名不正确", null);
                    }
                    setStatus(u, h.id, 1);
                } else if (v.type == 4 && reviews.containsKey(key)) {
                    return new StandInServer.Model(2, "您之前的验证信息正在审核中，请稍候", null);
                } else {
                    reviews.put(key, v);
                    setStatus(u, h.id, v.type == 4 ? 4 : 2);
                }
                return new StandInServer.Model(0, "", state.userJson(u, call.token));
            }
        });
        // the owners on record for a house, as UserTO (name and phone)
        server.route("GET", "/user/house/(\\d+)/owner/list", false, call -> {
            synchronized (state) {
                House h = state.houses.get(Integer.parseInt(call.part(1)));
                List<JsonObject> list = new ArrayList<>();
                for (Owner o : h == null ? new ArrayList<Owner>() : h.owners) {
                    JsonObject user = new JsonObject();
                    user.addProperty("realname", o.name);
                    user.addProperty("mobile", o.mobile);
                    list.add(user);
                }
                return list.isEmpty() ? null : list;
            }
        });
    }

    /** The user's record as the app's UserTO reads it (profile, houses with role and status), as JSON. */
    public static String user(ServerState state, int userId) {
        synchronized (state) {
            return state.userJson(state.users.get(userId), null).toString();
        }
    }

    /** The proof waiting for review for this user's house: "type fileName" or "4 name mobile"; null if none. */
    public static String review(ServerState state, int userId, int houseId) {
        synchronized (state) {
            Valid v = REVIEWS.getOrDefault(state, new HashMap<>()).get(userId + "/" + houseId);
            return v == null ? null : v.type + " " + (v.type == 4 ? v.userName + " " + v.mobile : v.fileName);
        }
    }
}
