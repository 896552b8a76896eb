/*
 * Shows a shop's front-page list of hot and new items, which the host activity supplies through
 * setList, with a footer that first shows a loading view. The footer then shows either an error
 * text or a "view all" link. The view tree is inflated once and kept in inflate, so later
 * onCreateView calls return the same views. Tapping the footer calls back into MallShopActivity2:
 * toAll to open all goods, or initData to retry. A scroll listener reports to onScrollYListener
 * whether the list sits exactly at its top.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.adapter.MyadapterMallShopIndex;
import com.velnemex.info.MyinfoMallShopIndex;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 微商城 店铺主页0
 */
public class MallShop0Fragment extends BaseFragment implements View.OnClickListener{
    /**
     * Root view kept across onCreateView calls; it is null only before the first call.
     */
    private View inflate;

    private ListView mListView;//ListView
    private MyadapterMallShopIndex mAdapter;//Adapter
    private TextView textError,//错误
		    textAll;//查看全部商品
    private View viewLoading;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Only the first call builds the views and adapter; later calls reuse them, so the
		// adapter's data survives view recreation.
		if (inflate == null){
			inflate = inflater.inflate(R.layout.fragment_mall_shop0, container, false);

			View inflate_foot =  LayoutInflater.from(getActivity()).inflate(R.layout.list_mall_shop_index_foot, null, false);

			textError = inflate_foot.findViewById(R.id.list_mall_index_foot_error);
			textError.setOnClickListener(this);
			viewLoading = inflate_foot.findViewById(R.id.list_mall_index_foot_loading);
			textAll = inflate_foot.findViewById(R.id.list_mall_index_foot_all);
			textAll.setOnClickListener(this);

			mListView = inflate.findViewById(R.id.mall_shop0_listview);
                        // The footer is added before setAdapter, because older platform versions
                        // reject addFooterView once an adapter is set.
                        mListView.addFooterView(inflate_foot);
                        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) { }
                public void onScroll(
                    AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount
                ){
                    // isTop is true only when position 0 is first visible and its top edge is not
                    // above the list; a top of -5 means it has scrolled 5px, so it reports false.
                    boolean isTop = false;
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = mListView.getChildAt(0);
                        // During the first layout there may be no children yet, so nothing is
                        // reported.
                        if (firstVisibleItemView == null) return;
                        int top = firstVisibleItemView.getTop();
                        isTop = top >= 0;
                    }
                    if (null != onScrollYListener) onScrollYListener.isScrollTop(isTop);
                }
            });

            mAdapter = new MyadapterMallShopIndex(getActivity());
            mListView.setAdapter(mAdapter);
        }

		return inflate;
	}

	public void setList(ArrayList<MyinfoMallShopIndex> listHot, ArrayList<MyinfoMallShopIndex> listNew){
		// Data that arrives before onCreateView has created the adapter is dropped.
		if (null != mAdapter) mAdapter.notifyDataChanged(listHot, listNew);
	}
	public void setError(String s){
		if (null != textError){
			viewLoading.setVisibility(View.GONE);
			textError.setVisibility(View.VISIBLE);
			textError.setText(s);
		}
	}
	/**
	 * A count of 0 selects the text saying there are no hot items; any other count shows the plain
	 * "view all" text.
	 */
	public void setAll(int count){
		if (null != textAll){
			viewLoading.setVisibility(View.GONE);
			textAll.setVisibility(View.VISIBLE);
			if (count == 0) textAll.setText("没有热销商品!点击查看全部商品");
			else textAll.setText("查看全部商品");
		}
	}

	@Override
	public void onClick(View v) {
		MallShopActivity2 activity = (MallShopActivity2) getActivity();
		switch (v.getId()) {
		case R.id.list_mall_index_foot_all://查看全部商品
			activity.toAll();
			break;
		case R.id.list_mall_index_foot_error://点击刷新
			// The loading view is restored before asking the activity to reload, so the footer
			// shows progress again.
			viewLoading.setVisibility(View.VISIBLE);
			textError.setVisibility(View.GONE);
			activity.initData();
			break;
        default:
            break;
		}
	}

}
