/*
 * Part of the stand-in for the app's back-end API server: door keys. Each community's door
 * locks are kept with their Bluetooth MACs; a resident with a verified house in the community gets
 * them as bean.BlueKey, each with hashMac = md5(token + MAC) (hex without leading zeros) for the caller's own token, so only
 * that log-in can match the door it sees. The openings the app reports are stored.
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LockRoutes {

    static class Lock {
        long id;
        int zoneId;
        String name;
        String mac;
    }

    /** bean.BlueKey */
    static class KeyPage {
        int errCode;
        String errMsg;
        int totalRecords;
        List<Key> dataList = new ArrayList<>();
    }

    static class Key {
        long id;
        String name;
        String hashMac;
    }

    /** One opening the app reported (bean PostBlueKey), with the user who reported it. */
    public static class Opening {
        public Long id;
        public long openTime;
        public int userId;
    }

    private static final Map<ServerState, LockRoutes> PARTS = new WeakHashMap<>();

    private final List<Lock> locks;
    private final List<Opening> openings = new ArrayList<>();

    private LockRoutes(ServerState state) {
        locks = state.seedPart("doorLocks", new TypeToken<List<Lock>>() { }.getType());
    }

    /** The openings the server holds, in the order they came. */
    public static List<Opening> openings(ServerState state) {
        synchronized (state) {
            return new ArrayList<>(PARTS.get(state).openings);
        }
    }

    static void add(StandInServer server, ServerState state) {
        LockRoutes r = new LockRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, r);
        }
        // the keys of a community: /smart/lock/search/{zoneId}/{}/{}/{page}/{size}
        server.route("GET", "/smart/lock/search/(\\d+)/[^/]*/[^/]*/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                int zoneId = Integer.parseInt(call.part(1));
                KeyPage answer = new KeyPage();
                boolean resident = false;
                for (ServerState.UserHouse uh : state.users.get(call.userId).houses) {
                    resident |= uh.status == 1 && state.houses.get(uh.houseId).zoneId == zoneId;
                }
                if (!resident) {
                    answer.errCode = 1;
                    answer.errMsg = "您在该小区没有已认证的房屋";
                    return answer;
                }
                List<Key> keys = new ArrayList<>();
                for (Lock l : r.locks) {
                    if (l.zoneId == zoneId) {
                        Key k = new Key();
                        k.id = l.id;
                        k.name = l.name;
                        // md5 hex as the app's KeyService.getMD5 writes it (no leading zeros)
                        k.hashMac = new BigInteger(ServerState.md5((call.token + l.mac.toUpperCase()).getBytes(StandardCharsets.UTF_8)), 16).toString(16);
                        keys.add(k);
                    }
                }
                answer.totalRecords = keys.size();
                answer.dataList = VisitorRoutes.page(keys, Integer.parseInt(call.part(2)), Integer.parseInt(call.part(3)));
                return answer.dataList == null ? null : answer;
            }
        });
        // the openings the app stored while offline or since its last upload
        server.route("POST", "/smart/lock/record", false, call -> {
            synchronized (state) {
                List<Opening> posted = new com.google.gson.Gson().fromJson(call.json(), new TypeToken<List<Opening>>() { }.getType());
                for (Opening o : posted) {
                    o.userId = call.userId;
                    r.openings.add(o);
                }
                return new StandInServer.Result(0, "上传成功");
            }
        });
    }
}
