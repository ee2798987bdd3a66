package com.zaltarex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.webkit.WebView;

import com.zaltarex.Utils.CommUtility;
import com.zaltarex.ui.MainActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.junit.After;
import org.json.JSONObject;

/**
 * Base of the tests of the Mine rows and the pages of the web bundle (J67-J75): the tab and row taps,
 * the web bundle as the app itself fetches and unpacks it, and the page's side of the bridge
 * (Robolectric runs no JavaScript, so the test sends what the page's script would send).
 */
public abstract class MinePages extends AppTest {

    /** Runs what the test's last tap posted: ButterKnife's taps stay off for every later test until it runs. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a bottom tab of MainActivity (0 home ... 3 mall, 4 mine). */
    protected static void tab(MainActivity main, int position) {
        click(((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(position));
    }

    /** Taps the Mine tab, then one of its rows, and returns the screen the row opens. */
    protected static Activity mineRow(MainActivity main, int rowId) {
        tab(main, 4);
        click(main, rowId);
        return Host.nextScreen(2_000);
    }

    /** Taps the tile of the home tab's quick grid that carries this module code (f01, b19...). */
    protected static void homeGrid(MainActivity main, String code) {
        tab(main, 0);
        AdapterView<?> grid = main.findViewById(R.id.discovery_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (code.equals(((TextView) tile.findViewById(R.id.tv_code)).getText().toString())) {
                grid.performItemClick(tile, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tile " + code);
    }

    /**
     * Starts the app twice from the launcher, as SplashActivityTest does: the first start downloads the
     * web bundles of the version record, the next unpacks them to files/localWeb.
     */
    protected void installWebBundle() {
        Host.launchApp();
        Host.nextScreen(10_000);
        File html = new File(Host.app().getFilesDir(), "temp_/html_1.zip");
        String md5 = server.state().packageMd5("html");
        assertTrue(Host.runUntil(() -> html.exists() && CommUtility.checkMD5(html, md5), 5_000));
        Host.launchApp();
        assertTrue(Host.runUntil(() -> new File(CommUtility.getLocalWebResRootPath(), "index.html").exists(), 5_000));
        Host.nextScreen(10_000);
    }

    /** The address of a page of the unpacked bundle, as the screens load it. */
    protected static String page(String name) {
        return "file:///" + CommUtility.getLocalWebResRootPath() + "/" + name;
    }

    /** The web view has started loading its page (the host's part). */
    protected static void pageStarted(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, webView.getUrl(), null);
    }

    /** The web view has finished loading its page (the host's part): the bridge script goes in. */
    protected static void pageFinished(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    /** The page calls the app's handler with data, as its script's callHandler does (callbackId may be null). */
    protected static void fromPage(WebView webView, String handlerName, Object data, String callbackId) {
        try {
            JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data);
            post(webView, callbackId == null ? message : message.put("callbackId", callbackId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page answers the app's last call to one of its handlers, as its script's respond does. */
    protected static void answerFromPage(WebView webView, Object data) {
        Matcher call = Pattern.compile("\"callbackId\":\"([^\"]+)\"").matcher(toPage(webView));
        assertTrue(call.find());
        try {
            post(webView, new JSONObject().put("responseId", call.group(1)).put("responseData", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the message to the bridge interface the app gave the page, and runs the app's handling of it. */
    private static void post(WebView webView, JSONObject message) {
        Host.awaitCalls(); // no answer from the network is then queued before the message
        shadowOf(Looper.getMainLooper()).idle();
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidJsBridge");
        try {
            Method post = bridge.getClass().getMethod("post", String.class);
            post.setAccessible(true);
            post.invoke(bridge, message.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** The last script the app ran in the page (its last message to the page). */
    protected static String toPage(WebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
