/*
 * Backs a grid of code tiles, each a MyCradEdit with id, title and drawable, drawn with a
 * checkbox. adddata fills the fixed tiles ending with the add-custom tile (id -1), and addcrad and
 * addDiydata insert extra tiles before it so that tile stays last. The ticked cell comes from
 * position, set by IsChecked, plus a one-shot tick by a saved 1-based number given to SetIndex;
 * getView reads both on every redraw.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyCradEdit;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class MyAddCodeGridAdaptel extends BaseAdapter {

    private Context context;
    private ArrayList<MyCradEdit> list0 = new ArrayList<>();
    /**
     * Grid index whose checkbox is ticked; -1 ticks none.
     */
    public int position = -1;
    private boolean IsINVISIBLE = false;
    /**
     * Saved 1-based tile number; together with IsChecked it ticks one cell a single time.
     */
    private int index;
    private boolean IsChecked = false;

    public MyAddCodeGridAdaptel(Context context) {
        this.context = context;
    }

    public ArrayList<MyCradEdit> getlist() {
        return this.list0;
    }

    public void clearlist() {
        this.list0.clear();
    }

    /**
     * Integer.valueOf throws NumberFormatException for non-numeric text; e.g. "3" ticks the cell
     * at i = 2 on its next draw.
     */
    public void SetIndex(String index) {
        this.index = Integer.valueOf(index);
        IsChecked = true;
        MyAddCodeGridAdaptel.this.notifyDataSetChanged();
    }

    public void IsChecked(int position) {
        this.position = position;
        MyAddCodeGridAdaptel.this.notifyDataSetChanged();
    }

    /**
     * Only i == 0 does anything; inserting at 11 needs at least 11 tiles already, else add throws
     * IndexOutOfBoundsException. After adddata the new tile lands between ids 11 and 12.
     */
    public void addDiydata(int i) {
        if (i == 0) {
            this.list0.add(11, new MyCradEdit(13, "实时查询", R.drawable.mine_code14));
            MyAddCodeGridAdaptel.this.notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing, so call clearlist first to avoid duplicates; it does not redraw.
     */
    public void adddata() {
        this.list0.add(new MyCradEdit(1, "个人收银台", R.mipmap.mine_code4));
        this.list0.add(new MyCradEdit(2, "支付宝", R.drawable.mine_code15));
        this.list0.add(new MyCradEdit(3, "商户收款宝", R.drawable.mine_code5));
        this.list0.add(new MyCradEdit(4, "新手指南", R.drawable.mine_code2));
        this.list0.add(new MyCradEdit(5, "企业宣传", R.drawable.mine_code1));
        this.list0.add(new MyCradEdit(6, "营销咨询", R.drawable.mine_code3));
        this.list0.add(new MyCradEdit(7, "我的二维码", R.drawable.mine_code6));
        this.list0.add(new MyCradEdit(8, "我的商铺", R.drawable.mine_code7));
        this.list0.add(new MyCradEdit(9, "我的名片", R.drawable.mine_code8));
        this.list0.add(new MyCradEdit(10, "我的微店", R.drawable.mine_code9));
        this.list0.add(new MyCradEdit(11, "邀请注册", R.drawable.mine_code10));
        this.list0.add(new MyCradEdit(12, "金融一体机", R.drawable.mine_code13));
        this.list0.add(new MyCradEdit(-1, "添加自定义", R.drawable.mine_code12));
    }

    /**
     * Each card gets the same drawable and goes in at size()-1, just before the last tile; e.g.
     * with 13 tiles two cards land at 12 and 13 and the add tile moves to 14. An empty list0 makes
     * the index -1 and add throws.
     */
    public void addcrad(ArrayList<MyCradEdit> list) {
        IsINVISIBLE = true;
        for (MyCradEdit cradEdit : list) {
            cradEdit.setDrawable(R.drawable.mine_code11);
            this.list0.add(this.list0.size() - 1, cradEdit);
        }
        MyAddCodeGridAdaptel.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list0.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHodel mViewHodel;
        if (view == null) {
            mViewHodel = new MyViewHodel();
            view = LayoutInflater.from(this.context).inflate(R.layout.mine_addcode_item, null);
            view.setTag(mViewHodel);
            mViewHodel.mitemimage = (ImageView) view.findViewById(R.id.itemimage);
            mViewHodel.mitemtext = (TextView) view.findViewById(R.id.itemtext);
            mViewHodel.mitemselecet = (CheckBox) view.findViewById(R.id.check_selecet);
        } else {
            mViewHodel = (MyViewHodel) view.getTag();
        }
        mViewHodel.mitemimage.setImageResource(this.list0.get(i).getDrawable());
        mViewHodel.mitemtext.setText(this.list0.get(i).getTitle());
        // Only the last tile is hidden here; every other cell is set back to visible.
        if (i == this.list0.size() - 1) {
            mViewHodel.mitemselecet.setVisibility(View.INVISIBLE);
        } else {
            mViewHodel.mitemselecet.setVisibility(View.VISIBLE);
        }
        mViewHodel.mitemselecet.setChecked(position == i);    //只保留当前选中位置的勾选
        // Runs after the position check so it can override it; IsChecked is cleared so later
        // redraws follow position only, and numbers 11 and 12 never get this tick.
        if (index == i + 1 && IsChecked && index != 11 && index != 12) {    //按保存的序号勾选一次
            mViewHodel.mitemselecet.setChecked(true);
            IsChecked = false;
        }
        // Once cards have been added, checkboxes show on every cell but the last.
        if (IsINVISIBLE) {
            mViewHodel.mitemselecet.setVisibility(View.VISIBLE);
            if (i == this.list0.size() - 1) {
                mViewHodel.mitemselecet.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    class MyViewHodel {
        ImageView mitemimage;
        TextView mitemtext;
        CheckBox mitemselecet;
    }
}
