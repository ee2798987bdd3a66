/*
 * Shows the libVersion and htmlVersion values stored in the "login" preferences, and closes when
 * the text is tapped.
 */
package com.zaltarex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.SPUtils;
import com.zaltarex.R;

public class DebugActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        TextView tv = (TextView)findViewById(R.id.text_view_debug);
        SPUtils sp = new SPUtils(this,"login");
        String libVersion = sp.getString("libVersion");
        String htmlVersion = sp.getString("htmlVersion");
        tv.append("publicVersion:" +libVersion +"\n");
        tv.append("htmlVersion:" +htmlVersion+"\n");

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
