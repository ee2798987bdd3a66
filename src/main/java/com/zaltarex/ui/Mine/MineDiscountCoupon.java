/*
 * Shows the user's coupons in a bridge WebView under a title bar and load progress bar. It prefers
 * a local copy of my_coupon.html and otherwise loads a remote page chosen by the service URL. The
 * page reaches back through four bridge handlers: user info, reload, back and sign-out. Sign-out
 * runs exit, which clears the stored login and queues message 4 on mHandler to have the server
 * drop the push device token. It then opens the login screen and resets push tags.
 */
package com.zaltarex.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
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

import com.blankj.utilcode.utils.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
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

public class MineDiscountCoupon extends AppCompatActivity {

    /**
     * Assigned in onCreate and used later by the token-reset failure callback to show the server's
     * message.
     */
    private Context context;

    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;

    @BindView(R.id.title_tv_title)
    TextView title_tv_title;

    @BindView(R.id.discount_coupon_webView)
    BridgeWebView webView;

    @BindView(R.id.coupon_ProgressBar)
    ProgressBar coupon_ProgressBar;

    /**
     * The binding attaches a listener only to title_iv_back, so the back icon is the view that
     * arrives here. It walks back through web history before closing, like the system back key.
     */
    @OnClick(R.id.title_iv_back)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
            case R.id.title_tv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_discount_coupon);
        // context and the view fields must be set before initView runs, since initView uses them
        // at once.
        context = this;
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        title_iv_back.setVisibility(View.VISIBLE);
        title_tv_title.setText("我的优惠券");
        // The bar starts visible and is updated by onProgressChanged below.
        coupon_ProgressBar.setVisibility(View.VISIBLE);
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                coupon_ProgressBar.setProgress(newProgress);
                // The bar is hidden only when progress reaches exactly 100; lower values just move
                // it.
                if (newProgress == 100) {
                    coupon_ProgressBar.setVisibility(View.GONE);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            // Empty body, so the two overloads above end here and uploadMsg is never invoked.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }
        });

        String parentPath = CommUtility.getLocalWebResRootPath();
        String indexFileName = "my_coupon.html";
        File validateIndexFile = new File(parentPath, indexFileName);
        if (validateIndexFile.exists()) {// 索引文件是否存在？
            webView.loadUrl("file:///" + parentPath + "/" + indexFileName);
        } else {
            // The same exact-match test as in reload: the two production strings load the
            // production page and any other value loads the dev page.
            if (Constants.JSON_SERVICE_URL.equals("https://api.resident-service.example")
                    || Constants.JSON_SERVICE_URL.equals("http://api.resident-service.example")) {
                webView.loadUrl("http://stuff.resident-service.example/html/my_coupon.html?ver=20170706");
            } else {
                webView.loadUrl("http://stuff.dev.resident-service.example/html/my_coupon.html?ver=20170706");
            }
        }

        // Replies with the user's token, zoneId and a fixed appSource; DataManager.userEntity must
        // be set before the page asks.
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", DataManager.userEntity.token);
                    jsonObject.put("appSource", "app_yzb");
                    jsonObject.put("zoneId", DataManager.userEntity.zoneId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(new Gson().toJson(jsonObject));
            }
        });

        // Reload always goes to a remote page, even when the local copy was shown first, and sends
        // no reply to the page.
        webView.registerHandler("reload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("elvis", "reload:" + data);
                if (Constants.JSON_SERVICE_URL.equals("https://api.resident-service.example")
                        || Constants.JSON_SERVICE_URL.equals("http://api.resident-service.example")) {
                    webView.loadUrl("http://stuff.resident-service.example/html/my_coupon.html?ver=20170706");
                } else {
                    webView.loadUrl("http://stuff.dev.resident-service.example/html/my_coupon.html?ver=20170706");
                }
            }
        });

        webView.registerHandler("backApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
                function.onCallBack("OK");
            }
        });

        // Hands sign-out to exit; the page gets no reply.
        webView.registerHandler("signOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("signOut", "handler: " + data);
                exit();
            }
        });

        // showErrorPage is overridden to swap in a failure page bundled in assets; when it is
        // called is decided by MyBridgeWebViewClient.
        webView.setWebViewClient(new MyBridgeWebViewClient(webView) {
            @Override
            public void showErrorPage() {
                MineDiscountCoupon.this.webView.loadUrl("file:///android_asset/MallLoadFailed/redpacket_fail.html");
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The WebView is stopped and destroyed after the activity's own teardown, and the field is
     * nulled so it is not used again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

    /**
     * The steps run in order: remove the saved "user" entry from the "login" preferences and
     * replace DataManager.lruCache with a new cache of capacity 10. Next, queue message 4 so the
     * server token reset runs after this method returns, on mHandler's thread. Last, open the
     * login screen with CLEAR_TOP, finish, and reset push tags.
     */
    private void exit() {
        SPUtils spUtils = new SPUtils(DataManager.context, "login");
        spUtils.remove("user");
        DataManager.lruCache = new LruCache(10);
        // Only a message number is queued here; the HTTP call itself runs later in mHandler.
        mHandler.sendEmptyMessage(4);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // The tag reset result is ignored; the callback body is empty.
        DataManager.mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        });
    }

    /**
     * Built with no Looper, so it uses the looper of the thread that creates the activity
     * instance; only message 4 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:// 解绑友盟消息推送device token
                    // Sends the current token to the reset-devicetoken endpoint. Success and
                    // failure both blank the token and set stsEntity to null, so the local session
                    // ends whether or not the server call succeeds.
                    String urlString = Constants.JSON_SERVICE_URL + "/user/reset/devicetoken/";
                    DataManager.getInst().putHttpRequestJsonClass(urlString, DataManager.userEntity.token, ResultEntity.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            ResultEntity res = (ResultEntity) o;

                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }

                        @Override
                        public void onFailure(ReturnStatusResultEntity error) {
                            // On failure the server's message is shown briefly before the same
                            // local cleanup as on success.
                            CommUtility.ShowMsgShort(context, error.msg);

                            DataManager.userEntity.token = "";
                            DataManager.stsEntity = null;
                        }
                    });
                    break;
            }
        }
    };

}
