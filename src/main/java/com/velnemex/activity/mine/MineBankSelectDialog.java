/*
 * Bottom-anchored bank picker started for a result. It receives a bank list and the current bank
 * id, highlights the matching entry, and lets a tap move the highlight. On confirm it returns the
 * highlighted id and name with result 8. checkPos, checkId and checkName always describe the same
 * entry, are updated together on load and on each tap, and the adapter reads checkPos to colour
 * the rows.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.info.MyinfoBank;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class MineBankSelectDialog extends AppCompatActivity {

    private Context context;
    private ArrayList<MyinfoBank> list;
    private int checkPos; //选择位置
    private int checkId;
    private String checkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bank_select_dialog);
        context = this;

        Window window = getWindow();

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and
        // sits at the bottom at its content height.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.BOTTOM);

        initView();
    }

    private void initView() {

        Intent val = getIntent();

        list = val.getParcelableArrayListExtra("bankList");
        int bankId = val.getIntExtra("bankId", 0);

        // A non-zero id is searched for in the list. If no entry matches, checkPos stays 0,
        // checkId stays 0 and checkName stays null, so the first row is highlighted but confirming
        // returns id 0, which the caller's submit check rejects.
        if (bankId != 0) {
            //通过传递的银行id获取选中位置
            for (int i = 0, size = list.size(); i < size; i++) {
                MyinfoBank info = list.get(i);
                int id = info.getId();
                if (bankId == id) {
                    checkPos = i;
                    checkId = id;
                    checkName = info.getName();
                    break;
                }
            }
        } else {
            //获取第一条数据为默认
            MyinfoBank info = list.get(0);
            // With no incoming id the first bank becomes the default, and checkPos already starts
            // at 0 to match it.
            checkId = info.getId();
            checkName = info.getName();
        }

        final MyadapterMineBankSelecte mAdapter = new MyadapterMineBankSelecte();

        ListView listView = findViewById(R.id.dialog_mine_bank_select_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Tapping the row that is already highlighted does nothing. Otherwise all three
                // selection fields move together and the list redraws to recolour the rows.
                if (checkPos != pos) {
                    MyinfoBank info = list.get(pos);
                    checkId = info.getId();
                    checkName = info.getName();
                    checkPos = pos;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Closes without setting a result, so the caller keeps its current selection.
     */
    public void btnCancle(View view) {
        finish();
    }

    /**
     * Returns the highlighted bank even if the user never tapped, so confirming straight away
     * keeps the preselected or default bank.
     */
    public void btnSure(View view) {
        Intent intent = new Intent();
        intent.putExtra("bankId", checkId);
        intent.putExtra("bankName", checkName);
        setResult(8, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(
                0,
                com.velnemex.base.R.anim.out_to_bottom
        );
    }

    private class MyadapterMineBankSelecte extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates a fresh row on every call instead of reusing view, so each row's colours
            // come directly from the current checkPos.
            view = LayoutInflater.from(context).inflate(R.layout.list_mine_address_select, null);
            TextView textView = view.findViewById(R.id.list_mine_address_select_name);
            textView.setText(list.get(i).getName());
            // The checked row gets its own text and background colours, and every other row is
            // reset to the plain pair so that recycled positions never keep the highlight.
            if (i == checkPos) {
                //选择
                textView.setTextColor(0xFFFF7854);
                textView.setBackgroundColor(0xFFF3F3F3);
            } else {
                textView.setTextColor(0xFF000000);
                textView.setBackgroundColor(0xFFFFFFFF);
            }
            return view;
        }
    }
}
