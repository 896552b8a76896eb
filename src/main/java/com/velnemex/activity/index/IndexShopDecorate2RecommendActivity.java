/*
 * Loads recommended images into a grid, lets the user tick up to a limit of them, and posts the
 * chosen image ids back to the server. onCreate runs initView first, so the adapter and the empty
 * collections exist before initData's callback replaces listImages and refreshes the grid. The
 * adapter and btnSure share listCheck, which maps grid position to image id, and setNum rereads
 * its size after every change. A successful submit sets result 555 and closes the screen, while
 * errors open a MyDialog whose buttons retry, close or just dismiss, depending on the request.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 店铺装饰-推荐美图
 */
public class IndexShopDecorate2RecommendActivity extends BaseActivity {

    private Context context;

    private TextView textNum;// 选择文本

    /**
     * Upper bound on ticks, read from the "sum" extra and 5 when it is absent; the adapter refuses
     * a new tick once listCheck already holds this many.
     */
    private int intSum;// 最大选择图片

    private ArrayList<MyinfoIndexShopDecorate> listImages;// 图片集合
    /**
     * Keyed by grid position and valued by the image id at that position, so ticking the same cell
     * again cannot add a second entry.
     */
    private HashMap<Integer, Integer> listCheck;// 选中的图片集合

    /**
     * Built on the first getView call and then shared by every row's image, so all rows get the
     * same height.
     */
    private RelativeLayout.LayoutParams bannerParams;
    private BannerAdapter mAdapter;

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
        setContentView(R.layout.activity_index_shop_decorate2_recommend);
        setStatusColor(Color.BLACK);

        this.context = this;

        // initView must run first because it creates listImages, listCheck and mAdapter, which the
        // network callback in initData uses.
        initView();
        initData();
    }

    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // Modal progress dialog that every path of both callbacks dismisses, including the
        // exception path through finally.
        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

        http.post("https://app.mall.example/index.php/rrg/store/store_decorate", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("__推荐美图__" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexShopDecorate>>(){}.getType();
                        // Replaces the list object that the adapter reads through getCount and
                        // getView, and notifyDataSetChanged then redraws the grid from it; only
                        // the "imgs_rest" array of "data" is used.
                        listImages = gson.fromJson(data.getJSONArray("imgs_rest").toString(), type);
                        mAdapter.notifyDataSetChanged();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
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
            // type 1 (network failure) offers 重试, which reruns initData, plus a negative button
            // that closes the activity; type 0 offers 知道了, which also closes the activity.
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
        listImages = new ArrayList<>();
        listCheck = new HashMap<>();

        intSum = getIntent().getIntExtra("sum", 5);

        mAdapter = new BannerAdapter();
        ((GridView) findViewById(R.id.index_shop_decorate2_recommend_grid)).setAdapter(mAdapter);

        textNum = (TextView) findViewById(R.id.index_shop_decorate2_recommend_text);
        setNum();
    }

    private void setNum() {
        textNum.setText("已选择" + listCheck.size() + "张（可选" + intSum + "张）");
    }

    public void btnSure(View view) {
        // Submitting with nothing ticked stops here with a toast, so toAdd never receives an empty
        // id string.
        if (listCheck.size() < 1) ToolsToast.showLongToast("您还未选择推荐美图");
        else {
            StringBuffer ids = new StringBuffer();// id字符串
            // Builds a comma-separated id list: values 12 and 7 give ",12,7", and substring(1)
            // drops the leading comma to send "12,7". HashMap iteration order is not tied to grid
            // order, so the ids can come out in any order.
            Iterator iter = listCheck.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                int id = (int) entry.getValue();
                ids.append("," + id);
            }
            toAdd(ids.substring(1));
        }
    }

    /**
     * Sends the chosen ids as img_ids; ids is final so the retry button can resend exactly the
     * same selection.
     */
    private void toAdd(final String ids) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("img_ids", ids);

        final ProgressDialog show = ProgressDialog.show(context, "", "图片提交中…");
        http.post("https://app.mall.example/index.php/rrg/store/store_image_add", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("__推荐美图提交__" + t);
                try {
                    Myinfo myinfo = new Gson().fromJson(t, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (code == 0) {
                        // Result code 555 tells the opening screen that the images were added
                        // before this one closes.
                        setResult(555);
                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else showDialog(msg, 0);
                } catch (Exception e) {
                    showDialog("JSON解析异常!", 0);
                } finally {
                    show.dismiss();
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                show.dismiss();
                showDialog("添加失败,请检查网络!", 1);
            }
            // Nothing here closes the activity: type 0 only dismisses, and type 1's 重试 calls toAdd
            // again with the same ids while its negative button only dismisses, so the ticks stay
            // as they were.
            private void showDialog(String msg, final int type) {
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMsg(msg);
                String text;
                if (1 == type) {
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                            toAdd(ids);
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so rows are identified by
     * position alone.
     */
    private class BannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listImages.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int pos, View v, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled view v is ignored, so each
            // row's listener and check icon are set from scratch.
            View view = LayoutInflater.from(context).inflate(R.layout.list_index_shop_decorate_banner, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.list_index_shop_decorate_rec_image);
            if (null == bannerParams) {
                // Image height is 30% of screen width: on a 1080 px wide screen, 1080 × 0.3 = 324
                // px, cast to int.
                double width = ToolsSize.getScreenWidth() * 0.3;
                bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) width);
            }
            imageView.setLayoutParams(bannerParams);
            MyinfoIndexShopDecorate item = listImages.get(pos);
            ToolsImage.setImage(item.getUrl(), imageView);
            final int id = item.getId();
            final ImageView btnCheck = (ImageView) view.findViewById(R.id.list_index_shop_decorate_rec_check);
            // The icon state is read from listCheck by position, so ticks survive redraws as long
            // as each position keeps pointing at the same image.
            if (listCheck.containsKey(pos)) btnCheck.setImageResource(R.drawable.index_check_shop_decorate_on);
            else btnCheck.setImageResource(R.drawable.index_check_shop_decorate_off);
            btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listCheck.containsKey(pos)) {
                        listCheck.remove(pos);
                        btnCheck.setImageResource(R.drawable.index_check_shop_decorate_off);
                    } else {
                        // size > intSum - 1 means the set is already full: with intSum 5, a sixth
                        // tick at size 5 shows a toast and returns before setNum, so the count
                        // stays unchanged.
                        if (listCheck.size() > intSum - 1) {
                            ToolsToast.showLongToast("抱歉，最多可选" + intSum + "张！");
                            return;
                        } else {
                            // The row's captured id is stored, so btnSure can send ids without
                            // looking back into listImages.
                            listCheck.put(pos, id);
                            btnCheck.setImageResource(R.drawable.index_check_shop_decorate_on);
                        }
                    }
                    setNum();
                }
            });
            return view;
        }
    }
}
