/*
 * Uses a 3x3 GestureLockLayout in mode 0. Each finished gesture reports whether it matched the
 * previous one, and this screen counts the attempts. A match on a second or later attempt saves
 * the gesture under Constants.GESTURELOCK_KEY and closes the screen; any other result asks for one
 * more drawing.
 */
package com.velnemex.getsture;

import android.os.Bundle;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.getsture.gestureview.GestureLockLayout;
import com.velnemex.getsture.utils.Constants;
import com.velnemex.getsture.utils.PreferenceUtils;
import com.velnemex.micromall.R;

/**
 * 设置手势密码：画两次相同的手势后保存
 */
public class SetGestureLockActivity extends BaseActivity {

    /**
     * Number of drawings since the last mismatch: 1 after a first or unmatched drawing, 2 when a
     * second drawing arrives.
     */
    private int drawn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_lock);
        setTitleText("设置手势密码");
        final TextView hint = findViewById(R.id.hintTV);
        final GestureLockLayout lock = findViewById(R.id.gestureLock);
        lock.setDotCount(3);
        lock.setMode(0);
        lock.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onGestureSelected(int id) {
            }

            @Override
            public void onGestureFinished(boolean isMatched) {
                drawn++;
                // Example: the first drawing "0,1,2" cannot match, because no answer is set yet.
                // drawn becomes 1, and the view stores "0,1,2" as its answer. A second "0,1,2"
                // gives drawn 2 and a match, so it is saved. A second "0,4,8" instead resets drawn
                // to 1 and becomes the new first drawing.
                if (isMatched && drawn > 1) {
                    // The last gesture is still in the view at this point, because resetGesture
                    // runs only on the failing branch.
                    PreferenceUtils.putString(Constants.GESTURELOCK_KEY, lock.getGesture());
                    ToolsToast.showToast("手势密码设置成功");
                    finish();
                    return;
                }
                // This always resets to 1 rather than 0, so the drawing just made counts as the
                // first of the next pair.
                drawn = 1;
                hint.setText("请再画一次");
                lock.resetGesture();
            }

            @Override
            public void onGestureTryTimesBoundary() {
            }
        });
    }
}
