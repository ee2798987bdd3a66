/*
 * Stand-in for com.umeng.message.PushAgent (Umeng push is not rebuilt): no device is registered, so
 * the registration id is empty; tags are kept in memory by the TagManager.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /** Empty: this build registers no device for push. */
    public String getRegistrationId() {
        return "";
    }
}
