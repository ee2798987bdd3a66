package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaltarex.Host;
import com.zaltarex.MinePages;
import com.zaltarex.R;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.cache.CacheDbManager;
import com.zaltarex.ui.Mine.ServiceAgreementActivity;

import org.junit.Test;

/** J75: the settings screen, from the Mine row. */
public class SettingActivityTest extends MinePages {

    /** J75: the version shows; clearing the cache empties the stored lists; the service agreement opens. */
    @Test
    public void showsVersionClearsCacheAndOpensAgreement() {
        MainActivity main = login(OWNER);
        // the home tab's own list comes in and is stored first, so that only the clear below acts on the cache
        assertTrue(Host.runUntil(() -> CacheDbManager.getDataCache(DataManager.userEntity.userSsoId, "Discovery_NoveltyList") != null, 5_000));
        Activity setting = mineRow(main, R.id.mine_user_info_tv_system);
        assertTrue(setting instanceof SettingActivity);
        assertEquals("系统设置", ((TextView) setting.findViewById(R.id.title_tv_title)).getText().toString());
        assertEquals("当前版本：1.0", ((TextView) setting.findViewById(R.id.setting_tv_version)).getText().toString());

        String sso = DataManager.userEntity.userSsoId;
        CacheDbManager.saveObject("Discovery_NoveltyList", DataManager.userEntity.id, sso, "[{\"id\":1},{\"id\":2}]");
        DataManager.lruCache.put("Advert_List", new java.util.ArrayList());
        click(setting, R.id.setting_tv_clear_cache);
        assertEquals("缓存已清除", toast());
        assertNull(CacheDbManager.getDataCache(sso, "Discovery_NoveltyList"));
        assertNull(DataManager.lruCache.get("Advert_List"));

        click(setting, R.id.setting_tv_agreement);
        Activity agreement = Host.nextScreen(500);
        assertTrue(agreement instanceof ServiceAgreementActivity);
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.title_tv_title)).getText().toString());
        click(setting, R.id.title_tv_back);
        assertTrue(setting.isFinishing());
    }
}
