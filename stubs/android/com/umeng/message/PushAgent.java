/*
 * Stand-in for com.umeng.message.PushAgent (Umeng push is not rebuilt): the device counts as
 * registered under a fixed stand-in id (no push server is asked and no message arrives); tags are
 * kept in memory by the TagManager.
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

    /** The device token the app reports to its server. */
    public String getRegistrationId() {
        return "standin-device-token";
    }
}
