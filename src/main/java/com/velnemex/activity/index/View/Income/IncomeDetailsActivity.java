/*
 * Shows one income source's order records, filtered by an optional start and end date and by a
 * sub-type the user can pick. When the activity is created, an index request goes out, and
 * SetIncomeList takes the entry at the list index passed in the intent. From that entry it chooses
 * the type ID and the sub-type lists, then starts the detail request. Each later date pick or
 * sub-type pick sends the detail request again, built from the shared fields start, stop and ID.
 * SetOrderList and SetAmountTotal show the result.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.kotilnbase.HomePager.InCome.Presenter.IncomePresenter;
import com.example.kotilnbase.HomePager.InCome.View.IncomeView;
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IncomeDetailsActivity extends BaseActivity implements IncomeView.IncomeIndex1View, IncomeView.IncomeDetail1View {

    /**
     * Mode tags passed to CreateDatePrick; any value other than START_DATE is handled as the stop
     * date.
     */
    private static final int START_DATE = 1;
    private static final int STOP_DATE = 2;

    private IncomeDetailsAdapter incomeDetailsAdapter;
    private IncomePresenter.IncomeIndex1Presenter incomeIndex1Presenter;
    private IncomePresenter.IncomeDetail1Presenter incomeDetail1Presenter;
    private Context context;

    /**
     * Sub-types of the selected income entry; ChildIDArray and ChildNameArray are filled from it
     * in the same order, so index i in both lists describes the same child.
     */
    private List<IncomeIndexBean.IncomeListBean.ChildIdBean> child_id;
    private ArrayList<String> ChildIDArray;
    private ArrayList<String> ChildNameArray;

    private RecyclerView detailsData;

    private TextView ShowTitleText;
    private TextView startDate;
    private TextView stopDate;
    private TextView Details;
    private TextView amountTotal;

    private String sourceName;
    /**
     * Value sent as the "type" parameter; first the entry's id, then a child marked default, and
     * later whatever the sub-type dialog returns.
     */
    private String ID;

    /**
     * Date bounds in whole seconds; 0 means not chosen, and getIncomeDetail1Params then leaves the
     * bound out.
     */
    private long start;
    private long stop;

    /**
     * Index into the list returned by the index request, taken from the intent.
     */
    private int position;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);

        CreateToolsModel();
        CreateView();
    }

    /**
     * 创建模型
     */
    private void CreateToolsModel() {
        context = this;

        Intent intent = getIntent();

        ChildIDArray = new ArrayList<>();
        ChildNameArray = new ArrayList<>();

        // With the default of -1, a missing extra makes incomeLis.get(position) in SetIncomeList
        // throw IndexOutOfBoundsException.
        position = intent.getIntExtra("position", -1);
        sourceName = intent.getStringExtra("sourceName");

        incomeIndex1Presenter = new IncomePresenter.IncomeIndex1Presenter(this);
        incomeDetail1Presenter = new IncomePresenter.IncomeDetail1Presenter(this);

        // Both presenters must exist before this request, because its answer reaches
        // SetIncomeList, which calls the detail presenter.
        incomeIndex1Presenter.PostIncomeIndex1();
    }

    /**
     * 创建View
     */
    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);

        findViewById(R.id.layout_income_start_date).setOnClickListener(Click);
        findViewById(R.id.layout_income_stop_date).setOnClickListener(Click);

        startDate = (TextView) findViewById(R.id.text_details_start_date);
        stopDate = (TextView) findViewById(R.id.text_details_stop_date);
        Details = (TextView) findViewById(R.id.text_income_details);
        Details.setOnClickListener(Click);

        detailsData = (RecyclerView) findViewById(R.id.recycler_details_data);
        detailsData.setLayoutManager(new LinearLayoutManager(this));

        amountTotal = (TextView) findViewById(R.id.text_details_amount_total);

        ShowTitleText.setText(sourceName + "详情");
    }

    /**
     * 创建日期弹框
     */
    private void CreateDatePrick(final int model) {

        // A new picker is built on each click, so it keeps no state from earlier picks.
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                //设置显示格式
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                String Date = format.format(date);

                if (model == START_DATE) {
                    startDate.setText(Date);
                    // Milliseconds are divided down to seconds, e.g. 86,400,000 ms becomes 86,400.
                    start = date.getTime() / 1000;
                } else {
                    stopDate.setText(Date);
                    stop = date.getTime() / 1000;
                }

                //两个日期都已选择时才查询
                boolean startEmpty = startDate.getText().equals("输入开始日期");
                boolean stopEmpty = stopDate.getText().equals("输入结束日期");

                if (!startEmpty && !stopEmpty) {
                    incomeDetail1Presenter.PostIncomeDetail1();
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDividerColor(com.galsara.sdk.R.color.white)
                .setLineSpacingMultiplier((float) 1.0)
                .setContentSize(20)
                .build();
        //设置当前时间
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }

    /**
     * 跳转回调函数接收
     *
     * @param data 交易类型数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent leaves ID and the list as they are; requestCode and resultCode are
        // not checked.
        if (null != data) {
            ID = data.getStringExtra("ID");
            incomeDetail1Presenter.PostIncomeDetail1();
            sourceName = data.getStringExtra("Name");
        }
    }

    /**
     * 接收点击事件
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_income_start_date:
                    CreateDatePrick(START_DATE);
                    break;
                case R.id.layout_income_stop_date:
                    CreateDatePrick(STOP_DATE);
                    break;
                case R.id.text_income_details:
                    //跳转类型
                    Intent intent = new Intent(context, IncomeChildNameDialog.class);
                    intent.putStringArrayListExtra("ChildNameArray", ChildNameArray);
                    intent.putStringArrayListExtra("ChildIDArray", ChildIDArray);
                    startActivityForResult(intent, 12);
                    break;
            }
        }
    };

    /**
     * 显示加载中
     */
    @Override
    public void showLoading(String message) {
        progressShow(message);
    }

    /**
     * 显示错误提示
     */
    @Override
    public void showCordError(String message, int andcode) {
        ToolsToast.showLongToast(message);
    }

    /**
     * 显示异常错误
     */
    @Override
    public void showCatchError(String message) {
        ToolsToast.showLongToast(message);
    }

    @Override
    public void showNetError(String message) {
        // The retry re-runs the index request, and its answer triggers the detail request again
        // through SetIncomeList.
        ToolsDialog.showNetWorkDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                incomeIndex1Presenter.PostIncomeIndex1();
            }
        });
    }

    /**
     * 显示错误对话框
     */
    @Override
    public void showLoseDialog(String message) {
        ToolsDialog.showLoseDialog(context, message);
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void DisMiss() {
        progressCancel();
    }

    /**
     * 获取参数
     */
    @Override
    public HashMap<String, String> getIncomeIndexParams() {
        HashMap<String, String> map = new HashMap<>();

        map.put("token", ToolsUser.getUserToken());
        map.put("PHPSESSID", ToolsUser.getPhpsessid());

        return map;
    }

    @Override
    public void SetIncomeList(ArrayList<IncomeIndexBean.IncomeListBean> incomeLis) {
        // Needs position to be within the list, and the list to be in the same order as the one
        // the previous screen used to compute position.
        child_id = incomeLis.get(position).getChild_id();
        ID = incomeLis.get(position).getId();

        // INVISIBLE hides the sub-type button but keeps the space it takes up in the layout.
        if (child_id.size() == 0) {
            Details.setVisibility(View.INVISIBLE);
        }

        // A child whose defaultX is "1" replaces the entry's own ID; if several are marked, the
        // last one wins.
        for (int i = 0; i < child_id.size(); i++) {
            if ("1".equals(child_id.get(i).getDefaultX())) {
                ID = child_id.get(i).getId();
            }
        }

        for (IncomeIndexBean.IncomeListBean.ChildIdBean aChild_id : child_id) {
            //ID
            ChildIDArray.add(aChild_id.getId());
            //Name
            ChildNameArray.add(aChild_id.getName());
        }

        // The first detail query runs here with no date bounds, since start and stop are still 0.
        incomeDetail1Presenter.PostIncomeDetail1();
    }

    /**
     * Parts of the shared view interface this screen doesn't use.
     */
    @Override
    public void SetWithdrawList(ArrayList<IncomeIndexBean.WithdrawListBean> incomeWithdrawalList) {

    }

    @Override
    public void SetTotal(String total, String day) {

    }

    @Override
    public void SetIncome(String amount, String day) {

    }

    /**
     * 获取明细查询参数
     */
    @Override
    public HashMap<String, String> getIncomeDetail1Params() {
        HashMap<String, String> map = new HashMap<>();

        map.put("token", ToolsUser.getUserToken());
        map.put("PHPSESSID", ToolsUser.getPhpsessid());
        if (0 != start) {
            map.put("start_time", "" + start);
        }
        if (0 != stop) {
            map.put("end_time", "" + stop);
        }
        // Concatenation turns a null ID into the text "null".
        map.put("type", "" + ID);

        return map;
    }

    @Override
    public void SetOrderList(ArrayList<IncomeIndexDetailBean.OrderListBean> orderList) {

        // Each response builds a new adapter, replacing the rows rather than appending to them.
        incomeDetailsAdapter = new IncomeDetailsAdapter(context, orderList, R.layout.item_income_details);
        incomeDetailsAdapter.openLoadAnimation();
        // The source name is set after construction; CreateName calls notifyDataSetChanged so the
        // rows are bound again with it.
        incomeDetailsAdapter.CreateName(sourceName);
        detailsData.setAdapter(incomeDetailsAdapter);
    }

    /**
     * 收入总计
     *
     * @param amountTotal 收入总计数据
     */
    @Override
    public void SetAmountTotal(String amountTotal) {
        this.amountTotal.setText(amountTotal);
    }
}
