/*
 * Drives the order screen's web page through its JavaScript bridge: fromPage sends a handler call
 * as the page would, toPage reads what the app has sent back, and pageStarted and pageFinished
 * fire the WebView client callbacks by hand. The first test walks the user lookup, a payment and
 * the back-button handshake. The second covers the fail page and the timed reload. Each test
 * installs the web bundle before it opens the screen from the Mine row.
 */
package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;

import org.json.JSONObject;
import org.junit.Test;

/** J71: my orders, from the Mine row. */
public class OrderActivityTest extends MinePages {

    /** J71: my_order.html gets the user, pays through Alipay only (unpaid), and Back goes to the page after addBackEvent. */
    @Test
    public void orderPageGetsUserAndPaysWithAlipayUnpaid() throws Exception {
        installWebBundle();
        Activity orders = mineRow(login(OWNER), R.id.mine_user_info_tv_order);
        assertTrue(orders instanceof OrderActivity);
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.title_tv_title)).getText().toString());
        WebView web = orders.findViewById(R.id.order_webView);
        assertEquals(page("my_order.html"), shadowOf(web).getLastLoadedUrl());
        // The page-finished callback is fired before any bridge call, as a real load would fire
        // it.
        pageFinished(web);

        // getUserInfo first gets a direct response to js_cb_1; the getUserInfoCallBack handler
        // call carrying the user's token only shows up after the looper runs for 50 ms.
        fromPage(web, "getUserInfo", null, "js_cb_1");
        assertTrue(toPage(web).contains("\"responseId\":\"js_cb_1\""));
        Host.run(50);
        assertTrue(toPage(web).contains("\"handlerName\":\"getUserInfoCallBack\""));
        assertTrue(toPage(web).contains(DataManager.userEntity.token));

        // The payResult handler call comes later than the pay call, so the test waits up to 2 s.
        // The status sits escaped inside the message's data string, hence the backslashes.
        fromPage(web, "pay", "app_id=demo&biz_content=2", "js_cb_2");
        assertTrue(Host.runUntil(() -> toPage(web).contains("\"handlerName\":\"payResult\""), 2_000));
        assertTrue(toPage(web).contains("\\\"resultStatus\\\":\\\"6001\\\""));

        // After addBackEvent, Back only sends backButtonTapped to the page. The screen closes once
        // the page answers with backApp.
        fromPage(web, "addBackEvent", null, null);
        orders.onBackPressed();
        assertTrue(toPage(web).contains("\"handlerName\":\"backButtonTapped\""));
        assertFalse(orders.isFinishing());
        fromPage(web, "backApp", null, "js_cb_3");
        Host.run(50);
        assertTrue(orders.isFinishing());
    }

    /** J71: a failed load shows orderfail.html; a page not loaded after 5 s is loaded again; Back on the error page closes. */
    @Test
    public void loadErrorShowsFailPageAndLoadIsRetriedAfterFiveSeconds() throws Exception {
        installWebBundle();
        Activity orders = mineRow(login(OWNER), R.id.mine_user_info_tv_order);
        WebView web = orders.findViewById(R.id.order_webView);
        pageStarted(web);
        // A connection error on the current URL swaps in the local fail page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", web.getUrl());
        assertEquals("file:///android_asset/MallLoadFailed/orderfail.html", shadowOf(web).getLastLoadedUrl());
        // 4.5 s after pageStarted the fail page is still shown. One more second, 5.5 s in all,
        // passes the 5 s mark and my_order.html is loaded again.
        Host.run(4_500);
        assertEquals("file:///android_asset/MallLoadFailed/orderfail.html", shadowOf(web).getLastLoadedUrl());
        Host.run(1_000);
        assertEquals(page("my_order.html"), shadowOf(web).getLastLoadedUrl());

        // A second error brings the fail page back, and there Back closes the screen rather than
        // going to the page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", web.getUrl());
        orders.onBackPressed();
        assertTrue(orders.isFinishing());
    }
}
