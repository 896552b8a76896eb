/*
 * Shows the user's favourites under two tabs, goods and stalls, through one shared adapter.
 * onCreate builds the list and delete request objects with this screen as their view, then starts
 * the first list request. That request reads getCollectMyParams, whose type is the tab index plus
 * one, and the result arrives in SetCollectArray1 or SetCollectArray2. Those setters switch
 * between the empty image and the list, then fill the adapter. Switching tabs reuses a cached list
 * or requests it again. A long press removes the row locally and sends a delete request whose
 * fields come from the shared ID and the adapter's current type.
 */
package com.velnemex.activity.mall.View.Collect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.MainActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity implements MallShopCallView.CollectMyView
        , MallShopCallView.CollectDelView {

    /**
     * GOODS and STORE match the tab index plus one, the adapter's Type, and the "type" request
     * field.
     */
    private static final int GOODS = 1;
    private static final int STORE = 2;
    private Context context;
    private ListView listCollect;
    private AdapterListCollect adapterListCollect;
    private TabLayout tabCollect;
    private MallShopPresenter.CollectMy collectMyP;
    private MallShopPresenter.CollectDel collectDelP;
    /**
     * Index of the selected tab; it starts at the int default 0, so the first request asks for
     * goods ("type" = "1").
     */
    private int position;
    private ImageView collectNull;
    /**
     * Id of the favourite being deleted; it is set in the dialog before PostCollectDel so that
     * getCollectDelParams can read it.
     */
    private String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        Create();
        CreateView();
    }

    private void Create() {
        context = this;
        // The request objects must exist before CreateView, which starts the first request.
        collectMyP = new MallShopPresenter.CollectMy(this);
        collectDelP = new MallShopPresenter.CollectDel(this);
        adapterListCollect = new AdapterListCollect();
    }

    private void CreateView() {
        listCollect = findViewById(R.id.list_collect);
        tabCollect = findViewById(R.id.tab_collect);
        collectNull = findViewById(R.id.image_collect_null);
        //空宝贝"逛逛其他宝贝"
        findViewById(R.id.tv_collect_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the empty-state screen for MainActivity, flagging the arrival with the
                // "collect" extra.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("collect", true);
                startActivity(intent);
            }
        });

        // At this point position is 0, so this first request is for goods favourites.
        collectMyP.PostCollectMy();
        setTabSelectedListener();
        setOnItemClickListener();
        setOnItemLongClickListener();
    }

    //收藏条目长按删除
    private void setOnItemLongClickListener() {
        listCollect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //删除收藏与否的提示
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_title)
                        .setMessage(R.string.dialog_meg_del_shop_by_collect)
                        .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //当前为商品
                                if (adapterListCollect.getType() == GOODS) {
                                    ArrayList<MyInfoMineCollect1> createArray1 = adapterListCollect.getCreateArray1();
                                    ID = createArray1.get(position).getId();
                                    adapterListCollect.RemoveCollect1Item(createArray1, position);
                                    // Rechecks emptiness so that deleting the last item shows the
                                    // empty image.
                                    Collect1(createArray1);
                                } else {
                                    ArrayList<MyInfoMineCollect0> createArray2 = adapterListCollect.getCreateArray2();
                                    ID = createArray2.get(position).getUser_id();
                                    adapterListCollect.RemoveCollect2Item(createArray2, position);
                                    Collect2(createArray2);
                                }
                                // Sent after the local removal; the request reads ID and the
                                // adapter's type at this point.
                                collectDelP.PostCollectDel();
                            }
                        })
                        .setNeutralButton(R.string.dialog_cancle, null)
                        .create()
                        .show();
                // Returning true consumes the long press, so the item click does not also open the
                // detail screen.
                return true;
            }
        });
    }

    //收藏条目点击事件
    private void setOnItemClickListener() {
        listCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //当前为商品
                if (adapterListCollect.getType() == GOODS) {
                    ArrayList<MyInfoMineCollect1> createArray1 = adapterListCollect.getCreateArray1();

                    //点击收藏进入商品详情
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    intent.putExtra("goodsId", createArray1.get(position).getId());
                    // Opens the goods detail screen with the item's id and a mode of 1.
                    intent.putExtra("mode", 1);
                    startActivity(intent);

                } else {//当前为档口
                    ArrayList<MyInfoMineCollect0> createArray2 = adapterListCollect.getCreateArray2();

                    Intent intent = new Intent(context, MallShopActivity2.class);
                    intent.putExtra("shopId", createArray2.get(position).getUser_id());
                    startActivity(intent);
                }
            }
        });
    }
    //顶部导航栏的监听点击商品和档口
    private void setTabSelectedListener() {
        tabCollect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored so that any request started from this tab sends type position + 1.
                position = tab.getPosition();
                //当前为商品
                if (position + 1 == GOODS) {
                    //列表是否为空
                    if (adapterListCollect.getCreateArray1() == null) {
                        collectMyP.PostCollectMy();
                    } else {
                        adapterListCollect.setType(GOODS);
                        Collect1(adapterListCollect.getCreateArray1());
                        // The list is already held, so this call only refreshes the rows under the
                        // new type.
                        adapterListCollect.CreateArray1(adapterListCollect.getCreateArray1());
                    }
                } else {//当前为档口
                    //列表是否为空
                    if (adapterListCollect.getCreateArray2() == null) {
                        // Same fallback for stalls; the request sends type "2" because position is
                        // now 1.
                        collectMyP.PostCollectMy();
                    } else {
                        adapterListCollect.setType(STORE);
                        Collect2(adapterListCollect.getCreateArray2());
                        adapterListCollect.CreateArray2(adapterListCollect.getCreateArray2());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    //当商品数据为空时的显示样式
    private void Collect1(ArrayList<MyInfoMineCollect1> collect1) {
        if (collect1.size() == 0) {
            collectNull.setVisibility(View.VISIBLE);
            listCollect.setVisibility(View.GONE);
        } else {
            collectNull.setVisibility(View.GONE);
            listCollect.setVisibility(View.VISIBLE);
        }
    }
    //当档口数据为空时的显示样式
    private void Collect2(ArrayList<MyInfoMineCollect0> collect0) {
        if (collect0.size() == 0) {
            collectNull.setVisibility(View.VISIBLE);
            listCollect.setVisibility(View.GONE);
        } else {
            collectNull.setVisibility(View.GONE);
            listCollect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Deferred with post so that the tab views exist before setIndicator resizes them.
        tabCollect.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabCollect, 50, 50);
            }
        });
    }

    //设置tab样式
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private field "slidingTabIndicator" through reflection to reach the
        // layout that holds the tab views.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dips to pixels with the system display metrics; for example, 50 dip at density
        // 2.0 gives 100 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes every tab share the width equally, and the margins
            // then inset each one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    public void showLoading(String msg) {
        progressShow(msg);
    }

    @Override
    public void showCordError(String msg, int tag) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String msg) {
        ToolsDialog.showNetWorkDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying re-sends the list request for the tab that is currently selected.
                collectMyP.PostCollectMy();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public Map<String, String> getCollectMyParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        // For example, position 1 (the stall tab) gives the value "2".
        params.put("type", "" + (position + 1));
        return params;
    }

    @Override
    public void SetCollectArray1(ArrayList<MyInfoMineCollect1> array1) {
        Collect1(array1);
        adapterListCollect.setType(GOODS);
        adapterListCollect.CreateArray1(array1);
        // The adapter is attached to the list only here; SetCollectArray2 refreshes the adapter
        // but does not call setAdapter.
        listCollect.setAdapter(adapterListCollect);
    }

    @Override
    public void SetCollectArray2(ArrayList<MyInfoMineCollect0> array2) {
        Collect2(array2);
        adapterListCollect.setType(STORE);
        adapterListCollect.CreateArray2(array2);
    }

    @Override
    public Map<String, String> getCollectDelParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("id", ID);
        // Sends 1 for goods or 2 for stalls, taken from the list that was shown when the item was
        // deleted.
        params.put("type", adapterListCollect.getType() + "");
        return params;
    }

    @Override
    public void SetSuccess(String msg) {
        // Shows a fixed success message and does not display msg.
        ToolsToast.showLongToast("删除成功");
    }
}
