/*
 * Part of the stand-in for the app's back-end API server: deleting a property announcement (a post
 * of category 5 in FeedRoutes' store), for users with the "delAnnounce" permission.
 */
package com.zaltarex.server;

final class AnnounceRoutes {

    private AnnounceRoutes() {
    }

    static void add(StandInServer server, ServerState state) {
        // delete an announcement
        server.route("DELETE", "/user/announce/(\\d+)/delete", false, call -> {
            synchronized (state) {
                if (!state.users.get(call.userId).permissions.contains("delAnnounce")) {
                    return new StandInServer.Result(1, "没有权限");
                }
                int id = Integer.parseInt(call.part(1));
                for (FeedRoutes.Feed f : FeedRoutes.feeds(state)) {
                    if (f.id == id && f.categoryId == 5 && FeedRoutes.delete(state, id)) {
                        return new StandInServer.Result(0, "删除成功");
                    }
                }
                return new StandInServer.Result(2, "公告不存在");
            }
        });
    }
}
