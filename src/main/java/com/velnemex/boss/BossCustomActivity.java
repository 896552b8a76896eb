/*
 * Edits or creates a custom card entry of one of two kinds: a link (type 1) or picture-and-text
 * (type 2). When the "flag" extra is "add", the form starts blank in picture mode. Otherwise the
 * entry named by the "id" extra is fetched and fills the form. Images come in through the upload
 * helper, whose result arrives in onActivityResult and is appended to imageList, which the grid
 * adapter shows; deletions come back through the adapter callback. Saving checks the fields for
 * the current type, posts to an edit or add endpoint chosen by the flag, and finishes with result
 * code 333 once the response callback fires.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.boss.adapter.AdapterCustomPicture;
import com.velnemex.boss.info.InfoCustom;
import com.velnemex.micromall.R;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BossCustomActivity extends BaseActivity {


    private LinearLayout mLnPicture;
    private LinearLayout mLnAddress;
    /**
     * Images currently in the grid. Loading from the server rebuilds this list, uploads append to
     * it and the adapter's delete callback shrinks it; its ids are sent on save in picture mode.
     */
    private List<InfoUpload> imageList = new ArrayList<>();
    private List<String> imageIDList = new ArrayList<>();
    private AdapterCustomPicture mAdapterCustomPicture;
    /**
     * Kind of entry being edited: 1 is link and 2 is picture-and-text. It starts at 2 and is
     * switched by the radio group or by loaded data, and it decides which fields are checked and
     * sent on save.
     */
    private int mType = 2;
    private RadioButton mRbPicture;
    private RadioButton mRbLink;
    private EditText mEditAddress;
    private EditText mEditContent;
    private EditText mEditTitle;
    /**
     * Entry id sent when loading and, when the flag is "edit", when saving.
     */
    private String mId;
    /**
     * "add" skips loading and saves through the add endpoint. "edit" saves through the save
     * endpoint with the id. Any other value loads the entry but saves through add.
     */
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_custom);

        setTitleText("自定义");
        mId = getIntent().getStringExtra("id");
        mFlag = getIntent().getStringExtra("flag");
        // initView runs first because initData's callback and setListener both use the adapter and
        // views it looks up.
        initView();
        initData();
        setListener();
    }

    private void initData() {

        // A new entry has nothing to fetch, so the form keeps its defaults.
        if (TextUtils.equals("add", mFlag)) return;

        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns a missing id into the text "null" rather than a null map value.
        map.put("id", mId + "");
        new ToolsHttp(context, "https://shop.example/index.php/rrg/card/customize_info").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsondata, String msg) {
                super.onJsonData(jsondata, msg);
                // Gson maps the response onto InfoCustom; a null or empty body gives null, which
                // setViewInfo ignores.
                InfoCustom infoCustom = new Gson().fromJson(jsondata, InfoCustom.class);
                setViewInfo(infoCustom);
            }
        });

    }

    private void setViewInfo(InfoCustom infoCustom) {
        if (infoCustom == null) return;
        String type = infoCustom.getType();
        mEditTitle.setText(infoCustom.getTitle());
        // Only type "1" selects link mode; any other or missing type falls to picture mode.
        if (TextUtils.equals("1", type)) {
            mRbLink.setChecked(true);
            mType = 1;
            mLnAddress.setVisibility(View.VISIBLE);
            mLnPicture.setVisibility(View.GONE);
            mEditAddress.setText(infoCustom.getUrl());
        } else {
            mType = 2;
            mLnPicture.setVisibility(View.VISIBLE);
            mLnAddress.setVisibility(View.GONE);
            mRbPicture.setChecked(true);
            mEditContent.setText(infoCustom.getContent());
            if (infoCustom.getImages() != null) {
                List<InfoCustom.ImagesBean> images = infoCustom.getImages();
                // Clearing first makes the list mirror the server's images instead of adding to
                // ones already present.
                imageList.clear();
                // Each server image becomes an InfoUpload so loaded and newly uploaded images
                // share one list and one adapter.
                for (int i = 0; i < images.size(); i++) {
                    InfoUpload infoUpload = new InfoUpload();
                    infoUpload.setImage_id(images.get(i).getId());
                    infoUpload.setImage_url(images.get(i).getUrl());
                    imageList.add(infoUpload);
                }
                mAdapterCustomPicture.setData(imageList);
            }
        }
    }

    private void setListener() {

        mAdapterCustomPicture.setListener(new AdapterCustomPicture.ITListener() {
            @Override
            public void deleteBossImage(InfoUpload infoUpload) {
                // Removal matches the object the adapter hands back; setting the data again
                // refreshes the grid.
                imageList.remove(infoUpload);
                mAdapterCustomPicture.setData(imageList);
            }

            @Override
            public void addBossImage() {
                // The chosen image returns through onActivityResult below.
                WannooUploadHelper.toUpload(BossCustomActivity.this, true);
            }
        });

        setTitleRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomData();
            }
        });
    }

    private void saveCustomData() {
        String title = mEditTitle.getText().toString().trim();
        String content = mEditContent.getText().toString().trim();
        String address = mEditAddress.getText().toString().trim();

        // Checks run in order: title always, then content in picture mode or address in link mode.
        // The first failing check shows a toast and stops the save.
        if (TextUtils.isEmpty(title)) {
            ToolsToast.showToast("请输入标题");
            return;
        }
        if (mType == 2) {
            if (TextUtils.isEmpty(content)) {
                ToolsToast.showToast("请输入内容");
                return;
            }
        }
        if (mType == 1) {
            if (TextUtils.isEmpty(address)) {
                ToolsToast.showToast("请输入链接");
                return;
            }
        }
        String imageId = "";
        // With no images imageId stays "". The guard keeps getImageID off an empty list, where
        // there is no trailing comma to cut.
        if (imageList.size() != 0) {
            imageId = getImageID();
        }
        HashMap<String, String> map = new HashMap<>();
        String url;
        // Only "edit" sends the id and uses the save endpoint; every other flag creates a new
        // entry.
        if (TextUtils.equals("edit", mFlag)) {
            map.put("id", mId);
            url = "https://shop.example/index.php/rrg/card/customize_save";
        } else {
            url = "https://shop.example/index.php/rrg/card/add";
        }
        map.put("title", title + "");
        map.put("type", mType + "");
        // Only the current mode's fields are sent: link mode sends url, and picture mode sends
        // content and the comma-joined image ids.
        if (mType == 1) {
            map.put("url", address);
        } else {
            map.put("content", content);
            map.put("img", imageId);
        }
        new ToolsHttp(context, url).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsondata, String msg) {
                super.onJsonData(jsondata, msg);
                // 333 tells the calling screen that an entry was saved.
                setResult(333);
                finish();
            }
        });
    }

    private String getImageID() {
        // Appends each image id followed by a comma, then drops the last character. For example,
        // ids 5 and 9 build "5,9," and return "5,9".
        StringBuffer stringBuffer = new StringBuffer();
        if (imageList.size() != 0) {
            for (int i = 0; i < imageList.size(); i++) {
                stringBuffer.append(imageList.get(i).getImage_id() + ",");
            }
        }
        return stringBuffer.substring(0, stringBuffer.toString().length() - 1);
    }

    private void initView() {
        RecyclerView recyclerPicture = (RecyclerView) findViewById(R.id.recycler_picture);
        // Four pictures per row.
        recyclerPicture.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapterCustomPicture = new AdapterCustomPicture(this);
        recyclerPicture.setAdapter(mAdapterCustomPicture);

        mLnPicture = (LinearLayout) findViewById(R.id.ln_picture_word);
        mLnAddress = (LinearLayout) findViewById(R.id.ln_address);

        mEditTitle = (EditText) findViewById(R.id.edit_title);
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mEditAddress = (EditText) findViewById(R.id.edit_address);
        RadioGroup rg_parent = (RadioGroup) findViewById(R.id.rg_parent);
        mRbPicture = (RadioButton) findViewById(R.id.rb_picture);
        mRbLink = (RadioButton) findViewById(R.id.rb_link);
        rg_parent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the visible section changes. Text in the hidden field stays but is not
                // sent, because saving picks fields by mType.
                if (checkedId == R.id.rb_picture) {
                    mType = 2;
                    mLnPicture.setVisibility(View.VISIBLE);
                    mLnAddress.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_link) {
                    mType = 1;
                    mLnAddress.setVisibility(View.VISIBLE);
                    mLnPicture.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper decodes the upload result; when it returns null the list is left unchanged.
        InfoUpload infoUpload = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (infoUpload != null) {
            imageList.add(infoUpload);
            mAdapterCustomPicture.setData(imageList);
        }

    }
}
