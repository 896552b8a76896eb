/*
 * Lets the user write a post and sends it with the login token. The text is trimmed, and blank
 * text is refused with a toast before any request is made. The send button is disabled while the
 * request runs and enabled again by the callback's release. On success the page sets result 444
 * and finishes.
 */
package com.velnemex.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxParams;

/**
 * 项目交流社区_我的发布: a new post (team/addForum); once it is posted the community (request 555)
 * gets result 444 and loads its posts again.
 */
public class MineGroupItemsReleaseActivity extends BaseActivity implements View.OnClickListener {

    EditText contentEdit;
    View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_group_items_release);
        setTitleText("我的发布");
        contentEdit = (EditText) findViewById(R.id.mine_group_items_release_edit);
        sendButton = findViewById(R.id.mine_group_items_release_btn);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that text made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.show(context, "多少说点什么吧...");
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("content", content);
        // Disabled before the request so a double tap cannot send the same post twice.
        sendButton.setEnabled(false);
        // The anonymous AnswerCallback reaches sendButton, context, setResult and finish through
        // the enclosing page.
        http.get("http://app.shop.example/index.php/rrg/team/addForum", params,
                new AnswerCallback<MineGroupItemsReleaseActivity, MyinfoNodata>(this, MyinfoNodata.class, "发布__", "网络异常!请检查后重试") {
            @Override
            protected void release() {
                sendButton.setEnabled(true);
            }

            @Override
            protected void onOk(MyinfoNodata info) {
                ToastUtils2.show(context, "发布成功");
                setResult(444);
                finish();
            }
        });
    }
}
