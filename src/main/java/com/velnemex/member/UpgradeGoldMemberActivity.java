/*
 * Lets the user open a gold membership. The "type" intent extra is posted to the rights endpoint,
 * and the reply fills three lists: privileges in a four-column grid, selectable open types and
 * gifts, plus the agreement link and the default shipping address. mType, mPackId and mAddressId
 * hold the choices. Taps on types, gifts and the address picker (request code 18) update them, and
 * openMember validates them and posts them to the upgrade endpoint. When the reply says payment is
 * needed, the pay screen opens. A pull to refresh repeats the whole rights request.
 */
package com.velnemex.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.upgrade.InfoOpen;
import com.velnemex.info.upgrade.InfoUpgrade;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.member.adapter.AdapterUpgradeGift;
import com.velnemex.member.adapter.AdapterUpgradePrivilege;
import com.velnemex.member.adapter.AdapterUpgradeType;
import com.velnemex.member.adapter.ITUpgradeListener;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心-开通金牌会员
 */
public class UpgradeGoldMemberActivity extends BaseActivity {
    private Context mContext;
    private TextView mTvAgree;
    private ImageView mImgAgree;
    private TextView mTvAgreement;
    private LinearLayout mLnAddress;
    private TextView mTvNamePhone;
    private TextView mTvAddress;
    private TextView mOpen;
    private TextView mGiftTitle;


    /**
     * Always set to the opposite of mImgAgree's selected state. It starts true while the image
     * starts unselected. openMember reads only the image's state, so the user has to tap the image
     * once before opening.
     */
    private boolean isAgree = true;
    /**
     * An empty string means no gift pack is chosen. It is set by the default-gift scan and by gift
     * taps in initUpgradeGift.
     */
    private String mPackId = "";
    /**
     * Comes from the server's default address or from the address picker. openMember treats empty
     * or "0" as no address.
     */
    private String mAddressId;

