package com.velnemex.category;

import android.os.Bundle;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

public class CateGoryIndexJFActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_gory_index_jf);
        // The category screen is a fragment added into R.id.category. It is added on every
        // first onCreate only; on recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            CateGoryIndexJfFragment frag = new CateGoryIndexJfFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.category, frag).commit();
        }
    }
}
