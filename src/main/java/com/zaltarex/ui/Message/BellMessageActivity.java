/*
 * Routes the bell entry: it either forwards straight to MessageActivity with the same typeId and
 * closes, or inflates its own layout and places FragmentMessage in bell_message_fl_content.
 */
package com.zaltarex.ui.Message;

import android.content.Intent;
import android.os.Bundle;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

/**
 * 铃铛消息：typeId为0时显示消息分类页（FragmentMessage，点分类进入MessageActivity），
 * typeId为1/2/3时直接打开该类消息列表。
 */
public class BellMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int typeId = getIntent().getIntExtra("typeId", 0);
        // Any positive typeId is forwarded, not only 1 to 3; zero, a negative value or a missing
        // extra shows the category page.
        if (typeId > 0) {
            Intent intent = new Intent(this, MessageActivity.class);
            intent.putExtra("typeId", typeId);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_bell_message);
        // On recreation the fragment manager restores FragmentMessage itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bell_message_fl_content, new FragmentMessage())
                    .commit();
        }
    }
}
