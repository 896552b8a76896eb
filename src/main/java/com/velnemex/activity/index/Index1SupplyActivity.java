/*
 * Shows the distributor supply catalog as a paged grid, lets the user filter, sort, search and
 * narrow it by category, and submits the checked goods to the user's store. initData is the single
 * loader. A filter, search or category change resets to page 1 and replaces list, while onScroll
 * sets isadd and bumps page to append the next page. page, isadd, itemIndex, itemSort, searchStr,
 * classifyId and classifyMode are shared state that initData reads when it builds the request, so
 * each handler updates them before calling it. Checked goods IDs collect in listCheck through the
 * adapter callback, and btnSure sends them.
 */
package com.velnemex.activity.index;

import com.velnemex.micromall.ShopCreationActivity;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.adapter.MyadapterIndexSupply;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.MyinfoIndexSupply;
import com.velnemex.info.MyinfoList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

// 分销商供货库
public class Index1SupplyActivity extends BaseActivity {

    /**
     * Arrow drawables for item0: arrowImage0 is set when item1 or item2 takes over the filter, and
     * arrowImage1 when a popup option brings item0 back.
     */
    private static final int arrowImage0 = R.drawable.icon_arrow_down_gray;
    private static final int arrowImage1 = R.drawable.icon_arrow_down_titlebg;

    private Context context;
    private GridView mGridview; // 显示列表
    private ArrayList<MyinfoIndexSupply> list; // 分销商供货库
    private MyadapterIndexSupply mAdapter;
    private ArrayList<String> listCheck; // 选中数据
    private MoreLoading addMore; // 加载更多
    /**
     * 1-based page number sent to the server. It is reset to 1 on refresh and incremented before a
     * load-more request. Every failure path decrements it again, so a failed load-more leaves it
     * at the last page that loaded.
     */
    private int page = 1;
    private View none; // 啥也没有呢
    /**
     * True only while a load-more request is in flight. Every response path resets it to false,
     * which lets onScroll trigger the next page.
     */
    private boolean isadd;  //标记：是否是加载

    // 搜索和分类
    private TextView textSearchName; // 搜索关键词
    private View searchAll; // 取消搜索
    private String searchStr; //搜索关键字
    private View classifyView; // 分类布局
    private TextView classifyName; // 分类名称
    private String classifyId; // 分类ID
    /**
     * Category level from the category screen's result. 4 sends classifyId as small_cate; any
     * other value, including the initial 0, sends it as big_cate.
     */
    private int classifyMode;

    // 筛选
    private View item0;
    private View item1;
    private View item2;

    private ImageView item0Arrow;

    private PopupWindow popItem0; // 筛选弹窗
    /**
     * Popup option views, filled by position from popItems0Ids on the first item0 call.
     */
    private View[] popItems0 = new View[6];
    private int[] popItems0Ids = {
            R.id.pop_index_supply_item0_btn0,
            R.id.pop_index_supply_item0_btn1,
            R.id.pop_index_supply_item0_btn2,
            R.id.pop_index_supply_item0_btn3,
            R.id.pop_index_supply_item0_btn4,
            R.id.pop_index_supply_item0_btn5};
    // 弹窗选项对应的请求参数
    //0: 不限
    //1: params=1
    //2: params=3&sort=2
    //3: params=3&sort=1
    //4: params=4&sort=2
    //5: params=4&sort=1
    private int itemIndex; // 筛选（2、5 为 item1、item2 的筛选）
    /**
     * Server 'sort' value, with 0 meaning omitted. 2 and 1 tell options 2/3 and 4/5 apart.
     */
    private int itemSort; // 排序

