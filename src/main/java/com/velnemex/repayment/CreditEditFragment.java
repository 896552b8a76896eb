/*
 * Shows the user's bound credit cards in a three-column grid and handles the add, delete, select
 * and edit-mode actions that AdapterCreditEdit reports back. Each card action posts the card
 * number to the server. Its response callback then either updates the adapter directly or passes
 * control to the host through DataChangeListener. The host must call setListener before any card
 * action, and can set checkNumber before loading so the adapter receives it with the list. setData
 * loads only once until setRestore clears isShow, while refreshData always reloads.
 */
package com.velnemex.repayment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.repayment.adapter.AdapterCreditEdit;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.info.InfoCreditMoreList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CreditEditFragment extends BaseFragment {

    private AdapterCreditEdit mAdapter;
    /**
     * Passed to the adapter with every list that initData loads.
     */
    private String checkNumber;
    /**
     * Guards setData so that repeated calls fetch the list only once; setRestore clears it.
     */
    private boolean isShow;
    private DataChangeListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_credit_edit;
    }

    @Override
    protected void init() {
        initView();
    }

    private void initView() {
        final TextView textEdit = (TextView) inflate.findViewById(R.id.wannoo_credit_edit_edit);

        // Pull to refresh reloads the list; the spinner is stopped at once rather than when the
        // response arrives.
        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_credit_edit_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();

                mSwipe.setRefreshing(false);
            }
        });

        final RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_credit_edit_recycler);
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));

        mRecycler.setAdapter(mAdapter = new AdapterCreditEdit(new AdapterCreditEdit.OnCheckListener() {
            // Loaded once when this listener is created, then reused each time edit mode closes
            // and the edit label gets its icon back.
            private Drawable editDrawable = getResources().getDrawable(R.drawable.wannoo_credit_index_edit);

            @Override
            public void addCredit() {
                // Adding a card is left entirely to the host.
                listener.toAdd();
            }

            @Override
            public void delCredit(final View view, final int position, String cardNo) {
                HashMap<String, String> map = new HashMap<>();
                map.put("acc_no", cardNo);

                new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/card_del")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String data, String msg) {
                                try {
                                    // With more than two items the card is removed on the spot;
                                    // otherwise, or if its current place is unknown, the host
                                    // reloads the whole screen instead.
                                    int current = RecyclerView.NO_POSITION;
                                    // The row's position is read when the response arrives rather
                                    // than taken from the click, so a row shifted by an earlier
                                    // removal still maps to the right item.
                                    RecyclerView.ViewHolder holder = mRecycler.findContainingViewHolder(view);
                                    if (holder != null) current = holder.getAdapterPosition();
                                    if (mAdapter.getItemCount() > 2 && current != RecyclerView.NO_POSITION) {
                                        mAdapter.delData(current);
                                    } else {
                                        listener.refreshActivity();
                                    }
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
            }

            @Override
            public void checkCredit(View view, final int position, String accNo) {
                HashMap<String, String> map = new HashMap<>();
                map.put("acc_no", accNo);

                new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/index_chg")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String data, String msg) {
                                try {
                                    // Selection in the grid changes only after the server accepts
                                    // it. The response's credit_list is then parsed into the card
                                    // details handed to the host.
                                    mAdapter.checkData(position);

                                    JSONObject object = new JSONObject(data);

                                    InfoCreditIndexList info = new Gson().fromJson(object.optString("credit_list"), InfoCreditIndexList.class);

                                    listener.changeCredit(info);
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
            }

            @Override
            public void editStatusChange(boolean isOpen) {
                // Pull to refresh is turned off while editing. The label reads 完成 with no icon
                // while edit mode is open, and 编辑 with the edit icon when it is closed.
                mSwipe.setEnabled(!isOpen);

                textEdit.setText(isOpen ? "完成" : "编辑");
                textEdit.setCompoundDrawablesWithIntrinsicBounds(isOpen ? null : editDrawable, null, null, null);
            }
        }));

        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling happens inside the adapter; the label and swipe state change only in
                // editStatusChange.
                mAdapter.changeEditStatus();
            }
        });
    }

    private void initData() {
        new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/index_more")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            // The response data is the card array itself, not an object wrapping
                            // it.
                            ArrayList<InfoCreditMoreList> list = new Gson().fromJson(data, new TypeToken<ArrayList<InfoCreditMoreList>>() {
                            }.getType());

                            // Replaces the grid contents, using the checkNumber the host has set
                            // at that moment.
                            mAdapter.setData(checkNumber, list);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    public void setData() {
        // Only the first call after creation, or after setRestore, triggers a load.
        if (isShow) return;

        isShow = true;

        initData();
    }

    public void refreshData() {
        // Unlike setData, this ignores isShow and always reloads.
        mAdapter.changeEditStatus(false);
        initData();
    }

    public void setRestore() {
        isShow = false;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. toAdd is called for the add action and changeCredit receives the
     * newly selected card. refreshActivity is called when a deletion cannot be applied to the grid
     * in place.
     */
    public interface DataChangeListener {
        void toAdd();

        void changeCredit(InfoCreditIndexList info);

        void refreshActivity();
    }

}
