/*
 * Static screen that inflates the membership rules layout and sets its title; it loads no data and
 * handles no clicks.
 */
package com.velnemex.activity.index;

import android.os.Bundle;

import com.velnemex.all.BaseActivity;
import com.velnemex.micromall.R;

public class IndexRate3RuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_rate3_rule);

        setTitleText("会员规则");
    }
}
