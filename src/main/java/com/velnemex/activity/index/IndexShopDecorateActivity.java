/*
 * Hosts three decoration tabs backed by fragments and switched by a RadioGroup. A single load
 * request feeds all three: signs_arr and store_signs go to f0, list_arr and store_list to f1, and
 * store_imgs to f2, and only then is the current fragment added to the container and isOk set.
 * After that, onCheckedChanged hides the visible fragment and adds or shows the chosen one,
 * keeping indexCurrent in step. Failures show a MyDialog that either retries the load or closes
 * the screen.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 店铺装饰
 */
public class IndexShopDecorateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Context context;

    private RadioGroup radio;// 导航
    /**
     * The position of a button id here is the fragment's index; onCheckedChanged finds it with a
     * binary search, which gives the right index only while these ids are in ascending order.
     */
    private final int[] radioId = {R.id.index_shop_decorate_radio0, R.id.index_shop_decorate_radio1, R.id.index_shop_decorate_radio2};

    /**
     * Read from the "index" extra (0 when absent); it indexes fragment directly, so it is expected
     * to be 0, 1 or 2.
     */
    private int indexCurrent;// 当前选中的fragment位置
    private Fragment[] fragment;// Fragment集合

    private IndexShopDecorate0Fragment f0;//fragment
    private IndexShopDecorate1Fragment f1;//fragment
    private IndexShopDecorate2Fragment f2;//fragment

    /**
     * Stays false until a load succeeds, so tab changes made before any fragment is attached are
     * ignored.
     */
    private boolean isOk = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 友盟统计
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_shop_decorate);
        setStatusColor(Color.BLACK);

        this.context = this;

        this.f0 = new IndexShopDecorate0Fragment();
        this.f1 = new IndexShopDecorate1Fragment();
        this.f2 = new IndexShopDecorate2Fragment();
        // Array order matches radioId, mapping tab index to fragment.
        this.fragment = new Fragment[]{f0, f1, f2};

        // initView sets indexCurrent before initData's callback uses it to pick the first
        // fragment.
        initView();
        initData();
    }

    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
        http.post("https://app.mall.example/index.php/rrg/store/store_decorate", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("__店铺装饰__" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // 解析数据
                        JSONObject data = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexShopDecorate>>(){}.getType();
                        ArrayList<MyinfoIndexShopDecorate> listSigns = gson.fromJson(data.getJSONArray("signs_arr").toString(), type);
                        int storeSigns = data.getInt("store_signs");
                        // All three fragments receive their data here, but only the one at
                        // indexCurrent is attached below; the others are added the first time they
                        // are selected.
                        f0.setList(listSigns, storeSigns);// 设置标签

                        ArrayList<MyinfoIndexShopDecorate> listList = gson.fromJson(data.getJSONArray("list_arr").toString(), type);
                        int storeList = data.getInt("store_list");
                        f1.setList(listList, storeList);// 设置列表样式

                        ArrayList<MyinfoIndexShopDecorate> listDecorate = gson.fromJson(data.getJSONArray("store_imgs").toString(), type);
                        f2.setList(listDecorate);// 设置推荐美图

                        // Runs only when code is 0, so after a failed load the container stays
                        // empty until a retry succeeds.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.index_shop_decorate_container, fragment[indexCurrent])
                                .show(fragment[indexCurrent])
                                .commit();

                        isOk = true;
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    // A missing key or wrong type in data lands here and shows a dialog that
                    // closes the screen.
                    Log.e("", "店铺装饰解析", e);
                    showDialog("JSON解析异常", 0);
                } finally {
                    show.dismiss();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showDialog("加载失败，请检查网络后重试", 1);
                show.dismiss();
            }
            // type 1 (network failure) offers 重试, which reruns initData, and a negative button
            // that closes the activity; type 0 offers 知道了, which closes it.
            private void showDialog(String msg, final int type) {
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMsg(msg);
                String text;
                if (1 == type) {
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            myDialog.dismiss();
                        }
                    });
                    text = "重试";
                } else {
                    text = "知道了";
                }
                myDialog.setOnPositiveListener(text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == type) {
                            initData();
                        } else {
                            finish();
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    private void initView() {
        radio = (RadioGroup) findViewById(R.id.index_shop_decorate_radio);
        radio.setOnCheckedChangeListener(this);
        indexCurrent = getIntent().getIntExtra("index", 0);
        // radio.check fires onCheckedChanged at once, but isOk is still false so it returns;
        // indexCurrent is already 2, so the load later adds the third fragment directly.
        if (indexCurrent == 2) radio.check(R.id.index_shop_decorate_radio2);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!isOk) return;
        // Maps radio id to tab index, for example index_shop_decorate_radio1 gives 1.
        int checkNum = Arrays.binarySearch(radioId, checkedId);
        if (indexCurrent != checkNum) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragment[indexCurrent]);
            // A fragment is added only the first time it is chosen, and later switches just hide
            // and show it, so it is never added twice and keeps its state.
            if (!fragment[checkNum].isAdded()) {
                fragmentTransaction.add(R.id.index_shop_decorate_container, fragment[checkNum]);
            }
            fragmentTransaction.show(fragment[checkNum]).commit();
            indexCurrent = checkNum;
        }
    }
}
