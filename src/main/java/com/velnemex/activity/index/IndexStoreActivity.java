/*
 * Store hub screen. If the cached shop id is empty, it opens IndexStoreCreatHintActivity and
 * finishes without animation. Otherwise it fills the header from cached face and name, then posts
 * for store data, which StoreLeadCallback handles. btnItem takes the tapped view and routes by id
 * to other screens. The header-image and license targets use request code 66, and result code 23
 * on that request redraws the header from cached user info. Pull-to-refresh is handled by
 * StoreRefreshListener.
 */
package com.velnemex.activity.index;

import com.velnemex.activity.shop.ShopSettingActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.shop.ShopClientManagementActivity;
import com.velnemex.activity.shop.ShopOrderManagementActivity;
import com.velnemex.utils.ContactUtil;
import com.velnemex.utils.ImageUtil;
import com.velnemex.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

// 享购功能集合
public class IndexStoreActivity extends BaseActivity {
    Context context;
    UserUtil userInfo;

    ImageView logoImage;   // 头像
    TextView nameText;  // 享购名称
    View headerView;
    TextView addressText;    // 代理商地址
    TextView phoneText;    // 联系电话
    TextView levelText; // 代理商级别
    TextView statusText;   // 状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m680);
        context = this;
        setStatusColor();
        userInfo = UserUtil.getInstance(context);

        // Despite the variable name, the value checked here is the shop id.
        String shopname = userInfo.getShopId();
        if (TextUtils.isEmpty(shopname)) {
            // 本地用户信息判断没有开店，则跳转到开店提示层
            ContactUtil.startActivity(context, IndexStoreCreatHintActivity.class);

            // Finishing right after starting the hint screen means going back from it does not
            // return here. The zero transition removes the closing animation.
            finish();
            overridePendingTransition(0, 0);
        } else {
            // Views are looked up only on this branch; on the finishing branch none of the view
            // fields are assigned or used.
            initViews();
            loadStoreData();
        }
    }

    private void initViews() {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewById(R.id.m680_refresh);
        refresh.setColorSchemeResources(R.color.app1000_public_color);
        // The listener is given the layout itself as well as the activity.
        refresh.setOnRefreshListener(new StoreRefreshListener(this, refresh));

        logoImage = (ImageView) findViewById(R.id.m680_header_image);
        nameText = (TextView) findViewById(R.id.m680_header_name);
        headerView = findViewById(R.id.m680_header_view);
        addressText = (TextView) findViewById(R.id.m680_header_address);
        phoneText = (TextView) findViewById(R.id.m680_header_phone);
        levelText = (TextView) findViewById(R.id.m680_header_levelContent);
        statusText = (TextView) findViewById(R.id.m680_level_status);
    }

    // 加载店铺数据
    final void loadStoreData() {
        // The header is filled from cache before the request, so it shows while loading; the same
        // values also go to the callback.
        final String shopface = userInfo.getShopFace();
        final String shopname = userInfo.getShopName();

        ImageUtil.loadImage(shopface, logoImage);
        nameText.setText(shopname);

        AjaxParams params = new AjaxParams();
        params.put("token", token);

        final ProgressDialog pDlg = ProgressDialog.show(context, "", "玩命加载中…");
        // An outside touch only dismisses the dialog; the request keeps running and its callback
        // still receives pDlg.
        pDlg.setCanceledOnTouchOutside(true);

        http.post("https://app.shop.example/index.php/rrg/store/store_lead", params, new StoreLeadCallback(this, params, shopface, shopname, pDlg));
    }

    public void btnItem(View v) {
        switch (v.getId()) {
            case R.id.m680_header_image:
                // Both this target and the license screen use request code 66, and
                // onActivityResult does not tell them apart.
                startActivityForResult(new Intent(context, ShopSettingActivity.class), 66);
                break;

            case R.id.m680_license:
                startActivityForResult(new Intent(context, IndexShopActivity.class), 66);
                break;

            case R.id.m680_item_commodity:
                // The remaining targets are started without expecting a result.
                ContactUtil.startActivity(context, IndexShopCommodityActivity.class);
                break;

            case R.id.m680_item_order:
                ContactUtil.startActivity(context, ShopOrderManagementActivity.class);
                break;

            case R.id.m680_item_client:
                ContactUtil.startActivity(context, ShopClientManagementActivity.class);
                break;

            case R.id.m680_item_supply:
                ContactUtil.startActivity(context, Index1SupplyActivity.class);
                break;

            case R.id.m680_item_decorate:
                ContactUtil.startActivity(context, IndexShopDecorateActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 66 with 23 refreshes the header, and it re-reads the cache rather than the returned
        // Intent.
        if (requestCode == 66 && resultCode == 23) {
            final String shopface = userInfo.getShopFace();
            final String shopname = userInfo.getShopName();

            ImageUtil.loadImage(shopface, logoImage);
            nameText.setText(shopname);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
