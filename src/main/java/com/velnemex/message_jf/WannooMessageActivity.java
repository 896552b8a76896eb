/*
 * Hosts the message list fragment inside a titled activity and reports resume and pause to the
 * Tools helper. On creation it sets the layout and the title. It then reuses a message fragment
 * already sitting in the frame, which happens after recreation, or creates a new one. It tells the
 * fragment to hide its own title and commits an add only when the fragment is not yet attached.
 */
package com.velnemex.message_jf;

import android.os.Bundle;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

/**
 * 消息页面
 */
public class WannooMessageActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_message);

        initView();
    }

    private void initView() {
        setTitleText("消息");

        WannooMessageFragment fragment = new WannooMessageFragment();
        if (getSupportFragmentManager().findFragmentById(R.id.wannoo_message_frame) instanceof WannooMessageFragment) {
            fragment = (WannooMessageFragment) getSupportFragmentManager().findFragmentById(R.id.wannoo_message_frame);
        }
        // The fragment reads this flag only when it builds its view, so it has to be set before
        // the add below is committed.
        fragment.setHideTitle(true);

        // A recreated activity reuses the restored fragment instead of adding a second one.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wannoo_message_frame, fragment)
                    .commit();
        }
    }
}
