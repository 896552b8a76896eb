/*
 * Shows the user's income summary. It loads every income category in one request, and the response
 * is handled by IncomeCallback. The values are passed into setupPager, which builds a swipeable
 * pager with one page per category. The "firstShow" extra chooses the first visible page and the
 * title shown at start. The header buttons open the withdrawal record screen or show a placeholder
 * toast. A result of 88 under request 99 reloads the data.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoIndexIncomeList;
import com.velnemex.utils.ContactUtil;
import com.velnemex.utils.ToastUtil;
import com.velnemex.view.MyJazzyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

// 我的收入
public class Index1IncomeActivity extends BaseActivity implements View.OnClickListener {

    static final String[] tabTitles = new String[]{
            "快捷收入",
            "店铺收益",
            "佣金收益"
    };

    static final int[] listColors = new int[]{
            Color.rgb(0xff, 0xb1, 0x55),
            Color.rgb(0x45, 0xcc, 0xfe),
            Color.rgb(0x71, 0xd3, 0x36),
            Color.rgb(0xfe, 0x45, 0x8f)
    };

    static final int[] headerColors = new int[]{
            Color.rgb(61, 198, 238)
    };

    static final int[] chartColors = new int[]{
            Color.rgb(0xfe, 0x79, 0x45),
            Color.rgb(61, 198, 238),
            Color.rgb(116, 136, 255)
    };

    Context context;

    MyJazzyViewPager viewPager;

    /**
     * Position the pager starts on; it also chooses the starting title through startPage % 3.
     */
    private int startPage;

    TextView titleText;

    TextView totalText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result pair triggers a reload; all other results are passed to the
        // base class only.
        if (requestCode == 99 && resultCode == 88) {
            loadIncome();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_income_header_today:
                ToastUtil.show("开发中…");
                break;
            case R.id.index_income_header_withdrawal:
                ContactUtil.startActivity(context, Index1IncomeDepositActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968643);

        context = this;

        // Defaults to 101 when the extra is absent.
        startPage = getIntent().getIntExtra("firstShow", 101);

        setStatusColor();

        initViews();

        loadIncome();
    }

    final void loadIncome() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        final ProgressDialog dialog = ProgressDialog.show(
                context, "", "玩命加载中");
        // The loading dialog can be dismissed by an outside tap, and the request goes on even when
        // the dialog is gone.
        dialog.setCanceledOnTouchOutside(true);

        http.get("http://app.shop.example/index.php/rrg/income/index", params, new IncomeCallback(this,
                dialog));
    }

    private void initViews() {
        totalText = (TextView) findViewById(R.id.index_income_header_total);

        findViewById(R.id.index_income_header_today).setOnClickListener(this);
        findViewById(R.id.index_income_header_withdrawal).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.index_income_title);
        // Example: the default of 101 gives 101 % 3 = 2, so the third title is shown. A negative
        // extra would give a negative index here.
        titleText.setText(tabTitles[startPage % 3]);

        viewPager = (MyJazzyViewPager) findViewById(R.id.index_income_page);
    }

    /**
     * Takes each category's formatted total, its numeric value and its record list. It creates a
     * new adapter on each call, so a reload replaces the pager contents.
     */
    final void setupPager(String quick, String store,
                          String brokerage, float quickFloat, float storeFloat,
                          float brokerageFloat, ArrayList<MyinfoIndexIncomeList> quickList,
                          ArrayList<MyinfoIndexIncomeList> storeList,
                          ArrayList<MyinfoIndexIncomeList> brokerageList) {
        // The argument order differs from this method's parameters. The floats and lists are
        // passed store, brokerage, quick, while the strings are passed quick, store, brokerage.
        // This order must match the adapter's constructor.
        IncomePagerAdapter adapter = new IncomePagerAdapter(this,
                storeFloat, brokerageFloat, quickFloat,
                quick, store, brokerage,
                storeList, brokerageList, quickList);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new IncomePageChangeListener(this));

        // Uses the same startPage as the title, so the page and the title agree when the pager
        // opens.
        viewPager.setCurrentItem(startPage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
