/*
 * Shows a shop's goods as a paged list fetched from the server, filtered by a status and a sort
 * order that the user picks from two drop-down popups. It also offers a manage mode where goods
 * are checked and a batch shelve, unshelve or delete request is sent. The list field holds the
 * rows shown: initData replaces it for page 1, or appends to it when the scroll listener has set
 * isadd, and the adapter is refreshed from it after each change. In manage mode the map collects
 * the ids of checked goods. isEditMenu joins those ids and changeData submits them, then leaves
 * manage mode and reloads. Results from the detail and supply screens update the list through
 * onActivityResult.
 */
package com.velnemex.activity.index;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexCommodity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.info.MyinfoIndexCommodity;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺商品库
 */
public class IndexShopCommodityActivity extends BaseActivity {

    /**
     * The activity itself, kept so that inner listeners can build intents, dialogs and the adapter
     * from it.
     */
    private Context context;
    /**
     * Rows currently shown. A fresh load replaces this list and paging appends to it; the check,
     * select-all and result handlers index into it by row position.
     */
    private ArrayList<MyinfoIndexCommodity> list;

    /**
     * Status and sort popups, built on the first tap in item0/item1 and reused on later taps.
     */
    private PopupWindow popItem0;
    private PopupWindow popItem1;
    /**
     * Popup option views, indexed the same way as term and order, so the click handlers can move
     * the selected state by index.
     */
    private View[] popItems0;
    private View[] popItems1;
    /**
     * Row position of the goods opened for management, read back in onActivityResult to remove
     * that row.
     */
    private int posManage;
    /**
     * 商品状态 (请求时加1)
     * 0:销售中;
     * 1:未上架;
     * 2:全部商品
     */
    private int term = 0;
    /**
     * 排序
     * 0:默认排序
     * 1:最新排序
     * 2:销量排序
     * 3:佣金排序
     * 4:售价排序
     * 5:收藏排序
     */
    private int order = 0;

    /**
     * isEdit is true while manage mode is shown; isCheckAll follows the select-all button, whose
     * text flips between 全选 and 取消全选.
     */
    private boolean isEdit;
    private boolean isCheckAll;

    /**
     * flipper, menu and bottom are switched together by head2 and top0 to enter and leave manage
     * mode.
     */
    private ViewFlipper flipper;
    private View menu;
    private View bottom;
    /**
     * Footer load view. Its state follows each request's outcome (loading, ok, network error,
     * parse error, server message), and its error listener runs initData again.
     */
    private MoreLoading addMore;
    /**
     * Set only by the scroll listener and cleared once the appended page arrives; initData reads
     * it to choose between appending and replacing.
     */
    private boolean isadd;
    /**
     * 1-based page number sent to the server; reset to 1 on every non-appending load.
     */
    private int page = 1;

    private TextView textItem0Name;
    private TextView textItem1Name;
    private View imageItem0Arrow;
    private View imageItem1Arrow;
    private TextView checkAll;
    private TextView textError;

    private ListView mListview;
    private MyadapterIndexCommodity mAdapter;
    /**
     * Maps each checked goods id to its row position. A new map is created on each entry into
     * manage mode, so its size is the number of distinct checked ids.
     */
    private HashMap<String, Integer> map;

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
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
        setContentView(R.layout.activity_index_shop_commodity);
        context = this;
        setStatusColor(0xffE1E1E1);

        // Must exist before initView's listeners and initData run, since they call size() and
        // get() on it.
        list = new ArrayList<>();

