/*
 * Full-width picker anchored to the top of the screen. It lists the names from the ChildNameArray
 * extra in a three-column grid. On a tap it returns the matching ChildIDArray entry and the name
 * as "ID" and "Name" extras, then closes. The two extras are parallel lists: name i pairs with ID
 * i. Create must run before CreateView because it builds the adapter that CreateView attaches.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class IncomeChildNameDialog extends BaseActivity {

    private RecyclerView recyclerChild;
    private IncomeChildNameAdapter childNameAdapter;
    private ArrayList<String> childNameArray;
    private ArrayList<String> ChildIDArray;
    private Context context;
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_child_name_dialog);
        Create();
        CreateView();
    }

    private void CreateView() {
        recyclerChild = (RecyclerView) findViewById(R.id.recycler_child);
        // Three columns, so seven names fill rows of 3, 3 and 1.
        recyclerChild.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerChild.setAdapter(childNameAdapter);
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        childNameAdapter.setOnItemClickListener(new IncomeChildNameAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent();
                // ChildIDArray must be at least as long as the name list, or this index fails.
                intent.putExtra("ID", ChildIDArray.get(position));
                intent.putExtra("Name", childNameArray.get(position));
                // The tapped index is used as the result code. Index 0 has the same value as
                // RESULT_CANCELED, so the caller must read the code as an index.
                setResult(position, intent);
                finish();
            }
        });
        ShowTitleText.setText("佣金收益商户详情");
    }

    private void Create() {
        context = this;
        Intent intent = getIntent();
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pins the window to the top instead of centring it like the coupon dialogs.
        window.setGravity(Gravity.TOP);
        childNameAdapter = new IncomeChildNameAdapter();
        childNameArray = intent.getStringArrayListExtra("ChildNameArray");
        ChildIDArray = intent.getStringArrayListExtra("ChildIDArray");
        // The list is handed over before the adapter is attached, so getItemCount has data on the
        // first layout.
        childNameAdapter.CreateChildNameArray(childNameArray);
    }
}
