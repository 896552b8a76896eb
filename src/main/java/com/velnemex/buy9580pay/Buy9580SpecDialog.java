/*
 * Shows a goods item's spec choices in a window docked to the bottom of the screen, with image,
 * price, points price and stock. It turns the chosen specs into a SKU for buying or adding to the
 * cart. The goods bean comes from the intent, and Buy9580SpecListAdapter reports clicks through
 * two callbacks. CallSpecID matches the chosen values against each SKU's key_val, fills specSkuMap
 * ordered by where each value sits in key_val, and updates stock, image and price; CallSpecText
 * refreshes the checked flags and the choose label. toBuy and initAddCart both require every spec
 * to be checked, then use getSkuIdFun, which joins the values in specSkuMap to find the SKU id.
 */
package com.velnemex.buy9580pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.adapter.Buy9580SpecListAdapter;
import com.velnemex.goods.info.InfoGoodsDetail;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.OrderConfirmActivity;
import com.velnemex.tools.ToolsActivity;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsNum;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.autolayout.utils.L;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 选择商品规格类
 */
public class Buy9580SpecDialog extends BaseActivity {

    private ImageView tbImage;
    private TextView buy9580Price;
    private TextView buy9580JfPrice;
    private TextView buy9580Choose;
    private TextView buy9580Amount;
    private TextView buy9580Num;
    /**
     * Scratch list of specs not yet checked; skuMapOptionSpec, toBuy and initAddCart each clear
     * and refill it before use.
     */
    private List<InfoGoodsDetail.GoodsBean.SpecTextBean> specUnCheckBeanList
            = new ArrayList<InfoGoodsDetail.GoodsBean.SpecTextBean>();
    private InfoGoodsDetail.GoodsBean goodsBeen;
    private ListView buy9580SpecList;
    private Buy9580SpecListAdapter buy9580SpecListAdapter;
    /**
     * Points price of the goods; set_JF_price shows it, and CallSpecID subtracts it from a matched
     * SKU's price.
     */
    private String mDbgd_jf_price;

