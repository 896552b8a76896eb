/*
 * Home screen fragment that inflates its layout once, wires the tiles to one shared click handler,
 * and asks two presenters for the main home data and the extra card data. The presenters call back
 * through the two view interfaces: the Set methods fill the income counter, message badge, banner
 * carousel, coupon dialogs, four financial entry icons and three content cards, and DisMiss ends
 * each request. Pull-to-refresh and the network-error retry both send the two requests again.
 * Shared preferences keep the last total income, a seen flag for the code tile and a key for the
 * last alert shown. Every tile and financial icon click first passes through the approval-dialog
 * gate.
 */
package com.velnemex.activity.index.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.kotilnbase.HomePager.Home.Presenter.HomePresenter;
import com.example.kotilnbase.HomePager.Home.View.HomeView;
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean;
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.activity.index.View.Coupon.CouPonInviteDialog;
import com.velnemex.activity.index.View.Coupon.CouPonRegDialog;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.activity.index.View.IndexRate.IndexRateActivity2;
import com.velnemex.activity.index.View.Invite.Invite2Activity;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity2;
import com.velnemex.index.IndexRateActivity;
import com.velnemex.message.View.Message.MessageActivity2;
import com.velnemex.micromall.R;
import com.velnemex.user.ScanActivity;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSp;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements both presenter callback interfaces, so one fragment instance receives the results of
 * both home requests.
 */
public class Index3Fragment extends BaseFragment implements HomeView.IndexIndexView, HomeView.IndexIndexInfoView {

    private Context context;
    private View inflate;
    private TextView msgHint;
    private TextView idSlidemsg;
    private RiseNumberTextView risenum;
    private ConvenientBanner BannerImgs;
    private ToolsSp toolsSp;
    private HomePresenter.IndexIndexPresenter indexIndexPresenter;
    /**
     * Progress dialog created by showLoading and closed in DisMiss, so it must be set before
     * DisMiss runs.
     */
    private ProgressDialog show;
    /**
     * Coupon amount stored by SetCouponValue and passed on by SetCouponType; the coupon dialog
     * gets null if no value has arrived yet.
     */
    private String coupon_value;
    private ImageView userimage;
    private TextView usergroup;
    private TextView date;

    private ImageView serviceicon;
    private TextView servicetitle;
    private TextView servicedesc;
    private ImageView serviceimg;
    private TextView servicebottomtext;
    /**
     * Link captured when the service card is filled and read only when that card is tapped.
     */
    private String Servicelink;
    private HomePresenter.IndexIndexInfoPresenter indexIndexInfoPresenter;
    private View index3more;
    /**
     * Latest banner list; the carousel click listener indexes into it by page position, so it must
     * match the pages given to setPages.
     */
    private ArrayList<IndexIndexBean.BannerImgBean> banners;
    private SwipeRefreshLayout mSwipe;
    private View boosCodeNewView;


