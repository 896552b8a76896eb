/*
 * Lists product categories, marking with a check icon the one whose cid matches the checkId given
 * at construction, followed by a footer row for adding a category. Tapping a category reports its
 * cid and name; tapping the footer reports cid "-1" with an empty name. addData puts a newly
 * created category at the top of the list.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.InfoBusinessCommodityClassify;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 商家商品分类 RecyclerView 适配器
 */
public class AdapterBusinessCommodityClassify extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor, not a copy, so setData and addData also change the
     * caller's list.
     */
    private ArrayList<InfoBusinessCommodityClassify> mList;//UI 集合

    private static final int checkOn = R.drawable.business_commodity_check_on;
    private static final int checkOff = R.drawable.business_commodity_check_off;

    /**
     * Fixed for this adapter's life; the row whose cid equals it shows checkOn and every other row
     * shows checkOff.
     */
    private final String checkId;//当前选中的分类

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private OnItemClickListener mListener;//监听器对象

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public AdapterBusinessCommodityClassify(ArrayList<InfoBusinessCommodityClassify> list, String checkId) {
        mList = list;
        this.checkId = checkId;
    }

    public void setData(ArrayList<InfoBusinessCommodityClassify> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Inserting at index 0 moves every existing row down one place; the full refresh rebinds each
     * row so its click handler gets its new entry.
     */
    public void addData(String cid,String name){//追加分类数据

        InfoBusinessCommodityClassify data = new InfoBusinessCommodityClassify();
        data.setCid(cid);//赋值cid
        data.setCname(name);//赋值分类名
        mList.add(0, data);//追加至链表项头部

        Log.e("适配器",mList.size()+"数据刷新"+name);
        notifyDataSetChanged();

    }

    /**
     * Positions below the list size are categories and position size is the footer; with 4
     * categories, position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int returnType = TYPE_BODY;
        if (position == mList.size()) {
            returnType = TYPE_FOOT;
        }
        return returnType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());//用于加载视图
        View view;
        if (viewType == TYPE_FOOT) {
            view = inflater.inflate(R.layout.list_business_commodity_classify_foot, parent, false);//加载尾布局
            return new FootHolder(view);
        }
        view = inflater.inflate(R.layout.list_business_commodity_classify, parent, false);//加载主布局

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder myHolder = (FootHolder) holder;

            //添加分类
            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("适配器", mList.size() + "去添加数据");
                    // "-1" with an empty name asks the listener to start adding a category rather
                    // than pick one.
                    mListener.onItemClick("-1", "");//添加分类
                }
            });


        } else {
            final Context context = holder.itemView.getContext();//上下文

            final InfoBusinessCommodityClassify data = mList.get(position);

            final Holder myHolder = (Holder) holder;
            myHolder.name.setText(data.getCname());//设置分类名称
            // Compared with equals on the row's cid, so a category matches only on identical text.
            myHolder.image.setImageResource(data.getCid().equals(checkId) ? checkOn : checkOff);

            //  这里设置父布局控件点击触发点击事件
            myHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads cid and name from the entry captured at bind time.
                    mListener.onItemClick(data.getCid(), data.getCname());

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The extra item is the add-category footer, so an empty list still shows it.
        return 1 + mList.size();//额外增加一个item
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final ImageView image;//用于选中
        final TextView name;

        public Holder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);

            image = (ImageView) view.findViewById(R.id.image);

            name = (TextView) view.findViewById(R.id.name);

        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final View btn;

        public FootHolder(View view) {
            super(view);

            btn = view.findViewById(R.id.btn);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(String cid, String name);
    }

}
