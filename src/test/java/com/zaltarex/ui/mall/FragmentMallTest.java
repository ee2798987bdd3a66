/*
 * Tests the mall tab, whose WebView loads pages of a web bundle that is installed before each
 * test; page() gives a bundle page's URL. MinePages' helpers drive the page's bridge. fromPage
 * sends a handler name with its data and an optional callback id, toPage is read for what the app
 * sent back, and answerFromPage replies to a call the app made. The first test goes through the
 * handlers and what each changes on screen, in the WebView shadow or in the log. The second test
 * opens mall pages from an outside link, from home grid items and from an advert, and sees links
 * of another scheme or outside the web root dropped.
 */
package com.zaltarex.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.flyco.tablayout.CommonTabLayout;
import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.MineTO;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.SplashActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J67: the mall tab (商圈), a page of the local web bundle. */
public class FragmentMallTest extends MinePages {

    @Before
    public void webBundle() {
        // Runs before each test, so both find the bundle pages on disk.
        installWebBundle();
    }

    private static void showTabBar(WebView web) throws Exception {
        // The hide/show handler with "show"; with a null callback id no reply is asked for. Used
        // after steps that hide the bar, so the next step starts with it shown.
        fromPage(web, "hideTabBar", new JSONObject().put("showOrHide", "show"), null);
    }

