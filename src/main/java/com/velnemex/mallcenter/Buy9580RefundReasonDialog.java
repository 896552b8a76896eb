/*
 * Bottom-sheet style screen that lists refund reasons passed in by the caller and returns the
 * chosen one. The caller puts a parcelable list under "reasonArray"; tapping a row sends back that
 * row's text with result code 8928 and closes the screen.
 */
package com.velnemex.mallcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.activity.BaseActivity;
import com.velnemex.mallcenter.adapter.Buy9580RefundReasonAdapter;
import com.velnemex.mallcenter.info.Buy9580InfoRefundApply;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class Buy9580RefundReasonDialog extends BaseActivity {

    private RecyclerView buy9580ReasonArray;
    /**
     * Reasons from the launching intent; the adapter shows this list as given.
     */
    private ArrayList<Buy9580InfoRefundApply.RefundReasonsBean> reasonsBeanArrayList;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_dialog_refund_type);
        initView();
    }

    private void initView() {

        // Read before the adapter is built, because the adapter receives this list directly.
        reasonsBeanArrayList = getIntent().getParcelableArrayListExtra("reasonArray");
        Window window = getWindow();
        // Full width and content height plus bottom gravity make the window sit at the bottom of
        // the screen like a sheet; this only looks like a dialog if the activity's theme is a
        // floating one.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        buy9580ReasonArray = findViewById(R.id.buy9580_type_array);
        buy9580ReasonArray.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same screen and row layouts as Buy9580RefundTypeDialog; only the adapter, the
        // data and the returned extras differ.
        final Buy9580RefundReasonAdapter buy9580RefundReasonAdapter = new Buy9580RefundReasonAdapter(R.layout.buy9580_item_refund_type_refund, reasonsBeanArrayList);
        buy9580RefundReasonAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580ReasonArray.setAdapter(buy9580RefundReasonAdapter);
        buy9580RefundReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the row from the adapter's data, which is the same list taken from the
                // intent.
                List<Buy9580InfoRefundApply.RefundReasonsBean> items = adapter.getData();
                Intent result = new Intent();
                result.putExtra("text", items.get(position).getText());
                // Result code 8928 lets the caller's onActivityResult tell a reason choice apart
                // from Buy9580RefundTypeDialog, which returns 8927.
                setResult(8928, result);
                finish();
            }
        });
    }
}