    private TextView textCheckNum; // 已选多少件商品

    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page resume to the analytics agent; the matching pause call is in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index1_supply);
        setStatusColor2();

        context = this;

        // initView must run first, because initData uses addMore, none, mAdapter and mGridview,
        // which are created there.
        initView();
        initData();
    }

    private void initData() {
        // A new progress dialog is built on each call but shown only for a refresh. Load-more
        // requests keep it hidden and never dismiss it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("玩命加载中…");
        dialog.setCanceledOnTouchOutside(true);

        if (!isadd) { // 不是加载更多，显示加载中弹窗
            page = 1; // 刷新的时候，加载第一页
            addMore.setMoreLoading();
            dialog.show();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("page", "" + page);
        // Each filter is sent only when set. For example, popup option 3 gives itemIndex 3 and
        // itemSort 1, producing params=3 and sort=1.
        if (itemIndex != 0) {
            params.put("params", "" + itemIndex);
        }
        if (itemSort != 0) {
            params.put("sort", "" + itemSort);
        }
        if (!TextUtils.isEmpty(searchStr)) {
            params.put("keyword", searchStr);
        }
        if (classifyMode != 4) { // 二级分类的ID
            params.put("big_cate", classifyId);
        } else { // 三级分类的ID
            params.put("small_cate", classifyId);
        }

        http.get("https://app.mall.example/index.php/rrg/distributor/load_goods", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    Gson gson = new Gson();
                    // The response is parsed twice: first into the envelope for code, msg and
                    // data, then data into the item list.
                    MyinfoList infoList = gson.fromJson(t, MyinfoList.class);

                    int code = infoList.getCode();
                    String msg = infoList.getMsg();

                    if (0 == code) {
                        //将Json数据解析成相应的映射对象
                        Type type = new TypeToken<ArrayList<MyinfoIndexSupply>>() {
                        }.getType();
                        ArrayList<MyinfoIndexSupply> infos = gson.fromJson(infoList.getData(), type);

                        // Load-more appends to the existing list and keeps the scroll position. A
                        // refresh replaces the list, toggles the empty view and jumps back to the
                        // top.
                        if (isadd) { // 加载更多
                            list.addAll(infos);
                            isadd = false;

                            // 刷新列表
                            mAdapter.notifyDataChanged(list);
                        } else {
                            list = infos;

                            none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

                            // 刷新列表
                            mAdapter.notifyDataChanged(list);
                            mGridview.setSelection(0);

                            dialog.dismiss();
                        }

                        // Runs in both branches, so the footer leaves its loading state once a
                        // page arrives.
                        addMore.setOk();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);

                        if (!isadd) {
                            dialog.dismiss();
                        } else {
                            page--; // 加载更多失败，退回页数
                        }
                        isadd = false;
                    } else {
                        // Any other nonzero code shows msg in the footer. For a refresh it also
                        // appears in a dialog without a retry button.
                        addMore.setMoreOther(msg);

                        if (!isadd) {
                            dialog.dismiss();

                            showDialog(msg, 0);
                        } else {
                            page--;
                        }
                        isadd = false;
                    }
                } catch (Exception err) {
                    err.printStackTrace();

                    if (!isadd) {
                        dialog.dismiss();

                        showDialog("JSON解析异常", 0);
                    } else {
                        page--;
                    }

                    addMore.setMoreJson();
                    isadd = false;

                    loge.er(err);
                }
            }

            /**
             * 提示弹窗，state 为 1 时可重试
             */
            private void showDialog(String msg, final int state) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                builder.setPositiveButton(1 == state ? "重试" : "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == state) {
                            initData();
                        }
                    }
                });
                builder.show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                addMore.setMoreError();

                // For a refresh the retry dialog appears while isadd is still false, and isadd is
                // cleared afterwards, so a later retry tap reloads from page 1.
                if (!isadd) {
                    //hint,取消对话框
                    showDialog("加载失败，请检查网络后重试", 1);
                    dialog.dismiss();
                } else {
                    page--;
                }
                isadd = false;
            }
        });
    }

    private void initView() {
        //数据集合初始化
        list = new ArrayList<>();
        listCheck = new ArrayList<>();

        // 搜索/分类
        textSearchName = (TextView) findViewById(R.id.index_supply_search_name);
        searchAll = findViewById(R.id.index_supply_search_all);
        classifyView = findViewById(R.id.index_supply_classify_view);
        classifyName = (TextView) findViewById(R.id.index_supply_classify_name);

        // 筛选项
        item0 = findViewById(R.id.index_supply_item0);
        // item0 starts selected, which matches the initial itemIndex of 0.
        item0.setSelected(true);

        item1 = findViewById(R.id.index_supply_item1);
        item2 = findViewById(R.id.index_supply_item2);
        item0Arrow = (ImageView) findViewById(R.id.index_supply_item0_arrow);

        none = findViewById(R.id.index_supply_none);
        addMore = (MoreLoading) findViewById(R.id.index_supply_addmore); // 刷新和查看更多

        textCheckNum = (TextView) findViewById(R.id.index_supply_num); // 已选择多少件商品

        // GridView
        mAdapter = new MyadapterIndexSupply(context);
        // Keeps listCheck in step with the adapter's checkboxes. The count label is rebuilt from
        // its size after every toggle.
        mAdapter.setOnCheckChangedListener(new MyadapterIndexSupply.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(String goodID, boolean isCheck) {
                if (isCheck) {
                    listCheck.add(goodID);
                } else {
                    listCheck.remove(goodID);
                }

                textCheckNum.setText("已选" + listCheck.size() + "件商品");
            }
        });

        mGridview = (GridView) findViewById(R.id.index_supply_gridview);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into list, the same collection the adapter was last given
                // through notifyDataChanged.
                String goodId = list.get(position).getId(); // 商品ID

                Tools.toCommodity(context, goodId,2); // 跳转到详情页
            }
        });
        mGridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // SCROLL_STATE_FLING  //滚动做惯性滑动
                // SCROLL_STATE_IDLE  //停止滚动
                // SCROLL_STATE_TOUCH_SCROLL   //正在滚动
            }

            @Override
            public void onScroll(AbsListView view, int firstVisObj, int visObj, int total) {
                // Ignores scroll callbacks while the first cell is at the top, so the initial
                // layout cannot trigger paging.
                if (firstVisObj != 0) {
                    int last = mGridview.getLastVisiblePosition();
                    // Fires when the last visible cell is the last one of a full page of 20. For
                    // example, on page 1 with position 19 visible (20 items) it requests page 2,
                    // and on page 2 it waits for position 39. Incrementing page before the request
                    // stops repeated scroll callbacks from firing it twice. A short final page
                    // never matches, so paging stops there.
                    if (page * 20 == last + 1) {
                        addMore.setMoreAdd(); // 加载更多
                        page++;
                        isadd = true; // 标记：加载更多
                        initData();
                    }
                }
            }
        });
        mGridview.setAdapter(mAdapter); // 设置适配器
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 66 matches btnClassify. A missing mode extra defaults to 4, so classifyId
        // then goes out as small_cate.
        if (requestCode == 66 && resultCode == 33) { // 更多分类
            String className = data.getStringExtra("classifyName");
            classifyId = data.getStringExtra("classifyId");
            classifyMode = data.getIntExtra("mode", 4);

            classifyView.setVisibility(View.VISIBLE);
            classifyName.setText(className);

            // Reloads the list with the new category alongside any current search and filters.
            initData();
        } else { // 搜索
            // Any other result goes to the shared search helper. An empty keyword leaves the
            // search state untouched.
            String searchKey = com.velnemex.all.wannoo.Tools.searchActivityResult(requestCode, resultCode, data);

            if (!TextUtils.isEmpty(searchKey)) {
                searchStr = searchKey;

                textSearchName.setText(searchKey);
                // Black text marks an active keyword; btnSearchAll restores the grey hint colour.
                textSearchName.setTextColor(0xFF000000);

                searchAll.setVisibility(View.VISIBLE);

                initData();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * item0 弹出筛选popupwindow
     */
    public void item0(View view) {
        // The popup and its option views are built once, on the first tap, and reused; later taps
        // only show it again.
        if (popItem0 == null) {
            int height = ToolsSize.getSize(288);
            popItem0 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height);
            popItem0.setAnimationStyle(R.style.popByTop);

            // 筛选分类
            View v = LayoutInflater.from(context).inflate(R.layout.pop_index_supply_item0, null);

            popItem0.setContentView(v);
            popItem0.setFocusable(true);
            popItem0.setOutsideTouchable(true);
            popItem0.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.white));

            // 设置标题的点击事件
            for (int i = popItems0Ids.length, s = 0; s < i; s++) {
                popItems0[s] = v.findViewById(popItems0Ids[s]);
                popItems0[s].setOnClickListener(pop0Click);
            }

            // Pre-selection happens only when the popup is built. If item1 or item2 is active at
            // that moment, no option is marked.
            if (2 == itemIndex || 5 == itemIndex) {
                // item1、item2 选中时不默认选中弹窗选项
            } else {
                popItems0[0].setSelected(true); // 默认-不限
            }

            // Rotating the arrow back on dismiss pairs with the 0 to 180 rotation below, whether
            // the popup closes through an option or an outside touch.
            popItem0.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ObjectAnimator
                            .ofFloat(item0Arrow, "rotation", 180f, 0f)
                            .setDuration(300)
                            .start();
                }
            });
        }
        // 在指定位置下面弹出popupwindow
        popItem0.showAsDropDown(view, 0, 1);

        // 设置箭头
        ObjectAnimator
                .ofFloat(item0Arrow, "rotation", 0f, 180f)
                .setDuration(300)
                .start();
    }

    /**
     * Clears the highlight on the popup option that matches the current itemIndex and itemSort,
     * mapping request values back to option positions. itemIndex 3 with sort 1 gives option 3,
     * otherwise option 2. itemIndex 4 with sort 1 gives option 5, otherwise option 4. Other values
     * map to themselves. Does nothing before the popup exists.
     */
    private void cancleItemSelected() {
        if (popItem0 == null) {
            return;
        }

        int index = itemIndex;
        if (3 == index) {
            index = 1 == itemSort ? 3 : 2;
        } else if (4 == index) {
            index = 1 == itemSort ? 5 : 4;
        }

        popItems0[index].setSelected(false);
    }

    /**
     * item1 筛选
     */
    public void item1(View view) {
        // Tapping item1 while it is already active skips the state changes but still reloads.
        if (itemIndex != 2) {
            view.setSelected(true);

            // Coming from item2, only item2 needs unhighlighting. Otherwise item0 is unhighlighted
            // and its arrow switches to the grey drawable.
            if (5 == itemIndex) {
                item2.setSelected(false);

                itemIndex = 2;
            } else {
                itemIndex = 2;
                item0.setSelected(false);
                item0Arrow.setImageResource(arrowImage0); // 设置箭头

                cancleItemSelected();
            }

            // item1 carries no sort, so any sort left over from a popup option is dropped.
            itemSort = 0;
        }

        // 刷新数据
        initData();
    }

    /**
     * item2 筛选
     */
    public void item2(View view) {
        // Mirrors item1 with itemIndex 5 and the roles of item1 and item2 swapped.
        if (itemIndex != 5) {
            view.setSelected(true);

            if (2 == itemIndex) {
                item1.setSelected(false);

                itemIndex = 5;
            } else {
                itemIndex = 5;
                item0.setSelected(false);
                item0Arrow.setImageResource(arrowImage0); // 设置箭头

                cancleItemSelected();
            }

            itemSort = 0;
        }

        // 刷新数据
        initData();
    }

    /**
     * 筛选中的点击事件
     */
    private View.OnClickListener pop0Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position binarySearch returns for the clicked id is taken as the option index, 0
            // to 5.
            int index = Arrays.binarySearch(popItems0Ids, v.getId());

            // If item1 or item2 was active, the chosen option is always applied and item0 takes
            // back the highlight.
            if (2 == itemIndex) {
                item1.setSelected(false);
                item0.setSelected(true);
                item0Arrow.setImageResource(arrowImage1); // 设置箭头

                setItemSelected(index);
            } else if (5 == itemIndex) {
                item2.setSelected(false);
                item0Arrow.setImageResource(arrowImage1); // 设置箭头
                item0.setSelected(true);

                setItemSelected(index);
            } else if (itemIndex != index || 0 != itemSort) { // 选项 2~5 的位置不等于 itemIndex，有排序时总是重选
                cancleItemSelected();
                setItemSelected(index);
            }

            // 刷新数据
            initData();

            // 消失筛选框
            popItem0.dismiss();
        }

        // Highlights the option and turns its position into request values. For example, option 4
        // sets itemIndex 4 and itemSort 2, and option 1 sets itemIndex 1 with no sort.
        private void setItemSelected(int index) {
            popItems0[index].setSelected(true);

            switch (index) {
                case 2:
                    itemIndex = 3;
                    itemSort = 2;
                    break;
                case 3:
                    itemIndex = 3;
                    itemSort = 1;
                    break;
                case 4:
                    itemIndex = 4;
                    itemSort = 2;
                    break;
                case 5:
                    itemIndex = 4;
                    itemSort = 1;
                    break;
                default:
                    itemIndex = index;
                    itemSort = 0;
                    break;
            }
        }
    };

    // ---------------------------------------------------------------------------------------------

    /**
     * 选择商品分类
     */
    public void btnClassify(View v) {
        Intent intent = new Intent(context, MallClassifyActivity.class);
        // A null or empty classifyId is passed to the category screen as "-1".
        if (TextUtils.isEmpty(classifyId)) {
            intent.putExtra("classifyID", "-1");
        } else {
            intent.putExtra("classifyID", classifyId);
        }

        // The pick comes back through onActivityResult under request code 66.
        startActivityForResult(intent, 66);
    }

    /**
     * 取消分类
     */
    public void btnClassifyAll(View v) {
        // classifyMode is left as it was, so initData still sends the empty id as big_cate or
        // small_cate according to that mode.
        classifyId = "";

        classifyView.setVisibility(View.GONE);
        initData();
    }

    /**
     * 创建店铺提示
     */
    private void showHintDialog() {
        // The dialog is shown first, so the custom layout set on its window replaces the default
        // content once the dialog has been created.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_store_hint);
        window.setGravity(Gravity.CENTER);

        // 取消
        window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // 了解详情
        window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsRecharge.toDetails(context, 2);
                dialog.cancel();
            }
        });
    }

    /**
     * 添加选中的商品
     *
     * @param v 按下的控件
     */
    public void btnSure(final View v) {
        // Nothing is submitted without a store ID. Users in groups below 2 see the store hint
        // dialog; others go straight to the store creation page.
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            if (ToolsUser.getUserGroup() < 2) {
                showHintDialog(); // 创建店铺提示
            } else {
                // 跳到创建店铺页
                startActivity(new Intent(context, ShopCreationActivity.class));
            }

            return;
        }

        if (listCheck.isEmpty()) {
            ToolsToast.showLongToast("至少要选择一项商品");
            return;
        }

        // The button stays disabled until a response or a failure arrives, which blocks a second
        // submission while one is in flight. Both callbacks re-enable it.
        v.setEnabled(false);
        final ProgressDialog dialog = ProgressDialog.show(context, "", "商品提交中…");

        // IDs are joined with commas: each gets a leading comma and substring(1) drops the first
        // one, so [a, b] gives ",a,b" and then "a,b". listCheck is non-empty here, so there is
        // always a character to drop.
        StringBuffer goods = new StringBuffer();
        for (String str : listCheck) {
            goods.append("," + str);
        }

        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("goods", goods.substring(1));

        http.get("https://app.mall.example/index.php/rrg/goods/add_distribute", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("___添加商品___" + t);

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    // On success the selection is cleared in listCheck, the label and the adapter
                    // together, then the list reloads from the server.
                    if (0 == code) {
                        ToolsToast.showLongToast("恭喜!添加成功");
                        //刷新列表
                        listCheck.clear(); // 清空
                        textCheckNum.setText("已选0件商品");
                        mAdapter.clearCheck();
                        initData();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception err) {
                    err.printStackTrace();

                    loge.er(err);
                    ToolsToast.showJsonError(context);
                } finally {
                    v.setEnabled(true);
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                ToolsToast.showNetError(context);

                v.setEnabled(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 搜索
     */
    public void btnSearch(View v) {
        // Passes the current keyword so the search screen can prefill it. The result arrives in
        // the search branch of onActivityResult.
        com.velnemex.all.wannoo.Tools.toSearchActivity(context, "搜索您想出售的商品", searchStr);
    }

    /**
     * 搜索全部商品
     */
    public void btnSearchAll(View v) {
        // v is the clear-search button itself, so it hides once the keyword is dropped.
        v.setVisibility(View.GONE);

        searchStr = "";
        textSearchName.setText("搜索宝贝");
        textSearchName.setTextColor(0xFF696969);

        initData(); // 搜索全部商品
    }

}
