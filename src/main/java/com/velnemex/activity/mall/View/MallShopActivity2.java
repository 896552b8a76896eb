/*
 * Shows one shop's page, identified by the "shopId" intent extra. onCreate builds the views and
 * three tab fragments, then initData requests the shop record and fills the header, logo, name,
 * fan count and follow icon. Tab taps (btnItem) and toAll set index, and fragmentChanged shows
 * that fragment and hides the one at indexLast. Each fragment reports through isScrollTop whether
 * its list is at the top, and this is forwarded to the pull layout. The follow button calls
 * btnCollect, which picks the follow or unfollow request from isCollected and updates the fan
 * count locally when the server succeeds.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.MallShop1Fragment;
import com.velnemex.activity.mall.MallShop2Fragment;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallShop;
import com.velnemex.info.MyinfoMallShopDetail;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.micromall.R;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.PullPushLayoutShop;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallShopActivity2 extends BaseActivity
        implements BaseFragment.OnScrollYListener, View.OnClickListener {

    private Context context;
    private PullPushLayoutShop scroll;
    private View contentLayout;

    private ImageView imageHeader;

    private ImageView imageLogo;
    private TextView textName;
    private TextView textFans;
    private TextView shopname; // 店铺名
    private ImageView btnCollect;
    /**
     * Mirrors the server's follow state: set from the shop record in initData and flipped only
     * after a follow or unfollow request returns code 0.
     */
    private boolean isCollected;
    private LinearLayout itemsBtn;
    /**
     * Read once from the intent in onCreate; an empty value blocks tabs 1 and 2 in btnItem.
     */
    private String shopId;
    /**
     * Tab order f0, f4, f2, so each array position matches the child of the same position in
     * itemsBtn that is selected for it.
     */
    private Fragment[] itemsFragment;

    /**
     * The three share fields stay null until initData succeeds, so sharing earlier passes nulls.
     */
    private String shopShare;
    private String shopShareTitle;
    private String shopShareDes;
    private MallShop1Fragment f1;//商品
    private MallShop1Fragment f0;//首页
    private MallShop2Fragment f2;//公告
    private MallShop4Fragment f4;
    /**
     * Both start at 0, matching f0 being added first and child 0 being selected in initView.
     */
    private int index;
    private int indexLast;

    private String strName;
    private String urlLogo;

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the analytics agent, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_shop2);
        setStatusColor(0xffe1e1e1);
        context = this;
        // Read before initView and initData, because both pass shopId to the fragments and the
        // request.
        shopId = getIntent().getStringExtra("shopId");
        initView();
        initData();
    }

    public void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("sid", shopId);
        // Runs asynchronously; the callback touches views, so initView must have bound them first.
        http.get("https://app.mall.example/index.php/rrg/supplier/index", params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                loge.e("店铺管理__" + json);
                try {
                    Gson gson = new Gson();
                    Myinfo response = gson.fromJson(json, Myinfo.class);
                    int code = response.getCode();
                    String msg = response.getMsg();
                    if (code == 0) {
                        // The payload is nested: the data string is parsed into MyinfoMallShop,
                        // then its store string is parsed again into the detail object.
                        MyinfoMallShop info = gson.fromJson(response.getData(), MyinfoMallShop.class);
                        MyinfoMallShopDetail mallShop = gson.fromJson(info.getStore()
                                , MyinfoMallShopDetail.class);

                        shopShare = mallShop.getShare_url();
                        shopShareTitle = mallShop.getShare_title();
                        shopShareDes = mallShop.getShare_desc();

                        // The name goes into both name views, the content header and the top bar.
                        strName = mallShop.getName();
                        textName.setText(strName);
                        shopname.setText(strName);
                        urlLogo = mallShop.getTbimage();
                        ToolsImage.setImage(urlLogo, imageLogo);
                        textFans.setText(mallShop.getFollow_num());
                        // The icon must match isCollected, because btnCollect chooses its request
                        // from the same flag.
                        isCollected = mallShop.getIs_follow();
                        if (isCollected) {
                            btnCollect.setImageResource(R.drawable.icon_mall_shop_collect);
                        } else {
                            btnCollect.setImageResource(R.drawable.icon_mall_shop_collect_not);
                        }
                        ArrayList<String> images = mallShop.getImages();

                        // Only the first image is used for the header; with an empty list the
                        // header image is left unchanged.
                        if (!images.isEmpty())
                            ToolsImage.setImage(images.get(0), imageHeader);// 图片
                    } else if (400003 == code) {
                        // Code 400003 gets a dialog; any other non-zero code is shown as a long
                        // toast with the server message.
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
            }
        });

    }

    private void initView() {
        MyMore more = (MyMore) findViewById(R.id.mall_shop_more);
        ArrayList<MyinfoPopMenu> popList = new ArrayList<>();
        popList.add(new MyinfoPopMenu(R.drawable.icon_gray_share, "分享店铺"));
        popList.add(new MyinfoPopMenu(R.drawable.icon_gray_service, "联系客服"));
        more.setOnMoreListener(popList, new MyMore.OnMoreListener() {

            @Override
            public void onMoreMenu(int index) {
                // Menu positions follow the order of popList above: 0 is share, 1 is customer
                // service.
                switch (index) {
                    case 0: // 分享
                        com.velnemex.all.wannoo.Tools.toShareActivity(shopShare, context,
                                shopShareTitle,shopShareDes,urlLogo);
                        break;
                    case 1:
                        // Customer service only shows a hint toast here; it opens no contact
                        // screen.
                        ToolsToast.showLongToast("商品详细页下方点击联系客服");
                        break;
                }
            }

        });
        scroll = (PullPushLayoutShop) findViewById(R.id.mall_shop_scroll);
        // 内容区域
        contentLayout = findViewById(R.id.mall_shop_content);

        //店铺名
        shopname = (TextView) findViewById(R.id.mall_shop_name1);
        // 替换顶部背景图
        imageHeader = (ImageView) findViewById(R.id.mall_shop_header_imager);
        // 图标
        imageLogo = (ImageView) findViewById(R.id.mall_shop_logo);
        // 店铺名称
        textName = (TextView) findViewById(R.id.mall_shop_name);
        // 粉丝
        textFans = (TextView) findViewById(R.id.mall_shop_fans);
        // 收藏
        btnCollect = (ImageView) findViewById(R.id.mall_shop_collect);
        btnCollect.setOnClickListener(this);
        itemsBtn = (LinearLayout) findViewById(R.id.mall_shop_items);
        // Marks tab 0 as selected to match f0, which is added to the container below.
        itemsBtn.getChildAt(0).setSelected(true);
        f0 = new MallShop1Fragment();
        f0.setOnScrollYListener(this);
        f0.setShopId(shopId);
        f4 = new MallShop4Fragment();
        f4.setOnScrollYListener(this);
        f4.setShopId(shopId);
        f1 = new MallShop1Fragment();
        f1.setOnScrollYListener(this);
        f1.setShopId(shopId);
        f2 = new MallShop2Fragment();
        f2.setOnScrollYListener(this);
        f2.setShopId(shopId);
        // f1 is configured but left out of this array, so no tab shows it.
        itemsFragment = new Fragment[]{f0, f4, f2};
        // Only f0 is added now; the other fragments are added the first time fragmentChanged
        // selects them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.shop_container, f0)
                .commit();

        findViewById(R.id.mall_shop_items3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               com.velnemex.all.wannoo.Tools.toWebActivity(context,"店铺信息","http://web.mall.example/v2/index.php/app/company/information?spid="+shopId);

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();

        // 重新加载内容区域高度
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 屏幕高度
                int screenHeight = ToolsSize.getScreenHeight();
                // 顶栏高度，48dp
                int topHeight = ToolsSize.getSize(48.0F);

                Rect rectangle = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // 状态栏高度
                int statusBarHeight = rectangle.top;

                RelativeLayout.LayoutParams
                        p = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                // Fills the space below the bar: for example, screen 1920 px minus 48dp (144 px at
                // 3x density) minus a 72 px status bar gives 1704 px.
                p.height = screenHeight - topHeight - statusBarHeight;
                contentLayout.setLayoutParams(p);
                getString(com.galsara.sdk.R.string.action_settings);
                // Resets the pull layout's scroll after the content height changes.
                scroll.scrollTo(0, 0);
            }
        }, 50);
    }

    @Override
    public void isScrollTop(boolean isTop) {
        // Tells the pull layout whether the current fragment's list is at its top, which governs
        // how the layout handles a pull.
        scroll.setIsChildTop(isTop);
    }

    /**
     * Click handler for the tab row; an unmatched id leaves index unchanged, so fragmentChanged
     * then does nothing.
     */
    public void btnItem(View v) {
        switch (v.getId()) {
            case R.id.mall_shop_items0:
                index = 0;
                break;
            case R.id.mall_shop_items1:
                // Tabs 1 and 2 are ignored without a shop id, because those fragments need it to
                // load.
                if (TextUtils.isEmpty(shopId)) {
                    return;
                }
                index = 1;
                break;
            case R.id.mall_shop_items2:
                if (TextUtils.isEmpty(shopId)) {
                    return;
                }
                index = 2;
                break;
        }
        fragmentChanged();
    }

    public void toAll() {
        // Jumps to tab 1 (f4) without the shop id check that btnItem applies.
        index = 1;
        fragmentChanged();
    }

    /**
     * Example: from indexLast 0, selecting index 2 adds f2 if needed, shows it, hides f0, moves
     * the selected state from child 0 to child 2, and sets indexLast to 2.
     */
    private void fragmentChanged() {
        // Skipping equal indices avoids showing and hiding the same fragment in one transaction.
        if (index != indexLast) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment manager rejects adding a fragment that is already added, so a fragment
            // is added only on its first visit and later just shown.
            if (!itemsFragment[index].isAdded()) {
                transaction.add(R.id.shop_container, itemsFragment[index]);
            }
            transaction.show(itemsFragment[index]);
            transaction.hide(itemsFragment[indexLast]);
            transaction.commit();
            itemsBtn.getChildAt(index).setSelected(true);
            itemsBtn.getChildAt(indexLast).setSelected(false);
            indexLast = index;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_shop_collect:
                btnCollect();// 收藏
                break;
        }
    }

    private void btnCollect() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("ftype", "3");
        params.put("fid", shopId);
        // Disabled until the request finishes, so no second follow request starts while one is
        // pending; both callbacks enable it again.
        btnCollect.setEnabled(false);
        String url;
        // The request is chosen from the current state: unfollow when following, follow otherwise.
        if (isCollected) {
            url = "https://app.mall.example/index.php/rrg/mall/follow_del";
        } else {
            url = "https://app.mall.example/index.php/rrg/mall/follow";
        }
        http.get(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                loge.e("收藏__" + json);
                btnCollect.setEnabled(true);
                try {
                    MyinfoNodata info = new Gson().fromJson(json, MyinfoNodata.class);
                    int code = info.getCode();
                    String msg = info.getMsg();
                    if (code == 0) {
                        // The count is read back from the fan text view rather than kept in a
                        // field; non-numeric text throws and ends in the catch below.
                        int num = Integer.valueOf(textFans.getText().toString());
                        if (isCollected) {//取消收藏
                            btnCollect.setImageResource(R.drawable.icon_mall_shop_collect_not);
                            // Unfollowing never takes the shown count below 0.
                            if (num > 0) {
                                num--;
                                textFans.setText(num + "");
                            }
                        } else {//收藏
                            btnCollect.setImageResource(R.drawable.icon_mall_shop_collect);
                            // Example: shown "12" and a successful follow gives "13".
                            num++;
                            textFans.setText(num + "");
                        }
                        // Flipped only after the icon and count are updated, so the branch above
                        // reads the state from before the request.
                        isCollected = !isCollected;
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    loge.e(e);
                    ToolsToast.showJsonError(context);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                btnCollect.setEnabled(true);
                // On a network failure isCollected and the icon are unchanged, so the user can
                // retry from the same state.
                ToolsToast.showNetError(context);
            }
        });
    }

}
