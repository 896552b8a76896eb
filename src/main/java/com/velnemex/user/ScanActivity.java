/*
 * Builds a single text field and a confirm button in code. Confirm trims the input; if it is
 * empty, it shows an error on the field and stays open. Otherwise it finishes with result code 23
 * and the text under scanStr. Backing out returns the default cancelled result with no extra.
 */
package com.velnemex.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 扫一扫. Stand-in for the camera QR scanner (a device, not here): the code is typed instead of
 * scanned, and handed back as the scanner would, result 23 with extra "scanStr".
 */
public class ScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edit = new EditText(this);
        edit.setHint("付款码");
        Button btn = new Button(this);
        btn.setText("确定");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    edit.setError("请输入付款码");
                    return;
                }
                // 23 is a literal here, not SkipResult.SUCCESS, so a caller has to compare against
                // 23.
                setResult(23, new Intent().putExtra("scanStr", code));
                finish();
            }
        });
        layout.addView(edit);
        layout.addView(btn);
        setContentView(layout);
    }
}
