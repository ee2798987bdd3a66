/*
 * Opens the bell screen from the main title bar, then each of its three message screens in turn,
 * checking each list's row count and texts, and that the community screen's title action clears
 * its messages. Each message screen is finished before the next bell row is tapped, so the next
 * screen awaited is the one just opened.
 */
package com.zaltarex.ui.Message;

import static com.zaltarex.ui.Common.FragmentFeedCommonTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zaltarex.AppTest;
import com.zaltarex.Host;
import com.zaltarex.R;
import com.zaltarex.ui.MainActivity;

import org.junit.Test;

/** J39: system, property and community messages, reached from the bell. */
public class MessageActivityTest extends AppTest {

    /** J39: each type lists the user's messages newest first; "清空" clears the community ones. */
    @Test
    public void j39MessagesOfEachTypeAndClearingCommunityMessages() {
        MainActivity main = login(OWNER);
        // On the main screen, the title bar's back-icon view is what opens the bell screen.
        click(main, R.id.title_iv_back);
        Activity bell = Host.nextScreen(2_000);

        click(bell, R.id.system_notice_layout);
        Activity system = Host.nextScreen(2_000);
        RecyclerView list = system.findViewById(R.id.message_list);
        // The list fills after the screen opens, so its count is polled; the message texts are
        // checked from row 1 on.
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 4, 3_000));
        assertTrue(row(list, 1).contains("您的房屋已通过验证"));
        assertTrue(row(list, 2).contains("系统将于今晚23点维护"));
        system.finish();

        click(bell, R.id.property_notice_layout);
        Activity property = Host.nextScreen(2_000);
        RecyclerView propertyList = property.findViewById(R.id.message_list);
        assertTrue(Host.runUntil(() -> propertyList.getAdapter().getItemCount() == 3, 3_000));
        assertTrue(row(propertyList, 1).contains("您的快递已到物业前台"));
        property.finish();

        click(bell, R.id.residence_notice_layout);
        Activity community = Host.nextScreen(2_000);
        RecyclerView communityList = community.findViewById(R.id.message_list);
        assertTrue(Host.runUntil(() -> communityList.getAdapter().getItemCount() == 4, 3_000));
        assertTrue(row(communityList, 1).contains("物业小赵评论了您的动态"));
        click(community, R.id.title_tv_function);
        assertTrue(Host.runUntil(() -> "社区消息清除成功".equals(toast()), 3_000));
        // Clearing takes the community list from 4 rows down to 2.
        assertTrue(Host.runUntil(() -> communityList.getAdapter().getItemCount() == 2, 3_000));
    }
}
