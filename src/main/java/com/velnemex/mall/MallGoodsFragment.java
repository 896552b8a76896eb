/*
 * Builds the main product page from the data given to setData: banner pager, price and spec info,
 * service tags, shop card and one sample comment. onCreateView inflates the layout once and runs
 * init, which stops with a dialog that finishes the activity when info is null and otherwise fills
 * each section in turn. Scroll events from MallGoodsScrollView, and a swipe past the last banner
 * image, reach the listener set by setOnScrollListener, which the host uses to move to the next
 * fragment. setBuyHint and setCollectShop change texts later and are ignored until those views are
 * set. IsSource flips a flag that onResume applies to a layout's visibility.
 */
package com.velnemex.mall;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.activity.mall.BannerMoreFragment;
import com.velnemex.all.BannerFragment;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.info.InfoMallGoodsInfo;
import com.velnemex.info.InfoMallGoodsService;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.mall.view.MallGoodsScrollView;
import com.velnemex.mall.view.OnMallGoodsScrollListener;
import com.velnemex.micromall.R;
import com.velnemex.view.MallCommodityService;

import java.util.ArrayList;

public class MallGoodsFragment extends Fragment {

    private android.content.Context context;
    private View inflate;
    /**
     * info, infoCommentNum and infoComment are set together by setData and must be present before
     * the view is first created, because init reads them only then.
     */
    private InfoMallGoodsInfo info;
    private int infoCommentNum;
    private InfoMallGoodsComment infoComment;

    private TextView profit;
    private TextView textBuy;
    private TextView textShopCollect;//收藏文本

    private OnMallGoodsScrollListener scrollListener;//上滑下滑监听

    /**
     * Flipped by IsSource and read only in onResume.
     */
    private boolean isSource=false;

    public MallGoodsFragment() {
    }

