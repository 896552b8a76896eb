package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyInfoShopAddgoodsProxy;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 代销商品格子：图片、名称、价格、佣金；勾选的商品id交给监听
 */
public class GoodsAdapter extends BaseAdapter {

    /** Told of the ids of the checked goods whenever a check changes. */
    public interface CheckedIdsListener {
        void onSelectionChanged(ArrayList<Integer> ids);
    }

    private final LayoutInflater inflater;
    private ArrayList<MyInfoShopAddgoodsProxy> list = new ArrayList<>();
    private final ArrayList<Integer> checkedIds = new ArrayList<>();
    private CheckedIdsListener listener;

    public GoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void notifyDataChanged(ArrayList<MyInfoShopAddgoodsProxy> listNew) {
        list = listNew;
        notifyDataSetChanged();
    }

    public void setCheckedIdsListener(CheckedIdsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_addgoods_proxy, parent, false);
        }
        final MyInfoShopAddgoodsProxy goods = list.get(position);
        ToolsImage.setImage(goods.getImage(), (ImageView) convertView.findViewById(R.id.list_addgoods_proxy_image));
        ((TextView) convertView.findViewById(R.id.list_addgoods_proxy_name)).setText(goods.getName());
        ((TextView) convertView.findViewById(R.id.list_addgoods_proxy_price)).setText(goods.getPrice());
        ((TextView) convertView.findViewById(R.id.list_addgoods_proxy_brokerage)).setText(goods.getBrokerage());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.list_addgoods_proxy_check);
        check.setOnCheckedChangeListener(null);
        check.setChecked(checkedIds.contains(goods.getId()));
        check.setOnCheckedChangeListener((button, checked) -> {
            checkedIds.remove(Integer.valueOf(goods.getId()));
            if (checked) {
                checkedIds.add(goods.getId());
            }
            if (listener != null) {
                listener.onSelectionChanged(new ArrayList<>(checkedIds));
            }
        });
        return convertView;
    }
}
