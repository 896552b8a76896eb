/*
 * Holds the card tiles for a grid: CreateData seeds nine default cards plus a trailing add tile,
 * AddData slots loaded cards in front of that tile, and removeData drops one by index. CreateData
 * must run before the adapter is attached, because CardArray is null until then. Binding shows
 * each tile's title and image, hides the check box on the last tile, and checks only the tile
 * whose index equals the selected position. Taps, check-box taps and long-presses on loaded cards
 * go to the two listeners, which must be set before the user touches a tile. A tap on the last
 * tile also opens MineDiyCodeActivity for a result.
 */
package com.velnemex.activity.index.View.BossCode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.info.MyCradEdit;
import com.velnemex.micromall.R;

import java.util.ArrayList;

public class EditCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to load resources
     * and start an activity, so it must be an Activity.
     */
    private Context context;
    /**
     * Ordered as defaults, then loaded cards, then the add tile with id -1. Every index-based
     * method here reads this list directly and throws on an out-of-range index.
     */
    private ArrayList<MyCradEdit> CardArray;

    private EditCardAdapter.OnItemClickListener onItemClickListener;
    private EditCardAdapter.OnLongClickListener onLongClickListener;

    /**
     * Index of the checked tile. It starts at 0, so the first tile is checked until setSelected
     * changes it. The position parameters of the methods below shadow it.
     */
    private int position;

    /**
     * Replaces any current list with ten items in all. It does not notify, so call it before
     * attaching the adapter or the grid won't redraw.
     */
    public void CreateData() {
        //默认名片
        CardArray = new ArrayList<>();
        CardArray.add(new MyCradEdit(1, "一码付收款", R.mipmap.mine_code4));
        CardArray.add(new MyCradEdit(5, "商户收款宝", R.mipmap.mine_code5));
        CardArray.add(new MyCradEdit(3, "营销咨询", R.mipmap.mine_code3));
        CardArray.add(new MyCradEdit(4, "企业宣传", R.mipmap.mine_code1));
        CardArray.add(new MyCradEdit(6, "我的二维码", R.mipmap.mine_code6));
        CardArray.add(new MyCradEdit(7, "我的商铺", R.mipmap.mine_code7));
        CardArray.add(new MyCradEdit(8, "我的名片", R.mipmap.mine_code8));
        CardArray.add(new MyCradEdit(9, "我的微店", R.mipmap.mine_code9));
        CardArray.add(new MyCradEdit(10, "邀请注册", R.mipmap.mine_code10));
        CardArray.add(new MyCradEdit(-1, "", R.mipmap.mine_code12));//定制名片
    }

    /**
     * Takes a list index, not a card id. Rebinding every tile moves the check mark: setSelected(2)
     * checks the third tile and unchecks the old one.
     */
    public void setSelected(int id) {
        position = id;
        notifyDataSetChanged();
    }

    /**
     * Maps a list index to its card's id. With only the defaults loaded, index 1 returns 5 and the
     * add tile at index 9 returns -1.
     */
    public int getCardEditID(int position) {
        return CardArray.get(position).getId();
    }

    /**
     * Replaces the cards of an earlier load: each loaded card gets the generic custom-card image and
     * is inserted at size() - 1, ahead of the add tile. With the 10 defaults, the first loaded card
     * lands at index 9 and the add tile moves to 10.
     */
    public void AddData(ArrayList<MyCradEdit> card) {
        // Clearing the subList view removes that range from CardArray itself. On the first load
        // the range 9..9 is empty. After two loaded cards the size is 12, so the range 9..11
        // clears both and leaves 10 items.
        CardArray.subList(9, CardArray.size() - 1).clear();
        notifyDataSetChanged();
        for (MyCradEdit myCradEdit : card) {
            // Sets the image on the passed objects themselves, so the caller's list sees the
            // change too.
            myCradEdit.setDrawable(R.mipmap.mine_code11);
            CardArray.add(CardArray.size() - 1, myCradEdit);
            notifyDataSetChanged();
        }
    }

    /**
     * Later tiles shift down by one and all are rebound. The checked index in position is kept as
     * a number, so it may now mark a different card.
     */
    public void removeData(int index) {
        CardArray.remove(index);
        notifyDataSetChanged();
    }

    public MyCradEdit getCardEditData(int position) {
        return CardArray.get(position);
    }

    /**
     * 单击事件----------------------------------------------------------------------------------------
     */

    interface OnItemClickListener {
        /**
         * Receives the tapped list index, from either the image or the check box.
         */
        void ItemClickListener(int position);
    }

    public void setOnItemClickListener(EditCardAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 长按事件----------------------------------------------------------------------------------------
     */

    interface OnLongClickListener {
        /**
         * Gets the holder so the listener can change the tile's views directly. Those changes last
         * only until the tile is bound again.
         */
        void LongClickListener(EditCardHolder viewHolder, int position, MyCradEdit card_edit);
    }

    public void setOnLongClickListener(EditCardAdapter.OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder depends on this field. That works because RecyclerView creates a holder
        // before it binds one.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_bosscode_top_grid, parent, false);
        return new EditCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EditCardHolder editCardHolder = (EditCardHolder) holder;
        @SuppressLint("UseCompatLoadingForDrawables")
        Drawable drawable = context.getResources().getDrawable(CardArray.get(position).getDrawable());
        editCardHolder.item_text.setText(CardArray.get(position).getTitle());
        editCardHolder.item_text.setGravity(Gravity.CENTER);
        editCardHolder.item_img.setImageDrawable(drawable);
        final boolean isAddItem = position + 1 == CardArray.size();//判断更多，将最后一项设置为更多样式
        editCardHolder.item_check.setVisibility(isAddItem ? View.INVISIBLE : View.VISIBLE);//添加logo不显示checkBox
        //长按事件
        editCardHolder.item_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Positions 0 to 8 hold the defaults and the last position holds the add tile, so
                // long-press only reaches loaded cards from 9 up. A long-press listener must be set, or this throws.
                if (position > 8 && !isAddItem) {
                    onLongClickListener.LongClickListener(editCardHolder, position, CardArray.get(position));
                    return true;
                } else return false;
            }
        });
        //单击item
        editCardHolder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the add-tile check, so the host also receives the add
                // tile's index as a tap. It must be set, or this throws.
                onItemClickListener.ItemClickListener(position);//单击
                if (isAddItem) {//转发方法处理
                    // The cast needs the inflating context to be an Activity. The result returns
                    // to that activity's onActivityResult with request code 11.
                    Intent intent = new Intent(context, MineDiyCodeActivity.class);
                    ((Activity) context).startActivityForResult(intent, 11);
                }
            }
        });
        //单击checkBox
        editCardHolder.item_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.ItemClickListener(position);
            }
        });
        //选中状态
        boolean ifChecked = this.position == position;
        // Binding is the only place the check state is set, which is why setSelected redraws every
        // item.
        editCardHolder.item_check.setChecked(ifChecked);
    }

    @Override
    public int getItemCount() {
        return CardArray.size();
    }

    class EditCardHolder extends RecyclerView.ViewHolder {

        public final TextView item_text;
        public final ImageView item_img;
        public final CheckBox item_check;

        public EditCardHolder(View view) {
            super(view);
            item_text = view.findViewById(R.id.txt_item);
            item_img = view.findViewById(R.id.img_item);
            item_check = view.findViewById(R.id.check_card_select);
        }
    }

}
