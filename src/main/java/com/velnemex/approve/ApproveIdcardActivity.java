/*
 * Shows and edits the three ID-document photos for the verification flow. The status code passed
 * in as "state" drives everything: 2 starts empty and requires all three photos, 1 and 3 lock the
 * photo slots, 3 also disables submit, and 4, 9 and 10 load the server photos with an extra
 * message. Each slot keeps an uploaded id in listImageId and an image URL in listImage, indexed 0
 * to 2 like the images array. A tap on a slot records its index, opens UploadActivity, and the
 * result fills that slot. btnSure sends the ids as one comma-joined string and returns result 23.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 证件认证
 */

public class ApproveIdcardActivity extends BaseActivity {

    private Context context;

    /**
     * Defaults to 2 (not verified) when no extra is given, and that is also the only code that
     * skips loading existing photos.
     */
    private int state;

    /**
     * Slot that the last tap chose; saved with the instance state because the upload result
     * arrives after the activity may have been recreated.
     */
    private int index;
    private ArrayList<String> listImageId;
    private ArrayList<String> listImage;
    private ImageView[] images;

    private CardView btn;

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
        setContentView(R.layout.activity_approve_idcard);

        context = this;

        //审核状态
        state = getIntent().getIntExtra("state", 2);
        loge.e("状态认证__" + state);

        initView();

