/*
 * Presents a full-screen purchase sheet where the user picks one value in each spec group and sets
 * a quantity. From there the goods can be added to the cart over HTTP, bought directly through
 * OrderGeneratedActivity, or given a new combination when a combination id was passed in. Each
 * group is drawn as a title, a FlowLayout of tag TextViews and a divider. A checked tag is
 * recorded in listCheck as "specId:valId" under its group index, and every lookup in the
 * combination list tests whether a combination's key_val contains that text followed by ";". After
 * each multi-group pick, CombineValueRestore rewrites the hint and disables tags that no
 * combination allows beside the other picks. initData needs the views from initViews, and results
 * go back with code 77 (selection and quantity), 66 (added to cart) or 55 (new combination).
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityOption;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.micromall.R;
import com.velnemex.utils.FlowLayout;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 微商_ 商品详情介入dialog
 */
public class MallCommodityBuyDialog extends BaseActivity
        implements View.OnClickListener, FlowLayout.OnCheckListener {

    private Context context;

    private ImageView image;
    private TextView textPrice;
    private TextView textInventory;
    private TextView textChoice;
    /**
     * Holds three children per group, namely title, tag row and divider, at positions index*3 to
     * index*3+2.
     */
    private LinearLayout labelLayout;//标签
    /**
     * layoutNum and layoutBottom are shown only when no combination id was passed in; layoutSure
     * is shown only when one was.
     */
    private View layoutNum;//选择数量
    private View layoutBottom;
    private View layoutSure;

    /**
     * Its window position is where the flying copy of the goods image ends in btnSpcart.
     */
    private View topSpcart;//购物车顶部图标

    private TextView textQuota;
    private TextView textNum;
    private View btnSub;
    /**
     * Upper clamp for numChoice in the plus handler and in SetTextChice; initData replaces 0 with
     * the stock value.
     */
    private int numQuota;//限购的数量，可能是和库存一样
    private int numMax;//库存
    private int numChoice = 1;//选择的数量
    private View btnAdd;

    /**
     * One entry per spec group, in listSort order; child j of entry i is option j of group i.
     */
    private FlowLayout fls[];//层次布局里面存放按钮样式

    /**
     * Set from whether a combinationId extra was passed in; when true, getCombineId also fills
     * price and combineStr.
     */
    private boolean isSpcart;// true is放入购物车的
    private String goodsId;
    /**
     * Each entry's key_val is matched by substring against "specId:valId;" pieces.
     */
    private ArrayList<MyinfoMallCommodityCombine> listCombine;
    private ArrayList<MyinfoMallCommoditySort> listSort;
    /**
     * Maps the group index, as a decimal string, to the "specId:valId" of its checked tag. It is
     * created only when there is at least one group, and the selection is complete when its size
     * equals listSort.size().
     */
    private HashMap<String, String> listCheck;
    /**
     * Product of the option counts of all groups, e.g. 3 colours and 2 sizes give 6; it stays 0
     * with a single group.
     */
    private int optionNum = 0;//总可选

    /**
     * Same keys as listCheck; in the multi-group path the values are quoted option texts joined
     * into the 已选 line.
     */
    private HashMap<String, String> listCheckName = new HashMap<>();
    /**
     * Prefix followed by the names of the groups still unpicked, each with a trailing space;
     * OnCheck removes and re-appends names.
     */
    private String sortNameSb = "请选择：";//全部属性
    private String optionNameSb = "";//已选属性

    /**
     * A non-empty value switches the sheet into confirm mode.
     */
    private String combineIdOld;
    /**
     * Price of the resolved combination, returned with result 55; it is set only in confirm mode.
     */
    private double price;

    /**
     * Readable "specName:valueText;" list, returned in result 55 with its last character dropped.
     */
    private String combineStr;
    /**
     * Serialized selection with one ";"-terminated piece per group in group order, left empty for
     * an unchecked group; back() returns it and initData reads it back.
     */
    private String strCombine;

    /**
     * Horizontal and vertical padding of each tag.
     */
    private int size12 = ToolsSize.getSize(12);
    private int size9 = ToolsSize.getSize(9);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = MallCommodityBuyDialog.this;

        setContentView(R.layout.dialog_mall_commodity_buy);

        // Stretches the window to full width and height whatever size the theme gives it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The views must exist before initData fills them.
        initViews();

        initData();
    }

    /**
     * Builds a tag row per group, then branches on the combinationId extra. With an id it
     * preselects that combination's tags and price; without one it restores the quantity, stock,
     * limit and any earlier selection passed as strCombine.
     */
    private void initData() {

        Intent intent = getIntent();

        listSort = intent.getParcelableArrayListExtra("sort");

        // The sort extra must be present; an empty list skips all tag rows and leaves fls and
        // listCheck null.
        final int size = listSort.size();

        if (!listSort.isEmpty()) {

            fls = new FlowLayout[size];

            listCheck = new HashMap<>();

            for (int i = 0; i < size; i++) {

                MyinfoMallCommoditySort sort = listSort.get(i);

                String specName = sort.getSpec_name();

                ArrayList<MyinfoMallCommodityOption> listOption = sort.getValues();

                // Accumulates optionNum from the second group on; e.g. option counts 3, 2, 4 give
                // 6 after group 1 and 24 after group 2.
                if (i > 0) {
                    if (i == 1) {
                        optionNum = listSort.get(0).getValues().size() * listOption.size();
                    } else {
                        optionNum = optionNum * listOption.size();
                    }
                }

                addLabel(i, specName, listOption);

                // Starts the hint listing every group, e.g. "请选择：颜色 尺码 ".
                sortNameSb = sortNameSb + specName + " ";
            }
        }

        listCombine = intent.getParcelableArrayListExtra("combine");//规格组合

        //商品图片显示
        ToolsImage.setImage(intent.getStringExtra("thumbnail"), image, 6);

        combineIdOld = intent.getStringExtra("combineId");

        if (!TextUtils.isEmpty(combineIdOld)) {//传过来组合id是有值的就是放入购物车

            isSpcart = true;

            layoutNum.setVisibility(View.GONE);
            layoutBottom.setVisibility(View.GONE);

            layoutSure.setVisibility(View.VISIBLE);

            // Stock is only displayed here; numMax and numQuota are not set in this mode.
            textInventory.setText("库存：" + intent.getIntExtra("inventory", 1));


            // Only the first combination whose sku id equals the passed id is used; if none
            // matches, no tag is checked and the price line keeps its layout text.
            for (MyinfoMallCommodityCombine combine : listCombine) {
                if (combineIdOld.equals(combine.getSku_id())) {

                    setPrice(combine.getPrice());

                    String recordCombine = combine.getKey_val();

                    for (int i = 0; i < size; i++) {
                        MyinfoMallCommoditySort sort = listSort.get(i);

                        String sortId = sort.getSpec_id();

                        ArrayList<MyinfoMallCommodityOption> listOption = sort.getValues();

                        int oSize = listOption.size();
                        for (int j = 0; j < oSize; j++) {
                            // Picks the option whose "specId:valId;" piece appears in the
                            // combination key, e.g. key "c1:v2;s1:v5;" checks v2 in group c1 and
                            // v5 in group s1.
                            if (recordCombine
                                    .contains(sortId + ":"
                                            + listOption.get(j).getSpec_val_id() + ";")) {

                                fls[i].setCheck(j);

                                break;
                            }
                        }
                    }
                    break;
                }
            }

        } else {

            isSpcart = false;

            layoutNum.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            layoutSure.setVisibility(View.GONE);

            goodsId = intent.getStringExtra("goodsId");

            // The quantity chosen earlier, which back() returns as numChoice.
            numChoice = intent.getIntExtra("numChoice", 1);

            setPrice(intent.getStringExtra("price"));

            SetTextChice();


            numMax = intent.getIntExtra("inventory", 1);//库存

            textInventory.setText("库存：" + numMax);

            // A limit of 0, or one equal to the stock, makes the stock the limit and hides the
            // limit text; e.g. stock 8 leaves numQuota at 8 and an empty label.
            if (numQuota == 0 || numQuota == numMax) {
                numQuota = numMax;
                textQuota.setText("");
            } else {
                textQuota.setText("（限购 " + numQuota + "件）");
            }

            if (!listSort.isEmpty()) {

                textChoice.setText(sortNameSb.trim());

                strCombine = intent.getStringExtra("strCombine");

                if (!TextUtils.isEmpty(strCombine)) {

                    // split drops trailing empty strings but keeps leading ones, so piece i still
                    // belongs to group i. E.g. ";b:2;" gives ["", "b:2"] and checks only group 1,
                    // while "a:1;;" gives ["a:1"].
                    String[] arrStr = strCombine.split(";");

                    for (int i = 0, length = arrStr.length; i < length; i++) {

                        String piece = arrStr[i];

                        if (piece.contains(":")) {
                            // The text after the first colon is the value id.
                            String optionId = piece.split(":")[1];

                            ArrayList<MyinfoMallCommodityOption> listOption =
                                    listSort.get(i).getValues();

                            int oSize = listOption.size();

                            for (int j = 0; j < oSize; j++) {
                                if (listOption.get(j).getSpec_val_id().equals(optionId)) {
                                    fls[i].setCheck(j);
                                }
                            }
                        }
                    }
                } else {
                    // With no saved selection, refreshes the hint and disables options that no
                    // combination allows, excluding no group.
                    CombineValueRestore(-1);
                }
            } else {
                // Goods without groups show no choice line.
                textChoice.setText("");
            }
        }

    }

    /**
     * Shows "￥" plus the text, with the part after the first dot set to 14sp; e.g. "12.50" gives
     * "￥12.50" with the span over "50". Without a dot, indexOf returns -1 and the span covers the
     * whole string. Empty input leaves the previous price in place.
     */
    private void setPrice(String priceStr) {

        if (TextUtils.isEmpty(priceStr)) {
            return;
        }

        String priceTag = "￥" + priceStr;

        int priceIndex = priceTag.indexOf(".");

        SpannableString price = new SpannableString(priceTag);
        price.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(14)),
                priceIndex + 1, priceTag.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textPrice.setText(price);
    }

    /**
     * Looks up the layout's views and registers this activity as click listener for close,
     * confirm, minus, plus, add-to-cart and buy.
     */
    private void initViews() {

        topSpcart = findViewById(R.id.dialog_goods_details_buy_top_spcart);

        image = (ImageView) findViewById(R.id.dialog_goods_details_buy_image);
        textPrice = (TextView) findViewById(R.id.dialog_goods_details_buy_price);
        textInventory = (TextView) findViewById(R.id.dialog_goods_details_buy_inventory);
        textChoice = (TextView) findViewById(R.id.dialog_goods_details_buy_choice);

        findViewById(R.id.dialog_goods_details_buy_colesd)
                .setOnClickListener(this);

        labelLayout = (LinearLayout) findViewById(R.id.dialog_goods_details_buy_layout);
        layoutNum = findViewById(R.id.dialog_goods_details_buy_num_layout);
        layoutBottom = findViewById(R.id.dialog_goods_details_layout_Bottom);

        layoutSure = findViewById(R.id.dialog_goods_details_sure);
        layoutSure.setOnClickListener(this);

        textQuota = (TextView) findViewById(R.id.dialog_goods_details_buy_quota);
        textNum = (TextView) findViewById(R.id.dialog_goods_details_buy_num);
        btnSub = findViewById(R.id.dialog_goods_details_buy_sub);
        btnSub.setOnClickListener(this);
        btnAdd = findViewById(R.id.dialog_goods_details_buy_add);
        btnAdd.setOnClickListener(this);

        findViewById(R.id.dialog_goods_details_buy_spcart).setOnClickListener(this);
        findViewById(R.id.dialog_goods_details_buy_buy).setOnClickListener(this);

    }

    /**
     * 添加标签描述和标签内容以及分隔线
     *
     * @param index       索引
     * @param name        标签
     * @param listContent 标签内容
     */
    private void addLabel(int index, String name, List<MyinfoMallCommodityOption> listContent) {

        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(20);
        textView.setPadding(0, 0, 0, 12);

        FlowLayout fl = new FlowLayout(context);
        // Stored by group index, so later code reaches option j of group i as
        // fls[i].getChildAt(j).
        fls[index] = fl;
        for (MyinfoMallCommodityOption obj : listContent) {
            fl.addView(addTextTag(obj));
        }
        // The index tag lets OnCheck tell which group was clicked.
        fl.setTag(index);
        fl.SetOnCheckListener(this);

        View view = new View(context);
        view.setBackgroundResource(com.velnemex.base.R.color.grayback);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);

        params.topMargin = 12;
        params.bottomMargin = 12;

        // Inserting at index*3 keeps each group's title, row and divider together and in group
        // order.
        labelLayout.addView(textView, index * 3);
        labelLayout.addView(fl, index * 3 + 1);
        labelLayout.addView(view, index * 3 + 2, params);
    }

    /**
     * 返回TextView用于动态添加标签的，标签内容和背景
     *
     * @param obj 标签内容 和背景
     * @return
     */
    private TextView addTextTag(MyinfoMallCommodityOption obj) {
        TextView textTag = new TextView(context);

        //设置背景

        textTag.setBackgroundResource(R.drawable.grayback2orange_rectangle_selected_press);

        //设置text的颜色
        textTag.setTextColor(getResources().
                getColorStateList(com.velnemex.base.R.color.black2white_selected_press));
        textTag.setPadding(size12
                , size9,
                size12, size9);
        textTag.setSingleLine();
        textTag.setEllipsize(TextUtils.TruncateAt.END);
        // Each tag view carries its option's value id as its view tag and shows the option text on
        // one line, ending in an ellipsis when too long.
        textTag.setTag(obj.getSpec_val_id());
        textTag.setText(obj.getSpec_val_text());

        return textTag;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays a slide-to-bottom exit instead of the default transition.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Records the result before the default back handling closes the screen.
                back();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一页
     */
    private void back() {

        Intent intent = new Intent();
        intent.putExtra("numChoice", numChoice);

        int size = listSort.size();
        if (size > 0) {
            // The hint is the 已选 line when every group has a picked name, otherwise the list of
            // groups still to pick.
            if (size == listCheckName.size()) {
                intent.putExtra("buyHint", optionNameSb.trim());
            } else {
                intent.putExtra("buyHint", sortNameSb.trim());
            }

            Log.e("", "__" + listCheck.size());

            // strCombine is rebuilt only when something is checked, so an untouched sheet returns
            // no strCombine extra.
            if (!listCheck.isEmpty()) {

                strCombine = "";

                // Builds one ";"-terminated piece per group in order, empty when that group is
                // unchecked; e.g. two groups with only group 1 set give ";s1:v5;".
                for (int i = 0; i < size; i++) {
                    if (listCheck.containsKey(i + "")) {
                        strCombine = strCombine + listCheck.get(i + "") + ";";
                    } else {
                        strCombine = strCombine + ";";
                    }
                }

                intent.putExtra("strCombine", strCombine);

            }
        }

        setResult(77, intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 56 is the direct-buy order screen; result 23 from it closes this sheet too.
            case 56:
                switch (resultCode) {
                    case 23:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            /** 返回上一页 **/
            case R.id.dialog_goods_details_buy_colesd:
                back();
                finish();
                break;

            /** 数量 -1 **/
            case R.id.dialog_goods_details_buy_sub:
                numChoice--;
                if (numChoice <= 1) {
                    numChoice = 1;
                }
                SetTextChice();
                break;

            /** 数量 +1 **/
            case R.id.dialog_goods_details_buy_add:
                numChoice++;
                // Clamped to numQuota, which initData sets to the stock when no other limit
                // applies.
                if (numChoice >= numQuota) {
                    numChoice = numQuota;
                }
                SetTextChice();
                break;

            /** 动画加入购物车 **/
            case R.id.dialog_goods_details_buy_spcart:
                btnSpcart(image, topSpcart);
                break;

            /** 购买 **/
            case R.id.dialog_goods_details_buy_buy:
                btnBuy();
                break;

            case R.id.dialog_goods_details_sure:
                btnSure();
                break;
        }

    }

    /**
     * 从详情传过来的时候需要返回 组合id
     *
     * @return
     */
    private String getCombineId() {

        final int size = listSort.size();
        if (listSort.isEmpty()) {
            return "";//无选择规格
        } else if (!listSort.isEmpty() && size != listCheck.size()) {
            ToolsToast.showLongToast("请选择商品属性");
            return "";
        }


        // With one group, the first combination containing the pick wins and the displayed price
        // is not changed; if none contains it, the filter below runs and returns "".
        if (size == 1) {
            String specValId = listCheck.get("0");

            for (MyinfoMallCommodityCombine combine : listCombine) {

                String recordCombine = combine.getKey_val();

                if (recordCombine.contains(specValId + ";")) {
                    if (isSpcart) {
                        price = Double.valueOf(combine.getPrice());
                    }
                    return combine.getSku_id();
                }

            }
        }

        Collection<String> collection = listCheck.values();

        Iterator<String> iterator = collection.iterator();

        // Filters a copy so listCombine keeps every entry; iterating from the end keeps the
        // indexes valid while removing.
        ArrayList<MyinfoMallCommodityCombine> listCloneCombine =
                (ArrayList<MyinfoMallCommodityCombine>) listCombine.clone();

        combineStr = "";

        while (iterator.hasNext()) {
            String specValId = iterator.next();
            int index = listCloneCombine.size() - 1;
            for (int i = index; i >= 0; i--) {
                MyinfoMallCommodityCombine combine = listCloneCombine.get(i);
                if (!combine.getKey_val().contains(specValId + ";")) {
                    listCloneCombine.remove(i);
                }
            }

            // Appends "specName:valueText;" for the group whose id prefixes this pick, in
            // listCheck's iteration order, which a HashMap does not tie to group order.
            if (isSpcart) {
                myfor:
                for (MyinfoMallCommoditySort sort : listSort) {

                    String sortId = sort.getSpec_id();

                    //sortId:lJjxjWOZ
                    if (specValId.contains(sortId + ":")) {

                        ArrayList<MyinfoMallCommodityOption> option = sort.getValues();

                        for (MyinfoMallCommodityOption obj : option) {

                            //sortId:lJjxjWOZ:aXjJyaxV
                            if (specValId.contains(sortId + ":" + obj.getSpec_val_id())) {
                                combineStr = combineStr + sort.getSpec_name() + ":" + obj.getSpec_val_text() + ";";
                                // Leaves the group loop once the text is found; the plain break
                                // below leaves it when the group matched but no value did.
                                break myfor;
                            }
                        }
                        break;
                    }
                }
            }

        }

        if (listCloneCombine.isEmpty()) {
            return "";
        }
        MyinfoMallCommodityCombine combine = listCloneCombine.get(0);

        if (isSpcart) {
            price = Double.valueOf(combine.getPrice());
        }

        // Unlike the single-group path, this path also updates the displayed price.
        setPrice(combine.getPrice());

        return combine.getSku_id();
    }

    /**
     * 点击确定
     */
    private void btnSure() {
        if (!listSort.isEmpty()) {//有规格属性的
            // Stops on an incomplete or unmatched pick; for an incomplete one getCombineId has
            // already shown the toast.
            if (TextUtils.isEmpty(getCombineId())) {
                return;
            }
        }

        // A second call with unchanged picks yields the same id.
        String combineIdNew = getCombineId();


        if (TextUtils.isEmpty(combineIdOld) || combineIdOld.equals(combineIdNew)) {
            //点击确定的被放入购物车商品id未改变
            finish();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("combineId", combineIdNew);
        intent.putExtra("combineStr", combineStr.substring(0, combineStr.length() - 1));
        intent.putExtra("price", price);

        setResult(55, intent);

        finish();
    }

    /**
     * 加入购物车
     *
     * @param view           被开启动画的view
     * @param viewDestcantio 被开启动画的view要飞向的view
     */
    private void btnSpcart(View view, final View viewDestcantio) {

        if (!listSort.isEmpty()) {//有规格属性的
            if (TextUtils.isEmpty(getCombineId())) {
                return;
            }
        }

        final String combineIdNew = getCombineId();

        //购物车车脚start获取坐标信息(X,Y)
        int[] startLocation = new int[2];
        view.getLocationInWindow(startLocation);
        //购物车车脚end获取坐标信息(X,Y)
        final View animationView = creatView(startLocation);
        int[] desLocation = new int[2];
        viewDestcantio.getLocationInWindow(desLocation);
        // Offset from the image to the icon in window coordinates, e.g. start (40, 900) and icon
        // (600, 60) give a move of (560, -840).
        int Left_X = desLocation[0] - startLocation[0];
        int Top_Y = desLocation[1] - startLocation[1];

        //动画集合
        //自身旋转
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, 720 + 360,
                        Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);//以控件中心旋转

        //缩放到无
        ScaleAnimation scaleAnimation2 =
                new ScaleAnimation(1, 0, 1, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0);

        //位移
        TranslateAnimation trAnimation =
                new TranslateAnimation(0, Left_X,
                        0, Top_Y);

        // false gives each animation its own interpolator; the set's 1000 ms duration applies to
        // all three, and fillAfter holds the shrunken end state.
        final AnimationSet aniSet = new AnimationSet(false);
        aniSet.setFillAfter(true);
        aniSet.addAnimation(rotateAnimation);

        aniSet.addAnimation(scaleAnimation2);

        aniSet.addAnimation(trAnimation);
        aniSet.setDuration(1000);

        //添加购物车参数
        AjaxParams p = new AjaxParams();
        // token comes from the base activity; sku_id is sent only when a combination was resolved.
        p.put("token", token);
        p.put("good_id", goodsId);//商品id

        p.put("quantity", numChoice + "");//商品数量
        if (!TextUtils.isEmpty(combineIdNew)) {
            p.put("sku_id", combineIdNew);//商品组合的属性
        }

        final ProgressDialog show = ProgressDialog.show(context, "",
                "玩命加载中…");

        http.get("https://app.mall.example/index.php/rrg/mall/incart", p,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The flight starts when the request starts, not when the reply arrives.
                        animationView.startAnimation(aniSet);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String string) {
                        super.onSuccess(string);

                        loge.e("加入购物车:" + string);

                        try {
                            MyinfoNodata info = new Gson().fromJson(string,
                                    MyinfoNodata.class);

                            int code = info.getCode();
                            String msg = info.getMsg();
                            // Code 0 means added, so result 66 tells the caller and the sheet
                            // closes; 400003 opens the error dialog with the server message; any
                            // other code shows the message as a toast.
                            if (code == 0) {
                                ToolsToast.showLongToast("添加成功!");

                                setResult(66);

                                finish();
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
                            animationView.clearAnimation();
                            show.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int err, String s) {
                        super.onFailure(t, err, s);
                        animationView.clearAnimation();
                        ToolsToast.showLongToast("网络异常,请检查后重试");
                        show.dismiss();
                    }
                });
    }

    /**
     * 直接购买
     */
    private void btnBuy() {
        if (!listSort.isEmpty()) {//有规格属性的
            if (TextUtils.isEmpty(getCombineId())) {
                return;
            }
        }

        Intent intent = new Intent(context, OrderGeneratedActivity.class);
        intent.putExtra("orderModle", 1);// 1:直接购买
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("numChoice", numChoice);
        // getCombineId runs again for each check; with unchanged picks it gives the same id.
        if (!TextUtils.isEmpty(getCombineId())) {
            intent.putExtra("combineId", getCombineId());
        }

        loge.e("listSort__" + listSort.size());
        loge.e("numChoice__" + numChoice);
        loge.e("combineId__" + numChoice);

        startActivityForResult(intent, 56);

        overridePendingTransition(com.example.kotilnbase.R.anim.in_from_right, 0);
    }

    /**
     * Wraps the view in a full-window transparent layout added to the decor view, so its margins
     * act as window coordinates.
     */
    private void createGroup(View view) {
        // 创建容器，参数可替换成其他布局
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout anim_layout = new LinearLayout(context); //创建一个布局
        anim_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); //设置新布局的宽和高
        anim_layout.setId(Integer.MAX_VALUE); //使该布局的ID尽量大一些，以免和其他布局的ID冲突
        anim_layout.setBackgroundResource(android.R.color.transparent);//设置新布局为透明
        anim_layout.addView(view); //将动画view添加到这个布局中
        rootView.addView(anim_layout); //将这个布局添加到根布局中
    }

    /**
     * 创建图片
     *
     * @param location
     */
    private View creatView(int[] location) {
        // Builds a copy of the goods image, 120 units square, placed by margins at the given
        // window position and ready to fly.
        ImageView iv = new ImageView(context);

        iv.setImageDrawable(image.getDrawable());

        iv.setBackgroundResource(com.velnemex.base.R.drawable.white_stroke_dimgary);
        int padding = ToolsSize.getSize(3);
        iv.setPadding(padding, padding, padding, padding); // 图片内的描边

        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        /**记录控件开始的坐标（不考虑状态栏）**/
        int x = location[0];
        int y = location[1];

        //自定义一个LayOutParams,这里主要用于设置开始的位置。
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ToolsSize.getSize(120), ToolsSize.getSize(120));

        params.leftMargin = x;
        params.topMargin = y;
        iv.setLayoutParams(params);

        createGroup(iv);

        return iv;
    }

    /**
     * 设置+-点击颜色变化，和设置数量
     */
    private void SetTextChice() {
        // The checks run in order, so at quantity 1 only minus is dimmed even when the limit is
        // also 1; between the bounds both buttons return to full opacity.
        if (numChoice == 1) {
            btnSub.setAlpha(0.5f);
        } else if (numChoice == numQuota) {
            btnAdd.setAlpha(0.5f);
        } else {
            btnSub.setAlpha(1f);
            btnAdd.setAlpha(1f);
        }
        textNum.setText("" + numChoice);
    }

    /**
     * 选择标签
     *
     * @param view      层次布局
     * @param selectPos -1删除
     */
    @Override
    public void OnCheck(FlowLayout view, int selectPos) {

        // With more than one group, the pick is recorded or dropped and the hint fixed, the price
        // is shown once all groups are picked, and the allowed tags are recomputed. A single group
        // just records the pick, shows its text and takes the first matching combination's price.
        int size = listSort.size();

        if (size > 1) {

            int index = (int) view.getTag();
            MyinfoMallCommoditySort sort = listSort.get(index);
            String specName = sort.getSpec_name();//标签描述

            // selectPos -1 means the tag was unchecked, so the group name goes back to the end of
            // the hint.
            if (selectPos == -1) {//删除记录

                listCheck.remove(index + "");
                listCheckName.remove(index + "");

                sortNameSb = sortNameSb + specName + " ";

            } else {

                String sortId = sort.getSpec_id();

                MyinfoMallCommodityOption option = sort.getValues().get(selectPos);

                // Stored as "specId:valId", the form matched against key_val with ";" appended.
                String key = sortId + ":" + option.getSpec_val_id();
                listCheck.put(index + "", key);//保存选择

                String specValText = option.getSpec_val_text();
                listCheckName.put(index + "", "\"" + specValText + "\" ");

                // Removes the group name and its space from the hint; replace acts on every
                // occurrence.
                sortNameSb = sortNameSb.replace(specName + " ", "");

                // The price appears only once every group has a pick, taken from the first
                // combination left after filtering by each pick.
                if (size == listCheck.size()) {
                    //需要规则取出来一价格
                    Collection<String> collection = listCheck.values();

                    Iterator<String> iterator = collection.iterator();

                    ArrayList<MyinfoMallCommodityCombine> listCloneCombine = (ArrayList<MyinfoMallCommodityCombine>) listCombine.clone();
                    Log.e("", listCombine.size() + "总可选长度:" + listCloneCombine.size());
                    while (iterator.hasNext()) {
                        String specValId = iterator.next();
                        int cTabcombineIndex = listCloneCombine.size() - 1;
                        for (int i = cTabcombineIndex; i >= 0; i--) {

                            MyinfoMallCommodityCombine combine = listCloneCombine.get(i);

                            String key_valNow = combine.getKey_val();

                            if (!key_valNow.contains(specValId + ";")) {
                                Log.e("", specValId + "__删除__" + key_valNow);
                                listCloneCombine.remove(i);

                            }
                        }
                    }
                    Log.e("", listCombine.size() + "剩余可选长度:" + listCloneCombine.size());
                    if (!listCloneCombine.isEmpty()) {

                        MyinfoMallCommodityCombine combine =
                                listCloneCombine.get(0);
                        setPrice(combine.getPrice());
                    }
                }
            }

            // Passing index keeps the clicked group's own tags as they are while the other groups
            // are recomputed.
            CombineValueRestore(index);

        } else {
            MyinfoMallCommoditySort sort = listSort.get(0);
            if (selectPos != -1) {

                MyinfoMallCommodityOption option = sort.getValues().get(selectPos);

                String specValId = option.getSpec_val_id();

                String specValText = option.getSpec_val_text();

                //sortId:lJjxjWOZ:aXjJyaxV
                combineStr = sort.getSpec_name() + ":" + specValText + ";";

                optionNameSb = "已选：\"" + specValText + "\"";

                textChoice.setText(optionNameSb);

                String key = sort.getSpec_id() + ":" + specValId;

                // In this path listCheckName stores the key, and back() reads only its size.
                listCheckName.put("0", key);

                listCheck.put("0", key);//保存选择

                //设置单个规格下的商品价格
                for (MyinfoMallCommodityCombine combine : listCombine) {
                    // Matches on "specId:valId;", taking the first combination that contains it.
                    if (combine.getKey_val().contains(key + ";")) {
                        setPrice(combine.getPrice());

                        break;
                    }
                }

            } else {
                // Unchecking resets the hint to this group's name alone.
                String sortHint = "请选择：" + sort.getSpec_name();

                sortNameSb = sortHint;

                textChoice.setText(sortHint);

                listCheckName.remove("0");
                listCheck.remove("0");

            }
        }

    }

    /**
     * 还原规格组合仅带恢复规格，不带价格的还原
     *
     * @param index
     */
    private void CombineValueRestore(int index) {

        // Rewrites the choice line. Unless every value combination exists, it then re-enables the
        // tags of all groups except index and, in each of those groups, disables values that no
        // combination allows beside the picks in the other groups. An index of -1 processes every
        // group.
        final int size = listSort.size();

        // With every group named, joins the quoted texts in group order, e.g. 已选："红" "M".
        if (size == listCheckName.size()) {
            optionNameSb = "已选：";
            for (int i = 0; i < size; i++) {
                optionNameSb = optionNameSb + listCheckName.get(i + "");
            }
            textChoice.setText(optionNameSb.trim());
        } else {

            textChoice.setText(sortNameSb.trim());

        }

        mIf:
        {

            // Skipped with one group (optionNum 0) or when the combination count equals the
            // product of the option counts.
            if (optionNum == 0 || optionNum == listCombine.size()/*可被选的属性等于总的属性*/) {
                break mIf;
            }

            for (int i = 0; i < size; i++) {
                if (i != index) {
                    //让所有还原点击
                    int sizeOption = listSort.get(i).getValues().size();
                    for (int j = 0; j < sizeOption; j++) {
                        fls[i].getChildAt(j).setEnabled(true);
                    }
                }
            }

            // E.g. groups c {r, b} and s {M, L} with combinations "c:r;s:M;" and "c:b;s:L;":
            // picking r in group 0 leaves only "c:r;s:M;" for group 1, so L is disabled there.
            for (int i = 0; i < size; i++) {

                if (i != index) {

                    ArrayList<String> arrayList = new ArrayList<>();

                    for (MyinfoMallCommodityCombine combine : listCombine) {
                        arrayList.add(combine.getKey_val());
                    }

                    Log.e("", i + "_当前点击行不处理_" + index + "_组合数:_" + arrayList.size()
                            + "__" + listCombine.size());

                    int sIndex = 0;

                    // Filters by the picks of every other group; sIndex ends up as i, and the last
                    // pass hands the list to setFalse.
                    for (int j = 0; j < size; j++) {

                        if (i == j) {
                            sIndex = i;
                        } else {

                            if (listCheck.containsKey(j + "")) {

                                for (int k = arrayList.size() - 1; k >= 0; k--) {
                                    if (!arrayList.get(k).contains(listCheck.get(j + "") + ";")) {
                                        arrayList.remove(k);
                                    }
                                }

                            }
                        }

                        if (j == size - 1) {
                            Log.e("", sIndex + "设置不可点击"
                                    + arrayList.size() + "__" + listCombine.size());
                            setFalse(sIndex, arrayList);
                        }

                    }
                }
            }
        }
    }

    /**
     * 设置不可点击
     *
     * @param sIndex
     * @param combineList
     */
    private void setFalse(int sIndex, ArrayList<String> combineList) {

        if (combineList.size() > 0) {
            Log.e("", sIndex + "__" + combineList.get(0));
        }
        // Disables each tag of group sIndex whose "specId:valId;" appears in none of the given
        // combinations; with an empty list the inner loop never runs and nothing is disabled.
        MyinfoMallCommoditySort sort = listSort.get(sIndex);
        String sortId = sort.getSpec_id();

        ArrayList<MyinfoMallCommodityOption> listOption = sort.getValues();

        for (int i = 0, length = listOption.size(); i < length; i++) {

            MyinfoMallCommodityOption option = listOption.get(i);

            String specValId = sortId + ":" + option.getSpec_val_id();

            for (int j = 0, jLength = combineList.size(); j < jLength; j++) {
                if (combineList.get(j).contains(specValId + ";")) {
                    break;
                }

                // Reached only after the last combination also failed to match.
                if (j == combineList.size() - 1) {//所有的组合数判断都不包含，设置不可被选择
                    fls[sIndex].getChildAt(i).setEnabled(false);
                }

            }
        }
    }

}
