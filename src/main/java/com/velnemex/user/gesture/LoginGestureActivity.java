/*
 * Shows the gesture-login screen by inflating its layout after the base activity's setup, with no
 * further logic.
 */
package com.velnemex.user.gesture;

import android.os.Bundle;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

public class LoginGestureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_gesture);
    }
}
