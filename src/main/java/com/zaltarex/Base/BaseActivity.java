package com.zaltarex.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltarex.Utils.AppManager;

/**
 * Base of the app's screens. It keeps each screen on the AppManager stack while it lives, so
 * AppManager.finishAllActivity() (used when the session expires) can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
