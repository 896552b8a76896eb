/*
 * Shows the paged messages of one category, passed in as the "wannooData" extra. onCreate closes
 * through a dialog when the extra is missing; otherwise it builds the views and loads page 1.
 * initData posts the token, the category type and the page number. A response for page 1 replaces
 * the list and toggles the empty view, and later pages are appended. The page counter is shared:
 * the scroll listener advances it, pull-to-refresh resets it, and the callbacks restore it or step
 * it back.
 */
package com.velnemex.message_jf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.enu.EnumListMore;
import com.velnemex.message_jf.adapter.AdapterMessageList;
import com.velnemex.message_jf.info.InfoMessage;
import com.velnemex.message_jf.info.InfoMessageList;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WannooMessageListActivity extends BaseActivity {

    private InfoMessage infoMessage;
    /**
     * One-based number of the last page requested.
     */
    private int page = 1;
    /**
     * The page size used both to spot the last page and to decide when scrolling should request
     * the next one.
     */
    private final int pageCount = 10;
    private AdapterMessageList mAdapter;
    private View mViewEmpty;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wannoo_activity_message_list);

        infoMessage = getIntent().getParcelableExtra("wannooData");
        if (infoMessage == null) {
            ToolsDialog.showHintDialog(context, "数据有点问题！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Returning here keeps initView and initData, which both use infoMessage, from running
            // with null.
            return;
        }

        initView();
        initData();
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        String jftoken = (String) SPUtil.get("jftoken","");
        params.put("token", jftoken);
        params.put("type", infoMessage.getType());
        params.put("page", "" + page);
        // Captured so the callback knows which page this response answers, even if page has
        // changed while the request was in flight.
        final int requestPage = page;

        new ToolsHttp(this, "https://shop.example/Api/MsgManage/msg_list")
                .setIsToken(false)
                .setMap(params)
                .start(new ToolsHttpCallback(){
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        Gson gson = new Gson();
                        ArrayList<InfoMessageList> info=gson.fromJson(jsonData,new TypeToken<ArrayList<InfoMessageList>>(){}.getType());
                        // The error dialog's retry sends this same page again after onError has
                        // stepped the counter back.
                        page = requestPage;
                        // Page 1 replaces the rows and shows the empty view when nothing came
                        // back; later pages append instead.
                        if (1 == page) {
                            mAdapter.setData(info);
                            mViewEmpty.setVisibility((info == null || info.isEmpty()) ? View.VISIBLE : View.GONE);
                            mAdapter.setMoreMode(EnumListMore.HIDE);
                        } else {
                            mAdapter.addData(info);
                            // A short page ends paging: seven items on page 3 sets NONE, while a
                            // full ten sets SUCCEED.
                            mAdapter.setMoreMode((info == null || info.size() < pageCount) ?
                                    EnumListMore.NONE : EnumListMore.SUCCEED);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Page 1 is never stepped back, so a failed first load leaves page at 1.
                        if (page > 1) {
                            --page;
                        }
                        mAdapter.setMoreMode(EnumListMore.ERROR);
                    }
                });
    }

    private void initView() {
        setTitleText(infoMessage.getMt_name());

        mViewEmpty = findViewById(R.id.wannoo_message_list_empty);

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_message_list_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page = 1;
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        final RecyclerView view = (RecyclerView) findViewById(R.id.wannoo_message_list_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        view.setLayoutManager(layoutManager);
        // Rows do nothing when tapped.
        mAdapter = new AdapterMessageList(new OnItemListener<InfoMessageList>() {
            @Override
            public void click(View v, int position, InfoMessageList data) {
            }
        });
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // With page 1 and ten per page, the next load starts once position 10 is visible.
                // page is incremented before the request, so the threshold moves to 20 and further
                // scroll events do not request again until more rows are shown.
                if (page * pageCount <= lastVisible) {
                    //加载下一页
                    ++page;
                    initData();
                }
            }
        });
        view.setAdapter(mAdapter);
    }

}
