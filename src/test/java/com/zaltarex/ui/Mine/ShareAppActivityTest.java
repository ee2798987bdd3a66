package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J73: recommend the app to friends, from the Mine row. */
public class ShareAppActivityTest extends MinePages {

    /** J73: "分享" hands the on-screen QR picture to the WeChat share stand-in, which has no WeChat: "分享失败". */
    @Test
    public void sharesTheQrPictureToWeChat() {
        Activity share = mineRow(login(OWNER), R.id.mine_user_info_tv_share_app);
        assertTrue(share instanceof ShareAppActivity);
        assertEquals("推荐给好友", ((TextView) share.findViewById(R.id.title_tv_title)).getText().toString());

        click(share, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> "分享失败".equals(toast()), 1_000));
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        assertTrue(shared.get(shared.size() - 1).msg.matches("not shared to WEIXIN: image bitmap \\d+x\\d+"));
        click(share, R.id.title_iv_back);
        assertTrue(share.isFinishing());
    }
}
