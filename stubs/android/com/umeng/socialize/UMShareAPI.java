/*
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng third-party sign-in is not rebuilt): no
 * platform app is opened (sharing reports it not installed); sign-in and profile requests answer onStart then onComplete, on the main
 * thread, with a stand-in identity made from the platform asked (openid/uid "standin-{platform}-uid",
 * screen_name "{platform}用户"). A test may queue "error" or "cancel" for the next answers.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    /** The next answers, in order ("complete", "error" or "cancel"); empty: complete. */
    public static final Queue<String> NEXT_ANSWERS = new ArrayDeque<>();

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable(platform + " app is not installed (share and sign-in are not available)");
    }

    /** No platform screen is ever opened, so there is no result to take back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String next = NEXT_ANSWERS.isEmpty() ? "complete" : NEXT_ANSWERS.poll();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if ("error".equals(next)) {
                    listener.onError(platform, action, new Throwable("stand-in: " + platform + " sign-in failed"));
                } else if ("cancel".equals(next)) {
                    listener.onCancel(platform, action);
                } else {
                    String uid = "standin-" + platform.name().toLowerCase(Locale.ROOT) + "-uid";
                    Map<String, String> data = new HashMap<>();
                    data.put("openid", uid);
                    data.put("uid", uid);
                    data.put("screen_name", platform.name() + "用户");
                    data.put("gender", "男");
                    data.put("profile_image_url", "");
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
