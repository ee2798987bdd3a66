/*
 * Part of the stand-in for the app's back-end API server: community proposals. Proposals,
 * their options, the supports of each option and the comments per option are kept here, seeded from
 * seed.json ("proposals"). Status: 0 in review, 1 open, 2 ended, 3 revoked by its author, 4 rejected.
 */
package com.zaltarex.server;

import com.google.gson.reflect.TypeToken;
import com.zaltarex.server.ServerState.House;
import com.zaltarex.server.ServerState.User;
import com.zaltarex.server.ServerState.UserHouse;
import com.zaltarex.server.StandInServer.HttpError;
import com.zaltarex.server.StandInServer.Model;
import com.zaltarex.server.StandInServer.Result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ProposalRoutes {

    /** A proposal as kept here and sent as the app's ProposalTO (its items as ProposalItemTO). */
    public static class Proposal {
        public int id;
        public int userId;
        public int zoneId;
        public String title;
        public int status;
        public long publishTime;
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public int id;
        public String text;
        /** The users who support this option. */
        public List<Integer> likes = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id;
        public int userId;
        /** The user replied to, 0 for none. */
        public int replyId;
        public String text;
        public long publishTime;
        public List<Integer> likes = new ArrayList<>();
    }

    /** Each server's part, by its state. */
    private static final Map<ServerState, ProposalRoutes> PARTS = new WeakHashMap<>();
    private final List<Proposal> proposals;
    private int nextId = 1000;

    private ProposalRoutes(ServerState state) {
        proposals = state.seedPart("proposals", new TypeToken<List<Proposal>>() { }.getType());
    }

    /** The proposals the stand-in now holds (a test reads them). */
    public static List<Proposal> proposals(ServerState state) {
        synchronized (state) {
            return PARTS.get(state).proposals;
        }
    }

    static void add(StandInServer server, ServerState state) {
        ProposalRoutes part = new ProposalRoutes(state);
        synchronized (PARTS) {
            PARTS.put(state, part);
        }
        part.routes(server, state);
    }

    private void routes(StandInServer server, ServerState state) {
        // the community's proposals, newest first, and my own
        server.route("GET", "/zone/proposal/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Object> all = new ArrayList<>();
                Integer zone = state.users.get(call.userId).zoneId;
                for (int i = proposals.size() - 1; i >= 0; i--) {
                    if (zone != null && proposals.get(i).zoneId == zone) {
                        all.add(json(state, proposals.get(i)));
                    }
                }
                return page(all, call);
            }
        });
        server.route("GET", "/user/proposal/list/(\\d+)/(\\d+)", false, call -> {
            synchronized (state) {
                List<Object> all = new ArrayList<>();
                for (int i = proposals.size() - 1; i >= 0; i--) {
                    if (proposals.get(i).userId == call.userId) {
                        all.add(json(state, proposals.get(i)));
                    }
                }
                return page(all, call);
            }
        });
        // support an option of an open proposal, or withdraw the support
        server.route("GET", "/user/proposal/(\\d+)/(\\d+)/(like|cancelLike)", false, call -> {
            synchronized (state) {
                Proposal p = proposal(Integer.parseInt(call.part(1)));
                Item item = p == null ? null : item(p, Integer.parseInt(call.part(2)));
                if (item == null) {
                    return new Model(1, "提案不存在", null);
                }
                if (p.status != 1) {
                    return new Model(2, "此提案不在进行中", null);
                }
                item.likes.remove(call.userId);
                if (call.part(3).equals("like")) {
                    item.likes.add(call.userId);
                }
                return new Model(0, "", json(state, p));
            }
        });
        // approve (1) or reject (4) a proposal in review
        server.route("PUT", "/user/proposal/audit/(\\d+)/([14])", false, call -> {
            synchronized (state) {
                Proposal p = proposal(Integer.parseInt(call.part(1)));
                if (!state.users.get(call.userId).permissions.contains("auditProposal")) {
                    return new Result(3, "没有审核提案的权限");
                }
                if (p == null || p.status != 0) {
                    return new Result(1, "此提案不在审核中");
                }
                p.status = Integer.parseInt(call.part(2));
                return new Result(0, "");
            }
        });
        // a new proposal goes to review
        server.route("POST", "/user/proposal", false, call -> {
            ProposalIn in = call.json(ProposalIn.class);
            if (in == null || in.title == null || in.title.trim().isEmpty() || in.proposalItems == null
                    || in.proposalItems.size() < 2 || in.proposalItems.size() > 4) {
                return new Result(1, "请输入标题和二至四个方案");
            }
            synchronized (state) {
                Proposal p = new Proposal();
                p.id = nextId++;
                p.userId = call.userId;
                p.zoneId = state.users.get(call.userId).zoneId;
                p.title = in.title;
                p.publishTime = System.currentTimeMillis();
                for (ProposalIn.ItemIn i : in.proposalItems) {
                    Item item = new Item();
                    item.id = nextId++;
                    item.text = i.text;
                    p.items.add(item);
                }
                proposals.add(p);
                return new Result(0, "");
            }
        });
        // the comments on one option, newest first
        server.route("GET", "/sns/proposal/(\\d+)/comment/list", false, call -> {
            synchronized (state) {
                Item item = itemById(Integer.parseInt(call.part(1)));
                if (item == null || item.comments.isEmpty()) {
                    return null;
                }
                List<Object> list = new ArrayList<>();
                for (int i = item.comments.size() - 1; i >= 0; i--) {
                    list.add(commentJson(state, item, item.comments.get(i)));
                }
                return list;
            }
        });
        server.route("POST", "/user/proposal/comment", false, call -> {
            CommentIn in = call.json(CommentIn.class);
            synchronized (state) {
                Item item = in == null || in.proposalItemId == null ? null : itemById(in.proposalItemId);
                if (item == null || in.text == null || in.text.trim().isEmpty()) {
                    return new Result(1, "请输入评论内容");
                }
                if (proposalOf(item).status == 0) {
                    return new Result(2, "此提案正在审核中，无法发表评论");
                }
                Comment c = new Comment();
                c.id = nextId++;
                c.userId = call.userId;
                c.replyId = in.replyId == null ? 0 : in.replyId;
                c.text = in.text;
                c.publishTime = System.currentTimeMillis();
                item.comments.add(c);
                return new Result(0, "");
            }
        });
        server.route("GET", "/user/proposal/comment/(\\d+)/(like|cancelLike)", false, call -> {
            synchronized (state) {
                Item item = itemOfComment(Integer.parseInt(call.part(1)));
                if (item == null) {
                    return new Model(1, "评论不存在", null);
                }
                Comment c = comment(item, Integer.parseInt(call.part(1)));
                c.likes.remove(call.userId);
                if (call.part(2).equals("like")) {
                    c.likes.add(call.userId);
                }
                return new Model(0, "", commentJson(state, item, c));
            }
        });
        server.route("DELETE", "/user/proposal/comment/(\\d+)/delete", false, call -> {
            synchronized (state) {
                Item item = itemOfComment(Integer.parseInt(call.part(1)));
                Comment c = item == null ? null : comment(item, Integer.parseInt(call.part(1)));
                if (c == null || c.userId != call.userId) {
                    return new Result(1, "只能删除自己的评论");
                }
                item.comments.remove(c);
                return new Result(0, "");
            }
        });
        // the author revokes a proposal still in review
        server.route("PUT", "/user/proposal/(\\d+)/cancel", false, call -> {
            synchronized (state) {
                Proposal p = proposal(Integer.parseInt(call.part(1)));
                if (p == null || p.userId != call.userId) {
                    return new Result(1, "只能撤销自己的提案");
                }
                if (p.status != 0) {
                    return new Result(2, "此提案不在审核中");
                }
                p.status = 3;
                return new Result(0, "");
            }
        });
    }

    /** What the app posts: ProposalTO{title, proposalItems[{text}]}. */
    private static class ProposalIn {
        String title;
        List<ItemIn> proposalItems;

        static class ItemIn {
            String text;
        }
    }

    /** What the app posts: ProposalCommentTO{proposalItemId, replyId, text, ...}. */
    private static class CommentIn {
        Integer proposalItemId;
        Integer replyId;
        String text;
    }

    /** Page {page} of size {size} (path parts 1 and 2) of the list; null (204) when it is empty. */
    static List<Object> page(List<Object> all, StandInServer.Call call) throws HttpError {
        int page = Integer.parseInt(call.part(1));
        int size = Integer.parseInt(call.part(2));
        if (size <= 0) {
            throw new HttpError(400, "bad page size");
        }
        int from = page * size;
        if (from >= all.size()) {
            return null;
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The user's default house as a label ("1号楼1单元101"), or "". */
    static String houseLabel(ServerState state, User u) {
        for (UserHouse uh : u.houses) {
            if (uh.isDefault) {
                return houseLabel(state.houses.get(uh.houseId));
            }
        }
        return "";
    }

    static String houseLabel(House h) {
        return h.building + h.unit + h.room;
    }

    private Proposal proposal(int id) {
        for (Proposal p : proposals) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private static Item item(Proposal p, int id) {
        for (Item i : p.items) {
            if (i.id == id) {
                return i;
            }
        }
        return null;
    }

    private Item itemById(int id) {
        for (Proposal p : proposals) {
            Item i = item(p, id);
            if (i != null) {
                return i;
            }
        }
        return null;
    }

    private Proposal proposalOf(Item item) {
        for (Proposal p : proposals) {
            if (p.items.contains(item)) {
                return p;
            }
        }
        return null;
    }

    private static Comment comment(Item item, int id) {
        for (Comment c : item.comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Item itemOfComment(int id) {
        for (Proposal p : proposals) {
            for (Item i : p.items) {
                if (comment(i, id) != null) {
                    return i;
                }
            }
        }
        return null;
    }

    /** The app's ProposalTO. */
    private static Map<String, Object> json(ServerState state, Proposal p) {
        User author = state.users.get(p.userId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", p.id);
        o.put("publishTime", p.publishTime);
        o.put("title", p.title);
        o.put("nickname", author.nickname);
        o.put("status", p.status);
        o.put("zoneId", p.zoneId);
        o.put("userId", p.userId);
        o.put("userSsoId", author.userSsoId);
        o.put("house", houseLabel(state, author));
        o.put("avatar", author.avatar);
        o.put("userHide", false);
        List<Object> items = new ArrayList<>();
        for (Item i : p.items) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", i.id);
            item.put("proposalId", p.id);
            item.put("text", i.text);
            item.put("totalLikes", i.likes.size());
            item.put("totalComments", i.comments.size());
            List<Object> likes = new ArrayList<>();
            for (int userId : i.likes) {
                User u = state.users.get(userId);
                Map<String, Object> like = new LinkedHashMap<>();
                like.put("proposalItemId", i.id);
                like.put("userId", userId);
                like.put("nickName", u.nickname);
                like.put("mobile", u.mobile);
                likes.add(like);
            }
            item.put("proposalLikes", likes);
            items.add(item);
        }
        o.put("proposalItems", items);
        return o;
    }

    /** The app's ProposalCommentTO. */
    private static Map<String, Object> commentJson(ServerState state, Item item, Comment c) {
        User u = state.users.get(c.userId);
        User replied = state.users.get(c.replyId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.id);
        o.put("proposalItemId", item.id);
        o.put("text", c.text);
        o.put("replyId", c.replyId);
        o.put("replynickName", replied == null ? null : replied.nickname);
        o.put("nickName", u.nickname);
        o.put("userId", c.userId);
        o.put("userSsoId", u.userSsoId);
        o.put("avatar", u.avatar);
        o.put("house", houseLabel(state, u));
        o.put("publishTime", c.publishTime);
        o.put("totalLikes", c.likes.size());
        List<Object> likes = new ArrayList<>();
        for (int userId : c.likes) {
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("userId", userId);
            like.put("proposalCommentId", c.id);
            likes.add(like);
        }
        o.put("commentLikes", likes);
        return o;
    }
}
