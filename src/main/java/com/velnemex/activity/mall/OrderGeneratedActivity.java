/*
 * Drives the order-confirmation screen. On creation it posts either cart ids or a single good's
 * id, quantity and sku to the confirm endpoint. From the reply it fills a list header with the
 * address and ID-card rows, and fills the list with stores. Quantity changes, from the adapter's
 * plus and minus controls or a number dialog, re-post to a quantity endpoint and patch the first
 * store in place; address and coupon choices come back through onActivityResult and are kept in
 * fields. The confirm button builds a pay request from those fields and the store list and opens
 * the payment screen, whose return closes this screen with result 23. Each request shows a modal
 * progress dialog that is dismissed on success, on parse failure and on network failure alike.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.adapter.MyAdapterOrderGenerated;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoCouponBean;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoOrderGenerated;
import com.velnemex.info.MyinfoOrderGeneratedAdress;
import com.velnemex.info.MyinfoOrderGeneratedCommodity;
import com.velnemex.info.MyinfoOrderGeneratedNull;
import com.velnemex.info.MyinfoOrderGeneratedNum;
import com.velnemex.info.MyinfoOrderGeneratedShop;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 确认订单
 */
public class OrderGeneratedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult needs this request code and RESULT_COUPON together, with non-null data,
     * before it takes a coupon's value and id.
     */
    private static final int REQUEST_COUPON = 66;
    private static final int RESULT_COUPON = 77;

    /**
     * Set to this activity in onCreate before initView runs, because the header inflation and
     * every dialog use it.
     */
    private Context context;

    private ListView mListView;

    /**
     * Rewritten through Tools.setPriceaddSymbol after the confirm reply and after each successful
     * quantity reply.
     */
    private TextView textMoney;     //金额

    // 头部
    private View viewDefault;
    private TextView textName;      //用户
    private TextView textPhone;     //电话号
    private TextView textAddress;   //地址
    /**
     * Exactly one of addressNone and addressHave is made visible once a reply carries an address
     * or the address screen returns a city.
     */
    private View addressNone;       //未设置地址
    private View addressHave;       //有地址

    /**
     * Empty until the confirm reply carries an address or the address screen returns a city;
     * btnSure refuses to submit while it is empty, and addressHave sends "-1" in its place.
     */
    private String adsID;           //地址ID
    /**
     * In cart mode this is a JSON array string that btnSure parses as objects carrying store_id;
     * in single mode it is the good's id, sent as good_id.
     */
    private String goodsId;         //商品ID集合
    /**
     * Sku id taken from the intent; every request includes it only when it is non-empty.
     */
    private String combineId;
    /**
     * Coupon id from the coupon result; whenever it is non-null, btnSure sends it instead of the
     * adapter's coupon id.
     */
    private String Cid;

    /**
     * Starts from the intent extra (default 1), then is replaced by the quantity in each
     * successful chg_num reply rather than by the requested number.
     */
    private int numChoice; // 选中

    /**
     * Any value other than 0 takes the single-good branch in initData and btnSure.
     */
    private int orderModle; // 0购物车进入  1商品进入

    /**
     * Replaced wholesale by the confirm reply. Adapter message edits and numChange mutate its
     * elements, and btnSure reads remarks and coupons from them.
     */
    private ArrayList<MyinfoOrderGeneratedShop> list = new ArrayList<>();
    // 适配器
    private MyAdapterOrderGenerated mAdapter;

    // 身份证
    private View idCardLayout0;
    private View idCardLayout1;

    private EditText idCardEdit;

    /**
     * Comes from the confirm reply; it shows both ID-card rows and makes the ID number mandatory
     * in btnSure.
     */
    private boolean isForeign;

    /**
     * Paired with onPause so MobclickAgent records this screen's visible time.
     */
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

    /**
     * initView must run before initData, because initData calls mAdapter.setModle and its reply
     * writes into the header views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_generated);
        setStatusColor2();
        context = this;
        initView();
        initData();
    }

    /**
     * Builds confirm_order parameters from the launching intent, then fills the screen from the
     * reply; a failed or rejected reply closes the screen, except code 400003.
     */
    private void initData() {

        Intent intent = getIntent();
        orderModle = intent.getIntExtra("orderModle", 0);
        mAdapter.setModle(orderModle);
        goodsId = intent.getStringExtra("goodsId");
        final AjaxParams ap = new AjaxParams();
        ap.put("token", token);

        if (orderModle == 0) {
            // 购物车
            ap.put("cart_ids", goodsId);
        } else {
            // 商品进入
            ap.put("good_id", goodsId);
            // Defaults to 1 when the caller passed no quantity, so a single good is never
            // confirmed with 0.
            numChoice = intent.getIntExtra("numChoice", 1);
            ap.put("quantity", numChoice + "");
            combineId = intent.getStringExtra("combineId");
            if (!TextUtils.isEmpty(combineId)) {
                ap.put("sku_id", combineId);
            }
        }

        if (!ToolsText.isEmpty(Cid)) {
            ap.put("coupon_id", Cid);
        }
        // Modal dialog dismissed in the callback's finally block or in onFailure, so every outcome
        // closes it.
        final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中…");
        http.post("https://app.mall.example/index.php/rrg/order/confirm_order", ap, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // The same Gson instance parses the envelope, the data object and the store
                    // list.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type type;

                    final Myinfo myinfo = gson.fromJson(t, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (code == 0) {
                        // Token needed because Gson cannot infer the element type of ArrayList
                        // from a raw class.
                        type = new TypeToken<ArrayList<MyinfoOrderGeneratedShop>>() {
                        }.getType();
                        // Any exception here, not only a parse failure of the address-bearing
                        // shape, reruns the display from the MyinfoOrderGeneratedNull shape, which
                        // carries no address.
                        try {
                            final MyinfoOrderGenerated mogg = gson.fromJson(myinfo.getData(), MyinfoOrderGenerated.class);
                            // Without an address the layout's default address views stay as
                            // inflated, and adsID stays empty.
                            if (mogg.getAddress() != null) {
                                final MyinfoOrderGeneratedAdress mogadress = gson.fromJson(mogg.getAddress(), MyinfoOrderGeneratedAdress.class);
                                adsID = mogadress.getUsad_id();
                                textName.setText(mogadress.getUsad_username());
                                textPhone.setText(mogadress.getUsad_phone());
                                textAddress.setText(mogadress.getUsad_word());
                                addressNone.setVisibility(View.GONE);
                                addressHave.setVisibility(View.VISIBLE);
                            }
                            isForeign = mogg.getIs_foreign();
                            idCardLayout0.setVisibility(isForeign ? View.VISIBLE : View.GONE);
                            idCardLayout1.setVisibility(isForeign ? View.VISIBLE : View.GONE);
                            // Prefills the last ID number the reply carries so the user can
                            // confirm it unchanged.
                            if (isForeign) idCardEdit.setText(mogg.getLast_idcode());
                            Tools.setPriceaddSymbol(textMoney, mogg.getOrder_amount());
                            textMoney.setTextColor(getResources().getColor(com.velnemex.base.R.color.roseo2));
                            // The list reference is replaced, so the adapter gets the new list
                            // through notifyDataChanged.
                            list = gson.fromJson(mogg.getStore(), type);
                            mAdapter.notifyDataChanged(list);
                            mListView.setSelection(0);
                        } catch (Exception e) {
                            // Repeats the display steps from the addressless shape; an exception
                            // here reaches the outer catch and closes the screen.
                            final MyinfoOrderGeneratedNull mognull = gson.fromJson(myinfo.getData(), MyinfoOrderGeneratedNull.class);
                            isForeign = mognull.getIs_foreign();
                            idCardLayout0.setVisibility(isForeign ? View.VISIBLE : View.GONE);
                            idCardLayout1.setVisibility(isForeign ? View.VISIBLE : View.GONE);
                            if (isForeign) idCardEdit.setText(mognull.getLast_idcode());
                            Tools.setPriceaddSymbol(textMoney, mognull.getOrder_amount());
                            textMoney.setTextColor(getResources().getColor(com.velnemex.base.R.color.roseo2));
                            list = gson.fromJson(mognull.getStore(), type);
                            mAdapter.notifyDataChanged(list);
                            mListView.setSelection(0);
                        }

                    } else {
                        // Code 400003 opens Tools.error404Dialog and keeps the screen open; any
                        // other non-zero code shows the message and closes it.
                        if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Reached when the envelope itself cannot be parsed or the fallback also
                    // fails; the screen closes, since nothing usable is shown.
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                    finish();
                } finally {
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                super.onFailure(t, errorNo, errorMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                pd.dismiss();
                finish();
            }
        });
    }

    private void initView() {
        // The header is inflated with a null parent and added before setAdapter, which older
        // Android versions require for list headers.
        View listHead = LayoutInflater.from(context).inflate(R.layout.list_order_generated_head, null);
        initHeadView(listHead);
        mListView = (ListView) findViewById(R.id.oreder_generated_listview);
        mListView.addHeaderView(listHead);
        mAdapter = new MyAdapterOrderGenerated(context);
        // The adapter reports a flag of 1, -1 or 0 for its quantity controls, plus message edits
        // per store position.
        mAdapter.setOnNumChangedListener(new MyAdapterOrderGenerated.OnNumChangedListener() {
            @Override
            public void onNumChanged(int flag) {
                switch (flag) {
                    // No upper limit is checked here; the server's reply decides the quantity that
                    // is kept.
                    case 1:     // 加1
                        numChange(numChoice + 1);
                        break;
                    case -1:    // 减1
                        // At quantity 1, minus does nothing, so no request is ever sent for 0.
                        if (numChoice > 1) {
                            numChange(numChoice - 1);
                        }
                        break;
                    case 0:     // 弹窗选择
                        // Opens the number dialog with request 33; its result code 55 is read in
                        // onActivityResult.
                        Intent intent = new Intent(context, NumberChangeDialog.class);
                        intent.putExtra("numChoice", numChoice);
                        startActivityForResult(intent, 33);
                        overridePendingTransition(0, 0);
                        break;
                }
            }

            @Override
            public void onMsgChanged(int position, Editable s) {
                // 给用户留言赋值 在提交订单的时候使用
                list.get(position).setMessage(s);
            }
        });
        mListView.setAdapter(mAdapter);
        textMoney = (TextView) findViewById(R.id.oreder_generated_money);
        findViewById(R.id.oreder_generated_sure).setOnClickListener(this);
    }

    /**
     * Binds the header views and routes taps on both address views to the same onClick case.
     */
    private void initHeadView(View view) {
        viewDefault = view.findViewById(R.id.text_address_default);
        addressNone = view.findViewById(R.id.list_order_generated_head_address_none);
        addressNone.setOnClickListener(this);
        addressHave = view.findViewById(R.id.list_order_generated_head_address_have);
        addressHave.setOnClickListener(this);
        textName = (TextView) view.findViewById(R.id.list_order_generated_head_text_name);
        textPhone = (TextView) view.findViewById(R.id.list_order_generated_head_text_phone);
        textAddress = (TextView) view.findViewById(R.id.list_order_generated_head_text_address);
        idCardEdit = (EditText) view.findViewById(R.id.idcard);
        idCardLayout0 = view.findViewById(R.id.layout0);
        idCardLayout1 = view.findViewById(R.id.layout1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 33:    // 自定义选择购买数量
                if (resultCode == 55) {
                    // The dialog's quantity is not applied locally; it goes through numChange, so
                    // numChoice changes only when the server accepts it.
                    numChange(data.getIntExtra("numChoice", 1));
                }
                break;
            case 98:    // 有无地址或地址变更
                // A null result, such as a back press, leaves the address display as it was.
                if (data == null) break;
                // 是否默认收货地址
                boolean isDefault = data.getBooleanExtra("default", false);
                if (isDefault) {
                    viewDefault.setVisibility(View.VISIBLE);
                } else {
                    viewDefault.setVisibility(View.INVISIBLE);
                }
                // 返回用户所选城市信息
                SubmitCity city = data.getParcelableExtra("city");
                // Without a city, only the default marker is updated.
                if (city == null) break;
                // 判断是否有地址更改
                if (!TextUtils.isEmpty(adsID = city.getId())) {
                    addressNone.setVisibility(View.GONE);
                    addressHave.setVisibility(View.VISIBLE);
                    textName.setText(city.getName());
                    textPhone.setText(city.getPhone());
                    textAddress.setText(city.getWord());
                } else {
                    addressNone.setVisibility(View.VISIBLE);
                    addressHave.setVisibility(View.GONE);
                }
                break;
            case 12:    // 支付页面返回
                // Any return from payment, whatever its result code, reports 23 to this screen's
                // caller and closes it.
                setResult(23);
                finish();
                break;
        }
        // Stores the coupon id for btnSure and passes the displayed value to the adapter.
        if (REQUEST_COUPON == requestCode && RESULT_COUPON == resultCode && data != null) {
            Intent intent = data;
            String money = intent.getStringExtra("Value");
            Cid = intent.getStringExtra("Cid");
            mAdapter.setCouPonMsg(money);
        }
    }

    /**
     * Posts good_id, sku and quantity whatever the mode. For example, at numChoice 2 the plus
     * control calls numChange(3), and numChoice becomes whatever quantity the reply returns, not
     * necessarily 3.
     */
    private void numChange(int num) {
        AjaxParams ap = new AjaxParams();
        ap.put("token", token);
        ap.put("good_id", goodsId);
        if (!TextUtils.isEmpty(combineId)) {
            ap.put("sku_id", combineId);
        }
        ap.put("quantity", num + "");
        final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中…");
        http.post("https://app.mall.example/index.php/rrg/order/chg_num", ap, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("数量修改__" + t);
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    final Myinfo myinfo = gson.fromJson(t, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    // Code 401010 still applies the returned data but also shows the server
                    // message first.
                    if (code == 0 || 401010 == code) {
                        if (401010 == code) {
                            ToolsToast.showLongToast(msg);
                        }
                        final MyinfoOrderGeneratedNum mognum = gson.fromJson(myinfo.getData(), MyinfoOrderGeneratedNum.class);
                        numChoice = mognum.getQuantity();
                        // Only the first store and its first goods are updated, which matches
                        // single-good mode with one seller.
                        MyinfoOrderGeneratedShop mogstore = list.get(0);
                        mogstore.setStore_quantity(numChoice);
                        mogstore.setStore_fare(mognum.getFare());
                        mogstore.setStore_amount(mognum.getStoreAmount());
                        // The adapter is told true when the reply carries no coupon object.
                        mAdapter.setCoupon(mognum.getCoupon() == null ? true : false);
                        MyinfoOrderGeneratedCommodity sgoods = mogstore.getGoods().get(0);
                        sgoods.setQuantity(mognum.getQuantity());
                        mAdapter.notifyDataChanged(list);
                        Tools.setPriceaddSymbol(textMoney, mognum.getOrderAmount());
                        textMoney.setTextColor(getResources().getColor(com.velnemex.base.R.color.roseo2));
                    } else {
                        // Unlike initData, an error here keeps the screen open and leaves
                        // numChoice unchanged.
                        if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    pd.dismiss();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                super.onFailure(t, errorNo, errorMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                pd.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_order_generated_head_address_none:       //无地址----地址
            case R.id.list_order_generated_head_address_have:       //有地址----地址
                addressHave();
                break;
            case R.id.oreder_generated_sure:    //确认按钮
                btnSure();
                break;
        }
    }

    private void addressHave() {
        Intent intent = new Intent(context, AddressActivity.class);
        // "-1" marks that no address is chosen yet; the result returns under request 98.
        intent.putExtra("addressId", TextUtils.isEmpty(adsID) ? "-1" : adsID);
        startActivityForResult(intent, 98);
    }

    /**
     * Validates the address and the ID number, then assembles pay_order parameters for the current
     * mode and opens payment with the resulting order number.
     */
    private void btnSure() {
        if (TextUtils.isEmpty(adsID)) {
            ToolsToast.showLongToast("请先设置收货地址");
            return;
        }
        //商品确认订单
        AjaxParams ap = new AjaxParams();
        // Only orders flagged foreign need the trimmed ID number; a blank one stops the submit
        // before any request.
        if (isForeign) {
            String idCard;
            if (TextUtils.isEmpty(idCard = idCardEdit.getText().toString().trim())) {
                ToolsToast.showToast("海外商品必须输入身份证号码");
                return;
            }
            ap.put("idcode", idCard);
        }
        ap.put("token", token);
        ap.put("usad_id", adsID);
        if (orderModle == 0) {
            // 购物车确认下单
            try {
                // Each cart entry must be an object with store_id; a missing key or bad JSON
                // throws into the catch, which shows a message and sends nothing.
                JSONArray jarrGoods = new JSONArray(goodsId);
                for (int i = 0, n = jarrGoods.length(); i < n; i++) {
                    JSONObject jobjGoods = jarrGoods.getJSONObject(i);
                    String store_id = jobjGoods.getString("store_id");
                    // For cart entries from stores A and B, where store A has a coupon, A's entry
                    // gets A's remark and coupon_id, and B's entry gets only B's remark.
                    for (MyinfoOrderGeneratedShop store : list) {
                        String sid = store.getStore_id();
                        // The coupon is read from the store being visited and is only used when
                        // that store matches the cart entry's store_id.
                        Object coupon = store.getCoupon();
                        if (store_id.equals(sid)) {
                            jobjGoods.put("remark", store.getMessage());
                        }
                        if (store_id.equals(sid) && coupon != null) {
                            Gson gson = new Gson();
                            InfoCouponBean infoCoupon = gson.fromJson(coupon.toString(), InfoCouponBean.class);
                            jobjGoods.put("coupon_id", infoCoupon.getCoupon_id());
                            // A matching store with a coupon stops the scan of stores for this
                            // cart entry.
                            break;
                        }
                    }
                }
                // The enriched array replaces the original id string as cart_ids.
                ap.put("cart_ids", jarrGoods.toString());
            } catch (Exception e) {
                ToolsToast.showLongToast("很抱歉!订单出问题了");
                return;
            }

        } else {
            // 单独商品确认下单
            ap.put("good_id", goodsId);
            ap.put("quantity", numChoice + "");
            if (!TextUtils.isEmpty(combineId)) {
                ap.put("sku_id", combineId);
            }
            // 单独商品进入订单没有多个卖家就不用循环店铺了
            ap.put("remark", list.get(0).getMessage());
        }
        // A coupon picked on the coupon screen wins over the one the adapter holds.
        if (Cid == null) {
            ap.put("coupon_id", mAdapter.getCoupon_id());
        } else {
            ap.put("coupon_id", Cid);
        }
        final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中…");
        http.post("https://app.mall.example/index.php/rrg/order/pay_order", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("订单结算:" + t);
                try {
                    JSONObject jobjObject = new JSONObject(t);
                    // A reply without code reads as 0 through optInt and takes the success path,
                    // where a missing data object throws into the catch.
                    int code = jobjObject.optInt("code");
                    String msg = jobjObject.optString("msg");
                    if (code == 0) {
                        JSONObject data = jobjObject.getJSONObject("data");
                        final String orderSn = data.optString("order_sn");
                        // Request 12 routes the payment screen's return to onActivityResult, which
                        // closes this screen.
                        startActivityForResult(ToolsMall.PayIntent(context, orderSn, true), 12);
                        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                    } else {
                        if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                super.onFailure(t, errorNo, errorMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                pd.dismiss();
            }
        });
    }

}
