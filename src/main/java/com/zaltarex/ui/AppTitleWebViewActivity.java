/*
 * Hosts a titled JsBridge WebView whose page is chosen by the "webView" intent extra: a local HTML
 * file under the web resource root if it exists, or else a prod or dev remote page picked by
 * comparing Constants.JSON_SERVICE_URL. initView registers bridge handlers through which the page
 * reads user data, sets the title, opens local pages, takes over Back, closes the screen, signs
 * out and starts Alipay or WeChat payments. Payment results reach mHandler, from a worker thread
 * for Alipay and from an EventBus "weixinResp" event for WeChat, and are passed to the page's
 * "payResult" handler. The isCanBack and canClear flags, set by bridge calls, decide how Back and
 * WebView history behave.
 */
package com.zaltarex.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.AppManager;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.listener.MyBridgeWebViewClient;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife.bind in onCreate must run before initView, because initView uses every bound view.
 */
public class AppTitleWebViewActivity extends BaseActivity {

    @BindView(R.id.app_title_webView)
    BridgeWebView webView;
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.app_title_webView_ProgressBar)
    ProgressBar app_title_webView_ProgressBar;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    private Context context;
    private String title;
    /**
     * Page chosen in initView; the "reload" handler loads this value again, not the page currently
     * shown.
     */
    private String url;
    /**
     * Local web resource root; initView and openHtml build file URLs from it.
     */
    private String parentPath;
    /**
     * Value of the "webView" extra; selects the page in initView and the special exits in OnClick.
     */
    private String stringExtra;

    /**
     * Message code for WeChat pay results posted by onEventMainThread.
     */
    private static final int WX_SDK_PAY_FLAG = 43526;


    /**
     * Message code for Alipay results posted by the pay thread.
     */
    private final int SDK_PAY_FLAG = 43520;
    /**
     * When true, the next history update clears WebView history and resets the flag; addBackEvent
     * and openHtml set it so the newly loaded page becomes the root.
     */
    private boolean canClear = false;
    /**
     * True means Back walks WebView history or closes the screen; false, set by addBackEvent,
     * hands Back to the page's backButtonTapped handler. showLeftBarButtonItem sets it back to
     * true.
     */
    private boolean isCanBack = true;

    /**
     * Shared by both back views and by the system Back key through onBackPressed.
     */
    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                // An ad opened with the "splash" extra leads on to MainActivity before this screen
                // finishes.
                if (stringExtra.equals("splash")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (stringExtra.equals("smartLockAds")) {
                    finish();
                }
                // The load-failure page loaded by showErrorPage closes the screen instead of going
                // back to the page that failed.
                if (webView.getUrl() != null && webView.getUrl().contains("redpacket_fail")) {
                    finish();
                }

                if (isCanBack) {
                    if (webView.canGoBack()) {
                        Log.d("webdebug", "OnClick:canGoBack");
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    // The page decides what Back means; when it answers, WebView history is
                    // cleared.
                    webView.callHandler("backButtonTapped", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            webView.clearHistory();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_title_web_view);
        // Unregistered in onDestroy; this registration is what delivers WeChat pay results to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        context = this;

        // Read before initView, which switches on it.
        stringExtra = getIntent().getStringExtra("webView");

        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    /**
     * Each known extra maps to a title and a page. If the HTML file exists under parentPath, a
     * file URL is built from the root and the file name. Otherwise the prod page is used when
     * JSON_SERVICE_URL equals either prod API URL, and the dev page when it does not. For example,
     * "mine_car" with ipms_management.html present loads that local file.
     */
    private void initView() {
        parentPath = CommUtility.getLocalWebResRootPath();
        String indexFileName;
        File file;
        switch (stringExtra) {
            case "not_find_zone":
                title = "添加小区";
                indexFileName = "zone_settlement.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + this.parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/zone_settlement.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/zone_settlement.html?ver=20170706";
                    }
                }
                break;
            case "PAYMENT_PROPERTY":
                title = "缴物业费";
                indexFileName = "property_bills.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + this.parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/property_bills.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/property_bills.html?ver=20170706";
                    }
                }
                break;
            // No existence check and no remote fallback here: the query string is part of the file
            // name, so the local URL is always used.
            case "PAYMENT_PARKING":
                title = "缴停车费";
                indexFileName = "property_bills.html?type=6";
                url = "file:///" + this.parentPath + "/" + indexFileName;
                break;
            case "rent_space":
                title = "共享车位";
                indexFileName = "ipms_parkingSpaceOrder.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + this.parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/ipms_parkingSpaceOrder.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/ipms_parkingSpaceOrder.html?ver=20170706";
                    }
                }
                break;
            case "fragment_mine_ll_persons":
                title = "我的钱包";
                indexFileName = "my_wallet.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + this.parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/my_wallet.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/my_wallet.html?ver=20170706";
                    }
                }
                break;
            // Ad pages take their URL directly from the "url" extra.
            case "splash":
                url = getIntent().getStringExtra("url");
                title = "广告详情";
                break;
            case "smartLockAds":
                url = getIntent().getStringExtra("url");
                title = "广告详情";
                break;
            case "mine_user_info_tv_discount_coupon":
                title = "我的优惠券";
                indexFileName = "my_coupon.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + this.parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/my_coupon.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/my_coupon.html?ver=20170706";
                    }
                }
                break;
            case "mine_user_info_ll_owner_validation":
                title = "业主验证";
                indexFileName = "original_validate.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/original_validate.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/original_validate.html?ver=20170706";
                    }
                }
                break;
            case "mine_car":
                title = "我的车辆";
                indexFileName = "ipms_management.html";
                file = new File(parentPath, indexFileName);
                if (file.exists()) {
                    url = "file:///" + parentPath + "/" + indexFileName;
                } else {
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        url = "http://stuff.homeapp.example/html/ipms_management.html?ver=20170706";
                    } else {
                        url = "http://stuff.dev.homeapp.example/html/ipms_management.html?ver=20170706";
                    }
                }
                break;
            // An unknown extra shows a toast and loads the default site.
            default:
                CommUtility.ShowMsgShort(this, "URL为空");
                title = "小区助手";
                url = "http://www.homeapp.example";
                break;
        }

        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText(title);

        // Stays visible until onProgressChanged reports 100.
        app_title_webView_ProgressBar.setVisibility(View.VISIBLE);

        webView.setDefaultHandler(new DefaultHandler());

        WebSettings webSettings = webView.getSettings();
        // DOM storage lets page scripts use localStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                app_title_webView_ProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    app_title_webView_ProgressBar.setVisibility(View.GONE);
                }

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }


        });

        webView.loadUrl(url);

        // Replies with a JSON object holding server ("prod" or "dev", using the same URL
        // comparison), appSource and zoneId. The user token is added only when the current page is
        // local or its host ends in the app's own domain suffix, so other sites shown in this view
        // never receive it.
        webView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                JSONObject jsonObject = new JSONObject();
                try {
                    String server;
                    if (Constants.JSON_SERVICE_URL.equals("https://api.homeapp.example") || Constants.JSON_SERVICE_URL.equals("http://api.homeapp.example")) {
                        server = "prod";
                    } else {
                        server = "dev";
                    }
                    jsonObject.put("server", server);
                    if (CommUtility.isLocalWebPage(webView.getUrl()) || isOwnServerPage(webView.getUrl())) {
                        jsonObject.put("token", DataManager.userEntity.token);
                    }
                    jsonObject.put("appSource", "app_yzb");
                    jsonObject.put("zoneId", DataManager.userEntity.zoneId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(new Gson().toJson(jsonObject));


            }
        });

        // Puts Back under native control again.
        webView.registerHandler("showLeftBarButtonItem", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("webdebug", "handler:showLeftBarButtonItem ");
                isCanBack = true;
            }
        });

        // Channel 1: payRequest is an order string given to PayTask.payV2 on a new thread, because
        // that call blocks until payment ends. Its result is posted to mHandler as SDK_PAY_FLAG.
        // Channel 2: payRequest is an object whose fields fill a WeChat PayReq sent through
        // IWXAPI, and the result arrives later in onEventMainThread. Any other channel does
        // nothing.
        webView.registerHandler("pay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("channel") == 1) {
                        final String aliOrderInfo = jsonObject.getString("payRequest");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(AppTitleWebViewActivity.this);
                                // String.valueOf turns the result map into its "key=value" text,
                                // which handleMessage searches for "resultStatus=9000".
                                String result = String.valueOf(alipay.payV2(aliOrderInfo, true));
                                Log.d("paydebug", "result:" + result);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // The JS callback is answered at once with an empty string; the real
                        // outcome reaches the page later through "payResult".
                        function.onCallBack("");
                    } else if (jsonObject.getInt("channel") == 2) {
                        JSONObject wxOrderInfo = jsonObject.getJSONObject("payRequest");
                        PayReq req = new PayReq();
                        final IWXAPI api = WXAPIFactory.createWXAPI(DataManager.context, null);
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

        // The page takes over Back, and canClear makes the next history update clear older
        // entries.
        webView.registerHandler("addBackEvent", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("webdebug", "handler:addBackEvent ");
                isCanBack = false;
                canClear = true;
            }
        });

        // Closes the screen and replies "OK".
        webView.registerHandler("backApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                function.onCallBack("OK");

            }
        });
        // Runs the full sign-out in exit().
        webView.registerHandler("signOut", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("signOut", "handler: " + data);
                exit();

            }
        });
        webView.registerHandler("reload", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("paydebug", "reload:" + data);
                webView.loadUrl(url);
            }
        });

        // The bundled failure page is shown when loading fails. History is cleared once per
        // canClear request, after the new entry has been recorded.
        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void showErrorPage() {
                webView.loadUrl("file:///android_asset/MallLoadFailed/redpacket_fail.html");

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (canClear) {
                    webView.clearHistory();
                    canClear = false;
                }

            }
        });
        // Expects {"html": name}. The name is resolved under parentPath and loaded only if
        // CommUtility.isLocalWebPage accepts the resulting URL. canClear is set first, so the
        // opened page replaces the history.
        webView.registerHandler("openHtml", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("webdebug", "handler: " + data);
                canClear = true;
                try {
                    String htmlUrl = "file:///" + parentPath + "/" + (new JSONObject(data)).getString("html");
                    if (CommUtility.isLocalWebPage(htmlUrl)) {
                        webView.loadUrl(htmlUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Closes the screen without replying.
        webView.registerHandler("close", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // Expects {"title": text} and replaces the title bar text.
        webView.registerHandler("setTitle", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    title_tv_title.setText(jsonObject.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Routes the system Back key through the same logic as the back icon.
     */
    @Override
    public void onBackPressed() {
        title_iv_back.callOnClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, webView is set to null; mHandler checks for null, so pay results that
        // arrive late are dropped.
        webView.stopLoading();
        webView.destroy();
        EventBus.getDefault().unregister(this);
        webView = null;
    }


    /**
     * Created with the activity on the main thread, so pay results posted from other threads are
     * handled there, where the WebView can be used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    JSONObject aliPayResult = new JSONObject();
                    try {
                        // A result containing "resultStatus=9000" is reported to the page as
                        // "9000"; any other result is reported as "8000".
                        if (((String) msg.obj).contains("resultStatus=9000")) {
                            aliPayResult.put("resultStatus", "9000");
                        } else {
                            aliPayResult.put("resultStatus", "8000");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Skips the call if the activity was destroyed while the payment was running.
                    if (webView == null) {
                        break;
                    }
                    webView.callHandler("payResult", aliPayResult.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                    break;
                }
                case WX_SDK_PAY_FLAG: {
                    if (webView == null) {
                        break;
                    }
                    // The WeChat payload is passed to the page exactly as the event carried it.
                    webView.callHandler("payResult", (String) msg.obj, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
                }
                // sign-out: reset the device token on the server
                case 4: {
                    String url = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";
                    DataManager.getInst().putHttpRequestJsonClass(url,
                            DataManager.userEntity.token,
                            ResultEntity.class,
                            new DataManager.Callback() {
                                @Override
                                public void onSuccess(Object result) {
                                    ResultEntity resultEntity = (ResultEntity) result;
                                    DataManager.userEntity.token = "";
                                    DataManager.stsEntity = null;
                                }

                                @Override
                                public void onFailure(ReturnStatusResultEntity error) {
                                    CommUtility.ShowMsgShort(context, error.msg);
                                    DataManager.userEntity.token = "";
                                    DataManager.stsEntity = null;
                                }
                            });
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Returns false for a null URL or a URL without a host, such as a file: URL. A subdomain host
     * matches the dotted suffix, but the bare domain itself does not.
     */
    private boolean isOwnServerPage(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && host.endsWith(".homeapp.example");
    }

    /**
     * Clears the saved login and replaces lruCache with a fresh 10-entry cache. It then posts
     * message 4 so the device-token reset runs on mHandler, opens LoginActivity with CLEAR_TOP,
     * finishes this screen and resets push tags.
     */
    private void exit() {
        new SPUtils(DataManager.context, "login").remove("user");
        DataManager.lruCache = new LruCache<>(10);

        mHandler.sendEmptyMessage(4);


        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        DataManager.mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        });

    }

    @Subscribe
    public void onEventMainThread(ParamEvent<String> paramEvent) {
        if (paramEvent.getTypeName().equals("weixinResp")) {
            Message msg = new Message();
            msg.what = WX_SDK_PAY_FLAG;
            msg.obj = paramEvent.getParam();
            mHandler.sendMessage(msg);
        }
    }
}
