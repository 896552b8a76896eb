package com.tordalor.liveness.sample;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 活体检测异常结果: extra "REASON" 3 = the engine could not start, any other = the check failed.
 */
public class SampleUnusualResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(3 == getIntent().getIntExtra("REASON", 0) ? "无法初始化活体检测" : "活体检测未通过，请重试");
        setContentView(text);
    }
}
