/*
 * Form for creating a custom QR card from a title, a URL and an icon chosen in a grid. Grid,
 * submit and agreement taps go to listener classes that receive this activity. submit posts the
 * token with the title and url fields when canSubmit is true, and DiyCodeSubmitCallback handles
 * the reply along with the progress dialog.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;

import net.tsz.afinal.http.AjaxParams;

/**
 * 自定义二维码
 * 
 */
public class MineDiyCodeActivity extends BaseActivity {

    private boolean canSubmit = true;

    protected static final String placeholder = null;
    private GridView gridView;
    EditText titleEdit;
    EditText urlEdit;

    /**
     * submit reads these fields, not the edit texts, so they must be assigned before it is called.
     */
    String title;
    String url;

    CheckBox agreeBox;

    /**
     * -1 means no icon has been selected in the grid yet.
     */
    int selectedIndex = -1;
    DiyCodeIconAdapter iconAdapter;

    private boolean loading = false;

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.mine_diy_code_edit_title);
        urlEdit = (EditText) findViewById(R.id.mine_diy_code_edit_url);
        gridView = (GridView) findViewById(R.id.mine_diy_code_grid_code);
        iconAdapter = new DiyCodeIconAdapter(this);
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(new DiyCodeIconClickListener(this));
        findViewById(R.id.mine_diy_code_button_submit).setOnClickListener(new DiyCodeSubmitClickListener(this));
        findViewById(R.id.mine_diy_code__text_xieyi).setOnClickListener(new DiyCodeAgreementClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_diy_code);
        setStatusColor(0xFFe1e1e1);
        initViews();
    }

    final void disableInputs() {
        titleEdit.setEnabled(false);
        urlEdit.setEnabled(false);
    }

    final void submit() {
        if (canSubmit) {
            // The dialog cannot be closed by an outside touch; it is handed to the callback, and
            // nothing here dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(this, "", "玩命加载中…");
            AjaxParams params = new AjaxParams();
            params.put("token", token);
            params.put("title", title);
            params.put("url", url);

            http.post("http://app.mall.example/index.php/rrg/card/add", params, new DiyCodeSubmitCallback(this, dialog));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports result 444 to the caller, hides the keyboard and finishes, never
            // reaching super.
            setResult(444);
            keyboardHide();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
