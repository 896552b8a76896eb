/*
 * Search screen whose history is stored through SPUtil under "SEARCH_KER" and shown as clickable
 * labels in a flow layout. Submitting from the keyboard saves the trimmed text to the front of the
 * history. When the AC_TYPE extra is "taobao", it also starts TaobaoSearchListActivity for result;
 * clicking a history label starts the same screen without saving. When that screen returns with
 * request code 999, the labels are rebuilt from storage. The right button opens a link or returns
 * the text as a success result, then hides the keyboard and closes.
 */
package com.velnemex.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.socks.library.KLog;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.micromall.R;
import com.velnemex.tools.SkipResult;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.view.FlowLayout;
import com.velnemex.web.WebRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Wannoo 搜索界面
 */
public class WannooSearchActivity2 extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this); //统计时长
    }

    //输入框
    private EditText mEdit;
    private ImageView mImgDelete;

    private ToolsKeyboard keyboard;

    private String strSearch; //初始时默认搜索的内容
    private String mActype;//接收的来源类型
    private FlowLayout mHistoryFlow, mHotFlow;
    /**
     * Scratch list rebuilt from storage on each saveHistory call; its contents are what get
     * written back.
     */
    private List<String> keyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_search2);
        // Only the value "taobao" lets keyboard search and history labels open the result screen;
        // any other or absent value leaves them doing nothing beyond saving history or filling the
        // input.
        mActype = getIntent().getStringExtra("AC_TYPE");
        initView();

        initData();

        keyboard = new ToolsKeyboard(this);
    }

    private void initData() {
        // Existing labels are cleared first, so repeated calls after returning from the result
        // screen don't duplicate entries.
        mHistoryFlow.removeAllViews();
        // A null result means nothing is stored yet, and the history area stays empty.
        List<String> list = (List<String>) SPUtil.getDataList("SEARCH_KER");

        if (list == null) return;
        //历史添加
        for (int i = 0; i < list.size(); i++) {
            TextView textView = buildLabel(list.get(i));
            mHistoryFlow.addView(textView);
        }
    }

    private void initView() {
        mEdit = findViewById(R.id.wannoo_search_edit);
        mImgDelete = findViewById(R.id.img_delete);
        final View clear = findViewById(R.id.wannoo_search_clear);
        mHistoryFlow = findViewById(R.id.history_flowlayout);
        mHotFlow = findViewById(R.id.hot_flowlayout);
        mHistoryFlow.setFlow(true);
        mHotFlow.setFlow(true);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.setText("");
            }
        });

        final TextView btn = findViewById(R.id.wannoo_search__right);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSearch();
            }
        });
        //删除历史记录
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored list, writes it back empty, then removes the shown labels so
                // storage and screen match.
                List<String> list = (List<String>) SPUtil.getDataList("SEARCH_KER");
                list.clear();
                SPUtil.setDataList("SEARCH_KER", list);
                mHistoryFlow.removeAllViews();
            }
        });

        mEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action with non-empty trimmed text saves it; returning false for
                // empty text leaves the action to the system's default handling.
                String str = mEdit.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    return false;
                }
                saveHistory(str);
                Intent intent = new Intent();
                intent.putExtra("SEARCH_KER", str);
                // For other source types nothing is launched, although the history was already
                // saved and the action consumed.
                if (TextUtils.equals(mActype, "taobao")) {
                    intent.setClassName(Tools.getPackageName(), "com.velnemex.coupon.TaobaoSearchListActivity");
                    // Request code 999 is matched in onActivityResult to refresh the history
                    // labels.
                    startActivityForResult(intent, 999);
                }
                return true;
            }
        });
    }

    /**
     * Moves or adds str to the front of the stored history, e.g. stored [a, b, c] with "b" gives
     * [b, a, c], and with "d" gives [d, a, b, c]; this method trims nothing, so the list can grow
     * without bound.
     */
    private void saveHistory(String str) {
        keyList.clear();
        List<String> list = (List<String>) SPUtil.getDataList("SEARCH_KER");
        keyList.addAll(list);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // keyList was copied from list, so index i points to the same element in both, and
                // only the first match is removed.
                if (!TextUtils.isEmpty(str) && TextUtils.equals(list.get(i), str)) {
                    keyList.remove(i);
                    break;
                }
            }
            // This branch adds str without an emptiness check; the keyboard path only calls it
            // with non-empty text.
            keyList.add(0, str);
        } else {
            if (!TextUtils.isEmpty(str))
                keyList.add(0, str);
        }
        SPUtil.setDataList("SEARCH_KER", keyList);
    }

    private void btnSearch() {
        String str = getSearchStr();
        // strSearch is never assigned in this class, so it stays null, and any non-link text,
        // including empty text, is returned as a success result.
        if (WebRoute.isHttp(str)) {
            ToolsSkip.toActivityByUrl(context, str); //跳转链接
        } else if (!TextUtils.equals(strSearch, str)) {
            Intent intent = new Intent();
            intent.putExtra("wannooData", str);
            setResult(SkipResult.SUCCESS, intent);
        }
        hideKeyboard();
        finish();
    }

    private String getSearchStr() {
        return mEdit.getText().toString().trim();
    }

    protected void hideKeyboard() {
        keyboard.hideKeyboard();
    }

    /**
     * Builds a 14sp label padded 12dp across and 4dp vertically. Clicking it copies the text into
     * the input and, for the taobao source, opens the result screen with a title extra, without
     * re-saving the history.
     */
    private TextView buildLabel(final String text) {
        final TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding((int) dpToPx(12), (int) dpToPx(4), (int) dpToPx(12), (int) dpToPx(4));
        label.setBackgroundResource(R.drawable.wannoo_circle_stroke_grey);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdit.setText(text);
                Intent intent = new Intent();
                intent.putExtra("SEARCH_KER", text);
                intent.putExtra("title", "更多商品");
                if (TextUtils.equals(mActype, "taobao")) {
                    intent.setClassName(Tools.getPackageName(), "com.velnemex.coupon.TaobaoSearchListActivity");
                    startActivityForResult(intent, 999);
                }
            }
        });
        return label;
    }

    /**
     * Scales by display density, e.g. 12dp at density 2.0 gives 24.0px, which callers truncate to
     * int.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("initData" + data);
        // Only the result screen's request code refreshes the history; the result code and data
        // are ignored.
        if (requestCode == 999) {
            initData();
        }
    }
}
