/*
 * Shows a user's team: a header describing the inviter with member counts, and three paged lists
 * (全部, 已实名, 未实名) filled from one team endpoint. Each IndexTeamFragment asks for data through
 * onDataLoad, which records the tab and calls initData. A first-page response replaces that
 * fragment's list and refreshes the header; later pages are appended. The search box, the search
 * button and pull-to-refresh all reload page 1 of the last tab that loaded. Relation items and
 * page switches push the current relation and group filter into the fragment being shown. Header
 * buttons place a call, open a QR code dialog that can save itself as an image, or show a help
 * tip; calling and saving first check runtime permissions.
 */
package com.velnemex.team;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.velnemex.activity.index.IndexTeamDetailActivity;
import com.velnemex.activity.index.IndexTeamFragment;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.team.adapter.AdapterTeamTab;
import com.velnemex.team.dialog.DialogQrcode;
import com.velnemex.team.dialog.DialogWakeInstruct;
import com.velnemex.tools.ToolsStatus;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.utils.ToolsPermissionManagement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts the pager and receives data-load and item-click callbacks from every IndexTeamFragment
 * through OnChangeListener.
 */
public class MyTeamActivity extends BaseActivity
        implements IndexTeamFragment.OnChangeListener {

    /**
     * When this extra is non-empty, isJunior is true and every team request also sends it as "id",
     * so the lists show that user's team.
     */
    public static final String KEY_USER_ID = "intentUserId";
    private static final String KEY_SEARCH = "intentSearch";

    /**
     * An entry's position is both the fragment index and the "type" sent to the server, so tab 0
     * requests type 0. The order must match listTab.
     */
    private static final String[] tabName = new String[]{"全部", "已实名", "未实名"};
    /**
     * Filled once in initView and returned as-is by MyPagerAdapter.getItem, so the activity can
     * reach any page's fragment by its tab index.
     */
    final IndexTeamFragment[] fragments = new IndexTeamFragment[tabName.length];
    public List<TabBean> listTab = new ArrayList<>();//团队Tab

    private TextView mName;         //姓名
    private ImageView mRole;      //等级
    private TextView mPhone;        //电话
    private ImageView mImage;      //头像
    private TextView mNumParent;    //上级数
    private TextView mNumTops;      //顶级数
    private TextView mNumMonth;     //本月新增
    private TextView mNumTotal;     //总数
    private EditText mEtSearch;     //搜索内容
    private TextView mBtnSearch;    //搜索按钮
    private ImageView mImgCall;      //联系人
    private ImageView mImgQrcode;      //二维码
    private ImageView mImgHelp;      //帮助指令
    private DialogWakeInstruct mDialogWakeInstruct;
    private DialogQrcode mDialogQrcode;
    private ViewPager mPager;
    private RecyclerView mRecyclerTab;
    private AdapterTeamTab mAdapterTeamTab;

    private String strUserId;
    private SwipeRefreshLayout mSwipeRefreshLayout;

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
        setContentView(R.layout.activity_my_team);
        ToolsStatus.setStatusTranslucent(this);

        // Null when the screen is opened without the extra; isJunior treats null the same as
        // empty.
        strUserId = getIntent().getStringExtra(KEY_USER_ID);

        // Views must exist before setistente attaches listeners to them. No request is sent here;
        // the first load starts when a fragment calls onDataLoad.
        initView();
        setistente();
    }

    /**
     * Tab of the most recent onDataLoad call. Search and pull-to-refresh reload page 1 of this tab
     * rather than reading the pager's position.
     */
    private int mTeamIndex = 0;

    /**
     * 数据
     */
    private void initData(int type, final int page) {

        // Fetches one page of members for tab type and hands it to that tab's fragment. The search
        // text is read again on every call, so paging and reloads use whatever is typed now.
        strSearch = mEtSearch.getText().toString().trim();

        final IndexTeamFragment fragment = fragments[type];

        // For page 2 and later, the fragment's footer is set to mode 1 before the request goes
        // out; page 1 skips this step.
        if (1 != page) {
            fragment.setFootMode(1, "");
        }

        // Example: tab 1, keyword "abc", page 3 is sent as type=1, keyword=abc, page=3. The + ""
        // turns the numbers into strings.
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("keyword", strSearch + "");
        map.put("page", page + "");
        if (isJunior()) {
            map.put("id", strUserId);
        }
        KLog.e("MyTeamActivity+map" + map.toString());
        new ToolsHttp(this, "https://app.shop.example/index.php/rrg/branches/team")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        KLog.e("initData" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            // If the response has no "list" array, optJSONArray returns null and
                            // toString throws. That case and any other parse failure land in the
                            // catch and go to onJsonError.
                            ArrayList<InfoIndexTeam> list = new Gson().fromJson(
                                    object.optJSONArray("list").toString(),
                                    new TypeToken<ArrayList<InfoIndexTeam>>() {
                                    }.getType()
                            );

                            // Only the first page carries header data: the inviter, the counts and
                            // the help tip. The list replaces the fragment's rows and gets an
                            // empty-state message when nothing came back.
                            if (1 == page) {

                                setInviteData(object);
                                mNumParent.setText(object.optString("parents"));
                                mNumTops.setText(object.optString("tops"));
                                mNumMonth.setText(object.optString("month"));
                                mNumTotal.setText(object.optString("total"));
                                final String wakeTips = object.optString("wake_tips");
                                // The listener is replaced on every first-page response, so the
                                // help button always shows the latest tip.
                                mImgHelp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showWakeTip(wakeTips);
                                    }
                                });

                                fragment.setData(getRelation(), strGroup, list,
                                        list.isEmpty() ? "当前分类还没有数据" : "");


                            } else {

                                // Later pages are appended. Footer mode 2 is passed when the page
                                // came back empty, otherwise 0.
                                fragment.addData(list, list.isEmpty() ? 2 : 0);
                            }

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Returns early while the previous help dialog is still showing, so repeated taps don't stack
     * dialogs. Otherwise it builds a new dialog for the given tip.
     */
    private void showWakeTip(String tip) {
        if (null != mDialogWakeInstruct && mDialogWakeInstruct.isShowing()) {
            return;
        }

        mDialogWakeInstruct = new DialogWakeInstruct(this, tip);
        mDialogWakeInstruct.show();
    }

    private String invitePhoneId;

    /**
     * Fills the header from the "inviter" object and rebinds the call and QR buttons to its phone
     * and QR code. If the object is missing, optJSONObject returns null, the next line throws, and
     * initData's catch reports it.
     */
    private void setInviteData(JSONObject object) {
        final JSONObject inviter = object.optJSONObject("inviter"); //邀请客户信息
        ToolsImage.loaderUser(context, inviter.optString("img"), mImage);
        mName.setText(ToolsText.getText(inviter.optString("nickname")));
        ToolsImage.loader(this, inviter.optString("role"), mRole);
        final String phone = inviter.optString("phone");
        mPhone.setText(phone);
        invitePhoneId = inviter.optString("phone_id");
        mImgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phone);
            }
        });
        final String user_wx_qrcode = inviter.optString("user_wx_qrcode");
        mImgQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same guard as showWakeTip, so only one QR dialog is open at a time.
                if (null != mDialogQrcode && mDialogQrcode.isShowing()) {
                    return;
                }

                mDialogQrcode = new DialogQrcode(MyTeamActivity.this, user_wx_qrcode);
                mDialogQrcode.setListener(new DialogQrcode.ITListener() {
                    @Override
                    public void saveImage(LinearLayout mLayout) {
                        // If storage permission is missing, isGetPermission requests it and
                        // returns false, so nothing is saved. The user must tap save again after
                        // granting.
                        if (isGetPermission()) {
                            // Draws the dialog layout into an ARGB_8888 bitmap at its current
                            // on-screen size, so the saved image matches what is shown.
                            Bitmap bitmap = Bitmap.createBitmap(mLayout.getWidth(),
                                    mLayout.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            mLayout.draw(canvas);
                            //save图片
                            WannooShareHelper.saveBitmap(context, "",
                                    bitmap, WannooShareMode.OTHER);
                            ToolsToast.showToast(MyTeamActivity.this, "保存成功");
                        }
                    }
                });

                mDialogQrcode.show();
            }
        });
    }

    /**
     * Dials directly with ACTION_CALL once CALL_PHONE is granted. Without it, the user is sent to
     * this app's settings page when the rationale flag is set, or the permission is requested with
     * code 124; in both cases this tap places no call.
     */
    private void callPhone(String phone) {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {

                ToolsToast.showToast(this, "请打开电话权限！");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 124);
            }
            return;
        }

        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens the dialer with phone passed as-is to Uri.parse, with no scheme added here. A null or
     * empty string shows an error toast instead.
     */
    public static void toPhoneActivity(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
            context.startActivity(intent);
        } else {
            com.velnemex.base.tools.ToolsToast.showLongToast("抱歉!电话出错。");
        }
    }


    /**
     * Always true below Android 6.0. On 6.0 and later it is true only when WRITE_EXTERNAL_STORAGE
     * is already granted; otherwise it shows a hint, requests the permission with code 123 and
     * returns false.
     */
    private boolean isGetPermission() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ToolsToast.showToast(this, "下载图片，需要授权应用使用设备的存储功能，请点击允许");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 123);
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request (code 123) is handled here. If it is denied or the result array
        // is empty, the user is offered a jump to the permission settings.
        if (123 == requestCode) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用使用设备的存储功能。\n是否跳转应用权限设置界面进行修改？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }
    }

    /**
     * A non-empty user id means the screen shows another user's team.
     */
    private boolean isJunior() {
        return !TextUtils.isEmpty(strUserId);
    }

    private boolean isHideInvite() {
        return isSearch() || isJunior();
    }

    //搜索数据
    private String strSearch = "";

    /**
     * Also updates strSearch, so callers see the current trimmed input.
     */
    private boolean isSearch() {
        strSearch = mEtSearch.getText().toString().trim();
        return !TextUtils.isEmpty(strSearch);
    }

    /**
     * 监听
     */
    private void setistente() {
        //搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads, starting at page 1 of the last-loaded
                // tab. Returning true consumes every editor action, including the ones ignored
                // here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData(mTeamIndex, 1);
                    keyboardHide();
                }
                return true;
            }
        });
        // Does the same as the keyboard search action.
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(mTeamIndex, 1);
                keyboardHide();
            }
        });

        // Tapping a tab label only moves the pager; onPageSelected below then updates the check
        // flags.
        mAdapterTeamTab.setListener(new AdapterTeamTab.ITListener() {
            @Override
            public void onItemListener(int position) {
                mPager.setCurrentItem(position);
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pushes the current relation and group filter into the newly selected fragment
                // and scrolls the tab strip. Then it moves the single check mark: all flags are
                // cleared, the selected one is set, and the adapter gets the list again.
                fragments[position].setPageChange(getRelation(), strGroup);//用于筛选
                mRecyclerTab.smoothScrollToPosition(position);

                for (int i = 0; i < listTab.size(); i++) {
                    listTab.get(i).setCheck(false);
                }
                listTab.get(position).setCheck(true);
                mAdapterTeamTab.setData(listTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1. The spinner is turned off as soon as the request is sent, not
                // when the response arrives.
                initData(mTeamIndex, 1);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Relation filter passed to the fragments. Items map as item0 → "2", item1 → "0", item2 → "1",
     * so the default "0" matches item1 being selected in initItemView.
     */
    private String strRelation = "0";
    /**
     * Group filter passed along with the relation; nothing in this class changes it.
     */
    private String strGroup = "all";//用于筛选

    private View item0, item1, item2;

    /**
     * Binds the three relation items. item1 starts selected to match the default strRelation of
     * "0".
     */
    private void initItemView() {
        item0 = findViewById(R.id.item0);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);

        item0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelation(0);
            }
        });

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelation(1);
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRelation(2);
            }
        });

        item1.setSelected(true);
    }

    private String getRelation() {
        return strRelation;
    }

    private void setRelation(int position) {
        // Turns the stored value back into an item position ("1" → 2, "2" → 0, anything else → 1),
        // so tapping the item that is already selected does nothing.
        int index = TextUtils.equals(strRelation, "1") ? 2 : TextUtils.equals(strRelation, "2") ? 0 : 1;
        if (index == position) {
            return;
        }
        item0.setSelected(0 == position);
        item1.setSelected(1 == position);
        item2.setSelected(2 == position);

        // Example: tapping item2 while strRelation is "0" gives index 1, which differs from 2.
        // item2 is selected, "1" is stored, and the fragment on screen filters again with "1".
        strRelation = 0 == position ? "2" : 2 == position ? "1" : "0";

        fragments[mPager.getCurrentItem()].setPageChange(strRelation, strGroup);//用于筛选
    }

    private void initView() {

        mName = (TextView) findViewById(R.id.name);
        mRole = (ImageView) findViewById(R.id.role);
        mPhone = (TextView) findViewById(R.id.phone);
        mImage = (ImageView) findViewById(com.galsara.sdk.R.id.image);
        mNumMonth = (TextView) findViewById(R.id.number_month);
        mNumParent = (TextView) findViewById(R.id.number_parents);
        mNumTops = (TextView) findViewById(R.id.number_tops);
        mNumTotal = (TextView) findViewById(R.id.number_total);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mBtnSearch = (TextView) findViewById(R.id.btn_search);
        mImgQrcode = (ImageView) findViewById(R.id.img_qrcode);
        mImgCall = (ImageView) findViewById(R.id.img_call);
        mImgHelp = (ImageView) findViewById(R.id.img_help);
        mPager = (ViewPager) findViewById(R.id.pager);

        // The labels mirror tabName, and only the first starts checked, matching the pager's first
        // page.
        listTab.clear();
        listTab.add(new TabBean("全部", true));
        listTab.add(new TabBean("已实名", false));
        listTab.add(new TabBean("未实名", false));

        mRecyclerTab = (RecyclerView) findViewById(R.id.recyclerTab);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTab.setLayoutManager(layoutManager);
        mAdapterTeamTab = new AdapterTeamTab(this);
        mAdapterTeamTab.setData(listTab);
        mRecyclerTab.setAdapter(mAdapterTeamTab);


        // One fragment per tab. Each one knows its index, so its onDataLoad callbacks report which
        // type to fetch.
        for (int i = 0, len = tabName.length; i < len; i++) {
            IndexTeamFragment fragment = new IndexTeamFragment();
            fragment.setIndex(i);
            fragment.setOnChangeListener(this);

            fragments[i] = fragment;
        }

        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.velnemex.base.R.color.red_theme));
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout,
                                        int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0).
                // Once the bar moves up at all, refresh is disabled.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }

    /**
     * All loading starts here: fragments call this for their first and later pages. The tab is
     * stored so that search and refresh reuse it.
     */
    @Override
    public void onDataLoad(IndexTeamFragment fragment, int index, int page) {
        mTeamIndex = index;
        initData(index, page);
    }

    /**
     * viewPager适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabName[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initView rather than creating new ones.
            return fragments[position];
        }
    }

    /**
     * A member tap in any page opens the detail screen for that member.
     */
    @Override
    public void onItemClick(int position, String friend_id) {
        toDetails(friend_id);
    }

    private void toDetails(String friend_id) {
        // The detail screen reads the friend's id under "id2".
        startActivity(new Intent(context, IndexTeamDetailActivity.class)
                .putExtra("id2", friend_id)
        );
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard after the base back handling has run.
        super.onBackPressed();
        keyboardHide();
    }
}
