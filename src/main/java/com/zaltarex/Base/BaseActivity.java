package com.zaltarex.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltarex.Utils.AppManager;
import com.zaltarex.Utils.DataManager;

/**
 * Base of the app's screens. It keeps each screen on the AppManager stack while it lives, so
 * AppManager.finishAllActivity() (used when the session expires) can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // a zaltarex: or xsms: link that started the app; MainActivity opens it in the mall after log-in
        if (getIntent().getData() != null) {
            DataManager.scheme = getIntent().getDataString();
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
