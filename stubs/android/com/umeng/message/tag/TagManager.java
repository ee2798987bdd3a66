/*
 * Stand-in for com.umeng.message.tag.TagManager (Umeng push is not rebuilt): the device's push tags,
 * kept in memory only (nothing is sent to a push server); each operation answers its TCallBack at
 * once with the tags now held.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();

    public void add(TCallBack callBack, String... add) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(add));
        }
        answer(callBack);
    }

    public void delete(TCallBack callBack, String... delete) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(delete));
        }
        answer(callBack);
    }

    public void update(TCallBack callBack, String... update) {
        synchronized (tags) {
            tags.clear();
            tags.addAll(Arrays.asList(update));
        }
        answer(callBack);
    }

    public void reset(TCallBack callBack) {
        synchronized (tags) {
            tags.clear();
        }
        answer(callBack);
    }

    /** The tags now held (what a push server would target this device by). */
    public Set<String> tags() {
        synchronized (tags) {
            return new LinkedHashSet<>(tags);
        }
    }

    private void answer(TCallBack callBack) {
        String held;
        synchronized (tags) {
            held = "tags kept locally: " + tags;
        }
        callBack.onMessage(true, new ITagManager.Result("ok", held));
    }
}
