/*
 * Hosts a car-management web page in a JS-bridge WebView and answers the page's requests for user
 * data, closing and signing out. onCreate binds the view and registers the activity with
 * AppManager, then sets up the WebView. The page loaded depends on whether
 * Constants.JSON_SERVICE_URL matches the production host. Back presses step through the web
 * history before closing, and onDestroy tears the WebView down.
 */
package com.zaltarex.ui.Mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.AppManager;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCarActivity extends BaseActivity {

    @BindView(R.id.mine_car_webView)
    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_car);
        // Binding has to precede initView, which dereferences webView straight away.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        // DefaultHandler answers page messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        // Each openFileChooser overload ends in the one-argument version, whose body is empty, so
        // uploadMsg is never invoked from here.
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

        // Only these two exact strings, https or http, select the order page; any other service
        // URL, such as a test server, loads the dev car page.
        if (Constants.JSON_SERVICE_URL.equals("https://api.resident-service.example")
                || Constants.JSON_SERVICE_URL.equals("http://api.resident-service.example")) {
            webView.loadUrl("http://stuff.resident-service.example/product/order/index.html");
        } else {
            webView.loadUrl("http://stuff.resident-service.example/dev/car_manage/index.html");
        }

        // Replies with the logged-in user's token and zoneId plus a fixed appSource;
        // DataManager.userEntity must already be set when the page calls this.
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", DataManager.userEntity.token);
                    jsonObject.put("appSource", "app_yzb");
                    jsonObject.put("zoneId",DataManager.userEntity.zoneId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(new Gson().toJson(jsonObject));
            }
        });

        webView.registerHandler("backApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the activity at the page's request, then answers "OK".
                finish();
                function.onCallBack("OK");
            }
        });

        webView.registerHandler("signOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("signOut", "handler: " + data);
                // Uses the app-wide DataManager.context, so NEW_TASK is set for starting from a
                // non-activity context; CLEAR_TOP removes screens above an existing login
                // activity. The reply to the page is empty.
                Intent intent = new Intent(DataManager.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DataManager.context.startActivity(intent);
                function.onCallBack("");
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back moves through pages loaded in the WebView first; only with no history left does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped before destroy, and the field is nulled so the destroyed WebView is
        // not reached again.
        webView.stopLoading();
        webView.destroy();
        webView = null;
    }

}
