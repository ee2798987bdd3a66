/*
 * Part of the stand-in for the app's back-end API server: the user's messages (1 system,
 * 2 property, 3 community), the unread count and clearing, seeded from seed.json "messages".
 */
package com.zaltarex.server;

import java.util.ArrayList;
import java.util.List;

final class MessageRoutes {

    /** A message (the app's MessageTO) to one user (toUserId; 0: everyone), read or not. */
    static class Message {
        int id;
        int type;
        int toUserId;
        Integer fromUserId;
        String text;
        long publishTime;
        List<Integer> readBy = new ArrayList<>();
        List<Integer> clearedBy = new ArrayList<>();
    }

    private MessageRoutes() {
    }

    static void add(StandInServer server, ServerState state) {
        List<Message> messages = state.seedPart("messages", new com.google.gson.reflect.TypeToken<List<Message>>() {
        }.getType());
        // the caller's unread messages (the bell; the Mine tab badge)
        server.route("GET", "/message/(alert|unviewtotal)", false, call -> {
            synchronized (state) {
                int unread = 0;
                for (Message m : messages) {
                    if (isFor(m, call.userId) && !m.readBy.contains(call.userId)) {
                        unread++;
                    }
                }
                return new StandInServer.Result(0, "", String.valueOf(unread));
            }
        });
        // a type's messages, newest first; the page read counts as read
        server.route("GET", "/message/list/(\\d+)/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                int type = Integer.parseInt(call.part(1));
                List<Message> mine = new ArrayList<>();
                for (Message m : messages) {
                    if (m.type == type && isFor(m, call.userId)) {
                        mine.add(m);
                    }
                }
                mine.sort((a, b) -> Long.compare(b.publishTime, a.publishTime));
                List<Object> all = new ArrayList<>();
                for (Message m : mine) {
                    all.add(m);
                }
                List<Object> page = FeedRoutes.page(all, call.part(2), call.part(3));
                if (page == null) {
                    return null;
                }
                List<Object> answer = new ArrayList<>();
                for (Object o : page) {
                    Message m = (Message) o;
                    if (!m.readBy.contains(call.userId)) {
                        m.readBy.add(call.userId);
                    }
                    answer.add(messageJson(state, m, call.userId));
                }
                return answer;
            }
        });
        // "清空" clears the caller's community messages
        server.route("DELETE", "/message/(\\d+)/delete", false, call -> {
            synchronized (state) {
                int type = Integer.parseInt(call.part(1));
                for (Message m : messages) {
                    if (m.type == type && isFor(m, call.userId)) {
                        m.clearedBy.add(call.userId);
                    }
                }
                return new StandInServer.Result(0, "清除成功");
            }
        });
    }

    private static boolean isFor(Message m, int userId) {
        return (m.toUserId == 0 || m.toUserId == userId) && !m.clearedBy.contains(userId);
    }

    /** The message as the app's MessageTO reads it. */
    private static java.util.Map<String, Object> messageJson(ServerState state, Message m, int userId) {
        java.util.Map<String, Object> o = new java.util.LinkedHashMap<>();
        o.put("id", m.id);
        o.put("userId", userId);
        o.put("type", m.type);
        o.put("text", m.text);
        o.put("publishTime", m.publishTime);
        ServerState.User from = m.fromUserId == null ? null : state.users.get(m.fromUserId);
        if (from != null) {
            o.put("fromUserId", from.id);
            o.put("fromUserAvatar", from.avatar);
        }
        return o;
    }
}
