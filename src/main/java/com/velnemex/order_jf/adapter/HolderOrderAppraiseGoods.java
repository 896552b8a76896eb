/*
 * Holds the row for one goods item in the review form: it shows the item and lets the user pick
 * one of three grades, type a comment and manage up to six images. The grade and comment are
 * written straight into the PutOrderAppraiseGoods entry bound by setInfo. Adding and deleting
 * images is only reported to the listener along with this row's adapter position, so the grid
 * changes only once the owner updates the entry and rebinds. Edits are stored only after setInfo
 * has run, because both write callbacks skip while mPut is null.
 */
package com.velnemex.order_jf.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lwkandroid.widget.ninegridview.INineGridImageLoader;
import com.lwkandroid.widget.ninegridview.NineGirdImageContainer;
import com.lwkandroid.widget.ninegridview.NineGridBean;
import com.lwkandroid.widget.ninegridview.NineGridView;
import com.velnemex.utils.ToolsColor;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.info.InfoOrderGoods;
import com.velnemex.order_jf.info.PutOrderAppraiseGoods;
import com.velnemex.tools.ToolsImage;
import com.velnemex.user.upload.InfoUpload;

import java.util.ArrayList;

class HolderOrderAppraiseGoods extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final TextView textName, textSpec;
    private final TabLayout mTab;
    private final EditText mEdit;
    private final NineGridView mShow;

    private ArrayList<InfoUpload> mListImage = new ArrayList<>();
    /**
     * The entry currently bound. It is null while setInfo resets the widgets, so those changes
     * made in code are not written into any entry.
     */
    private PutOrderAppraiseGoods mPut;

    HolderOrderAppraiseGoods(@NonNull View itemView, final OnOrderAppraiseClickListener listener) {
        super(itemView);

        image = itemView.findViewById(R.id.wannoo_list_order_appraise_goods_image);
        textName = itemView.findViewById(R.id.wannoo_list_order_appraise_goods_name);
        textSpec = itemView.findViewById(R.id.wannoo_list_order_appraise_goods_spec);

        final Context context = itemView.getContext();

        Log.e("wannoo", "当前行数__"+getAdapterPosition());

        //评价标签
        mTab = itemView.findViewById(R.id.wannoo_list_order_appraise_goods_tab);
        mTab.setTabTextColors(ToolsColor.getColor(context, com.velnemex.base.R.color.wannoo_black_text), ToolsColor.getColor(context, com.velnemex.base.R.color.wannoo_blue_text));
        mTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // Tab order defines the grades: positions 0, 1 and 2 map to com_type "1", "2" and "3" in
        // the listener below, and back again in setInfo.
        mTab.addTab(mTab.newTab().setText("好评"));
        mTab.addTab(mTab.newTab().setText("中评"));
        mTab.addTab(mTab.newTab().setText("差评"));
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中
                int tabPosition = tab.getPosition();
                Log.e("wannoo", "选中__" + tabPosition);
                if (mPut != null) {
                    // Stores position plus one, so the third tab stores "3".
                    mPut.setCom_type(String.valueOf(tabPosition+1));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复选中
            }
        });

        mEdit = itemView.findViewById(R.id.wannoo_list_order_appraise_goods_edit);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the whole comment, so the entry always holds the full current
                // text.
                if (mPut != null) {
                    mPut.setComment(s.toString());
                }
            }
        });

        mShow = itemView.findViewById(R.id.wannoo_list_order_appraise_goods_show);
        mShow.setImageLoader(new INineGridImageLoader() {

            @Override
            public void displayNineGridImage(Context context, String url, ImageView imageView) {
                ToolsImage.loader(context, url, imageView);
            }

            @Override
            public void displayNineGridImage(Context context, String url, ImageView imageView, int width, int height) {
                ToolsImage.loader(context, url, imageView);
            }

        });

        mShow.setIsEditMode(true);
        // Caps each goods item at six images in the grid.
        mShow.setMaxNum(6);
        mShow.setRatioOfDeleteIcon(0.25f);

        mShow.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int maxImageSize) {
                // The position is read at tap time, so it names whichever item the row holds now;
                // it is NO_POSITION (-1) if the row is being removed.
                listener.add(getAdapterPosition(), maxImageSize);
            }
            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean deletedBean, NineGirdImageContainer imageContainer) {
                // position is the grid index, which matches the index in the entry's image list
                // because setInfo builds the grid in that order.
                listener.remove(getAdapterPosition(), position);
            }
            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * The tab and the edit text are reset from put, so a reused holder shows this row's values.
     */
    void setInfo(InfoOrderGoods info, PutOrderAppraiseGoods put) {
        // Detaching first keeps the tab and text listeners from writing the values being loaded
        // here into any entry during the reset.
        mPut = null;
        String type = put.getCom_type();
        // Maps com_type back to a tab: "3" gives 2, "2" gives 1, and anything else, null or "1"
        // included, gives 0, so a fresh entry shows the first tab.
        int index = "3".equals(type) ? 2 : "2".equals(type) ? 1 : 0;
        TabLayout.Tab tab = mTab.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
        mEdit.setText(put.getComment());
        // Attached only once the widgets already hold this entry's values.
        mPut = put;

        ToolsImage.loader(info.getGoods_tbimage(), image);
        textName.setText(info.getGoods_name());

        String sku = info.getSku_text();
        textSpec.setVisibility(TextUtils.isEmpty(sku) ? View.GONE : View.VISIBLE);
        textSpec.setText(sku);

        ArrayList<InfoUpload> listUp = put.getImage();
        ArrayList<NineGridBean> list = new ArrayList<>();
        for (InfoUpload up : listUp) {
            // The image URL is passed for both URL arguments, and the upload object is passed as
            // the third.
            list.add(new NineGridBean(up.getImage_url(), up.getImage_url(), up));
        }
        mShow.setDataList(list);

    }

    void setImage(InfoUpload info) {

    }

}
