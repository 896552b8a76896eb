/*
 * Shows a paged, pull-to-refresh list of merchants fetched from a server, split across three tabs,
 * with a text search, a filter menu (date range, grade, keyword) and a detail panel. Every reload
 * goes through requestMerchants. It builds parameters from the selected tab, a search key or the
 * stored filter fields, and the current page. On success it either replaces (page 1) or appends to
 * the shared merchants list that the adapter shows. Reaching the list end raises page and sets
 * loadingMore before requesting, and the response callbacks lower page again if that load fails.
 * After a search the term stays in the search box's hint, so later page loads can send it again.
 */
package com.velnemex.activity.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MerchantListAdapter;
import com.velnemex.info.MyinfoHomeMerchant;
import com.velnemex.micromall.R;
import com.velnemex.utils.LoadingHelper;
import com.umeng.analytics.MobclickAgent;
import com.wsm.pulltorefresh.PullToRefreshBase;
import com.wsm.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMerchantManagementActivity extends BaseActivity implements android.text.TextWatcher, android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, PullToRefreshBase.a_2, com.wsm.pulltorefresh.PullToRefreshBase.c<android.widget.ListView> {

    /**
     * The adapter is built over this same merchants list in initViews, so the request callback
     * only has to change the list and call notifyDataSetChanged.
     */
    PullToRefreshListView                listView;
    ArrayList<MyinfoHomeMerchant>        merchants;
    MerchantListAdapter                  adapter;

    /**
     * Set only by the last-item callback and cleared in requestOver; while it is true,
     * requestMerchants keeps the current page instead of resetting it to 1.
     */
    boolean                              loadingMore;
    View                                 loadingMoreView;
    /**
     * When true, a request made without a search key sends the stored startTime, endTime,
     * gradeIndex and keyword. It is set by applyFilter and cleared by resetFilter, by tapping the
     * menu backdrop and by pull-to-refresh.
     */
    public boolean                       filtering;
    private EditText                     searchEdit;
    private View                         searchButton;
    private View                         filterButton;
    private View                         cleanButton;

    private ArrayList<View>              orderTabs;
    private ArrayList<View>              orderLines;
    /**
     * Index of the selected tab, 0 to 2, sent to the server as role orderType + 1, so tab 0 sends
     * "1". Only tab 0 opens the detail panel on item tap.
     */
    int                                  orderType;

    private View                         detailPanel;
    private ArrayList<TextView>          detailTexts;

    private View                         filterMenu;
    private View                         timeMenu;
    private View                         gradeMenu;
    private TextView                     gradeText;
    private EditText                     keywordEdit;

    TextView                             startTimeText;
    TextView                             endTimeText;
    /**
     * Records which date field (0 start, 1 end) the open picker edits, so both the date callback
     * and the clear button write to the same TextView.
     */
    int                                  timeIndex;

    private String                       startTime;
    private String                       endTime;
    /**
     * Position of the chosen entry in gradeTexts. Index 0 adds no level parameter, any other index
     * is sent as the level, so the third grade entry sends level "2".
     */
    private int                          gradeIndex;
    private String                       keyword;
    
    Context context = this;
    private int[] orderIds = { R.id.home_merchant_order0,R.id.home_merchant_order1,R.id.home_merchant_order2 };
    private int[] orderLineIds = { R.id.home_merchant_order_line0,R.id.home_merchant_order_line1,R.id.home_merchant_order_line2 };
    /**
     * One-based page number of the next or current request; it is reset to 1 on every request that
     * is not a load-more.
     */
    private int page = 1;
    private int[] gradeIds = { R.id.home_merchant_menu_grade0,
    R.id.home_merchant_menu_grade1,R.id.home_merchant_menu_grade2,R.id.home_merchant_menu_grade3, R.id.home_merchant_menu_grade4 };
    private ArrayList<TextView> gradeTexts = new ArrayList<TextView>();
    /**
     * Ids in pairs per commission kind (sales, cash, level), in the same order onItemClick fills
     * them: total amount first, then profit.
     */
    private int[] showMoreIds = { R.id.home_merchant_showmore_text00, R.id.home_merchant_showmore_text01,
            R.id.home_merchant_showmore_text10, R.id.home_merchant_showmore_text11,R.id.home_merchant_showmore_text20, R.id.home_merchant_showmore_text21 };
 
    @Override
    protected void onResume() {
    	super.onResume();
		MobclickAgent.onResume(this); //友盟统计
    }

    @Override
    protected void onPause() {
    	super.onPause();
		MobclickAgent.onPause(this); //友盟统计
    }  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_merchantmanager);

        orderTabs = new ArrayList<View>();
        orderLines = new ArrayList<View>();
        merchants = new ArrayList<MyinfoHomeMerchant>();
        detailTexts = new ArrayList<TextView>();
        
        initViews();
        requestMerchants();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.home_merchant_edittext);
        searchEdit.addTextChangedListener(this);
        searchButton = findViewById(R.id.home_merchant_btn_search);
        searchButton.setOnClickListener(this);
        filterButton = findViewById(R.id.home_merchant_btn_filter);
        filterButton.setOnClickListener(this);
        cleanButton = findViewById(R.id.home_merchant_btn_search_clean);
        cleanButton.setOnClickListener(this);
        // The tab and underline ids are parallel arrays, so index i of orderTabs and orderLines
        // always refers to the same tab, which setOrderType relies on.
        for (int i = 0, j = orderIds.length; i < j; i++) {
            orderTabs.add(findViewById(orderIds[i]));
            orderTabs.get(i).setOnClickListener(this);
            orderLines.add(findViewById(orderLineIds[i]));
        }
        // Marks tab 0 as selected at startup to match orderType's default of 0.
        orderTabs.get(0).setSelected(true);
        orderLines.get(0).setBackgroundResource(R.color.title_bg);
        
        loadingMoreView = findViewById(R.id.home_merchant_addmore_loading);
        listView = (PullToRefreshListView) findViewById(R.id.home_merchant_listview);
        adapter = new MerchantListAdapter(context, merchants);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // The view returned for the loading area retries the request when tapped: it hides itself,
        // dismisses the spinner and reloads with the current state.
        initLoading(context, R.id.home_merchant_loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                LoadingHelper.getInstance().dismiss();
                requestMerchants();
            }
        });

        filterMenu = findViewById(R.id.home_merchant_menu_view);
        filterMenu.setOnClickListener(this);
        timeMenu = findViewById(R.id.home_merchant_menu_view0);
        gradeMenu = findViewById(R.id.home_merchant_menu_view1);
        startTimeText = (TextView) findViewById(R.id.home_merchant_menu_text_time0);
        endTimeText = (TextView) findViewById(R.id.home_merchant_menu_text_time1);
        gradeText = (TextView) findViewById(R.id.home_merchant_menu_text_grade);
        gradeText.setOnClickListener(this);
        keywordEdit = (EditText) findViewById(R.id.home_merchant_menu_edit);

        findViewById(R.id.home_merchant_menu_btn0).setOnClickListener(this);
        findViewById(R.id.home_merchant_menu_btn1).setOnClickListener(this);
        // gradeTexts order follows gradeIds, and gradeCheck uses a view's position in this list as
        // gradeIndex.
        for (int id : gradeIds) gradeTexts.add((TextView) findViewById(id));

        detailPanel = findViewById(R.id.home_merchant_showmore);
        detailPanel.setOnClickListener(this);
        for (int id : showMoreIds) detailTexts.add((TextView) findViewById(id));
    }

    /**
     * With one argument the call is a keyword search. An empty key only resets the hint and sends
     * neither key nor filter. A non-empty key is sent and clears the filter. With no argument, the
     * stored filter is sent if filtering is set.
     */
    private void requestMerchants(String... keys) {
        LoadingHelper.getInstance().show();
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("role", "" + (orderType + 1));
        if (keys.length > 0) {
            if (TextUtils.isEmpty(keys[0])) {
                searchEdit.setHint("搜索昵称或者电话号码");
            } else {
                params.put("key", keys[0]);
                // A keyword search replaces any active filter, so the filter fields and button
                // state are cleared before the response arrives.
                resetFilter();
            }
        } else {
            searchEdit.setHint("搜索昵称或者电话号码");
            if (filtering) {
                if (!TextUtils.isEmpty(startTime)) params.put("startTime", startTime);
                if (!TextUtils.isEmpty(endTime)) params.put("endTime", endTime);
                if (gradeIndex != 0) params.put("level", "" + gradeIndex);
                if (!TextUtils.isEmpty(keyword)) params.put("key", keyword);
            }
        }
        // A plain reload starts again at page 1. The success callback relies on that to clear the
        // old list before adding rows.
        if (!loadingMore) page = 1;
        params.put("page", "" + page);
        loge.e("params:" + params.toString());
        // onSuccess calls requestOver first, and requestOver sets loadingMore to false, so the
        // callbacks read this captured copy to know whether page was raised for this request. For
        // example, a failed load of page 3 sets page back to 2.
        final boolean more = loadingMore; // 加载更多失败时退回页数
        http.get("https://app.mall.example/index.php/rrg/junior/businessmange", params, new AjaxCallBack<String>() {
            public void onSuccess(String result) {
                requestOver();
                loge.e("请求商户列表成功");
                try {
                    JSONObject jObj = new JSONObject(result);
                    int status = jObj.optInt("status");
                    if (status == 0) {
                    	JSONArray array = jObj.optJSONArray("datas");
                    	MyinfoHomeMerchant merchant = null;
                    	// A missing "datas" array is handled as an empty page: page 1 still
                    	// empties the list and nothing is appended.
                    	if (array == null) {
                    		array = new JSONArray();
                    	}
                    	// Page 1 replaces the list, later pages append. Clearing here rather than
                    	// before the request keeps old rows visible while loading.
                    	if (page == 1) {
                    		merchants.clear();
                    	} 
                        if (array.length() > 0) {
                        	for (int i = 0, j = array.length(); i < j; i++) {
                                JSONObject object = array.optJSONObject(i);
                                merchant = new MyinfoHomeMerchant();
                                // Each field falls back to an empty string when its key is absent,
                                // so the adapter and detail panel never get null text.
                                merchant.setId(object.optString("userId", ""));
                                merchant.setName(object.optString("nickname", ""));
                                merchant.setPhone(object.optString("mobile", ""));
                                merchant.setCreated(object.optString("createTime", ""));
                                merchant.setNumber(object.optString("salesVolume", ""));
                                merchant.setLevel(object.optString("level", ""));
                                merchant.setFandom(object.optString("flowerNum", ""));
                                merchant.setFriend(object.optString("relatFlower", ""));
                                merchant.setImage(object.optString("photo", ""));

                                merchant.setSaleAmount(object.optString("commissionSalesTotal", ""));
                                merchant.setSaleProfit(object.optString("commissionSales", ""));
                                merchant.setCashAmount(object.optString("commissionCashTotal", ""));
                                merchant.setCashProfit(object.optString("commissionCash", ""));
                                merchant.setLevelAmount(object.optString("commissionLevelTotal", ""));
                                merchant.setLevelProfit(object.optString("commissionLevel", ""));
                                merchants.add(merchant);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero status shows a request-failure toast and leaves the current
                        // list as it was.
                        if (more) page--;
                        Toast.makeText(context, R.string.connect_requestfailure, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if (more) page--;
                    loge.er("请求商户列表抛异常", e);
                    Toast.makeText(context, R.string.connect_systemerror, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (more) page--;
                requestOver();
                loge.er("请求商户列表失败", t);
                Toast.makeText(context, R.string.connect_systemerror, Toast.LENGTH_SHORT).show();
            }

            // Runs on both success and failure, so the spinner, refresh header and load-more
            // footer are always reset and the next scroll to the end can trigger loading again.
            private void requestOver() {
                LoadingHelper.getInstance().dismiss();
                if (listView.isRefreshing()) listView.onRefreshComplete();
                listView.setVisibility(View.VISIBLE);
                loadingMoreView.setVisibility(View.GONE);
                loadingMore = false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first tab shows commission details; taps on other tabs are ignored. The size
        // check matches the six showMoreIds entries.
        if (orderType == 0) {
            detailPanel.setVisibility(View.VISIBLE);
            MyinfoHomeMerchant merchant = merchants.get(position);
            if (detailTexts.size() == 6) {
                detailTexts.get(0).setText(merchant.getSaleAmount());
                detailTexts.get(1).setText(merchant.getSaleProfit());
                detailTexts.get(2).setText(merchant.getCashAmount());
                detailTexts.get(3).setText(merchant.getCashProfit());
                detailTexts.get(4).setText(merchant.getLevelAmount());
                detailTexts.get(5).setText(merchant.getLevelProfit());
            }
        }
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
        case R.id.home_merchant_order0:
            // A hint other than the default means the list currently shows search results. In that
            // case tapping a tab reloads it without the key even if the tab is already selected,
            // and the default hint comes back.
            String hint0 = searchEdit.getHint().toString().trim();
            if (orderType != 0)setOrderType(0);
            if(!"搜索昵称或者电话号码".equals(hint0)){setOrderType(0); searchEdit.setHint("搜索昵称或者电话号码");}
            break;
        case R.id.home_merchant_order1:
        	String hint1 = searchEdit.getHint().toString().trim();
            if (1 != orderType)setOrderType(1);
            if(!"搜索昵称或者电话号码".equals(hint1)){setOrderType(1);searchEdit.setHint("搜索昵称或者电话号码");}
            break;
        case R.id.home_merchant_order2:
        	String hint2 = searchEdit.getHint().toString().trim();
            if (2 != orderType)setOrderType(2);
            if(!"搜索昵称或者电话号码".equals(hint2)){setOrderType(2);searchEdit.setHint("搜索昵称或者电话号码");}
            break;
        case R.id.home_merchant_btn_filter:
            filterMenu.setVisibility(View.VISIBLE);
            break;
        case R.id.home_merchant_btn_search:
            // The trimmed text is sent as the key, then moved into the hint and cleared from the
            // box. The hint now holds the active search term that load-more reads back.
            String search = searchEdit.getText().toString().trim();
            requestMerchants(search);
            searchEdit.setHint(search);
            searchEdit.setText("");
            break;
        case R.id.home_merchant_btn_search_clean:
            searchEdit.setText("");
            break;

        // Tapping the menu backdrop closes the menu and turns filtering off for later requests,
        // without clearing the filter fields. If the grade submenu was open, the time submenu is
        // shown again for the next opening.
        case R.id.home_merchant_menu_view:
            filtering = false;
            filterMenu.setVisibility(View.GONE);
            if (gradeMenu.getVisibility() == View.VISIBLE) {
                timeMenu.setVisibility(View.VISIBLE);
                gradeMenu.setVisibility(View.GONE);
            }
            break;
        case R.id.home_merchant_menu_text_grade:
            timeMenu.setVisibility(View.GONE);
            gradeMenu.setVisibility(View.VISIBLE);
            int size = gradeTexts.size();
            for (int i = 0; i < size; i++) {
                // Marks only the entry matching the current gradeIndex as selected when the grade
                // list opens.
                gradeTexts.get(i).setSelected((gradeIndex == i));
            }
            break;
        // Clearing the filter also reloads from page 1 with no filter parameters.
        case R.id.home_merchant_menu_btn0:
            resetFilter();
            requestMerchants();
            break;
        case R.id.home_merchant_menu_btn1:
            applyFilter();
            requestMerchants();
            break;

        case R.id.home_merchant_showmore:
            detailPanel.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Copies the menu's current inputs into the fields requestMerchants reads. gradeIndex is not
     * read here because gradeCheck already stored it when a grade was picked. Blank inputs become
     * empty strings, which requestMerchants then leaves out.
     */
    private void applyFilter() {
        filtering = true;
        String startString = startTimeText.getText().toString().trim();
        startTime = TextUtils.isEmpty(startString) ? "" : startString; 
        String endString = endTimeText.getText().toString().trim();
        endTime = TextUtils.isEmpty(endString) ? "" : endString;
        String keywordString = keywordEdit.getText().toString().trim();
        keyword = TextUtils.isEmpty(keywordString) ? "" : keywordString;
        filterButton.setSelected(true);
        filterMenu.setVisibility(View.GONE);
    }

    /**
     * Clears every stored filter value and its menu inputs, so the next request without a key
     * sends no filter parameters. The date TextViews are left unchanged.
     */
    private void resetFilter() {
        filtering = false;
        startTime = "";
        endTime = "";
        gradeIndex = 0;
        keyword = "";
        gradeText.setText("");
        keywordEdit.setText("");
        filterButton.setSelected(false);
        filterMenu.setVisibility(View.GONE);
    }

    /**
     * Updates orderType before styling and requesting, because requestMerchants reads it to build
     * the role parameter. The selected tab gets the title colour underline and the others white.
     */
    private void setOrderType(int type) {
        orderType = type;
        for (int i = 0, j = orderTabs.size(); i < j; i++) {
            orderTabs.get(i).setSelected((type == i));
            orderLines.get(i).setBackgroundResource((type == i ? R.color.title_bg : R.color.white));
        }
        requestMerchants();
    }

    /**
     * Finds the tapped view's index in gradeTexts by id; a view not in the list leaves gradeIndex
     * unchanged. It then returns to the time submenu and shows the chosen grade's label.
     */
    public void gradeCheck(View v) {
        for (int i = 0, j = gradeTexts.size(); i < j; i++) {
            if (v.getId() == gradeTexts.get(i).getId()) {
                gradeIndex = i;
            }
        }
        Log.e("", "____________");
        timeMenu.setVisibility(View.VISIBLE);
        gradeMenu.setVisibility(View.GONE);
        gradeText.setText(gradeTexts.get(gradeIndex).getText().toString().trim());
    }

    /**
     * Opens a picker preset to today for the start or end field, depending on which TextView was
     * tapped.
     */
    public void timeText(View v) {
        timeIndex = (v.getId() == R.id.home_merchant_menu_text_time0 ? 0 : 1);
        Time now = new Time();
        now.setToNow();
        new ClearableDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
            	if (timeIndex == 0) {
                    // DatePicker months are zero-based, so one is added, and month and day are
                    // zero-padded to two digits. A month value of 8 with day 7 gives "-09-07".
                    startTimeText.setText(year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + ((day < 10) ? "0" + day : day));
                } else {
                	endTimeText.setText(year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + ((day < 10) ? "0" + day : day));
                }
            }
        }, now.year, now.month, now.monthDay);
    }

    /**
     * The dialog shows itself as soon as it is built, so callers only construct it. Its negative
     * button empties the field chosen by timeIndex instead of cancelling.
     */
    class ClearableDatePickerDialog extends DatePickerDialog {
        public ClearableDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setButton(BUTTON_NEGATIVE, "清除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (timeIndex == 0) {
                        startTimeText.setText("");
                    } else {
                    	endTimeText.setText("");
                    }
                }
            });
            show();
        }

        @Override
        protected void onStop() {
            // does not call super, so closing the dialog does not deliver a date
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The search and clean buttons appear only while the box has text. The text is centred when
     * empty and left-aligned while typing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            searchButton.setVisibility(View.VISIBLE);
            cleanButton.setVisibility(View.VISIBLE);
            searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            searchButton.setVisibility(View.GONE);
            cleanButton.setVisibility(View.GONE);
            searchEdit.setGravity(Gravity.CENTER);
        }
    }

    // pull-to-refresh callback
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh reloads from page 1 without filter parameters, but the stored filter
        // values are kept.
        if (filtering) filtering = false;
        requestMerchants();
    }

    // last-item-visible callback: loads the next page of 20
    @Override
    public void a() {
        // Loads only when the visible end equals a full set of pages at 20 rows each. For example,
        // on page 1 with 20 rows the last position is 19, so 1 * 20 == 20 and page 2 is requested.
        // A shorter last page never matches, so loading stops there.
        int lastItem = listView.getRefreshableView().getLastVisiblePosition();
        if (page * 20 == lastItem + 1) {
            loadingMoreView.setVisibility(View.VISIBLE);
            page++;
            loadingMore = true;
            // A hint other than the default holds the current search term, so the next page is
            // requested with the same key; otherwise the stored filter state is used.
            String hint = searchEdit.getHint().toString().trim();
            if (!TextUtils.isEmpty(hint) && !"搜索昵称或者电话号码".equals(hint)) requestMerchants(hint);
            else requestMerchants();
        }
    }
}
