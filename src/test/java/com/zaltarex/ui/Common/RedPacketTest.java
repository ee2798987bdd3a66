/*
 * Two tests drive the red packet screen that the home grid's "f01" tile opens. The first loads the
 * installed web bundle and passes messages between the page and the app through fromPage and
 * toPage. Along the way it switches segments, opens a detail page and adverts in the second web
 * view, shares a link, and walks back out with the back button. The second test makes each of the
 * owner's other houses current in turn and checks which verification state refuses the tile, with
 * which message. The house helper finds those houses by id.
 */
package com.zaltarex.ui.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.MineHouseActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J68: red packets and coupons, from the home grid's 红包. */
public class RedPacketTest extends MinePages {

    /** J68: red_packet.html with its two segments; a packet's detail and an advert open in the second web view (an outside advert gets no token); a packet's link is shared. */
    @Test
    public void redPacketPageSegmentsDetailAdvertAndShare() throws Exception {
        installWebBundle();
        MainActivity main = login(OWNER);
        homeGrid(main, "f01");
        Activity packets = Host.nextScreen(1_000);
        assertTrue(packets instanceof RedPacket);
        WebView web = packets.findViewById(R.id.red_packet_webView);
        WebView second = packets.findViewById(R.id.ad_webView);
        ViewGroup segments = packets.findViewById(R.id.red_packet_sc);
        TextView title = packets.findViewById(R.id.red_packet_tv_title);
        assertEquals(page("red_packet.html"), shadowOf(web).getLastLoadedUrl());
        pageFinished(web);
        // The reply to the getUserInfo call with callback js_cb_1 must carry the session token,
        // which is what a bundle page is given.
        fromPage(web, "getUserInfo", null, "js_cb_1");
        assertTrue(toPage(web).contains(DataManager.userEntity.token));
        // A setTitle call with type redPacket is what makes the two-segment control appear.
        fromPage(web, "setTitle", new JSONObject().put("type", "redPacket"), null);
        assertEquals(View.VISIBLE, segments.getVisibility());
        // Segment 1 and then segment 0 are tapped, so each tap is checked to send its own switchTo
        // value: coupon, then redPacket.
        click(segments.getChildAt(1));
        assertTrue(toPage(web).contains("\"handlerName\":\"switchTo\",\"data\":\"coupon\""));
        click(segments.getChildAt(0));
        assertTrue(toPage(web).contains("\"handlerName\":\"switchTo\",\"data\":\"redPacket\""));

        // A bundle-relative html path hides the first view, shows the second and sets the title to
        // 红包详情.
        fromPage(web, "openInNewWebView", new JSONObject().put("html", "red_packet_detail.html?id=1"), null);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("红包详情", title.getText().toString());
        assertEquals(page("red_packet_detail.html?id=1"), shadowOf(second).getLastLoadedUrl());
        pageFinished(second);
        // The app fills in the braced placeholders itself. For example, {name} becomes 老王, {sso}
        // becomes sso1 and {domain} becomes the stuff host, as the logged message below shows.
        fromPage(second, "shareRedPacket", new JSONObject().put("url",
                "{domain}html/red_packet_detail.html?id=1&name={name}&source={source}&version={version}&sso={sso}&title=t&detail=d"), null);
        // Sharing fails here with "分享失败", so the last ShareAction log line is the only record of
        // the filled URL and its quoted title "t" and detail d.
        assertTrue(Host.runUntil(() -> "分享失败".equals(toast()), 1_000));
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        assertTrue(shared.get(shared.size() - 1).msg.startsWith("not shared to WEIXIN: web http://stuff.dev.service.example"
                + "/html/red_packet_detail.html?id=1&name=老王&source=app_yzb&version=1.0&sso=sso1&title=t&detail=d \"t\" d"));

        // With the second view open, back returns to the first view and its segments instead of
        // closing the screen.
        click(packets, R.id.red_packet_iv_back);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, segments.getVisibility());
        // A full URL that points into the bundle opens as 广告详情, and that page still receives the
        // token.
        fromPage(web, "openURLInNewWebView", new JSONObject().put("url", page("index.html")), null);
        assertEquals("广告详情", title.getText().toString());
        assertEquals(page("index.html"), shadowOf(second).getLastLoadedUrl());
        pageFinished(second);
        fromPage(second, "getUserInfo", null, "js_cb_2");
        assertTrue(toPage(second).contains(DataManager.userEntity.token));
        // an advert from outside the bundle gets no token and does not sign the user out
        fromPage(web, "openURLInNewWebView", new JSONObject().put("url", "http://ads.example.net/spring.html"), null);
        pageFinished(second);
        fromPage(second, "getUserInfo", null, "js_cb_3");
        // The outside page's callback is still answered, only without the token.
        assertTrue(toPage(second).contains("js_cb_3"));
        assertFalse(toPage(second).contains(DataManager.userEntity.token));
        fromPage(second, "signOut", null, null);
        assertFalse(packets.isFinishing());
        // The first back closes the advert view and only the second back finishes the activity.
        click(packets, R.id.red_packet_iv_back);
        click(packets, R.id.red_packet_iv_back);
        assertTrue(packets.isFinishing());
    }

    /** J68: the tile needs a verified current house: under review (certificate or owner details) or unverified are refused. */
    @Test
    public void redPacketNeedsAVerifiedCurrentHouse() {
        MainActivity main = login(OWNER);
        homeGrid(main, "f01");
        // The owner's current house at log-in is verified, so the tile opens normally.
        assertTrue(Host.nextScreen(1_000) instanceof RedPacket);
        // the other houses of the user, made current as switching the default house would
        DataManager.curHouseTO = house(102);
        homeGrid(main, "f01");
        assertEquals("已提交房产证，正在验证中", toast());
        DataManager.curHouseTO = house(2101);
        homeGrid(main, "f01");
        assertEquals("已提交业主信息，正在验证中", toast());
        DataManager.curHouseTO = house(201);
        homeGrid(main, "f01");
        // An unverified house gets this message and is also sent on to MineHouseActivity, unlike
        // the two cases that are under review.
        assertEquals("请添加房屋并验证业主身份", toast());
        assertTrue(Host.nextScreen(1_000) instanceof MineHouseActivity);
    }

    /**
     * Searches the logged-in user's houses by id and throws AssertionError when no house matches,
     * so a missing seed house fails the test with its id in the message.
     */
    private static HouseTO house(int id) {
        for (HouseTO h : DataManager.userEntity.houses) {
            if (h.id == id) {
                return h;
            }
        }
        throw new AssertionError("no house " + id);
    }
}
