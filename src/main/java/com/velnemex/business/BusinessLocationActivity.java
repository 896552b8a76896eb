package com.velnemex.business;

import com.velnemex.all.BaseActivity;

/**
 * Carries only the behaviour inherited from BaseActivity.
 */
public class BusinessLocationActivity extends BaseActivity {
}
