/*
 * Shows a gift-order confirmation screen. It fills in the price, quantity and freight from the
 * launching intent. When the user confirms, it requires a contact phone, posts the order, and
 * passes the returned order number to a payment screen. That payment screen is started with
 * request code 12, and if it returns result code 12, its result intent is retargeted to
 * MallCommodityBuyDialog4 and started. A progress dialog covers the post and is dismissed in both
 * the success and failure callbacks.
 */
package com.velnemex.activity.mall.View.ShopMallSongli;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MallCommodityBuyDialog3 extends BaseActivity {

    private Context context;

    //提示框找控件
    private TextView testprice; //表示原始单价
    private TextView showPrice; //表示金额
    private TextView showNum; //商品的数量
    private TextView showYouf;//运费
    private EditText getPhone;//联系人电话
    /**
     * Read from the "quantity" extra in CreateData; it is shown in the count label and sent as the
     * order quantity.
     */
    private String numChoice; //商品数量



    // 监听 点击事件
    private OnClickListener Click = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // The close icon and the next button share this listener, so the view id decides
            // whether to close the screen or submit the order.
            switch (v.getId()) {
                case R.id.dialog_goods_details_buy_colesd:
                    finish();
                    break;
                case R.id.card_buy1_next:
                    btnSure();
                    break;
            }
        }
    };

    /**
     * CreateView must run before CreateData, because CreateData writes into the views that
     * CreateView looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall_commodity_buy3);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        context = this;
        CreateView();
        CreateData();
    }

    private void CreateView(){

        testprice = (TextView) findViewById(R.id.text_buy3_price);
        showPrice = (TextView) findViewById(R.id.text_buy3_showprice);
        showNum = (TextView) findViewById(R.id.text_buy3_num);
        showYouf = (TextView) findViewById(R.id.text_buy3_youf);
        getPhone = (EditText) findViewById(R.id.edit_buy3_getphone);
        //右上关闭窗口
        findViewById(R.id.dialog_goods_details_buy_colesd).setOnClickListener(Click);
        findViewById(R.id.card_buy1_next).setOnClickListener(Click);
    }
    private void CreateData(){
        Intent intent = this.getIntent();
        String price = intent.getStringExtra("price");
        String quantity = intent.getStringExtra("quantity");
        String exprice = intent.getStringExtra("store_fare");
        numChoice = intent.getStringExtra("quantity");
        // The price, quantity and store_fare extras must be numeric strings; a missing or
        // non-numeric one makes Double.valueOf throw during onCreate.
        Double d_exprice = Double.valueOf(exprice);
        Double d_price = Double.valueOf(price);
        Double d_quantity = Double.valueOf(quantity);
        // For example, price "12.5" and quantity "2" give "商品金额：¥25.0".
        String pri0 = "商品金额：¥"+String.valueOf(d_price * d_quantity);
        //赋值
        testprice.setText("¥" + price);
        showNum.setText("商品数量：" + "x" + numChoice);
        // Any fare that parses to zero, such as "0" or "0.00", shows the free-shipping text
        // instead of an amount.
        showYouf.setText(d_exprice == 0.00 ? "免运费" : "¥" + d_exprice);
        int n = pri0.length();
        // Index 5 is the length of the label "商品金额：", so the range from 5 to the end covers the ¥
        // sign and the amount.
        ToolsText.setTextTwoColor(showPrice, pri0, 5, n, Color.rgb(255, 51, 85));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 matches the request code btnSure uses to launch the payment screen; the result intent
        // is reused, so its extras reach MallCommodityBuyDialog4.
        if (resultCode == 12) {
            data.setClass(context, MallCommodityBuyDialog4.class);
            startActivity(data);
        }
    }

    private void btnSure(){

        Intent intent = this.getIntent();
        // Stops before any request when the phone field is empty; text made only of spaces still
        // passes this check.
        if(TextUtils.isEmpty(getPhone.getText().toString())){
                ToolsToast.showLongToast("请先填写联系人电话");
                return;
        }
        AjaxParams params = new AjaxParams();
        params.put("token", ToolsUser.getUserToken());//加密串
        params.put("good_id", intent.getStringExtra("good_id"));//商品id
        params.put("quantity", "" + intent.getStringExtra("numChoice"));//商品数量
        params.put("sku_id",intent.getStringExtra("sku_id"));//选中的sku
        params.put("contributor_phone", "" + getPhone.getText().toString());//联系人电话
        params.put("is_gift_order", "1");//送礼订单
        params.put("quantity",numChoice);
        // Shown before posting and dismissed in both callbacks.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "玩命加载中…");
        loge.e("订单提交:" + params.toString());
        http.post("https://app.shop.example/index.php/rrg/order/pay_order", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("订单结算__  " + t);
                try {
                    JSONObject object = new JSONObject(t);
                    // optInt yields 0 when "code" is absent, so that case takes the success
                    // branch.
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    if (0 == code) {
                        // getJSONObject throws if "data" is missing; that lands in the catch below
                        // and shows the parse-error toast.
                        JSONObject data = object.getJSONObject("data");
                        String order_sn = data.optString("order_sn");
                        // 支付方式判断
                        Intent intent = ToolsMall.PayIntent(context, order_sn, false);
                        // Request code 12 ties this launch to onActivityResult.
                        startActivityForResult(intent, 12);
                        //自定义动画效果
                        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    // Runs after the success case, error codes and parse failures alike.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                progressDialog.dismiss();
            }
        });
    }
}
