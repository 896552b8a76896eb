/*
 * Shows one order-management tab: a list of orders for one order value, with keyword search,
 * pull-to-refresh and loading more on scroll. The hosting activity calls setPos before the view
 * exists, and initData then sends that order value with every request. Search, clear, refresh, the
 * retry tap and scrolling all go through initData. The shared fields soso, page and isadd decide
 * what initData requests and whether the result is appended. The loading overlay is driven
 * directly through loading, loadingProg and loadingText. Every error path goes through
 * cancelLoadMore, which undoes a pending page advance.
 */
package com.velnemex.activity.shop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.MyAdapterShopOrder;
import com.velnemex.info.MyInfoShopOrder;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderListFragment extends BaseFragment implements AbsListView.OnScrollListener,View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,TextWatcher {

    private View toTop;
    private View addmore;// 加载更多

    private EditText mEditText;
    private View btnSearch;
    private View btnClean;

    /**
     * True while a next-page request is pending. It selects appending over replacing, and
     * cancelLoadMore uses it to decide whether to roll page back.
     */
    private boolean isadd;

    /**
     * Overlay that also acts as the retry button. initData disables it and loadingError re-enables
     * it, so a tap can retry only after an error.
     */
    private View loading;
    private View loadingProg;
    private TextView loadingText;

    /**
     * Search keyword. It is left out of the request while null or empty, and btnClean sets it to
     * null.
     */
    private String soso;
    /**
     * Order value sent to the server and passed to the adapter. setPos sets it from the pager
     * position.
     */
    private int order = 1;
    private int page = 1;// 分页

    private int pos ;
    private PullToRefreshListView mListView;
    private MyAdapterShopOrder mAdapter;
    private ArrayList<MyInfoShopOrder> list = new ArrayList<MyInfoShopOrder>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shop_order_list, container, false);
        initView(view);
        initLoading(view);
        initData();
        return view;
    }

    private void initData() {
        // The overlay is disabled before the request, so tapping it can't start a second load
        // while one is running.
        loading.setVisibility(View.VISIBLE);
        loading.setEnabled(false);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if(!TextUtils.isEmpty(soso)){
            params.put("soso", soso);
        }
        params.put("order", order + "");

        // Only an append keeps the page onScroll advanced. Every other load starts again at page
        // 1.
        if (!isadd) {
            page = 1;
        }

        params.put("page", page + "");
        http.get("https://app.mall.example/index.php/rrg/store/order_manage" ,
                params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("t:" + t);
                        try {
                            mListView.onRefreshComplete();
                            JSONObject json = new JSONObject(t);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                JSONArray arr = json.getJSONArray("data");
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic element type,
                                // so Gson builds MyInfoShopOrder objects.
                                Type listType = new TypeToken<ArrayList<MyInfoShopOrder>>() {
                                }.getType();
                                ArrayList<MyInfoShopOrder> mList = gson.fromJson(arr.toString(), listType);
                                if (isadd) {
                                    list.addAll(mList);
                                    isadd = false;
                                    addmore.setVisibility(View.GONE);
                                } else {
                                    list = mList;
                                }
                                // The adapter receives order as well as the rows, so one adapter
                                // class can serve every tab.
                                mAdapter.notifyDataChanged(list,order);
                                // The empty check uses the whole list. An empty next page
                                // therefore leaves the overlay hidden when earlier rows exist.
                                if(list.size() == 0){
                                    loadingError(R.string.loading_msg_noMsg1);
                                }else{
                                    loading.setVisibility(View.GONE);
                                }
                            } else if(400003 == code ){
                                // Only the pending page advance is rolled back here. The overlay
                                // text is not changed before the dialog opens.
                                cancelLoadMore();
                                Tools.error404Dialog(getActivity(), msg);
                            }else{
                                loadingError(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loge.er(e);
                            loadingError(R.string.loading_msg_jsonError);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Failures are logged with the error number and message before the overlay
                        // switches to its no-network text.
                        loge.e("__t:" + t + "__errorNo" + errorNo + "__strMsg:"
                                + strMsg);
                        mListView.onRefreshComplete();
                        loadingError(R.string.loading_msg_noNet);
                    }

                    // Undoes onScroll's increment when an append fails. For example, a failed page
                    // 3 sets page back to 2, so reaching row 40 again requests page 3 again. The
                    // check on isadd stops a failed fresh load from lowering page.
                    private void cancelLoadMore() {
                        if (isadd) {
                            isadd = false;
                            page--;
                            addmore.setVisibility(View.GONE);
                        }
                    }

                    // Replaces the spinner with a message from a string resource and makes the
                    // overlay tappable for retry. The String overload below does the same with
                    // server text.
                    private void loadingError(int resId) {
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProg.setVisibility(View.GONE);
                        loading.setEnabled(true);
                        loadingText.setText(resId);
                        cancelLoadMore();
                    }

                    private void loadingError(String message) {
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProg.setVisibility(View.GONE);
                        loading.setEnabled(true);
                        loadingText.setText(message);
                        cancelLoadMore();
                    }
                });
    }

    private void initLoading(View view) {
        loading = view.findViewById(R.id.shop_order_loading);
        loadingProg = view.findViewById(R.id.loading_prog);
        loadingText = (TextView) view.findViewById(com.galsara.sdk.R.id.loading_text);
        loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }


    private void initView(View view) {
        mEditText = (EditText) view.findViewById(R.id.shop_order_edittext);
        mEditText.addTextChangedListener(this);

        btnSearch = view.findViewById(R.id.shop_order_btn_search);
        btnSearch.setOnClickListener(this);

        btnClean = view.findViewById(R.id.shop_order_btn_search_clean);
        btnClean.setOnClickListener(this);

        toTop = view.findViewById(R.id.shop_order_manage_toTOP);
        toTop.setOnClickListener(this);
        addmore = view.findViewById(R.id.shop_order_addmore);

        mListView = (PullToRefreshListView) view.findViewById(R.id.shop_order_manage_listView);
        mAdapter = new MyAdapterShopOrder(getActivity(),list);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_order_btn_search:
                btnSearch();
                break;
            case R.id.shop_order_btn_search_clean:
                btnClean();
                break;
            case R.id.shop_order_manage_toTOP:
                mListView.getRefreshableView().smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Clears the field and the keyword, then reloads from page 1 without a filter. It is public
     * because setUserVisibleHint also calls it.
     */
    public void btnClean() {
        mEditText.setText("");
        soso = null;
        initData();
    }
    private void btnSearch() {
        // The text is trimmed, so input of only spaces becomes empty and sends no soso parameter.
        soso = mEditText.getText().toString().trim();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden while search text is present, the search is cleared so the tab
        // later shows unfiltered orders. The null check covers a hint that arrives before
        // onCreateView has created the field.
        if (!isVisibleToUser) {
            if (mEditText != null && mEditText.getText().length() > 0) {
                btnClean();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search and clear buttons appear only while text is present. The text sits centred
        // while the field is empty and is aligned vertically only once the user types.
        if (s.length() > 0) {
            btnSearch.setVisibility(View.VISIBLE);
            btnClean.setVisibility(View.VISIBLE);
            mEditText.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            btnSearch.setVisibility(View.GONE);
            btnClean.setVisibility(View.GONE);
            mEditText.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        toTop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
        // This uses the same 20-rows-per-page test as the customer list: page 1 loads page 2 when
        // the row at position 19 becomes visible.
        if (page * 20 == mListView.getRefreshableView().getLastVisiblePosition() + 1) {
            addmore.setVisibility(View.VISIBLE);
            page++;
            isadd = true;
            initData();
        }
    }

    /**
     * Converts the 0-based pager position into the 1-based order value. It must be called before
     * onCreateView, because the first initData reads order there.
     */
    public void setPos(int pos) {
        this.order = pos + 1;
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        initData();
    }
}