        // initView must run first: initData calls addMore.setMoreLoading, which needs the footer
        // view looked up.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 66 is the one head0 starts with; clearing isadd makes initData reload from
        // page 1.
        if (66 == requestCode) {
            // 货源管理返回, 刷新
            isadd = false;
            initData();
        } else if (19 == requestCode) {
            // 删除/上下架 商品操作
            switch (resultCode) {
                case 23:
                    // 删除商品
                    list.remove(posManage);
                    mAdapter.notifyDataChanged(list);
                    break;
                case 21:
                    // 上架商品
                    if (1 == term) {// 当目前在未上架
                        list.remove(posManage);
                        mAdapter.notifyDataChanged(list);
                    }
                    break;
                case 22:
                    // 下架商品
                    if (0 == term) {// 当目前在销售中
                        list.remove(posManage);
                        mAdapter.notifyDataChanged(list);
                    }
                    break;
            }
        }
    }

    /**
     * 获取店铺商品
     */
    private void initData() {
        // A paging load keeps the page number that the scroll listener has already raised.
        if (!isadd) {// 如果不加载更多,让加载更多头为加载状态
            page = 1;
            this.addMore.setMoreLoading();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", this.token);
        params.put("page", page + "");
        // term is 0-based here but is sent plus one, e.g. term 2 (all goods) goes out as "3";
        // order is sent as is.
        params.put("term", (term + 1) + "");
        params.put("order", order + "");
        this.http.post("https://app.mall.example/index.php/rrg/store/goods_store", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("商品库:" + t);
                try {
                    final JSONObject json = new JSONObject(t);
                    // getInt/getString throw when a key is missing, which lands in the catch and
                    // puts the footer into its parse-error state.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (0 == code) {
                        final JSONObject data = json.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexCommodity>>(){}.getType();
                        // This local list hides the field, which is why the field is reached
                        // through the qualified this below.
                        ArrayList<MyinfoIndexCommodity> list = gson.fromJson(data.getJSONArray("goods").toString(), type);
                        if (isadd) {
                            // 是否全选
                            if (isEdit && isCheckAll && !list.isEmpty()) {
                                if (IndexShopCommodityActivity.this.list.size() == map.size()) {
                                    checkAll.setText("全选");
                                    isCheckAll = false;
                                }
                            }
                            IndexShopCommodityActivity.this.list.addAll(list);
                            isadd = false;
                            addMore.setOk();
                        } else {
                            // A replacing load scrolls back to the top and shows the empty-state
                            // text when the server returns no goods.
                            mListview.scrollTo(0, 0);
                            IndexShopCommodityActivity.this.list = list;
                            if (IndexShopCommodityActivity.this.list.isEmpty())
                                textError.setVisibility(View.VISIBLE);
                            else
                                textError.setVisibility(View.GONE);
                            addMore.setOk();
                            mListview.setSelection(0);
                        }
                        mAdapter.notifyDataChanged(IndexShopCommodityActivity.this.list);
                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);
                    } else {
                        addMore.setMoreOther(msg);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    addMore.setMoreJson();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On network failure the footer shows its error state; its error listener retries
                // with page and isadd as they were left.
                addMore.setMoreError();
            }
        });
    }

    private void initView() {
        // 初始化公用ViewFlipper
        flipper = ((ViewFlipper) findViewById(R.id.index_commodity_viewflipper));
        // 初始化公用菜单
        menu = (findViewById(R.id.index_commodity_menu));
        // 初始化公用底部
        bottom = (findViewById(R.id.index_commodity_bottom));
        // 初始化全选
        checkAll = (TextView) (findViewById(R.id.index_commodity_checkall));
        // 排序标题
        textItem0Name = ((TextView) findViewById(R.id.index_shop_commodity_item0_name));
        textItem1Name = ((TextView) findViewById(R.id.index_shop_commodity_item1_name));
        // 排序箭头
        imageItem0Arrow = findViewById(R.id.index_shop_commodity_item0_arrow);
        imageItem1Arrow = findViewById(R.id.index_shop_commodity_item1_arrow);
        // 错误/无商品
        textError = ((TextView) findViewById(R.id.index_shop_commodity_error));
        // 加载更多
        addMore = (MoreLoading) this.findViewById(R.id.index_shop_commodity_addmore);
        // Retries with the current page and isadd, so a failed page fetch is requested again
        // rather than restarting from page 1.
        addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
            @Override
            public void onError() {
                initData();
            }
        });

        // 店铺预览
        (findViewById(R.id.text_shop_showshare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview address comes from the launching intent's shareUrl extra; if it is
                // missing or empty, a toast is shown instead of opening the web page.
                String url = getIntent().getStringExtra("shareUrl");
                if (TextUtils.isEmpty(url))
                    ToolsToast.showLongToast("预览地址出错,请稍等...");
                else
                    Tools.toWebActivity(context, "店铺预览", url);
            }
        });

        // list
        mListview = (ListView) findViewById(R.id.index_shop_commodity_listview);
        mAdapter = new MyadapterIndexCommodity(context);
        mAdapter.setOnCheckListener(new MyadapterIndexCommodity.OnCheck() {
            @Override
            public void onCheck(int position, String id, boolean isCheck) {
                // Keeps the map and the select-all button in step. When the map size reaches the
                // list size the button flips to 取消全选; unchecking any row while all are checked
                // flips it back.
                int size = list.size();
                loge.e(isCheck + "___所有size__" + size + "__勾选map__" + map.size());
                if (isCheck) {
                    map.put(id, position);
                    if (size == map.size()) {// 全选
                        isCheckAll = true;
                        checkAll.setText("取消全选");
                    }
                } else {
                    map.remove(id);
                    if (isCheckAll) {
                        isCheckAll = false;
                        checkAll.setText("全选");
                    }
                }
                // Stores the flag on the row itself so it survives the adapter redrawing the row.
                list.get(position).setCheck(isCheck);// 存入
            }

            @Override
            public void onManage(int position, String gid, String imageshow) {
                // The position is saved before the detail screen opens; its result code (21, 22 or
                // 23) is handled in onActivityResult under request code 19.
                posManage = position;
                Intent intent = new Intent(context, IndexStoreCommodityActivity.class);
                intent.putExtra("gid", gid);
                startActivityForResult(intent, 19);
            }
        });
        mListview.setAdapter(mAdapter);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 是否加载新的数据 (每页20条)
                int lastVisibleItemPosition = mListview.getLastVisiblePosition();
                // Fires when the last visible position plus one equals page*20, i.e. the last row
                // of a full page is on screen. Example: page 1 with rows 0–19 and last visible 19
                // gives 20 == 20, so page 2 is requested and the threshold moves to 40, and
                // further scroll events do not repeat the request. A short final page, such as 13
                // rows, never matches.
                if (page * 20 == (lastVisibleItemPosition + 1)) {
                    addMore.setMoreAdd();
                    page = page + 1;
                    isadd = true;
                    initData();
                }
            }
        });
    }