    /**
     * Gifts of the currently selected open type, refilled in place on each type change.
     */
    private List<InfoUpgrade.OpentypeBean.GiftBean> mGifts = new ArrayList<>();
    /**
     * Used only to tell whether any gift arrived pre-checked.
     */
    private List<InfoUpgrade.OpentypeBean.GiftBean> giftCheckList = new ArrayList<>();
    private AdapterUpgradePrivilege mAdapterUpgradePrivilege;
    private AdapterUpgradeType mAdapterUpgradeType;
    private AdapterUpgradeGift mAdapterUpgradeGift;
    /**
     * The open type as a string: read from the intent, replaced on type taps, and parsed as an int
     * in initData. It may be null when the extra is absent.
     */
    private String mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_gold_member);
        mContext = this;
        mType = getIntent().getStringExtra("type");
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mImgAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection and isAgree are flipped together, so the image shows the opposite of
                // isAgree.
                if (isAgree) {
                    isAgree = false;
                    mImgAgree.setSelected(true);
                } else {
                    isAgree = true;
                    mImgAgree.setSelected(false);
                }
            }
        });
        mOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected image is the sole gate for opening, whatever the value of isAgree.
                if (mImgAgree.isSelected()) {
                    openMember(mType, mAddressId, mPackId);
                } else {
                    ToolsToast.showToast("请阅读并同意服务协议");
                }

            }
        });

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        //设置进度条的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.velnemex.base.R.color.yellow));
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                //  如果不及时loading的话，loading过一下就没了，需要手动 setRefreshing(false) 取消进度条。
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void openMember(String mType, String mAddressId, String mPackId) {
        KLog.e("openMember==" + mPackId + "+addressId==" + mAddressId + "+type==" + this.mType);
        // The checks run in order. A gift is required when the type offers any; an address is
        // required only once a pack is chosen. For example, two gifts with mPackId "" shows the
        // gift toast and sends nothing.
        if (mGifts.size() > 0 && TextUtils.isEmpty(mPackId)) {
            ToolsToast.showToast("请选择赠送礼包");
            return;
        }
        if (!TextUtils.isEmpty(mPackId)) {
            if (TextUtils.isEmpty(mAddressId) || TextUtils.equals("0", mAddressId)) {
                ToolsToast.showToast("请选择收货地址");
                return;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null value into the text "null", so every key is always
        // present in the request.
        map.put("type", mType + "");
        map.put("aid", mAddressId + "");
        map.put("pack_id", mPackId + "");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/recharge/upgrade").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                InfoOpen infoOpen = new Gson().fromJson(data, InfoOpen.class);
                int need_pay = infoOpen.getNeed_pay();
                String order_sn = infoOpen.getOrder_sn();
                infoOpen.getOrder_name();
                infoOpen.getPay_amount();
                // A need_pay of 0 means the upgrade finished without payment, and only the server
                // message is shown. Any other value opens the pay screen for order_sn, with
                // request code 12.
                if (need_pay == 0) {
                    ToolsToast.showToast(msg);
                } else {
                    //支付
                    startActivityForResult(ToolsMall.PayIntent(context, order_sn, false), 12);
                }
            }
        });
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The value may be null on first load, and the request is still sent with it.
        map.put("type", mType);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/recharge/rights")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        InfoUpgrade upgrade = new Gson().fromJson(data, InfoUpgrade.class);//特权
                        initUpgradePrivilege(upgrade);
                        initUpgradeType(upgrade);//类型
                        // The gift list is picked by index type - 1: type "3" reads opentype index
                        // 2. A type of 1 or lower leaves the gift list and mPackId as they were.
                        if (mType != null) {
                            int type = Integer.parseInt(mType);
                            if (type > 1) {
                                initUpgradeGift(upgrade.getOpentype(), type - 1); //礼包
                            }
                        }
                        // The address and agreement are filled last, so mAddressId is taken from
                        // the server after any gift defaults are set.
                        initViewData(upgrade);

                    }

                });
    }

    private void initUpgradePrivilege(final InfoUpgrade data) {
        mAdapterUpgradePrivilege.setData(data.getRights().getItems());
        findViewById(R.id.tv_privilege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privilege link always jumps to the first item's URL.
                ToolsSkip.toActivityByUrl(mContext, data.getRights().getItems().get(0).getJump_url());
            }
        });
    }

    private void initViewData(final InfoUpgrade upgrade) {
        final InfoUpgrade.ServiceBean serviceBean = upgrade.getService();
        InfoUpgrade.AddressBean address = upgrade.getAddress();
        mTvAgreement.setText(serviceBean.getUname());
        mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsSkip.toActivityByUrl(mContext, serviceBean.getJump_url());
            }
        });


        mTvNamePhone.setText(address.getUname() + "  " + address.getUphone());
        mTvAddress.setText(address.getAddress());
        // The numeric id becomes a string here; a server value of 0 later fails the "0" address
        // check in openMember.
        mAddressId = address.getId() + "";
        mLnAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current id is handed to the picker so it can mark the selection; the result
                // comes back as request code 18.
                startActivityForResult(new Intent(context, AddressActivity.class)
                        .putExtra("addressId", TextUtils.isEmpty(mAddressId + "") ? "-1" : mAddressId + ""), 18);
            }
        });

    }

    private void initUpgradeGift(
            final List<InfoUpgrade.OpentypeBean> opentypes,
            int position) {
        // The list is refilled in place rather than replaced, so the earlier gifts of another type
        // are dropped.
        mGifts.clear();
        mGifts.addAll(opentypes.get(position).getGifts());
        if (mGifts.size() == 0) {
            mGiftTitle.setVisibility(View.GONE);
        } else {
            mGiftTitle.setVisibility(View.VISIBLE);
        }
        mAdapterUpgradeGift.setData(mGifts);
        if (mGifts.size() > 0) {
            mLnAddress.setVisibility(View.VISIBLE);
            //设置默认礼包
            giftCheckList.clear();
            // When several gifts arrive checked, the last one wins. With A and B both checked,
            // mPackId ends as B's id.
            for (int i = 0; i < mGifts.size(); i++) {
                if (mGifts.get(i).isCheck()) {
                    KLog.e("openMember" + mGifts.get(i).getName());
                    mPackId = mGifts.get(i).getId();
                    giftCheckList.add(mGifts.get(i));
                }
            }
            // With no pre-checked gift, the pack from an earlier type is cleared, so openMember
            // asks for a choice.
            if (giftCheckList.size() == 0) {
                mPackId = "";
            }
            mAdapterUpgradeGift.setListener(new ITUpgradeListener() {
                @Override
                public void itemClick(int position) {
                    // This position is the gift row, which shadows the method parameter; it
                    // indexes the refilled mGifts.
                    mPackId = mGifts.get(position).getId();
                }
            });

        } else {
            // With no gifts the address row is hidden and the pack is cleared, so openMember skips
            // the address check.
            mPackId = "";
            mLnAddress.setVisibility(View.GONE);
        }
    }


    private void initUpgradeType(InfoUpgrade upgrade) {
        final List<InfoUpgrade.OpentypeBean> opentype = upgrade.getOpentype();
        mAdapterUpgradeType.setData(opentype);
        mAdapterUpgradeType.setListener(new ITUpgradeListener() {
            @Override
            public void itemClick(int position) {
                // A type tap uses the tapped position directly as the gift index, while initData
                // derives it as type - 1.
                InfoUpgrade.OpentypeBean typeBean = opentype.get(position);
                mType = typeBean.getType() + "";
                KLog.e("openMember" + mType);
                initUpgradeGift(opentype, position);
            }
        });
    }

    private void initView() {
        super.setTitleText("开通金牌会员");

        RecyclerView recyclerviewPrivilege = (RecyclerView) findViewById(R.id.recyclerview_privilege);
        // Four privilege icons per row.
        recyclerviewPrivilege.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapters are created here, before initData, because the reply callbacks call setData
        // on them.
        recyclerviewPrivilege.setAdapter(mAdapterUpgradePrivilege = new AdapterUpgradePrivilege(this));

        RecyclerView recyclerviewType = (RecyclerView) findViewById(R.id.recyclerview_type);
        LinearLayoutManager mLayoutManagerType = new LinearLayoutManager(this);
        mLayoutManagerType.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewType.setLayoutManager(mLayoutManagerType);
        recyclerviewType.setAdapter(mAdapterUpgradeType = new AdapterUpgradeType(this));

        RecyclerView recyclerviewGift = (RecyclerView) findViewById(R.id.recyclerview_gift);
        LinearLayoutManager mLayoutManagerGift = new LinearLayoutManager(this);
        mLayoutManagerGift.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewGift.setLayoutManager(mLayoutManagerGift);
        recyclerviewGift.setAdapter(mAdapterUpgradeGift = new AdapterUpgradeGift(this));
        mTvAgree = (TextView) findViewById(R.id.tv_agree);
        mImgAgree = (ImageView) findViewById(R.id.img_agree);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mLnAddress = (LinearLayout) findViewById(R.id.ln_address);
        mTvNamePhone = (TextView) findViewById(R.id.tv_name_phone);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mOpen = (TextView) findViewById(R.id.tv_open);
        mGiftTitle = (TextView) findViewById(R.id.tv_gift_title);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("mAddressId" + data);
        // The picker returns a SubmitCity under "city". Its id is stored even when it is empty or
        // "-2", but the labels change only for other ids. For example, "-2" keeps the old text
        // while openMember still sends "-2".
        switch (requestCode) {
            case 18:
                if (data != null) {
                    SubmitCity city = data.getParcelableExtra("city");
                    if (city != null) {
                        mAddressId = city.getId();
                        if (!TextUtils.isEmpty(mAddressId) && !TextUtils.equals("-2", mAddressId)) {
                            mTvAddress.setText(city.getWord());
                            mTvNamePhone.setText(city.getName() + " " + city.getPhone());
                        }
                    }
                }
                break;

        }
    }
}
