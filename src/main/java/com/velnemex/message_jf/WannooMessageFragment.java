/*
 * Shows the logged-in user's message categories under a notice banner. init reads the phone id,
 * builds the views and then loads the data, and it also zeroes the unread count held in
 * DemoApplication. With no phone id, initData clears the list and asks the user to log in.
 * Otherwise it posts the stored token to the message index endpoint, fills the adapter with the
 * parsed InfoMessage list and refreshes the banner from ToolsSp. Tapping a category opens
 * WannooMessageListActivity for it. Coming back from login, or becoming visible again, reloads the
 * data.
 */
package com.velnemex.message_jf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsSp;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.enu.EnumListMore;
import com.velnemex.message_jf.adapter.AdapterMessage;
import com.velnemex.message_jf.dialog.WannooDialogMessageNotice;
import com.velnemex.message_jf.info.InfoMessage;
import com.velnemex.message_jf.info.InfoNotice;
import com.velnemex.micromall.R;
import com.velnemex.user.WannooLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 消息首页
 */
public class WannooMessageFragment extends BaseFragment {

    private final String pageName = "消息首页";
    /**
     * Kept so the anonymous dialog listener in toLogin can hand the fragment itself to
     * WannooLoginHelper, since `this` inside that listener is the listener.
     */
    private WannooMessageFragment thisFragment = this;
    /**
     * The notice most recently read by showNotice; the banner's click listener passes this same
     * object to the notice dialog.
     */
    private InfoNotice notice;
    private TextView mTextNotice;
    /**
     * The phone id the list was last loaded for; empty means no user is logged in, and initData
     * then prompts for login instead of sending a request.
     */
    private String userPhoneId;
    private AdapterMessage mAdapter;
    /**
     * Read only in initView, so it changes nothing once the view exists.
     */
    private boolean hideTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_message;
    }

    @Override
    public void onResume() {
        super.onResume();
        Tools.uMengOnResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        Tools.uMengOnPause(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        String phoneId = ToolsUser.getUserPhoneId();
        // Reloads whenever a user is logged in, or when the id changed. For example, a logout (old
        // id "A", new id empty) reloads and so shows the login prompt, while empty before and
        // after does nothing.
        if (!TextUtils.isEmpty(phoneId) || !TextUtils.equals(userPhoneId, phoneId)) {
            userPhoneId = phoneId;
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, store the new phone id before reloading so initData passes its
        // empty check.
        if (WannooLoginHelper.isLoginSuccess(requestCode, resultCode)) {
            userPhoneId = ToolsUser.getUserPhoneId();
            initData();
        }
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    @Override
    protected void init() {
        userPhoneId = ToolsUser.getUserPhoneId();
        // initView must run first: initData and showNotice use mAdapter and mTextNotice, which are
        // only assigned there.
        initView();
        initData();
        DemoApplication.setUnread(0);
    }

    private void initData() {
        // With no user, the list is emptied, the footer is set to OTHER and the login dialog is
        // shown; the request and the notice banner are both skipped.
        if (TextUtils.isEmpty(userPhoneId)) {
            mAdapter.setData(null);
            mAdapter.setMoreMode(EnumListMore.OTHER);
            toLogin();
            return;
        }
        Map<String, String> params = new HashMap<>();
        String jftoken = (String) SPUtil.get("jftoken","");
        params.put("token", jftoken);

        new ToolsHttp(getActivity(), "https://shop.example/Api/MsgManage/index")
                .setIsToken(false)
                .setMap(params)
                .start(new ToolsHttpCallback(){
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        Gson gson = new Gson();
                        // The response data is parsed as an InfoMessage array. A null or empty
                        // result shows the NONE footer and a non-empty one hides it, and the list
                        // is replaced either way.
                        ArrayList<InfoMessage> info=gson.fromJson(jsonData,new TypeToken<ArrayList<InfoMessage>>(){}.getType());
                        if (info == null || info.isEmpty()) {
                            mAdapter.setMoreMode(EnumListMore.NONE);
                        } else {
                            mAdapter.setMoreMode(EnumListMore.HIDE);
                        }
                        mAdapter.setData(info);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the footer changes to ERROR; the rows already shown
                        // stay.
                        mAdapter.setMoreMode(EnumListMore.ERROR);
                    }
                });
        // Runs right after the request is started, without waiting for its response, because the
        // notice comes from local storage.
        showNotice();
    }



    private void showNotice() {
        notice = ToolsSp.getNotice();
        // The banner stays hidden when there is no stored notice or its content is empty. A
        // missing title falls back to the content, so title "" with content "Sale" shows "Sale".
        if (notice == null) {
            mTextNotice.setVisibility(View.GONE);
            return;
        }
        String content = notice.getContent();
        if (TextUtils.isEmpty(content)) {
            mTextNotice.setVisibility(View.GONE);
            return;
        }
        String title = notice.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = content;
        }
        mTextNotice.setText(title);
        mTextNotice.setVisibility(View.VISIBLE);
    }

    private void initView() {

        if (hideTitle) {
            inflate.findViewById(R.id.wannoo_message_title).setVisibility(View.GONE);
        }

        mTextNotice = inflate.findViewById(R.id.wannoo_message_notice);
        mTextNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannooDialogMessageNotice.Builder builder = new WannooDialogMessageNotice.Builder(context);
                builder.setNotice(notice);
                builder.show();
            }
        });

        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_message_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is stopped at once rather than when the response arrives.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView view = inflate.findViewById(R.id.wannoo_message_recycler);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(mAdapter = new AdapterMessage(new OnItemListener<InfoMessage>() {
            @Override
            public void click(View v, int position, InfoMessage data) {
                // Negative positions are signals from the adapter, not rows: -2 opens the login
                // prompt, -1 retries the load, and any other position opens that category.
                if (-2 == position) {
                    toLogin();
                    return;
                } else if (-1 == position) {
                    initData();
                    return;
                }
                Intent intent = new Intent(context, WannooMessageListActivity.class);
                // WannooMessageListActivity reads this extra back under the same key and closes if
                // it is missing.
                intent.putExtra("wannooData", data);
                startActivity(intent);
            }
        }));
    }

    private void toLogin() {
        ToolsDialog.showHintDialog(context, "未登陆或登录超时，请登录！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Login is started from the fragment so its result comes back to this fragment's
                // onActivityResult.
                WannooLoginHelper.toLogin(thisFragment);
            }
        });
    }
}
