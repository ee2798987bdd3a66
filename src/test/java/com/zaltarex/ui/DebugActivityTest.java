package com.zaltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.zaltarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J14: the hidden debug page shows the web-bundle versions kept in SharedPreferences "login". */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsWebBundleVersionsAndClosesOnTap() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("libVersion", "7").putString("htmlVersion", "12").commit();

        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        TextView text = controller.get().findViewById(R.id.text_view_debug);
        assertEquals("publicVersion:7\nhtmlVersion:12\n", text.getText().toString());

        text.performClick();
        assertTrue(controller.get().isFinishing());
    }
}
