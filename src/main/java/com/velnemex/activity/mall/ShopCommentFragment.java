/*
 * Lists the shop's reviews from a single request made each time the view is created, and hands the
 * parsed list to the adapter. While the list scrolls, it tells the parent through ChildTopListener
 * whether the list is at its very top. The token and the http and loge helpers come from
 * BaseFragment. setShopId must be called before the view is created, because loadComments reads
 * the id then.
 */
package com.velnemex.activity.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.ChildTopListener;
import com.velnemex.adapter.MyadapterMallComment;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallCommodityComment;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The reviews tab of the older shop page: the reviews of the shop's goods (supplier/comment),
 * newest first.
 */
public class ShopCommentFragment extends BaseFragment {

    private ChildTopListener childTopListener;
    private String shopId;
    private MyadapterMallComment adapter;

    /**
     * Optional; without a listener the top check is skipped.
     */
    public void setChildTopListener(ChildTopListener listener) {
        childTopListener = listener;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout's root is the ListView itself.
        final ListView list = (ListView) inflater.inflate(R.layout.fragment_shop_comment, container, false);
        adapter = new MyadapterMallComment(getActivity());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View top = list.getChildAt(0);
                if (childTopListener != null) {
                    // At the top means the first visible row is position 0 and its top edge is not
                    // above the list. An empty list also counts as at the top.
                    childTopListener.setChildTop(first == 0 && (top == null || top.getTop() >= 0));
                }
            }
        });
        // Requested again every time the view is created; the fragment keeps no reviews between
        // views.
        loadComments();
        return list;
    }

    private void loadComments() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("sid", shopId);
        http.get("http://app.mall.example/index.php/rrg/supplier/comment", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                loge.e("店铺评价__" + t);
                try {
                    Gson gson = new Gson();
                    MyinfoList info = gson.fromJson(t, MyinfoList.class);
                    if (info.getCode() == 0) {
                        // The data element is parsed a second time, as a list of reviews.
                        ArrayList<MyinfoMallCommodityComment> comments = gson.fromJson(info.getData(),
                                new TypeToken<ArrayList<MyinfoMallCommodityComment>>() {
                                }.getType());
                        adapter.notifyDataChanged(comments);
                    } else if (info.getCode() == 400003) {
                        // 400003 opens the shared error dialog, and other non-zero codes only show
                        // the message.
                        Tools.error404Dialog(getActivity(), info.getMsg());
                    } else {
                        ToolsToast.showLongToast(info.getMsg());
                    }
                } catch (Exception e) {
                    // Parse errors are logged and shown, and the list keeps whatever it showed
                    // before.
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure only shows a toast; no retry is made.
                ToolsToast.showLongToast("网络异常!");
            }
        });
    }
}