    private ImageView splendidicon;
    private TextView splendidtitle;
    private TextView splendiddesc;
    private ImageView splendidimg;
    private TextView splendidbottomtext;
    private String Splendidlink;
    private View splendidlink;
    private View servicelink;
    private TextView recommendationdesc;
    private ImageView recommendationimg;
    private ImageView recommendationicon;
    private View recommendationlink;
    private TextView recommendationtitle;
    private TextView recommendationbottomtext;
    private String Recommendationlink;
    private View financial;
    /**
     * Counts financial entries whose flag was not 1; DisMiss hides the whole financial row when it
     * reaches 4, and pull-to-refresh resets it.
     */
    private int financialIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // The inflated view is cached in a field, so view setup and the first two requests run
        // only once per fragment instance even if onCreateView is called again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_index3, container, false);
            toolsSp = ToolsSp.getToolsSp(context);
            initView();
            Create();
        }
        return inflate;
    }

    /**
     * Must run after initView, which assigns boosCodeNewView; creates both presenters and sends
     * both requests for the first load.
     */
    private void Create() {
        // The flag defaults to false, so the new marker shows until the code tile is tapped and
        // the click handler saves true.
        boolean boosCodeNew = toolsSp.getBoolean("BoosCodeNew",false);
        boosCodeNewView.setVisibility(boosCodeNew ? View.INVISIBLE : View.VISIBLE);
        indexIndexPresenter = new HomePresenter.IndexIndexPresenter(this);
        indexIndexInfoPresenter = new HomePresenter.IndexIndexInfoPresenter(this);
        indexIndexPresenter.PostIndexIndex();
        indexIndexInfoPresenter.PostIndexIndexInfo();
    }

    private void initView() {

        msgHint = inflate.findViewById(R.id.message_hint);
        idSlidemsg = inflate.findViewById(R.id.index3_id_slidemsg);
        BannerImgs = inflate.findViewById(R.id.convenientBanner);
        risenum = inflate.findViewById(R.id.index3_id_total_income);

        // All tiles share the Click listener, which chooses the action by view id.
        inflate.findViewById(R.id.home_item1_2).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item1_3).setOnClickListener(Click);

        inflate.findViewById(R.id.home_item4_3).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item5_1).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_1).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_2).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_3).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_4).setOnClickListener(Click);

        boosCodeNewView = inflate.findViewById(R.id.icon_new);
        userimage = inflate.findViewById(R.id.image_index3_userimage);
        usergroup = inflate.findViewById(R.id.text_index3_usergroup);
        userimage.setOnClickListener(Click);
        usergroup.setOnClickListener(Click);
        // Needs usergroup, so it has to come after the findViewById above.
        setUserGroup();

        date = inflate.findViewById(R.id.text_index3_date);
        // Calendar.DATE is the day of the month without padding, e.g. the 7th shows as 7.
        String day = Calendar.getInstance().get(Calendar.DATE)+"";
        date.setText(day);

        ToolsImage.setImageUserRound(ToolsUser.getUserImage(),userimage);

        financial = inflate.findViewById(R.id.layout_index3_financial);
        serviceicon = inflate.findViewById(R.id.image_index3_serviceicon);
        servicetitle = inflate.findViewById(R.id.text_index3_servicetitle);
        servicedesc = inflate.findViewById(R.id.text_index3_servicedesc);
        serviceimg = inflate.findViewById(R.id.image_index3_serviceimg);
        servicebottomtext = inflate.findViewById(R.id.text_index3_servicebottomtext);
        servicelink = inflate.findViewById(R.id.linear_index3_servicelink);
        servicelink.setOnClickListener(Click);

        splendidicon = inflate.findViewById(R.id.image_index3_splendidicon);
        splendidtitle = inflate.findViewById(R.id.text_index3_splendidtitle);
        splendiddesc = inflate.findViewById(R.id.text_index3_splendiddesc);
        splendidbottomtext = inflate.findViewById(R.id.text_index3_splendidbottomtext);
        splendidimg = inflate.findViewById(R.id.image_index3_splendidimg);
        index3more = inflate.findViewById(R.id.text_index3_more);
        splendidlink = inflate.findViewById(R.id.linear_index3_splendidlink);
        splendidlink.setOnClickListener(Click);
        index3more.setOnClickListener(Click);

        recommendationicon = inflate.findViewById(R.id.image_index3_recommendationicon);
        recommendationtitle = inflate.findViewById(R.id.text_index3_recommendationtitle);
        recommendationdesc = inflate.findViewById(R.id.text_index3_recommendationdesc);
        recommendationbottomtext = inflate.findViewById(R.id.text_index3_recommendationbottomtext);
        recommendationimg = inflate.findViewById(R.id.image_index3_recommendationimg);
        recommendationlink = inflate.findViewById(R.id.linear_index3_recommendationlink);
        recommendationlink.setOnClickListener(Click);

        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeColors(getResources().getColor(com.velnemex.base.R.color.blue_press));
        // Pull-to-refresh repeats both requests and clears the disabled-entry count for the new
        // round; DisMiss stops the spinner.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                indexIndexPresenter.PostIndexIndex();
                indexIndexInfoPresenter.PostIndexIndexInfo();
                financialIndex = 0;
            }
        });
        // Build checks hide the recommendation card or the broadcast strip for specific app
        // packages.
        if(Tools.isPackageLakala()){
            recommendationlink.setVisibility(View.GONE);
        }
        if(Tools.isPackageHuas()){
            inflate.findViewById(R.id.broadcast).setVisibility(View.GONE);
        }
        // Any exception from the device check or this setup is only logged, so the rest of the
        // home screen still loads.
        try {

            if (Tools.isLakalaPos()) {

                View view = inflate.findViewById(R.id.index_lakala);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, GatheringActivity2.class).putExtra("channelId", "49"));
                    }
                });
                view.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e("拉卡拉大POS", "显示异常", e);
        }
    }

    /**
     * Maps group codes 0 to 3 to labels; any other code matches no case and leaves the layout's
     * default text.
     */
    private void setUserGroup() {
        switch (ToolsUser.getUserGroup()) {
            case 0:
                usergroup.setText("普通会员");
                break;
            case 1:
                usergroup.setText("会员");
                break;
            case 2:
                usergroup.setText("金牌店长");
                break;
            case 3:
                usergroup.setText("金牌合作商");
                break;
        }
    }

    /**
     * Parses the income string and animates the counter up to it over 400 ms. Null or empty gives
     * 0, and "128.50" animates to 128.5; text that Float.valueOf cannot parse throws
     * NumberFormatException.
     */
    private void setupViews(String DeTotal) {
        risenum.setTextSize(33);
        Float FloatTotal = 0f;
        if (!TextUtils.isEmpty(DeTotal)) {
            FloatTotal = Float.valueOf(DeTotal);
        }
        risenum.withNumber(FloatTotal);
        risenum.setDuration(400);//数字滚动的是时间
        risenum.start();
    }


    private void initDataUser() {
        ToolsImage.setImageUserRound(toolsSp.getUserImage(), userimage);
    }

    /**
     * Builds the image URL list in the same order as banners, so page position n in the click
     * listener maps back to banners.get(n).
     */
    private void setBannerData() {
        ArrayList<String> getbanners = new ArrayList<>();
        for (IndexIndexBean.BannerImgBean bannerImgBean : banners) {
            getbanners.add(bannerImgBean.getUrl());
        }
        // Auto-advances the carousel every 5000 ms; onHiddenChanged stops it when the fragment is
        // hidden.
        BannerImgs.startTurning(5000);
        BannerImgs.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new Index3Fragment.LocalImageHolderView();
                    }
                }, getbanners);
        // First drawable marks unselected pages and the second marks the current page.
        BannerImgs.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        BannerImgs.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void setBannerItemClickListener() {
        BannerImgs.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String link = banners.get(position).getLink();
                IndexIndexBean.BannerImgBean.ShareBeanXXXX bannersShare = banners.get(position).getShare();
                if (link.equals("http://boss.mall.example/index.php/")) {
                    Tools.toActicity(context, MineCodeActivity.class);
                } else if (link.equals("http://store.mall.example/index.php/sid=1218")) {
                    String sid = "sid=";
                    // The shop id is the text after the last "sid=", e.g. a link ending "sid=42"
                    // gives "42"; the toast only shows if "sid=" is absent or at index 0.
                    int lastIndexOf = link.lastIndexOf(sid);
                    if (lastIndexOf > 0) {
                        Tools.toShop(context, link.substring(lastIndexOf + sid.length()));
                    } else {
                        ToolsToast.showLongToast("查看店铺出了点问题！");
                    }
                } else {
                    boolean http = link.startsWith("http://");
                    boolean https = link.startsWith("https://");
                    if (http || https) {
                        Tools.toShareWebActivity(context, link, bannersShare.getTitle(), bannersShare.getLink(), bannersShare.getDesc(), bannersShare.getImg());
                    }
                }
            }
        });
    }

    /**
     * Shows each alert only once. The key is the first 10 characters with spaces removed, e.g.
     * "Rate update today" gives "Rateupdat"; if the stored key matches, nothing is shown,
     * otherwise the key is saved and the dialog opens. Alerts sharing the same first 10 characters
     * count as one, and an empty message returns at once.
     */
    private void setSharedPreferences(String Alert_msg) {
        if (ToolsText.isEmpty(Alert_msg)) return;
        String Format_Alert_msg = Alert_msg.substring(0, Math.min(10, Alert_msg.length())).replaceAll(" ", "");
        String sharedPreferences = toolsSp.getString("Alertmsg", "");
        if (Format_Alert_msg.equals(sharedPreferences)) {
        } else {
            toolsSp.saveString("Alertmsg", Format_Alert_msg);
            ToolsDialog.showHintDialog(context, Alert_msg);

        }
    }

    /**
     * When shown again, replays the counter animation from the total saved by
     * SetHomePagerIndexInfoData; when hidden, stops banner rotation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ToolsSp toolsSp = ToolsSp.getToolsSp(context);
            String total = toolsSp.getString("Total");
            setupViews(total);
        } else {
            BannerImgs.stopTurning();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 19 matches the avatar and group click below; result code 22 from the detail
        // screen makes the avatar reload from preferences.
        if (requestCode == 19 && 22 == resultCode) {
            initDataUser();
        }
    }

    /**
     * Returns true only when it opened the approval dialog, and callers then stop. Users with bank
     * certification 1 and an empty hint message both skip the dialog and return false.
     */
    private boolean showApproveDialog() {
        if (ToolsUser.getUserCertBank() == 1)
            return false;
        String MainHintDialog = ToolsUser.getMainHintDialog();

        if (TextUtils.isEmpty(MainHintDialog)) return false;

        DialogApprove.Builder Dialog = new DialogApprove.Builder(context);
        Dialog.setMessage(MainHintDialog);
        Dialog.show();
        return true;
    }

    /**
     * Every tile runs the approval gate first, so no navigation happens while the approval dialog
     * is shown.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (showApproveDialog()) {
                return;
            }

            switch (v.getId()) {
                case R.id.image_index3_userimage:
                case R.id.text_index3_usergroup:
                    startActivityForResult(new Intent(context, MineDetailActivity2.class), 19);
                    break;

                case R.id.text_index3_more:
                    Tools.toWebActivity(context, "营销助手", "http://wap.mall.example/v2/index.php/app/extend/expand");
                    break;
                case R.id.home_item6_1 :
                    Tools.toActicity(context, IndexRateActivity2.class);
                    break;
                case R.id.home_item4_3:
                    Tools.toActicity(context, MineCodeActivity.class);
                    // Hides the new marker at once and saves the flag so Create keeps it hidden on
                    // later loads.
                    inflate.findViewById(R.id.icon_new).setVisibility(View.INVISIBLE);
                    toolsSp.saveBoolean("BoosCodeNew",true);
                    break;
                case R.id.linear_index3_recommendationlink:
                    // "dbgd_id=" is 8 characters, so i+8 is where the id starts, e.g. a link
                    // ending "dbgd_id=57" gives "57". If the marker is missing (i is -1), the tap
                    // does nothing.
                    String itemid ="dbgd_id=";
                    int i = Recommendationlink.lastIndexOf(itemid);
                    if (i > 0) {
                        Tools.toCommodity(context, Recommendationlink.substring(i+8), 2);
                    }
                    break;
                case R.id.linear_index3_servicelink:
                    // On one build package the service card dials a phone number; every other
                    // build opens the service link in a web page.
                    if(Tools.isPackageHuas()){
                        Tools.toPhoneAddTel(context,"400-0000-000");
                    }else{
                        Tools.toWebActivity(context, "联系我们", Servicelink);
                    }
                    break;
                case R.id.linear_index3_splendidlink:
                    Tools.toWebActivity(context, "精彩内容", Splendidlink);
                    break;
                case R.id.home_item6_2:
                    Tools.toActicity(context, IndexRateActivity.class);
                    break;
                case R.id.home_item6_3:
                    Tools.toWebActivity(getActivity(),"如何赚钱","http://h.mall.example/makeMoney/jpdz.html");
                    break;
                case R.id.home_item1_2:
                    Tools.toActicity(context, ScanActivity.class);
                    break;
                case R.id.home_item1_3:
                    Tools.toActicity(context, MessageActivity2.class);
                    break;
                case R.id.home_item5_1:
                    Tools.toActicity(context, IncomeActivity3.class);
                    break;
                case R.id.home_item6_4:
                    Tools.toActicity(context, Invite2Activity.class);
                    break;
            }
        }
    };

    /**
     * Carousel page holder. createView makes one image view that stretches to fill the page, and
     * UpdateUI loads that page's URL into the same view through the imageView field.
     */
    private class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ToolsImage.setImage(data, imageView);
        }
    }

    /**
     * Both requests send the same session id and user token.
     */
    @Override
    public HashMap<String, String> getIndexIndexParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void SetHomePagerIndexInfoData(IndexIndexBean indexIndexBean) {

        // Parses the unread count; above 0 shows the badge and above 99 shows "...", so 5 shows
        // "5" and 150 shows "...". A non-numeric value throws NumberFormatException.
        Integer newNum = Integer.valueOf(indexIndexBean.getUnread_num());
        msgHint.setVisibility(newNum > 0 ? View.VISIBLE : View.INVISIBLE);
        msgHint.setText(newNum > 99 ? "..." : newNum + "");
        String Total = indexIndexBean.getTotal_income();
        // Saved before the animation so onHiddenChanged can replay the same total later.
        ToolsSp.getToolsSp(context).saveString("Total", Total);
        idSlidemsg.setText(indexIndexBean.getSlide_msg());
        idSlidemsg.setFocusable(true);
        setupViews(Total);
        ToolsUser.saveMessageNum(newNum);
        // Alerts are considered only when alert_flag parses to a nonzero number;
        // setSharedPreferences then removes repeats.
        boolean FlagAlert_Flag = Integer.valueOf(indexIndexBean.getAlert_flag()) != 0;
        if (!FlagAlert_Flag) return;
        String Alert_msg = indexIndexBean.getAlert_msg();
        setSharedPreferences(Alert_msg);
    }

    @Override
    public void SetBannerImg(ArrayList<IndexIndexBean.BannerImgBean> banners) {
        // Stored first because both setBannerData and the click listener read the field.
        this.banners = banners;
        setBannerData();
        setBannerItemClickListener();
    }

    /**
     * An empty type is ignored and the approval gate can block the dialog. "Reg" and "invite" open
     * different coupon dialog screens, and any other type does nothing.
     */
    @Override
    public void SetCouponType(String CouponType) {
        if (ToolsText.isEmpty(CouponType)) return;
        if (showApproveDialog()) return;
        if("Reg".equals(CouponType)) {
            Intent intent = new Intent(context, CouPonRegDialog.class);
            intent.putExtra("coupon_value", coupon_value);
            startActivity(intent);
        } else if ("invite".equals(CouponType)) {
            Intent intent = new Intent(context, CouPonInviteDialog.class);
            intent.putExtra("coupon_value", coupon_value);
            startActivity(intent);
        }
    }

    @Override
    public void SetCouponValue(String CouponValue) {
        coupon_value = CouponValue;
    }

    /**
     * The four financial entry callbacks all work this way: flag 1 shows the icon and binds a
     * click that opens the share web page with the given URL and share data; any other flag hides
     * the icon and adds one to financialIndex.
     */
    @Override
    public void SetLoanData(String loan_url, int flag, IndexIndexBean.LoanBean.ShareBean Loanshare) {
        View financialicon = inflate.findViewById(R.id.img_main_loan);
        if (1 == flag) {
            financialicon.setVisibility(View.VISIBLE);
            financialicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showApproveDialog()) return;
                    Tools.toShareWebActivity(context, loan_url, Loanshare.getTitle(), Loanshare.getUrl(), Loanshare.getDesc(), Loanshare.getImg());
                }
            });
        } else {
            financialIndex ++;
            financialicon.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-count pattern as SetLoanData, for the credit icon.
     */
    @Override
    public void SetCreditData(String credit_url, int flag, IndexIndexBean.CreditBean.ShareBeanX Creditshare) {
        View financialicon = inflate.findViewById(R.id.img_main_credit);
        if (1 == flag) {
            financialicon.setVisibility(View.VISIBLE);
            financialicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showApproveDialog()) return;
                    Tools.toShareWebActivity(context, credit_url, Creditshare.getTitle(), Creditshare.getUrl(), Creditshare.getDesc(), Creditshare.getImg());
                }
            });
        } else {
            financialIndex ++;
            financialicon.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-count pattern as SetLoanData, for the charge icon.
     */
    @Override
    public void SetChargeData(String Charge_url, int flag, IndexIndexBean.ChargeBean.ShareBeanXX Chargeshare) {
        View financialicon = inflate.findViewById(R.id.img_main_charge);
        if (1 == flag) {
            financialicon.setVisibility(View.VISIBLE);
            financialicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showApproveDialog()) return;
                    Tools.toShareWebActivity(context, Charge_url, Chargeshare.getTitle(), Chargeshare.getUrl(), Chargeshare.getDesc(), Chargeshare.getImg());
                }
            });
        } else {
            financialIndex ++;
            financialicon.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-count pattern as SetLoanData, for the car insurance icon.
     */
    @Override
    public void SetCarInsuranceData(String CarInsuranceData_url, int flag, IndexIndexBean.CarInsuranceBean.ShareBeanXXX CarInsuranceshare) {
        View financialicon = inflate.findViewById(R.id.img_main_car_link);
        if (1 == flag) {
            financialicon.setVisibility(View.VISIBLE);
            financialicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showApproveDialog()) return;
                    Tools.toShareWebActivity(context, CarInsuranceData_url, CarInsuranceshare.getTitle(), CarInsuranceshare.getUrl(), CarInsuranceshare.getDesc(), CarInsuranceshare.getImg());
                }
            });
        } else {
            financialIndex ++;
            financialicon.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoading(String msg) {
        // Keeps the dialog so DisMiss can close it when the request ends.
        show = ProgressDialog.show(context, "", msg);
    }

    @Override
    public void showCordError(String msg, int resultCode) {
        ToolsToast.showLongToast(context, msg);
    }

    @Override
    public void showCatchError(String errorMessage) {
        ToolsToast.showLongToast(errorMessage);
    }

    @Override
    public void showNetError(String errorMessage) {
        // Retry closes the dialog and sends both home requests again.
        ToolsDialog.showRetryDialog(context, errorMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                indexIndexPresenter.PostIndexIndex();
                indexIndexInfoPresenter.PostIndexIndexInfo();
            }
        });
    }

    @Override
    public void showLoseDialog(String errorMessage) {
        ToolsDialog.showLoseDialog(context, errorMessage);
    }

    /**
     * Ends a request: stops the pull-to-refresh spinner and closes the progress dialog. If all
     * four financial callbacks got a flag other than 1, financialIndex is 4 and the whole row is
     * hidden; with even one icon enabled, the row stays.
     */
    @Override
    public void DisMiss() {
        mSwipe.setRefreshing(false);
        show.dismiss();
        if(financialIndex ==4){
            financial.setVisibility(View.GONE);
        }
    }


    /**
     * Same session id and token as getIndexIndexParams, for the card-data request.
     */
    @Override
    public HashMap<String, String> getIndexIndexInfoParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void SetCustomerService(IndexIndexInfoBean.CustomerServiceBean CustomerService) {
        ToolsImage.setImage(CustomerService.getIcon(), serviceicon);
        String img = CustomerService.getImg();
        if(Tools.isPackageHuas()){
            img = "https://cdn.mall.example/index_phone_hua.png";
        }
        ToolsImage.setImage(img, serviceimg);
        servicetitle.setText(CustomerService.getTitle());
        servicedesc.setText(CustomerService.getDesc());
        servicebottomtext.setText(CustomerService.getBottom_text());
        Servicelink = CustomerService.getLink();
    }

    @Override
    public void SetSplendidContent(IndexIndexInfoBean.SplendidContentBean splendidcontent) {
        splendidbottomtext.setText(splendidcontent.getBottom_text());
        ToolsImage.setImage(splendidcontent.getIcon(), splendidicon);
        ToolsImage.setImage(splendidcontent.getImg(), splendidimg);
        splendidtitle.setText(splendidcontent.getTitle());
        splendiddesc.setText(splendidcontent.getDesc());
        Splendidlink = splendidcontent.getLink();
    }

    @Override
    public void SetRecommendation(IndexIndexInfoBean.RecommendationBean Recommendation) {
        ToolsImage.setImage(Recommendation.getIcon(), recommendationicon);
        ToolsImage.setImage(Recommendation.getImg(), recommendationimg);
        recommendationbottomtext.setText(Recommendation.getBottom_text());
        recommendationtitle.setText(Recommendation.getTitle());
        recommendationdesc.setText(Recommendation.getDesc());
        Recommendationlink = Recommendation.getLink();
    }

}
