/*
 * Drives an order confirmation screen: launch extras choose either a cart or a single goods item,
 * CreateData posts them to the confirm endpoint, and the parsed InfoOrderConfirm, kept in mData,
 * fills the coupon, address, goods list and price views. The quantity stepper re-prices through
 * the chg_num endpoint, which reads mData and the coupon list, so it depends on the confirm
 * response having arrived first. The buy button posts the address, coupon, remark and delivery
 * type to the build endpoint and opens Buy9580PayDialog with the returned payment fields. An
 * address-picker result reloads the whole page, while a coupon result adjusts the totals using
 * strings cached by initText.
 */
package com.velnemex.order_jf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.Buy9580PayDialog;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.adapter.Buy9580OrderConfirmAdapter;
import com.velnemex.order_jf.address.AddressActivity_jf;
import com.velnemex.order_jf.info.InfoChgNum;
import com.velnemex.order_jf.info.InfoOrderBuild;
import com.velnemex.order_jf.info.InfoOrderConfirm;
import com.velnemex.order_jf.info.InfoOrderConfirmAddressBean;
import com.velnemex.order_jf.info.OrderCouponsBean;
import com.velnemex.tools.ToolsNum;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认页
 */

public class OrderConfirmActivity extends BaseActivity {
    private TextView buy9580UserName;
    private TextView buy9580Phone;
    private TextView buy9580Address;
    private EditText buy9580Remark; //备注
    private TextView buy9580Quantity; //总数量
    private TextView buy9580Price; //价格
    private TextView buy9580JfPrice; //积分
    private TextView buy9580Amount; //总金额
    private TextView buy9580JfAmount;
    private TextView buy9580Fare; //运费
    private TextView buy9580Num; //加减器数字
    private TextView mBuy9580JfAll; //全积分抵扣的积分数
    private TextView mBuy9580JfGet; //购买可获得积分数
    private RecyclerView buy9580Goods; //商品
    private String sku_id;
    private String cart_ids;
    /**
     * Quantity as text from the launch extra; the stepper overwrites it, and when it is empty the
     * stepper is hidden.
     */
    private String quantity;
    /**
     * Selected address id; set only by initAddress when the address id is not "0", and both
     * initOrderBuild and ywxPay stop with a toast while it is empty.
     */
    private  String usad_id;
    /**
     * Coupon id sent as coupon_id; it is set from the first coupon in initCoupons and
     * initOrderChgNum, and from the coupon picker result.
     */
    private String orderCouponId;
    /**
     * When equal to "cart", CreateData sends cart_ids instead of the goods_id, quantity and sku_id
     * fields.
     */
    private String mFlag;
    private RadioButton orderConfirmRadio1;
    private String mCurrency; //币种
    private LinearLayout mLnBuyAllJf; //某某某积分抵扣XX元
    private LinearLayout mLnGetJf; //购买该商品可返积分
    /**
     * Rebuilt by initCoupons on every confirm response; initOrderChgNum reads its size and first
     * element, so it must exist before the stepper is used.
     */
    private ArrayList<OrderCouponsBean> orderCouponsBeans; //优惠券
    /**
     * Request code checked in onActivityResult for coupon picker results.
     */
    private static final int toActivityOrderCoupon=99;
    /**
     * Last confirm response; initOrderChgNum multiplies its total_jf_amount by the new quantity.
     */
    private InfoOrderConfirm mData;
    /**
     * Buyer level as text; set_JF_price parses it and leaves integral views untouched at level 5
     * or below.
     */
    private String mBuyer_level;
    /**
     * Position returned by the coupon picker; -1 means the user cleared the coupon.
     */
    private int layoutPosition; //优惠券recyclerview点到选中的项目position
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
        setContentView(R.layout.activity_order_confirm);
        // CreateView must run first because CreateData's callback writes into the views it looks
        // up.
        CreateView();
        CreateData();
    }

    private String goods_id; //商品id
    /**
     * Reads the launch extras into fields and binds views; the name and address views are bound
     * later in initAddress.
     */
    private void CreateView() {
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        quantity = intent.getStringExtra("quantity");
        sku_id = intent.getStringExtra("sku_id");
        cart_ids = intent.getStringExtra("cart_ids");
        mCurrency = intent.getStringExtra("currency"); //币种
        mFlag = intent.getStringExtra("flag");
        buy9580Remark = (EditText) findViewById(R.id.buy9580_remark);
        buy9580Phone = (TextView) findViewById(R.id.buy9580_phone);
        buy9580Quantity = (TextView) findViewById(R.id.buy9580_quantity);
        buy9580Goods = (RecyclerView) findViewById(R.id.buy9580_goods);
        buy9580Amount = (TextView) findViewById(R.id.buy9580_amount);
        buy9580JfAmount = (TextView) findViewById(R.id.buy9580_jf_amount);
        buy9580Price = (TextView) findViewById(R.id.buy9580_price);
        buy9580JfPrice = (TextView) findViewById(R.id.buy9580_jf_price);
        buy9580Fare = (TextView) findViewById(R.id.buy9580_fare);
        mBuy9580JfAll = (TextView) findViewById(R.id.buy9580_jf_all); //某某某积分抵扣XX元
        mBuy9580JfGet = (TextView) findViewById(R.id.buy9580_jf_get);  //购买该商品可返XX积分
        mLnBuyAllJf = (LinearLayout) findViewById(R.id.ln_buy_all_jf); //某某某积分抵扣XX元
        mLnGetJf = (LinearLayout) findViewById(R.id.ln_get_jf); //购买该商品可返XX积分
        buy9580Num = (TextView) findViewById(R.id.buy9580_num);
        // The stepper handlers parse this text with Integer.valueOf, which is why the stepper is
        // hidden below when no quantity extra was passed.
        buy9580Num.setText(quantity);
        orderConfirmRadio1 = (RadioButton) findViewById(R.id.order_confirm_radio1);
        orderConfirmRadio1.setChecked(true);
        if (TextUtils.isEmpty(quantity)) {
            findViewById(R.id.buy9580_edit_num).setVisibility(View.GONE);
        }
        findViewById(R.id.buy9580_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floors at 1: text "1" stays 1 with a toast and no request, while "3" becomes 2,
                // updates quantity and triggers a chg_num re-price.
                Integer sum = Integer.valueOf(buy9580Num.getText().toString());
                if (sum <= 1) {
                    sum = 1;
                    buy9580Num.setText(sum + "");
                    ToolsToast.showLongToast("当前已经时最小购买数量");
                } else {
                    sum -= 1;
                    buy9580Num.setText(sum + "");
                    quantity = buy9580Num.getText().toString();
                    initOrderChgNum();
                }
            }
        });
        findViewById(R.id.buy9580_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound; every tap raises the count by one and sends a new chg_num
                // request.
                Integer sum = Integer.valueOf(buy9580Num.getText().toString());
                sum++;
                buy9580Num.setText(sum + "");
                quantity = buy9580Num.getText().toString();
                initOrderChgNum();
            }
        });
        // Buying always goes through initOrderBuild, which performs the address check first.
        findViewById(R.id.buy9580_buy).setOnClickListener(new View.OnClickListener() { // 立即购买
            @Override
            public void onClick(View v) {
                initOrderBuild(); //订单构建
            }
        });
    }

    /**
     * Builds a mini-program launch request with a fixed program id and path, after the same
     * address check that initOrderBuild uses.
     */
    private void ywxPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (TextUtils.isEmpty(usad_id)) {
            ToolsToast.showToast("请选择正确的收货地址！|");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/app/pay?merchantNo=M1000000001&orderSn=2018111905539&amount=100&notifyUrl=https%3A%2F%2Fwx.shop.example%2FNotify%2FMallNotice%2FasyncYcPay%2Fappid%2F10055&secret=abc";  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // In the WeChat SDK type constants, 0 selects the release build of the mini program.
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * 订单构建
     */
    private void initOrderBuild() {
        // Without a chosen address no request is sent; the user only sees a toast.
        if (TextUtils.isEmpty(usad_id)) {
            ToolsToast.showToast("请选择正确的收货地址！|");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The token comes from SPUtil under "jftoken" with an empty default, and setIsToken(false)
        // below means the map is its only carrier.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("usad_id", "" + usad_id);
        map.put("coupon_id", "" + orderCouponId);
        map.put("remark", buy9580Remark.getText().toString());
        //配送方式，1-统一配送，2-单独配送，选项类型
        map.put("post_type", "" + ((orderConfirmRadio1.isChecked()) ? "1" : "2"));
        ToolsHttp tools = new ToolsHttp(this, "https://api.shop.example/Api/order/build").setMap(map).setIsToken(false);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                Gson gson = new Gson();
                // Each field of the parsed InfoOrderBuild becomes an extra for Buy9580PayDialog;
                // the pay way list is cast to Serializable so putExtra accepts it.
                final InfoOrderBuild bean = gson.fromJson(json, InfoOrderBuild.class);
                Intent intent=new Intent();
                intent.setClass(OrderConfirmActivity.this,Buy9580PayDialog.class);
                intent.putExtra("order_name", bean.getOrder_name());
                intent.putExtra("pay_amount", bean.getPay_amount());
                intent.putExtra("order_sn", bean.getOrder_sn());
                intent.putExtra("method", bean.getMethod());
                intent.putExtra("pay_way", (Serializable)bean.getPayway());
                startActivity(intent);
            }
        });
    }

    /**
     * 商品数量改变
     */
    private void initOrderChgNum() {
        // Sends the stepper's current text with goods_id and sku_id, then rewrites fare, totals,
        // quantity and integral text from the InfoChgNum reply.
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("quantity", buy9580Num.getText().toString());
        map.put("goods_id", goods_id);
        map.put("sku_id", sku_id);
        ToolsHttp tools = new ToolsHttp(context, "https://api.shop.example/Api/order/chg_num").setMap(map).setIsToken(false);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                KLog.e("params+RequestCall" + json.toString());
                Gson gson = new Gson();
                InfoChgNum bean = gson.fromJson(json, InfoChgNum.class);
                // Fare is shown as returned here, while initText formats it through
                // ToolsNum.toWan.
                buy9580Fare.setText(bean.getTotal_fare());
                // jfTotal is mData's total_jf_amount times the new total quantity, e.g. "2.5" and
                // "3" give 7.5.
                Double amount = Double.valueOf(ToolsNum.toWan(bean.getTotal_amount()));
                Double unitJf = Double.valueOf(mData.getTotal_jf_amount());
                int count = Integer.parseInt(bean.getTotal_quantity());
                Double jfTotal = unitJf * count;
                // The first coupon is applied again on every quantity change and orderCouponId is
                // reset to it, replacing any coupon picked in onActivityResult.
                if(orderCouponsBeans.size()!=0) {
                    OrderCouponsBean couponsBean = orderCouponsBeans.get(0);
                    Double couponAmount = Double.valueOf(couponsBean.getAmount());
                    orderCouponId = couponsBean.getId(); //优惠券id
                    // The coupon is subtracted only when the total exceeds its value. Otherwise
                    // the integral total jfTotal is subtracted instead.
                    if(amount>couponAmount) {
                        buy9580Quantity.setText("共" + bean.getTotal_quantity() + "商品");
                        buy9580Amount.setText("¥" + ToolsNum.subDouble(amount, couponAmount));
                        buy9580Price.setText("实付¥" + ToolsNum.subDouble(amount, couponAmount));
                        set_JF_price(jfTotal + "", buy9580JfPrice);
                        set_JF_price(jfTotal + "", buy9580JfAmount);
                    }else{
                        buy9580Price.setText("实付¥" + (amount - jfTotal));
                        buy9580Quantity.setText("共" + bean.getTotal_quantity() + "商品");
                        buy9580Amount.setText("¥" + (amount - jfTotal));
                        set_JF_price(jfTotal + "", buy9580JfPrice);
                        set_JF_price(jfTotal + "", buy9580JfAmount);
                    }
                }else {
                    // With no coupons the amount is shown unchanged in both price views.
                    buy9580Price.setText("实付¥" + amount);
                    buy9580Amount.setText("¥" + amount);
                    buy9580Quantity.setText("共" + bean.getTotal_quantity() + "商品");
                    set_JF_price(jfTotal + "", buy9580JfPrice);
                    set_JF_price(jfTotal + "", buy9580JfAmount);
                }

            }
        });
    }

    /**
     * 设置积分价格标记积分价格使用
     */
    private void set_JF_price(String jf_price, TextView goodsPriceJf) {
        // A null level counts as 0, so integral stays hidden until the confirm response supplies a
        // level above 5.
        int num = 0;
        if (null != mBuyer_level) //5级及以下不能有积分所以不显示
            num = Integer.parseInt(mBuyer_level);
        // Returning here leaves the view's existing text and visibility unchanged.
        if (num <= 5) {
            return;
        }
        // Only the literal zero forms "0", "0.0" and "0.00" count as zero; INVISIBLE keeps the
        // view's space in the layout.
        if (!TextUtils.isEmpty(jf_price) && !TextUtils.equals("0", jf_price) && !TextUtils.equals("0.0", jf_price) && !TextUtils.equals("0.00", jf_price))
            goodsPriceJf.setText("+" + jf_price + "积分");
        else {
            goodsPriceJf.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * 获取订单确认页
     *
     */
    private void CreateData() {
        // Reloads the whole page; it runs at creation and again after an address is chosen.
        Map<String, String> map = new HashMap<>();
        final String token = (String) SPUtil.get("jftoken","");
        map.put("token", token);
        // Cart orders send only cart_ids; direct purchases send goods, quantity and sku, each
        // concatenated onto an empty string.
        if (TextUtils.equals("cart", mFlag)) {
            map.put("cart_ids", "" + cart_ids);
        } else {
            map.put("goods_id", "" + goods_id);
            map.put("quantity", "" + quantity);
            map.put("sku_id", "" + sku_id);
        }
        ToolsHttp tools = new ToolsHttp(context, "https://api.shop.example/Api/order/confirm").setMap(map).setIsToken(false);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                Gson gson = new Gson();
                // mData is replaced on every load, and the init steps below use it in this order,
                // with initText writing the totals last.
                mData = gson.fromJson(json, InfoOrderConfirm.class);
                KLog.e("params+RequestCall"+ mData.getTotal_amount());
                mBuyer_level = mData.getBuyer_level(); //会员级别，5级及以下不显示积分
                //初始化优惠券
                initCoupons(mData);
                //初始化地址
                initAddress(mData);

                //初始化商品列表

                initGoods(mData);

                //初始化各种文字提示
                initText(mData);

            }

            @Override
            public void onJsonError(Exception e) {
                super.onJsonError(e);
                // A parse error shows its exception text, and confirming the dialog closes the
                // screen.
                ToolsDialog.showHintDialog(OrderConfirmActivity.this.context, e.toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }

        });
    }

    /**
     * 初始化优惠券
     */
    private void initCoupons(InfoOrderConfirm initData) {
        // Copies each server coupon field by field into OrderCouponsBean, the type used by the
        // rest of the screen.
        orderCouponsBeans = new ArrayList<>();
        for (InfoOrderConfirm.CouponsBean b : initData.getCoupons()) {
            OrderCouponsBean info = new OrderCouponsBean();
            info.setCoupon_type(b.getCoupon_type());
            info.setNeed_pay(b.getNeed_pay());
            info.setAmount(b.getAmount());
            info.setTitle(b.getTitle());
            info.setEtime(b.getEtime());
            info.setStime(b.getStime());
            info.setDes(b.getDes());
            info.setId(b.getId());
            orderCouponsBeans.add(info);
        }
        TextView orderConfirmTitle = (TextView) findViewById(R.id.order_confirm_title);
        TextView orderConfirmNum = (TextView) findViewById(R.id.order_confirm_num);
        // Shows the coupon count, e.g. "3张", and preselects the first coupon only when the list is
        // non-empty.
        orderConfirmNum.setText(orderCouponsBeans.size() + "张");
        if(orderCouponsBeans.size()!=0) {
            //优惠券只选中了第一张
            OrderCouponsBean orderCouponsBean = orderCouponsBeans.get(0);
            orderCouponId = orderCouponsBean.getId(); //优惠券id

            orderConfirmTitle.setText("优惠券：" + orderCouponsBean.getAmount() + "元（" + orderCouponsBean.getTitle() + "）");
        }else {
            orderConfirmTitle.setText("优惠券：未选择");
        }
        AutoLinearLayout toCoupons = (AutoLinearLayout) findViewById(R.id.to_coupons);
        // The coupon entry row is hidden whatever the coupon count is.
        toCoupons.setVisibility(View.GONE);
    }

    /**
     * 初始化各种文字提示
     */
    private void initText(InfoOrderConfirm initData) {
        // Fills fare, credit rows and totals, then caches the shown amount and price strings for
        // later coupon maths.
        String fare = ToolsNum.toWan(initData.getTotal_fare());
        ToolsNum.toWan(initData.getTotal_amount());
        float priceFloat = Float.parseFloat(initData.getTotal_amount());
        //总积分数
        float JFprice = Float.parseFloat(initData.getTotal_jf_amount());
        //运费金额
        buy9580Fare.setText("¥" + fare);
        //某某某积分抵扣XX元
        mLnBuyAllJf.setVisibility(View.VISIBLE);
        // The credit row shows only for a positive buyer credit, and the return row only for a
        // positive order credit.
        if (initData.getBuyer_credit() > 0) {
            mLnBuyAllJf.setVisibility(View.VISIBLE);
            mBuy9580JfAll.setText(initData.getBuyer_credit() + "积分");
        } else {
            mLnBuyAllJf.setVisibility(View.GONE);
        }
        //购买该商品可返积分
        if (initData.getOrder_receive_credit() > 0) {
            mLnGetJf.setVisibility(View.VISIBLE);
            mBuy9580JfGet.setText(initData.getOrder_receive_credit() + "积分");
        } else {
            mLnGetJf.setVisibility(View.GONE);
        }

        // Amount and paid price are total_amount minus total_jf_amount, e.g. 100 and 30 give 70;
        // the preselected coupon is not subtracted here.
        buy9580Amount.setText("¥" + ToolsNum.subFloat(priceFloat, JFprice)); // 总金额
        KLog.e("buy9580Amount"+(priceFloat-JFprice));
        buy9580Price.setText("实付¥" + ToolsNum.subFloat(priceFloat, JFprice)); //实付

        //本单可抵扣商品积分
        set_JF_price(initData.getTotal_jf_amount(), buy9580JfAmount);
        set_JF_price(initData.getTotal_jf_amount(), buy9580JfPrice);

        //商品总件数
        buy9580Quantity.setText("共" + initData.getTotal_quantity() + "件商品");
        // onActivityResult strips the "¥" and "实付¥" prefixes from these strings to parse them
        // back, so the prefixes set above must match.
        totalAmount=buy9580Amount.getText().toString();
        totalPrice=buy9580Price.getText().toString();
    }

    /**
     * Totals as shown after the last confirm load, before any coupon chosen through the picker.
     */
    private String totalAmount;
    private String totalPrice;
    /**
     * 初始化商品列表
     *
     * @param initData data
     */
    private void initGoods(InfoOrderConfirm initData) {
        List<InfoOrderConfirm.GoodsBean> goods = initData.getGoods();
        // Vertical scrolling is disabled so the list lays out every item at full height within the
        // page.
        buy9580Goods.setLayoutManager(new LinearLayoutManager(this) { //不滚动,数据显示完整
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The currency extra is passed through so the adapter can show each item's price.
        Buy9580OrderConfirmAdapter adapter = new Buy9580OrderConfirmAdapter(R.layout.include_order_list_detail, goods, mCurrency);
        buy9580Goods.setAdapter(adapter);
    }

    /**
     * 初始化地址
     *
     * @param initData 数据
     */
    private void initAddress(InfoOrderConfirm initData) {
        // The address arrives as a JSON string inside the response and is parsed a second time
        // with Gson.
        buy9580UserName = (TextView) findViewById(R.id.buy9580_username);
        buy9580Address = (TextView) findViewById(R.id.buy9580_address);
        final View addressView = findViewById(R.id.buy9580_sel_address);
        View noAddressView = findViewById(R.id.buy9580_add_address);
        Gson gson = new Gson();
        InfoOrderConfirmAddressBean address = gson.fromJson(initData.getAddress(), InfoOrderConfirmAddressBean.class);
        // A usad_id of "0" shows the add-address view instead of the selected address.
        if ("0".equals(address.getUsad_id())) { //用户没有收货地址
            addressView.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);
            usad_id = address.getUsad_id(); //选中的收货地址id
            buy9580UserName.setText("收货人：" + address.getUsad_surename());
            buy9580Phone.setText(address.getUsad_phone());
            buy9580Address.setText(address.getProvince() + address.getCity() +
                    address.getPrefecture() + address.getUsad_address());
        }
        // Both views open AddressActivity_jf with request code 9938 and type "OrderConfirm".
        View.OnClickListener clicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this.context, AddressActivity_jf.class);
                intent.putExtra("Type", "OrderConfirm");
                startActivityForResult(intent, 9938);
            }
        };

        addressView.setOnClickListener(clicklistener);
        noAddressView.setOnClickListener(clicklistener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (9938 == requestCode && 8933 == resultCode) { //选中地址后刷新
            // 再次请求
            CreateData();
        }else if(toActivityOrderCoupon==requestCode){
            // A coupon result without data changes nothing.
            if(data == null){
                return;
            }

            // orderCouponId is taken from the result before any checks, so it changes even when
            // the totals below stay as they were.
            layoutPosition = data.getIntExtra("layoutPosition", 0);
            String amount = data.getStringExtra("orderCouponAmount");
            String title = data.getStringExtra("orderCouponTitle");
            orderCouponId = data.getStringExtra("orderCouponId"); //优惠券id
            TextView orderConfirmTitle = (TextView) findViewById(R.id.order_confirm_title);
            if(layoutPosition==-1){
                orderConfirmTitle.setText("优惠券：" + "未选择");
            }else {
                // Totals come from the strings cached by initText, so picking another coupon
                // replaces the earlier discount instead of stacking on it.
                Double price = Double.valueOf(totalPrice.replaceAll("实付¥", ""));
                Double amount1 = Double.valueOf(totalAmount.replaceAll("¥", ""));
                Double amountCoupon = Double.valueOf(amount);

                // A coupon larger than either cached total is ignored: nothing below runs, so
                // title and totals keep their earlier text.
                if(amount1<amountCoupon) {
                    return;
                }else {
                    if(price<amountCoupon){
                        return;
                    }
                }
                // E.g. cached amount 70, price 70 and a 20 coupon show 50 in both price views.
                buy9580Price.setText("实付¥" + ToolsNum.subDouble(amount1,amountCoupon));
                orderConfirmTitle.setText("优惠券：" + amount + "元(" + title + ")");
                buy9580Amount.setText("¥" + ToolsNum.subDouble(price,amountCoupon));
            }
        }
    }
}
