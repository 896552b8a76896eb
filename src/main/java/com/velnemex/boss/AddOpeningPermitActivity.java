/*
 * Screen for entering an account opening permit, made of a photo and the permit number, for the
 * channel id passed in the intent as "channel_id". onCreate loads any saved entry and fills in the
 * image and number. The photo button starts WannooUploadHelper, and its result comes back in
 * onActivityResult carrying the uploaded image id. commit checks that an image id and a number are
 * present, posts them under code "khxkz" and, on success, finishes with result code 222. mImage_id
 * is the shared state: the load or an upload sets it, and commit reads it.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.boss.info.InfoPermit;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

/**
 * 添加开户许可证
 */
public class AddOpeningPermitActivity extends BaseActivity {

    private ImageView mImgPermit;// 图片--开户许可证
    private ImageView mImgTakePhoto;// 图片--拍照上传
    private EditText mCode;// 开户许可证号码录入框

    private AddOpeningPermitActivity mActivity;
    private TextView mTvCommit;// 提交按钮
    /**
     * Server id of the permit photo. It stays null until the load or an upload sets it, and commit
     * will not submit without it.
     */
    private String mImage_id;
    /**
     * Read from the intent extra "channel_id". When the extra is missing, appending "" sends the
     * text "null" as chn_id.
     */
    private String mChannelID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_opening_permit);
        mActivity = this;

        mChannelID = getIntent().getStringExtra("channel_id");

        setTitleText("添加开户许可证");
        // initView must run before getPermitData and setListener, because both use the views it
        // looks up. The load is asynchronous, so the default images set in initView show until it
        // returns.
        initView();
        getPermitData();
        setListener();
    }


    private void setListener() {
        mImgTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannooUploadHelper.toUpload(mActivity);
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * 获取开户许可证信息
     */
    private void getPermitData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The code "khxkz" selects the permit item, both when loading and when committing.
        map.put("code", "khxkz");
        map.put("chn_id", mChannelID + "");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channelItem/user_item_data")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        // A null result from Gson leads to the else branch, which shows the
                        // placeholder images.
                        InfoPermit data = new Gson().fromJson(json, InfoPermit.class);

                        if (data != null) {
                            // Appending "" turns the id into a String. A saved photo counts as
                            // already uploaded, so commit can send it without a new upload.
                            mImage_id = data.getKhxkz_photo().getImg_id() + "";

                            mImgTakePhoto.setImageResource(R.drawable.re_upload);
                            ToolsImage.loader(mActivity, data.getKhxkz_photo().getImg_url(), mImgPermit);
                            mCode.setText(data.getKhxkz_no());

                        } else {
                            mImgPermit.setImageResource(R.drawable.openining_cerify);// 用户没有添加任何信息
                            mImgTakePhoto.setImageResource(R.drawable.take_photo_permit);
                        }
                    }
                });
    }

    private void initView() {
        mImgPermit = (ImageView) findViewById(R.id.img_permit);// 图片--开户许可证
        mImgPermit.setImageResource(R.drawable.openining_cerify);// 默认图片---开户许可证

        mImgTakePhoto = (ImageView) findViewById(R.id.img_take_photo);// 图片--拍照上传
        mImgTakePhoto.setImageResource(R.drawable.take_photo_permit);

        mCode = (EditText) findViewById(R.id.edit_permit_code);// 开户许可证号码录入框

        mTvCommit = (TextView) findViewById(R.id.tv_commit);// 提交按钮

    }

    /**
     * 提交
     */
    private void commit() {
        // The image is checked before the number, so when both are missing only the image prompt
        // appears.
        if (mImage_id == null || TextUtils.isEmpty(mImage_id)) {
            ToolsToast.showToast("请添加开户许可证");
            return;
        }

        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToolsToast.showToast("请输入开户许可证号");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", "khxkz");

        // The permit fields go to the server as one JSON string in the "content" field. Its keys,
        // khxkz_no and khxkz_photo, match the names read back in getPermitData.
        JSONObject content = new JSONObject();// content内容
        content.put("khxkz_no", code);// 开户许可证号
        content.put("khxkz_photo", mImage_id + "");// 开户许可证照片

        map.put("content", content.toString());
        map.put("chn_id", mChannelID + "");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channelItem/item_commit")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        // Result code 222 reports a saved permit to the caller. Finishing happens
                        // inside onJsonData, so the form stays open unless that callback runs.
                        AddOpeningPermitActivity.this.setResult(222);
                        AddOpeningPermitActivity.this.finish();
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WannooUploadHelper decides whether this result carries upload data. When it returns
        // null, only the button art is reset; any earlier mImage_id and the image already shown
        // are kept, so an earlier photo can still be committed.
        final InfoUpload info = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (info != null) {
            mImage_id = info.getImage_id();
            mImgTakePhoto.setImageResource(R.drawable.re_upload);
            ToolsImage.loader(mActivity, info.getImage_url(), mImgPermit);
        } else {
            mImgTakePhoto.setImageResource(R.drawable.take_photo_permit);
        }
    }

}
