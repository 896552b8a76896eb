/*
 * A second version of the service section: it uses its own diy_mine_service_view layout and a
 * four-column grid around the same AdapterMineService. The constructor keeps the default
 * RecyclerView settings, with no decoration, fixed-size flag or nested-scrolling change.
 * setServiceData sets the title and feeds the adapter the buttons and type string, forwarding
 * clicks as ITEM. setViewStyle then adjusts only the title's margin and text size.
 */
package com.velnemex.diymine.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.diymine.adapter.AdapterMineService;
import com.velnemex.diymine.adapter.EnumMineIndex2ItemMode;
import com.velnemex.diymine.adapter.ITAdapterItemListener;
import com.velnemex.diymine.adapter.OnMineDiyItemClickListener;
import com.velnemex.diymine.newInfo.ServicesBean;
import com.velnemex.info.indexjf.BtnsBean;
import com.velnemex.micromall.R;

public class DiyMineServiceView2 extends LinearLayout {
    private AdapterMineService mAdapterMineService;
    private TextView mTvModelTitle;
    private Context mContext;


    public DiyMineServiceView2(Context context) {
        this(context, null);
    }

    public DiyMineServiceView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyMineServiceView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View inflate = inflate(context, R.layout.diy_mine_service_view, this);
        mTvModelTitle = inflate.findViewById(R.id.tv_model_title);
        RecyclerView recyclerview = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        // Four spans per row. For example, six buttons lay out as one row of 4 and one row of 2.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(context, 4);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        mAdapterMineService = new AdapterMineService(mContext);
        recyclerview.setAdapter(mAdapterMineService);

    }

    /**
     * A null serviceData returns before anything changes. Otherwise the title is set first, and
     * then the adapter receives the buttons, the type and the wrapping click listener.
     */
    public void setServiceData(ServicesBean serviceData, String type, final OnMineDiyItemClickListener listener) {
        if (serviceData == null)
            return;
        mTvModelTitle.setText(serviceData.getTitle());
        mAdapterMineService.setData(serviceData.getBtns(), type, new ITAdapterItemListener() {
            @Override
            public void onAdapterItemListener(View v, BtnsBean data) {
                listener.onItemClick(v, EnumMineIndex2ItemMode.ITEM, data);
            }
        });
    }

    public void setViewStyle() {
        // LayoutParams here is LinearLayout.LayoutParams. The title's existing params are replaced
        // by wrap-content on both axes, so any size or margins they held are dropped.
        LayoutParams llLavoutparamsTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the title gets a 30px left margin and no other margins. The
        // size set next is 16sp.
        llLavoutparamsTitle.setMargins(30, 0, 0, 0);
        mTvModelTitle.setLayoutParams(llLavoutparamsTitle);
        mTvModelTitle.setTextSize(16);
    }




}
