package com.zaltarex.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;

/** J30: edit my profile (avatar, real name, nickname, sex). */
public class PersonalInformationActivityTest extends MyHouseTest {

    private PersonalInformationActivity open(MainActivity main) {
        mineTab(main);
        click(main, R.id.fragment_mine_ll_head);
        return next(PersonalInformationActivity.class);
    }

    /** Taps the avatar, chooses "打开相册" and picks a picture of this colour in the gallery. */
    private static void pickAvatar(PersonalInformationActivity info, int colour) throws Exception {
        click(info, R.id.personal_information_iv_avar);
        chooseInSheet(0);
        pickInGallery(picture("gallery-" + colour + ".jpg", colour));
    }

    /**
     * J30: a new avatar and nickname are saved (picture store, stand-in, Mine tab); a second avatar replaces
     * the first, whose picture is deleted from the store.
     */
    @Test
    public void j30SavesAvatarAndNicknameAndReplacesTheAvatar() throws Exception {
        MainActivity main = login(OWNER);
        PersonalInformationActivity info = open(main);
        assertFalse(info.findViewById(R.id.personal_information_tv_realname).isEnabled());
        pickAvatar(info, Color.RED);
        type(info, R.id.personal_information_tv_nickname, "王叔");
        click(info, R.id.common_btn_function);
        assertTrue(shown("用户信息更新成功"));
        JsonObject me = record(OWNER);
        assertEquals("王叔", me.get("nickname").getAsString());
        assertEquals(1, me.get("sex").getAsInt());
        String first = me.get("avatar").getAsString();
        assertNotNull(server.pictures().get("sample-app-data", "sso1/" + first + ".jpg"));
        assertEquals("王叔", ((TextView) main.findViewById(R.id.mine_user_info_tv_name)).getText());

        pickAvatar(info, Color.BLUE);
        click(((ViewGroup) info.findViewById(R.id.personal_information_sc_sex)).getChildAt(1));
        click(info, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> !first.equals(record(OWNER).get("avatar").getAsString()), 5_000));
        String second = record(OWNER).get("avatar").getAsString();
        assertEquals(0, record(OWNER).get("sex").getAsInt());
        assertTrue(Host.runUntil(() -> server.pictures().get("sample-app-data", "sso1/" + first + ".jpg") == null, 5_000));
        assertNotNull(server.pictures().get("sample-app-data", "sso1/" + second + ".jpg"));
    }

    /** J30: an avatar whose upload fails (no network) is not saved, and 保存 is turned on again for another try. */
    @Test
    public void j30FailedAvatarUploadTurnsSaveOnAgain() throws Exception {
        MainActivity main = login(OWNER);
        PersonalInformationActivity info = open(main);
        String avatar = String.valueOf(record(OWNER).get("avatar"));
        pickAvatar(info, Color.RED);
        pictureStoreUnreachable();
        click(info, R.id.common_btn_function);
        assertTrue(Host.runUntil(() -> info.findViewById(R.id.common_btn_function).isEnabled() && toast() != null, 10_000));
        assertEquals(avatar, String.valueOf(record(OWNER).get("avatar")));
    }

    /** J30: the real name (empty, longer than 5) and the nickname (empty, longer than 6) are checked; then both are saved and the real name is locked. */
    @Test
    public void j30ChecksRealNameAndNickname() {
        MainActivity main = loginWithoutHouse();
        PersonalInformationActivity info = open(main);
        assertTrue(info.findViewById(R.id.personal_information_tv_realname).isEnabled());
        type(info, R.id.personal_information_tv_realname, "  ");
        click(info, R.id.common_btn_function);
        assertEquals("请输入真实姓名", toast());
        type(info, R.id.personal_information_tv_realname, "欧阳娜娜娜娜");
        click(info, R.id.common_btn_function);
        assertEquals("请输入有效的真实姓名", toast());
        type(info, R.id.personal_information_tv_realname, "欧阳娜娜");
        type(info, R.id.personal_information_tv_nickname, "");
        click(info, R.id.common_btn_function);
        assertEquals("请输入昵称", toast());
        type(info, R.id.personal_information_tv_nickname, "abcdefg");
        click(info, R.id.common_btn_function);
        assertEquals("请输入昵称", toast());
        assertEquals("新用户", record("13800000004").get("nickname").getAsString());

        type(info, R.id.personal_information_tv_nickname, "娜娜");
        click(info, R.id.common_btn_function);
        assertTrue(shown("用户信息更新成功"));
        assertEquals("欧阳娜娜", record("13800000004").get("realname").getAsString());
        assertEquals("娜娜", record("13800000004").get("nickname").getAsString());
        assertFalse(open(main).findViewById(R.id.personal_information_tv_realname).isEnabled());
    }
}
