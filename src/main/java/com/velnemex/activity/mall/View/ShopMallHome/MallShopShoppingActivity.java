/*
 * Personal-centre screen of the mall. On creation it builds a ShoppingCenter presenter bound to
 * this view, wires four entries to their screens, and asks the presenter for the user's data. The
 * presenter reaches back through the ShoppingCenterView methods. getShoppingCenterParams supplies
 * the request's token. showLoading and DisMiss open and close a progress dialog. SetData fills in
 * the name, avatar and address, and the error methods report failures. The order-status buttons go
 * through btnOption, which turns the tapped view's place in optionsId into an order mode.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mall.MallSpcartActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.activity.mall.View.Collect.CollectActivity;
import com.velnemex.activity.mall.View.CouponIndex.CouponIndexActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.activity.mine.MineOrderActivity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城详情-个人中心
 */

public class MallShopShoppingActivity extends BaseActivity implements MallShopCallView.ShoppingCenterView {
    private MallShopPresenter.ShoppingCenter shoppingCenterP;
    private ImageView showtbimage;
    private TextView showaddress;
    private TextView showname;
    private ProgressDialog show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_shopping);
        // Runs after setContentView because CreateView looks up views in this layout.
        CreateView();
    }

    private void CreateView() {
        // The presenter is built before any listener or request, since the request and the
        // network-retry dialog both call it.
        shoppingCenterP = new MallShopPresenter.ShoppingCenter(this);
        findViewById(R.id.linelayout_shopping_address).setOnClickListener(Click);    //收货地址
        findViewById(R.id.linelayout_shopping_mallspcart).setOnClickListener(Click);    //个人购物车
        findViewById(R.id.linear_shopping_minecollect).setOnClickListener(Click);   //我的收藏
        findViewById(R.id.linear_shopping_yhj).setOnClickListener(Click);   //优惠劵

        showtbimage =findViewById(R.id.image_shopping_showtbimage);
        showaddress =findViewById(R.id.text_shopping_showaddress);
        showname =findViewById(R.id.text_shopping_showname);

        // The request is sent last, after the three display views are found, so SetData always has
        // views to fill.
        shoppingCenterP.PostShoppingCenter();
    }
    /**
     * One listener serves all four entries and switches on the tapped view's id; an id matching no
     * case does nothing.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linelayout_shopping_address://点击收货地址
                   Tools.toActicity(MallShopShoppingActivity.this, AddressActivity.class);
                    break;
                case R.id.linelayout_shopping_mallspcart://点击购物车
                   Tools.toActicity(MallShopShoppingActivity.this, MallSpcartActivity.class);
                    break;
                case R.id.linear_shopping_minecollect://点击我的收藏
                   Tools.toActicity(MallShopShoppingActivity.this, CollectActivity.class);
                    break;
                case R.id.linear_shopping_yhj://点击优惠劵
                   Tools.toActicity(MallShopShoppingActivity.this, CouponIndexActivity.class);
                    break;
            }
        }
    };
    //    订单状态点击事件
    private int[] optionsId = {R.id.mine_item2_2, R.id.mine_item2_3, R.id.mine_item2_4, R.id.mine_item2_5,R.id.mine_item2_6};

    /**
     * Opens the order list for the tapped order-status button, passing the mode worked out below
     * as the "mode" extra.
     */
    public void btnOption(View view) {
        // A match at index 0 opens MineOrderActivity with mode 1, index 4 with mode 5; an id not in
        // the array gives a negative index, so mode is zero or below.
        int mode = Arrays.binarySearch(optionsId, view.getId());
        startActivity(new Intent(MallShopShoppingActivity.this, MineOrderActivity.class).putExtra("mode", mode + 1));
    }

    @Override
    public Map<String, String> getShoppingCenterParams() {
        // The request carries only the logged-in user's token under the key "token".
        Map<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        return map;
    }

    @Override
    public void SetData(String name, String image, String address) {
        // Fills the header with the user's name and address, and shows the image as a round
        // avatar.
        showname.setText(name);
        showaddress.setText(address);
        ToolsImage.setImageUserRound(image,showtbimage);
    }



    @Override
    public void showLoading(String message) {
     // Keeps the dialog in show so that DisMiss can close it; DisMiss relies on this having run
     // first.
     show = ProgressDialog.show(this, "", message);
    }

    @Override
    public void showCordError(String message, int code) {
      // Only the message is shown; the error code is not used.
      ToolsToast.showLongToast(message);
    }

    @Override
    public void showCatchError(String message) {
     // The message is ignored in favour of a generic JSON-error toast.
     ToolsToast.showJsonError(MallShopShoppingActivity.this);
    }

    @Override
    public void showNetError(String message) {
        // The dialog's button repeats the same PostShoppingCenter request, so a retry goes through
        // the same loading and callback path.
        ToolsDialog.showNetWorkDialog(MallShopShoppingActivity.this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shoppingCenterP.PostShoppingCenter();
            }
        });
    }

    @Override
    public void showLoseDialog(String message) {
        ToolsDialog.showLoseDialog(MallShopShoppingActivity.this, message);
    }

    @Override
    public void DisMiss() {
        show.dismiss();
    }
}
