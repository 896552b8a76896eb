/*
 * A dialog-style screen for editing a quantity. It shows the passed count, or 1 if none was
 * passed. On confirm it returns the typed count with result code 55, and cancel closes without
 * setting a result.
 */
package com.velnemex.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velnemex.micromall.R;

/**
 * Quantity picker of the cart and the order page: opened with "numChoice", it answers
 * result 55 with the typed "numChoice".
 */
public class NumberChangeDialog extends Activity implements View.OnClickListener {

    private EditText editNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_change);
        editNum = (EditText) findViewById(R.id.number_change_edit);
        editNum.setText(String.valueOf(getIntent().getIntExtra("numChoice", 1)));
        findViewById(R.id.number_change_sure).setOnClickListener(this);
        findViewById(R.id.number_change_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.number_change_sure) {
            String text = editNum.getText().toString().trim();
            // Empty input counts as 0, so it fails the check below and shows the error. For
            // example, "3" passes and returns 3.
            int num = text.isEmpty() ? 0 : Integer.parseInt(text);
            if (num < 1) {
                editNum.setError(getString(R.string.number_change_error));
                return;
            }
            setResult(55, new Intent().putExtra("numChoice", num));
        }
        // Reached by cancel, or by confirm after a valid count of at least 1.
        finish();
    }
}
