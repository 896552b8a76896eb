/*
 * Lists income sources passed in under "incomeArray". Tapping a row opens IncomeDetailsActivity
 * with the row's shown name and its list index. That screen fetches the index again and uses the
 * index to pick the same entry, so both lists have to be in the same order.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 收入来源页面
 */

public class IncomeSourceActivity extends BaseActivity {

    private Context context;
    private IncomeSourceAdapter incomeSourceAdapter;
    //收入来源集合
    private ArrayList<IncomeIndexBean.IncomeListBean> incomeList;

    private RecyclerView RecyclerSource;

    private TextView ShowTitleText;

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
        setContentView(R.layout.activity_income_source);

        Create();
        CreateView();
    }

    /**
     * 创建模型
     */
    private void Create() {
        context = this;

        Intent intent = getIntent();
        // The adapter and the click handler rely on this list being present.
        incomeList = intent.getParcelableArrayListExtra("incomeArray");

        incomeSourceAdapter = new IncomeSourceAdapter(this, incomeList, R.layout.item_income_source);
        incomeSourceAdapter.openLoadAnimation();
    }

    /**
     * 创建View
     */
    private void CreateView() {
        RecyclerSource = (RecyclerView) findViewById(R.id.recycler_income_source_data);
        RecyclerSource.setLayoutManager(new LinearLayoutManager(this));

        ShowTitleText = (TextView) findViewById(R.id.title_text);
        ShowTitleText.setText("收入来源");

        incomeSourceAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView nameText = (TextView) view.findViewById(R.id.text_source_name);
                Intent intent = new Intent(context, IncomeDetailsActivity.class);

                // The title of the details screen is built from this name.
                intent.putExtra("sourceName", nameText.getText().toString().trim());
                // An index rather than an id; it is correct only if the details screen's fresh
                // list is ordered like this one.
                intent.putExtra("position", position);

                startActivity(intent);
            }
        });

        RecyclerSource.setAdapter(incomeSourceAdapter);
    }
}
