/*
 * Shows one product's page from a goods id passed in the launching intent, along with an optional
 * extra parameter, a mode and a type. It fetches the product record and its first comment from the
 * server, then hands them to three fragments that share one frame. The goods fragment is added
 * only after the response arrives, while the details and comment fragments are added on first use
 * and then swapped by hide and show. Back and title-finish always return to the goods fragment
 * before leaving. Buy, gift and sell dialogs all use request code 34, and their results update the
 * shared product record.
 */
package com.velnemex.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.mall.MallCommodityBuyDialog;
import com.velnemex.activity.mall.MallCommoditySellDialog;
import com.velnemex.activity.mall.MallSpcartActivity;
import com.velnemex.activity.mall.View.ShopMallSongli.MallCommodityBuyDialog2;
import com.velnemex.activity.supply.SupplyShopActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.info.InfoMallGoodsInfo;
import com.velnemex.mall.view.OnMallGoodsScrollListener;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

import org.json.JSONObject;

public class MallGoodsActivity extends BaseActivity implements OnMallGoodsScrollListener {

    private Context context;
    private View titleBg;
    private LinearLayout mBottomLayout;
    private ImageView mBtnSpcart, mBtnShare;
    private RelativeLayout mRlMore;
    /**
     * Last alpha reported by onScroll while the goods page was showing; showGoods reapplies it
     * because the details and comment pages force the title background to 1.
     */
    private float mAlpha = 0;//fragment滑动的透明度保存，用于下一个fragment显示时使用

    private MallGoodsFragment goodsFragment;
    private MallGoodsDetailsFragment detailsFragment;
    private MallGoodsCommentFragment commentFragment;
    private TextView textTitle; //小标题
    private ImageView collectImage;

    /**
     * Stays null until the detail response parses, which is why onClick refuses every tap until
     * then.
     */
    private InfoMallGoodsInfo infoGoods;
    /**
     * Compared with "pack" in initView, and a null value counts as not matching.
     */
    private String mType;//为"pack"时隐藏底部栏和按钮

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


    private String goodsId;//商品id
    private String option;//附加参数
    /**
     * Defaults to 0: 1 hides the sell button, 2 hides the gift button and routes the shop to
     * SupplyShopActivity, and 3 preloads a passed image and finishes with a transition.
     */
    private int mode;//流程状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods);

        // The translucent status flag is only applied on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        context = this;

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        mType = intent.getStringExtra("type");

        //商品id为空
        if (TextUtils.isEmpty(goodsId)) {
            // The dialog finishes the activity when clicked, and the return below skips initView
            // and initData, so no views or fragments are set up in this case.
            ToolsDialog.showHintDialog(context, "商品ID有问题啊,暂时用不了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        option = intent.getStringExtra("option");
        mode = intent.getIntExtra("mode", 0);

        //mode为3时先加载传入的图片
        if (3 == mode) {
            String imageUrl = intent.getStringExtra("imageUrl");
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView image = (ImageView) findViewById(R.id.image0);
                ToolsImage.loader(context, imageUrl, image);
            }
        }

        // initView must run before initData because the response callback uses the fragments and
        // collectImage that initView creates.
        initView();

        initData();
    }