    /** J67: index.html gets the user, hides the tab bar (Back then goes back in the page), shares, pays unpaid, reloads, fails and signs out. */
    @Test
    public void mallPageBridgeHandlers() throws Exception {
        MainActivity main = login(OWNER);
        WebView web = main.findViewById(R.id.message_webView);
        CommonTabLayout tabs = main.findViewById(R.id.main_tabLayout);
        View share = main.findViewById(R.id.mall_title_iv_share);
        // index.html is already loaded at log-in, before the mall tab is chosen.
        assertEquals(page("index.html"), shadowOf(web).getLastLoadedUrl());
        tab(main, 3);
        assertEquals("商圈", ((TextView) main.findViewById(R.id.mall_title_tv_title)).getText().toString());
        // Reports the page as finished before any bridge call.
        pageFinished(web);

        fromPage(web, "getUserInfo", null, "js_cb_1");
        // The reply to js_cb_1 nests the user data as a JSON string inside JSON, which is why the
        // quotes around server and dev are escaped.
        assertTrue(toPage(web).contains("\"responseId\":\"js_cb_1\""));
        assertTrue(toPage(web).contains("\\\"server\\\":\\\"dev\\\""));
        // The separate getUserInfoCallBack call, carrying the user's token, comes after a short
        // delay, so the test runs 50 ms before checking for it.
        Host.run(50);
        assertTrue(toPage(web).contains("\"handlerName\":\"getUserInfoCallBack\""));
        assertTrue(toPage(web).contains(DataManager.userEntity.token));

        fromPage(web, "hideTabBar", new JSONObject().put("showOrHide", "hide"), "js_cb_2");
        // Hiding takes both the tab layout and the bottom view away.
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_bottom_view).getVisibility());
        fromPage(web, "showLeftBarButtonItem", new JSONObject().put("type", "back"), null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mall_title_iv_back).getVisibility());
        // With back history present, Back goes back in the page once instead of leaving the
        // screen.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        showTabBar(web);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        fromPage(web, "showLeftBarButtonItem", new JSONObject().put("type", "search"), null);
        // With the search button set, a tap calls searchButtonTapped on the page.
        click(main, R.id.mall_title_iv_search);
        assertTrue(toPage(web).contains("\"handlerName\":\"searchButtonTapped\""));

        fromPage(web, "showRightBarButtonItem", new JSONObject().put("type", "share"), "js_cb_3");
        assertEquals(View.VISIBLE, share.getVisibility());
        // A tap on share only asks the page, through shareGoods, for what to share; the page's
        // answer follows.
        click(share);
        assertTrue(toPage(web).contains("\"handlerName\":\"shareGoods\""));
        answerFromPage(web, new JSONObject().put("url", page("index.html?goods=7")).put("title", "商品")
                .put("image", "").put("detail", "").toString());
        // The share cannot be completed in the test run, so the failure toast shows.
        assertTrue(Host.runUntil(() -> "分享失败".equals(toast()), 1_000));
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        // The logged line starts with the page URL, then the title in quotes, then the title
        // again, since the detail is empty.
        assertTrue(shared.get(shared.size() - 1).msg.startsWith("not shared to WEIXIN: web " + page("index.html?goods=7") + " \"商品\" 商品"));

        // Channel 1 takes payRequest as a string, and the outcome goes back to the page as
        // payResult with the code 8000 in it.
        fromPage(web, "pay", new JSONObject().put("channel", 1).put("payRequest", "app_id=demo&biz_content=1"), "js_cb_4");
        assertTrue(Host.runUntil(() -> toPage(web).contains("\"handlerName\":\"payResult\""), 2_000));
        assertTrue(toPage(web).contains("8000"));
        JSONObject wx = new JSONObject().put("appid", "demo").put("partnerid", "p").put("prepayid", "wx7")
                .put("noncestr", "n").put("timestamp", "1").put("package", "Sign=WXPay").put("sign", "s");
        // Channel 2 takes an object; its prepayid, wx7, appears in the logged line.
        fromPage(web, "pay", new JSONObject().put("channel", 2).put("payRequest", wx), null);
        List<ShadowLog.LogItem> wxLog = ShadowLog.getLogsForTag("WXAPI");
        assertTrue(wxLog.get(wxLog.size() - 1).msg.contains("pay request wx7 not sent"));

        // the event the home tab posts when the user switches community
        EventBus.getDefault().post(new ParamEvent<MineTO>("switchZone", new MineTO()));
        // The switchZone event reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A failed host lookup swaps in the failure page from the app's assets.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        assertEquals("file:///android_asset/MallLoadFailed/mallfail.html", shadowOf(web).getLastLoadedUrl());
        // The page's reload handler, given empty data, loads index.html again instead of reloading
        // the failure page.
        fromPage(web, "reload", "", null);
        assertEquals(page("index.html"), shadowOf(web).getLastLoadedUrl());

        fromPage(web, "signOut", null, null);
        // Signing out from the page returns to log-in and sets loginFailed.
        assertTrue(Host.nextScreen(1_000) instanceof LoginActivity);
        assertTrue(LoginActivity.loginFailed);
    }

    /**
     * J67: a link from outside (started as Android starts it), the home grid's 超市 and 送水 and the first middle
     * advert open their mall pages (pages the bundle holds); links of another scheme or outside the web root are not
     * loaded.
     */
    @Test
    public void deepLinkAndHomeGridOpenMallPages() throws Exception {
        // the link opens the app as Android starts it: the activity whose filter takes it, here the launcher's
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaltarex://openlink?seller_list.html&categoryId=5"));
        // MATCH_DEFAULT_ONLY limits the search to filters that accept the default category, as a
        // plain view link does. Naming that activity makes the intent explicit, so Host.launch
        // starts it.
        ActivityInfo taker = Host.app().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertTrue(Host.launch(link.setClassName(taker.packageName, taker.name)) instanceof SplashActivity);
        // Nobody is logged in yet, so the splash goes on to log-in, and the link waits for the
        // main screen.
        assertTrue(Host.nextScreen(10_000) instanceof LoginActivity);
        MainActivity main = login(OWNER);
        WebView web = main.findViewById(R.id.message_webView);
        CommonTabLayout tabs = main.findViewById(R.id.main_tabLayout);
        // The link was used up at log-in.
        assertNull(DataManager.scheme);
        // The first & after the page name becomes ?: "seller_list.html&categoryId=5" loads as
        // seller_list.html?categoryId=5.
        assertEquals(page("seller_list.html?categoryId=5"), shadowOf(web).getLastLoadedUrl());
        assertEquals(3, tabs.getCurrentTab());
        // The mall tab is chosen and the bar hidden, as for a page the web bundle opens.
        assertEquals(View.GONE, tabs.getVisibility());

        showTabBar(web);
        homeGrid(main, "b19");
        // Each grid item loads seller_list.html with its own categoryId and hides the bar again.
        assertEquals(page("seller_list.html?categoryId=402880875ac6db87015ac72635730000"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, tabs.getVisibility());
        showTabBar(web);
        homeGrid(main, "b16");
        assertEquals(page("seller_list.html?categoryId=95d4eb25a26d43d991e5b81229fea646"), shadowOf(web).getLastLoadedUrl());
        showTabBar(web);
        tab(main, 0);
        // Header 3 of the home feed list holds middle_ads_1, whose page has categoryId 1.
        click(com.zaltarex.ui.Common.FragmentFeedCommonTest.header(main.findViewById(R.id.fragment_feed_common_list), 3).findViewById(R.id.middle_ads_1));
        assertEquals(page("seller_list.html?categoryId=1"), shadowOf(web).getLastLoadedUrl());

        DataManager.scheme = "zaltarex://openlink?../../shared_prefs/login.xml";
        // onResume reads DataManager.scheme; a link whose path climbs out of the web root by ..
        // segments must not load.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        DataManager.scheme = "http://openlink?seller_list.html&categoryId=6";
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Both links are dropped: the scheme is cleared, and the last loaded page is still the
        // advert's.
        assertNull(DataManager.scheme);
        assertEquals(page("seller_list.html?categoryId=1"), shadowOf(web).getLastLoadedUrl());
    }
}
