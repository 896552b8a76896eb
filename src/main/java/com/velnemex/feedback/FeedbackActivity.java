/*
 * Lets the user send feedback: pick one type tag, write up to 200 characters, optionally attach
 * images, then submit from the title bar. onCreate builds the views first and then loads the type
 * list from the server. setInfoData turns that list into tags whose positions index both typeList
 * and the parsed InfoFeekType. Picking a tag records mSelectPos, and image picks come back through
 * onActivityResult into imageList. commit checks the inputs, posts the type name, content and
 * comma-joined image ids, and closes the screen on success.
 */
package com.velnemex.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.feedback.adapter.AdapterFeedImg;
import com.velnemex.feedback.info.InfoFeekType;
import com.velnemex.integration.MyWatcher;
import com.velnemex.micromall.R;
import com.velnemex.user.upload.InfoUpload;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {

    private EditText mEditContent;
    private TextView mTvFeedCount;
    private TagFlowLayout mFlowLayout;
    /**
     * Stays null until the type request returns. commit reads it, but commit can only get past its
     * first check after a tag has been chosen from this data.
     */
    private InfoFeekType mInfoFeekType;


    private List<String> typeList = new ArrayList<>();
    private TagAdapter<String> mTagAdapter;
    private RecyclerView mRecyclerView;
    private AdapterFeedImg mAdapterFeedImg;
    private List<InfoUpload> imageList = new ArrayList<>();

    /**
     * -1 means no type has been chosen yet; commit refuses to send while it is -1.
     */
    private int mSelectPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initView must run first because setInfoData, called from the network callback, uses
        // mFlowLayout and mEditContent.
        initView();
        initData();
    }

    private void initData() {

        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/suggestion/get_type")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String md5) {
                        KLog.e("initData" + jsonData);
                        try {
                            Gson gson = new Gson();
                            // Any parse exception, or one thrown while building the tags in
                            // setInfoData, is passed to the callback's onJsonError.
                            mInfoFeekType = gson.fromJson(jsonData, InfoFeekType.class);
                            setInfoData(mInfoFeekType);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });

    }

    private void setInfoData(final InfoFeekType infoFeekType) {
        // Clearing first keeps one entry per type if the data is applied again. Entry i is the
        // type name of list item i, so one position indexes both lists.
        typeList.clear();
        for (int i = 0; i < infoFeekType.getList().size(); i++) {
            typeList.add(infoFeekType.getList().get(i).getType());
        }

        mTagAdapter = new TagAdapter<String>(typeList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.item_feed_type, (ViewGroup) mFlowLayout.getParent(), false);
                TextView typeText = view.findViewById(R.id.tv_feedback);
                typeText.setText(typeList.get(position));
                return view;
            }

        };
        mFlowLayout.setAdapter(mTagAdapter);

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mEditContent.setHint(infoFeekType.getList().get(position).getRemark());
                // Returning true marks the tap as handled; the hint shows the remark of the tapped
                // type.
                return true;
            }
        });


        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                KLog.e("choose:" + selectPosSet.toString());
                // The last position in the set wins. When the set is empty, as after a deselect,
                // the loop does nothing and mSelectPos keeps its previous value.
                for (Integer pos : selectPosSet) {
                    mSelectPos = pos;
                    System.out.println(mSelectPos);
                }
            }
        });

    }

    private void initView() {
        setTitleText("反馈建议");
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mTvFeedCount = (TextView) findViewById(R.id.tv_feek_count);

        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);

        mRecyclerView = findViewById(R.id.recyclerview);//图片
        // Attached images show four per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(FeedbackActivity.this, 4));

        mAdapterFeedImg = new AdapterFeedImg(FeedbackActivity.this);
        mAdapterFeedImg.setListener(new AdapterFeedImg.ITlistener() {
            @Override
            public void headListenr() {
                // Opens the image picker; its result comes back through onActivityResult.
                WannooUploadHelper.toUpload(FeedbackActivity.this);
            }

            @Override
            public void itemDelete(InfoUpload infoUpload) {
                // Removal matches by equals, then the whole list is passed to the adapter again to
                // redraw.
                imageList.remove(infoUpload);
                mAdapterFeedImg.setData(imageList);
            }
        });
        mRecyclerView.setAdapter(mAdapterFeedImg);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger on the grid hides the per-image controls. Returning false lets the
                // RecyclerView still handle the touch.
                if (v.getId() != 0 && event.getAction() == MotionEvent.ACTION_UP) {
                    mAdapterFeedImg.setVisi(false);
                }
                return false;
            }
        });

        setTitleRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKey();
                commit();
            }
        });
        mEditContent.addTextChangedListener(new MyWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, for example "5/200" after five characters,
                // while commit checks the trimmed length against the same limit of 200.
                mTvFeedCount.setText(s.length() + "/200");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideInputKey();
    }

    /**
     * Joins the ids with commas and cuts the last comma: ids 5 and 9 give "5,9," and then "5,9".
     * It is only called when imageList has at least one entry, since the cut needs a non-empty
     * buffer.
     */
    private String getImageID() {
        StringBuffer imageid = new StringBuffer();
        if (imageList.size() != 0) {
            for (int i = 0; i < imageList.size(); i++) {
                imageid.append(imageList.get(i).getImage_id() + ",");
            }
        }
        return imageid.substring(0, imageid.toString().length() - 1);
    }

    /**
     * Checks run in order: a type is chosen, the trimmed content is non-empty, and it has at most
     * 200 characters. The first failure shows a toast and stops.
     */
    private void commit() {
        if (mSelectPos == -1) {
            ToolsToast.showToast("请选择反馈类型");
            return;
        }

        String content = mEditContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToolsToast.showToast("请输入反馈内容");
            return;
        }

        if (content.length() > 200) {
            ToolsToast.showToast("字数超过200个");
            return;
        }
        // With no images, an empty string is sent as img.
        String image = "";
        if (imageList.size() != 0) {
            image = getImageID();
        }

        KLog.e("commit" + mInfoFeekType.getList().get(mSelectPos) + "");
        KLog.e("commit" + image);
        HashMap<String, String> hashMap = new HashMap<>();
        // The server gets the type name, not the position.
        hashMap.put("type", typeList.get(mSelectPos));
        hashMap.put("content", content);
        hashMap.put("img", image);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/suggestion/suggest")
                .setMap(hashMap)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String md5) {
                        KLog.e("initData" + jsonData);
                        ToolsToast.showToast("提交成功");
                        // The screen closes only after the server reply arrives.
                        finish();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getUploadData yields null for results that are not an upload, so only real picks are
        // added, in the order they arrive.
        InfoUpload infoUpload = WannooUploadHelper.getUploadData(requestCode, resultCode, data);
        if (infoUpload != null) {
            imageList.add(infoUpload);
            KLog.e("onActivityResult" + infoUpload.getImage_id() + "==" + infoUpload.getImage_url());
            mAdapterFeedImg.setData(imageList);
        }
    }
}
