/*
 * Crops a photo. It reads the file path from the "image" intent extra and loads it into the
 * ClipImageLayout. It then shows a confirm button whose ClipClickListener is given this activity
 * and the layout to act on when tapped.
 */
package com.velnemex.micromall.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;

public class ClipActivity extends BaseActivity {
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        context=this;

        String imagePath = getIntent().getStringExtra("image");

        setTitle("照片裁剪");
        ClipImageLayout mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        mClipImageLayout.setBitmap(imagePath);

        TextView tv_save= (TextView) findViewById(R.id.tv_save);
        tv_save.setText("确定");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(new ClipClickListener(this, mClipImageLayout));
    }


}
