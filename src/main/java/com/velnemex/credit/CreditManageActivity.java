/*
 * Shows the user's bound bank card and the credit cards linked to it. initData fetches one JSON
 * object and parses it into InfoCreditManage. It passes the result to setViewInfo for the header,
 * empty state and list spacing, then to setRecyclerViewData for the rows and the unbind handling.
 * The change and add actions start other screens with request code 18, and any result that comes
 * back triggers a full reload. Unbinding posts the card id and removes the row locally by its
 * position.
 */
package com.velnemex.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.approve.ApproveAccountAddActivity;
import com.velnemex.activity.BaseActivity;
import com.velnemex.credit.adapter.AdapterCreditManage;
import com.velnemex.info.credit.InfoCreditManage;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

/**
 * 已绑定银行卡管理
 *
 */
public class CreditManageActivity extends BaseActivity {

    private TextView mImgEmpty;
    private ImageView mImgIcon;
    private ImageView mImgBankBg;
    private TextView mTvName, mTvType, mTvNum;
    private TextView mTvChangeBank, mTvAddBank;
    private RecyclerView mRecyclerView;
    /**
     * Created in initView before any data arrives; each load replaces its rows through setData.
     */
    private AdapterCreditManage mAdapterCreditManage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_manage);
        initView();
        initData();
    }

    private void initData() {
        ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/bank/index");
        toolsHttp.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String message) {
                super.onJsonData(jsonData, message);
                KLog.e("onJsonData+jf" + jsonData);
                // setViewInfo and setRecyclerViewData both read this one parsed object;
                // setViewInfo runs first, so the empty view and spacing are updated before the
                // rows change.
                InfoCreditManage data = new Gson().fromJson
                        (jsonData, InfoCreditManage.class);
                setViewInfo(data);
                setRecyclerViewData(data);
            }
        });
    }


    private void setRecyclerViewData(InfoCreditManage data) {
        // Rows come from credit_list, the same list whose size drives the empty view and the
        // spacing rule in setViewInfo.
        mAdapterCreditManage.setData(data.getCredit_list());
        // The listener is set again on each load, so only the latest one is active.
        mAdapterCreditManage.setOnItemClickListener(new AdapterCreditManage.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final String id) {
                ToolsDialog.showSureDialogCancelableTrue(context, "是否解绑该信用卡？", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toDelCredit(position, id);
                            }
                        });

            }
        });
    }

    /**
     * 解绑信用卡
     *
     * @param position 行数
     * @param cb_id    信用卡ID
     */
    private void toDelCredit(final int position, String cb_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cb_id", cb_id);
        ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/credit/unbind").setMap
                (map);
        toolsHttp.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String message) {
                super.onJsonData(jsonData, message);
                try {
                    ToolsToast.showToast("恭喜！信用卡解绑成功");
                    // Removes the row by the position captured when it was tapped, without
                    // reloading; the empty view is not updated here.
                    mAdapterCreditManage.removeData(position);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void setViewInfo(final InfoCreditManage data) {
        // The empty view is shown only when the credit list has no entries.
        if (data.getCredit_list().size() > 0) {
            mImgEmpty.setVisibility(View.GONE);
        } else {
            mImgEmpty.setVisibility(View.VISIBLE);
        }
        // The header describes the single bound bank card from user_bank, whatever the credit list
        // holds.
        ToolsImage.loader(this, data.getUser_bank().getBank_icon(), mImgIcon);
        ToolsImage.loader(this, data.getUser_bank().getBank_color_bg(), mImgBankBg);
        mTvName.setText(data.getUser_bank().getBank_name());
        mTvType.setText(data.getUser_bank().getCard_type());
        mTvNum.setText(data.getUser_bank().getUsbk_number());
        mTvChangeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ApproveAccountAddActivity.class);
                intent.putExtra("state", 9);
                // The request code is not checked on return, because onActivityResult reloads for
                // any code.
                startActivityForResult(intent, 18);
            }
        });
        mTvAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, CreditAddActivity.class);
                startActivityForResult(intent, 18);
            }
        });
        // 重新加载时去掉旧的间隔，避免叠加
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        // The decoration captures this load's data, which is why it is swapped on each reload: the
        // last index it compares against has to match the current list.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                KLog.e("mRecyclerView" + parent.getChildAdapterPosition(view));
                // Every item except the last gets a bottom offset of -30 px, which pulls the next
                // one up so they overlap; with 3 cards, positions 0 and 1 get -30 and position 2
                // gets 0.
                if (parent.getChildAdapterPosition(view) != data.getCredit_list().size() - 1) {
                    //设置间隔
                    outRect.bottom = -30;
                }
            }
        });
    }


    private void initView() {
        setTitleText("银行卡管理");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterCreditManage = new AdapterCreditManage(this);
        mRecyclerView.setAdapter(mAdapterCreditManage);
        mImgIcon = (ImageView) findViewById(R.id.img_icon);
        mImgBankBg = (ImageView) findViewById(R.id.img_bank_bg);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvChangeBank = (TextView) findViewById(R.id.tv_change_bank);
        mTvAddBank = (TextView) findViewById(R.id.tv_add_bank);
        mImgEmpty = (TextView) findViewById(R.id.img_empty);
        FrameLayout flView = (FrameLayout) findViewById(R.id.fl_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, including a cancel, so the header and list reflect whatever the
        // started screen changed.
        initData();
    }


}
