/*
 * Runs as a bottom sheet for one product, offering share, add to store, remove from store, or
 * cancel. The caller's intent supplies the product ID, name, share link and thumbnail, plus
 * isSell, where -1 means the product is not in the store and any other value is the store entry's
 * ID. The sell button sends either an add or a delete request and, on success, returns result 39
 * with the new entry ID under "isSell", or result 38 after deletion, then closes. Every close goes
 * through the overridden finish, so the sheet slides out downward.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品——上架
 */
public class MallCommoditySellDialog extends BaseActivity implements View.OnClickListener {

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

    private TextView btnSell;
    private Context context;

    private String goodsId;
    private String shareTitle = "我发现了好东西,不说出来感觉对不起你!";
    private String shareDes;
    private String shareUrl;
    private String image;

    /**
     * -1 when the product is not in the store; otherwise the store entry ID that btnOut sends as
     * "gid".
     */
    private int isSell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mall_commodity_sell);
        context = this;

        Window window = getWindow();
        // Full width and docked to the bottom; touching outside does not close it, so the user
        // leaves through cancel or a finished request.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false);

        initView();
    }

    private void initView() {
        btnSell = (TextView) findViewById(R.id.dialog_goods_details_sell_sell);
        findViewById(R.id.dialog_goods_details_sell_share).setOnClickListener(this);
        findViewById(R.id.dialog_goods_details_sell_cancle).setOnClickListener(this);

        Intent intent = getIntent();

        goodsId = intent.getStringExtra("goodsId");
        shareDes = intent.getStringExtra("commodityName");
        shareUrl = intent.getStringExtra("shareUrl");
        image = intent.getStringExtra("commodityThumbnail");

        isSell = intent.getIntExtra("isSell", -1);
        // Any value other than -1 relabels the button for removal; the same test in onClick picks
        // btnOut over btnPut.
        if (isSell != -1) {
            btnSell.setText("从店铺删除");
        }
        btnSell.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_goods_details_sell_share:
                // The fixed shareTitle goes out with the commodity name as description, together
                // with the share link and thumbnail.
                Tools.toShareActivity(shareUrl, context, shareTitle, shareDes, image);
                break;
            case R.id.dialog_goods_details_sell_sell:
                if (isSell == -1) {
                    btnPut();
                } else {
                    btnOut();
                }
                break;
            case R.id.dialog_goods_details_sell_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    private void btnOut() {
        final ProgressDialog show = ProgressDialog.show(context, "",
                "商品删除中…");
        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("gid", "" + isSell);
        // The "del" type together with the entry ID asks the store-management endpoint to remove
        // that entry.
        params.put("type", "del");
        String url = "https://app.mall.example/index.php/rrg/store/goods_manage";
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(params.toString() + "__删除__:" + t);
                try {
                    JSONObject jo = new JSONObject(t);
                    int code = jo.getInt("code");
                    String msg = jo.getString("msg");

                    if (code == 0) {// 成功
                        setResult(38);
                        finish();
                    } else if (400003 == code) { // token过期验证错误
                        // Fully qualified because the imported Tools in this class is a different
                        // class, used for sharing.
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast(R.string.toast_msg_badeNetwork);
                show.dismiss();
            }
        });
    }

    private void btnPut() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("goods", "" + goodsId);

        final ProgressDialog pgd = ProgressDialog.show(context, "",
                "玩命加载中…");
        // Unlike removal, this progress dialog can be closed by a tap outside; nothing here
        // cancels the request, so its callbacks still run and may finish the activity or show a
        // toast.
        pgd.setCanceledOnTouchOutside(true);// 点击屏幕可关闭加载框
        String url = "https://app.mall.example/index.php/rrg/distributor/goods_distributor";
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(t);

                try {
                    JSONObject jo = new JSONObject(t);
                    int code = jo.getInt("code");
                    String msg = jo.getString("msg");

                    if (code == 0) {// 成功
                        JSONObject data = jo.getJSONObject("data");
                        ToolsToast.showLongToast("恭喜!上架成功");

                        Intent intent = new Intent();
                        // The returned "gid" becomes the caller's new isSell value, so passing it
                        // back in would open this sheet in removal mode.
                        intent.putExtra("isSell", data.getInt("gid"));
                        setResult(39, intent);
                        finish();
                    } else if (400003 == code) { // token过期验证错误
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showJsonError(context);
                } finally {
                    pgd.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showNetError(context);
                pgd.dismiss();
            }
        });
    }

}
