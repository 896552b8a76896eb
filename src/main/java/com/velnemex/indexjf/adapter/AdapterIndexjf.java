/*
 * Builds the home list for the points section as one RecyclerView with these rows in order: a head
 * row, the filtered content blocks, one hot row, a guess-you-like title, the paged foot items and
 * a load-more row. setData replaces every list and resets the more state. addFoot appends pages
 * and uses the page size to decide whether more can load, while addHot and addjf fill the hot row
 * and the head's points text. getViewTypeByPosition maps each position to an EnumTypejf value,
 * whose ordinal is both the view type and the index into layoutIds that picks the layout and
 * holder class. Holders report clicks back through mHolderListener, which opens goods details or
 * activity screens, or passes web links and numeric codes to OnItemClickListenerIndex.
 */
package com.velnemex.indexjf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.socks.library.KLog;
import com.velnemex.enu.EnumListMore;
import com.velnemex.goods.RrgGoodMoreActivity;
import com.velnemex.info.indexjf.InfoIndex;
import com.velnemex.info.indexjf.InfoIndexBanner;
import com.velnemex.info.indexjf.InfoIndexBody;
import com.velnemex.info.indexjf.InfoIndexBodyContent;
import com.velnemex.info.indexjf.InfoIndexButton;
import com.velnemex.info.indexjf.InfoIndexFoot;
import com.velnemex.info.indexjf.InfoIndexGoodsHot;
import com.velnemex.info.indexjf.JfLevel;
import com.velnemex.micromall.R;
import com.velnemex.sign.SignListActivity;
import com.velnemex.tools.ToolsSkip;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions are computed from the current list sizes on every call, so each change to a list
 * must be followed by a matching notify call before the RecyclerView reads positions again.
 */
