package com.zaltarex.ui.Register;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.bean.UserTO;
import com.zaltarex.server.HouseRoutes;
import com.zaltarex.ui.LoginActivity;
import com.zaltarex.ui.MainActivity;
import com.zaltarex.ui.Mine.AddHouseActivity;
import com.zaltarex.ui.Mine.AddHouseActivityTest;
import com.zaltarex.ui.Mine.MineHouseActivity;
import com.zaltarex.ui.Mine.MyHouseTest;

import com.zaltarex.bean.ParamEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Steps shared by the tests of J16-J24 (completing the profile, choosing a house, proving ownership). */
abstract class HouseTestBase extends AppTest {

    /** Seeded user 4: no house yet, so log-in answers 20. */
    static final String NEW_USER = "13800000004";

    /** J03 then J16: user 4 logs in, the app opens CompleteInfoActivity. */
    Activity completeInfo() {
        Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class));
        type(login, R.id.login_et_user_phone, NEW_USER);
        type(login, R.id.login_et_user_password, PASSWORD);
        click(login, R.id.login_btn_function);
        Activity next = Host.nextScreen(5_000);
        assertTrue("log-in did not open CompleteInfoActivity: " + next, next instanceof CompleteInfoActivity);
        return next;
    }

    /** J16 done with this house as owner (张三丰, 三丰); returns the screen the app opens next. */
    Activity completeWith(String building, String unit, String floor, String room) {
        Activity complete = chooseHouse(completeInfo(), building, unit, floor, room);
        type(complete, R.id.complete_info_et_realname, "张三丰");
        type(complete, R.id.complete_info_et_nickname, "三丰");
        click(complete, R.id.common_btn_function);
        return Host.nextScreen(10_000);
    }

    /** J16 with house 5号楼 1单元 1层 101 (501, owners 孙丽 13900000501 and 孙建华 13900000502 on record): ValidateOwnerActivity. */
    Activity ownerCheck() {
        Activity check = completeWith("5号楼", "1单元", "1层", "101");
        assertTrue("opened " + check, check instanceof ValidateOwnerActivity);
        return check;
    }

    /** J25: the owner (13800000001) → Mine → 我的房屋 → house 201 (waits for the owner check; 李秀英 13900000201 on record). */
    Activity ownerCheckOfMyHouse() {
        MainActivity main = login(OWNER);
        MyHouseTest.mineTab(main);
        click(main, R.id.mine_user_info_tv_house);
        RecyclerView list = MyHouseTest.next(MineHouseActivity.class).findViewById(R.id.mine_house_recyclerview);
        MyHouseTest.waitRows(list, 6);
        click(list.getChildAt(3));
        return MyHouseTest.next(ValidateOwnerActivity.class);
    }

    /** J26: the family member (13800000002, current house 101) adds this house of 海景花园 as owner; returns the next screen. */
    Activity addedHouse(String... rows) {
        AddHouseActivity add = AddHouseActivityTest.addHouse(login(FAMILY));
        AddHouseActivityTest.pickZone(add);
        AddHouseActivityTest.pickHouse(add, rows);
        click(add, R.id.common_btn_function);
        return Host.nextScreen(5_000);
    }

    /** J16 from Mine's identity row of a verified user: this house of 海景花园 in this role (its segment); returns the next screen. */
    Activity fromIdentityRow(MainActivity main, int role, String building, String unit, String floor, String room) {
        MyHouseTest.mineTab(main);
        click(main, R.id.fragment_mine_ll_identity);
        Activity complete = MyHouseTest.next(CompleteInfoActivity.class);
        click(((ViewGroup) complete.findViewById(R.id.complete_info_sc_identity)).getChildAt(role));
        click(chooseHouse(complete, building, unit, floor, room), R.id.common_btn_function);
        return Host.nextScreen(10_000);
    }

    /** What the main screen's Mine tab shows as the current house. */
    static String currentHouse(MainActivity main) {
        return ((TextView) main.findViewById(R.id.mine_user_info_tv_room)).getText().toString();
    }

    /** Taps a view and returns the screen the app opens. */
    static Activity open(Activity activity, int id) {
        click(activity, id);
        return Host.nextScreen(5_000);
    }

    /** Lets the app run a little, then the screens it asked for since the last look, by class name (newest first). */
    static List<String> started() {
        Host.run(300);
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(Host.app()).getNextStartedActivity()) != null) {
            names.add(i.getComponent() != null ? i.getComponent().getShortClassName().replaceFirst(".*\\.", "") : i.getAction());
        }
        return names;
    }

    /** The names of the EventBus events the app posts while it is registered. */
    public static class Events {
        final List<String> names = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(ParamEvent event) {
            names.add(String.valueOf(event.getTypeName()));
        }
    }

    /** J17 from CompleteInfo: building, unit, floor and room rows tapped in turn; returns CompleteInfo. */
    Activity chooseHouse(Activity complete, String building, String unit, String floor, String room) {
        click(complete, R.id.complete_info_tv_house);
        for (String row : new String[]{building, unit, floor, room}) {
            Activity level = Host.nextScreen(5_000);
            assertTrue(level instanceof SelectHouseActivity);
            clickRow(level, row);
        }
        Host.run(200);
        return complete;
    }

    /** Taps the row of the house list that shows this text, once the list holds it. */
    static void clickRow(Activity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.select_house_list);
        View[] row = new View[1];
        assertTrue("no row " + text + " in " + rows(list), Host.runUntil(() -> (row[0] = rowWith(list, list, text)) != null, 5_000));
        click(row[0]);
    }

    /** The texts that the rows of the list show in this view. */
    static String rows(ViewGroup list, int textId) {
        StringBuilder s = new StringBuilder();
        collect(list, textId, s);
        return s.toString().trim();
    }

    /** The names a house list shows. */
    static String rows(ViewGroup list) {
        return rows(list, R.id.item_building_list_tv_name);
    }

    private static void collect(View v, int textId, StringBuilder s) {
        if (v instanceof TextView && v.getId() == textId) {
            s.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), textId, s);
            }
        }
    }

    /** The child of the list that holds a TextView showing this text. */
    static View rowWith(ViewGroup list, View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (v.getParent() != list) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowWith(list, ((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that offers the picker, chooses "打开相册" and picks this file in the gallery. */
    static void pickPicture(Activity activity, int viewId, File file) {
        click(activity, viewId);
        Host.run(100);
        chooseInSheet(0);
        pickInGallery(file);
    }

    /** The stand-in's record of the user, as the app's UserTO. */
    UserTO user(int id) {
        return new Gson().fromJson(HouseRoutes.user(server.state(), id), UserTO.class);
    }

    /** The status of the user's house on the stand-in, or -1 if the user has no such house. */
    int status(int userId, int houseId) {
        UserTO u = user(userId);
        for (com.zaltarex.bean.HouseTO h : u.houses) {
            if (h.id == houseId) {
                return h.status;
            }
        }
        return -1;
    }
}
