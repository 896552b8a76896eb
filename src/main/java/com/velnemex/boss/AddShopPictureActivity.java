/*
 * Screen that collects three shop photos (storefront, business premises and cashier counter) for
 * the channel passed in the intent as "channel_id". onCreate loads the saved photos under code
 * "doorpic". Each of the three photo buttons stores its slot number in mImageType and then starts
 * WannooUploadHelper. onActivityResult uses that slot to put the returned id and image into the
 * matching fields. confirm requires all three ids, posts them as one JSON string and finishes with
 * result code 333.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.boss.info.InfoShopPic;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

/**
 * 添加门店照片
 */
public class AddShopPictureActivity extends BaseActivity {

    private ImageView mImage1_take_photo;// 拍照1
    private ImageView mImage2_take_photo;// 拍照2
    private ImageView mImage3_take_photo;// 拍照3
    private ImageView mImage1;// 图1
    private ImageView mImage2;// 图2
    private ImageView mImage3;// 图3

    /**
     * The three ids are all that confirm sends. Each one is set either by the load or by an upload
     * for its own slot.
     */
    private String mImage_id1;// 图1_id
    private String mImage_id2;// 图2_id
    private String mImage_id3;// 图3_id


    /**
     * Slot of the pending upload: 111 is the storefront, 222 the premises and 333 the cashier
     * counter. It is set just before an upload starts and read in onActivityResult. It starts at
     * 0, which matches no case.
     */
    private int mImageType;// 图片类型 111,222,333
    private AddShopPictureActivity mActivity;
    private String mChannelID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_picture);
        mActivity = this;

        mChannelID = getIntent().getStringExtra("channel_id");

        setTitleText("添加门店照片");
        // initView must run first, because both the load callback and setListener use the views it
        // finds.
        initView();
        getShopPictureData();
        setListener();
    }

    /**
     * 获取门店照片信息
     */
    private void getShopPictureData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", "doorpic");
        map.put("chn_id", mChannelID + "");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channelItem/user_item_data")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        // Loading saved photos shows the images and keeps their ids, so confirm()
                        // takes them without a new upload.
                        InfoShopPic data = new Gson().fromJson(json, InfoShopPic.class);

                        if (data != null) {
                            // Saved photos are drawn with ToolsImage.loader, while fresh uploads
                            // in onActivityResult use loaderRectangle.
                            ToolsImage.loader(mActivity, data.getDoor_photo().getImg_url(), mImage1);
                            ToolsImage.loader(mActivity, data.getInside_photo().getImg_url(), mImage2);
                            ToolsImage.loader(mActivity, data.getEnter_photo().getImg_url(), mImage3);
                            mImage_id1 = data.getDoor_photo().getImg_id();
                            mImage_id2 = data.getInside_photo().getImg_id();
                            mImage_id3 = data.getEnter_photo().getImg_id();

                            // All three buttons switch to re-upload art together, because the load
                            // returns the three photos as a single record.
                            mImage1_take_photo.setImageResource(R.drawable.re_upload);
                            mImage2_take_photo.setImageResource(R.drawable.re_upload);
                            mImage3_take_photo.setImageResource(R.drawable.re_upload);
                        } else {
                            // When there is no saved record, each slot shows its own sample
                            // picture (shop1 to shop3) with the take-photo button.
                            mImage1_take_photo.setImageResource(R.drawable.take_photo_shop);
                            mImage2_take_photo.setImageResource(R.drawable.take_photo_shop);
                            mImage3_take_photo.setImageResource(R.drawable.take_photo_shop);

                            mImage1.setImageResource(R.drawable.shop1);
                            mImage2.setImageResource(R.drawable.shop2);
                            mImage3.setImageResource(R.drawable.shop3);
                        }
                    }
                });
    }

    /**
     * 设置点击事件
     */
    private void setListener() {
        mImage1_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot must be set before toUpload is called, because the upload result
                // arrives later in onActivityResult without any slot of its own.
                mImageType = 111;
                WannooUploadHelper.toUpload(mActivity);
            }
        });

        mImage2_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageType = 222;
                WannooUploadHelper.toUpload(mActivity);
            }
        });

        mImage3_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageType = 333;
                WannooUploadHelper.toUpload(mActivity);
            }
        });

        // The confirm button is looked up here directly and not kept in a field, since nothing
        // else uses it.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // The ids are checked in slot order, so only the first missing photo is reported. For
        // example, when only the counter photo is missing, the prompt asks for the cashier counter
        // photo.
        if (TextUtils.isEmpty(mImage_id1)) {
            ToolsToast.showToast("请添加门头照");
            return;
        }
        if (TextUtils.isEmpty(mImage_id2)) {
            ToolsToast.showToast("请添加营业场所照");
            return;
        }
        if (TextUtils.isEmpty(mImage_id3)) {
            ToolsToast.showToast("请添加收银台照");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", "doorpic");

        // The keys door_photo, inside_photo and enter_photo match the photo records read back in
        // getShopPictureData.
        JSONObject content = new JSONObject();// content内容
        content.put("door_photo", mImage_id1);// 门头pic_id
        content.put("inside_photo", mImage_id2);// 店内pic_id
        content.put("enter_photo", mImage_id3);// 收银台pic_id

        map.put("content", content.toString());
        map.put("chn_id", mChannelID + "");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channelItem/item_commit")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        // Result code 333 reports saved shop photos to the caller. Finishing
                        // happens inside onJsonData, so the screen stays open unless that callback
                        // runs.
                        AddShopPictureActivity.this.setResult(333);// 333
                        AddShopPictureActivity.this.finish();


                    }
                });

    }

    private void initView() {
        mImage1_take_photo = (ImageView) findViewById(R.id.image1_take_photo);// 图1--拍照
        mImage2_take_photo = (ImageView) findViewById(R.id.image2_take_photo);// 图2--拍照
        mImage3_take_photo = (ImageView) findViewById(R.id.image3_take_photo);// 图3--拍照

        mImage1 = (ImageView) findViewById(R.id.image1);// 图1
        mImage2 = (ImageView) findViewById(R.id.image2);// 图2
        mImage3 = (ImageView) findViewById(R.id.image3);// 图3

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Upload data goes to the slot recorded in mImageType. For example, after a tap on the
        // second button mImageType is 222, so the id lands in mImage_id2 and the picture in
        // mImage2.
        final InfoUpload info = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (info != null) {
            switch (mImageType) {
                // 门头照
                case 111:
                    mImage_id1 = info.getImage_id();
                    ToolsImage.loaderRectangle(mActivity, info.getImage_url(), mImage1);
                    mImage1_take_photo.setImageResource(R.drawable.re_upload);
                    break;

                // 营业场所
                case 222:
                    mImage_id2 = info.getImage_id();
                    ToolsImage.loaderRectangle(mActivity, info.getImage_url(), mImage2);
                    mImage2_take_photo.setImageResource(R.drawable.re_upload);
                    break;

                // 收银台照
                case 333:
                    mImage_id3 = info.getImage_id();
                    ToolsImage.loaderRectangle(mActivity, info.getImage_url(), mImage3);
                    mImage3_take_photo.setImageResource(R.drawable.re_upload);
                    break;

                // Reached when no button has been tapped yet and mImageType is still 0; the upload
                // data is then ignored.
                default:
                    break;
            }
        } else {
            // Without upload data, only the tapped slot's button returns to take-photo art. Its id
            // and image stay as they were, so a photo loaded or uploaded earlier still counts in
            // confirm.
            switch (mImageType) {
                // 门头照
                case 111:
                    mImage1_take_photo.setImageResource(R.drawable.take_photo_shop);
                    break;

                // 营业场所
                case 222:
                    mImage2_take_photo.setImageResource(R.drawable.take_photo_shop);
                    break;

                // 收银台照
                case 333:
                    mImage3_take_photo.setImageResource(R.drawable.take_photo_shop);
                    break;

                default:
                    break;
            }
        }
    }


}
