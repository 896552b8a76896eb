/*
 * Shows one branch's detail screen. The name and phone from the launching intent fill the header,
 * and tapping the phone opens the dialer. The branch's store list is fetched page by page:
 * loadData sends the inherited token and http client's request and hands the result to
 * SubbranchDetailCallBack with the progress dialog. onScroll asks for the next page when the list
 * reaches the end of the pages loaded so far. showErrorDialog reuses one MessageDialog with close
 * and retry buttons.
 */
package com.velnemex.micromall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.adapter.SubbranchDetailAdapter;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoMineSubbranchDetailList;
import com.velnemex.utils.MessageDialog;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

public class MineSubbranchDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {

    Context context = this;

    private TextView titleText;

    private String name;

    private TextView phoneText;

    private String phone;

    private View phoneView;

    TextView bottomText0, bottomText1, bottomText2;

    private ListView listView;

    SubbranchDetailAdapter adapter;

    private String branchId;

    /**
     * 1-based page number sent to the server; onScroll assumes 20 rows per page.
     */
    private int page = 1;

    ArrayList<MyinfoMineSubbranchDetailList> subbranchList;

    /**
     * When false, loadData starts again from page 1; onScroll sets it before asking for a
     * following page.
     */
    boolean loadingMore;

    View addMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_subbranch_detail);

        // The branch id arrives under the extra key "id2" and is sent as the id parameter.
        branchId = getIntent().getStringExtra("id2");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");

        subbranchList = new ArrayList<MyinfoMineSubbranchDetailList>();

        initViews();

        loadData();
    }

    final void loadData() {
        if (!loadingMore) {
            page = 1;
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id", branchId);
        params.put("page", page + "");

        // A new progress dialog is shown for every request and handed to the callback together
        // with this activity.
        final ProgressDialog pd = ProgressDialog.show(context, "", "数据加载中");
        http.get("https://app.shop.example/index.php/rrg/branches/store",
                params, new SubbranchDetailCallBack(this, pd));
    }

    MessageDialog errorDialog;

    /**
     * Built once and reused, so later errors only replace the message text and re-attach the two
     * button listeners.
     */
    final void showErrorDialog(String error) {
        if (errorDialog == null) {
            errorDialog = new MessageDialog(context);
        }
        errorDialog.setMessageText(error);
        errorDialog.setCancelable(false);
        errorDialog.setNegativeButton("知道了", new ErrorDialogCloseListener(this));
        errorDialog.setPositiveButton("重试", new ErrorDialogRetryListener(this));
        errorDialog.show();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.item_title_text);
        if (!TextUtils.isEmpty(name)) {
            titleText.setText(name);
        }

        phoneText = (TextView) findViewById(R.id.mine_subbranch_detail_text_phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
        phoneView = findViewById(R.id.mine_subbranch_detail_view_phone);
        phoneView.setOnClickListener(this);

        bottomText0 = (TextView) findViewById(R.id.mine_subbranch_detail_text_bottom0);
        bottomText1 = (TextView) findViewById(R.id.mine_subbranch_detail_text_bottom1);
        bottomText2 = (TextView) findViewById(R.id.mine_subbranch_detail_text_bottom2);

        addMoreView = findViewById(R.id.mine_subbranch_detail_addmore);

        adapter = new SubbranchDetailAdapter(context);

        listView = (ListView) findViewById(R.id.mine_subbranch_detail_listview);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mine_subbranch_detail_view_phone:
            // ACTION_DIAL only fills in the number, and the user still places the call, so no call
            // permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phone));
            startActivity(intent);
            break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = listView.getLastVisiblePosition();

        // Fires when the last visible position is the last row of the pages loaded so far. On page
        // 1 that is position 19 (19 + 1 == 1 * 20); page then becomes 2 and the check waits for
        // position 39. Because page is raised before loadData, later scroll callbacks at the same
        // position do not request the same page again.
        if (page * 20 == (lastVisibleItem + 1)) {
            addMoreView.setVisibility(View.VISIBLE);
            page = page + 1;
            loadingMore = true;
            loadData();
        }
    }

}