    private void initData() {
        // Sends the goods id, and sends "parma" only when option is non-empty, so a missing option
        // adds no key at all.
        HashMap<String, String> map = new HashMap<>();
        map.put("dbgd_id", goodsId);//商品id

        if (!TextUtils.isEmpty(option)) {
            map.put("parma", option);//参数
        }

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/distributor/goods_detail")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String result, String TAG) {
                        super.onJsonData(result, TAG);
                        try {
                            // The response must hold "goods", "ft_name" and "comment_list". Any
                            // missing key or parse failure is passed to onJsonError, and the goods
                            // fragment is then never added.
                            JSONObject obj = new JSONObject(result);
                            Gson gson = new Gson();

                            //得到商品信息
                            infoGoods = gson.fromJson(obj.getJSONObject("goods").toString(), InfoMallGoodsInfo.class);
                            infoGoods.setFreight(ToolsText.getText(obj.getString("ft_name")));

                            //得到评论列表
                            JSONObject objComment = obj.getJSONObject("comment_list");

                            // Only a positive count reads "comment_first". For example, a count of
                            // "0" gives 0, so the goods fragment receives null for its first
                            // comment.
                            int comment_number = ToolsText.getInt(objComment.getString("comment_num"));
                            if (0 < comment_number) {
                                InfoMallGoodsComment infoMallGoodsComment = gson.fromJson(objComment.getJSONObject("comment_first").toString(), InfoMallGoodsComment.class);
                                goodsFragment.setData(infoGoods, comment_number, infoMallGoodsComment);

                            } else {
                                goodsFragment.setData(infoGoods, comment_number, null);
                            }

                            // The details and comment fragments get their inputs now, but they are
                            // only added to the frame later, by showDetails or showComment.
                            detailsFragment.setDetailsUrl(infoGoods.getDbgd_content());
                            commentFragment.setGoodsId(infoGoods.getDbgd_id());

                            //显示GoodsFragment
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.frame, goodsFragment)
                                    .commit();

                            // The icon is only switched to the collected drawable here; otherwise
                            // it keeps whatever the layout set.
                            if (infoGoods.getIs_follow())
                                collectImage.setImageResource(R.drawable.commodity_collect_on);


                        } catch (Exception e) {
                            onJsonError(e);
                        }

                    }
                });

    }

    /**
     * 各个控件的初始化
     */
    private void initView() {
        titleBg = findViewById(R.id.title_bg);

        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mBtnSpcart = (ImageView) findViewById(R.id.btn_spcart);
        mBtnShare = (ImageView) findViewById(R.id.btn_share);
        mRlMore = (RelativeLayout) findViewById(R.id.rl_more);

        textTitle = (TextView) findViewById(R.id.text_title);
        collectImage = (ImageView) findViewById(R.id.collect_image);

        // The goods and details fragments report scroll and onNext back to this activity. The
        // comment fragment gets no listener, so it never changes the title alpha.
        goodsFragment = new MallGoodsFragment();
        goodsFragment.setOnScrollListener(this);
        detailsFragment = new MallGoodsDetailsFragment();
        detailsFragment.setOnScrollListener(this);
        commentFragment = new MallGoodsCommentFragment();

        //消息
        TextView message = (TextView) findViewById(com.galsara.sdk.R.id.message);

        // For example, 0 gives an invisible empty badge, 5 shows "5" and 150 shows "99+". A
        // negative count passes the visibility check but gets empty text.
        int num = ToolsUser.getMessageNum();
        message.setVisibility(0 == num ? View.INVISIBLE : View.VISIBLE);
        String showNum = 0 < num ? (99 < num ? "99+" : "" + num) : "";
        message.setText(showNum);


        //根据mode来隐藏各自的控件
        if (1 == mode) {
            findViewById(R.id.btn_sell).setVisibility(View.GONE);
        } else if (2 == mode) {
            findViewById(R.id.btn_songli).setVisibility(View.GONE);
            goodsFragment.IsSource();
        }

        // With type "pack" the bottom bar, cart, share and more controls are all hidden; any other
        // type, including null, shows them.
        if (TextUtils.equals(mType, "pack")) {
            mBottomLayout.setVisibility(View.GONE);
            mBtnSpcart.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);
            mRlMore.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBtnSpcart.setVisibility(View.VISIBLE);
            mBtnShare.setVisibility(View.VISIBLE);
            mRlMore.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 34 is shared by the buy, gift and sell dialogs, so only the result code tells
        // which change to apply. Unknown codes are ignored.
        switch (requestCode) {
            case 34:
                switch (resultCode) {
                    case 77:
                        // Code 77 stores the chosen quantity, which defaults to 1 when absent, and
                        // the spec combination, so the next dialog opens with them preselected.
                        infoGoods.setNumChoice(data.getIntExtra("numChoice", 1));
                        infoGoods.setStrCombine(data.getStringExtra("strCombine"));
                        String buyHint = data.getStringExtra("buyHint");
                        // An empty hint keeps the previous one on both the record and the goods
                        // fragment.
                        if (!TextUtils.isEmpty(buyHint)) {
                            infoGoods.setBuyHint(buyHint);
                            goodsFragment.setBuyHint(buyHint);
                        }
                        break;
                    case 66:
                        // Code 66 resets only the quantity and leaves the chosen combination and
                        // hint untouched.
                        infoGoods.setNumChoice(1);
                        break;
                    case 38:
                        // Code 38 forces the grounding state to -1, while code 39 copies "isSell"
                        // from the result, also falling back to -1.
                        infoGoods.setGoods_grounding(-1);
                        break;
                    case 39:
                        infoGoods.setGoods_grounding(data.getIntExtra("isSell", -1));
                        break;
                }
                break;
        }
    }

    public void onClick(View v) {
        // Every action below reads infoGoods, so taps made before the detail response only show a
        // toast.
        if (infoGoods == null) {
            ToolsToast.showToast("数据出错！请返回重试");
            return;
        }

        switch (v.getId()) {
            case R.id.foot:     //商品详情
                showDetails();
                break;
            case R.id.comment:   //查看评论
                showComment();
                break;
            case R.id.btn_spcart:   //购物车
                startActivity(new Intent(context, MallSpcartActivity.class));
                break;
            case R.id.btn_kf: //客服
                // A supplier phone wins when present; only an empty phone falls back to
                // Tools.toQQAddWpa with company_qq.
                if (TextUtils.isEmpty(infoGoods.getSupplier_phone())) {
                    Tools.toQQAddWpa(context, infoGoods.getCompany_qq());
                } else {
                    Tools.toPhoneAddTel(context, infoGoods.getSupplier_phone());
                }


                break;
            case R.id.btn_share://分享
                Tools.toShareActivity(infoGoods.getShare_url(), context, infoGoods.getDbgd_name(),
                        "我发现了好东西,不说出来感觉对不起你!", infoGoods.getDbgd_tbimage());
                break;
            case R.id.btn_songli:       //赠送
                toSongli();
                break;
            case R.id.btn_buy:          //购买
            case R.id.text_buy:
                toBuy();
                break;
            case R.id.btn_sell:       //出售
                toSell();
                break;
            case R.id.btn_collect:         //收藏
                // Type 1 follows the goods and type 3 follows the store; toCollect uses the type
                // to pick both the id and the state flag.
                toCollect(1);
                break;
            case R.id.shop_collect://店铺收藏
                toCollect(3);
                break;
            case R.id.shop_btn0:   //全部宝贝
                startActivity(new Intent(context, MallStoreAllActivity.class).putExtra("storeId", infoGoods.getDbgd_seller_id()));
                break;
            case R.id.shop_btn1:   //店铺首页
            case R.id.btn_shop://店铺
                toShop();
                break;
            case R.id.service_layout://服务
                toService();
                break;
        }
    }

    private void toService() {
        // An empty service list makes the tap do nothing.
        if (!infoGoods.getServer().isEmpty()) {
            Intent intent = new Intent(context, MallGoodsServiceActivity.class);
            intent.putParcelableArrayListExtra("service", infoGoods.getServer());
            startActivity(intent);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * 收藏点击
     */
    private void toCollect(final int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ftype", "" + type);
        // For type 3 fid is the seller id; for any other type it is the goods id.
        map.put("fid", (3 == type) ? infoGoods.getDbgd_seller_id() : infoGoods.getDbgd_id());

        //是否已经收藏
        boolean isCollect;
        // The current state is read before the request, and the callback flips this captured value
        // instead of reading anything from the response body.
        if (3 == type) {
            isCollect = infoGoods.getStore_is_follow();
        } else {
            isCollect = infoGoods.getIs_follow();
        }

        String http;
        // An item that is already collected goes to follow_del, otherwise to follow, so each tap
        // toggles the state.
        if (isCollect) {
            http = "https://app.mall.example/index.php/rrg/mall/follow_del";
        } else {
            http = "https://app.mall.example/index.php/rrg/mall/follow";
        }

        new ToolsHttp(context, http).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String result, String TAG) {
                super.onJsonData(result, TAG);
                try {
                    // For example, with the store not followed, a tap calls follow, then
                    // store_is_follow becomes true and the goods fragment gets
                    // setCollectShop(true).
                    if (3 == type) {
                        infoGoods.setStore_is_follow(!isCollect);
                        //更新视图
                        goodsFragment.setCollectShop(!isCollect);
                    } else {
                        infoGoods.setIsFollow(!isCollect);
                        // Here isCollect is the state before the tap, so true means it was just
                        // removed and the off drawable is shown.
                        if (isCollect) {
                            collectImage.setImageResource(R.drawable.commodity_collect_off);
                        } else {
                            collectImage.setImageResource(R.drawable.commodity_collect_on);
                        }
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 店铺
     */
    private void toShop() {
        String sellerId = infoGoods.getDbgd_seller_id();
        // Only mode 2 parses the seller id string into an Integer for SupplyShopActivity; other
        // modes pass the string to Tools.toShop.
        if (2 == mode) {
            startActivity(new Intent(context, SupplyShopActivity.class).putExtra("shopId", Integer.valueOf(sellerId)));
        } else {
            Tools.toShop(context, sellerId);
        }
    }

    /**
     * 赠送
     */
    private void toSongli() {
        // Stock of zero or below stops the flow with a toast before any dialog opens.
        int inventory = infoGoods.getDbgd_num();//库存

        if (inventory < 1) {
            ToolsToast.showToast("抱歉！商品库存不足，暂时无法赠送。");
            return;
        }

        // Same extras as toBuy plus the product name, and it goes to MallCommodityBuyDialog2. The
        // result comes back under request 34 like a normal purchase.
        Intent intent = new Intent(context, MallCommodityBuyDialog2.class);
        intent.putParcelableArrayListExtra("sort", infoGoods.getSpec_text());
        intent.putParcelableArrayListExtra("combine", infoGoods.getSku());
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("name", infoGoods.getDbgd_name());
        intent.putExtra("thumbnail", infoGoods.getDbgd_tbimage());
        intent.putExtra("price", infoGoods.getDbgd_price());
        intent.putExtra("inventory", inventory);
        intent.putExtra("numChoice", infoGoods.getNumChoice());
        intent.putExtra("buyHint", infoGoods.getBuyHint());
        intent.putExtra("strCombine", infoGoods.getStrCombine());
        startActivityForResult(intent, 34);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 出售商品
     */
    private void toSell() {

        // With no store id, a user group below 2 gets the upgrade dialog and group 2 or above goes
        // to shop creation. With a store id, the sell dialog opens with the current grounding
        // state, which results 38 and 39 later update.
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            if (ToolsUser.getUserGroup() < 2) {
                showHintDialog();
            } else {
                startActivity(new Intent(context, ShopCreationActivity.class));
            }
        } else {//已有店铺
            Intent intent = new Intent(context, MallCommoditySellDialog.class);
            intent.putExtra("isSell", infoGoods.getGoods_grounding());
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("commodityName", infoGoods.getDbgd_name());
            intent.putExtra("shareUrl", infoGoods.getShare_url());
            intent.putExtra("commodityThumbnail", infoGoods.getDbgd_tbimage());
            startActivityForResult(intent, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);

        }
    }

    /**
     * 立即购买
     */
    private void toBuy() {
        int inventory = infoGoods.getDbgd_num();//库存

        // Stock of zero or below stops the flow with a toast.
        if (inventory < 1) {
            ToolsToast.showToast("抱歉！商品库存不足，暂时无法购买。");
            return;
        }

        Intent intent = new Intent(context, MallCommodityBuyDialog.class);

        intent.putParcelableArrayListExtra("sort", infoGoods.getSpec_text());
        intent.putParcelableArrayListExtra("combine", infoGoods.getSku());
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("thumbnail", infoGoods.getDbgd_tbimage());
        intent.putExtra("price", infoGoods.getDbgd_price());
        intent.putExtra("inventory", inventory);
        // The previous quantity, hint and combination are sent back so the dialog reopens with the
        // last selection; result 77 replaces them.
        intent.putExtra("numChoice", infoGoods.getNumChoice());
        intent.putExtra("buyHint", infoGoods.getBuyHint());
        intent.putExtra("strCombine", infoGoods.getStrCombine());
        startActivityForResult(intent, 34);

        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 提示升级身份对话框
     */
    private void showHintDialog() {
        // The dialog is shown first so that getWindow returns a window whose animation, background
        // and content can then be replaced with the hint layout.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_store_hint);
        window.setGravity(Gravity.CENTER);

        window.findViewById(com.baidu.ocr.ui.R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The second button opens ToolsRecharge.toDetails with 2 and closes the dialog; the first
        // button only closes it.
        window.findViewById(com.baidu.ocr.ui.R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsRecharge.toDetails(context, 2);
                dialog.cancel();
            }
        });
    }

    /**
     * 显示评论列表
     */
    private void showComment() {
        textTitle.setText("评论列表");
        // The title background is forced opaque over the comment list; mAlpha is left untouched so
        // showGoods can restore it.
        setAlpha(1);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment is added only on the first visit; later visits just hide the goods page and
        // show it again.
        if (!commentFragment.isAdded())
            transaction.add(R.id.frame, commentFragment);

        transaction.hide(goodsFragment);
        transaction.show(commentFragment);
        transaction.commit();
    }

    /**
     * 显示详情列表
     */
    private void showDetails() {
        textTitle.setText("图文详情");
        // Forced opaque for the same reason as in showComment.
        setAlpha(1);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment is added only on the first visit, as with the comment fragment.
        if (!detailsFragment.isAdded())
            transaction.add(R.id.frame, detailsFragment);

        transaction.hide(goodsFragment);
        transaction.show(detailsFragment);
        transaction.commit();

    }

    /**
     * 显示商品
     */
    private void showGoods() {
        textTitle.setText("");
        // Restores the alpha the goods page last scrolled to, undoing the forced 1.
        setAlpha(mAlpha);//透明度

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Because of the else-if, the comment fragment is only checked when the details fragment
        // is not visible.
        if (detailsFragment.isVisible())
            transaction.hide(detailsFragment);
        else if (commentFragment.isVisible())
            transaction.hide(commentFragment);

        transaction.show(goodsFragment);
        transaction.commit();
    }

    /**
     * 透明度
     */
    private void setAlpha(float alpha) {
        titleBg.setAlpha(alpha);
    }

    @Override
    public void btnFinish(View v) {
        // A hidden goods page means details or comments are showing, so the tap returns to goods.
        // Otherwise mode 3 leaves through finishAfterTransition and all other modes use the base
        // handler.
        if (goodsFragment.isAdded() && !goodsFragment.isVisible()) {
            showGoods();
        } else if (3 == mode) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Before the response the goods fragment is not added, so back leaves at once; after that,
        // back first returns from details or comments.
        if (goodsFragment.isAdded()) {
            if (!goodsFragment.isVisible())
                showGoods();
            else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNext(Fragment fragment) {
        // The goods fragment reaching its end opens the details; the call from the details
        // fragment returns to goods.
        if (fragment == goodsFragment) showDetails();
        else showGoods();

    }

    @Override
    public void onScroll(float alpha) {
        //商品页不可见时不更新标题透明度
        if (goodsFragment.isAdded() && !goodsFragment.isVisible())
            return;

        mAlpha = alpha;
        setAlpha(alpha);
    }

}
