/*
 * Lets the user drill down through administrative regions one level at a time, then returns the
 * picked codes and names in an ExtraRegion under "wannooData". Every level comes from the same
 * place endpoint: type 1 for the top level, the parent's code for deeper ones. mListShow is a
 * stack of the lists shown so far. Its size tells which level is on screen, decides whether a tap
 * loads the next level or finishes, and lets back pop to the previous list. region records the
 * parent's choice each time a deeper list arrives, and the final tap records the last level.
 */
package com.velnemex.touchnfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallbackTouch;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.extra.ExtraRegion;
import com.velnemex.micromall.R;
import com.velnemex.tools.SkipResult;
import com.velnemex.touchnfc.adapter.AdapterTextClick;
import com.velnemex.touchnfc.info.sign.InfoBasePlaceSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 地区选择器
 */
public class TouchRegionActivity extends BaseActivity {
    /**
     * Holds the top-level list; it is pushed onto mListShow as is, not copied.
     */
    private ArrayList<InfoBasePlaceSign> mInfoRegionProList = new ArrayList<>();
    /**
     * Reused for every deeper level, which is why each push copies it.
     */
    private ArrayList<InfoBasePlaceSign> mInfoRegionCityList = new ArrayList<>();

    /**
     * Replaced in onCreate with a list whose initial capacity is region.getSum().
     */
    private ArrayList<List<InfoBasePlaceSign>> mListShow = new ArrayList<>(3);

    private ExtraRegion region;
    private AdapterTextClick<InfoBasePlaceSign> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_region);
        // A caller may pass a region of its own; otherwise a new ExtraRegion is used, and its
        // getSum() is the stack size at which a tap finishes.
        region = (ExtraRegion) getIntent().getParcelableExtra("wannooData");
        if (null == region) {
            region = new ExtraRegion();
        }
        mListShow = new ArrayList<>(region.getSum());
        initView();
        initDataProvince();
    }

    /**
     * 获取省
     */
    private void initDataProvince() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        new ToolsHttp(context, "http://api.example:8080/api/Base/Place")
                .setMap(map)//参数
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String list = jsonObject.optString("list");
                            List<InfoBasePlaceSign> shopLists = new Gson().fromJson(list, new TypeToken<ArrayList<InfoBasePlaceSign>>() {
                            }.getType());
                            // An empty or missing list becomes a single "全部地区" entry with code
                            // "-1", so the top level always has a row to tap.
                            if (null == shopLists || shopLists.isEmpty()) {
                                shopLists = new ArrayList<>();
                                InfoBasePlaceSign place = new InfoBasePlaceSign();
                                place.setName("全部地区");
                                place.setCode("-1");
                                shopLists.add(place);
                            }
                            mInfoRegionProList.clear();
                            mInfoRegionProList.addAll(shopLists);
                            mAdapter.setData(mInfoRegionProList);
                            // This is the first push, making the stack size 1 while the top level
                            // is shown.
                            mListShow.add(mInfoRegionProList);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 获取下一级地区
     *
     * @param type     省市区标签
     * @param provinID 上一级地区
     */
    private void initDataCity(final String type, final InfoBasePlaceSign provinID) {
        HashMap<String, String> map = new HashMap<>();
        // The type requested is one more than the stack size at the tap, e.g. tapping a top-level
        // row with size 1 asks for type "2" with that row's code as parent_code.
        map.put("type", "" + type);
        map.put("parent_code", provinID.getCode());
        new ToolsHttp(context, "http://api.example:8080/api/Base/Place")
                .setMap(map)//参数
                .startTouch(new ToolsHttpCallbackTouch() {
                    @Override
                    public void onJsonData(String jsonStr, String hintStr) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String list = jsonObject.optString("list");
                            List<InfoBasePlaceSign> shopLists = new Gson().fromJson(list, new TypeToken<ArrayList<InfoBasePlaceSign>>() {
                            }.getType());
                            mInfoRegionCityList.clear();
                            // If the response has no list, Gson gives null and addAll throws; the
                            // catch passes that to onJsonError and nothing is pushed.
                            mInfoRegionCityList.addAll(shopLists);
                            mAdapter.setData(mInfoRegionCityList);
                            if (null != provinID) {
                                // Runs before the push, so the stack size still names the parent's
                                // level: size 1 stores it as the province, size 2 as the city.
                                addExtraRegion(provinID);
                            }
                            // each level keeps its own copy so going back shows the previous level
                            mListShow.add(new ArrayList<>(mInfoRegionCityList));
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("地区选择");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wannoo_region_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter = new AdapterTextClick<InfoBasePlaceSign>(
                new AdapterTextClick.OnTextItemListener<InfoBasePlaceSign>() {
                    @Override
                    public void setText(TextView textView, InfoBasePlaceSign data) {
                        textView.setText(data.getName());
                    }

                    @Override
                    public void click(View v, int position, InfoBasePlaceSign data) {
                        // With getSum() of 3, the third list is on screen when the size reaches 3,
                        // so a tap there stores the area and returns; any earlier tap fetches the
                        // next level instead.
                        if (mListShow.size() == region.getSum()) {
                            addExtraRegion(data);
                            Intent intent = new Intent();
                            intent.putExtra("wannooData", region);
                            // TouchMerchantsOpenActivity reads the region only for
                            // SkipResult.SUCCESS; backing out of the first level sets no result.
                            setResult(SkipResult.SUCCESS, intent);
                            finish();
                        } else {
                            initDataCity("" + (mListShow.size() + 1), data);
                        }
                    }
                }));
    }

    private void addExtraRegion(InfoBasePlaceSign data) {
        // The level is read from the stack size at call time, so a size above 3 records nothing.
        int showId = mListShow.size();
        String code = data.getCode();
        String name = data.getName();
        if (1 == showId) {
            region.setProvince(code, name);
        } else if (2 == showId) {
            region.setCity(code, name);
        } else if (3 == showId) {
            region.setArea(code, name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Going back does not clear what region already stored for a level; the next pick at that
        // level overwrites it.
        int showId = mListShow.size();
        if (showId < 2) {
            super.onBackPressed();
        } else {
            // E.g. with three levels stacked, index 2 is dropped and the list at index 1 is shown
            // again.
            mListShow.remove(showId - 1);
            List<InfoBasePlaceSign> nextData = mListShow.get(showId - 2);
            mAdapter.setData(nextData);
        }
    }
}
