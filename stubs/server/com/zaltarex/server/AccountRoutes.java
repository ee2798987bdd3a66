/*
 * Part of the stand-in for the app's back-end API server: the account paths (log-in, third-party
 * sign-in and linking, SMS codes, registration, invitations, password reset and the user's own
 * record), answered from ServerState and from this part's own state (the SMS codes it sent and the
 * invitation codes, kept per server).
 */
package com.zaltarex.server;

import com.zaltarex.server.ServerState.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public final class AccountRoutes {

    /** An invitation to a house (newInvitation makes new ones). */
    static class Invitation {
        String code;
        int houseId;
        int houseRole;
        boolean expired;
    }

    /** A third-party uid linked to a user in the seed: typeId 0 WeChat, 1 QQ, 2 Weibo. */
    private static class LinkedUid {
        int userId;
        int typeId;
        String uid;
    }

    /** This part's state for one server: the last SMS code sent to each phone, and the invitations. */
    private static class Accounts {
        final Map<String, String> smsCodes = new HashMap<>();
        final Map<String, Invitation> invitations = new HashMap<>();
    }

    private static final Map<ServerState, Accounts> ACCOUNTS = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    private static Accounts of(ServerState state) {
        synchronized (ACCOUNTS) {
            Accounts a = ACCOUNTS.get(state);
            if (a == null) {
                a = new Accounts();
                ACCOUNTS.put(state, a);
            }
            return a;
        }
    }

    /** The SMS code last sent to this phone (the code a user would read off the message), or null. */
    public static String smsCode(ServerState state, String mobile) {
        synchronized (state) {
            return of(state).smsCodes.get(mobile);
        }
    }

    /** Makes a new invitation code for the house and role (POST /user/invite can call this). */
    static String newInvitation(ServerState state, int houseId, int houseRole) {
        synchronized (state) {
            Invitation inv = new Invitation();
            inv.code = "INV" + (100000 + RANDOM.nextInt(900000));
            inv.houseId = houseId;
            inv.houseRole = houseRole;
            of(state).invitations.put(inv.code, inv);
            return inv.code;
        }
    }

    /** The invitation with this code, or null. */
    static Invitation invitation(ServerState state, String code) {
        return of(state).invitations.get(code);
    }

    static void add(StandInServer server, ServerState state) {
        Accounts accounts = of(state);
        synchronized (state) {
            List<LinkedUid> linked = state.seedPart("linkedUids", new TypeToken<List<LinkedUid>>() { }.getType());
            for (LinkedUid l : linked) {
                setUid(state.users.get(l.userId), l.typeId, l.uid);
            }
            List<Invitation> invitations = state.seedPart("invitations", new TypeToken<List<Invitation>>() { }.getType());
            for (Invitation inv : invitations) {
                accounts.invitations.put(inv.code, inv);
            }
        }
        // phone and md5 password; a user with no house yet answers 20 (complete the profile)
        server.route("GET", "/user/login/([^/]+)/([^/]+)", true, call -> {
            synchronized (state) {
                User u = state.login(call.part(1), call.part(2));
                if (u == null) {
                    return new StandInServer.Model(2, "手机号或密码错误", null);
                }
                return loggedIn(state, u);
            }
        });
        // a third-party uid linked to a user logs in; an unknown one answers 1 (bind or register)
        server.route("GET", "/user/([012])/([^/]+)", true, call -> {
            synchronized (state) {
                int typeId = Integer.parseInt(call.part(1));
                for (User u : state.users.values()) {
                    if (call.part(2).equals(uid(u, typeId))) {
                        return loggedIn(state, u);
                    }
                }
                return new StandInServer.Model(1, "第三方账号尚未绑定手机号", null);
            }
        });
        // links the third-party uid the app sends to the phone account whose password matches
        server.route("POST", "/user/bind", true, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                User u = state.login(text(to, "mobile"), text(to, "password"));
                if (u == null) {
                    return new StandInServer.Model(2, "手机号或密码错误", null);
                }
                String[] keys = {"wechatUid", "qqUid", "weiboUid"};
                for (int typeId = 0; typeId < keys.length; typeId++) {
                    if (text(to, keys[typeId]) != null) {
                        setUid(u, typeId, text(to, keys[typeId]));
                    }
                }
                return loggedIn(state, u);
            }
        });
        // a registration code for a new phone; a phone already registered answers 3
        server.route("GET", "/user/sms/([^/]+)/auth", true, call -> {
            synchronized (state) {
                if (state.userByMobile(call.part(1)) != null) {
                    return new StandInServer.Result(3, "该手机号已注册");
                }
                sendCode(accounts, call.part(1));
                return new StandInServer.Result(0, "验证码已发送");
            }
        });
        // a password code for a registered phone; an unknown phone answers 1
        server.route("GET", "/user/sms/([^/]+)(/pwd)?", true, call -> {
            synchronized (state) {
                if (state.userByMobile(call.part(1)) == null) {
                    return new StandInServer.Result(1, "该手机号尚未注册");
                }
                sendCode(accounts, call.part(1));
                return new StandInServer.Result(0, "验证码已发送");
            }
        });
        // RegisterTO{mobile, password md5, smscode, zoneId, wechatUid|qqUid|weiboUid} makes the user
        server.route("POST", "/user/register", true, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                String mobile = text(to, "mobile");
                if (state.userByMobile(mobile) != null) {
                    return new StandInServer.Model(3, "该手机号已注册", null);
                }
                if (!useCode(accounts, mobile, text(to, "smscode"))) {
                    return new StandInServer.Model(4, "验证码错误", null);
                }
                User u = new User();
                u.id = 1;
                for (int id : state.users.keySet()) {
                    u.id = Math.max(u.id, id + 1);
                }
                u.mobile = mobile;
                u.password = text(to, "password");
                u.userSsoId = "sso" + u.id;
                int zoneId = to.has("zoneId") ? to.get("zoneId").getAsInt() : 0;
                u.zoneId = state.zones.containsKey(zoneId) ? zoneId : null;
                u.wechatUid = text(to, "wechatUid");
                u.qqUid = text(to, "qqUid");
                u.weiboUid = text(to, "weiboUid");
                state.users.put(u.id, u);
                return new StandInServer.Model(0, "", userJson(state, u));
            }
        });
        // ModifyPasswordTO{mobile, newPassword md5, smscode}
        server.route("POST", "/user/reset/password", true, call -> {
            synchronized (state) {
                JsonObject to = call.json(JsonObject.class);
                User u = state.userByMobile(text(to, "mobile"));
                if (u == null || !useCode(accounts, u.mobile, text(to, "smscode"))) {
                    return new StandInServer.Result(4, "验证码错误");
                }
                u.password = text(to, "newPassword");
                return new StandInServer.Result(0, "密码已修改");
            }
        });
        // the house an invitation code is for; an unknown code answers 204, an expired one 1
        server.route("GET", "/user/invite/([^/]+)", true, call -> {
            synchronized (state) {
                Invitation inv = accounts.invitations.get(call.part(1));
                if (inv == null) {
                    return null;
                }
                if (inv.expired) {
                    return new StandInServer.Model(1, "邀请码已过期", null);
                }
                JsonObject house = state.houseJson(state.houses.get(inv.houseId), null);
                house.addProperty("houseRole", inv.houseRole);
                return new StandInServer.Model(0, "", house);
            }
        });
        // the caller's own record (UserTO)
        server.route("GET", "/user", false, call -> {
            synchronized (state) {
                return state.userJson(state.users.get(call.userId), call.token);
            }
        });
    }

    /** The log-in answer: a new token; 20 (complete the profile) for a user with no house yet. */
    private static StandInServer.Model loggedIn(ServerState state, User u) {
        int code = u.houses.isEmpty() ? 20 : 0;
        return new StandInServer.Model(code, code == 0 ? "" : "请完善个人信息", userJson(state, u));
    }

    /** The user with a new token; a user who has not chosen a community yet has zoneId 0, as the app reads it. */
    private static JsonObject userJson(ServerState state, User u) {
        JsonObject o = state.userJson(u, state.issueToken(u.id));
        if (!o.has("zoneId")) {
            o.addProperty("zoneId", 0);
        }
        return o;
    }

    private static String uid(User u, int typeId) {
        return typeId == 0 ? u.wechatUid : typeId == 1 ? u.qqUid : u.weiboUid;
    }

    private static void setUid(User u, int typeId, String uid) {
        if (typeId == 0) {
            u.wechatUid = uid;
        } else if (typeId == 1) {
            u.qqUid = uid;
        } else {
            u.weiboUid = uid;
        }
    }

    private static void sendCode(Accounts accounts, String mobile) {
        accounts.smsCodes.put(mobile, String.valueOf(1000 + RANDOM.nextInt(9000)));
    }

    /** True when the code is the one last sent to the phone; a code is good for one use. */
    private static boolean useCode(Accounts accounts, String mobile, String code) {
        if (code == null || !code.equals(accounts.smsCodes.get(mobile))) {
            return false;
        }
        accounts.smsCodes.remove(mobile);
        return true;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
