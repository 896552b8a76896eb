/*
 * Compound view for a reward section. setData inflates member_footer_list into this layout and
 * shows the title and subtitle of the footer entry at the given index. It attaches the caller's
 * AdapterMemberFooter to its RecyclerView and makes the header button open InviteActivity.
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
import com.velnemex.invite.InviteActivity;
import com.velnemex.member_new.adapater.AdapterMemberFooter;
import com.velnemex.member_new.info.MemberNewInfo;
import com.velnemex.micromall.R;

import java.util.List;

public class MemberFooterView extends LinearLayout {

    private TextView title;
    private TextView subTitle;
    private RecyclerView memberRvFooter;
    private Context mContext;
    private TextView memberBtn;

    public MemberFooterView(Context context) {
        this(context, null);
    }

    public MemberFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Child views are created only in setData, not here.
     */
    public MemberFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The caller builds the adapter and this method only attaches it, so its rows and click
     * handling are set up outside this view. position must be a valid index into footerBeans.
     */
    public void setData(List<MemberNewInfo.FooterBean> footerBeans, int position, AdapterMemberFooter adapterMemberFooter) {
        View view = View.inflate(getContext(), R.layout.member_footer_list, MemberFooterView.this);


        title = view.findViewById(R.id.footer_title);
        subTitle = view.findViewById(R.id.footer_sub_title);
        memberRvFooter = view.findViewById(R.id.member_footer);
        memberBtn = view.findViewById(R.id.member_footer_title_btn);

        memberRvFooter.setLayoutManager(new LinearLayoutManager(mContext));
        memberRvFooter.setAdapter(adapterMemberFooter);

        title.setText(footerBeans.get(position).getTitle());
        subTitle.setText(footerBeans.get(position).getSub_title());

        memberBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is the context this view was constructed with, so InviteActivity is
                // started from that context.
                Tools.toActicity(getContext(), InviteActivity.class);
            }
        });
    }
}
