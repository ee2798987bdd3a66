/*
 * Part of the stand-in for the app's back-end API server: the account paths (log-in and the
 * user's own record), answered from ServerState.
 */
package com.zaltarex.server;

import com.zaltarex.server.ServerState.User;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void add(StandInServer server, ServerState state) {
        // J03: phone and md5 password; a user with no house yet answers 20 (complete the profile)
        server.route("GET", "/user/login/([^/]+)/([^/]+)", true, call -> {
            synchronized (state) {
                User u = state.login(call.part(1), call.part(2));
                if (u == null) {
                    return new StandInServer.Model(2, "手机号或密码错误", null);
                }
                int code = u.houses.isEmpty() ? 20 : 0;
                return new StandInServer.Model(code, code == 0 ? "" : "请完善个人信息", state.userJson(u, state.issueToken(u.id)));
            }
        });
        // the caller's own record (UserTO)
        server.route("GET", "/user", false, call -> {
            synchronized (state) {
                return state.userJson(state.users.get(call.userId), call.token);
            }
        });
    }
}
