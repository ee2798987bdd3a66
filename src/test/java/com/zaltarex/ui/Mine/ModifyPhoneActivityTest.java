package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.server.AccountRoutes;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;

/** J31: change the phone number on my account. */
public class ModifyPhoneActivityTest extends MyHouseTest {

    private static final String NEW_PHONE = "13900000009";

    /**
     * J31: Mine → head → phone row; the checks (bad new number, a registered one, no new number, no code, a
     * wrong code); with the SMS code sent to 13900000009 the account moves there and its session ends, the app
     * ends on log-in, and the new number logs in while the old one no longer does.
     */
    @Test
    public void j31ChangesThePhoneNumberWithAnSmsCode() {
        MainActivity main = login(OWNER);
        mineTab(main);
        click(main, R.id.fragment_mine_ll_head);
        PersonalInformationActivity info = next(PersonalInformationActivity.class);
        click(info, R.id.personal_information_ll_phone);
        ModifyPhoneActivity modify = next(ModifyPhoneActivity.class);
        TextView old = modify.findViewById(R.id.modify_phone_et_old_phone);
        assertEquals(OWNER, old.getText().toString());
        assertFalse(old.isEnabled());

        type(modify, R.id.modify_phone_et_new_phone, "1390000");
        click(modify, R.id.modify_phone_tv_getvalidate);
        assertEquals("请输入新手机号码", toast());
        type(modify, R.id.modify_phone_et_new_phone, FAMILY);
        click(modify, R.id.modify_phone_tv_getvalidate);
        assertTrue(shown("该手机号已注册"));
        type(modify, R.id.modify_phone_et_new_phone, "");
        click(modify, R.id.common_btn_function);
        assertEquals("请输入新手机号码", toast());
        type(modify, R.id.modify_phone_et_new_phone, NEW_PHONE);
        click(modify, R.id.common_btn_function);
        assertEquals("请获取验证码", toast());

        click(modify, R.id.modify_phone_tv_getvalidate);
        assertTrue(Host.runUntil(() -> AccountRoutes.smsCode(server.state(), NEW_PHONE) != null, 5_000));
        assertTrue(((TextView) modify.findViewById(R.id.modify_phone_tv_getvalidate)).getText().toString().endsWith("秒后重发"));
        String code = AccountRoutes.smsCode(server.state(), NEW_PHONE);
        type(modify, R.id.modify_phone_et_validate, code.equals("0000") ? "1111" : "0000");
        click(modify, R.id.common_btn_function);
        assertTrue(shown("验证码错误"));
        type(modify, R.id.modify_phone_et_validate, code);
        click(modify, R.id.common_btn_function);
        assertTrue(shown("更换手机号码成功"));
        assertTrue(modify.isFinishing());
        next(LoginActivity.class);
        assertEquals(NEW_PHONE, record(NEW_PHONE).get("mobile").getAsString());
        // the log-in screen goes on with the saved user; the session ended with the change, so the app lands on log-in
        next(MainActivity.class);
        Activity login = next(LoginActivity.class);
        type(login, R.id.login_et_user_phone, OWNER);
        type(login, R.id.login_et_user_password, PASSWORD);
        click(login, R.id.login_btn_function);
        assertTrue(shown("手机号或密码错误"));
        login(NEW_PHONE);
        assertEquals(1, (int) DataManager.userEntity.id);
    }
}
