/*
 * Base for ID card screens that builds an IDcardParameter and sets its default tip from mask_type
 * in the extra bundle.
 */
package com.baidu.ai.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.ai.base.parameter.IDcardParameter;

/**
 * 身份证扫描抽象基类
 */

public abstract class IDcardCardActivity extends BaseActivity {

    @Override
    protected void onDispatchCreate(Bundle savedInstanceState) {
        IDcardParameter idCardParameter = new IDcardParameter();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent mask_type takes the first
            // branch. Values 0, 1 and 2 all set the same tip, and any other value leaves the tip
            // unset.
            int maskType = bundle.getInt("mask_type");
            if (maskType == 0) {
                idCardParameter.setDefaultTip("示例智能团队提供");
            }
            if (maskType == 1) {
                idCardParameter.setDefaultTip("示例智能团队提供");
            }
            if (maskType == 2) {
                idCardParameter.setDefaultTip("示例智能团队提供");
            }
        }
        setParameter(idCardParameter);
    }
}
