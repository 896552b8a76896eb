/*
 * Activity with no controls of its own that shows its layout as a full-width window pinned to the
 * top of the screen.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

public class IncomeDetailsDialog extends BaseActivity {

    private Context context;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details_dialog);

        Create();
        CreateView();
    }

    /**
     * 创建模型
     */
    private void Create() {
        context = this;

        // Width fills the screen, height wraps the content, and the top gravity keeps the window
        // at the top edge.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
    }

    /**
     * 创建View
     */
    private void CreateView() {

    }
}
