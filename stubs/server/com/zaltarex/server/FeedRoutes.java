/*
 * Part of the stand-in for the app's back-end API server: the neighbours' feed (posts by category
 * in the user's current community, my posts, likes, comments, publishing and deleting), answered
 * from the posts kept here (seeded from seed.json "feeds").
 */
package com.zaltarex.server;

import com.zaltarex.server.ServerState.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FeedRoutes {

    /** A post (the app's FeedTO) with its likes (user ids) and comments. */
    public static class Feed {
        public int id;
        public int zoneId;
        public int categoryId;
        public int userId;
        public String title;
        public String text;
        public String images;
        public long publishTime;
        public boolean userHide;
        public List<Integer> likes = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id;
        public int userId;
        public int replyId;
        public String text;
        public long publishTime;
    }

    /** The app's FeedTO as posted (POST /user/feed) and CommentTO (POST /user/feed/comment). */
    private static class PostedFeed {
        String title;
        String text;
        String images;
        Integer categoryId;
        Boolean userHide;
    }

    private static class PostedComment {
        Integer feedId;
        Integer replyId;
        String text;
    }

    private static final Map<ServerState, FeedRoutes> STORES = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerState state;
    private final List<Feed> feeds;
    private int nextId = 1000;

    private FeedRoutes(ServerState state) {
        this.state = state;
        List<Feed> seeded = state.seedPart("feeds", new com.google.gson.reflect.TypeToken<List<Feed>>() {
        }.getType());
        feeds = seeded == null ? new ArrayList<>() : seeded;
    }

    /** The posts the server holds now (newest last as stored), for the other parts and the tests. */
    public static List<Feed> feeds(ServerState state) {
        synchronized (state) {
            return new ArrayList<>(STORES.get(state).feeds);
        }
    }

    /** Deletes the post with this id (announcements: helpers' own delete paths); false if none. */
    public static boolean delete(ServerState state, int feedId) {
        synchronized (state) {
            return STORES.get(state).feeds.removeIf(f -> f.id == feedId);
        }
    }

    static void add(StandInServer server, ServerState state) {
        FeedRoutes f = new FeedRoutes(state);
        STORES.put(state, f);
        // the seeded posts' pictures in the picture store, under the key the app asks for ({author's userSsoId}/{name})
        for (Feed feed : f.feeds) {
            for (String name : feed.images == null ? new String[0] : feed.images.split("\\|")) {
                server.pictures().put("sample-app-data", state.users.get(feed.userId).userSsoId + "/" + name, AdvertRoutes.picture(name.hashCode()));
            }
        }
        // posts of a category in the caller's current community, newest first
        server.route("GET", "/zone/feed/(\\d+)/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                int category = Integer.parseInt(call.part(1));
                Integer zoneId = state.users.get(call.userId).zoneId;
                List<Object> all = new ArrayList<>();
                for (Feed feed : f.newestFirst()) {
                    if (feed.categoryId == category && zoneId != null && feed.zoneId == zoneId) {
                        all.add(f.feedJson(feed, call.userId));
                    }
                }
                return page(all, call.part(2), call.part(3));
            }
        });
        // the caller's own posts
        server.route("GET", "/user/fresh/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Object> all = new ArrayList<>();
                for (Feed feed : f.newestFirst()) {
                    if (feed.userId == call.userId) {
                        all.add(f.feedJson(feed, call.userId));
                    }
                }
                return page(all, call.part(1), call.part(2));
            }
        });
        // like and cancel a like; the post as it now stands
        server.route("GET", "/user/feed/(\\d+)/(like|cancelLike)", false, call -> {
            synchronized (state) {
                Feed feed = f.find(Integer.parseInt(call.part(1)));
                if (feed == null) {
                    return new StandInServer.Model(1, "动态不存在", null);
                }
                feed.likes.remove(call.userId);
                if ("like".equals(call.part(2))) {
                    feed.likes.add(call.userId);
                }
                return new StandInServer.Model(0, "", f.feedJson(feed, call.userId));
            }
        });
        // a post's comments and likes
        server.route("GET", "/sns/feed/(\\d+)/(comment|like)/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                Feed feed = f.find(Integer.parseInt(call.part(1)));
                List<Object> all = new ArrayList<>();
                if (feed != null && "comment".equals(call.part(2))) {
                    for (Comment c : feed.comments) {
                        all.add(f.commentJson(feed, c));
                    }
                } else if (feed != null) {
                    for (int userId : feed.likes) {
                        all.add(f.likeJson(feed, userId));
                    }
                }
                return page(all, call.part(3), call.part(4));
            }
        });
        server.route("POST", "/user/feed/comment", false, call -> {
            synchronized (state) {
                PostedComment posted = call.json(PostedComment.class);
                Feed feed = posted.feedId == null ? null : f.find(posted.feedId);
                if (feed == null || posted.text == null || posted.text.trim().isEmpty()) {
                    return new StandInServer.Model(1, "评论失败", null);
                }
                Comment c = new Comment();
                c.id = ++f.nextId;
                c.userId = call.userId;
                c.replyId = posted.replyId == null ? 0 : posted.replyId;
                c.text = posted.text;
                c.publishTime = System.currentTimeMillis();
                feed.comments.add(0, c);
                return new StandInServer.Model(0, "", f.feedJson(feed, call.userId));
            }
        });
        server.route("DELETE", "/user/feed/comment/(\\d+)/delete", false, call -> {
            synchronized (state) {
                int id = Integer.parseInt(call.part(1));
                for (Feed feed : f.feeds) {
                    for (Comment c : feed.comments) {
                        if (c.id == id) {
                            if (c.userId != call.userId) {
                                return new StandInServer.Model(1, "只能删除自己的评论", null);
                            }
                            feed.comments.remove(c);
                            return new StandInServer.Model(0, "", f.feedJson(feed, call.userId));
                        }
                    }
                }
                return new StandInServer.Model(1, "评论不存在", null);
            }
        });
        // the author deletes a post
        server.route("DELETE", "/user/feed/(\\d+)/delete", false, call -> {
            synchronized (state) {
                Feed feed = f.find(Integer.parseInt(call.part(1)));
                if (feed == null || feed.userId != call.userId) {
                    return new StandInServer.Result(1, "只能删除自己发布的动态", null);
                }
                f.feeds.remove(feed);
                return new StandInServer.Result(0, "删除成功", null);
            }
        });
        // publish a post in the caller's current community
        server.route("POST", "/user/feed", false, call -> {
            synchronized (state) {
                PostedFeed posted = call.json(PostedFeed.class);
                User u = state.users.get(call.userId);
                if (posted.categoryId == null || u.zoneId == null) {
                    return new StandInServer.Result(1, "发布失败", null);
                }
                Feed feed = new Feed();
                feed.id = ++f.nextId;
                feed.zoneId = u.zoneId;
                feed.categoryId = posted.categoryId;
                feed.userId = u.id;
                feed.title = posted.title;
                feed.text = posted.text;
                feed.images = posted.images;
                feed.userHide = Boolean.TRUE.equals(posted.userHide);
                feed.publishTime = System.currentTimeMillis();
                f.feeds.add(feed);
                return new StandInServer.Result(0, "发布成功", String.valueOf(feed.id));
            }
        });
    }

    /** Page n (from 0) of size items, or null (204) when it is empty. */
    static List<Object> page(List<Object> all, String page, String size) {
        int n = Integer.parseInt(size);
        int from = Integer.parseInt(page) * n;
        if (from >= all.size()) {
            return null;
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private List<Feed> newestFirst() {
        List<Feed> list = new ArrayList<>(feeds);
        list.sort((a, b) -> Long.compare(b.publishTime, a.publishTime));
        return list;
    }

    private Feed find(int id) {
        for (Feed feed : feeds) {
            if (feed.id == id) {
                return feed;
            }
        }
        return null;
    }

    /** The user's default house as the rows show it ("1号楼1单元101"). */
    private String houseOf(User u) {
        for (ServerState.UserHouse uh : u.houses) {
            ServerState.House h = state.houses.get(uh.houseId);
            if (uh.isDefault && h != null) {
                return h.building + h.unit + h.room;
            }
        }
        return "";
    }

    private Map<String, Object> author(User u) {
        Map<String, Object> o = new java.util.LinkedHashMap<>();
        o.put("userId", u.id);
        o.put("userSsoId", u.userSsoId);
        o.put("nickName", u.nickname);
        o.put("avatar", u.avatar);
        o.put("house", houseOf(u));
        return o;
    }

    /** A post as the app's FeedTO reads it, "like" as seen by the caller. */
    private Map<String, Object> feedJson(Feed feed, int callerId) {
        Map<String, Object> o = author(state.users.get(feed.userId));
        o.put("id", feed.id);
        o.put("title", feed.title);
        o.put("text", feed.text);
        o.put("images", feed.images);
        o.put("publishTime", feed.publishTime);
        o.put("userHide", feed.userHide);
        o.put("categoryId", feed.categoryId);
        o.put("zoneId", feed.zoneId);
        o.put("totalLikes", feed.likes.size());
        o.put("totalComments", feed.comments.size());
        o.put("like", feed.likes.contains(callerId));
        return o;
    }

    private Map<String, Object> commentJson(Feed feed, Comment c) {
        Map<String, Object> o = author(state.users.get(c.userId));
        o.put("id", c.id);
        o.put("feedId", feed.id);
        o.put("text", c.text);
        o.put("publishTime", c.publishTime);
        o.put("replyId", c.replyId);
        User reply = state.users.get(c.replyId);
        o.put("replynickName", reply == null ? null : reply.nickname);
        return o;
    }

    private Map<String, Object> likeJson(Feed feed, int userId) {
        User u = state.users.get(userId);
        Map<String, Object> o = author(u);
        o.put("id", feed.id * 1000 + userId);
        o.put("feedId", feed.id);
        o.put("mobile", u.mobile);
        return o;
    }
}
