/*
 * Shows a summary list of message categories fetched from the server, plus a banner that offers to
 * open the system notification settings when notifications are off. onCreate must run initView
 * before initData and setListener, because both use the swipe layout and adapter created there.
 * Each successful load adds up the per-category counts, stores the total through ToolsUser, then
 * hands the list to the adapter. Tapping a category opens MessageListActivity for a result, and
 * any return from it triggers a fresh load so the counts are recomputed.
 */
package com.velnemex.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterMessage;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.InfoMessage;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate, and used as the Context for HTTP calls, dialogs and
     * intents built inside the anonymous listeners.
     */
    private Context context;
    private AdapterMessage mAdapter;

    /**
     * Notification prompt row. It is visible only when notifications were off at creation, and it
     * is hidden once its close icon is tapped.
     */
    private LinearLayout mLnPushMsg;
    private TextView mTvOpenPushMsg;
    private SwipeRefreshLayout mSwipe;

    /**
     * Paired with onPause, so every Tools.uMengOnResume call for this activity is matched by a
     * Tools.uMengOnPause call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        context = this;

        // Order matters: initView creates mSwipe and mAdapter, which the initData callbacks and
        // setListener dereference.
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        // Whatever pos the adapter reports is sent as the "type" extra and used by
        // MessageListActivity as msg_type. That screen only handles the values 1, 2, 3 and 11.
        mAdapter.setOnItemClickListener(new AdapterMessage.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String title) {
                Intent intent = new Intent();
                intent.setClass(context, MessageListActivity.class);
                intent.putExtra("type", pos);
                intent.putExtra("title", title);
                startActivityForResult(intent, 999);
            }
        });
    }

    /**
     * Fetches the category list. It is called from onCreate, from pull-to-refresh and from every
     * return out of MessageListActivity.
     */
    private void initData() {
        // 数据
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/msgManage/index")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // onBefore and onAfter bracket the request, so the spinner shows for both
                        // the first load and swipe refreshes.
                        mSwipe.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onJsonData(String data, String tips) {
                        try {
                            // 列表
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoMessage>>() {
                            }.getType();
                            ArrayList<InfoMessage> infos = gson.fromJson(data, type);
                            // An empty list leaves the stored count and the adapter as they were.
                            // The hint dialog's button closes the activity rather than leaving a
                            // blank screen.
                            if (infos.isEmpty()) {
                                ToolsDialog.showHintDialog(context, "暂无最新消息", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                return;
                            }
                            // Total count across categories; for example, nums of 2, 0 and 5 store
                            // 7. It is saved on every non-empty load, before the adapter is
                            // updated.
                            int msgNum = 0;
                            for (InfoMessage info : infos) {
                                msgNum += info.getNum();
                            }
                            ToolsUser.saveMessageNum(msgNum);
                            mAdapter.setData(infos);
                        } catch (Exception e) {
                            // Any exception from parsing or summing goes to the base error
                            // handler. This includes a null list, which Gson returns for empty or
                            // "null" input.
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("消息");

        mLnPushMsg = (LinearLayout) findViewById(R.id.ln_push_msg);
        mTvOpenPushMsg = (TextView) findViewById(R.id.tv_open_push_msg);

        mTvOpenPushMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入设置系统应用权限界面
                gotoSet();
            }
        });

        //判断消息通知是开启
        boolean isEnabled = isNotificationEnabled(this);
        // Evaluated only here during onCreate, so the banner's visibility is not re-checked when
        // the activity resumes after the settings screen.
        if (isEnabled) {
            mLnPushMsg.setVisibility(View.GONE);
        } else {
            mLnPushMsg.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLnPushMsg.setVisibility(View.GONE);
            }
        });

        // 刷新
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        // A swipe reruns the same request, and the callbacks of that request drive the spinner.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // 列表
        RecyclerView mRecy = (RecyclerView) findViewById(R.id.recycler);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        mRecy.setAdapter(mAdapter = new AdapterMessage());
    }


    /**
     * 判断消息通知是否开启
     */
    private boolean isNotificationEnabled(Context context) {
        // Defaults to false, so an exception from the compat lookup counts as disabled and shows
        // the banner.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * 进入设置页面
     */
    private void gotoSet() {
        Intent intent = new Intent();
        // There are three paths by API level. Oreo and later pass the package through
        // EXTRA_APP_PACKAGE. Lollipop up to Oreo use the same action with "app_package" and
        // "app_uid" extras. Older releases open the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in a separate task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the requestCode or resultCode is, including the 999 used when opening a
        // category.
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新
        initData();
    }

}