//***************************** 头顶
    /** 1号头顶: 货源管理 */
    public void head0(View v) {
        // Opens the supply screen with request code 66, which makes onActivityResult reload the
        // list.
        startActivityForResult(new Intent(context, Index1SupplyActivity.class), 66);
    }

    /** 2号头顶 */
    public void head1(View v) {
        ToolsToast.showLongToast("开发中……");
    }

    /** 3号头顶: 管理 */
    public void head2(View v) {
        // Manage mode is refused when the current filter has no goods.
        if (list.isEmpty()) {
            ToolsToast.showLongToast("当前分类暂时没有商品……");
            return;
        }
        // 出现
        flipper.setInAnimation(this, com.example.kotilnbase.R.anim.in_from_right);
        flipper.setOutAnimation(this, com.example.kotilnbase.R.anim.out_to_left);
        flipper.showNext();
        menu.setVisibility(View.GONE);
        bottom.setVisibility(View.VISIBLE);
        mAdapter.setEdit(true);
        isEdit = true;
        // The map is created here, so onCheck, top1 and isEditMenu rely on manage mode having been
        // entered first.
        map = new HashMap<>();
    }

    /** 退出管理状态 */
    public void top0(View v) {
        // 恢复
        flipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_left);
        flipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_right);
        flipper.showPrevious();
        menu.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.GONE);
        mAdapter.setEdit(false);
        isEdit = false;
        isCheckAll = false;
        checkAll.setText("全选");
    }

    /** btn搜索单击事件 */
    public void btnSearch(View v) {
        ToolsToast.showLongToast("开发中……");
    }

