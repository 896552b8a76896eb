/*
 * Binds each second-level category as a titled section that holds its own three-column grid of
 * child categories, built with AdapterCateGory3 from the item's list. Tapping a grid cell opens
 * the goods list activity by class name in the package from Tools.getApplicationId(). It passes
 * the cell's name as the title and its id as either an activity id or a category id, depending on
 * the cell's type.
 */
package com.velnemex.category.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.category.info.CateGoryInfo;
import com.velnemex.micromall.R;

import java.util.List;

public class AdapterCateGoryJf2 extends BaseQuickAdapter<CateGoryInfo.ListBean, BaseViewHolder> {
    /**
     * Holds the nested grid of whichever row was bound last; it is overwritten on each convert and
     * used straight away by initCateGoryArray3, so it always points at the row being bound.
     */
    private RecyclerView mCateGoryArray3;

    public AdapterCateGoryJf2( int layoutResId, @Nullable List<CateGoryInfo.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateGoryInfo.ListBean item) {
        helper.setText(R.id.name, item.getName());
        mCateGoryArray3 = helper.getView(R.id.cate_recycler3);
        initCateGoryArray3(item.getList());
    }
    private void initCateGoryArray3(final List<CateGoryInfo.ListBean> list) {
        AdapterCateGory3 adapterCateGory3 = new AdapterCateGory3(R.layout.rrg_cate_gory_item3,list);
        mCateGoryArray3.setLayoutManager(new GridLayoutManager(mContext,3));
        mCateGoryArray3.setAdapter(adapterCateGory3);
        adapterCateGory3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.goods.RrgGoodMoreActivity");
                intent.putExtra("title",list.get(position).getName());
                // TextUtils.equals treats a null type as not matching, so such cells fall through
                // to the category branch.
                if (TextUtils.equals("activity",list.get(position).getType())) {
                    intent.putExtra("activity_id",list.get(position).getId());
                } else {
                    intent.putExtra("cate", list.get(position).getId());

                }
                mContext.startActivity(intent);
            }
        });

    }
}
