/*
 * Each test first installs the web bundle, then logs in as OWNER or STAFF, opens the Mine tab (tab
 * 4) and taps a row that opens AppTitleWebViewActivity on a bundle page. The test then plays the
 * page's side of the JavaScript bridge with fromPage and reads the app's last script sent back to
 * the page with toPage. Together they check the user data and pay answers, title changes, the
 * error page and reload, sign-out clearing tokens on both the server and the app, and the handoff
 * of Back to the page. pageFinished marks each load complete before any bridge message is sent.
 */
package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J69, J70, J72: the Mine rows that open pages of the web bundle in AppTitleWebViewActivity. */
public class AppTitleWebViewActivityTest extends MinePages {

    /**
     * Runs before every test, so each test starts with the web bundle already in place.
     */
    @Before
    public void webBundle() {
        installWebBundle();
    }

    /**
     * Reads the text of the screen's title bar, which setTitle messages from the page can change.
     */
    private static String title(AppTitleWebViewActivity screen) {
        return ((TextView) screen.findViewById(R.id.title_tv_title)).getText().toString();
    }

    /** J69: the Mine balance is the stand-in's sum of the user's ledger; my_wallet.html gets the user and pays unpaid. */
    @Test
    public void walletShowsBalanceAndPageGetsUserAndPaysUnpaid() throws Exception {
        MainActivity main = login(OWNER);
        tab(main, 4);
        TextView balance = main.findViewById(R.id.mine_user_info_tv_number);
        // The balance arrives asynchronously, so the test polls for up to 5 s until it reads
        // 113.20.
        assertTrue(Host.runUntil(() -> "113.20".equals(balance.getText().toString()), 5_000));

        click(main, R.id.fragment_mine_ll_persons);
        AppTitleWebViewActivity wallet = (AppTitleWebViewActivity) Host.nextScreen(1_000);
        WebView web = wallet.findViewById(R.id.app_title_webView);
        assertEquals(page("my_wallet.html"), shadowOf(web).getLastLoadedUrl());
        assertEquals("我的钱包", title(wallet));
        // Marks the load as complete before the first bridge call, as a real page load would.
        pageFinished(web);

        fromPage(web, "getUserInfo", null, "js_cb_1");
        // The reply repeats the callbackId as responseId, which lets the page match the answer to
        // its request.
        assertTrue(toPage(web).contains("\"responseId\":\"js_cb_1\""));
        assertTrue(toPage(web).contains(DataManager.userEntity.token));
        // The user JSON travels as a string inside the reply, so its quotes appear
        // backslash-escaped, as in \"zoneId\":1.
        assertTrue(toPage(web).contains("\\\"zoneId\\\":1"));

        // Channel 1 carries a string payRequest; the app answers by calling the page's payResult
        // handler, with 8000 in the result.
        fromPage(web, "pay", new JSONObject().put("channel", 1).put("payRequest", "app_id=demo&biz_content=1"), "js_cb_2");
        assertTrue(Host.runUntil(() -> toPage(web).contains("\"handlerName\":\"payResult\""), 2_000));
        assertTrue(toPage(web).contains("8000"));
        JSONObject wx = new JSONObject().put("appid", "demo").put("partnerid", "p").put("prepayid", "wx1")
                .put("noncestr", "n").put("timestamp", "1").put("package", "Sign=WXPay").put("sign", "s");
        // Channel 2 carries an object payRequest and sends no callbackId; the outcome is read from
        // the newest WXAPI log line, which names prepay id wx1.
        fromPage(web, "pay", new JSONObject().put("channel", 2).put("payRequest", wx), null);
        java.util.List<ShadowLog.LogItem> wxLog = ShadowLog.getLogsForTag("WXAPI");
        assertTrue(wxLog.get(wxLog.size() - 1).msg.contains("pay request wx1 not sent"));

        // backApp finishes the web screen.
        fromPage(web, "backApp", null, "js_cb_3");
        assertTrue(wallet.isFinishing());
    }

