/*
 * Two-step UnionPay collection screen. The first page of a ViewFlipper lists saved cards fetched
 * from the server, and picking one moves to a confirm page showing that card, whose button places
 * the order. The amount and channel id come from the launching intent's "price" and "channelId"
 * extras and are sent together with the chosen card's id. The list footer opens the add-card
 * screen with request code 18, and a return with result code 23 reloads the list. Back and the
 * finish button step back to the list page before they close the screen.
 */
package com.velnemex.gathering.unionpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterGatheringUnionpayNew;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoGatheringUnionpayNew;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GatheringUnionpayNewActivity extends BaseActivity {

    private ViewFlipper mFlipper;

    /**
     * Raw text from the "price" extra; it is shown with a leading minus and sent unchanged as the
     * order's price.
     */
    private String money;
    private String channelId;
    private AdapterGatheringUnionpayNew mAdapter;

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
        setContentView(R.layout.wannoo_activity_gathering_unionpay_new);

        Intent intent = getIntent();
        money = intent.getStringExtra("price");
        channelId = intent.getStringExtra("channelId");

        // initView must run first, because initData's callback writes into mAdapter, which
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        // The same request serves both the first load and pull-to-refresh; the JSON payload is
        // parsed as a list of cards that replaces the adapter's data.
        new ToolsHttp(context,
                "https://app.mall.example/index.php/rrg/credit/get_credit_list1"
        ).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);

                try {

                    ArrayList<InfoGatheringUnionpayNew> list
                            = new Gson().fromJson(json
                            , new TypeToken<ArrayList<InfoGatheringUnionpayNew>>() {
                            }.getType()
                    );

                    mAdapter.setData(list);

                } catch (Exception e) {
                    // A parse failure goes to the callback's own onJsonError instead of escaping
                    // the callback.
                    onJsonError(e);
                }

            }
        });
    }

    private void initView() {

        setTitleText("银联收款");

        ((TextView) findViewById(
                R.id.wannoo_gathering_unionpay_money
        )).setText("-" + money);

        mFlipper = (ViewFlipper) findViewById(R.id.wannoo_gathering_unionpay_flipper);

        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(
                R.id.wannoo_gathering_unionpay_swipe
        );
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is cleared right after the request is started, not from the
                // request's callback.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(
                R.id.wannoo_gathering_unionpay_recycler
        );
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mAdapter = new AdapterGatheringUnionpayNew(
                new AdapterGatheringUnionpayNew.OnClickListener() {
                    @Override
                    public void footClick() {
                        Intent intent = new Intent(context
                                , GatheringUnionpayNewAddActivity.class
                        );
                        // Request code 18 is matched together with result code 23 in
                        // onActivityResult to reload the card list.
                        startActivityForResult(intent, 18);
                    }

                    @Override
                    public void itemClick(InfoGatheringUnionpayNew info) {
                        // setInfo runs before the flip so the confirm page already shows the
                        // chosen card when it slides in.
                        setInfo(info);
                        showNext();
                    }
                }
        ));

        // The confirm page's views are looked up once here and reused by setInfo for every
        // selection.
        initViewNext(findViewById(R.id.wannoo_gathering_unionpay_new_next));

        findViewById(R.id.wannoo_gathering_unionpay_new_next_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPay();
                    }
                }
        );
    }

    private void toPay() {

        // payInfo is set only by choosing a list item; without a selection, the dialog closes the
        // activity when dismissed.
        if (payInfo == null) {
            ToolsDialog.showHintDialog(context, "付款卡信息出错！请返回重试。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", money);
        // The order carries three parameters: channel_id, price and cb_id, the chosen card's id.
        map.put("cb_id", payInfo.getId());

        new ToolsHttp(context,
                "https://app.mall.example/index.php/rrg/channelPay/order"
        ).setMap(map).start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);

                try {

                    // Result 23 is handed to the launching screen on success, and the activity
                    // finishes once the user dismisses the dialog.
                    GatheringUnionpayNewActivity.this.setResult(23);
                    ToolsDialog.showHintDialog(context, "支付成功！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                } catch (Exception e) {
                    onJsonError(e);
                }

            }
        });
    }

    private ImageView image;
    private TextView name, desc;

    private void initViewNext(View v) {

        image = (ImageView) v.findViewById(R.id.wannoo_list_gathering_unionpay_new_image);
        name = (TextView) v.findViewById(R.id.wannoo_list_gathering_unionpay_new_name);
        desc = (TextView) v.findViewById(R.id.wannoo_list_gathering_unionpay_new_desc);

    }

    /**
     * The card chosen on the list page; it stays null until the first item click.
     */
    private InfoGatheringUnionpayNew payInfo;

    private void setInfo(InfoGatheringUnionpayNew info) {

        payInfo = info;

        ToolsImage.loader(context, info.getBank_logo(), image);
        name.setText(info.getDesc());

        String phone = info.getPhone_no();
        // GONE, unlike INVISIBLE, leaves no empty line when the card has no phone number.
        desc.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        desc.setText(phone);

    }

    private void showNext() {
        // Moving forward slides the page in from the right; showPrevious mirrors this with
        // left-side animations.
        mFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_right);
        mFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_left);
        mFlipper.showNext();
    }

    private void showPrevious() {
        mFlipper.setInAnimation(context, com.example.kotilnbase.R.anim.in_from_left);
        mFlipper.setOutAnimation(context, com.example.kotilnbase.R.anim.out_to_right);
        mFlipper.showPrevious();
    }

    @Override
    public void btnFinish(View v) {

        // On the confirm page the finish button returns to the card list instead of closing the
        // screen.
        if (mFlipper.getDisplayedChild() != 0) {
            showPrevious();
            return;
        }

        super.btnFinish(v);

    }

    @Override
    public void onBackPressed() {

        // Back follows the same rule: from the confirm page it returns to the list, and only the
        // list page closes the activity.
        if (mFlipper.getDisplayedChild() != 0) {
            showPrevious();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 添加银行卡页面返回后刷新列表
        if (23 == resultCode
                && 18 == requestCode) {
            initData();
        }

    }
}