public class AdapterIndexjf extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //点击热销类目的接口
    public interface ITHotCateListener{
        void onHotItem(int position);//点击第几项热销的
    }
    /**
     * Null until setListener is called; onHotClick calls it without a check, so it must be set
     * before hot rows can be tapped.
     */
    private ITHotCateListener mHotCateListener;
    //banner数据集合
    private final ArrayList<InfoIndexBanner> mListBanner;
    //按钮数据集合
    private final ArrayList<InfoIndexButton> mListButton;
    //内容块数据集合
    private final ArrayList<InfoIndexBody> mListBody;
    //猜你喜欢数据集合
    private final ArrayList<InfoIndexFoot> mListFoot;
    //加载更多状态
    private EnumListMore moreMode;

    //热销数据集合
    private final ArrayList<InfoIndexGoodsHot.GlistBean> mListHot;
    //热销标题集合
    private final ArrayList<JfLevel> mListHotTitle;

    private String mJf;  //积分数量
    /**
     * Copied into each block object every time a body row binds; setData overwrites it from the
     * home data.
     */
    private boolean isShowBodyPrice = true; //是否显示价格标签
    /**
     * Only the two-argument addFoot changes it, and setData leaves it as it was.
     */
    private boolean isShowFootPrice = true; //是否显示价格标签
    private Context mContext;  //上下文
    /**
     * Receives web links and the numeric click codes 666, 777, 888 and 999 sent by the holder
     * listener and the more row.
     */
    private final OnItemClickListenerIndex mListener;  //Item点击监听

    /**
     * 构造方法
     */
    public AdapterIndexjf(Context context, OnItemClickListenerIndex listener) {
        mContext = context;
        mListBanner = new ArrayList<>();
        mListButton = new ArrayList<>();
        mListBody = new ArrayList<>();
        mListFoot = new ArrayList<>();
        mListHot = new ArrayList<>();
        mListHotTitle = new ArrayList<>();
        // Even before setData the adapter reports 4 rows: head, hot, foot title and more.
        moreMode = EnumListMore.NONE;

        mListener = listener;
    }
    public void setListener(ITHotCateListener hotCateListener){
        this.mHotCateListener=hotCateListener;
    }

    /**
     * 添加首页数据
     * 如果之前添加了数据，将会把之前的数据清空
     * @param indexJf 数据
     */

    public void setData(InfoIndex indexJf) {
        //清空全部
        mListBanner.clear();
        // All six lists are cleared, including the foot and hot lists that addFoot and addHot
        // fill, so those must be called again after each setData; mJf and isShowFootPrice keep
        // their old values.
        mListButton.clear();
        mListBody.clear();
        mListFoot.clear();
        mListHot.clear();
        mListHotTitle.clear();
        // With null data the lists stay empty and only the four fixed rows remain.
        if (indexJf != null) {
            isShowBodyPrice = indexJf.getPrice_display();  //是否显示价格
            //添加banner
            mListBanner.addAll(indexJf.getSwipes());
            //添加button
            mListButton.addAll(indexJf.getNav());
            //添加热销标题
            mListHotTitle.addAll(indexJf.getJflevel());
            //添加 mListBody
            for (int i=0;i<indexJf.getBlocks().size();i++){
                // Blocks whose id has no layout in getViewTypeByPosition are dropped, so every
                // kept block can be given a layout by getViewTypeByPosition.
                int blockId = indexJf.getBlocks().get(i).getBlock_id();
                // Example: blocks 1003, 1013 and 1024 are kept, while 1010, 1011, 1018 and 1022
                // are skipped.
                if (blockId >= 1000 && blockId < 1026
                        && (blockId < 1010 || (blockId >= 1012 && blockId <= 1017) || blockId >= 1023)){
                    mListBody.add(indexJf.getBlocks().get(i));
                }
            }
        }

        // A new home page always starts with no load-more state, whatever the previous page
        // reached.
        moreMode = EnumListMore.NONE;  //改为初始状态
        //刷新
        notifyDataSetChanged();

    }

    /**
     * 添加更多内容
     * @param isShowPrice 是否显示价格
     * @param data 数据
     */
    public void addFoot(boolean isShowPrice, List<InfoIndexFoot> data) {
        // The title row at position mListBody.size()+2 is redrawn after the append, because
        // showTitle depends on whether mListFoot is empty.
        isShowFootPrice = isShowPrice;
        addFoot(data);
        //刷新猜你喜欢标题
        notifyItemChanged(1 + mListBody.size()+1);
    }

    /**
     * 添加更多内容
     * @param data 数据
     */
    public void addFoot(List<InfoIndexFoot> data) {
        //添加
        mListFoot.addAll(data);
        //刷新
        int itemCount = getItemCount() - 1 - data.size();
        // itemCount is the position of the first new foot row, just before the more row. Example:
        // with 3 blocks, 10 old items and 10 new ones there are 27 rows, so 27-1-10 = 16, which is
        // 1+3+1+1+10.
        notifyItemRangeInserted(itemCount, data.size());
        //检查是否最后一页
        if (data.size() < 10) {
            // A page of fewer than 10 items, including an empty one, gives NONE, and a page of 10
            // or more gives SUCCEED; setMoreMode then redraws the more row.
            setMoreMode(EnumListMore.NONE);
        } else {
            setMoreMode(EnumListMore.SUCCEED);
        }
    }
    /**
     * 设置热销数据
     * @param data 数据
     */
    public void addHot(List<InfoIndexGoodsHot.GlistBean> data) {
        //清空数据 每次设置时删除旧数据
        mListHot.clear();
        //添加
        mListHot.addAll(data);
        //刷新
        notifyDataSetChanged();

    }
    /**
     * 设置积分数量
     * @param data 数据
     */
    public void addjf(String data) {
        //添加
        mJf=data;
        //刷新
        notifyDataSetChanged();
    }

    /**
     * 设置加载更多的状态
     * @param mode 状态
     */
    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        // The more row is always the last position, so only that row needs redrawing.
        notifyItemChanged(getItemCount() - 1);
    }

    //holder使用的layout
    private final int[] layoutIds = {
            R.layout.wannoo_list_index_head_jf,  //0
            R.layout.wannoo_list_index_body1_jf,  //1
            R.layout.wannoo_list_index_body2,  //2
            R.layout.wannoo_list_index_body3,  //3
            R.layout.wannoo_list_index_body4,  //4
            R.layout.wannoo_list_index_body5,  //5
            R.layout.wannoo_list_index_body6,  //6
            R.layout.wannoo_list_index_body7,  //7
            R.layout.wannoo_list_index_body8,  //8
            R.layout.wannoo_list_index_body9,  //9
            R.layout.wannoo_list_index_body12,  //10 视图12 13 14
            R.layout.wannoo_list_index_body15,  //11 视图15 16 17
            R.layout.wannoo_list_index_body_double,  //12 视图1023，1024，1025 上下双拼
            R.layout.wannoo_list_index_body_hot,   //13 热销Hot
            R.layout.wannoo_list_index_foot_title,  //14
            R.layout.wannoo_list_index_foot,  //15
            R.layout.wannoo_list_more  //16
    };
    /**
     * 布局类型判断
     * 布局类型使用layout的下标
     */
    private static final int typeHeadItemCount = 1;
    /**
     * Subtracted from a block id below 1010 to get an EnumTypejf ordinal; typeHeadItemCount is the
     * single head row that body and foot positions are offset by.
     */
    private static final int typeBodyBlockIdStart = 1000;

    //布局的点击监听
    private OnIndexJfHolderClickListener mHolderListener = new OnIndexJfHolderClickListener() {
        // Section 0 is a banner and section 1 a nav button, and index points into mListBanner or
        // mListButton; any other section does nothing.
        @Override  //头点击接口
        public void onHeadClick(Context context, int section, int index) {
            if (0 == section) {
                InfoIndexBanner banner = mListBanner.get(index);
                int link_type = banner.getLink_type();
                String link_url = banner.getLink_url();
                String title = banner.getTitle();
                // Banner link types: 1 opens goods details, 10 passes the url as activity_id, 5
                // passes it as cate, and any other value goes to the web callback.
                if (1 == link_type) {
                    ToolsSkip.toGoodsDetails(context, link_url);
                } else if (link_type==10) {
                    context.startActivity(new Intent(context, RrgGoodMoreActivity.class)
                            .putExtra("activity_id",link_url)
                            .putExtra("title",title)
                    );

                } else if(link_type==5){
                    context.startActivity(new Intent(context, RrgGoodMoreActivity.class)
                            .putExtra("cate",link_url)
                            .putExtra("title",title)
                    );
                }else{
                    //展示WebView
                    mListener.onWebClick(link_url);
                }
            } else if (1 == section) {
                InfoIndexButton button = mListButton.get(index);
                // Type 4 buttons ignore the click, 1 and 2 send codes 777 and 666 with the button
                // itself, and any other type opens the button link as a web page.
                if (4 == button.getType()) return;
                if (1==button.getType()){
                    mListener.onOtherClick(777, index,button);
                }else if (2==button.getType()){
                    mListener.onOtherClick(666, index,button);
                }else{
                    mListener.onWebClick(button.getLink());
                }
            }
        }
        @Override  //点击接口
        public void onBodyClick(Context context, int position, int index) {
            // Index 995 is a special tap that sends code 888 with the row position and no data,
            // without reading the block.
            if (index==995){
                mListener.onOtherClick(888, position,null);
                return;
            }
            // An IndexOutOfBoundsException from a stale position or an index past the content list
            // is caught, and the click is simply dropped.
            try {
                InfoIndexBody bodyInfo = getBodyInfo(position);
                // Only content held in an ArrayList is handled; otherwise the tap does nothing.
                if (bodyInfo.getContent() instanceof ArrayList){
                    List<InfoIndexBodyContent> content = bodyInfo.getContent();
                    InfoIndexBodyContent info = content.get(index);

                    int link_type = info.getLink_type();//指定中  的商品

                    String link_url = info.getLink_url();

                // more专用 的商品

                    int muore_link_type = bodyInfo.getMore().getLink_type();

                    // The block's more link is read before any branch, but it is only used when
                    // the item's own link type matches none of 1, 2, 10 or 5.
                    String more_link_url = bodyInfo.getMore().getLink_url();

                    // The item's own link type wins: 1 opens goods details and 2 opens a web page.
                    // If neither matches, 10 and 5 go through toActivity, then the block's more
                    // link type 10 or 5 is tried, and anything else does nothing.
                    if (1 == link_type) {
                        //商品

                        ToolsSkip.toGoodsDetails(context, link_url);
                    }
                      else if (2 == link_type) {
                        //网页

                        mListener.onWebClick(link_url);
                    }
                    else if (link_type==10){
                        toActivity(context, link_url, bodyInfo, info, "activity_id");
                    }else if(link_type==5){
                        toActivity(context, link_url, bodyInfo, info, "cate");
                    }

                    else if (muore_link_type==10){
                        // The more url is passed here, but show_page and the titles that
                        // toActivity reads still come from the tapped item.
                        toActivity(context, more_link_url, bodyInfo, info, "activity_id");
                    }else if(muore_link_type==5){
                        toActivity(context, more_link_url, bodyInfo, info, "cate");
                    }
                }
            } catch (IndexOutOfBoundsException e) {}
        }
        @Override  //热销点击接口
        public void onHotClick(int position) {
            mHotCateListener.onHotItem(position);
        }

        @Override
        public void onFootClick(Context context, int position) {
            //获取数据
            InfoIndexFoot dataBean = getFootInfo(position);
            String obj_id = dataBean.getGoods_id();
            String obj_type = dataBean.getDbgd_type();
            // Only the goods id is needed to open the details screen.
            ToolsSkip.toGoodsDetails(context,obj_id);

        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }
    /**
     * 根据viewType得到布局并返回新的Holder
     * @param parent holder父布局
     * @param viewType 借口类型
     * @return 返回选择的布局，错误则为{@link HolderListMore}
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        //布局
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the EnumTypejf ordinal returned by getItemViewType, and layoutIds is indexed
        // by that same ordinal, so the order of the array and the order of the enum must stay in
        // step.
        final View view;
        KLog.e("getViewHolder"+viewType);
        //获取布局
        view = inflater.inflate(layoutIds[viewType], parent, false);
        KLog.e("getViewHolder++"+EnumTypejf.values()[viewType]);
        //获取view控制器
        switch (EnumTypejf.values()[viewType]) {
            case HEAD: {
                return new HolderIndexHeadjf(mContext, view, mHolderListener);

            }
            case BODY1: {
                return new HolderIndexBody1jf(view, mHolderListener);
            }
            case BODY2: {
                return new HolderIndexBody2jf(view, mHolderListener);
            }
            case BODY3: {
                return new HolderIndexBody3jf(view, mHolderListener);
            }
            case BODY4: {
                return new HolderIndexBody4jf(view, mHolderListener);
            }
            case BODY5: {
                return new HolderIndexBody5jf(view, mHolderListener);
            }
            case BODY6: {
                return new HolderIndexBody6jf(view, mHolderListener);
            }
            case BODY7: {
                return new HolderIndexBody7jf(view, mHolderListener);
            }
            case BODY8: {
                return new HolderIndexBody8jf(view, mHolderListener);
            }
            case BODY9: {
                return new HolderIndexBody9jf(view, mHolderListener);

            }case BODY12: {
                return new HolderIndexBody12jf(view, mHolderListener);
            }case BODY15: {
                return new HolderIndexBody15jf(view, mHolderListener);
            }
            //上下2拼
            case BODY_DOUBLE: {
                return new HolderIndexBodyDoublejf(view, mHolderListener);
            }
             case BODY_HOT: {
                return new HolderIndexBodyHot(view,mHolderListener);

            }
            case FOOT_TITLE: {
                return new HolderIndexFootTitlejf(view);
            }
            case FOOT: {
                return new HolderIndexFootjf(view, mHolderListener);
            }
            // Every other enum value has its own case, so only MORE reaches this branch.
            default: {  //无效类型
                return new HolderListMore(view, mMoreListener);
            }
        }
    }

    /**
     * The type comes from the same getViewTypeByPosition that getItemViewType uses, so each cast
     * below matches the holder that getViewHolder built for that ordinal.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //得到当前viewType
        EnumTypejf viewType = getViewTypeByPosition(position);

        //绑定数据
        switch (viewType) {
            case HEAD: {
                // Any exception while binding the head is caught, so a failing banner or button
                // bind leaves the row as it is instead of stopping the list.
                try {
                    HolderIndexHeadjf holderIndexHead = (HolderIndexHeadjf) holder;
                    //绑定数据
                    holderIndexHead.setBanner(mListBanner);
                    holderIndexHead.setButton(mListButton);
                    holderIndexHead.setViewpagerNavData(mListButton);
                    // mJf stays null until addjf is called.
                    holderIndexHead.setJfData(mJf);


                } catch (Exception e) {/**/}
                break;
            }
            case BODY_HOT: {
                ((HolderIndexBodyHot) holder).setHotData(mListHotTitle,mListHot);
                break;
            }
            case FOOT_TITLE: {
                ((HolderIndexFootTitlejf) holder).showTitle(mListFoot.isEmpty());
                break;
            }
            case FOOT: {  //为列表绑定数据
                InfoIndexFoot data = getFootInfo(position);
                ((HolderIndexFootjf) holder).setInfo(isShowFootPrice, data);
                break;
            }
            case MORE: {  //为加载更多绑定状态
                ((HolderListMore) holder).setData(moreMode);
                break;
            }
            default: {  //为展示数据的Item设置数据
                InfoIndexBody bodyInfo = getBodyInfo(position);
                // Sets the flag on the shared block object each time a body row binds, so the
                // latest setData value always applies.
                bodyInfo.setShowPrice(isShowBodyPrice);
                switch (viewType) {
                    case BODY1: {
                        ((HolderIndexBody1jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY2: {
                        ((HolderIndexBody2jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY4: {
                        ((HolderIndexBody4jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY5: {
                        ((HolderIndexBody5jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY6: {
                        ((HolderIndexBody6jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY7: {
                        ((HolderIndexBody7jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY8: {
                        ((HolderIndexBody8jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY9: {
                        ((HolderIndexBody9jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY12: {
                        ((HolderIndexBody12jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY15: {
                        ((HolderIndexBody15jf) holder).setInfo(bodyInfo);
                        break;
                    }
                    case BODY_DOUBLE: {
                        ((HolderIndexBodyDoublejf) holder).setInfo(bodyInfo);
                        break;
                    }
                    // All other body types have their own case, so only BODY3 arrives here.
                    default: {
                        ((HolderIndexBody3jf) holder).setInfo(bodyInfo);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One head row, the body blocks, one hot row, foot title, foot items, then the more row.
        // Example: 3 blocks and 10 foot items give 1+3+1+1+10+1 = 17 rows.
        return   1 + mListBody.size() +1+1+ mListFoot.size() +1;

    }

    /**
     * 是否需要刷新猜你喜欢
     * @param total 猜你喜欢的总数量
     * @param curremtPage 当前页
     * @return 是否需要刷新
     */
    public boolean isCanNeedFoot(int total,int curremtPage){
            // Example: total 35, page 2 and 3 blocks give 2*10+3+3 = 26. Since 35 >= 26, it
            // returns true. With no page loaded yet (page 0), the last row in view asks for page 1.
            if (total>=curremtPage*10+mListBody.size() +1+1+1){

                return true;
            }else {
                return false;
            }

    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is also the index into layoutIds used in getViewHolder.
        return getViewTypeByPosition(position).ordinal();
    }

    /**
     * 根据 Position 获得类型
     * @param position adapter的position
     * @return 类型，无法识别的内容块为null
     */
    private EnumTypejf getViewTypeByPosition(int position) {
            // Row order, where n = mListBody.size(): 0 head, 1..n blocks, n+1 hot, n+2 foot title,
            // then the foot items, and the more row last. Example with no blocks and no foot
            // items: 0 HEAD, 1 BODY_HOT, 2 FOOT_TITLE, 3 MORE.
            if (position == 0) {

                return EnumTypejf.HEAD;

            } else if (position == getItemCount() - 1) {

                return EnumTypejf.MORE;

            } else if (position == 1 + mListBody.size()+1 ) {

                return EnumTypejf.FOOT_TITLE;

            } else if (position > 0 && position < (mListBody.size() + 1 )) {

                InfoIndexBody bodyInfo = getBodyInfo(position);

                if (1023== bodyInfo.getBlock_id()||1024 == bodyInfo.getBlock_id() || 1025 == bodyInfo.getBlock_id()) {
                    return EnumTypejf.BODY_DOUBLE;
                }else if (1012== bodyInfo.getBlock_id()||1013 == bodyInfo.getBlock_id()||1014 == bodyInfo.getBlock_id()){
                    return EnumTypejf.BODY12;
                }else if (1015== bodyInfo.getBlock_id()||1016 == bodyInfo.getBlock_id() || 1017 == bodyInfo.getBlock_id()) {
                    return EnumTypejf.BODY15;
                }

                // Ids from 1000 to 1009 index the enum directly; for example, block 1007 gives
                // ordinal 7, BODY7.
                if ((bodyInfo.getBlock_id() - typeBodyBlockIdStart) < 10) {
                    return EnumTypejf.values()[bodyInfo.getBlock_id() - typeBodyBlockIdStart];
                }
            }else if (position == mListBody.size()+ 1){
                return EnumTypejf.BODY_HOT;
            }
            else{
                // Covers positions from n+3 up to the row before more, which are the foot items.
                return EnumTypejf.FOOT;
            }

        // Not reached for body blocks: setData keeps only the ids that a rule above matches.
        return null;  //未定义类型
    }

    /**
     * 根据adapter的position获取内容块数据
     * @param position adapter的position
     * @return 内容块数据
     */
    private InfoIndexBody getBodyInfo(int position) {

        // Position 1 is the first block, at index 0.
        return mListBody.get(position - typeHeadItemCount);
    }
    /**
     * 根据adapter的position获取内容块的更多数据
     * @param position adapter的position
     * @return 更多数据
     */
    private InfoIndexBody.MoreBean getBodyMoreInfo(int position) {

        return mListBody.get(position - typeHeadItemCount).getMore();
    }

    /**
     * 根据adapter的position获取猜你喜欢数据
     */
    private InfoIndexFoot getFootInfo(int position) {
        KLog.e("getFootInfo"+position+"==1=="+mListBody.size());

        // Example: with 3 blocks the first foot item is at position 6, and 6-1-3-1-1 gives index
        // 0.
        return mListFoot.get(position - typeHeadItemCount - mListBody.size()-1-1);
    }

    /**
     * 根据adapter的position获取热销数据
     */
    private InfoIndexGoodsHot.GlistBean getHotInfo(int position) {
        return mListHot.get(position - typeHeadItemCount - mListBody.size()-2);
    }

    public boolean isGrid(int position) {
        // True only for foot item rows; every other row type gives false.
        return EnumTypejf.FOOT == getViewTypeByPosition(position);//猜你喜欢
    }

    /**
     * 加载更多布局  点击事件
     */
    private OnListMoreListener mMoreListener = new OnListMoreListener() {
        @Override
        public void onClick(TextView tvMoreButton, EnumListMore mode) {
            // Any tap on the more row sends code 999, whatever the current mode is.
            mListener.onOtherClick(999, 999,null);
        }
    };

    /**
     * When show_page is "1", opens RrgGoodMoreActivity titled with the block name. Any other
     * value, including null (TextUtils.equals handles null), opens SignListActivity with the
     * item's title and subtitle. value is the extra key, either activity_id or cate.
     */
    public   void toActivity(Context context, String link, InfoIndexBody bodyInfo, InfoIndexBodyContent info, String value) {
        String show_page = info.getShow_page();//1商品列表，其他上下架列表

        String block_name = bodyInfo.getBlock_name();  //标题
        String block_subname = bodyInfo.getBlock_subname();  //子标题
        String link_url_from = info.getTitle();  //标题
        String siteName = info.getSub_title();  //子标题
        if (TextUtils.equals("1",show_page)){
            context.startActivity(new Intent(context, RrgGoodMoreActivity.class)
                    .putExtra(value,link)  //点击的跳转的地址
                    .putExtra("title",block_name));//总标题
        }else{
            context.startActivity(new Intent(context, SignListActivity.class)
                    .putExtra(value,link)  //点击的跳转的地址
                    .putExtra("title",link_url_from)  //上下架标题
                    .putExtra("subtitle",siteName));//子标题
        }

    }
}
