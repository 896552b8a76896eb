/*
 * Lets the user review an order: per-item comments come from the "listComment" extra, and a list
 * footer holds three star ratings, an anonymous checkbox and a submit button. Picking an image
 * slot opens UploadActivity with request code 999, and imagePos and imageIndex record the target
 * slot so only one upload runs at a time. The result is written into the adapter and, when the row
 * is on screen, into its image view. toSure requires each rating to round to at least one star,
 * combines the adapter's comment string and the ratings into JSON, and posts it with the token and
 * order id. On code 0 it sets result 56 and finishes. The back key and the back button both ask
 * for confirmation before leaving.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMineOrderComment;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineOrderCommentActivity extends BaseActivity implements
        View.OnClickListener {

    private Context context;
    private ListView mListview;
    private String orderID;
    private ArrayList<MyinfoMineOrderComment> listComment;
    private MyadapterMineOrderComment mAdapter;
    private RatingBar rat0, rat1, rat2;
    private CheckBox anonymous;
    /**
     * Row and slot of the pending upload; both zero is read as no upload in progress.
     */
    private int imagePos, imageIndex;
    /**
     * Image id already in the slot, empty when the slot was empty; decides whether the next slot
     * is revealed.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_comment);
        context = this;

        Intent intent = getIntent();
        orderID = intent.getStringExtra("orderID");
        // A missing extra becomes an empty list so the adapter always gets a list.
        listComment = intent.getParcelableArrayListExtra("listComment");
        if (null == listComment) {
            listComment = new ArrayList<MyinfoMineOrderComment>();
        }

        initView();
    }

    private void initView() {
        findViewById(R.id.mine_order_comment_back).setOnClickListener(this);

        View footView = getLayoutInflater().inflate(
                R.layout.list_mine_order_comment_foot, null);
        rat0 = (RatingBar) footView
                .findViewById(R.id.list_mine_order_comment_foot_rating0);
        rat1 = (RatingBar) footView
                .findViewById(R.id.list_mine_order_comment_foot_rating1);
        rat2 = (RatingBar) footView
                .findViewById(R.id.list_mine_order_comment_foot_rating2);

        mListview = (ListView) findViewById(R.id.mine_order_appraisea_listview);
        // Footer is added before setAdapter, so it shows below the comment rows.
        mListview.addFooterView(footView);
        mAdapter = new MyadapterMineOrderComment(context, listComment);
        mAdapter.setOnImageListener(new MyadapterMineOrderComment.OnImageListener() {
            @Override
            public void onImage(int pos, int index, String imageID) {
                // While a slot is recorded, further image taps only show a toast until
                // onActivityResult clears it.
                if (0 != imagePos || 0 != imageIndex) {
                    ToolsToast.showLongToast("稍等！当前还有图片正在上传");
                } else {
                    imagePos = pos;
                    imageIndex = index;
                    imagePath = imageID;
                    Intent intent = new Intent(context,
                            UploadActivity.class);
                    // Only an existing image is passed, as a one-element list under "list".
                    if (!TextUtils.isEmpty(imageID)) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(imageID);
                        intent.putStringArrayListExtra("list", list);
                    }
                    // Request code 999 is the one onActivityResult checks.
                    startActivityForResult(intent, 999);
                    overridePendingTransition(
                            com.velnemex.base.R.anim.in_from_bottom, 0);
                }
            }
        });
        mListview.setAdapter(mAdapter);
        anonymous = (CheckBox) findViewById(R.id.mine_order_comment_foot_anonymous);
        findViewById(R.id.mine_order_comment_foot_btn).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            // Only result code 23 carries an image; any other result still clears the pending slot
            // below.
            if (resultCode == 23) {
                String img = data.getStringExtra("id");
                String imgurl = data.getStringExtra("url");
                mAdapter.setImage(imagePos, imageIndex, img, imgurl);
                // Child views exist only for visible rows, so the index is position minus first
                // visible; row 5 with row 3 first gives child 2, and an off-screen row gives null
                // and only the adapter is updated.
                ViewGroup itemview = (ViewGroup) mListview.getChildAt(imagePos
                        - mListview.getFirstVisiblePosition());
                if (null != itemview) {
                LinearLayout viewImages = (LinearLayout) itemview
                        .findViewById(R.id.list_mine_order_comment_body_imagelayout);
                ToolsImage.setImage(imgurl,
                        (ImageView) viewImages.getChildAt(imageIndex));

                // Filling an empty slot 0 to 3 reveals the next slot, so filling empty slot 2
                // shows slot 3; replacing an existing image reveals nothing.
                if (imageIndex < 4 && TextUtils.isEmpty(imagePath)) {
                    viewImages.getChildAt(imageIndex + 1).setVisibility(
                            View.VISIBLE);
                }
                }
            }
            // Reset in every case so a new upload can start.
            imagePos = 0;
            imageIndex = 0;
            imagePath = "";
        }
    }

    /**
     * Asks before leaving so an unfinished review is not lost by accident.
     */
    private void toFinish() {
        final MyDialog myDialog = new MyDialog(context);
        myDialog.setMsg("亲，评价还未完成，您确定要离开？");
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always goes through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_order_comment_back:
                toFinish();
                break;
            case R.id.mine_order_comment_foot_btn:
                toSure();
                break;
        }
    }

    // 提交
    private void toSure() {
        // Adding 0.5 before the cast rounds half up, so 2.5 gives 3 and 0.4 gives 0, which is
        // rejected; ratings are checked in order and only the first missing one is reported.
        int describeStar = (int) (rat0.getRating() + 0.5);
        if (0 == describeStar) {
            ToolsToast.showToast("您还没有为店铺 描述相符 打分");
            return;
        }
        int logisticsStar = (int) (rat1.getRating() + 0.5);
        if (0 == logisticsStar) {
            ToolsToast.showToast("您还没有为店铺 发货速度 打分");
            return;
        }
        int serviceStar = (int) (rat2.getRating() + 0.5);
        if (0 == serviceStar) {
            ToolsToast.showToast("您还没有为店铺 服务态度 打分");
            return;
        }
        boolean isCheck = anonymous.isChecked();

        String commentList = mAdapter.getListComment();
        JSONObject object = new JSONObject();
        try {
            // The adapter's comments go in as a string value, not as a nested JSON array.
            object.put("comments", commentList);
            object.put("isanonymous", isCheck ? 1 : 0);
            object.put("describe_star", describeStar);
            object.put("logistics_star", logisticsStar);
            object.put("service_star", serviceStar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("order_id", orderID);
        params.put("comment_list", object.toString());
        loge.e("https://app.mall.example/index.php/rrg/order/order_comment" + "__订单评价__" + params.toString());
        // Dismissed in the success handler's finally block and in onFailure, so it closes on every
        // outcome.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "评论提交中…");
        http.post("https://app.mall.example/index.php/rrg/order/order_comment", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);
                loge.e("订单评价:" + strJson);
                try {
                    JSONObject object = new JSONObject(strJson);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (0 == code) {
                        ToolsToast.showLongToast("感谢您的评价!");
                        // Result 56 tells the caller the review was accepted before this screen
                        // closes.
                        setResult(56);
                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                dialog.dismiss();
            }
        });
    }
}
