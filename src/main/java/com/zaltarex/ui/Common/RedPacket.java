/*
 * Hosts a red-packet and coupon page in one bridge web view and detail pages in a second one, and
 * lets the pages drive the native title bar, back handling, sharing and sign-out through named
 * JavaScript bridge handlers. onCreate binds the views and calls initView, which picks the page
 * URL, configures both views, registers every handler and loads the page. Only one web view is
 * visible at a time; the back icon and the system back key both run OnClick, which closes the
 * detail view first and otherwise consults isCanBack and the history. The flags isCanBack and
 * canClear are shared by the bridge handlers, OnClick and the web view client. Signing out clears
 * stored login data, queues a device-token reset through mHandler and returns to LoginActivity.
 */
package com.zaltarex.ui.Common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.AppManager;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.listener.MyBridgeWebViewClient;
import com.zaltarex.ui.LoginActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包/优惠券
 */
public class RedPacket extends BaseActivity {
    /**
     * Set to this activity in onCreate; used for the app version lookup in shareRedPacket, the
     * share thumbnail and the failure message in mHandler.
     */
    private Context context;

    @BindView(R.id.red_packet_webView)
    BridgeWebView webView;
    @BindView(R.id.ad_webView)
    BridgeWebView ad_webView;
    @BindView(R.id.red_packet_iv_back)
    ImageView red_packet_iv_back;
    @BindView(R.id.red_packet_tv_title)
    TextView red_packet_tv_title;
    @BindView(R.id.red_packet_sc)
    SegmentControl red_packet_sc;

    /**
     * ButterKnife.bind must run after setContentView because it looks the annotated views up in
     * the inflated layout, and initView needs those fields filled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        context = this;
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    /**
     * Page chosen once in initView; openHtml and reload load this same URL again rather than
     * whatever page is current.
     */
    private String url;
    /**
     * Set by addBackEvent and openHtml; the next doUpdateVisitedHistory clears webView's history
     * once and resets it, so the page just visited becomes the oldest entry.
     */
    private boolean canClear = false;
    /**
     * True lets OnClick step back through webView history or finish; addBackEvent sets it false so
     * the tap goes to the page's backButtonTapped handler instead, until showLeftBarButtonItem
     * sets it true again.
     */
    private boolean isCanBack = true;

