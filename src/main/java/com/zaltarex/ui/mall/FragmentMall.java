/*
 * Hosts the mall web page in a JS bridge WebView and connects it to native features: title bar
 * buttons, user info, Alipay and WeChat payment, WeChat sharing, sign-out and deep links. initView
 * loads a local index page if one exists, or else a remote one, then registers the named bridge
 * handlers the page calls, while native code calls into the page with callHandler. Results from
 * bridge handlers, the payment thread and EventBus events are passed through mHandler messages.
 * The view is inflated and initialised once and reused when the view is recreated; onDestroy
 * releases the WebView and sets it null, and mHandler checks for that before using it.
 */
package com.zaltarex.ui.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.listener.MyBridgeWebViewClient;
import com.zaltarex.ui.LoginActivity;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMall extends Fragment {
    private final static String TAG = "levi";
    /**
     * Message codes for mHandler; each value only has to differ from the other codes declared in
     * this class.
     */
    private final static int GET_USER_INFO = 0xAA01;
    private final static int WX_SDK_PAY_FLAG = 0xAA06;

    @BindView(R.id.message_webView)
    BridgeWebView webView;
    @BindView(R.id.mall_title_iv_back)
    ImageView mall_title_iv_back;
    @BindView(R.id.mall_title_iv_search)
    ImageView mall_title_iv_search;
    @BindView(R.id.mall_title_iv_share)
    ImageView mall_title_iv_share;
    @BindView(R.id.mall_title_tv_title)
    TextView mall_title_tv_title;

    private String url;
    private String parentPath; // 网页缓存根路径

    private final int SDK_PAY_FLAG = 0xAA00;
    private final int WEB_VIEW_TIME_OUT = 0xAA02;
    private long TIME_OUT = 5000;
    private final int CHECK_WEB_VIEW_TIME_OUT = 0xAA03;
    private final int CMD_CHANGE_DEVICETOKEN = 0xAA04;
    private final int BACK_APP = 0xAA05;

    private View rootView;

    /**
     * Becomes true when onCreateView reuses an existing rootView, so onViewCreated skips initView
     * and the page is neither reloaded nor given a second set of bridge handlers.
     */
    private boolean isInited = false;
    private boolean isCanBack = true;// 是否可回退，默认为true，有些页面不需要回退。

    /**
     * Uses the Looper of the thread that constructs the fragment and receives work from the
     * payment thread, bridge handlers and EventBus events. Every case except
     * CMD_CHANGE_DEVICETOKEN uses webView, so messages that arrive after onDestroy has cleared it
     * are dropped; the token reset only needs DataManager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (webView == null && msg.what != CMD_CHANGE_DEVICETOKEN) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    JSONObject aliPayResult = new JSONObject();
                    try {
                        // msg.obj is String.valueOf of the Map returned by payV2, so a success
                        // shows up as a resultStatus=9000 entry in that text; any other outcome is
                        // reported to the page as 8000.
                        if (((String) msg.obj).contains("resultStatus=9000")) {
                            aliPayResult.put("resultStatus", "9000");
                        } else {
                            aliPayResult.put("resultStatus", "8000");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 将支付宝支付结果回传给网页
                    webView.callHandler("payResult", aliPayResult.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {


                        }

                    });
                    break;
                case GET_USER_INFO:

                    // Pushes the token, appSource and zoneId fields that the getUserInfo bridge
                    // handler also returns, this time as a separate getUserInfoCallBack call into
                    // the page.
                    JSONObject jsonObject = new JSONObject();
                    try {

                        jsonObject.put("token", DataManager.userEntity.token);
                        jsonObject.put("appSource", "app_yzb");
                        jsonObject.put("zoneId", DataManager.userEntity.zoneId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    webView.callHandler("getUserInfoCallBack", jsonObject.toString(), new CallBackFunction() {

                        @Override
                        public void onCallBack(String data) {

                        }
                    });

                    break;
                // Posts WEB_VIEW_TIME_OUT only if the page has not finished loading, meaning its
                // progress is still below 100 when this check runs.
                case CHECK_WEB_VIEW_TIME_OUT:
                    Log.d("elvis", "CHECK_WEB_VIEW_TIME_OUT");
                    if (webView != null) {
                        if (webView.getProgress() < 100) {
                            Log.d("elvis", "CHECK_WEB_VIEW_TIME_OUT progress:" + webView.getProgress());
                            this.sendEmptyMessage(WEB_VIEW_TIME_OUT);
                        }
                    }
                    break;

                case CMD_CHANGE_DEVICETOKEN:
                    // The request is built with the current token before either callback clears
                    // it. Success and failure both drop the token and stsEntity, and failure also
                    // shows the server's message.
                    String urlString = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";
                    DataManager.getInst().putHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity entity = (ResultEntity) o;
                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            CommUtility.ShowMsgShort(getActivity(), error.msg);
                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;

                        }
                    });
                    break;
                case BACK_APP:
                    // Sent by the backApp bridge handler; steps the WebView back only when it has
                    // history, and otherwise does nothing.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;
                case WX_SDK_PAY_FLAG:
                    // msg.obj is the weixinResp parameter from onEventMainThread, passed to the
                    // page's payResult handler unchanged.
                    webView.callHandler("payResult", (String) msg.obj, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }

                    });
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.mall_title_iv_back, R.id.mall_title_iv_search, R.id.mall_title_iv_share})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.mall_title_iv_back: {
                if (isCanBack) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.callHandler("backButtonTapped", "", new CallBackFunction() {

                        @Override
                        public void onCallBack(String data) {
                            webView.clearHistory();
                        }
                    });
                }
            }
            break;
            case R.id.mall_title_iv_search: {
                webView.callHandler("searchButtonTapped", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }
            break;
            case R.id.mall_title_iv_share: {
                // The page replies with a JSON object holding url, title, image and detail. If any
                // of these keys is missing, getString throws, the exception is caught and no share
                // panel opens. An empty detail falls back to the title as the description, and
                // only WeChat chat and Moments are offered.
                webView.callHandler("shareGoods", "", new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {
                        try {
                            JSONObject shareObj = new JSONObject(data);
                            Log.e(TAG, "onCallBack: " + shareObj.getString("url"));
                            UMWeb shareContent = new UMWeb(shareObj.getString("url"));
                            shareContent.setTitle(shareObj.getString("title"));
                            UMImage image = new UMImage(getActivity().getApplicationContext(), shareObj.getString("image"));
                            shareContent.setThumb(image);// 缩略图
                            shareContent.setDescription(TextUtils.isEmpty(shareObj.getString("detail")) ? shareObj.getString("title") : shareObj.getString("detail"));

                            new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener).withMedia(shareContent).open();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mall, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            isInited = true;
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isInited) {
            initView();
        }

    }

    /**
     * One-shot value from a shop event: stored before the reload, handed to the page by the next
     * openLink call, then cleared so later calls get an empty string.
     */
    private String param = null;

    /**
     * Sets up the WebView once: the default bridge handler, DOM storage, the first title bar
     * state, the start url and every bridge handler the page can call by name.
     */
    private void initView() {
        mall_title_tv_title.setText("商圈");

        // DefaultHandler receives page messages that are sent without a handler name.
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();

        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);

        // Starts in the same state that showLeftBarButtonItem sets for type search.
        mall_title_iv_search.setVisibility(View.VISIBLE);
        mall_title_iv_back.setVisibility(View.GONE);

        webView.setWebChromeClient(new WebChromeClient() {
            // Older WebView versions call these unannotated openFileChooser overloads for file
            // inputs; the two longer forms forward to the single-argument one.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }

        });

        // 本地网页资源存在时优先加载本地页面
        parentPath = CommUtility.getLocalWebResRootPath();
        String indexFileName = "index.html";
        File validateIndexFile = new File(parentPath, indexFileName);
        if (validateIndexFile.exists()) {
            url = "file:///" + parentPath + "/" + indexFileName;
        } else {
            // Without a local index.html, the remote page is chosen by matching JSON_SERVICE_URL
            // against the production API host, where http and https both count as production; any
            // other value selects the development page.
            if (Constants.JSON_SERVICE_URL.equals("https://api.ownerapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.ownerapp.example")) {
                url = "http://stuff.ownerapp.example/html/index.html?ver=20170706";
            } else {
                url = "http://stuff.dev.ownerapp.example/html/index.html?ver=20170706";
            }
        }
        webView.loadUrl(url);

        // Forwards the page's showOrHide value to other EventBus subscribers as a plugin
        // ParamEvent. The page gets an empty reply even when its data could not be parsed.
        webView.registerHandler("hideTabBar", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.d(TAG, "handler: " + new JSONObject(data).toString());
                    EventBus.getDefault().post(new ParamEvent<String>("plugin", new JSONObject(data).getString("showOrHide")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack("");
            }
        });

        webView.registerHandler("showRightBarButtonItem", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.e(TAG, "handler: " + new JSONObject(data).toString());
                    // Type share shows the share button and type hide hides it; any other type
                    // leaves it as it is.
                    if (new JSONObject(data).getString("type").equals("share")) {
                        mall_title_iv_share.setVisibility(View.VISIBLE);
                    } else if (new JSONObject(data).getString("type").equals("hide")) {
                        mall_title_iv_share.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack("");
            }
        });

        // openHtml and reload both load the start url again, which replaces whatever page is
        // currently shown.
        webView.registerHandler("openHtml", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                webView.loadUrl(url);
            }
        });

        webView.registerHandler("signOut", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // A sign-out request from the page goes straight to the login screen through exit.
                Log.e("signOut", "handler: signOut");
                exit();
            }
        });

        webView.registerHandler("setTitle", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler() setTitle: " + data);
                try {
                    JSONObject title = new JSONObject(data);
                    mall_title_tv_title.setText(title.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("showLeftBarButtonItem", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "handler:showLeftBarButtonItem " + data);
                try {
                    // Every call restores native back handling by resetting isCanBack, which
                    // undoes addBackEvent. Type search shows the search button and hides back,
                    // type back does the reverse, and any other type only resets the flag.
                    isCanBack = true;
                    String type = new JSONObject(data).getString("type");
                    if (type.equals("search")) {
                        mall_title_iv_search.setVisibility(View.VISIBLE);
                        mall_title_iv_back.setVisibility(View.GONE);
                    } else if (type.equals("back")) {
                        mall_title_iv_search.setVisibility(View.GONE);
                        mall_title_iv_back.setVisibility(View.VISIBLE);
                    }
                    Log.d(TAG, "handler: " + new JSONObject(data).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("backApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Queues the back step on mHandler and answers OK at once, before that step has
                // run.
                mHandler.sendEmptyMessage(BACK_APP);
                function.onCallBack("OK");
            }
        });

        webView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers right away with server (prod or dev, chosen the same way as the start
                // url), token, appSource and zoneId. It also queues GET_USER_INFO, so the same
                // user fields are pushed to getUserInfoCallBack afterwards.
                mHandler.sendEmptyMessage(GET_USER_INFO);
                JSONObject jsonObject = new JSONObject();
                try {
                    String server;
                    if (Constants.JSON_SERVICE_URL.equals("https://api.ownerapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.ownerapp.example")) {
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
                function.onCallBack(new Gson().toJson(jsonObject));
            }
        });

        webView.registerHandler("openLink", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(param)) {
                    function.onCallBack(param);
                    param = null;
                } else {
                    function.onCallBack("");
                }
            }
        });

        webView.registerHandler("addBackEvent", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Hands back-button handling to the page until showLeftBarButtonItem is called
                // again.
                isCanBack = false;
            }
        });

        webView.registerHandler("reload", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                webView.loadUrl(url);
            }
        });

        // 网页支付请求
        webView.registerHandler("pay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Channel 1 is Alipay: payV2 blocks while its payment screen is shown, so it
                    // runs on a new thread and its result comes back through SDK_PAY_FLAG, while
                    // the page gets an empty reply at once. Channel 2 is WeChat: the fields of the
                    // payRequest object are copied into a PayReq and sent, and the outcome arrives
                    // later as a weixinResp event. Other channels do nothing.
                    if (jsonObject.getInt("channel") == 1) {
                        final String aliOrderInfo = jsonObject.getString("payRequest");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                String result = String.valueOf(alipay.payV2(aliOrderInfo, true));
                                Log.d("elvis", "result:" + result);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        function.onCallBack("");
                    } else if (jsonObject.getInt("channel") == 2) {
                        JSONObject wxOrderInfo = jsonObject.getJSONObject("payRequest");
                        PayReq req = new PayReq();
                        IWXAPI api = WXAPIFactory.createWXAPI(DataManager.context, null);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        req.appId = wxOrderInfo.getString("appid");
                        req.partnerId = wxOrderInfo.getString("partnerid");
                        req.prepayId = wxOrderInfo.getString("prepayid");
                        req.nonceStr = wxOrderInfo.getString("noncestr");
                        req.timeStamp = wxOrderInfo.getString("timestamp");
                        req.packageValue = wxOrderInfo.getString("package");
                        req.sign = wxOrderInfo.getString("sign");
                        api.sendReq(req);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void showErrorPage() {
                // When MyBridgeWebViewClient reports a load error, the failure page bundled in
                // assets replaces the mall page.
                webView.loadUrl("file:///android_asset/MallLoadFailed/mallfail.html");
            }
        });
    }

    public void onBack() {
        // Lets the host send the system back key through the same logic as the title-bar back
        // button; callOnClick runs the listener even while that button is hidden.
        mall_title_iv_back.callOnClick();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before releasing the WebView, then clears webView so that
        // mHandler drops any messages still queued.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

    @Subscribe
    public void onEventMainThread(final ParamEvent<String> event) {
        if (event.getTypeName().equals("weixinResp")) {
            Message msg = new Message();
            msg.what = WX_SDK_PAY_FLAG;
            msg.obj = event.getParam();
            mHandler.sendMessage(msg);
        }


        if (event.getTypeName().equals("switchZone")) {
            Log.d("reload", "onEventMainThread: reload");

            webView.reload();
        }

        if (event.getTypeName().equals("shop")) {
            param = event.getParam();
            webView.reload();
        } else if (event.getTypeName().equals("shopScheme")) {
            // 将外部链接的查询部分映射为本地网页资源路径
            String uriString = event.getParam();
            Uri uri = Uri.parse(uriString);
            String scheme = uri.getScheme();
            // Only zaltarex and xsms links are mapped. Each & in the query becomes ?, so
            // goods/detail.html&id=5 becomes goods/detail.html?id=5. That path is loaded relative
            // to parentPath, and only if isInsideWebRoot accepts it.
            if ("zaltarex".equals(scheme) || "xsms".equals(scheme)) {
                String uriQuery = uri.getQuery();
                Log.d("elvis", "uriQuery:" + uriQuery);
                if (!TextUtils.isEmpty(uriQuery)) {
                    if (uriQuery.contains("&")) {
                        uriQuery = uriQuery.replace("&", "?");
                    }
                    if (isInsideWebRoot(uriQuery)) {
                        webView.loadUrl("file:///" + parentPath + "/" + uriQuery);
                    }
                }
            }
        }
    }

    /**
     * Accepts a relative page URL only if its path resolves to a file strictly below the canonical
     * web root, after query and fragment are cut off, the rest is percent-decoded and backslashes
     * become slashes. For example, goods/detail.html?id=5#top is checked as goods/detail.html and
     * passes, while ../other.html resolves outside the root and fails. An empty path resolves to
     * the root itself and also fails, because the separator is required. A null parentPath or an
     * IOException also gives false.
     */
    private boolean isInsideWebRoot(String relativeUrl) {
        if (parentPath == null) {
            return false;
        }
        String pathPart = relativeUrl;
        int end = pathPart.length();
        int queryIndex = pathPart.indexOf('?');
        if (queryIndex >= 0) {
            end = queryIndex;
        }
        // A # before the first ? ends the path there; a # after it is part of the query, which has
        // already been cut off.
        int fragmentIndex = pathPart.indexOf('#');
        if (fragmentIndex >= 0 && fragmentIndex < end) {
            end = fragmentIndex;
        }
        pathPart = Uri.decode(pathPart.substring(0, end)).replace('\\', '/');
        try {
            File base = new File(parentPath).getCanonicalFile();
            File target = new File(base, pathPart).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void exit() {
        // Sets LoginActivity.loginFailed before starting it. FLAG_ACTIVITY_NEW_TASK allows
        // starting from DataManager.context even if that context is not an Activity, and
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity in its
        // task.
        Intent intent = new Intent(DataManager.context, LoginActivity.class);
        LoginActivity.loginFailed = true;
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        DataManager.context.startActivity(intent);

    }

    /**
     * Share outcome listener passed to ShareAction in OnClick: failure and cancel each show a
     * short toast, and a result is only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("UMShare", t.getMessage());
            Toast.makeText(DataManager.context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DataManager.context, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

}