    /**
     * Selected values keyed by their index inside the matched SKU's key_val; the ascending order
     * puts them back in key_val order when getSkuIdFun joins them.
     */
    private TreeMap<Integer, String> specSkuMap = new TreeMap<Integer, String>(new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return lhs.compareTo(rhs);
        }
    });
    private ArrayList<InfoGoodsDetail.GoodsBean.SpecTextBean> spec_text;
    private StringBuffer skuBeanBuffer = new StringBuffer();
    /**
     * Filled at the same positions as specSkuMap, each mapped to the SKU bean that matched.
     */
    private TreeMap<Integer, InfoGoodsDetail.GoodsBean.SkuBean> skuBeanTreeMap = new TreeMap<Integer, InfoGoodsDetail.GoodsBean.SkuBean>(
            new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs.compareTo(rhs);
                }
            });
    /**
     * Holds one empty string per spec, sized in initData.
     */
    private ArrayList<String> SkuArray = new ArrayList<>();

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

    /**
     * initData must come first, because initView reads goodsBeen and binds the adapter created
     * there.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.buy9580_dialog_spec);
        initData();
        initView();
    }

    /**
     * Needs a goodsBeen parcelable in the launching intent and builds the spec adapter from that
     * goods item's spec list.
     */
    private void initData() {
        goodsBeen = getIntent().getParcelableExtra("goodsBeen");
        spec_text = goodsBeen.getSpec_text();

        for (int i = 0; i < spec_text.size(); i++) {
            SkuArray.add("");
        }

        buy9580SpecListAdapter = new Buy9580SpecListAdapter(this, spec_text);
    }

    private void initView() {
        // Full width, content height and bottom gravity make the activity sit along the bottom
        // edge like a sheet.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        tbImage = findViewById(com.galsara.sdk.R.id.image);
        buy9580Price = findViewById(R.id.price);
        buy9580JfPrice = findViewById(R.id.jf_price);
        buy9580Choose = findViewById(R.id.buy9580_choose);
        buy9580Amount = findViewById(R.id.buy9580_amount);
        ToolsImage.loader(Buy9580SpecDialog.this, goodsBeen.getDbgd_tbimage(), tbImage);
        // Initial stock is the goods total; CallSpecID replaces it with the stock of a matched
        // SKU.
        buy9580Amount.setText("库存剩余：" + goodsBeen.getDbgd_num() + "件");

        mDbgd_jf_price = goodsBeen.getDbgd_credit();
        String price = ToolsNum.toWan(goodsBeen.getPrice());

        set_JF_price(mDbgd_jf_price);
        buy9580Price.setText("¥" + price);

        String spenText = getSpenText(this.spec_text);
        // Before any choice the label lists every spec name, each followed by a space.
        buy9580Choose.setText("请选择  " + spenText);

        findViewById(R.id.buy9580_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuy();
            }
        });
        findViewById(R.id.buy9580_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddCart();
            }
        });

        // initNum looks up the quantity view that the buy and add-to-cart handlers read, so it
        // must run before either can be clicked.
        initNum();
        initSpec();
    }

    /**
     * 积分数据设置
     */
    private void set_JF_price(String dbgd_jf_price) {
        // Empty, 0 and 0.00 hide the points text; any other value is shown as given, e.g. 15 shows
        // +15积分, and other zero spellings such as 0.0 are also shown.
        if (TextUtils.isEmpty(dbgd_jf_price) ||
                TextUtils.equals("0", dbgd_jf_price) ||
                TextUtils.equals("0.00", dbgd_jf_price)) {
            buy9580JfPrice.setText("");
        } else {
            buy9580JfPrice.setText("+" + dbgd_jf_price + "积分");
        }
    }

    private void initSpec() {
        buy9580SpecList = (ListView) findViewById(R.id.buy9580_spec_list);
        buy9580SpecList.setAdapter(buy9580SpecListAdapter);
        buy9580SpecListAdapter.setSpecIDCallBack(new Buy9580SpecListAdapter.SpecIDCallBack() {
            @Override
            public void CallSpecID(HashMap<Integer, String> hashMap, int NameSpecID) {
                specSkuMap.clear();
                skuBeanTreeMap.clear();
                for (InfoGoodsDetail.GoodsBean.SkuBean skuBean : goodsBeen.getSku()) {
                    String mSpecCheckID = hashMap.get(NameSpecID);//所选Sku值
                    String key_val = skuBean.getKey_val();//后台Sku对比值
                    // Only the first SKU whose key_val contains the clicked value and every
                    // selected value fills the maps, because the isEmpty check stops later
                    // matches. E.g. values B at index 0 and A at index 5 give entries {0: B, 5:
                    // A}, which getSkuIdFun joins as BA.
                    if (key_val.contains(mSpecCheckID) && specSkuMap.isEmpty()
                            && containsAllVals(key_val, hashMap.values())) {
                        for (String val : hashMap.values()) {
                            //tree-map组成sku
                            specSkuMap.put(key_val.indexOf(val), val);
                            //tree-map 按位置收集对应的SkuBean
                            skuBeanTreeMap.put(key_val.indexOf(val), skuBean);
                        }
                    }


                    // Compared against getSkuIdFun's result at this point in the loop, so the test
                    // depends on whether the maps have been filled yet; every SKU that passes
                    // overwrites the views, so the last one in getSku order wins.
                    if (skuBean.getSku_id().equals(getSkuIdFun()) || key_val.contains(getSkuIdFun())) {

                        //库存更换
                        if (!TextUtils.isEmpty(skuBean.getStock())) {
                            buy9580Amount.setText("库存剩余：" + skuBean.getStock() + "件");
                        }
                        //图片更换
                        if (!TextUtils.isEmpty(skuBean.getSkupic())) {
                            ToolsImage.loader(skuBean.getSkupic(),tbImage);
                        }
                        //价格更换
                        if (!TextUtils.isEmpty(skuBean.getPrice())) {
                            // Shown price is SKU price minus the points price, e.g. 120 and 20
                            // give 100; an empty points price counts as 0.
                            float price = Float.parseFloat(skuBean.getPrice());
                            float jf_price = TextUtils.isEmpty(mDbgd_jf_price) ? 0f : Float.parseFloat(mDbgd_jf_price);
                            buy9580Price.setText("¥" + ToolsNum.subFloat(price,jf_price));
                        }
                    }
                }
            }

            @Override
            public void CallSpecText(HashMap<Integer, String> hashMap) {
                skuMapOptionSpec(hashMap);
            }
        });
    }


    /**
     * Recomputes the checked flag of every spec from the selection map, whose keys must be valid
     * indexes into spec_text, and rewrites the choose label; an empty map restores what initView
     * first showed.
     */
    private void skuMapOptionSpec(HashMap<Integer, String> hashMap) {

        //初始化spec_text状态(每次点击都要重新来了)
        for (int i = 0; i < spec_text.size(); i++) {
            // Clearing first means a spec dropped from the selection reads as unchecked again.
            spec_text.get(i).setChecked(false);
        }

        // hashMap.size() == 0 时表示没有选定规格时SKU默认值
        if (hashMap.size() != 0) {
            // The label is rebuilt after each key, so the text left on screen reflects the state
            // after the last key, when all keys are checked.
            for (int checkId : hashMap.keySet()) {
                spec_text.get(checkId).setChecked(true);

                specUnCheckBeanList.clear();
                //遍历SpecTextBean集合，添加未选定状态的SpecTextBean
                for (int j = 0; j < spec_text.size(); j++) {
                    if (!spec_text.get(j).isChecked()) {
                        specUnCheckBeanList.add(spec_text.get(j));
                    }
                }
                //有未选定状态时，打印请选择&规格name
                if (specUnCheckBeanList.size() != 0) {
                    String spenText = getSpenText(specUnCheckBeanList);
                    buy9580Choose.setText("请选择  " + spenText);
                } else {
                    // 全部选定状态，打印选择规格VAL
                    String specValuesText = getSpecValuesText();

                    buy9580Choose.setText("已选择  " + specValuesText);
                }
            }

        } else {
            //还原list原始数据
            String spenText = this.getSpenText(this.spec_text);
            buy9580Choose.setText("请选择  " + spenText);

            //全部恢复初级默认值
            ToolsImage.loader(this, goodsBeen.getDbgd_tbimage(), tbImage);
            buy9580Amount.setText("库存剩余：" + goodsBeen.getDbgd_num() + "件");

            String price = ToolsNum.toWan(goodsBeen.getPrice());
            buy9580Price.setText("¥" + price);
        }

    }

    /**
     * True only if every value is non-null and appears in key_val, and true for an empty
     * collection; e.g. key_val XYZ with values X and Z gives true, while X and W gives false.
     */
    private boolean containsAllVals(String key_val, Collection<String> vals) {
        for (String val : vals) {
            if (val == null || !key_val.contains(val)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the spec names, each followed by a space, for the choose label and the missing-spec
     * toasts.
     */
    private String getSpenText(List<InfoGoodsDetail.GoodsBean.SpecTextBean> specs) {
        StringBuffer hashBuffer = new StringBuffer();
        for (int i = 0; i < specs.size(); i++) {
            hashBuffer.append(specs.get(i).getSpec_name() + " ");
        }
        return hashBuffer.toString();
    }

    /**
     * Walks every value of every spec and quotes those whose isCheck flag is set, e.g. checked
     * values a and b give "a" "b" with a trailing space; the value flags are not set in this
     * class.
     */
    private String getSpecValuesText() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < spec_text.size(); i++) {
            for (int j = 0; j < spec_text.get(i).getValues().size(); j++) {
                if (spec_text.get(i).getValues().get(j).isCheck()) {
                    buffer.append("\"" + spec_text.get(i).getValues().get(j).getSpec_val_text() + "\" ");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * 获取sku_id，等待跳转订单详情
     */
    public String getSkuIdFun() {
        StringBuilder sku = new StringBuilder();
        for (int skuID : specSkuMap.keySet()) {
            String val = specSkuMap.get(skuID);
            sku.append(val);
        }
        for (InfoGoodsDetail.GoodsBean.SkuBean skuBean : goodsBeen.getSku()) {
            if (skuBean.getKey_val().equals(sku.toString() + ";")) {
                L.e("返回SkuId——" + skuBean.getSku_id());
                return skuBean.getSku_id();
            }
        }
        L.e("返回SkuVal——" + sku.toString());
        return sku.toString();
    }

    /**
     * Adds the current SKU and quantity to the cart only once every spec is checked; otherwise a
     * toast names the missing specs.
     */
    private void initAddCart() {
        specUnCheckBeanList.clear();
        //遍历SpecTextBean集合，添加未选定状态的SpecTextBean
        for (int j = 0; j < spec_text.size(); j++) {
            if (!spec_text.get(j).isChecked()) {
                specUnCheckBeanList.add(spec_text.get(j));
            }
        }
        L.e("initAddCart" + getSpenText(specUnCheckBeanList));

        //判断页面id数据是否选择完毕，未完毕Toast提示
        if (specUnCheckBeanList.size() != 0) {
            ToolsToast.showToast("请选择" + getSpenText(specUnCheckBeanList));
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("token", (String) SPUtil.get("jftoken", ""));
            hashMap.put("sku_id", getSkuIdFun());
            hashMap.put("goods_id", goodsBeen.getDbgd_id());
            // Quantity is the text of the counter view, which initNum's buttons keep between 1 and
            // the goods stock.
            hashMap.put("quantity", buy9580Num.getText().toString());
            new ToolsHttp(context, "https://mall.shop.example/Api/cart/add")
                    .setIsToken(false)
                    .setMap(hashMap)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String json, String msg) {
                            super.onJsonData(json, msg);
                            // The reply handler opens the cart screen by class name without
                            // reading the reply content.
                            ToolsActivity.startActivity(Buy9580SpecDialog.this.context,
                                    "com.velnemex.cart.RrgShoppingCartActivity");
                        }
                    });
        }
    }

    /**
     * 数量控制
     */
    private void initNum() {
        buy9580Num = (TextView) findViewById(R.id.buy9580_num);
        findViewById(R.id.buy9580_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer buyNum = Integer.valueOf(buy9580Num.getText().toString());
                if (buyNum <= 1) {
                    buyNum = 1;
                    buy9580Num.setText(buyNum + "");
                    ToolsToast.showLongToast("当前已经是最小购买数量");
                } else {
                    buyNum = buyNum - 1;
                    buy9580Num.setText(buyNum + "");
                }
            }
        });
        findViewById(R.id.buy9580_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer buyNum = Integer.valueOf(buy9580Num.getText().toString());
                // The cap is the goods total, not the stock of the chosen SKU shown after a
                // selection; e.g. with a total of 3 and the counter at 3, pressing plus keeps 3
                // and shows the toast.
                Integer stockNum = Integer.valueOf(goodsBeen.getDbgd_num());
                if (buyNum >= stockNum) {
                    buy9580Num.setText(stockNum + "");
                    ToolsToast.showLongToast("当前已经时最大购买数量");
                } else {
                    buyNum = buyNum + 1;
                    buy9580Num.setText(buyNum + "");
                }
            }
        });
    }

    /**
     * 跳转到创建订单等待支付
     */
    private void toBuy() {
        specUnCheckBeanList.clear();
        //遍历SpecTextBean集合，添加未选定状态的SpecTextBean
        for (int j = 0; j < spec_text.size(); j++) {
            if (!spec_text.get(j).isChecked()) {
                specUnCheckBeanList.add(spec_text.get(j));
            }
        }

        //判断页面id数据是否选择完毕，未完毕Toast提示
        if (specUnCheckBeanList.size() != 0) {
            ToolsToast.showToast("请选择" + getSpenText(specUnCheckBeanList));
        } else {
            // jump to-------> 确认订单 --------> 窗口(发送的 sku_id)
            Intent intent = new Intent(context, OrderConfirmActivity.class);
            intent.putExtra("goods_id", goodsBeen.getDbgd_id() + "");
            intent.putExtra("quantity", buy9580Num.getText() + "");
            // getSkuIdFun returns the joined values instead of an id when no SKU key_val matches
            // them exactly.
            intent.putExtra("sku_id", getSkuIdFun());
            intent.putExtra("currency", goodsBeen.getCurrency());
            startActivity(intent);
        }
    }
}
