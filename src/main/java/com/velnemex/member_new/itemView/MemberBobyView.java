/*
 * Compound view for one benefits section. setData inflates member_boby_list into this layout and
 * fills the section title and a list of benefit rows from the chosen BodyBean's items. It also
 * wires a link that opens that entry's detail page and shows a tip only for index 2.
 */
package com.velnemex.member_new.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.member_new.adapater.AdapterMemberBoby;
import com.velnemex.member_new.info.MemberNewInfo;
import com.velnemex.micromall.R;

import java.util.List;

public class MemberBobyView extends LinearLayout {

    private TextView title;
    private RecyclerView memberRvBoby;
    private Context mContext;
    private TextView mTvCheckRate;
    private TextView mTip;

    public MemberBobyView(Context context) {
        this(context, null);
    }

    public MemberBobyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No child views are created here; they appear only once setData runs.
     */
    public MemberBobyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * position indexes bodyBeans and must be in range, or get throws IndexOutOfBoundsException.
     * Each call inflates the layout again into this view.
     */
    public void setData(List<MemberNewInfo.BodyBean> bodyBeans, int position) {


        View view = View.inflate(getContext(), R.layout.member_boby_list, MemberBobyView.this);


        title = view.findViewById(R.id.boby_title);
        memberRvBoby = view.findViewById(R.id.member_boby);
        mTvCheckRate = view.findViewById(R.id.tv_check_rate);
        mTvCheckRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail value is read from bodyBeans when the link is tapped, not when
                // setData runs.
                Tools.toWebActivity(getContext(), bodyBeans.get(position).getDetail());
            }
        });
        mTip = view.findViewById(R.id.tv_tip);

        title.setText(bodyBeans.get(position).getTitle());
        memberRvBoby.setLayoutManager(new LinearLayoutManager(mContext));
        memberRvBoby.setAdapter(new AdapterMemberBoby(R.layout.member_boby_item, bodyBeans.get(position).getItems()));

        if (position == 2) {
            mTip.setVisibility(VISIBLE);
        } else {
            mTip.setVisibility(GONE);
        }
    }
}
