package com.zaltarex.ui.Register;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarex.Host;

/** Finds what a user sees on a screen: the shown view that shows this text. */
public final class AccountViews {

    private AccountViews() {
    }

    /** The first shown TextView under root whose text is this, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app until it asks for an activity of this class, passing over others it asked for (a permission request), and starts it. */
    public static <T extends Activity> T next(Class<T> type, long maxMillis) {
        Intent[] found = new Intent[1];
        Host.runUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(Host.app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        }, maxMillis);
        assertNotNull(type.getSimpleName() + " was not started", found[0]);
        return type.cast(Host.launch(found[0]));
    }
}