    public void setData(InfoMallGoodsInfo info, int infoCommentNum, InfoMallGoodsComment infoComment) {
        this.info = info;
        this.infoCommentNum = infoCommentNum;
        this.infoComment = infoComment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_goods, container, false);
            init();
        }
        return inflate;
    }

    private void init() {
        if (null == info) {
            ToolsDialog.showHintDialog(context, "数据出错！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            return;
        }

        MallGoodsScrollView layout = inflate.findViewById(R.id.layout);

        profit = inflate.findViewById(R.id.text_mall_goods_profit);
        profit.setText("赚 ¥ " + info.getDbgd_profit() + " 元");
        inflate.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {//赚钱
            @Override
            public void onClick(View v) {
                // Opens sharing with the product's share URL, name, a fixed message and its
                // thumbnail image.
                Tools.toShareActivity(info.getShare_url(),context,info.getDbgd_name(), "我发现了好东西,不说出来感觉对不起你!", info.getDbgd_tbimage());

            }
        });

        // The scroll view reports onNext and onScroll events to this wrapper, which passes each
        // one on to the listener from setOnScrollListener.
        layout.setOnScrollListener(this, new OnMallGoodsScrollListener() {
            @Override
            public void onNext(Fragment fragment) {
                scrollListener.onNext(fragment);
            }

            @Override
            public void onScroll(float alpha) {
                scrollListener.onScroll(alpha);
            }
        });

        //轮播图
        setBanner(info.getDbgd_images());
        //商品信息
        setInfo();
        //服务
        setService();
        //店铺
        setShop();
        //评论
        setComment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume, so a flag change made by IsSource shows up the
        // next time the fragment resumes.
        if (isSource) {
            inflate.findViewById(R.id.linel_goods_issource).setVisibility(View.VISIBLE);
        }else {
            inflate.findViewById(R.id.linel_goods_issource).setVisibility(View.GONE);
        }
    }

    //服务
    private void setService() {
        ArrayList<InfoMallGoodsService> listService = info.getServer();
        if (!listService.isEmpty()) {
            inflate.findViewById(R.id.service_layout);
            MallCommodityService service = inflate.findViewById(R.id.service);

            Drawable drawable;
            // From Lollipop on, the theme-aware overload is used; older versions use the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.drawable.commodity_tick, context.getTheme());
            } else {
                drawable = getResources().getDrawable(R.drawable.commodity_tick);
            }
            // Bounds are required because setCompoundDrawables draws a drawable only within the
            // bounds already set on it; one drawable instance is shared by all tags.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            for (InfoMallGoodsService item : listService) {
                String title = item.getTitle();

                TextView tag = new TextView(context);
                tag.setSingleLine();
                tag.setText(title);
                tag.setTextSize(14);
                tag.setTextColor(0xFF000000);
                tag.setCompoundDrawables(drawable, null, null, null);
                tag.setCompoundDrawablePadding(2);

                service.addView(tag);
            }
        }
    }

    //商品信息
    private void setInfo() {
        TextView name = inflate.findViewById(R.id.name);
        name.setText(info.getDbgd_name());
        name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"复制商品名称"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsText.copy(context, info.getDbgd_name());
                    }
                });
                builder.show();
                // Returns false, so the long click is not reported as consumed.
                return false;
            }
        });

        TextView price = inflate.findViewById(R.id.price);
        TextView priceCost = inflate.findViewById(R.id.price_cost);
        priceCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView sales = inflate.findViewById(R.id.sales);
        TextView freight = inflate.findViewById(R.id.freight);
        TextView location = inflate.findViewById(R.id.location);
        TextView brokerage = inflate.findViewById(R.id.brokerage);

        price.setText("￥" + info.getDbgd_price());
        priceCost.setText(info.getDbgd_old_price());

        sales.setText(info.getSold_num());
        freight.setText(info.getFreight());
        location.setText(info.getCity());
        brokerage.setText(info.getBrokerage_str());

        textBuy = inflate.findViewById(R.id.text_buy);
        ArrayList<MyinfoMallCommoditySort> spec_list = info.getSpec_text();
        // With no specs the text is fixed; otherwise each spec name is appended after a space, so
        // specs color and size yield the prefix followed by " color size".
        if (spec_list.isEmpty()) {
            textBuy.setText("请选择 数量");
        } else {
            textBuy.setText("请选择");
            for (MyinfoMallCommoditySort item : spec_list) {
                textBuy.append(" " + item.getSpec_name());
            }
        }
    }

    //轮播图
    private void setBanner(final ArrayList<String> listBanner) {
        // An empty image list leaves the pager without an adapter and the counter unchanged.
        if (listBanner.isEmpty()) {
            return;
        }

        ViewPager bannerPager = inflate.findViewById(R.id.pager);
        final TextView textBannerNum = inflate.findViewById(R.id.number);
        // A single image hides the counter; with n images it starts at 1/n.
        if (listBanner.size() < 2) {//图片长度小于2，不显示指示器
            textBannerNum.setVisibility(View.GONE);
        } else {
            textBannerNum.setText("1/" + listBanner.size());//默认显示第一张
        }

        bannerPager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public int getCount() {//最后一位是查看更多页面
                // One extra page beyond the images: with 3 images there are 4 pages, positions 0
                // to 2 show images and position 3 is BannerMoreFragment.
                return listBanner.size() + 1;
            }

            @Override
            public Fragment getItem(int position) {
                if (position < listBanner.size()) {
                    BannerFragment fragment = new BannerFragment();
                    fragment.setBitmap(listBanner.get(position));
                    return fragment;
                } else {
                    return new BannerMoreFragment();
                }
            }
        });

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private boolean isToDetails;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only while dragging from the last image toward the extra page; example: with 3
                // images, position 2 at offset 0.6 sets the flag, and offset 0.4 clears it.
                if (position == listBanner.size() - 1) {
                    if (positionOffset > .5) {
                        isToDetails = true;
                    } else {
                        isToDetails = false;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int max = listBanner.size();
                // Selecting the extra page snaps back to the last image, so the counter keeps its
                // last value and the extra page never stays shown.
                if (position < max) {
                    textBannerNum.setText((position + 1) + "/" + max);
                } else {
                    bannerPager.setCurrentItem(max - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager starts settling after a drag that passed halfway into the extra
                // page, this fragment asks the listener, if one is set, to move on.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (isToDetails && scrollListener != null) {
                        scrollListener.onNext(MallGoodsFragment.this);
                    }
                }
            }
        });

    }

    //店铺
    private void setShop() {
        ImageView shopImage = inflate.findViewById(R.id.shop_image);
        TextView shopName = inflate.findViewById(R.id.shop_name);
        TextView shopLocation = inflate.findViewById(R.id.shop_location);
        textShopCollect = inflate.findViewById(R.id.shop_collect);

        ToolsImage.loaderUser(context, info.getCompany_tbimages(), shopImage);
        shopName.setText(info.getCompany_name());
        shopLocation.setText(info.getProvince() + " " + info.getCity());

        boolean isCollect = info.getStore_is_follow();
        textShopCollect.setSelected(isCollect);
        textShopCollect.setText(isCollect ? "已收藏" : "收藏");
    }

    //评论
    private void setComment() {
        TextView text = inflate.findViewById(R.id.comment_text);
        // The header shows the count even when it is 0.
        text.setText("商品评论（" + infoCommentNum + "）");

        // The sample comment is shown only when the count is nonzero and a comment object was
        // passed in.
        if (0 == infoCommentNum || null == infoComment) {
            return;
        }
        View layout = inflate.findViewById(R.id.comment_layout);
        layout.setVisibility(View.VISIBLE);

        ImageView userImage = layout.findViewById(R.id.image);
        TextView user = layout.findViewById(R.id.user);
        TextView message = layout.findViewById(R.id.message);
        TextView time = layout.findViewById(R.id.time);

        ToolsImage.loaderUser(context, infoComment.getUser_headimgurl(), userImage);
        user.setText(infoComment.getUser_nickname());
        message.setText(infoComment.getGdc_contents());
        time.setText(infoComment.getGdc_create_time() + "    " + infoComment.getGdc_spec_text());

        ArrayList<String> listImage = infoComment.getGdc_images();
        if (!listImage.isEmpty()) {
            LinearLayout imageLayout = layout.findViewById(R.id.image_layout);
            imageLayout.setVisibility(View.VISIBLE);

            int len = listImage.size();
            // Reads the first five children of image_layout as ImageViews; with 2 images, children
            // 0 and 1 load them and children 2 to 4 are made INVISIBLE, so they keep their space.
            for (int i = 0; i < 5; i++) {
                ImageView img = (ImageView) imageLayout.getChildAt(i);
                if (i < len) {
                    img.setVisibility(View.VISIBLE);
                    ToolsImage.loaderUser(context, listImage.get(i), img);
                } else {
                    img.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //设置buy文本
    public void setBuyHint(String hint) {
        // textBuy is set only in setInfo, so calls made before init has filled the page are
        // ignored.
        if (null != textBuy) {
            textBuy.setText(hint);
        }
    }

    //店铺收藏
    public void setCollectShop(boolean isCollect) {
        // Same visual states as setShop sets initially: selected with one text when collected,
        // unselected with another otherwise.
        if (null != textShopCollect) {
            textShopCollect.setSelected(isCollect);
            textShopCollect.setText(isCollect ? "已收藏" : "收藏");
        }
    }

    public void setOnScrollListener(OnMallGoodsScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Toggles rather than sets, so two calls cancel out; the result shows at the next onResume.
     */
    public void IsSource(){
        isSource =!isSource;
    }

}
