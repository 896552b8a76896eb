/*
 * Binds one reward row per footer item: a duration label, a title, a progress name, an
 * invited/total counter, a progress bar and a claim button whose fill color follows the item's
 * status. The footer_btn is registered as a child-click target, and setOnItemClickListener lets
 * the caller handle whole-row clicks with an OnItemChildClickListener.
 */
package com.velnemex.member_new.adapater;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.member_new.info.MemberNewInfo;
import com.velnemex.micromall.R;

import java.util.List;

public class AdapterMemberFooter extends BaseQuickAdapter<MemberNewInfo.FooterBean.ItemsBeanX, BaseViewHolder> {

    private int position;
    private OnItemClickListener onItemClickListener;

    public AdapterMemberFooter(int layoutResId, List<MemberNewInfo.FooterBean.ItemsBeanX> data) {
        super(layoutResId, data);
    }

    public void setView(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * The listener argument is wrapped into the field, which is passed to the inherited setter.
     */
    public void setOnItemClickListener(final OnItemChildClickListener listener) {
        // A null listener clears the row click handler; otherwise the adapter, view and position
        // are passed on unchanged.
        onItemClickListener = listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemChildClick(adapter, view, position);
            }
        };
        super.setOnItemClickListener(onItemClickListener);
    }


    private void changeSoildColor(View view,String color) {//改变背景色
        // mutate() gives this view its own drawable state, so recoloring does not change other
        // views that share the same background. The casts require a StateListDrawable background
        // whose current state is a GradientDrawable.
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground().mutate();
        GradientDrawable myGrad = (GradientDrawable)stateListDrawable.getCurrent();
        myGrad.setColor(Color.parseColor(color));

    }
    @Override
    protected void convert(BaseViewHolder helper, MemberNewInfo.FooterBean.ItemsBeanX item) {

        TextView days = helper.getView(R.id.tv_days);
        TextView title = helper.getView(R.id.tv_title);
        TextView progressTitle = helper.getView(R.id.tv_progress_name);
        TextView progressText = helper.getView(R.id.tv_progress_text);
        ProgressBar progress = helper.getView(R.id.progress_bar);
        TextView btn = helper.getView(R.id.footer_btn);

        // 7 and 30 show as "7天" and "30天", 360 shows as "1年" and 999 as "永久"; any other value
        // leaves the text as it was.
        switch (item.getDays()) {
            case 7:
                days.setText(item.getDays() + "天");
                break;
            case 30:
                days.setText(item.getDays() + "天");
                break;
            case 360:
                days.setText("1年");
                break;
            case 999:
                days.setText("永久");
                break;
        }
        title.setText(item.getTitle());
        progressTitle.setText(item.getProgress().getName());

        // When both counts are zero the counter is blanked; for example, invited 3 and total 10
        // shows "3/10".
        if (item.getProgress().getInvited() == 0 && item.getProgress().getTotal() == 0) {
            progressText.setText("");
        } else {
            progressText.setText(item.getProgress().getInvited() + "/" + item.getProgress().getTotal());
        }

        progress.setProgress(item.getProgress().getBar());
        helper.addOnClickListener(R.id.footer_btn);

        // Status 0 paints the button #DAD0C0 and status 1 paints it #EE4133; other values keep the
        // current fill.
        switch (item.getStatus()) {
            case 0:
                changeSoildColor(btn,"#DAD0C0");
                break;
            case 1:
                changeSoildColor(btn,"#EE4133");
                break;
        }
    }
}
