/*
 * Shows one branch's paged detail list. The intent supplies id2, name and phone, and the title
 * falls back to the phone when the name is empty. loadBranchDetails requests the current page for
 * shopId, and the refreshing flag decides whether page is reset to 1 and a progress dialog shown.
 * refreshing, page and topClickPending are package-visible so the listener, callback and runnable
 * objects built with this activity can use them. Tapping the title twice within the pending window
 * jumps to the top.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.SubbranchDetailAdapter;
import com.velnemex.info.MyinfoMineSubbranchDetailList;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.MoreLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

// 我的分支详细列表
public class IndexTeamDetailActivity extends BaseActivity {
    Context context;

    String shopId;
    String phone;

    TextView headerText;            // 标题
    TextView subText;            // 副标题
    TextView footerText;

    View emptyView;
    MoreLoading moreLoading;    // 更多
    boolean refreshing;
    boolean topClickPending; // 点击回顶动画，结束后放开
    int page = 1;

    // listView相关对象
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    ArrayList<MyinfoMineSubbranchDetailList> items;
    SubbranchDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m560);

        setStatusColor2();
        context = this;

        initViews();
        loadBranchDetails();
    }

    private void initViews() {
        Intent intent = getIntent();
        // The id2 extra becomes the id parameter of every request.
        shopId = intent.getStringExtra("id2");

        String shopname = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        TextView title = (TextView) findViewById(R.id.title);
        // When both name and phone are empty, the title keeps its layout text.
        if (TextUtils.isEmpty(shopname)) {
            if (!TextUtils.isEmpty(phone))
                title.setText(phone);
        } else {
            title.setText(shopname);
        }

        items = new ArrayList<>();
        headerText = (TextView) findViewById(R.id.m560_header_layout_text);
        subText = (TextView) findViewById(R.id.m560_header_layout_subtext);
        footerText = (TextView) findViewById(R.id.m560_footer_text);
        emptyView = findViewById(R.id.m560_empty);
        moreLoading = (MoreLoading) findViewById(R.id.m560_more_loading);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.m560_refresh);
        refreshLayout.setColorSchemeResources(R.color.app1000_public_color);
        refreshLayout.setOnRefreshListener(new TeamDetailRefreshListener(this));

        adapter = new SubbranchDetailAdapter(context);
        listView = (ListView) findViewById(R.id.m560_listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new TeamDetailScrollListener(this));
    }

    // 分店详细
    final void loadBranchDetails() {
        ProgressDialog pDlg = new ProgressDialog(context);
        pDlg.setMessage("玩命加载中…");

        // When refreshing is false, page resets to 1 and the dialog shows; for example, page 3
        // goes back to 1. When it is true, the current page is kept and the dialog is built but
        // never shown, yet it is still passed to TeamDetailCallback.
        if (!refreshing) {
            page = 1;
            pDlg.show();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id", shopId);
        // page is sent as a decimal string.
        params.put("page", page + "");

        http.get("https://app.shop.example/index.php/rrg/branches/store", params, new TeamDetailCallback(this, pDlg));
    }

    // 拨打电话
    public void btnPhone(View v) {
        final ConfirmDialog dlg = new ConfirmDialog(context);
        dlg.setContent("对方电话：" + phone);
        dlg.setCancelButton("知道了", new TeamDetailDismissClickListener(this, dlg));
        // Only the confirm button gets TeamDetailCallClickListener; the cancel button gets a
        // separate dismiss listener.
        dlg.setConfirmButton("呼叫", new TeamDetailCallClickListener(this, dlg));
        dlg.show();
    }

    // 点击标题，返回列表顶部
    public void btnTitle(View v) {
        // The first tap sets the flag and posts TeamDetailTitleRunnable after 500 ms. A tap while
        // the flag is set jumps only when the first visible row is past index 3. At row 2, for
        // example, nothing happens and the flag stays set, because here it is cleared only after a
        // jump.
        if (topClickPending) {
            if (listView.getFirstVisiblePosition() > 3) {
                // setSelection jumps straight to the first row without scrolling.
                listView.setSelection(0);
                topClickPending = false;
            }
        } else {
            topClickPending = true;
            v.postDelayed(new TeamDetailTitleRunnable(this), 500L);
        }
    }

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
}
