/*
 * Search screen that takes an optional WannooSearchExtra to pre-fill the input text and hint.
 * Typing toggles the clear icon and switches the right button between 搜索 and 取消, and the
 * keyboard's search action clicks that same button. Pressing the button opens the text as a link
 * when WebRoute.isHttp accepts it. Otherwise it returns the text to the caller as a success
 * result, but only when it differs from the pre-filled text. In every case it then hides the
 * keyboard and closes the screen.
 */
package com.velnemex.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.micromall.R;
import com.velnemex.tools.SkipResult;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.web.WebRoute;

/**
 * Wannoo 搜索界面
 */
public class WannooSearchActivity extends BaseActivity {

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

    private ToolsKeyboard keyboard;

    /**
     * Compared against the final text in btnSearch, so searching the unchanged pre-filled text
     * returns no result.
     */
    private String strSearch; //初始时默认搜索的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_search);

        initView();

        // Must run after initView, because it writes into mEdit, which initView looks up.
        initData();

        keyboard = new ToolsKeyboard(this);
    }

    private void initData() {
        // Without the extra, the field keeps its layout defaults; empty text or hint values also
        // leave the field untouched.
        WannooSearchExtra extra = getIntent().getParcelableExtra("wannooData");
        if (extra == null) return;

        strSearch = extra.getSearchStr();
        if (!TextUtils.isEmpty(strSearch)) {
            // Setting text here fires afterTextChanged, so pre-filled text already shows the clear
            // icon and the 搜索 label.
            mEdit.setText(strSearch);
        }
        String strHint = extra.getSearchHint();
        if (!TextUtils.isEmpty(strHint)) {
            mEdit.setHint(strHint);
        }
    }

    private void initView() {
        mEdit = findViewById(R.id.wannoo_search_edit);

        final View clear = findViewById(R.id.wannoo_search_clear);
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

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text hides the clear icon (INVISIBLE keeps its space) and labels the
                // button 取消, since pressing it then just closes the screen without a result.
                boolean isShown = s.length() > 0;
                clear.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
                btn.setText(isShown ? "搜索" : "取消");
            }
        });
        mEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty trimmed text clicks the button; every
                // action is reported as handled, so an empty search does nothing.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    if (!TextUtils.isEmpty(getSearchStr())) {
                        btn.performClick();
                    }
                }
                return true;
            }
        });
    }

    private void btnSearch() {
        String str = getSearchStr();
        if (!TextUtils.isEmpty(str)) {
            // A link is opened through ToolsSkip instead, and no result is set for the caller.
            if (WebRoute.isHttp(str)) {
                ToolsSkip.toActivityByUrl(context, str); //跳转链接
            } else if (!TextUtils.equals(strSearch, str)) {
                Intent intent = new Intent();
                intent.putExtra("wannooData", str);
                setResult(SkipResult.SUCCESS, intent);
            }
        }

        hideKeyboard();

        finish();
    }

    private String getSearchStr() {
        // Trimmed so surrounding spaces neither count as content nor make the text differ from
        // strSearch.
        return mEdit.getText().toString().trim();
    }

    protected void hideKeyboard() {
        keyboard.hideKeyboard();
    }

}
