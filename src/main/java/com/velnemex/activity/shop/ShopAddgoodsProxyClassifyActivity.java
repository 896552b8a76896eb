/*
 * A three-level category picker loads each level's list from the server and returns the chosen
 * category id to the caller in the "region" extra, with result code 99. Tapping a row on the first
 * or second level stores that pick, shows it in a breadcrumb text view and requests its children.
 * A third-level tap or the confirm button finishes with the deepest pick, and the clear button
 * finishes with an empty string. Tapping a breadcrumb resets the level, clears the deeper picks
 * and reloads the upper list, and each reply preselects the row picked earlier at that level.
 */
package com.velnemex.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterClassify;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddgoodsProxyClassifyActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = this;

    /**
     * These hold the category ids picked at levels 0, 1 and 2, each null until picked; confirm
     * returns the deepest non-empty one, and className0 and className1 fill the breadcrumbs.
     */
    private String cId0;
    private String className0;
    private String cId1;
    private String className1;
    private String cId2;
    private String className2;
    /**
     * Each breadcrumb shows a pick and, when tapped, reloads the list of its own level.
     */
    private TextView classifyText0;
    private TextView classifyText1;
    /**
     * Level of the list last requested: 0, 1 or 2. cId0, cId1 and cId2 hold the pick made at each
     * level.
     */
    private int level = 0;
    /**
     * Level of the list currently on screen.
     */
    private int listLevel = 0;

    /**
     * Each row of the current list is a map with "id" and "name"; the list is cleared and refilled
     * on every code-0 reply and indexed by position in onItemClick.
     */
    private ArrayList<HashMap<String, String>> listClassify;
    private MyAdapterClassify mAdapter;

    private View classifyBtnSure;
    private ListView classifylistview;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopAddgoodsProxyClassifyActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopAddgoodsProxyClassifyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_addgoods_proxy_classify);

        listClassify = new ArrayList<HashMap<String, String>>();

        classifyBtnSure = findViewById(R.id.classify_btn);
        classifyBtnSure.setOnClickListener(this);

        classifyText0 = (TextView) findViewById(R.id.classify_text0);
        classifyText0.setOnClickListener(this);
        classifyText1 = (TextView) findViewById(R.id.classify_text1);
        classifyText1.setOnClickListener(this);

        classifylistview = (ListView) findViewById(R.id.classify_listview);
        mAdapter = new MyAdapterClassify(context);
        classifylistview.setAdapter(mAdapter);
        classifylistview.setOnItemClickListener(this);

        findViewById(R.id.classify_btn_clean).setOnClickListener(this);

        // The top level is requested with cate_id "0", the same value the level-0 breadcrumb uses
        // to go back.
        getClassifySpinner("0");
    }

    // 获取商品分类
    private void getClassifySpinner(String cate_id) {
        // Confirm shows only once a level-0 pick exists and a deeper list is being requested: at
        // start it is hidden, and after the first tap it appears.
        if (level > 0 && !TextUtils.isEmpty(cId0)) {
            classifyBtnSure.setVisibility(View.VISIBLE);
        } else {
            classifyBtnSure.setVisibility(View.INVISIBLE);
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if (!TextUtils.isEmpty(cate_id)) {
            params.put("cate_id", cate_id);
        }
        // 调用http获取分类列表
        String url = "https://app.shop.example/index.php/rrg/store/get_distributor_cate";
        loge.e("params:"+params.toString());
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("t:"+t);
                try {
                    JSONObject jsobj = new JSONObject(t);
                    int code = jsobj.getInt("code");
                    String msg = jsobj.getString("msg");
                    if (code == 0) {
                        String id = null;
                        JSONArray data = jsobj.getJSONArray("data");
                        listClassify.clear();
                        // The earlier pick for the level just loaded is chosen so the list scrolls
                        // back to it: going back to level 0 with cId0 "7" selects the row whose
                        // dbcg_id is "7".
                        if (level == 0) {
                            id = cId0;
                        } else if (1 == level) {
                            id = cId1;
                        } else {
                            id = cId2;
                        }
                        // def stays 0, the first row, when nothing matches, including when the
                        // earlier pick is null; with duplicate ids the last match wins.
                        int def = 0;
                        int len = data.length();
                        for (int i = 0; i < len; i++) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject category = data.getJSONObject(i);
                            // getString throws JSONException for a row without dbcg_id or
                            // dbcg_name, and the catch below reports that as a parse failure
                            // toast.
                            map.put("id", category.getString("dbcg_id"));
                            map.put("name", category.getString("dbcg_name"));
                            listClassify.add(map);
                            if (category.getString("dbcg_id").equals(id)) {
                                def = i;
                            }
                        }
                        mAdapter.notifyDataChanged(listClassify);
                        // listLevel follows level only after a code-0 reply, so a tap during
                        // loading or after a failed request acts on the list still on screen; an
                        // empty reply still sets it and only shows a toast.
                        listLevel = level;
                        if (listClassify.size() == 0) {
                            ToolsToast.showLongToast(context, "抱歉,没有下级分类了");
                        } else {
                            classifylistview.setSelection(def);
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast(context, "获取分类列表失败,JSON解析出错");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast(context, "获取分类列表失败,可能是网络问题");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定按钮
            case R.id.classify_btn:
                // The deepest non-empty pick is returned: with cId0 "3", cId1 "12" and cId2 null
                // the result is "12"; if all three are empty the tap does nothing.
                if (TextUtils.isEmpty(cId2)) {
                    if (TextUtils.isEmpty(cId1)) {
                        if (!TextUtils.isEmpty(cId0)) {
                            Intent data = new Intent();
                            data.putExtra("region", cId0);
                            setResult(99, data);
                            finish();
                        }
                    } else {
                        Intent data = new Intent();
                        data.putExtra("region", cId1);
                        setResult(99, data);
                        finish();
                    }
                } else {
                    Intent data = new Intent();
                    data.putExtra("region", cId2);
                    setResult(99, data);
                    finish();
                }
                break;

            // 清空分类
            case R.id.classify_btn_clean:
                Intent data = new Intent();
                data.putExtra("region", "");
                setResult(99, data);
                finish();
                break;

            // 返回一级分类
            case R.id.classify_text0:
                classifyText0.setVisibility(View.GONE);
                classifyText1.setVisibility(View.GONE);

                // cId0 is kept so the reloaded top list scrolls to it, while the deeper picks are
                // cleared.
                level = 0;
                cId1 = null;
                cId2 = null;
                getClassifySpinner("0");
                break;

            // 返回二级分类
            case R.id.classify_text1:
                classifyText1.setVisibility(View.GONE);

                // cId1 is kept so the reloaded second-level list scrolls to it; a reply at level 1
                // matches against cId1 only, so clearing cId2 after the call does not affect it.
                level = 1;
                getClassifySpinner(cId0);
                cId2 = null;
                break;

            default:
                break;
        }
    }

    @Override
    // 位置、编号
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The branch follows listLevel, not level, so a tap is read against the list actually
        // shown; level is raised before the child request so the reply matches against the right
        // pick.
        if (listLevel == 0) {
            level = 1;
            cId0 = listClassify.get(position).get("id");
            className0 = listClassify.get(position).get("name");
            classifyText0.setVisibility(View.VISIBLE);
            classifyText0.setText(className0);
            getClassifySpinner(cId0);
        } else if (1 == listLevel) {
            level = 2;
            cId1 = listClassify.get(position).get("id");
            className1 = listClassify.get(position).get("name");
            classifyText1.setVisibility(View.VISIBLE);
            classifyText1.setText(className1);
            getClassifySpinner(cId1);
        } else {
            cId2 = listClassify.get(position).get("id");
            className2 = listClassify.get(position).get("name");
            Intent data = new Intent();
            data.putExtra("region", cId2);
            setResult(99, data);
            finish();
        }
    }
}
