/*
 * Shows the merchant's goods as a paged list for one of two shelf tabs, and lets the merchant list
 * or delist goods, delete them, or open the upload screen to edit them. initData fetches pages
 * into mList and the adapter; the radio tab, scrolling, returning results and finished changes all
 * feed back into initData. An edit mode entered through toEdit hides the tab bar and shows check
 * boxes, the select-all text and a bottom menu, and toBack undoes it. mCheckNum counts the checked
 * rows; the select-all toggle and the batch actions rely on it.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessCommodity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoBusinessCommodity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家商品管理
 */
public class BusinessCommodityActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView rightImage;

    private RadioGroup radio;
    private TextView rightText;
    private View itemLayout;
    private AdapterBusinessCommodity mAdapter;
    /**
     * Kept in step with the adapter's rows by position, so positions from adapter callbacks index
     * straight into this list.
     */
    private ArrayList<InfoBusinessCommodity> mList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; every reload sets it back to 1 before calling initData.
     */
    private int page;
    private RecyclerView mRecycler;
    /**
     * Number of checked rows; the batch menu refuses to act while it is 0.
     */
    private int mCheckNum;

    private View editAllMenu;
    private TextView editAllMenu0;// 上下架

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
        setContentView(R.layout.activity_business_commodity);
        context = this;

        initView();
        page = 1;
        initData();
    }

    /**
     * Requests the current page for the selected tab and either replaces or appends the rows,
     * depending on whether page is 1.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // "2" is sent when the second radio button is checked, and "1" otherwise.
        map.put("type", itemIsOut() ? "2" : "1");
        map.put("p", String.valueOf(page));
        // Later pages show the adapter's footer in mode 1 while loading; the first page uses the
        // blocking progress view from setIsProgress instead.
        if (page != 1) mAdapter.setFootMode(1, "");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/glist")
                .setMap(map)
                .setIsProgress(page == 1)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        loge.e("商品管理:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                JSONObject data = json.getJSONObject("data");
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<InfoBusinessCommodity>>() {
                                }.getType();
                                ArrayList<InfoBusinessCommodity> list = gson.fromJson(data.getJSONArray("goods").toString(), type);

                                // A first page replaces everything and clears the check count,
                                // because the old rows and their checks are gone.
                                if (page == 1) {
                                    mList.clear();
                                    mList.addAll(list);
                                    mCheckNum = 0;
                                    // Footer hint: an empty list gives the "no goods" text; end
                                    // equal to 1 with more than 4 rows gives the "only these"
                                    // text; otherwise there is no text.
                                    mAdapter.setData(itemIsOut() ? 1 : 0, list,
                                            list.isEmpty() ? "当前分类还没有商品" : (1 == ToolsText.getInt(data.getString("end")) && list.size() > 4 ? "当前分类只有这些商品" : ""));
                                } else {
                                    mList.addAll(list);
                                    // Footer mode 2 marks the end when the page is empty or end is
                                    // 1, and mode 0 leaves paging open.
                                    mAdapter.addData(list, list.isEmpty() || 1 == ToolsText.getInt(data.getString("end")) ? 2 : 0);
                                    // A 4-character label means "取消全选" is showing; the newly
                                    // appended rows are unchecked, so the toggle returns to "全选".
                                    if (View.VISIBLE == rightText.getVisibility()
                                            && 4 == rightText.getText().length()) {
                                        rightText.setText("全选");
                                    }
                                }
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (1 == page) {
                                ToolsDialog.showHintDialog(context, msg);
                            } else {
                                mAdapter.setFootMode(3, msg);
                            }
                        } catch (JSONException e) {
                            if (1 == page) onJsonError(e);
                            else mAdapter.setFootMode(3, "数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure on the first page offers a retry that calls initData
                        // again with the same page; later pages show footer mode 4.
                        if (1 == page) {
                            ToolsDialog.showSureDialog(context, "数据加载失败！请检查网络后重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initData();
                                }
                            });
                        } else {
                            mAdapter.setFootMode(4, "");
                        }
                    }
                });
    }

    /**
     * Binds the title buttons, tab bar, list, adapter callbacks and bottom menu; it must run
     * before initData, which uses mAdapter and radio.
     */
    private void initView() {
        setTitleText("商品管理");

        rightImage = findViewById(R.id.title_right_image);
        rightImage.setImageResource(R.drawable.business_commodity_search);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightText = findViewById(R.id.title_right_text);
        rightText.setText("全选");
        rightText.setOnClickListener(this);

        // item
        itemLayout = findViewById(R.id.item);
        findViewById(R.id.item0).setOnClickListener(this);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);
        radio = findViewById(com.galsara.sdk.R.id.radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs restarts paging from the first page of the new tab.
                page = 1;
                initData();
            }
        });
        // item list
        mRecycler = findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes 10 rows per page: with page 1, the last visible index 9 gives 9 + 1 == 1
                // * 10, so page 2 is requested, and page becomes 2 so this fires only once per
                // page.
                if (layoutManager.findLastVisibleItemPosition() + 1 == page * 10) {
                    page++;
                    initData();
                }
            }
        });
        // init adapter
        mAdapter = new AdapterBusinessCommodity();
        mAdapter.setOnItemClickListener(new AdapterBusinessCommodity.OnItemClickListener() {

            // choice -1 reloads the current page, 0 opens the edit screen, and any other value
            // goes to toChange as its mode (1 delist, 2 list, else delete).
            @Override
            public void onItemClick(int position, int choice) {
                if (-1 == choice) {
                    initData();
                } else if (choice == 0) {// 编辑
                    String id = mList.get(position).getId();
                    Intent intent = new Intent(context, BusinessCommodityUploadActivity.class);
                    intent.putExtra("commodityId", id);
                    // Request code 17 marks editing an existing item; onActivityResult looks only
                    // at the result code.
                    startActivityForResult(intent, 17);
                } else {
                    toChange(position, choice);
                }
            }

            @Override
            public void onCheckClick(int position, String nos, boolean check) {
                mList.get(position).setCheck(check);
                if (check) {
                    mCheckNum++;
                    if (mList.size() == mCheckNum) rightText.setText("取消全选");
                } else {
                    if (mList.size() == mCheckNum) rightText.setText("全选");
                    mCheckNum--;
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        // delete
        editAllMenu = findViewById(R.id.menu);
        editAllMenu0 = findViewById(R.id.menu0);
        editAllMenu0.setOnClickListener(this);
        findViewById(R.id.menu1).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 23 reloads from the first page, for both the add (16) and edit (17)
        // requests.
        if (23 == resultCode) {
            page = 1;
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_image:
                ToolsToast.showToast("功能升级中…");
                break;
            case R.id.title_right_text:
                checkAll();
                break;
            default:
                break;
            case R.id.item0:
                startActivityForResult(new Intent(context, BusinessCommodityUploadActivity.class), 16);
                break;
            case R.id.item1:
                ToolsToast.showToast("功能升级中…");
                break;
            case R.id.item2:
                toEdit();
                break;
            case R.id.menu0:{
                // Batch actions need at least one checked row; return skips the dialog.
                if (0 == mCheckNum) {
                    ToolsToast.showToast("请至少选择一项商品");
                    return;
                }
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "是否" + (itemIsOut() ? "上架" : "下架") + "选中商品？",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On the second tab the batch action lists the goods (mode 2),
                                // otherwise it delists them (mode 1), matching the menu label set
                                // in toEdit.
                                toChange(-1, itemIsOut() ? 2 : 1);
                            }
                        });
                break;
            }
            case R.id.menu1:{
                if (0 == mCheckNum) {
                    ToolsToast.showToast("请至少选择一项商品");
                    return;
                }
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "是否删除选中商品？",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toChange(-1, 3);
                            }
                        });
                break;
            }
        }
    }

    private boolean itemIsOut() {
        return R.id.radio1 == radio.getCheckedRadioButtonId();
    }

    /**
     * 编辑状态全选或取消全选
     */
    private void checkAll() {
        // The label's length gives the state: 2 characters is "全选", so every row gets checked;
        // otherwise every row is cleared.
        if (2 == rightText.getText().length()) {
            rightText.setText("取消全选");
            mAdapter.setCheckAll(true);
            for (InfoBusinessCommodity info : mList) {
                info.setCheck(true);
            }
            mCheckNum = mList.size();
        } else {
            rightText.setText("全选");
            mAdapter.setCheckAll(false);
            for (InfoBusinessCommodity info : mList) {
                info.setCheck(false);
            }
            mCheckNum = 0;
        }
    }

    /**
     * Sends a shelf change or deletion; position -1 means every checked row in mList, and any
     * other value means that single row.
     */
    private void toChange(final int position, final int mode) {
        Map<String, String> map = new HashMap<>();
        if (-1 == position) {
            // The ids are joined with a leading comma, and substring(1) drops it: ids 5 and 8
            // build ",5,8" and send "5,8".
            StringBuilder builder = new StringBuilder();
            for (InfoBusinessCommodity info : mList) {
                if (info.isCheck()) {
                    builder.append("," + info.getId());
                }
            }
            map.put("gid", builder.substring(1));
        } else {
            map.put("gid", mList.get(position).getId());
        }
        // Mode 1 maps to "low", 2 to "up", and any other value to "del".
        map.put("type", 1 == mode ? "low" : 2 == mode ? "up" : "del");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/goods_manage")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        ToolsToast.showToast("商品" + (1 == mode ? "下架" : 2 == mode ? "上架" : "删除") + "成功!");
                        // A batch change leaves edit mode and reloads page 1, because several rows
                        // changed. A single change removes that row from both mList and the
                        // adapter at the same index, which keeps them aligned.
                        if (-1 == position) {
                            toBack();
                            page = 1;
                            initData();
                        } else {
                            mList.remove(position);
                            mAdapter.removeData(position);
                        }
                    }
                });
    }

    /**
     * Edit mode needs at least one row; the toggle text is chosen from the current check count
     * rather than reset.
     */
    private void toEdit() {
        if (0 == mList.size()) {
            ToolsToast.showToast("没有可编辑商品");
            return;
        }
        // title caidan
        rightImage.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(mList.size() == mCheckNum ? "取消全选" : "全选");
        // 隐藏item
        itemLayout.setVisibility(View.GONE);
        radio.setVisibility(View.GONE);
        // 设置adapter
        mAdapter.setMode(true);
        // show delete or more
        editAllMenu.setVisibility(View.VISIBLE);
        // The menu label follows the tab, matching the action that menu0 will trigger.
        editAllMenu0.setText(itemIsOut() ? "上架" : "下架");
    }

    /**
     * Leaves edit mode and scrolls to the top; check flags in mList are left as they are.
     */
    private void toBack() {
        // title caidan
        rightImage.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        // 显示item
        itemLayout.setVisibility(View.VISIBLE);
        radio.setVisibility(View.VISIBLE);
        // 设置adapter
        mAdapter.setMode(false);
        mRecycler.scrollToPosition(0);
        // hide delete or more
        editAllMenu.setVisibility(View.GONE);
    }

    @Override
    public void btnFinish(View v) {
        // A hidden item bar means edit mode is active, so the title back button leaves edit mode
        // instead of closing the screen.
        if (itemLayout.getVisibility() != View.VISIBLE) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule for the system back key: the first press in edit mode only returns to the
        // normal list.
        if (itemLayout.getVisibility() != View.VISIBLE) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }
}
