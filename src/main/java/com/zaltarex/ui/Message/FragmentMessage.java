/*
 * Shows the message-category screen: after ButterKnife binds the title bar and three category
 * rows, tapping a row opens MessageActivity with an integer "typeId" extra, and the back icon
 * closes the host activity. The inflated root view is kept across onCreateView calls, so binding
 * happens once per fragment instance and later calls only detach and return that same view.
 * onViewCreated then sets the title and posts CMD_GET_MESSAGE to the fragment's handler.
 */
package com.zaltarex.ui.Message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaltarex.R;

public class FragmentMessage extends Fragment {
    @BindView(R.id.title_iv_back)
    ImageView title_iv_back;
    @BindView(R.id.title_tv_back)
    TextView title_tv_back;
    @BindView(R.id.title_tv_title)
    TextView title_tv_title;
    @BindView(R.id.title_tv_function)
    TextView title_tv_function;
    @BindView(R.id.title_iv_function)
    ImageView title_iv_function;

    @BindView(R.id.residence_notice_layout)
    LinearLayout residence_notice_layout;
    @BindView(R.id.property_notice_layout)
    LinearLayout property_notice_layout;
    @BindView(R.id.system_notice_layout)
    LinearLayout system_notice_layout;

    /**
     * The Intent is built before the switch, but the back icon returns before startActivity, so
     * only the three rows launch MessageActivity. The typeId each row sends (3 residence, 2
     * property, 1 system) selects the title, list URL and row icons there.
     */
    @OnClick({R.id.residence_notice_layout, R.id.property_notice_layout, R.id.system_notice_layout, R.id.title_iv_back})
    public void OnClick(View view) {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        switch (view.getId()) {
            case R.id.title_iv_back:
                getActivity().finish();
                return;
            case R.id.residence_notice_layout:
                intent.putExtra("typeId", 3);
                break;
            case R.id.property_notice_layout:
                intent.putExtra("typeId", 2);
                break;
            case R.id.system_notice_layout:
                intent.putExtra("typeId", 1);
                break;
        }
        getActivity().startActivity(intent);
    }

    private Unbinder unbinder;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind only on the first call; later calls reuse rootView, so unbinder keeps
        // the binding made by that first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        // A reused rootView may still be attached to the container from before; removing it avoids
        // the IllegalStateException a ViewGroup throws when a child that already has a parent is
        // added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private final int CMD_GET_MESSAGE = 1;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case CMD_GET_MESSAGE:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {    //在OnCreateView()方法之后调用
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        mHandler.sendEmptyMessage(CMD_GET_MESSAGE);
    }

    /**
     * Uses views bound in onCreateView, which is why it is called from onViewCreated and not
     * earlier.
     */
    private void initTitleBar() {
        title_tv_title.setText("消息");
        title_iv_back.setVisibility(View.VISIBLE);
    }
}
