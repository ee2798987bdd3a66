package com.zaltarex.ui.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J06: link a third-party identity to an existing phone account. */
public class BindUserActivityTest extends AppTest {

    /** Taps the WeChat icon on log-in and returns the dialog an unlinked identity gets. */
    private static AlertDialog weChatDialog(Activity login) {
        click(login, R.id.login_iv_wx);
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && "登录".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText()), 5_000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** J06: 登录 → link WeChat to the owner's account (checks first); after log-out, WeChat logs straight in. */
    @Test
    public void linkWeChatToThePhoneAccountThenSignInWithIt() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        weChatDialog(login).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity bind = Host.nextScreen(1_000);
        assertTrue(bind instanceof BindUserActivity);
        assertEquals("WEIXIN用户", ((TextView) bind.findViewById(R.id.bind_user_tv_nickname)).getText().toString());

        click(bind, R.id.bind_user_btn_function);
        assertEquals(bind.getString(R.string.login_validate_tips), toast());
        type(bind, R.id.bind_user_et_user_phone, "1380000");
        click(bind, R.id.bind_user_btn_function);
        assertEquals("请输入正确的手机号码！", toast());
        type(bind, R.id.bind_user_et_user_phone, OWNER);
        click(bind, R.id.bind_user_btn_function);
        assertEquals(bind.getString(R.string.login_validate_tips), toast());
        type(bind, R.id.bind_user_et_user_password, "654321");
        click(bind, R.id.bind_user_btn_function);
        assertTrue(Host.runUntil(() -> "手机号或密码错误".equals(toast()), 5_000));

        type(bind, R.id.bind_user_et_user_password, PASSWORD);
        click(bind, R.id.bind_user_btn_function);
        Activity main = Host.nextScreen(5_000);
        assertTrue(main instanceof MainActivity);
        assertEquals(1, (int) DataManager.userEntity.id);
        // the stand-in now holds the WeChat uid for the owner, and no QQ uid
        assertEquals("standin-weixin-uid", DataManager.userEntity.wechatUid);
        assertNull(DataManager.userEntity.qqUid);

        // log out from Mine, then WeChat logs straight in as the owner
        LinearLayout tabs = main.findViewById(R.id.main_tabLayout);
        click(tabs.getChildAt(4));
        click(main, R.id.common_btn_function);
        login = AccountViews.next(LoginActivity.class, 1_000);
        click(login, R.id.login_iv_wx);
        AccountViews.next(MainActivity.class, 5_000);
        assertEquals(1, (int) DataManager.userEntity.id);
    }
}