        // After recreation the saved lists are restored and shown without a new request, which
        // keeps photos the user changed but has not submitted.
        if (null != savedInstanceState) {
            index = savedInstanceState.getInt("index");
            listImageId = savedInstanceState.getStringArrayList("listImageId");
            listImage = savedInstanceState.getStringArrayList("listImage");
            setImage();
        } else {
            // Each list gets three empty entries so the set(index, ...) calls for slots 0 to 2
            // never go out of range.
            if (null == listImageId) {
                listImageId = new ArrayList<>();
                listImageId.add("");
                listImageId.add("");
                listImageId.add("");
            }
            if (null == listImage) {
                listImage = new ArrayList<>();
                listImage.add("");
                listImage.add("");
                listImage.add("");
            }
            if (2 != state) {
                initData();
            }
        }
    }

    private void initData() {
        // Codes 9 and 10 read from a different endpoint from every other code; btnSure makes the
        // same choice when it submits.
        String url = 9 == state || 10 == state ? "https://app.shop.example/index.php/rrg/chJfPay/user_certificate" : "https://app.shop.example/index.php/rrg/user/user_certificate";

        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String message) {
                try {
                    JSONObject object = new JSONObject(json);
                    // Only the URLs are filled from the server; the ids stay empty, so slots that
                    // are not re-uploaded are sent empty on submit.
                    listImage.set(0, ToolsText.getText(object.optString("img01")));
                    listImage.set(1, ToolsText.getText(object.optString("img02")));
                    listImage.set(2, ToolsText.getText(object.optString("img03")));
                    setImage();

                    if (4 == state || 9 == state || 10 == state) {
                        TextView errorTitle = (TextView) findViewById(R.id.error_title);
                        errorTitle.setVisibility(View.VISIBLE);

                        TextView errorMsg = (TextView) findViewById(R.id.error_msg);
                        errorMsg.setVisibility(View.VISIBLE);
                        if (10 == state) {
                            errorTitle.setText("重要提示");

                            //提示有点特殊
                            String bankName = ToolsText.getText(object.optString("bank_number"));
                            // Highlights the text between the first "为" and the first "，" after it.
                            // Both must be present so the indexes are valid.
                            int start = bankName.indexOf("为") + 1;
                            // indexOf returns -1 when there is no "为", which makes start 0, so the
                            // contains check is still needed. For "请核对为ABC，谢谢", "为" is at 3, so
                            // start = 4 and "，" gives end = 7.
                            int end = bankName.indexOf("，", start);
                            if (bankName.contains("为") && end >= start) {
                                ToolsText.setTextTwoColor(errorMsg, bankName, start, end);
                            } else {
                                errorMsg.setText(bankName);
                            }

                        } else {
                            errorMsg.setText(ToolsText.getText(object.optString("msg")));
                            // Only code 9 adds the bank_number text under the message; code 10
                            // shows it in place of the message.
                            if (9 == state) {
                                String bankName = ToolsText.getText(object.optString("bank_number"));
                                if (!TextUtils.isEmpty(bankName)) {
                                    errorMsg.append("\n" + bankName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void setImage() {
        // Loops over the list size and indexes images, which relies on both having three entries;
        // an empty URL leaves that slot's image unchanged.
        int size = listImage.size();
        for (int i = 0; i < size; i++) {
            String url = listImage.get(i);
            if (!TextUtils.isEmpty(url)) {
                ToolsImage.loader(context, url, images[i]);
            }
        }
    }

    private void initView() {
        findViewById(R.id.item0).setOnClickListener(imageClick);
        findViewById(R.id.item1).setOnClickListener(imageClick);
        findViewById(R.id.item2).setOnClickListener(imageClick);

        images = new ImageView[]{
                (ImageView) findViewById(R.id.item0_image),
                (ImageView) findViewById(R.id.item1_image),
                (ImageView) findViewById(R.id.item2_image),
        };

        btn = (CardView) findViewById(R.id.btn);
        // Code 3 (in review) greys out the button and leaves it without a click listener, so
        // nothing can be submitted.
        if (state == 3) {
            btn.setCardBackgroundColor(Color.parseColor("#8f9094"));
            btn.setOnClickListener(null);
        }else {
        	btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnSure();
				}
			});
		}

    }

    private View.OnClickListener imageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Codes 1 and 3 keep the photos read-only.
            if (state == 1 || state == 3) return;
            int id = v.getId();
            if (id == R.id.item0) {
                index = 0;
            } else if (id == R.id.item1) {
                index = 1;
            } else if (id == R.id.item2) {
                index = 2;
            }
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra("mode", 11);
            // Request 18 ties the reply to this upload; the chosen slot is read back from index
            // when it returns.
            startActivityForResult(intent, 18);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putStringArrayList("listImageId", listImageId);
        outState.putStringArrayList("listImage", listImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (23 == resultCode && 18 == requestCode) {
            // The upload screen returns both the id used for submission and a URL used to show the
            // new photo in the slot.
            String id = data.getStringExtra("id");
            String url = data.getStringExtra("url");
            ToolsImage.loader(context, url, images[index]);
            listImageId.set(index, id);
            listImage.set(index, url);
        }
    }

    private void btnSure() {
        if (null == listImageId || listImageId.isEmpty()) {
            ToolsToast.showToast("图片数据出问题啦，请返回重试！");
            return;
        }

        // Every slot adds a comma and then its id, so the position of each photo is kept. Ids "",
        // "7", "" give ",,7,", which has length 4 and is sent as ",7,".
        StringBuilder imgs = new StringBuilder();
        for (String id : listImageId) {
            if (TextUtils.isEmpty(id)) {
                // Only a first submission (code 2) needs all three photos; in other codes an empty
                // slot stays an empty position.
                if (2 == state) {
                    ToolsToast.showToast("请按要求上传三张照片！");
                    return;
                }
                imgs.append(",");
            } else {
                imgs.append("," + id);
            }
        }

        // Three empty slots give ",,," with length 3, so the length drops below 4 only when no
        // photo was replaced.
        if (imgs.length() < 4) {
            ToolsToast.showToast("请至少修改一张照片！");
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        // substring(1) removes the leading comma that the loop added before the first slot.
        map.put("imgs", imgs.substring(1));

        String url = 9 == state || 10 == state ? "https://app.shop.example/index.php/rrg/chJfPay/user_certificate_edit" : "https://app.shop.example/index.php/rrg/user/user_certificate_edit";

        new ToolsHttp(context, url).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String message) {
                try {
                    // Result 23 makes ApproveActivity set the ID label to in review and show its
                    // confirmation.
                    setResult(23);
                    finish();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }
}