//***************************** 管理FILPPER
    /** 管理;全选 点击事件 */
    public void top1(View v) {
        // Toggles select-all. Turning it on adds every row's id (keeping entries already present)
        // and flags every row; turning it off clears the map and every row flag. The adapter is
        // then redrawn from the list.
        isCheckAll = !isCheckAll;
        // item选中:未选中
        if (isCheckAll) {// 全选
            checkAll.setText("取消全选");
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MyinfoIndexCommodity commodity = list.get(i);
                String gid = commodity.getGoods_id();
                if (!map.containsKey(gid)) {
                    map.put(gid, i);
                }
                commodity.setCheck(true);
            }
        } else {// 全不选
            checkAll.setText("全选");
            map.clear();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setCheck(false);
            }
        }
        mAdapter.notifyDataChanged(list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In manage mode the back key returns false without calling super, so the default back
        // handling is skipped and the screen stays open. The user leaves manage mode through top0.
        if (isEdit) {// 当在管理状态
            // 拦捕返回按键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

//***************************** 排序
    /** 排序1的pop单击事件 */
    private View.OnClickListener pop0Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped option to a status index matching term. If it differs from term, it
            // updates the title, moves the selected state from the old option to the new one, and
            // reloads from page 1. Tapping the current option only closes the popup.
            try {
                String[] names = new String[]{"销售中", "未上架", "全部商品"};
                int position = -1;
                switch (v.getId()) {
                    case R.id.pop_index_shop_commodity_item0_btn0:// 销售中
                        position = 0;
                        break;
                    case R.id.pop_index_shop_commodity_item0_btn1:// 未上架
                        position = 1;
                        break;
                    case R.id.pop_index_shop_commodity_item0_btn2:// 全部商品
                        position = 2;
                        break;
                }
                if (position != term) {// 状态有变动, 重新获取信息
                    textItem0Name.setText(names[position]);// 改变名字
                    popItems0[position].setSelected(true);
                    popItems0[term].setSelected(false);
                    term = position;
                    isadd = false;
                    // 获取信息
                    initData();
                }
                popItem0.dismiss();
            } catch (Exception e) {
            }
        }
    };
    /** 排序2的pop单击事件 */
    private View.OnClickListener pop1Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // names is indexed by the same values as order, so the chosen position picks both the
            // title text and popItems1's entry.
            String[] names = new String[]{"默认排序", "最新排序", "销量排序", "佣金排序", "售价排序", "收藏排序"};
            int position = -1;
            switch (v.getId()) {
                case R.id.pop_index_shop_commodity_item1_btn:// 默认
                    position = 0;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn0:// 最新
                    position = 1;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn1:// 销量
                    position = 2;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn2:// 佣金
                    position = 3;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn3:// 售价
                    position = 4;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn4:// 收藏
                    position = 5;
                    break;
            }
            if (position != order) {// 排序有变动, 重新获取信息
                textItem1Name.setText(names[position]);// 改变名字
                popItems1[position].setSelected(true);
                popItems1[order].setSelected(false);
                order = position;
                isadd = false;
                // 获取信息
                initData();
            }
            popItem1.dismiss();
        }
    };
    /** 排序1单击事件 - 销售中 ... 全部商品 */
    public void item0(View v) {
        if (null == popItem0) {
            // Three option rows; the inline note gives 48 per row, and the total is passed through
            // ToolsSize.getSize.
            int height = ToolsSize.getSize(144f);// 48*3
            popItem0 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height);
            popItem0.setAnimationStyle(R.style.popByTop);
            View popView = LayoutInflater.from(context).
                    inflate(R.layout.pop_index_shop_commodity_item0, null);
            popItem0.setContentView(popView);
            popItem0.setFocusable(true);
            popItem0.setOutsideTouchable(true);
            popItem0.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.white));
            // 子view
            View item0 = popView.findViewById(R.id.pop_index_shop_commodity_item0_btn0);
            // The first option starts selected to match the initial term of 0.
            item0.setSelected(true);// 默认
            View item1 = popView.findViewById(R.id.pop_index_shop_commodity_item0_btn1);
            View item2 = popView.findViewById(R.id.pop_index_shop_commodity_item0_btn2);
            popItems0 = new View[]{item0, item1, item2};
            // 点击事件
            item0.setOnClickListener(pop0Click);
            item1.setOnClickListener(pop0Click);
            item2.setOnClickListener(pop0Click);
            // Closing the popup turns the arrow back from 180 to 0 degrees over 300 ms, undoing
            // the 0 to 180 rotation started when it opens.
            popItem0.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 动画
                    ObjectAnimator.ofFloat(imageItem0Arrow, "rotation",
                            new float[]{180, 0}).setDuration(300).start();
                }
            });
        }
        // 首先展示pop.防止动画选择后弹出,跳动
        popItem0.showAsDropDown(v, 0, 1);
        // 动画
        ObjectAnimator.ofFloat(imageItem0Arrow, "rotation",
                new float[]{0, 180}).setDuration(300).start();
    }
    /** 排序2单击事件 - 默认... 收藏*/
    public void item1(View v) {
        if (null == popItem1) {
            int height = ToolsSize.getSize(240f);// 48*5
            popItem1 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height);
            popItem1.setAnimationStyle(R.style.popByTop);
            View popView = LayoutInflater.from(context).
                    inflate(R.layout.pop_index_shop_commodity_item1, null);
            popItem1.setContentView(popView);
            popItem1.setFocusable(true);
            popItem1.setOutsideTouchable(true);
            popItem1.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.white));
            // 子view
            View item0 = popView.findViewById(R.id.pop_index_shop_commodity_item1_btn);
            // The default-sort option starts selected to match the initial order of 0.
            item0.setSelected(true);// 默认
            View item1 = popView.findViewById(R.id.pop_index_shop_commodity_item1_btn0);
            View item2 = popView.findViewById(R.id.pop_index_shop_commodity_item1_btn1);
            View item3 = popView.findViewById(R.id.pop_index_shop_commodity_item1_btn2);
            View item4 = popView.findViewById(R.id.pop_index_shop_commodity_item1_btn3);
            View item5 = popView.findViewById(R.id.pop_index_shop_commodity_item1_btn4);
            popItems1 = new View[]{item0, item1, item2, item3, item4, item5};
            // 点击事件
            item0.setOnClickListener(pop1Click);
            item1.setOnClickListener(pop1Click);
            item2.setOnClickListener(pop1Click);
            item3.setOnClickListener(pop1Click);
            item4.setOnClickListener(pop1Click);
            item5.setOnClickListener(pop1Click);
            // Same arrow reset as the status popup, applied to the sort arrow.
            popItem1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 动画
                    ObjectAnimator.ofFloat(imageItem1Arrow, "rotation",
                            new float[]{180, 0}).setDuration(300).start();
                }
            });
        }
        // 首先展示pop.防止动画选择后弹出,跳动
        popItem1.showAsDropDown(v, 0, 1);
        // 动画
        ObjectAnimator.ofFloat(imageItem1Arrow, "rotation",
                new float[]{0, 180}).setDuration(300).start();
    }
    /** 排序3单击事件 - 筛选 */
    public void item2(View v) {
        ToolsToast.showLongToast("开发中……");
    }

