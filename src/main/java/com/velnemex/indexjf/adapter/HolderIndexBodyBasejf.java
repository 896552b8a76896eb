/*
 * Base view holder for the home-page blocks: it keeps the click listener and wires views so that
 * each tap reports the context, the holder's adapter position and a slot number. It also binds one
 * content item by index into optional image, name, price and marked-price views. Subclasses call
 * setOnClickListener from their constructors and setInfoContent from setInfo. A view passed as
 * null is skipped. Most failures while reading an item hide the affected view instead of failing
 * the bind.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.base.R;
import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.tools.ToolsImage;

import java.util.ArrayList;

class HolderIndexBodyBasejf extends RecyclerView.ViewHolder {

    /**
     * Slot value that subclasses pass for their more view; it must differ from every cell slot,
     * which run from 0 to 4 in the five-cell block.
     */
    static final int clickMore = 995;

    /**
     * Called from every wired view without a null check, so it must be non-null by the time any
     * wired view is tapped.
     */
    final OnIndexJfHolderClickListener mListener;

    public HolderIndexBodyBasejf(View view, OnIndexJfHolderClickListener listener) {
        super(view);
        mListener = listener;
    }

    /**
     * Binds a block; each block holder overrides it.
     */
    public void setInfo(InfoIndexBody body) {
    }

    /**
     * The id must exist in this view, because a null lookup result reaches view.setOnClickListener
     * in the overload below.
     */
    void setOnClickListener(View view, int viewId, final int position) {
        setOnClickListener(view.findViewById(viewId), position);
    }

    void setOnClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClick) {
                // getLayoutPosition is read at tap time, not when the listener is set, so after
                // the holder is rebound the tap reports the row it currently shows.
                mListener.onBodyClick(
                        viewClick.getContext(),
                        getLayoutPosition(),
                        position);
            }
        });
    }

    /**
     * Image-only form: both name and price are passed as null and skipped.
     */
    void setInfoContent(Context context, ArrayList<InfoIndexBodyContent> contents, int position, ImageView image) {
        setInfoContent(context, contents, position, image, null, null);
    }

    void setInfoContent(Context context, ArrayList<InfoIndexBodyContent> contents, int position, ImageView image, TextView name, TextView money) {
        if (image != null) {
            // Any exception here hides the image with INVISIBLE, which keeps its space in the
            // layout. Causes include an index past the end, a null list or item, or an exception
            // thrown by ToolsImage.loader.
            try {
                ToolsImage.loader(
                        context,
                        contents.get(position).getTbimage(),
                        image);
                image.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                image.setVisibility(View.INVISIBLE);
            }
        }

        if (name != null) {
            try {
                name.setText(contents.get(position).getGoods_name());
                name.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                name.setVisibility(View.INVISIBLE);
            }
        }

        if (money != null) {
            try {
                String price = contents.get(position).getPrice();
                // The colour is set on every bind, so a price view never keeps a colour applied
                // elsewhere.
                money.setTextColor(context.getResources().getColor(R.color.grey_99));
                if (TextUtils.isEmpty(price)) {
                    money.setVisibility(View.GONE);
                } else {
                    money.setVisibility(View.VISIBLE);
                    // For example, a price of "12.5" is shown as "12.5元"; a null or empty price
                    // hides the view with GONE instead.
                    money.setText(price + "元");
                }
            } catch (Exception e) {
                money.setVisibility(View.GONE);
            }
        }
    }

    void setInfoContent(Context context, ArrayList<InfoIndexBodyContent> contents, int position, ImageView image, TextView name, TextView money, TextView markedMoney) {
        // Binds image and name with money set to null, then binds the price below in the same way
        // as the six-argument form, so that the marked price can follow it.
        setInfoContent(context, contents, position, image, name, null);
        if (money != null) {
            try {
                String price = contents.get(position).getPrice();
                money.setTextColor(context.getResources().getColor(R.color.grey_99));
                if (TextUtils.isEmpty(price)) {
                    money.setVisibility(View.GONE);
                } else {
                    money.setVisibility(View.VISIBLE);
                    money.setText(price + "元");
                }
            } catch (Exception e) {
                money.setVisibility(View.GONE);
            }
        }

        if (markedMoney != null) {
            try {
                // For example, goods_price "30" gives "门市价30元"; null or empty hides the view.
                String goods_price = contents.get(position).getGoods_price();
                if (TextUtils.isEmpty(goods_price)) {
                    markedMoney.setVisibility(View.GONE);
                } else {
                    markedMoney.setVisibility(View.VISIBLE);
                    markedMoney.setText("门市价" + goods_price + "元");
                }
            } catch (IndexOutOfBoundsException ignored) {
                markedMoney.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param string 需要设置的内容
     * @return 已处理的内容
     */
    private SpannableStringBuilder getSpannableString(String string) {
        // The unit is appended before the bounds are taken, so start..end covers just that last
        // character. For "8", the text becomes "8元" with start 1 and end 2, and only 元 is coloured
        // black and sized 14 px.
        string = string + "元";
        int start = string.length() - "元".length();
        int end = string.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(string);
        // 设置前景色
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体大小
        spannable.setSpan(new AbsoluteSizeSpan(14), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
