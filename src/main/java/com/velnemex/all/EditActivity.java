/*
 * Edits one text value: onCreate shows the title and the current value from the intent, and
 * btnSave returns the trimmed text.
 */
package com.velnemex.all;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velnemex.micromall.R;

/**
 * 单项信息编辑：标题 titleName，原值 editStr；保存时以 23 返回新的 editStr
 */
public class EditActivity extends BaseActivity {

    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit);
        setTitleText(getIntent().getStringExtra("titleName"));
        edit = (EditText) findViewById(R.id.edit);
        // A missing extra leaves the field empty.
        edit.setText(getIntent().getStringExtra("editStr"));
    }

    public void btnSave(View v) {
        Intent intent = new Intent();
        intent.putExtra("editStr", edit.getText().toString().trim());
        // The caller tells this result apart by code 23, not RESULT_OK. Leading and trailing
        // spaces are already cut, so "  abc " comes back as "abc".
        setResult(23, intent);
        finish();
    }
}
