/*
 * Main screen whose tab set depends on the date. initFragment returns either three or two
 * fragments and shows or hides the middle button to match, while the base class wires the tabs and
 * switches between them. A new intent flagged "main" or "collect" then jumps straight to a tab.
 */
package com.velnemex.all;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velnemex.diymine.MineFragment2;
import com.velnemex.earnings.UseCardFragment2;
import com.velnemex.indexjf.IndexFragmentJF;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsStatus;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Calendar;
import java.util.Date;

public class MainActivity extends MainBaseActivity {

    private boolean main;//中间按钮
    private boolean collect;//云收款按钮

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Fragment[] initFragment() {
        ToolsStatus.setStatusTranslucent(MainActivity.this);

        AutoLinearLayout btn2 = findViewById(R.id.main_btn2);

        Fragment fragment0 = new IndexFragmentJF();
        Fragment fragment2 = new UseCardFragment2();
        Fragment fragment4 = new MineFragment2();
        Fragment fragments[];

        // Both dates use the deprecated Date(year, month, day) constructor with the same
        // numbering, so this compares today's raw year, month and day against a fixed cutoff. The
        // base class's initView repeats the same check to decide how many buttons it wires.
        Date limit_date = new Date(2019, 9 , 24);
        Calendar c = Calendar.getInstance();
        Date now_date = new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        Boolean isDate = now_date.after(limit_date);
        if (isDate) {
            btn2.setVisibility(View.VISIBLE);
            fragments = new Fragment[]{fragment0, fragment2, fragment4};
        } else {
            btn2.setVisibility(View.GONE);
            fragments = new Fragment[]{fragment0, fragment4};
        }
        return fragments;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Super runs first and may already have finished this activity for re-login. The flags are
        // read either way and stay in fields, where getMain can see them.
        main = intent.getBooleanExtra("main", false);
        collect = intent.getBooleanExtra("collect", false);
        if (main) {
            showSource();
        }
        if (collect) {
            showCollect();
        }
    }

    public boolean getMain() {
        return main;
    }

    public void showSource() {
        // Positions index the array from initFragment, so 1 is the second fragment of whichever
        // set was built.
        cutTab(1);

    }

    public void showCollect() {
        cutTab(2);
    }
}
