/*
 * Mall center page that shows the user's avatar, nickname and address and links to order lists,
 * returns, address, favourites and messages. init finds the views, builds five order-status tabs
 * that launch other screens, builds a fixed three-row menu and loads profile data. initData
 * fetches the profile from the mall center endpoint; it runs once from init and again on each pull
 * to refresh, and both success and error clear the refresh spinner.
 */
package com.velnemex.mallcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.mallcenter.adapter.Buy9580ContextAdapter;
import com.velnemex.mallcenter.info.InfoMallContext;
import com.velnemex.mallcenter.info.InfoMallContextAddress;
import com.velnemex.message_jf.WannooMessageActivity;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.OrderListIndexActivity;
import com.velnemex.order_jf.address.AddressActivity_jf;
import com.velnemex.order_jf.collect.CollectionIndexActivity;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MallCenterFragment extends BaseFragment {

    private SwipeRefreshLayout rrgSwipe;
    private TextView buy9580Address;
    private TabLayout buy9580SelTab;
    private TextView buy9580NickName;
    private ImageView buy9580HeadImage;
    private RecyclerView buy9580ContextArray;

    /**
     * Menu rows in display order; the click switch relies on this order, with address at 0,
     * favourites at 1 and messages at 2.
     */
    private ArrayList<InfoMallContext> mallContextArray = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_center;
    }

    @Override
    protected void init() {

        // Views come from the layout inflated by BaseFragment, so init has to run after that
        // inflation.
        rrgSwipe = inflate.findViewById(R.id.rrg_swipe);
        buy9580Address = inflate.findViewById(R.id.buy9580_address);
        buy9580SelTab = inflate.findViewById(R.id.buy9580_sel_tab);
        buy9580NickName = inflate.findViewById(R.id.buy9580_nick_name);
        buy9580HeadImage = inflate.findViewById(R.id.buy9580_head_image);

        buy9580ContextArray = inflate.findViewById(R.id.buy9580_context_array);
        buy9580ContextArray.setLayoutManager(new LinearLayoutManager(context));

        // The first tab added is selected automatically before the listener is attached, so
        // building the tabs launches nothing.
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待付款").setIcon(R.drawable.buy9580_icon_schedule1));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待发货").setIcon(R.drawable.buy9580_icon_schedule2));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待收货").setIcon(R.drawable.buy9580_icon_schedule3));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("待评价").setIcon(R.drawable.buy9580_icon_schedule5));
        buy9580SelTab.addTab(buy9580SelTab.newTab().setText("退款/退货").setIcon(R.drawable.buy9580_icon_schedule4));
        buy9580SelTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 4 is the refund tab and opens the return list by class name built from
                // the application id; positions 0 to 3 open the order list with the tab index in
                // "Position".
                if (tab.getPosition() == 4) {
                    Intent intent = new Intent();
                    intent.setClassName(Tools.getApplicationId(), "com.velnemex.mallcenter.Buy9580RefundIndexActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OrderListIndexActivity.class);
                    intent.putExtra("Position", tab.getPosition());
                    startActivity(intent);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // A tab stays selected after its screen opens, so tapping it again only reaches
            // onTabReselected; that is why this handler launches the same screens.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 4) {
                    Intent intent = new Intent(getActivity(), Buy9580RefundIndexActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OrderListIndexActivity.class);
                    intent.putExtra("Position", tab.getPosition());
                    // Only the reselect path adds flag "center", so the order list receives it
                    // only when an already selected tab is tapped.
                    intent.putExtra("flag", "center");
                    startActivity(intent);
                }
            }
        });

        mallContextArray.add(new InfoMallContext("收货地址", R.drawable.buy9580_icon_address));
        mallContextArray.add(new InfoMallContext("我的收藏", R.drawable.buy9580_icon_collection));
        mallContextArray.add(new InfoMallContext("我的消息", R.drawable.wannoo_index_top_message_image));

        Buy9580ContextAdapter buy9580ContextAdapter = new Buy9580ContextAdapter(R.layout.item_mall_context_item, mallContextArray);
        buy9580ContextAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        buy9580ContextArray.setAdapter(buy9580ContextAdapter);
        buy9580ContextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match the order rows were added to mallContextArray; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        //地址
                        startActivity(new Intent(context, AddressActivity_jf.class));
                        break;
                    case 1:
                        //收藏
                        startActivity(new Intent(context, CollectionIndexActivity.class));
                        break;
                    case 2:
                        //消息
                        startActivity(new Intent(context, WannooMessageActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });

        // The spinner colour comes from a resource in another module's R class.
        rrgSwipe.setColorSchemeColors(getResources().getColor(com.example.kotilnbase.R.color.wannoo_theme));
        rrgSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh re-runs the same request as the first load.
                initData();
            }
        });
        initData();
    }

    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        new ToolsHttp(context, "https://api.mall.example/Api/mall/mallcenter")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        // The response is parsed as one object; avatar, nickname and address are
                        // then copied into the views.
                        InfoMallContextAddress infoMallContextAddress = new Gson().fromJson(json, InfoMallContextAddress.class);
                        ToolsImage.loaderCircle(context, infoMallContextAddress.getHeadimgurl(), buy9580HeadImage);
                        buy9580NickName.setText(infoMallContextAddress.getNickname());
                        buy9580Address.setText(infoMallContextAddress.getAddress());

                        // Stops the spinner started by a pull; on the first load it is not
                        // showing, and the call has no visible effect.
                        rrgSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                        // The spinner is also cleared on failure so a failed refresh does not
                        // leave it turning.
                        rrgSwipe.setRefreshing(false);
                    }
                });
    }
}
