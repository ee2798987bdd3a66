package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.common.wxapi.WXPayEntryActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

/**
 * J54 and J55: the fee, car and parking-space pages of the web bundle in AppTitleWebViewActivity.
 * Robolectric runs no JavaScript: the test sends what the page's script sends through the bridge.
 */
public class AppTitleWebViewActivityBillsTest extends AppTest {

    /** Starts the app twice as a user would: the first start fetches the web bundle, the next unpacks it. */
    private void installWebBundle() {
        Host.launchApp();
        Host.nextScreen(10_000);
        assertTrue(Host.runUntil(() -> new File(Host.app().getFilesDir(), "temp_/html_1.zip").exists(), 5_000));
        Host.run(500);
        Host.launchApp();
        assertTrue(Host.runUntil(() -> new File(CommUtility.getLocalWebResRootPath(), "index.html").exists(), 5_000));
        Host.nextScreen(10_000);
    }

    /** Opens the page from a grid tile and lets it finish loading (the host's part: the bridge script goes in). */
    private static WebView openPage(MainActivity main, int gridId, String code, String title, String page) throws Exception {
        FragmentPropertyTest.tapGrid(main, gridId, code);
        Activity web = Host.nextScreen(2_000);
        return loaded(web, title, page);
    }

    private static WebView loaded(Activity web, String title, String page) throws Exception {
        assertTrue(web instanceof AppTitleWebViewActivity);
        assertEquals(title, ((TextView) web.findViewById(R.id.title_tv_title)).getText().toString());
        WebView view = web.findViewById(R.id.app_title_webView);
        assertEquals("file:///" + CommUtility.getLocalWebResRootPath() + "/" + page, view.getUrl());
        String html = new String(Files.readAllBytes(new File(CommUtility.getLocalWebResRootPath(), page.replaceAll("\\?.*", "")).toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("callHandler('pay'"));
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        return view;
    }

    /** The page calls the app's handler with this JSON data, as its script's callHandler does. */
    private static void fromPage(WebView view, String handler, String data, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidJsBridge");
        Method post = bridge.getClass().getMethod("post", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toPage(WebView view) {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    private static final String ALIPAY = "{\"channel\":1,\"payRequest\":\"app_id=demo&biz_content=%7B%22total_amount%22%3A%22100.00%22%7D\"}";
    private static final String WECHAT = "{\"channel\":2,\"payRequest\":{\"appid\":\"demo\",\"partnerid\":\"demo\",\"prepayid\":\"wx1\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}";

    /** J54: before the web bundle is in, 缴物业费 opens the server's bills page, which gets the user's token; an ad page gets none. */
    @Test
    public void withoutTheBundleTheFeeScreenOpensTheServersBillsPage() throws Exception {
        MainActivity main = login(OWNER);
        FragmentPropertyTest.openTab(main, 1);
        FragmentPropertyTest.tapGrid(main, R.id.property_gridview_money, "b1001");
        WebView page = Host.nextScreen(2_000).findViewById(R.id.app_title_webView);
        assertEquals("http://stuff.dev.homeapp.example/html/property_bills.html?ver=20170706", page.getUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        fromPage(page, "getUserInfo", null, "js_cb_1");
        assertTrue(toPage(page).contains(DataManager.userEntity.token));

        Activity ad = Host.launch(new Intent(Host.app(), AppTitleWebViewActivity.class).putExtra("webView", "splash").putExtra("url", "http://ads.example/a.html"));
        WebView adPage = ad.findViewById(R.id.app_title_webView);
        shadowOf(adPage).getWebViewClient().onPageFinished(adPage, adPage.getUrl());
        fromPage(adPage, "getUserInfo", null, "js_cb_2");
        assertTrue(toPage(adPage).contains("js_cb_2"));
        assertFalse(toPage(adPage).contains(DataManager.userEntity.token));
    }

    /** J54: property fee and parking fee pages; Alipay and WeChat Pay answer unpaid and the page gets payResult; an unknown channel pays nothing. */
    @Test
    public void feePagesPayThroughBothStandInsAndGetTheResult() throws Exception {
        installWebBundle();
        MainActivity main = login(OWNER);
        FragmentPropertyTest.openTab(main, 1);
        WebView page = openPage(main, R.id.property_gridview_money, "b1001", "缴物业费", "property_bills.html");

        fromPage(page, "getUserInfo", null, "js_cb_1");
        assertTrue(toPage(page).contains("js_cb_1"));
        assertTrue(toPage(page).contains(com.zaltarex.Utils.DataManager.userEntity.token));

        fromPage(page, "pay", ALIPAY, null);
        assertTrue(Host.runUntil(() -> toPage(page).contains("payResult"), 5_000));
        assertTrue(toPage(page).replace("\\", "").contains("{\"resultStatus\":\"8000\"}"));

        fromPage(page, "pay", WECHAT, null);
        Activity wechat = Host.nextScreen(2_000);
        assertTrue(wechat instanceof WXPayEntryActivity);
        assertTrue(wechat.isFinishing());
        Host.run(100);
        assertTrue(toPage(page).replace("\\", "").contains("{\"errCode\":-2}"));

        String before = toPage(page);
        fromPage(page, "pay", "{\"channel\":3,\"payRequest\":\"x\"}", null);
        Host.run(300);
        assertEquals(before, toPage(page));
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());

        WebView parking = openPage(main, R.id.property_gridview_money, "b1002", "缴停车费", "property_bills.html?type=6");
        fromPage(parking, "pay", ALIPAY, null);
        assertTrue(Host.runUntil(() -> toPage(parking).contains("payResult"), 5_000));
    }

    /** J55: my car from the car grid and the Mine row, shared spaces from the car grid, their pay answered on the page (b12 switched off: FragmentPropertyTest). */
    @Test
    public void carAndParkingSpacePages() throws Exception {
        installWebBundle();
        MainActivity main = login(OWNER);
        FragmentPropertyTest.openTab(main, 1);
        WebView car = openPage(main, R.id.property_gridview_car, "b12", "我的车辆", "ipms_management.html");
        fromPage(car, "pay", ALIPAY, null);
        assertTrue(Host.runUntil(() -> toPage(car).contains("payResult"), 5_000));

        WebView space = openPage(main, R.id.property_gridview_car, "b13", "共享车位", "ipms_parkingSpaceOrder.html");
        fromPage(space, "pay", WECHAT, null);
        assertTrue(Host.nextScreen(2_000) instanceof WXPayEntryActivity);
        Host.run(100);
        assertTrue(toPage(space).replace("\\", "").contains("{\"errCode\":-2}"));

        FragmentPropertyTest.openTab(main, 4);
        click(main, R.id.mine_car);
        loaded(Host.nextScreen(2_000), "我的车辆", "ipms_management.html");
    }
}
