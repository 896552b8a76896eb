/*
 * Shows an invite QR code on a choice of background images and lets the user share it. Two
 * InviteCode2Fragment instances get the same QR link. fragment, in R.id.frame, shows the
 * background picked in the horizontal list. fragmentNew, in R.id.frame1, is an enlarged copy that
 * scales in when fragment reports a click through onClick. initData fills the share fields and the
 * background list from one server reply, and back presses shrink the enlarged view before leaving.
 */
package com.velnemex.index;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.adapter.AdapterInviteCode2;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoInviteCode2;
import com.velnemex.micromall.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviteCode2Activity extends BaseActivity implements InviteCode2Fragment.OnFragmentClickListener {

    private Context context;

    private AdapterInviteCode2 mAdapter;

    /**
     * The share fields are filled only in initData's response callback; the title share button
     * reads whatever they hold when tapped.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareStr;
    private InviteCode2Fragment fragment;/* 邀请码页 */
    private InviteCode2Fragment fragmentNew;/* 换背景页 */

    private View newFragmentLayout;/* 换背景页外面的布局 */

    /**
     * Milliseconds, used both as the scale animation length and as the delay before the enlarged
     * view is hidden.
     */
    private final int animDuration = 300;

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
        setContentView(R.layout.activity_invite_code2);
        context = this;

        fragment = new InviteCode2Fragment();
        // Only the small fragment gets the click listener, so its taps reach onClick and open the
        // enlarged copy.
        fragment.setOnFragmentClickListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();

        fragmentNew = new InviteCode2Fragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frame1, fragmentNew).commit();

        newFragmentLayout = findViewById(R.id.frame1);

        findViewById(R.id.title_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.toShareActivity(shareUrl, context, shareTitle, shareStr, "");
            }
        });

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mAdapter = new AdapterInviteCode2();
        // Picking a list item changes only the small fragment; the enlarged one takes the info
        // passed to onClick.
        mAdapter.setOnItemClickListener(new AdapterInviteCode2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, InfoInviteCode2 info) {
                fragment.setInfo(info);
            }
        });
        recycler.setAdapter(mAdapter);

        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/user/qr").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String util) {
                super.onJsonData(json, util);
                try {
                    JSONObject object = new JSONObject(json);
                    shareUrl = object.optString("url");
                    // When Tools.isPackageHuas() is true, the server url is replaced by a share
                    // link carrying the current user id as uid; that replaced url is also what
                    // both fragments encode.
                    if (Tools.isPackageHuas()) {/* 二维码推荐人 - uid为当前用户id */
                        shareUrl = "http://wap.mall.example/v2/index.php?m=miaoTong&c=guide&a=share&uid=" + ToolsUser.getUserId();
                    }
                    shareTitle = object.optString("title");
                    shareStr = object.optString("desc");
                    fragment.setQrcode(shareUrl);
                    fragmentNew.setQrcode(shareUrl);

                    // The background list is built locally rather than from the reply, and its
                    // first entry is shown by default; each entry pairs a drawable with four
                    // fractional values given to InfoInviteCode2.
                    ArrayList<InfoInviteCode2> list = getScaleInfo();
                    mAdapter.setData(list);
                    fragment.setInfo(list.get(0));
                } catch (Exception e) {
                    onJsonError(e);
                }
            }

            private ArrayList<InfoInviteCode2> getScaleInfo() {
                ArrayList<InfoInviteCode2> list = new ArrayList<>();
                list.add(new InfoInviteCode2(R.drawable.wannoo_invite_code_bg7, 0.33f, 0.2057f, 0.33f, 0.2057f));
                list.add(new InfoInviteCode2(R.drawable.wannoo_invite_code_bg0, 0.290f, 0.180f, 0.096f, 0.565f));
                list.add(new InfoInviteCode2(R.drawable.wannoo_invite_code_bg1, 0.340f, 0.210f, 0.060f, 0.750f));
                list.add(new InfoInviteCode2(R.drawable.wannoo_invite_code_bg2, 0.340f, 0.210f, 0.550f, 0.680f));
                list.add(new InfoInviteCode2(R.drawable.wannoo_invite_code_bg3, 0.350f, 0.220f, 0.100f, 0.748f));
                list.add(new InfoInviteCode2(R.drawable.wannoo_invite_code_bg4, 0.349f, 0.218f, 0.0551f, 0.749f));

                return list;
            }
        });
    }

    @Override
    public void onClick(InfoInviteCode2 info) {
        fragmentNew.setInfo(info);
        showBigFragment();
    }

    public void hideFragment() {
        hideBigFragment();
    }

    @Override
    public void onBackPressed() {
        // Any visibility other than VISIBLE counts as closed, so once hideBigFragment has set
        // INVISIBLE the next back press leaves the screen.
        if (newFragmentLayout.getVisibility() == View.VISIBLE) {
            hideBigFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Visibility is set first so the scale from 0 to 1 is drawn; both axes run together over
     * animDuration.
     */
    private void showBigFragment() {
        newFragmentLayout.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(newFragmentLayout, "scaleX", 0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(newFragmentLayout, "scaleY", 0f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(animDuration);
        animSet.start();
    }

    private void hideBigFragment() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(newFragmentLayout, "scaleX", 1.0f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(newFragmentLayout, "scaleY", 1.0f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(animDuration);
        animSet.start();
        // The view is hidden only after the shrink has had the same duration to run; hiding it at
        // once would cut the animation off.
        newFragmentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                newFragmentLayout.setVisibility(View.INVISIBLE);
            }
        }, animDuration);
    }
}
