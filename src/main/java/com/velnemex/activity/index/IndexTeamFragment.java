/*
 * Shows one tab of a paged team list in a RecyclerView and hands every fetch to an external
 * OnChangeListener, which receives this fragment, its index and the page number. Results come back
 * through setData, which replaces the list and the stored relation and group, and through addData,
 * which appends a page. Scrolling to the end of a full page advances page and requests the next
 * one, while setPageChange and the first display of tab 0 reset to page 1. Wake-up actions go
 * straight to the server and then re-request the current page.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.AdapterIndexTeam;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */

public class IndexTeamFragment extends BaseFragment {

    private Context context;
    private View inflate;

    private int index;

    private RecyclerView mRecycler;
    private AdapterIndexTeam mAdapter;

    private OnChangeListener mListener;

    /**
     * Last requested page, starting at 1. The scroll check treats a page as 20 rows, so page * 20
     * is the row count expected once this page has arrived.
     */
    private int page = 1;

    /**
     * Initial filter values. Any pair other than "-1"/"-1" passed to setPageChange differs from
     * these, so it triggers a load.
     */
    private String strRelation = "-1";
    private String strGroup    = "-1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // The view is inflated once and then kept. Later calls return the same view, so the list,
        // adapter and scroll listener are set up once per fragment instance.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_index_team, container, false);
            initView(inflate);
            // Only the first tab fetches on creation, using relation "0" and group "all". Other
            // tabs wait for setPageChange.
            if (index == 0) {
                strRelation = "0";
                strGroup = "all";
                refreshData();
            }
        }

        return inflate;
    }

    /**
     * 数据加载
     */
    private void initData(int mPage) {
        // Without a listener the request is dropped silently. A page value already incremented by
        // the caller is not rolled back.
        if (mListener == null) {
            return;
        }
        loge.e("数据加载__index__" + index + "___page__" + mPage);
        mListener.onDataLoad(this, index, mPage);
    }

    /**
     * 初始化
     */
    private void initView(View view) {
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(manager);
        mAdapter = new AdapterIndexTeam();
        mAdapter.setOnItemClickListener(new AdapterIndexTeam.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final String iphoneId) {
                if (mListener == null) {
                    return;
                }
                mListener.onItemClick(position, iphoneId);
            }

            @Override
            public void onFootClick() {
                // A footer tap retries the current page without advancing it.
                initData(page);
            }

            @Override
            public void wakeUp(final String iphoneId, int type) {
                // Type 0 sends at once. Any other type shows a confirmation dialog first and sends
                // only on confirm.
                if (type == 0) {
                    wakeUpUser(iphoneId);
                } else {
                    ToolsDialog.showSureDialog(getActivity(), "是否给该用户发送唤醒短信！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wakeUpUser(iphoneId);
                        }
                    });
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition();
                // Nested scrolling stays on only while item 0 is fully visible, so a parent scroll
                // container takes over only at the top of the list.
                if (firstVisiblePosition == 0) {
                    //列表已在顶部
                    mRecycler.setNestedScrollingEnabled(true);
                } else {
                    mRecycler.setNestedScrollingEnabled(false);
                }
                int lastVisibility = manager.findLastVisibleItemPosition();
                // For example, on page 1 the last visible position reaching 19 (the 20th row) sets
                // page to 2 and requests it. With fewer rows than page * 20 loaded the sum never
                // matches, so no further page is requested.
                if (lastVisibility + 1 == page * 20) {
                    page++;
                    initData(page);
                }
            }
        });
    }

    private void wakeUpUser(String iphoneId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_id", iphoneId);
        new ToolsHttp(context, "http://api.shop.example/index.php/rrg/branches/user_wake").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                ToolsToast.showToast("唤醒成功");
                // Re-requests the current page number, not page 1, after a successful wake-up.
                initData(page);
            }
        });

    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnChangeListener {
        /**
         * 更改数据
         */
        void onDataLoad(IndexTeamFragment fragment, int index, int page);

        /**
         * 跳转页面
         */
        void onItemClick(int index, String iphoneId);
    }

    public void setPageChange(String strRelation1, String strGroup1) {
        // A pair equal to the stored one is ignored, so switching back to the same filter does not
        // refetch.
        if (!TextUtils.equals(this.strRelation, strRelation1) || !TextUtils.equals(this.strGroup, strGroup1)) {
            refreshData();
            this.strRelation = strRelation1;
            this.strGroup = strGroup1;
        }
    }


    /**
     * 数据加载
     */
    private void refreshData() {
        page = 1;
        initData(page);
    }

    /**
     * 设置列表
     */
    public void setData(String strRelation1, String strGroup1, ArrayList<InfoIndexTeam> list, String foot) {
        loge.e("设置数据___index___" + index + "___strRelation1___" + strRelation1 + "___strGroup1__" + strGroup1);
        // Stores the pair this data belongs to, so a later setPageChange with the same pair is
        // skipped.
        this.strRelation = strRelation1;
        this.strGroup = strGroup1;
        mAdapter.setData(list, foot);
    }

    public void addData(ArrayList<InfoIndexTeam> list, int mPage) {
        mAdapter.addData(list, mPage);
    }

    public void setSwipeRefreshingFalse() {
    }

    public void setFootMode(int footVisible, String text) {
        mAdapter.setFootMode(footVisible, text);
    }

}
