/*
 * Lets the user manage a shop's banner images, at most five, shown in a two-column grid. The
 * current images are loaded from the server and shown on the first page of a ViewFlipper. New
 * images come either from the upload page, which returns one image, or from a second flipper page
 * listing recommended images to tick and save. Deleting asks for confirmation first. One adapter
 * serves both pages, and mList, the saved list, must stay index-aligned with the adapter's data,
 * because deletes remove the same position from both.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessBanner;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.InfoBusinessBanner;
import com.velnemex.info.InfoBusinessBannerSystem;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessBannerActivity extends BaseActivity {

    private Context context;

    private TextView titleText,
            titleRight;
    private ViewFlipper mFlipper;

    private TextView textNum,
            textNumCheck;
    private View btnAdd;

    private RecyclerView mRecycler;

    /**
     * Saved banners. This stays null until the first mode-0 load succeeds, and its size drives the
     * five-image limit and every remaining-count label.
     */
    private ArrayList<InfoBusinessBanner> mList;
    /**
     * Recommended images, rebuilt from scratch on each successful mode-1 load and handed to the
     * adapter as the selectable list.
     */
    private ArrayList<InfoBusinessBanner> mListSystem;
    /**
     * Shared by both flipper pages: setData shows the saved list and setCheckList shows the
     * recommended list, so switching pages swaps the adapter's content.
     */
    private AdapterBusinessBanner mAdapter;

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
        setContentView(R.layout.activity_business_banner);
        context = this;
        // initTitle and initView must run before initData, because the response callback uses
        // mAdapter, textNum, titleText and mFlipper.
        initTitle();
        initView();
        initData(0);
    }

    /**
     * Both modes call the same endpoint with field=1. Mode 0 reads "store_imgs" into mList and
     * refreshes the grid; any other mode reads "imgs_rest" and moves to the recommended page.
     */
    private void initData(final int mode) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("field", "1");
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/shop_decorate")
                .setMap(mapParam).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String tip) {
                super.onJsonData(json, tip);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Gson gson = new Gson();
                    if (mode == 0) {
                        Type type = new TypeToken<ArrayList<InfoBusinessBanner>>() {
                        }.getType();
                        mList = gson.fromJson(jsonObject.getJSONArray("store_imgs").toString(), type);
                        mAdapter.setData(mList);
                        setImageNumShow();
                    } else {
                        Type type = new TypeToken<ArrayList<InfoBusinessBannerSystem>>() {
                        }.getType();
                        ArrayList<InfoBusinessBannerSystem> list =
                                gson.fromJson(jsonObject.getJSONArray("imgs_rest").toString(), type);
                        mListSystem = new ArrayList<>();
                        // Each recommended entry is converted with getSystem as the id and
                        // getSystem_url as the url, giving it the same shape as a saved banner so
                        // the adapter can show both.
                        for (InfoBusinessBannerSystem info : list) {
                            mListSystem.add(new InfoBusinessBanner(info.getSystem(), info.getSystem_url()));
                        }
                        flipperNext();
                    }
                } catch (Exception e) {
                    // A missing key or bad JSON lands here and leaves mList unchanged. On the very
                    // first load it stays null, which makes the add button do nothing.
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        mAdapter = new AdapterBusinessBanner();
        mAdapter.setOnItemClickListener(new AdapterBusinessBanner.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, ArrayList<InfoBusinessBanner> list) {
            }

            @Override
            public void onCheckClick(int num) {
                // Remaining slots are 5 minus the saved count. For example, with 3 saved and 1
                // ticked, the label reads selected 1 (at most 2).
                textNumCheck.setText("已选择" + num + "张(最多" + (5 - mList.size()) + "张)");
            }

            @Override
            public void onDelClick(int position, String financeId) {
                toDel(position, financeId);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        mFlipper = findViewById(R.id.flipper);
        textNum = findViewById(com.galsara.sdk.R.id.text);
        btnAdd = findViewById(R.id.btn);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load succeeds there is nothing to compare against the limit, so
                // the tap is ignored.
                if (mList == null) {
                    return;
                }
                if (5 == mList.size()) {
                    ToolsToast.showToast("最多只能添加5张店招首图");
                } else {
                    Intent intent = new Intent(context, UploadActivity.class);
                    intent.putExtra("mode", 16);
                    intent.putExtra("isNew", true);
                    // Request code 18 is the one onActivityResult matches. Result 23 brings back a
                    // single uploaded image, and result 22 opens the recommended page.
                    startActivityForResult(intent, 18);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                }
            }
        });

        textNumCheck = findViewById(R.id.text1);
    }

    private void setImageNumShow() {
        textNum.setText("已有" + mList.size() + "张(最多5张)");
    }

    private void initTitle() {
        findViewById(com.velnemex.base.R.id.title_layout)
                .setBackgroundResource(com.velnemex.base.R.color.text_black);

        titleText = findViewById(R.id.title_title);
        titleText.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_white));
        titleText.setText("店招首图");

        ImageView title_back = findViewById(R.id.title_back);
        Drawable mDrawable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mDrawable = getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black);
        } else {
            mDrawable = getResources().getDrawable(com.velnemex.base.R.drawable.ic_back_black, getTheme());
        }
        mDrawable = DrawableCompat.wrap(mDrawable);
        DrawableCompat.setTint(mDrawable, Color.WHITE);
        title_back.setImageDrawable(mDrawable);

        titleRight = findViewById(R.id.title_right_text);
        titleRight.setBackgroundResource(com.velnemex.base.R.drawable.tran2tra1_press_black);
        titleRight.setTextColor(getResources().getColor(com.velnemex.base.R.color.text_white));
        titleRight.setText("保存");
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save only appears on the recommended page. It sends the ticked ids from
                // getCheckStr with an empty url, and the empty url makes toAdd reload from the
                // server instead of appending locally.
                if (0 == mAdapter.getCheckNum()) {
                    ToolsToast.showToast("请选择图片");
                } else {
                    toAdd(mAdapter.getCheckStr(), "");
                }
            }
        });
    }

    private void flipperBack() {
        titleText.setText("店招首图");
        // Save is hidden on the first page because it only applies to the recommended selection.
        titleRight.setVisibility(View.GONE);
        mFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_top);
        mFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_bottom);
        mFlipper.showPrevious();
    }

    private void flipperNext() {
        titleText.setText("选择推荐美图");
        titleRight.setVisibility(View.VISIBLE);
        mFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_top);
        mFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_bottom);
        // The recommended page sits after the saved-images page in the flipper, so showNext moves
        // to it and showPrevious in flipperBack returns.
        mFlipper.showNext();

        // mList is non-null here: this path starts only from request 18, and the add button
        // launches that only after mList has loaded. The counter restarts at 0 selected, showing
        // the remaining capacity.
        textNumCheck.setText("已选择0张(最多" + (5 - mList.size()) + "张)");
        mAdapter.setCheckList(mListSystem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {// 上传页返回
            if (23 == resultCode) {// 自定义上传
                // A custom upload returns both id and url, so toAdd appends it locally without a
                // refetch.
                toAdd(data.getStringExtra("id"), data.getStringExtra("url"));
            } else if (22 == resultCode) {// 选择推荐美图
                initData(1);
            }
        }
    }

    /**
     * The position captured when the dialog opens is the index later removed on success. The id is
     * sent under the "imgurl" key.
     */
    private void toDel(final int position, final String imageId) {
        ToolsDialog.showSureDialogCancelableTrue(context, "注意：是否删除该店招首图？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> mapParam = new HashMap<>();
                        mapParam.put("field", "1");
                        mapParam.put("imgurl", imageId);
                        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/shop_image_del")
                                .setMap(mapParam).start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String json, String tip) {
                                super.onJsonData(json, tip);
                                // mList and the adapter drop the same index so the count label and
                                // the grid stay in step; the toast only follows after both
                                // removals.
                                mList.remove(position);
                                mAdapter.removeData(position);
                                setImageNumShow();
                                ToolsToast.showToast("店招首图删除成功！");
                            }
                        });
                    }
                });
    }

    private void toAdd(final String imageId, final String imageUrl) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("field", "1");
        mapParam.put("imgurl", imageId);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/shop_image_add")
                .setMap(mapParam).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String tip) {
                super.onJsonData(json, tip);
                // An empty url marks the recommended batch save. The local list has no urls for
                // those ids, so the page flips back and mode 0 reloads everything. A non-empty url
                // is a single upload appended to both the adapter and mList.
                if (TextUtils.isEmpty(imageUrl)) {
                    flipperBack();
                    initData(0);
                } else {
                    InfoBusinessBanner info = new InfoBusinessBanner(imageId, imageUrl);
                    mAdapter.addData(info);
                    mList.add(info);
                    setImageNumShow();
                }
                ToolsToast.showToast("店招首图添加成功！");
            }
        });
    }

    @Override
    public void btnFinish(View v) {
        // On the recommended page (any child other than 0) the title back button returns to the
        // first page instead of closing the activity.
        if (mFlipper.getDisplayedChild() != 0) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as btnFinish, so both routes leave the
        // recommended page through toBack.
        if (mFlipper.getDisplayedChild() != 0) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    private void toBack() {
        // With unsaved ticks, the dialog must be confirmed before leaving; cancelling keeps the
        // user on the recommended page.
        if (mAdapter.getCheckNum() != 0) {
            ToolsDialog.showSureDialogCancelableTrue(context, "您还未保存选中的推荐美图,是否离开?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            flipperBack();
                            // setCheckList replaced the adapter's content, so the saved list has
                            // to be handed back to restore the first page's grid.
                            mAdapter.setData(mList);
                        }
                    });
        } else {
            flipperBack();
            mAdapter.setData(mList);
        }
    }
}
