/*
 * Shows a form for one goods item (name, price, stock, category and picture) and saves it to the
 * server. On open it loads goods_info, which always supplies the category list and, in edit mode,
 * the current values. The category dialog and the upload screen fill cateId and imageId, and
 * toSave checks the fields before posting them all to goods_save. Add and edit use the same calls
 * and differ only in the id sent, which is empty when adding.
 */
package com.velnemex.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.business.view.DialogBusinessCommodityClassify;
import com.velnemex.info.InfoBusinessCommodityClassify;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传/编辑商品: extra "commodityId" edits that goods, none adds one; answers 23 after a save.
 */
public class BusinessCommodityUploadActivity extends BaseActivity {

    /**
     * Both calls append their action name, goods_info or goods_save, to this base path.
     */
    private static final String URL = "http://app.mall.example/index.php/rrg/customer/";

    /**
     * Null means add mode. It decides the title, whether initData fills the form, and the id sent
     * on save.
     */
    private String commodityId;
    /**
     * Both start empty. An empty cateId blocks saving, while an empty imageId is sent as it is, so
     * goods can be saved without a picture.
     */
    private String cateId = "";
    private String imageId = "";
    /**
     * Replaced when goods_info answers; until then the category dialog gets an empty list.
     */
    private ArrayList<InfoBusinessCommodityClassify> cates = new ArrayList<>();

    private EditText editName;
    private EditText editPrice;
    private EditText editStock;
    private TextView textClassify;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_commodity_upload);
        commodityId = getIntent().getStringExtra("commodityId");
        setTitleText(null == commodityId ? "添加商品" : "编辑商品");

        editName = (EditText) findViewById(R.id.name);
        editPrice = (EditText) findViewById(R.id.price);
        editStock = (EditText) findViewById(R.id.stock);
        textClassify = (TextView) findViewById(R.id.classify);
        textClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current cateId so it can mark the choice. Picking an item
                // and adding a new category both set cateId and the label, because onClassifyAdd
                // hands off to onItemClick.
                new DialogBusinessCommodityClassify(context, cates, cateId)
                        .setOnDialogListener(new DialogBusinessCommodityClassify.OnItemClickListener() {
                            @Override
                            public void onItemClick(String cate_id, String cname) {
                                cateId = cate_id;
                                textClassify.setText(cname);
                            }

                            @Override
                            public void onClassifyAdd(String classify_id, String classify_name) {
                                onItemClick(classify_id, classify_name);
                            }
                        });
            }
        });
        image = (ImageView) findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload screen with request code 16; onActivityResult takes the new
                // image id and url when that screen answers 23.
                startActivityForResult(new Intent(context, UploadActivity.class)
                        .putExtra("mode", 11).putExtra("isNew", true), 16);
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave();
            }
        });
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The request is made in add mode too, with an empty id, because the category list comes
        // in the same answer.
        map.put("id", null == commodityId ? "" : commodityId);
        new ToolsHttp(context, URL + "goods_info").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A missing cates array throws and goes to onJsonError before any field is
                    // copied, so the form stays blank.
                    cates = new Gson().fromJson(json.getJSONArray("cates").toString(),
                            new TypeToken<ArrayList<InfoBusinessCommodityClassify>>() {
                            }.getType());
                    // optString gives an empty string for any missing key. So a missing cate_id
                    // leaves cateId empty, and saving is blocked until a category is chosen.
                    if (null != commodityId) {
                        editName.setText(json.optString("gname"));
                        editPrice.setText(json.optString("price"));
                        editStock.setText(json.optString("stock"));
                        cateId = json.optString("cate_id");
                        textClassify.setText(json.optString("cname"));
                        imageId = json.optString("tbimg_id");
                        ToolsImage.loader(context, json.optString("tbimg"), image);
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void toSave() {
        // Each field is read only when the one before came back non-null, so reading stops at the
        // first failing field, and a null stock covers all three cases.
        String name = ToolsText.getEditString(editName, "请填写商品名称");
        String price = null == name ? null : ToolsText.getEditString(editPrice, "请填写商品价格");
        String stock = null == price ? null : ToolsText.getEditString(editStock, "请填写库存");
        if (null == stock) {
            return;
        } else if (TextUtils.isEmpty(cateId)) {
            ToolsToast.showToast("请选择商品分类");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", null == commodityId ? "" : commodityId);
        map.put("gname", name);
        map.put("price", price);
        map.put("stock", stock);
        map.put("cate_id", cateId);
        // The picture is sent as its image id, not its url. If no new picture was taken, it is the
        // id loaded in edit mode.
        map.put("tbimg", imageId);
        new ToolsHttp(context, URL + "goods_save").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                ToolsToast.showToast("保存成功");
                // This is the only place result 23 is set, and it happens after the save call
                // answers with data.
                setResult(23);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 23 from request 16 is taken. It replaces imageId, so the next save sends the
        // new picture.
        if (16 == requestCode && 23 == resultCode) {
            imageId = data.getStringExtra("id");
            ToolsImage.loader(context, data.getStringExtra("url"), image);
        }
    }
}