//***************************** 管理时底部
    /** 管理时底部 - 上架 */
    public void bott0(View v) {
        // bott0, bott1 and bott2 differ only in the type string sent to the server: "up", "low" or
        // "del".
        isEditMenu("up");
    }

    /** 管理时底部 - 下架 */
    public void bott1(View v) {
        isEditMenu("low");
    }

    /** 管理时底部 - 删除 */
    public void bott2(View v) {
        isEditMenu("del");
    }

    /** 拼接选中商品id后提交操作 */
    private void isEditMenu(String editType) {
        // key值拼接
        StringBuffer keys = new StringBuffer();
        // Each id is written with a leading comma and the first character is then dropped: ids a
        // and b give ",a,b" and then "a,b". The order follows HashMap iteration, not row order.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            keys.append("," + entry.getKey());
        }
        // With nothing checked, no request is sent and nothing is shown.
        if (keys.length() == 0) {// 未选中商品
            return;
        }
        changeData(keys.substring(1), editType);
    }

    /** 去修改 */
    private void changeData(String gid, String type) {
        // The progress dialog is dismissed in the finally block of onSuccess and in onFailure, so
        // it stays up until a response or a failure arrives.
        final ProgressDialog progressDialog = ProgressDialog.show(this.context, "", "商品操作中…");
        AjaxParams params = new AjaxParams();
        params.put("token", this.token);
        params.put("gid", gid);
        params.put("type", type);
        loge.e("删除等操作_params:" + params.toString());
        this.http.get("https://app.mall.example/index.php/rrg/store/goods_manage", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("删除等操作_t:" + t);
                try {
                    JSONObject json = new JSONObject(t);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (0 == code) {
                        JSONObject data = json.getJSONObject("data");
                        // result chooses the toast: 1 gives toast_msg_ok2out, 2 gives
                        // toast_msg_ok2put, and any other value gives toast_msg_ok2del.
                        int result = data.getInt("result");
                        ToolsToast.showLongToast(1 == result ?
                                R.string.toast_msg_ok2out : (2 == result ?
                                R.string.toast_msg_ok2put : R.string.toast_msg_ok2del));
                        // After success the selection is cleared, manage mode is left, and the
                        // list is reloaded from page 1 so it shows the server's new state.
                        map.clear();
                        top0(bottom);
                        isadd = false;
                        initData();
                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only shows a toast; the selection and manage mode stay as they
                // were, so the user can submit again.
                ToolsToast.showLongToast(R.string.toast_msg_badeNetwork);
                progressDialog.dismiss();
            }
        });
    }
}