    private void initView() {
        // Drops cached resources so the page files are fetched again on first load.
        webView.clearCache(true);
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // Lets a page loaded from a file URL, such as the local copy chosen below, read content
        // from any origin.
        ws.setAllowUniversalAccessFromFileURLs(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The detail view gets the same settings so local detail pages run as they do in the first
        // view.
        ad_webView.setDefaultHandler(new DefaultHandler());
        WebSettings ws1 = ad_webView.getSettings();
        ws1.setJavaScriptEnabled(true);
        ws1.setDomStorageEnabled(true);
        ws1.setAllowUniversalAccessFromFileURLs(true);
        ws1.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }


        });
        // Final because the openInNewWebView handler below captures it.
        final String parentPath = CommUtility.getLocalWebResRootPath();
        String indexFileName = "red_packet.html";
        File validateIndexFile = new File(parentPath, indexFileName);
        // A local red_packet.html under the web resource root wins over the hosted page; otherwise
        // the production host is used only when JSON_SERVICE_URL equals one of the two production
        // API URLs (http or https), and any other value selects the dev host.
        if (validateIndexFile.exists()) {
            url = "file:///" + parentPath + "/" + indexFileName;
        } else {
            if (Constants.JSON_SERVICE_URL.equals("https://api.service.example") || Constants.JSON_SERVICE_URL.equals("http://api.service.example")) {
                url = "http://stuff.service.example/html/red_packet.html?ver=20170706";
            } else {
                url = "http://stuff.dev.service.example/html/red_packet.html?ver=20170706";
            }
        }
        webView.loadUrl(url);
        // showLeftBarButtonItem and addBackEvent are registered on both views so whichever page is
        // showing can switch native back handling on or off; addBackEvent also sets canClear so
        // history is cleared on the next navigation.
        webView.registerHandler("showLeftBarButtonItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.e("nora", "handler:showLeftBarButtonItem ");
                isCanBack = true;
            }
        });
        webView.registerHandler("addBackEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.e("nora", "handler:addBackEvent ");
                isCanBack = false;
                canClear = true;
            }
        });
        ad_webView.registerHandler("showLeftBarButtonItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.e("nora", "handler:showLeftBarButtonItem ");
                isCanBack = true;
            }
        });
        ad_webView.registerHandler("addBackEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.e("nora", "handler:addBackEvent ");
                isCanBack = false;
                canClear = true;
            }
        });
        // Replies with the Gson rendering of a JSONObject holding a server label (prod or dev, by
        // the same test as the page URL), the user's token, a fixed appSource and the zone id; a
        // failed put is only logged and the reply still goes out with the keys added so far.
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    String server;
                    if (Constants.JSON_SERVICE_URL.equals("https://api.service.example") || Constants.JSON_SERVICE_URL.equals("http://api.service.example")) {
                        server = "prod";
                    } else {
                        server = "dev";
                    }
                    jsonObject.put("server", server);
                    jsonObject.put("token", DataManager.userEntity.token);
                    jsonObject.put("appSource", "app_yzb");
                    jsonObject.put("zoneId", DataManager.userEntity.zoneId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                function.onCallBack(gson.toJson(jsonObject));
            }
        });
        // Same reply as the first view's getUserInfo except for the token rule noted below.
        ad_webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    String server;
                    if (Constants.JSON_SERVICE_URL.equals("https://api.service.example") || Constants.JSON_SERVICE_URL.equals("http://api.service.example")) {
                        server = "prod";
                    } else {
                        server = "dev";
                    }
                    jsonObject.put("server", server);
                    // The second view also shows adverts from anywhere: only the bundle's own pages get the token.
                    if (CommUtility.isLocalWebPage(ad_webView.getUrl())) {
                        jsonObject.put("token", DataManager.userEntity.token);
                    }
                    jsonObject.put("appSource", "app_yzb");
                    jsonObject.put("zoneId", DataManager.userEntity.zoneId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                function.onCallBack(gson.toJson(jsonObject));
            }
        });
        // Finishes the activity, then answers the page with OK.
        webView.registerHandler("backApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                function.onCallBack("OK");
            }
        });
        // In the first view sign-out always runs exit; the detail view's variant below runs it
        // only for local pages.
        webView.registerHandler("signOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.d("signOut", "handler: " + data);
                exit();
            }
        });
        ad_webView.registerHandler("signOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.d("signOut", "handler: " + data);
                if (!CommUtility.isLocalWebPage(ad_webView.getUrl())) {
                    return; // an advert does not sign the user out
                }
                exit();
            }
        });
        // Only the detail view can share. The payload's url field is used as a template; if the
        // payload is not JSON with a url field, the raw payload string itself is the template.
        ad_webView.registerHandler("shareRedPacket", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    data = jo.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Fills the {name}, {source}, {version} and {sso} placeholders from the user's
                // nickname, a fixed source, the app version name and the user's SSO id.
                String targetUrl = data.replace("{name}", DataManager.userEntity.nickname).replace("{source}", "app_yzb").replace("{version}", AppUtils.getAppInfo(context).getVersionName()).replace("{sso}", DataManager.userEntity.userSsoId);
                // On production {domain} becomes the static host; on dev the same substitution is
                // followed by rewriting the host prefix, so a URL starting with the production
                // static host ends up on the dev static host with the same path.
                if (Constants.JSON_SERVICE_URL.equals("https://api.service.example") || Constants.JSON_SERVICE_URL.equals("http://api.service.example")) {
                    targetUrl = targetUrl.replace("{domain}", "http://stuff.service.example/");
                } else {
                    targetUrl = targetUrl.replace("{domain}", "http://stuff.service.example/").replace("http://stuff", "http://stuff.dev");
                }
                // Title and description are read back out of the finished URL by name, so the
                // template has to carry them as named values.
                String title = CommUtility.getValueByName(targetUrl, "title");
                String detail = CommUtility.getValueByName(targetUrl, "detail");
                shareToWeixin(title, detail, targetUrl);
            }
        });

        // Switches the bar to a fixed text title, hides the list view and loads the payload's url
        // (or the raw payload if it is not JSON with url) in the detail view; OnClick swaps back.
        webView.registerHandler("openURLInNewWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                red_packet_tv_title.setText("广告详情");
                red_packet_sc.setVisibility(View.GONE);
                red_packet_tv_title.setVisibility(View.VISIBLE);
                try {
                    JSONObject jo = new JSONObject(data);
                    data = jo.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                android.util.Log.d("theo", "openURLInNewWebView:" + data);
                webView.setVisibility(View.GONE);
                ad_webView.setVisibility(View.VISIBLE);
                ad_webView.loadUrl(data);
            }
        });

        // Like openURLInNewWebView, but the html field names a file relative to the web resource
        // root.
        webView.registerHandler("openInNewWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                red_packet_tv_title.setText("红包详情");
                red_packet_sc.setVisibility(View.GONE);
                red_packet_tv_title.setVisibility(View.VISIBLE);
                try {
                    JSONObject jo = new JSONObject(data);
                    data = jo.getString("html");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                android.util.Log.e("nora", "handler: " + data);
                // The file loads only if its canonical path lies inside the canonical root plus a
                // separator, so ../x.html, an absolute path elsewhere, or a sibling folder whose
                // name merely starts with the root's name returns without loading; an IOException
                // also returns. The title bar has already been switched by then.
                try {
                    if (!new File(parentPath, data).getCanonicalPath().startsWith(new File(parentPath).getCanonicalPath() + File.separator)) {
                        return;
                    }
                } catch (IOException e) {
                    return;
                }
                webView.setVisibility(View.GONE);
                ad_webView.setVisibility(View.VISIBLE);
                ad_webView.loadUrl("file:///" + parentPath + "/" + data);
                android.util.Log.e("nora", "handler: " + ad_webView.getUrl());
            }
        });
        // A payload with a type field shows the segment control and selects segment 0 for
        // redPacket and 1 for any other type; without type the text title shows the payload's
        // title. Malformed JSON or a missing title is only logged, after the visibility change.
        webView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    android.util.Log.d("nora", "handler: " + data);
                    JSONObject jo = new JSONObject(data);
                    if (jo.has("type")) {
                        red_packet_sc.setVisibility(View.VISIBLE);
                        red_packet_tv_title.setVisibility(View.GONE);
                        if (jo.getString("type").equals("redPacket")) {
                            red_packet_sc.setSelectedIndex(0);
                        } else {
                            red_packet_sc.setSelectedIndex(1);
                        }
                    } else {
                        red_packet_sc.setVisibility(View.GONE);
                        red_packet_tv_title.setVisibility(View.VISIBLE);
                        red_packet_tv_title.setText(jo.getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same as the first view's setTitle, so detail pages can set the shared title bar too.
        ad_webView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    android.util.Log.d("nora", "handler: " + data);
                    JSONObject jo = new JSONObject(data);
                    if (jo.has("type")) {
                        red_packet_sc.setVisibility(View.VISIBLE);
                        red_packet_tv_title.setVisibility(View.GONE);
                        if (jo.getString("type").equals("redPacket")) {
                            red_packet_sc.setSelectedIndex(0);
                        } else {
                            red_packet_sc.setSelectedIndex(1);
                        }
                    } else {
                        red_packet_sc.setVisibility(View.GONE);
                        red_packet_tv_title.setVisibility(View.VISIBLE);
                        red_packet_tv_title.setText(jo.getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Segment 0 asks the page to switch to redPacket and any other index to coupon; the page's
        // reply is ignored.
        red_packet_sc.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                webView.callHandler("switchTo", index == 0 ? "redPacket" : "coupon", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
        });
        // Reloads the initial URL with canClear set, so once it lands the history is wiped and,
        // with isCanBack true, back then finishes the activity.
        webView.registerHandler("openHtml", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                canClear = true;
                webView.loadUrl(url);
            }
        });
        // Reloads the initial URL but keeps the history.
        webView.registerHandler("reload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.d("theo", "reload:" + data);
                webView.loadUrl(url);
            }
        });
        // On load failure the page is replaced by a bundled failure page, which OnClick recognises
        // by redpacket_fail in its URL and answers by finishing.
        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void showErrorPage() {
                webView.loadUrl("file:///android_asset/MallLoadFailed/redpacket_fail.html");
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the visit is recorded, removes all earlier entries;
                // resetting canClear limits this to one clear per request.
                if (canClear) {
                    webView.clearHistory();
                    canClear = false;
                }
            }
        });
    }

    /**
     * Back order: an open detail view closes first and the list view and segment control return;
     * on the failure page the activity finishes; otherwise isCanBack decides between native
     * history or finish and the page's own back handling.
     */
    @OnClick(R.id.red_packet_iv_back)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.red_packet_iv_back:
                android.util.Log.e("nora", "OnClick: " + isCanBack);
                if (ad_webView.getVisibility() == View.VISIBLE) {
                    ad_webView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    red_packet_tv_title.setVisibility(View.GONE);
                    red_packet_sc.setVisibility(View.VISIBLE);
                } else {
                    // getUrl can be null before any page has loaded, hence the null check.
                    if (webView.getUrl() != null && webView.getUrl().contains("redpacket_fail")) {
                        finish();
                    } else {
                        if (isCanBack) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                RedPacket.this.finish();
                            }
                        } else {
                            // The page decides what back means; its reply clears webView's
                            // history.
                            webView.callHandler("backButtonTapped", "", new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    webView.clearHistory();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Routes the system back key through the same logic as the back icon; super is not called, so
     * the activity closes only when OnClick finishes it.
     */
    @Override
    public void onBackPressed() {
        red_packet_iv_back.callOnClick();
    }

    /**
     * Both web views are stopped and destroyed here; webView is also nulled, so nothing may use it
     * after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        webView.destroy();
        webView = null;
        ad_webView.stopLoading();
        ad_webView.destroy();
    }

    /**
     * Message 4, queued by exit, sends the current token to the device-token reset endpoint; on
     * success or failure the token is blanked and stsEntity dropped, and a failure also shows the
     * server's message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:                      //用户登出
                    String urlString = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";
                    DataManager.getInst().putHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            ResultEntity entity1 = (ResultEntity) data;
                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity status) {
                            CommUtility.ShowMsgShort(context, status.msg);
                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Removes the saved user from the login preferences, replaces the shared LRU cache with an
     * empty one of size 10, queues the token reset, opens LoginActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, finishes this activity and resets the push tags, ignoring the
     * result. The reset request runs after this method returns, because sendEmptyMessage only
     * queues message 4 for mHandler.
     */
    private void exit() {
        SPUtils spUtils = new SPUtils(DataManager.context, "login");
        spUtils.remove("user");
        DataManager.lruCache = new LruCache<>(10);
        mHandler.sendEmptyMessage(4);
        Intent intent1 = new Intent(RedPacket.this, LoginActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        RedPacket.this.finish();
        DataManager.mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        });
    }

    /**
     * Reports share outcomes: failure and cancel show a toast, success is only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            android.util.Log.d("UMShare", t.getMessage());
            Toast.makeText(RedPacket.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(RedPacket.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds a web link card from targetUrl with the given title, the share_red_packet drawable as
     * thumbnail and content as description, and opens a share panel limited to WEIXIN and
     * WEIXIN_CIRCLE; outcomes arrive in umShareListener.
     */
    private void shareToWeixin(String title, String content, String targetUrl) {
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        UMImage image = new UMImage(this.context.getApplicationContext(), R.drawable.share_red_packet);
        web.setThumb(image);
        web.setDescription(content);
        android.util.Log.d("theo", "targetUrl:" + targetUrl);
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).withMedia(web).open();
    }

    /**
     * Results are forwarded to UMShareAPI so the share SDK can complete the flows it started and
     * call umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
