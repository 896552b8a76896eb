/*
 * Shows the membership upgrade page. onCreate sets a vertical layout on the recycler, then
 * initData fetches the level data. An AdapterIndexRate3 is built around the parsed bean and
 * attached only after parsing succeeds, so the list stays empty until the response arrives. The
 * adapter reports two kinds of tap through its listener: item taps, which open the activation,
 * invite registration or service screens, and body taps, which open recharge details for the level
 * that was tapped.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.activity.index.View.Invite.InviteRegister2Activity;
import com.velnemex.goods.MineServiceActivity;
import com.velnemex.adapter.AdapterIndexRate3;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoIndexRate3;
import com.velnemex.info.InfoIndexRate3List;
import com.velnemex.micromall.R;

public class IndexRateActivity3 extends BaseActivity {

    private RecyclerView mRecycler;

    private Context context;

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
        setContentView(R.layout.activity_index_rate3);

        context = this;

        initView();
        initData();
    }

    /**
     * Each call builds a new adapter from the response; no adapter is kept in a field, so a later
     * call would replace the whole list.
     */
    private void initData() {

        new ToolsHttp(context, "http://api.shop.example/index.php/rrg/user/index_level_v2")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String code, String msg) {
                        super.onJsonData(code, msg);

                        try {
                            final InfoIndexRate3 bean = new Gson().fromJson(code, InfoIndexRate3.class);

                            AdapterIndexRate3 mAdapter = new AdapterIndexRate3(bean, new AdapterIndexRate3.OnItemClickListener() {
                                @Override
                                public void onItemClick(int groupPosition, int itemPosition) {
                                    // Only taps in group 2 are handled; taps in other groups are
                                    // ignored. In group 2, position 0 opens card activation,
                                    // position 1 opens invite registration, and any other
                                    // position, such as 2 or 5, opens the service screen.
                                    if (2 == groupPosition) {
                                        if (itemPosition == 0) {
                                            // The activation screen is started without asking for
                                            // a result, so the code 23 it sets on success never
                                            // reaches this activity.
                                            startActivity(new Intent(context, IndexRateActivateActivity.class));
                                        } else if (1 == itemPosition) {
                                            Tools.toActicity(context, InviteRegister2Activity.class);
                                        } else {
                                            Tools.toActicity(context, MineServiceActivity.class);
                                        }
                                    }
                                }

                                @Override
                                public void onBodyClick(int position, InfoIndexRate3List bean) {
                                    // The level id of the tapped row is all that is passed on to
                                    // the recharge details screen.
                                    ToolsRecharge.toDetails(context, bean.getLevelid());
                                }
                            });

                            mRecycler.setAdapter(mAdapter);

                        } catch (Exception e) {
                            // A null or malformed payload, or an adapter that throws while being
                            // built, ends up here, and the recycler keeps whatever adapter it had
                            // before.
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("升级会员");

        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
    }
}
