/*
 * Shows the invite menu list from InviteShowListAdapter and routes each tap by row position.
 * Create fills the adapter before CreateView attaches it and its click listener to the
 * RecyclerView, and onResume and onPause forward to the Tools uMeng hooks.
 */
package com.velnemex.activity.index.View.Invite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.micromall.R;

public class Invite2Activity extends BaseActivity {

    private Context context;
    private RecyclerView showlist;
    private InviteShowListAdapter inviteShowListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite2);

        context = this;
        Create();
        CreateView();
    }

    private void Create() {
        inviteShowListAdapter = new InviteShowListAdapter();
        // Data is built before the adapter is attached, so the list has its rows on first layout.
        inviteShowListAdapter.CraeteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    private void CreateView() {
        setTitleText("邀请赚钱");

        showlist = findViewById(R.id.recycler_invite2_showlist);
        showlist.setLayoutManager(new LinearLayoutManager(context));
        showlist.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        showlist.setAdapter(inviteShowListAdapter);
        inviteShowListAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, so the
     * listener already exists when CreateView registers it.
     */
    private InviteShowListAdapter.OnItemClickListener itemClickListener = new InviteShowListAdapter.OnItemClickListener() {
        @Override
        public void ItemClickListener(View view, int position) {
            // Routing depends on row order in the adapter's data. Row 0 opens the web screen with
            // "-3", row 1 opens InviteRegister2Activity and row 2 opens the fixed profit-model
            // page; any other position does nothing.
            switch (position) {
                case 0:
                    Tools.toWebActivity(context, "-3");
                    break;
                case 1:
                    Tools.toActicity(context, InviteRegister2Activity.class);
                    break;
                case 2:
                    Tools.toWebActivity(context, "http://h.mall.example/makeMoney/profitModel.html");
                    break;

            }


        }
    };
}
