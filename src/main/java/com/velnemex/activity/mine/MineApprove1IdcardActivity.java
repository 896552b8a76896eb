/*
 * Shows three certificate photo slots, a sample image and a submit button, with what is visible
 * and allowed driven by the integer state from the intent (default 2). For any state other than 2
 * it first fetches the earlier submission and shows its three images, plus the server's message
 * when the state is 4. Tapping a slot records its index and opens UploadActivity for a result. A
 * returned upload puts its image in that slot and its id into listImage at the same index. Submit
 * joins the ids with commas, sends them with the token, and on code 0 finishes with result 12.
 * index and listImage survive recreation through the saved-state bundle.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineApprove1IdcardActivity extends BaseActivity {

    private Context context;
    /**
     * Label text ties 1 to passed, 3 to under review and 4 to failed. States 1 and 3 lock the
     * slots and hide submit, while states 2 and 9 require all three photos on submit.
     */
    private int state;

    private View layoutCamera;
    private View layoutExample;
    private View errorHint;                 //错误提示样张
    /**
     * Only the first tap on the sample shows errorHint, and later taps just raise the count.
     */
    private int clickNum;                   //点击样张次数

    /**
     * Slot 0 to 2 chosen before UploadActivity is launched. onActivityResult writes to this slot,
     * so the value must outlive the round trip, which is why it is saved in onSaveInstanceState.
     */
    private int index;                      //点开照的index值
    private ImageView[] images;

    /**
     * Upload id for each slot, three entries in slot order, where an empty entry marks a slot with
     * no upload yet.
     */
    private ArrayList<String> listImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_approve1_idcard);
        setStatusColor2();
        context = this;
        state = getIntent().getIntExtra("state", 2);//默认：未审核
        // After recreation, index and listImage come from the bundle. Otherwise three empty slots
        // are created.
        if (null != savedInstanceState) {
            index = savedInstanceState.getInt("index");
            listImage = savedInstanceState.getStringArrayList("listImage");
        } else if (null == listImage) {
            listImage = new ArrayList<>();
            listImage.add("");
            listImage.add("");
            listImage.add("");
        }

        //加载布局
        initView();

        //请求数据
        if (2 != state) {
            // State 2 has nothing submitted yet, so only the other states fetch the earlier
            // images.
            initData();
        }

    }

    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // Code 0 fills the three images from img01 to img03. Code 400003 goes to
        // Tools.error404Dialog, and any other code or a parse failure shows a dialog whose button
        // closes the screen.
        http.get("https://mall-api.example/index.php/rrg/user/user_certificate", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("t:" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        JSONObject jsonData = json.getJSONObject("data");
                        // The fetched images are only displayed and listImage is not filled, so a
                        // slot left untouched in state 4 is sent as an empty id.
                        ToolsImage.setImage(Tools.getText(jsonData.getString("img01")), images[0]);
                        ToolsImage.setImage(Tools.getText(jsonData.getString("img02")), images[1]);
                        ToolsImage.setImage(Tools.getText(jsonData.getString("img03")), images[2]);
                        // Only state 4 shows the error title and the server's data.msg text.
                        if (4 == state) {
                            findViewById(R.id.mine_approve_idcard_error_title).setVisibility(View.VISIBLE);
                            TextView msgView = findViewById(R.id.mine_approve_idcard_error_msg);
                            msgView.setVisibility(View.VISIBLE);
                            msgView.setText(Tools.getText(jsonData.getString("msg")));
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (JSONException e) {
                    loge.er(e);
                    showDialog("JSON解析异常", 0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure uses type 1, which offers a retry that calls initData again or
                // a cancel that closes the screen.
                showDialog("加载失败，请检查网络后重试", 1);
            }

            // Type 1 gives a retry button and a cancel button. Any other type gives a single
            // button that finishes the activity.
            private void showDialog(String msg, final int type) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(msg);
                String btnTextSure;
                if (1 == type) {
                    btnTextSure = "重试";
                    //取消
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    btnTextSure = "知道了";
                }
                dialog.setPositiveButton(btnTextSure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == type) {
                            initData();
                        } else {
                            finish();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void initView() {
        layoutCamera = findViewById(R.id.mine_approve_idcard_camera);
        layoutExample = findViewById(R.id.mine_approve_idcard_example);
        //错误提示样张
        errorHint = findViewById(R.id.errorhint);

        // In state 4, errorHint is shown straight away below, so the tap on the sample is wired
        // only in the other states.
        if (4 != state) {
            //点击样张
            layoutExample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNum++;
                    if (clickNum == 1) {
                        errorHint.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        images = new ImageView[]{
                (ImageView) findViewById(R.id.mine_approve_idcard_camera0_image),
                (ImageView) findViewById(R.id.mine_approve_idcard_camera1_image),
                (ImageView) findViewById(R.id.mine_approve_idcard_camera2_image)};

        TextView stateText0 = (TextView) findViewById(R.id.mine_approve_idcard_camera0_state);
        TextView stateText1 = (TextView) findViewById(R.id.mine_approve_idcard_camera1_state);
        TextView stateText2 = (TextView) findViewById(R.id.mine_approve_idcard_camera2_state);

        View btn = findViewById(R.id.mine_approve_idcard_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure(v);
            }
        });
        // States 1, 3 and 4 label all three slots. States 1 and 3 also hide submit, because their
        // slots cannot be changed.
        if (1 == state || 3 == state || 4 == state) {

            if (4 != state) {
                btn.setVisibility(View.GONE);
            }else if (4 == state){
                //错误提示样张
                errorHint.setVisibility(View.VISIBLE);
            }

            String stateName;
            if (1 == state) {
                stateName = "认证通过";
            } else if (4 == state) {
                stateName = "认证失败";
            } else {
                stateName = "审核中";
            }

            stateText0.setVisibility(View.VISIBLE);
            stateText0.setText(stateName);

            stateText1.setVisibility(View.VISIBLE);
            stateText1.setText(stateName);

            stateText2.setVisibility(View.VISIBLE);
            stateText2.setText(stateName);
        }

        // Runs 50 ms later and sets the camera and sample rows to a third of the screen width
        // minus ToolsSize.getSize(12). For example, a 1080-pixel screen gives 360 minus that size.
        // Both views need LinearLayout.LayoutParams, or the casts fail.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = ToolsSize.getScreenWidth() / 3;
                int size = ToolsSize.getSize(12);
                int iheight = width - size;

                //照相
                LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams)
                        layoutCamera.getLayoutParams();
                params0.height = iheight;
                layoutCamera.setLayoutParams(params0);

                //样张
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)
                        layoutExample.getLayoutParams();
                params1.height = iheight;
                layoutExample.setLayoutParams(params1);
            }
        }, 50);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putStringArrayList("listImage", listImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 999 with result 23 is handled. The url is shown in the slot chosen before
        // launch, and the id is stored for submit. Any other result leaves the slot unchanged.
        if (999 == requestCode && 23 == resultCode) {
            String id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            ToolsImage.setImage(url, images[index]);
            listImage.set(index, id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Picks the slot from the tapped button's id and opens UploadActivity with mode 11 under
     * request 999. States 1 and 3 ignore the tap, and an unmatched id keeps the previous index.
     */
    public void btnCamera(View v) {
        if (1 != state && 3 != state) {
            switch (v.getId()) {
                case R.id.mine_approve_idcard_camera0_btn:
                    index = 0;
                    break;
                case R.id.mine_approve_idcard_camera1_btn:
                    index = 1;
                    break;
                case R.id.mine_approve_idcard_camera2_btn:
                    index = 2;
                    break;
            }
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra("mode", 11);
            startActivityForResult(intent, 999);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * Works like btnCamera but is triggered from a slot's state label. The label is hidden first
     * in every state, including 1 and 3.
     */
    public void btnHint(View view) {
        view.setVisibility(View.GONE);
        if (1 != state && 3 != state) {
            switch (view.getId()) {
                case R.id.mine_approve_idcard_camera0_state:
                    index = 0;
                    break;
                case R.id.mine_approve_idcard_camera1_state:
                    index = 1;
                    break;
                case R.id.mine_approve_idcard_camera2_state:
                    index = 2;
                    break;
            }
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra("mode", 11);
            startActivityForResult(intent, 999);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    private void btnSure(final View v) {
        // Guards against an id list with no entries before the join.
        if (listImage.isEmpty()) {
            ToolsToast.showToast("图片数据出问题啦!");
            return;
        }
        StringBuilder ids = new StringBuilder();
        // Builds ",id0,id1,id2", and substring(1) then drops the leading comma. Outside states 2
        // and 9 an empty slot adds just ",", so ids a, "" and c give "a,,c". States 2 and 9 stop
        // at the first empty slot.
        for (String id : listImage) {
            if (TextUtils.isEmpty(id)) {
                if (2 == state || 9 == state) {
                    ToolsToast.showToast("三张照片必须全部上传!");
                    return;
                } else {
                    ids.append(",");
                }
            } else {
                ids.append("," + id);
            }
        }
        //提交
        v.setEnabled(false);
        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("imgs", ids.substring(1));
        final ProgressDialog pdialog =
                ProgressDialog.show(context, "", "图片提交中…");
        http.get("https://mall-api.example/index.php/rrg/user/user_certificate_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("http://mall-api.example/index.php/rrg/user/user_certificate_edit___证件认证__" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        ToolsToast.showLongToast("照片提交成功\n请耐心等待审核结果");
                        // Returns result 12 and closes. Any other code leaves the screen open for
                        // another try.
                        setResult(12);
                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    ToolsToast.showLongToast("提交失败,JSON解析异常");
                } finally {
                    v.setEnabled(true);
                    pdialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loge.e(t);
                ToolsToast.showToast("提交失败,请检查网络后重试!");
                v.setEnabled(true);
                pdialog.dismiss();
            }
        });
    }

}
