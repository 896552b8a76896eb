/*
 * Lists a product's spec groups, each row holding a three-column grid of values whose selection is
 * tracked per row. Every tap on a value is appended to selectorArray as a (row, value index) pair.
 * Because getView inflates a fresh row and a fresh values adapter on each call, it replays that
 * history to rebuild the selection. Each row's current choice is kept in SkuMap and reported
 * through SpecIDCallBack, which must be set before any value is tapped.
 */
package com.velnemex.buy9580pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.goods.info.InfoGoodsDetail;
import com.velnemex.info.InfoSelector;
import com.velnemex.micromall.R;
import com.zhy.autolayout.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Buy9580SpecListAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private Context context;
    private List<InfoGoodsDetail.GoodsBean.SpecTextBean> data;
    /**
     * Maps a row position to a ";specId:valId" fragment for the value selected in that row. A row
     * with no selection has no entry.
     */
    private HashMap<Integer, String> SkuMap = new HashMap<>();
    private HashMap<Integer, String> SkuValMap = new HashMap<>();
    /**
     * Grows on every tap and is never trimmed here. Its order matters, because the replay in
     * getView depends on it.
     */
    private ArrayList<InfoSelector> selectorArray = new ArrayList<>();
    private int currentNum = -1;

    public Buy9580SpecListAdapter(Context context, List<InfoGoodsDetail.GoodsBean.SpecTextBean> data) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so each call builds new views and a new values adapter
        // that starts with nothing selected.
        final View v = layoutInflater.inflate(R.layout.buy9580_item_specs, null);
        ((TextView) v.findViewById(R.id.buy9580_spec_name)).setText(data.get(position).getSpec_name());
        RecyclerView rv_spec = ((RecyclerView) v.findViewById(R.id.buy9580_spec_context));
        final List<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean> values = data.get(position).getValues();
        final Buy9580ValuesAdapter buy9580ValuesAdapter = new Buy9580ValuesAdapter(R.layout.buy9580_item_values, values);
        // Replaying this row's taps in order through the toggle in setSelector yields the last
        // state. Taps 2 then 2 end with nothing selected; taps 2 then 0 end with 0 selected.
        for (InfoSelector infoSelector : selectorArray) {
            if (position == infoSelector.getItemClick()) {
                buy9580ValuesAdapter.setSelector(values, infoSelector.getItemSelector());
            }
        }
        rv_spec.setLayoutManager(new GridLayoutManager(context, 3));
        rv_spec.setAdapter(buy9580ValuesAdapter);
        buy9580ValuesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int Num) {
                //点击的标签的位置
                selectorArray.add(new InfoSelector(position, Num));
                //刷新数据
                buy9580ValuesAdapter.setSelector(values, Num);
                L.e("onItemClicks" + Num + "++" + buy9580ValuesAdapter.getSelector());
                // After the toggle, -1 means this tap cleared the row's choice. With spec id 5 and
                // value id 12 the entry becomes ";5:12". CallSpecID fires only when a value is
                // selected, while CallSpecText below receives the map on every tap.
                if (buy9580ValuesAdapter.getSelector() != -1) {
                    SkuMap.put(position, ";" + data.get(position).getSpec_id() + ":" + values.get(Num).getSpec_val_id());
                    specIDCallBack.CallSpecID(SkuMap, position);
                } else {
                    SkuMap.remove(position);
                }
                L.e("onItemClick+CallSpecID" + String.valueOf(SkuMap));
                specIDCallBack.CallSpecText(SkuMap);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.e("Buy9580SpecListAdapter" + position);
            }
        });

        return v;
    }

    private SpecIDCallBack specIDCallBack;

    public interface SpecIDCallBack {
        void CallSpecID(HashMap<Integer, String> SkuMap, int position);

        void CallSpecText(HashMap<Integer, String> Text);
    }

    public void setSpecIDCallBack(SpecIDCallBack specIDCallBack) {
        this.specIDCallBack = specIDCallBack;
    }
}
