/*
 * Part of the stand-in for the app's back-end API server: the user's own houses, their residents,
 * invitations, the role in the current house, the profile, the phone number and the current
 * community, answered from ServerState.
 */
package com.zaltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zaltarex.server.ServerState.House;
import com.zaltarex.server.ServerState.User;
import com.zaltarex.server.ServerState.UserHouse;

import java.util.List;

public final class MyHouseRoutes {

    private MyHouseRoutes() {
    }

    /** The user with this phone number as the app's UserTO reads it (houses with role, status, default), or null. */
    public static JsonObject userRecord(ServerState state, String mobile) {
        synchronized (state) {
            User u = state.userByMobile(mobile);
            return u == null ? null : state.userJson(u, null);
        }
    }

    static void add(StandInServer server, ServerState state) {
        synchronized (state) {
            List<User> users = state.seedPart("myHouseUsers", new TypeToken<List<User>>() { }.getType());
            for (User u : users) {
                state.users.put(u.id, u);
            }
        }
        // the caller's houses (HouseTO with role, status and default)
        server.route("GET", "/user/house/list", false, call -> {
            synchronized (state) {
                JsonArray list = new JsonArray();
                for (UserHouse uh : state.users.get(call.userId).houses) {
                    list.add(state.houseJson(state.houses.get(uh.houseId), uh));
                }
                return list.size() == 0 ? null : list;
            }
        });
        // the caller leaves one of the houses
        server.route("DELETE", "/user/deletehouse/(\\d+)", false, call -> {
            synchronized (state) {
                UserHouse uh = link(state.users.get(call.userId), Integer.parseInt(call.part(1)));
                if (uh == null) {
                    return new StandInServer.Result(1, "没有这个房屋");
                }
                state.users.get(call.userId).houses.remove(uh);
                return new StandInServer.Result(0, "房屋删除成功");
            }
        });
        // HouseTO{id, zoneId, building, unit, floor, room, houseRole} adds a house; it waits for the
        // owner check (0), or for the owner's details (4) where the property office has no owner on record
        server.route("POST", "/user/house", false, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                User u = state.users.get(call.userId);
                House h = state.houses.get(to.get("id").getAsInt());
                if (h == null || h.zoneId != to.get("zoneId").getAsInt()) {
                    return new StandInServer.Result(1, "没有这个房屋");
                }
                if (link(u, h.id) != null) {
                    return new StandInServer.Result(1, "您已添加过该房屋");
                }
                UserHouse uh = new UserHouse();
                uh.houseId = h.id;
                uh.houseRole = to.get("houseRole").getAsInt();
                uh.status = h.owners.isEmpty() ? 4 : 0;
                uh.isDefault = defaultHouse(u) == null;
                u.houses.add(uh);
                if (u.zoneId == null) {
                    u.zoneId = h.zoneId;
                }
                return new StandInServer.Result(0, "房屋添加成功");
            }
        });
        // the verified residents of a house the caller lives in (UserTO with the role there)
        server.route("GET", "/user/houseuser/(\\d+)", false, call -> {
            synchronized (state) {
                int houseId = Integer.parseInt(call.part(1));
                UserHouse mine = link(state.users.get(call.userId), houseId);
                if (mine == null || mine.status != 1) {
                    return null;
                }
                JsonArray list = new JsonArray();
                for (User u : state.users.values()) {
                    UserHouse uh = link(u, houseId);
                    if (uh != null && uh.status == 1) {
                        JsonObject o = state.userJson(u, null);
                        o.addProperty("houseRole", uh.houseRole);
                        list.add(o);
                    }
                }
                return list;
            }
        });
        // makes a verified house the current one (the current community changes only by a community switch)
        server.route("GET", "/user/house/switch/(\\d+)", false, call -> {
            synchronized (state) {
                User u = state.users.get(call.userId);
                UserHouse uh = link(u, Integer.parseInt(call.part(1)));
                if (uh == null || uh.status != 1) {
                    return new StandInServer.Result(1, "该房屋尚未验证");
                }
                for (UserHouse other : u.houses) {
                    other.isDefault = other == uh;
                }
                return new StandInServer.Result(0, "切换成功");
            }
        });
        // the owner removes a resident from the house
        server.route("DELETE", "/user/deleteuser/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                int houseId = Integer.parseInt(call.part(1));
                UserHouse mine = link(state.users.get(call.userId), houseId);
                User resident = state.users.get(Integer.parseInt(call.part(2)));
                if (mine == null || mine.status != 1 || mine.houseRole != 1) {
                    return new StandInServer.Result(1, "只有业主可以删除住户");
                }
                if (resident == null || resident.id == call.userId || link(resident, houseId) == null) {
                    return new StandInServer.Result(1, "不能删除该住户");
                }
                resident.houses.remove(link(resident, houseId));
                return new StandInServer.Result(0, "用户删除成功");
            }
        });
        // HouseTO{id, houseRole} makes an invitation code (kept by AccountRoutes, read back by the invitation lookup),
        // valid for a day, for a house the caller owns and has verified
        server.route("POST", "/user/invite", false, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                UserHouse uh = link(state.users.get(call.userId), to.get("id").getAsInt());
                if (uh == null || uh.status != 1 || uh.houseRole != 1) {
                    return new StandInServer.Model(1, "请先验证业主身份", null);
                }
                JsonObject invitation = new JsonObject();
                invitation.addProperty("id", AccountRoutes.newInvitation(state, uh.houseId, to.get("houseRole").getAsInt()));
                invitation.addProperty("expireTime", System.currentTimeMillis() + 24 * 3600_000L);
                return new StandInServer.Model(0, "", invitation);
            }
        });
        // the caller's role (1 owner, 2 family, 3 tenant) in a verified house; a new owner is checked again
        server.route("GET", "/user/houserole/switch/(\\d+)/([123])", false, call -> {
            synchronized (state) {
                UserHouse uh = link(state.users.get(call.userId), Integer.parseInt(call.part(1)));
                if (uh == null || uh.status != 1) {
                    return new StandInServer.Result(1, "该房屋尚未验证");
                }
                int role = Integer.parseInt(call.part(2));
                if (role == 1 && uh.houseRole != 1) {
                    uh.status = 0;
                }
                uh.houseRole = role;
                return new StandInServer.Result(0, "身份修改成功");
            }
        });
        // ModifyTO{avatar?, realname, nickname, sex} changes the profile
        server.route("PUT", "/user", false, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                User u = state.users.get(call.userId);
                if (to.has("avatar")) {
                    u.avatar = to.get("avatar").getAsString();
                }
                u.realname = to.get("realname").getAsString();
                u.nickname = to.get("nickname").getAsString();
                u.sex = to.get("sex").getAsInt();
                return new StandInServer.Model(0, "", state.userJson(u, call.token));
            }
        });
        // ModifyPhoneTO{mobile, newMobile, smscode}: the SMS code sent to the new number (AccountRoutes) moves the account
        // there and ends the session it was made in
        server.route("POST", "/user/reset/mobile", false, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                User u = state.users.get(call.userId);
                String newMobile = to.get("newMobile").getAsString();
                if (!u.mobile.equals(to.get("mobile").getAsString())) {
                    return new StandInServer.Result(1, "原手机号码不正确");
                }
                if (state.userByMobile(newMobile) != null) {
                    return new StandInServer.Result(3, "该手机号已注册");
                }
                if (!to.get("smscode").getAsString().equals(AccountRoutes.smsCode(state, newMobile))) {
                    return new StandInServer.Result(2, "验证码错误");
                }
                u.mobile = newMobile;
                state.revokeToken(call.token);
                return new StandInServer.Result(0, "手机号码已更换");
            }
        });
        // the current community, one of the caller's houses' communities
        server.route("GET", "/user/zone/switch/(\\d+)", false, call -> {
            synchronized (state) {
                User u = state.users.get(call.userId);
                int zoneId = Integer.parseInt(call.part(1));
                for (UserHouse uh : u.houses) {
                    if (state.houses.get(uh.houseId).zoneId == zoneId) {
                        u.zoneId = zoneId;
                        return new StandInServer.Model(0, "", state.userJson(u, call.token));
                    }
                }
                return new StandInServer.Model(1, "您在该小区没有房屋", null);
            }
        });
    }

    /** The user's link to the house, or null. */
    private static UserHouse link(User u, int houseId) {
        for (UserHouse uh : u.houses) {
            if (uh.houseId == houseId) {
                return uh;
            }
        }
        return null;
    }

    private static UserHouse defaultHouse(User u) {
        for (UserHouse uh : u.houses) {
            if (uh.isDefault) {
                return uh;
            }
        }
        return null;
    }
}
