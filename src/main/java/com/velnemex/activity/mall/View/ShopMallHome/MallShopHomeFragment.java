/*
 * Shows the mall home page: a ListView of goods whose header holds a banner Gallery, a
 * recommendation title, a more-link, four menu icons and a horizontal RecyclerView. Two
 * presenters, MallShopPresenter.IndexGoods and MallShopPresenter.MallIndex, fill the page by
 * calling back into the view methods below. getMallIndexParams sends the current page number, so
 * scrolling to the end of a page requests the next one. Loading, swipe refresh and errors share
 * state: showLoading opens a dialog that DisMiss closes, and DisMiss also ends a refresh. Taps on
 * banners, list cards, goods rows, menu icons and the shop entry open commodity, web, category or
 * shop screens.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.activity.mall.Presenter.MallShopPresenter;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MallShopHomeFragment extends BaseFragment implements MallShopCallView.IndexGoodsView, MallShopCallView.MallIndexView {

    private Context context;
    private View inflate;
    private ListView showgoods;
    private SwipeRefreshLayout swipe;
    private Gallery showbanner;
    private TextView showtitle;
    private TextView showmoretext;
    private View totop;
    /**
     * Holds the four header icon views in order. setMenus indexes into this list by menu position,
     * so index 3 is the fourth icon.
     */
    private ArrayList<ImageView> imgs;
    private String link;
    private String text;
    private GalleryBannerAdapter BannerAdapter;
    private RecyclerView showlist;
    private MallShopListAdapter mallShopListAdapter;
    private MallShopPresenter.IndexGoods indexGoodsP;
    private MallShopPresenter.MallIndex mallIndexP;
    private ProgressDialog show;
    /**
     * Page number sent with each MallIndex request. It starts at 1, and only AddPagerData raises
     * it.
     */
    private int pager = 1;
    /**
     * True from the start of a swipe refresh until DisMiss. While it is set, setCallGoods drops
     * incoming goods.
     */
    private boolean isswipe;
    private MallShopGoodsAdapter adapter;
    private ArrayList<MyinfoMallIndex.BannersBean> banners;
    /**
     * The fragment's own list of loaded goods, used to map a tapped row back to its item. It is
     * null until the first goods arrive.
     */
    private ArrayList<InfoMallShop.GoodsBean> goods;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once and cached, so returning to this fragment reuses the same header,
        // adapters and loaded goods instead of requesting again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mall_shophead, container, false);
            context = getActivity();
            Create();
            CreateView();
            CreateHeadView();

        }
        return inflate;
    }

    private void Create() {
        mallShopListAdapter = new MallShopListAdapter(context);
        indexGoodsP = new MallShopPresenter.IndexGoods(this);
        mallIndexP = new MallShopPresenter.MallIndex(this);
        adapter = new MallShopGoodsAdapter(context);
        imgs = new ArrayList<>();

    }

    private void CreateView() {
        showgoods = inflate.findViewById(R.id.listview_mall2home_showgoods);
        totop = inflate.findViewById(R.id.image_mallshop_totop);
        inflate.findViewById(R.id.image_mallshop_shopping).setOnClickListener(Click);
        swipe = inflate.findViewById(R.id.swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the requests so that goods returned by this refresh are dropped in
                // setCallGoods rather than appended after the rows already shown.
                isswipe = true;
                indexGoodsP.PostIndexGoods();
                mallIndexP.PostMallIndex();
            }
        });
        totop.setOnClickListener(Click);
    }

    private void CreateHeadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.head_fragment_mall2, null);
        showbanner = view.findViewById(R.id.gallery_mall2home_banner);
        showtitle = view.findViewById(R.id.text_head_showtitle);
        showmoretext = view.findViewById(R.id.text_head_moretext);
        view.findViewById(R.id.layout_head_gomall).setOnClickListener(Click);
        imgs.add((ImageView) view.findViewById(R.id.image_head_showicon1));
        imgs.add((ImageView) view.findViewById(R.id.image_head_showicon2));
        imgs.add((ImageView) view.findViewById(R.id.image_head_showicon3));
        imgs.add((ImageView) view.findViewById(R.id.image_head_showicon4));
        showlist = view.findViewById(R.id.recycler_head_showlist);
        // The header is added before setAdapter, so it occupies list position 0 and goods start at
        // position 1, which the row click handler relies on.
        showgoods.addHeaderView(view);
        showgoods.setAdapter(adapter);
        OnItemClickListener();
        setListOnScrollListener();
        // The requests go out last, after the header views, the icon list and the listeners exist,
        // because the callbacks write into them.
        indexGoodsP.PostIndexGoods();
        mallIndexP.PostMallIndex();
    }

    private void ItemSelectedListener() {
        showbanner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BannerAdapter.setBannerPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void ItemClickListener() {
        showbanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The modulo keeps the index inside banners: with three banners, position 4 maps
                // to banner 1.
                String link = banners.get(position % banners.size()).getLink();
                // Takes everything after the last "dbgd_id=" as the id; a link without it opens
                // nothing.
                if (link.lastIndexOf("dbgd_id=") < 0) {
                    return;
                }
                // 8 is the length of dbgd_id=, so a link ending in dbgd_id=42 yields 42.
                String substring = link.substring(link.lastIndexOf("dbgd_id=") + 8);
                Tools.toCommodity(context, substring, 1);
            }
        });
    }

    private void OnItemClickListener() {
        showgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Subtracts one for the header row; taps on the header itself, or before goods
                // has loaded, are ignored.
                if (position < 1 || goods == null) {
                    return;
                }
                Tools.toCommodity(context, goods.get(position - 1).getDbgd_id(), 1);
            }
        });
    }

    private void setListOnScrollListener() {
        showgoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row is past the header at
                // position 0.
                totop.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
                AddPagerData();
            }
        });
    }

    /**
     * Requests the next page when the last visible position reaches the end of the current page of
     * 20. With pager 1, position 19 gives 20 == 20, so pager becomes 2 and MallIndex is posted.
     * After the increment the test needs position 39, so further scroll events on the same rows
     * send nothing.
     */
    private void AddPagerData() {
        int lastVisiblePosition = showgoods.getLastVisiblePosition();
        if (pager * 20 == (lastVisiblePosition + 1)) {
            pager += 1;
            mallIndexP.PostMallIndex();
        }
    }

    @Override
    public void setBanners(ArrayList<MyinfoMallIndex.BannersBean> banners) {
        // Stored so that banner clicks can map a gallery position back to its link.
        this.banners = banners;
        // The selection listener reaches the adapter through the BannerAdapter field, so the field
        // is set before the listeners are attached.
        BannerAdapter = new GalleryBannerAdapter(context);
        BannerAdapter.setBannerData(banners);
        showbanner.setAdapter(BannerAdapter);
        ItemSelectedListener();
        ItemClickListener();

    }

    @Override
    public void setMoreData(String more_text, String link, int is_more) {
        this.text = more_text;
        this.link = link;
        showmoretext.setText(more_text);
        // An is_more of 1 shows the more text. Any other value makes it INVISIBLE, which keeps its
        // space in the header.
        showmoretext.setVisibility(is_more == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRecommendationTitle(String ressomme_title) {
        showtitle.setText(ressomme_title);
    }

    @Override
    public Map<String, String> getIndexGoodsParams() {
        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void setMenus(ArrayList<MyinfoMallIndex.MenuBean> Menu) {
        // Menu entries map by index onto the icons in imgs. The icon at index 3 always opens the
        // category screen, and the others open their own link in a web view.
        for (int i = 0; i < Menu.size(); i++) {
            ToolsImage.loader(context, Menu.get(i).getIco(), imgs.get(i));
            final String link = Menu.get(i).getLink();
            final int finalI = i;
            imgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalI == 3) {
                        Tools.toActicity(context, MallClassifyActivity.class);
                    } else {
                        Tools.toWebview(context, null, link, 1);
                    }

                }
            });
        }
    }

    @Override
    public void setTabs(ArrayList<MyinfoMallIndex.TabsBean> Tabs) {
    }

    @Override
    public void setLists(final ArrayList<MyinfoMallIndex.ListBean> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        showlist.setLayoutManager(layoutManager);
        mallShopListAdapter.setlistdata(list);
        showlist.setAdapter(mallShopListAdapter);
        mallShopListAdapter.setOnItemListClickListener(new MallShopListAdapter.OnItemListClickListener() {
            @Override
            public void Click(int position, MallShopListAdapter.MyViewHolder MyViewHolder) {
                String link = list.get(position).getLink();
                // Requires the marker after index 0, so a link that starts with dbgd_id= or lacks
                // it opens nothing. The id is the text after the last marker.
                if (link.lastIndexOf("dbgd_id=") > 0) {
                    String dbgd_id = link.substring(link.lastIndexOf("dbgd_id=") + 8);
                    Tools.toCommodity(context, dbgd_id, 1);
                }
            }
        });
    }

    @Override
    public Map<String, String> getMallIndexParams() {

        Map<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        // Sends pager as a decimal string, for example "2" once the first page has been scrolled
        // through.
        Params.put("page", "" + pager);
        return Params;
    }

    @Override
    public void setCallGoods(ArrayList<InfoMallShop.GoodsBean> goods) {
        if (isswipe) {
            return;
        }
        // The first delivery becomes this.goods itself and later ones are appended. This list and
        // the adapter's own list therefore grow in step, and row position minus one indexes the
        // same item in both.
        if (this.goods == null) {
            this.goods = goods;
        } else {
            this.goods.addAll(goods);
        }
        adapter.setGoodsdata(goods);

    }

    @Override
    public void showLoading(String msg) {
        // The dialog is kept in show so that DisMiss can close it, which means DisMiss relies on
        // showLoading having run first.
        show = ProgressDialog.show(context, "", msg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String msg) {
        // Retry reissues both requests, the same pair that is sent at start and on refresh.
        ToolsDialog.showRetryDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                indexGoodsP.PostIndexGoods();
                mallIndexP.PostMallIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        // DisMiss also clears isswipe and stops the refresh spinner, so goods from later requests
        // are accepted again.
        show.dismiss();
        isswipe = false;
        swipe.setRefreshing(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.layout_head_gomall:
                    // Shows the error toast until setMoreData has set link; the shop id is taken
                    // as everything after "sid=".
                    int last = link == null ? -1 : link.lastIndexOf("sid=");
                    // A value of last > 0 also rejects a link that begins with sid=. Otherwise the
                    // 4 characters of sid= are skipped, so a link ending in sid=7 yields 7.
                    if (last > 0) {
                        Tools.toShop(context, link.substring(last + 4));
                    } else {
                        ToolsToast.showLongToast("查看店铺出了点问题！");
                    }
                    break;
                case R.id.image_mallshop_totop:
                    // Scrolls back to position 0, the header.
                    showgoods.smoothScrollToPosition(0);
                    break;
                case R.id.image_mallshop_shopping:
                    Tools.toActicity(context, MallShopShoppingActivity.class);

                    break;
            }
        }
    };
}