    /** J70: my_coupon.html sets the title (a malformed one is ignored), shows the error page, reloads and signs out; J72's row is hidden from an owner. */
    @Test
    public void couponPageTitleErrorReloadAndSignOut() throws Exception {
        MainActivity main = login(OWNER);
        tab(main, 4);
        // The owner-verification row stays GONE for an owner; the staff test checks the opposite.
        assertEquals(View.GONE, main.findViewById(R.id.mine_user_info_ll_owner_validation).getVisibility());
        click(main, R.id.mine_user_info_tv_discount_coupon);
        AppTitleWebViewActivity coupons = (AppTitleWebViewActivity) Host.nextScreen(1_000);
        WebView web = coupons.findViewById(R.id.app_title_webView);
        assertEquals(page("my_coupon.html"), shadowOf(web).getLastLoadedUrl());
        assertEquals("我的优惠券", title(coupons));
        pageFinished(web);

        // Sets the title only when the message has a "title" key, so {"name":"x"} leaves 我的优惠券
        // unchanged.
        fromPage(web, "setTitle", new JSONObject().put("name", "x"), null);
        assertEquals("我的优惠券", title(coupons));
        fromPage(web, "setTitle", new JSONObject().put("title", "可用优惠券"), null);
        assertEquals("可用优惠券", title(coupons));

        // A connection error swaps the page for the bundled failure page from android_asset.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", web.getUrl());
        assertEquals("file:///android_asset/MallLoadFailed/redpacket_fail.html", shadowOf(web).getLastLoadedUrl());
        // reload loads my_coupon.html again, not the failure page.
        fromPage(web, "reload", "", null);
        assertEquals(page("my_coupon.html"), shadowOf(web).getLastLoadedUrl());

        // the device token the app reported after log-in is on the stand-in before the user signs out
        assertTrue(Host.runUntil(() -> DataManager.deviceToken.equals(server.state().deviceTokenOf(1)), 2_000));
        // The token is saved now because sign-out clears DataManager's copy, and it is still
        // needed for the check at the end.
        String token = DataManager.userEntity.token;
        fromPage(web, "signOut", null, null);
        assertTrue(coupons.isFinishing());
        assertTrue(Host.nextScreen(1_000) instanceof LoginActivity);
        // the stand-in clears the device token, and its answer clears the app's token
        assertTrue(Host.runUntil(() -> "".equals(server.state().deviceTokenOf(1)) && "".equals(DataManager.userEntity.token), 2_000));
        // Sign-out also removes the saved "user" entry from the login preferences.
        assertNull(Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("user", null));
        // The server still maps the old token to user 1; only the device token was cleared there.
        assertEquals(1, (int) server.state().userOf(token));
    }

    /** J72: the staff-only row opens original_validate.html; a verification opens in the page; Back goes to the page; close. */
    @Test
    public void staffReviewsOwnerVerificationsInThePage() throws Exception {
        // STAFF is the role for which the owner-verification row is VISIBLE.
        MainActivity main = login(STAFF);
        tab(main, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_user_info_ll_owner_validation).getVisibility());
        click(main, R.id.mine_user_info_ll_owner_validation);
        AppTitleWebViewActivity review = (AppTitleWebViewActivity) Host.nextScreen(1_000);
        WebView web = review.findViewById(R.id.app_title_webView);
        assertEquals(page("original_validate.html"), shadowOf(web).getLastLoadedUrl());
        assertEquals("业主验证", title(review));
        pageFinished(web);
        fromPage(web, "getUserInfo", null, "js_cb_1");
        assertTrue(toPage(web).contains(DataManager.userEntity.token));

        // openHtml loads the given page, query included, in the same WebView rather than in a new
        // screen.
        fromPage(web, "openHtml", new JSONObject().put("html", "original_validate.html?id=1"), null);
        assertEquals(page("original_validate.html?id=1"), shadowOf(web).getLastLoadedUrl());
        pageFinished(web);
        // After addBackEvent, Back is passed to the page as backButtonTapped, and the activity
        // does not finish.
        fromPage(web, "addBackEvent", null, null);
        review.onBackPressed();
        assertTrue(toPage(web).contains("\"handlerName\":\"backButtonTapped\""));
        assertFalse(review.isFinishing());

        // close finishes the screen at once, with no call back to the page.
        fromPage(web, "close", null, null);
        assertTrue(review.isFinishing());
    }
}
