/*
 * Bottom-sheet style screen that lists refund types passed in by the caller and returns the chosen
 * one. The caller puts a parcelable list under "typeArray"; tapping a row sends back that row's
 * value and text with result code 8927 and closes the screen.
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
import com.velnemex.mallcenter.adapter.Buy9580RefundTypeAdapter;
import com.velnemex.mallcenter.info.Buy9580InfoRefundApply;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.List;

public class Buy9580RefundTypeDialog extends BaseActivity {

    private RecyclerView buy9580TypeArray;
    /**
     * Refund types from the launching intent, each with a value and a display text; the adapter
     * shows this list as given.
     */
    private ArrayList<Buy9580InfoRefundApply.RefundTypesBean> typesBeanList;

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

        // Must be read before the adapter is built, because the adapter is given this list
        // directly.
        typesBeanList = getIntent().getParcelableArrayListExtra("typeArray");
        Window window = getWindow();
        // Width matches the screen and height wraps the list, and bottom gravity anchors the
        // window at the bottom edge, so it appears as a sheet over the previous screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        buy9580TypeArray = findViewById(R.id.buy9580_type_array);
        buy9580TypeArray.setLayoutManager(new LinearLayoutManager(this));
        // Shares its screen and row layouts with Buy9580RefundReasonDialog.
        final Buy9580RefundTypeAdapter buy9580RefundTypeAdapter = new Buy9580RefundTypeAdapter(R.layout.buy9580_item_refund_type_refund, typesBeanList);
        buy9580RefundTypeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        buy9580TypeArray.setAdapter(buy9580RefundTypeAdapter);
        buy9580RefundTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<Buy9580InfoRefundApply.RefundTypesBean> items = adapter.getData();
                Intent result = new Intent();
                // Both the value and the text are returned, so the caller can submit the value and
                // show the text without looking the row up again.
                result.putExtra("value", items.get(position).getValue());
                result.putExtra("text", items.get(position).getText());
                // Result code 8927 marks a type choice; the reason dialog uses 8928, so one
                // onActivityResult can handle both.
                setResult(8927, result);
                finish();
            }
        });
    }
}
