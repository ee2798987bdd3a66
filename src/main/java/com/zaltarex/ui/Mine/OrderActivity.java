/*
 * Shows the user's order list in a JavaScript-bridge WebView and answers the page's bridge calls:
 * title and back-button control, user info, reload, leaving, sign-out and payment. initView picks
 * a local order page if one exists, otherwise a remote one for the prod or dev server, then loads
 * it and registers the handlers. Work coming from callbacks and from the payment thread goes
 * through mHandler, so it runs on the main thread. A load check 5 s after a page starts swaps in a
 * fallback page once if loading has not finished. The back arrow, the back text and the system
 * back key share one path that walks WebView history, finishes, or hands the tap to the page.
 */
package com.zaltarex.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.order_webView)
    BridgeWebView webView;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;

    /**
     * True while native back handling applies. The page's addBackEvent sets it false, and
     * showLeftBarButtonItem sets it true again.
     */
    private boolean isCanBack = true;
    /**
     * Set by openHtml so the next history update clears the WebView history. After that, back
     * finishes the activity instead of returning to earlier pages.
     */
    private boolean canClear = false;
    /**
     * The page chosen by initView or by the timeout fallback. reload and openHtml load whatever
     * value it holds at that moment.
     */
    private String url;
    private Context context;
    /**
     * Delay before the load check: 5 * 1000 = 5000 ms.
     */
    private long TIME_OUT = 5 * 1000;
    /**
     * Limits the timeout fallback to one load for the life of the activity.
     */
    private boolean timeOutReloaded = false;

    @OnClick({R.id.title_iv_back, R.id.title_tv_back})
    public void OnClick(View v) {
        // Both title views are bound to this method, and onBackPressed also lands here through
        // title_iv_back.
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                // With native handling, the failure page (whose URL contains orderfail) closes the
                // screen. Otherwise back walks WebView history and finishes only when no history
                // is left.
                if (isCanBack) {
                    if (webView.getUrl().contains("orderfail")) {
                        finish();
                    }
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }

                } else {
                    // When the page has claimed back handling, the tap is only forwarded as
                    // backButtonTapped and the screen stays open. The page's reply is ignored.
                    webView.callHandler("backButtonTapped", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
                break;
        }
    }

    private final int GET_USER_INFO = 0xAA01;
    private final int SDK_PAY_FLAG = 0xAA00;
    private final int WEB_VIEW_TIME_OUT = 0xAA02;
    private final int CHECK_WEB_VIEW_TIME_OUT = 0xAA03;
    private final int BACK_APP = 0xAA04;

    /**
     * Created on the main thread with no looper given, so it runs its messages there. The payment
     * thread and the bridge handlers post here so that the WebView and finish() are used on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // webView is null after onDestroy, and a payment can return later than that,
                    // so in that case the result is dropped.
                    if (webView == null) break;
                    String resultStatus = (String) msg.obj;
                    webView.callHandler("payResult", resultStatus, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
                case GET_USER_INFO:
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // Pushes the same token, app source and zone id that getUserInfo returns,
                        // through the page's getUserInfoCallBack handler. A JSONException leaves
                        // the object partly filled.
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
                case WEB_VIEW_TIME_OUT:
                    Log.d("OrderDebug", "WEB_VIEW_TIME_OUT");
                    // Makes the same choice as initView, but the remote URLs carry a version query
                    // parameter. The result overwrites url, so later reload and openHtml calls
                    // load this page.
                    String rootMallPath = CommUtility.getLocalWebResRootPath();
                    String fileName = "my_order.html";
                    File indexFile = new File(rootMallPath, fileName);
                    if (indexFile.exists()) {
                        url = "file:///" + rootMallPath + "/" + fileName;
                    } else if (Constants.JSON_SERVICE_URL.equals("https://api.sample-app.example") ||
                            Constants.JSON_SERVICE_URL.equals("http://api.sample-app.example")) {
                        //正式线
                        url = "http://stuff.sample-app.example/html/my_order.html?ver=20170706";
                    } else {
                        //测试线
                        url = "http://stuff.dev.sample-app.example/html/my_order.html?ver=20170706";
                    }

                    webView.loadUrl(url);
                    break;
                case CHECK_WEB_VIEW_TIME_OUT:
                    Log.d("OrderDebug", "CHECK_WEB_VIEW_TIME_OUT");
                    // Example: 5000 ms after a start the page is at progress 70, so the fallback
                    // is sent and timeOutReloaded is set. A later check with progress still under
                    // 100 sends nothing.
                    if (!timeOutReloaded && webView != null && webView.getProgress() < 100) {
                        Log.d("OrderDebug", "CHECK_WEB_VIEW_TIME_OUT progress:" + webView.getProgress());
                        timeOutReloaded = true;
                        sendEmptyMessage(WEB_VIEW_TIME_OUT);
                    }
                    break;
                case BACK_APP:
                    finish();
                    break;
                // Posted by exit. The request carries the token as it stands when the message
                // runs, since only the callbacks below clear it.
                case 4:
                    String reset_url = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";
                    DataManager.getInst().putHttpRequestJsonClass(reset_url, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            ResultEntity resultEntity = (ResultEntity) result;
                            // Token and stsEntity are cleared whether the server call succeeds or
                            // fails; on failure the server message is also shown.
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
        }
    };


    /**
     * Removes the saved user from the login preferences, replaces the shared cache with an empty
     * one of capacity 10, and queues the device-token reset. It then opens LoginActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, closes this screen and resets the push tags.
     */
    private void exit() {
        {
            SPUtils spUtils = new SPUtils(DataManager.context, "login");
            spUtils.remove("user");
            DataManager.lruCache = new LruCache<>(10);
            mHandler.sendEmptyMessage(4);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            DataManager.mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean success, ITagManager.Result result) {
                }
            });
        }
    }

    /**
     * Its onPageStarted is called from the bridge client installed in initView, which is how each
     * page start schedules the load check.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Schedules CHECK_WEB_VIEW_TIME_OUT TIME_OUT ms (5000) later, so each page start
            // queues one more check.
            mHandler.sendEmptyMessageDelayed(CHECK_WEB_VIEW_TIME_OUT, TIME_OUT);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            mHandler.sendEmptyMessage(WEB_VIEW_TIME_OUT);
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            mHandler.sendEmptyMessage(WEB_VIEW_TIME_OUT);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("myWebView", "onPageFinished...........");
            mHandler.sendEmptyMessageDelayed(CHECK_WEB_VIEW_TIME_OUT, TIME_OUT);
            super.onPageFinished(view, url);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the toast shown from the device-token failure callback.
        context = this;
        setContentView(R.layout.activity_order);
        // Binding must come before initView and initTitleBar, because both use webView and the
        // title views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
        initTitleBar();
    }

    private void initTitleBar() {
        // Default title, which the page can replace through setTitle.
        title_tv_title.setText("我的订单");
        title_iv_back.setVisibility(View.VISIBLE);
    }

    private void initView() {
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        //打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }
        });

        // A local my_order.html under the web resource root wins. Otherwise JSON_SERVICE_URL
        // decides between the prod and dev pages.
        String rootMallPath = CommUtility.getLocalWebResRootPath();
        String fileName = "my_order.html";
        File indexFile = new File(rootMallPath, fileName);
        if (indexFile.exists()) {
            url = "file:///" + rootMallPath + "/" + fileName;
        } else {
            if (Constants.JSON_SERVICE_URL.equals("https://api.sample-app.example") ||
                    Constants.JSON_SERVICE_URL.equals("http://api.sample-app.example")) {
                //正式线
                url = "http://stuff.sample-app.example/html/my_order.html";
            } else {
                //测试线
                url = "http://stuff.dev.sample-app.example/html/my_order.html";
            }
        }

        webView.loadUrl(url);

        webView.registerHandler("setTitle", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Malformed data or a missing title key is logged and leaves the title
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(data);
                    title_tv_title.setText(jsonObject.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        webView.registerHandler("showLeftBarButtonItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    // Set before parsing, so even malformed data restores native back. Type search
                    // hides the back arrow, back shows it, and any other value changes nothing.
                    isCanBack = true;
                    JSONObject jsonObject = new JSONObject(data);
                    String itemType = jsonObject.getString("type");
                    if (itemType.equals("search")) {
                        title_iv_back.setVisibility(View.GONE);
                    } else if (itemType.equals("back")) {
                        title_iv_back.setVisibility(View.VISIBLE);
                    }
                    Log.d("OrderBridge", "handler: " + new JSONObject(data).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        webView.registerHandler("addBackEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // From now on, back taps go to the page as backButtonTapped until
                // showLeftBarButtonItem runs.
                isCanBack = false;
            }
        });


        webView.registerHandler("openHtml", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // canClear must be set before the load so that doUpdateVisitedHistory sees it for
                // this navigation.
                canClear = true;
                webView.loadUrl(url);
            }

        });
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Besides the direct reply below, the user info is also pushed to
                // getUserInfoCallBack via mHandler.
                mHandler.sendEmptyMessage(GET_USER_INFO);

                String server;
                // server is prod only when JSON_SERVICE_URL is one of the two production
                // addresses, and dev for anything else.
                if (Constants.JSON_SERVICE_URL.equals("https://api.sample-app.example") ||
                        Constants.JSON_SERVICE_URL.equals("http://api.sample-app.example")) {
                    //正式线
                    server = "prod";
                } else {
                    //测试线
                    server = "dev";
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("server", server);
                    jsonObject.put("token", DataManager.userEntity.token);
                    jsonObject.put("appSource", "app_yzb");
                    jsonObject.put("zoneId", DataManager.userEntity.zoneId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The object is serialized with Gson, not with JSONObject.toString, before it goes
                // back through the bridge callback.
                function.onCallBack(new Gson().toJson(jsonObject));
            }

        });


        webView.registerHandler("reload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("OrderDebug", "reload:" + data);
                webView.loadUrl(url);
            }

        });

        webView.registerHandler("backApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // OK is answered at once; the finish happens when mHandler runs BACK_APP.
                mHandler.sendEmptyMessage(BACK_APP);
                function.onCallBack("OK");
            }

        });
        webView.registerHandler("signOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("signOut", "handler: " + data);
                // exit calls finish(), and the WebView is torn down later by onDestroy.
                exit();
            }
        });
        webView.registerHandler("pay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                final String orderInfo = data;
                // payV2 is called on its own thread rather than the main one. Its result map is
                // turned into JSON and posted as SDK_PAY_FLAG, which passes it to the page's
                // payResult handler.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(OrderActivity.this);

                        // 调用支付接口，获取支付结果 (as JSON, e.g. {"resultStatus":"9000",...}, for the page)
                        String result = new JSONObject(alipay.payV2(orderInfo,
                                true)).toString();
                        Log.d("OrderDebug", "result:" + result);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

                // The bridge call is answered with an empty string at once, and the payment
                // outcome arrives later only through payResult.
                function.onCallBack("");
            }

        });

        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void showErrorPage() {
                // The failure page's URL contains orderfail, which OnClick checks so that back
                // closes the screen.
                webView.loadUrl("file:///android_asset/MallLoadFailed/orderfail.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bridge client's own start handling runs first, then the 5 s load check is
                // scheduled.
                webViewClient.onPageStarted(view, url, favicon); // the 5 s check of the page load
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clears history once, right after the navigation started by openHtml enters
                // history, then resets the flag.
                if (canClear) {
                    webView.clearHistory();
                    canClear = false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same logic as the title back views, including
        // handing it to the page.
        title_iv_back.callOnClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, webView is set to null, so later handler messages that check for null
        // skip it.
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }
}
