/*
 * Bottom-sheet style picker of income channels. It reads the list passed under "incomeArray" and
 * shows it through IncomeSelectorAdapter. When a row is tapped, it opens IncomeWithdrawalActivity
 * with that entry's data and closes itself.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class IncomeSelectorChannelDialog extends BaseActivity {

    private Context context;

    private RecyclerView selChannel;
    private IncomeSelectorAdapter incomeSelectorAdapter;

    private ArrayList<IncomeIndexBean.IncomeListBean> incomeList;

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
        setContentView(R.layout.activity_income_selecterd_channel);

        Create();
        CreateView();
    }

    /**
     * 创建模型
     */
    private void Create() {
        context = this;

        Window window = getWindow();
        // Full width and wrapped height with bottom gravity make the activity show as a panel
        // along the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        Intent intent = getIntent();

        // The adapter is given this same list, so a click position indexes both the shown rows and
        // incomeList.
        incomeList = intent.getParcelableArrayListExtra("incomeArray");

        incomeSelectorAdapter = new IncomeSelectorAdapter(this, incomeList, R.layout.item_income_selector);
    }

    /**
     * 创建View
     */
    private void CreateView() {
        selChannel = (RecyclerView) findViewById(R.id.recycler_income_sel_channel);
        selChannel.setLayoutManager(new LinearLayoutManager(this));
        incomeSelectorAdapter.openLoadAnimation();
        incomeSelectorAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IncomeIndexBean.IncomeListBean incomeListBean = incomeList.get(position);
                String ID = incomeListBean.getId();

                TextView selName = (TextView) view.findViewById(R.id.text_selector_name);
                TextView selectWithdraw = (TextView) view.findViewById(R.id.text_selector_withdraw);
                // The name is read back from the bound row, which IncomeSelectorAdapter filled
                // with item.getName().
                String selectName = selName.getText().toString().trim();
                String selWithdraw = selectWithdraw.getText().toString().trim();

                Intent intent = new Intent(context, IncomeWithdrawalActivity.class);

                // The withdraw amount, its text, the remark and the ID come straight from the
                // bean; only the name comes from the view.
                intent.putExtra("selectorWithdraw", incomeListBean.getWithdraw());
                intent.putExtra("selectorWithdrawText", incomeListBean.getTxt_withdraw());
                intent.putExtra("selectorName", selectName);
                intent.putExtra("remark", incomeListBean.getRemark());
                intent.putExtra("ID", ID);

                startActivity(intent);

                // Finishing after startActivity removes the picker from the back stack, so going
                // back from the withdrawal screen skips it.
                finish();

            }
        });
        selChannel.setAdapter(incomeSelectorAdapter);
    }
}
