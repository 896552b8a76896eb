/*
 * Shows one product's detail page: it reads the goods ID from the "wannooData" intent extra,
 * fetches the detail over HTTP and, in the success callback, fills the price, name, banner,
 * service, profit, favourite, comment and spec views. Goods of type 2 or 5 are handed to another
 * detail screen instead, and this one closes. The title bar changes its background and icons as
 * the scroll view moves, using the title height measured after the first layout. A touch listener
 * checks on finger-up whether the scroll view reached its bottom and, through the handler, opens
 * the goods content URL stored in goodsBean.
 */
package com.velnemex.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsMap;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.coupon.view.ObservableScrollView;
import com.velnemex.goods.info.InfoGoodsDetail;
import com.velnemex.micromall.R;
import com.velnemex.share.ShareExtra;
import com.velnemex.share.ShareHelper;
import com.velnemex.tools.ToolsActivity;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.web.WebIdentifyName;
import com.velnemex.web.WebViewWannoo;
import com.velnemex.web.WebViewWannooAbstract;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity
    implements ObservableScrollView.ScrollViewListener{

  private TextView mTvChooseSpec;
  private ImageView mImgBack;
  private ImageView mImgCart;
  private ImageView mImgShare;
  /**
   * Stays null until initContext runs in the detail success callback; the handler's message 0
   * reads its content URL.
   */
  private InfoGoodsDetail.GoodsBean goodsBean;
  private ObservableScrollView goodsDetailScrollview;
  private LinearLayout mLayoutTitle;
  /**
   * Measured once in setScrollListener; onScrollChanged uses it as the upper bound of the
   * semi-transparent title range.
   */
  private int mLayoutTitleHeight;
  private WebViewWannoo mWebViewWannoo;
  /**
   * Filled on ACTION_MOVE and reset to zero on ACTION_UP, so each gesture starts from a clean
   * state.
   */
  private int scrollY;
  private int height;
  private int scrollViewMeasuredHeight;
  /**
   * Set from the intent extra in initData and sent again as goods_id by setCollect.
   */
  private String goodsID;
  /**
   * Message 0 comes from TouchListenerImpl when a finger-up happens at the bottom of the scroll
   * view, and it opens the goods content URL.
   */
  private Handler goodsDetailHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:{
          ToolsSkip.toActivityByUrl(context, goodsBean.getDbgd_content());
          break;
        }
      }
    }
  };
  /**
   * Local favourite state; each tap flips it and sends the new value to the server without waiting
   * for a reply.
   */
  private boolean IsFollow;

  /**
   * onResume and onPause call the paired Tools methods so that every resume has a matching pause.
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

  /**
   * initView runs before initData, so views, click handlers and the layout listener exist before
   * any response arrives.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_detail);
    initView();
    initData();
  }

  private void initData() {

    String wannooData = getIntent().getStringExtra("wannooData");

    final ToolsMap toolsMap = new ToolsMap();
    // Whatever arrives as the extra, including null, is used as is for both the request and later
    // favourite calls.
    goodsID = wannooData;
    toolsMap.put("gid", goodsID);
    // The request is sent without a token; only gid is in the parameter map.
    new ToolsHttp(context, "http://mall.example/Api/goods/detail")
        .setIsToken(false)
        .setMap(toolsMap)
        .start(new ToolsHttpCallback() {
          @Override
          public void onJsonData(String response, String msg) {
            super.onJsonData(response, msg);
            // The response is parsed in one step; the local goodsBean here shadows the field until
            // initContext copies it.
            InfoGoodsDetail infoGoodsDetail = new Gson().fromJson(response, InfoGoodsDetail.class);
            InfoGoodsDetail.GoodsBean goodsBean = infoGoodsDetail.getGoods();
            int dbgd_type = goodsBean.getDbgd_type();

            //跳转其他类型的接口
            if (2 == dbgd_type || 5 == dbgd_type) {
              // Types 2 and 5 open a different detail screen with the same ID and type, and the
              // return skips all view setup.
              ToolsSkip.toGoodsDetails(context,
                  goodsBean.getDbgd_id(), dbgd_type);
              finish();
              return;
            }
            // Only runs for other types; initContext stores the bean for the scroll-to-bottom
            // handler.
            initTextView(goodsBean);
            initBanner(goodsBean.getDbgd_images());
            initService(infoGoodsDetail.getCompany());
            initShareProfit(goodsBean);
            initIsFollow(goodsBean);
            initContext(goodsBean);
            initComment(goodsBean);
            initSpecText(infoGoodsDetail);
          }

          @Override
          public void onError(Call call, Exception e, int i) {
            // Shows the exception text, or a fixed hint if that text is empty; confirming the
            // dialog closes the page.
            ToolsDialog.showHintDialog(
                context,
                TextUtils.isEmpty(e.toString())
                    ? "商品ID有问题。。。"
                    : e.toString(),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    finish();
                  }
                });
          }
        });

  }

  /**
   * After the page finishes loading, it waits 500 ms, measures the web view and sets its layout
   * height to the measured height, so the view takes its full content height inside the outer
   * scroll view.
   */
  private void initWebView(InfoGoodsDetail.GoodsBean goodsBean) {
    mWebViewWannoo = findViewById(R.id.wannoo_web_web);
    mWebViewWannoo.setOnWebListener(new WebViewWannooAbstract() {
      @Override
      public void onPageFinished(WebViewWannoo view) {
        super.onPageFinished(view);
        view.postDelayed(new Runnable() {
          @Override
          public void run() {
            // measure(0,0) passes unspecified size specs, so the measured height is the view's own
            // desired height.
            view.measure(0,0);
            int mListWebHeight = view.getMeasuredHeight();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebViewWannoo.getLayoutParams();
            layoutParams.height = mListWebHeight;
            mWebViewWannoo.setLayoutParams(layoutParams);

          }
        }, 500);
      }
    });
    mWebViewWannoo.loadUrl(goodsBean.getDbgd_content());
  }

  /**
   * The cart icon opens the shopping cart; the scroll view gets the bottom-detection touch
   * listener and a layout hook for the title height.
   */
  private void initView() {
    mImgBack = (ImageView) findViewById(R.id.img_back);
    mImgCart = (ImageView) findViewById(R.id.buy9580_cart_add);
    mImgShare = (ImageView) findViewById(R.id.buy9580_share);
    goodsDetailScrollview = (ObservableScrollView)findViewById(R.id.goods_detail_scrollview);
    mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);

    findViewById(R.id.buy9580_cart_add).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToolsActivity.startActivity(GoodsDetailActivity.this,
                RrgActivityKey.ShoppingCart.ShoppingCartActivity);
      }
    });
    //滑动到底部时打开商品详情内容
    goodsDetailScrollview.setOnTouchListener(new TouchListenerImpl());
    setScrollListener();
  }
  /**
   * The listener removes itself on its first call, so the height is read once; the scroll listener
   * is attached only after that, so onScrollChanged never compares against an unmeasured height of
   * 0.
   */
  private void setScrollListener() {
    mLayoutTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // 获取LayoutTitle高度，然后设置给ScrollView
        mLayoutTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mLayoutTitleHeight = mLayoutTitle.getHeight();
        goodsDetailScrollview.setScrollViewListener(GoodsDetailActivity.this);
      }
    });
  }
  /**
   * Skips the profit row when the profit string is exactly "0", "0.0" or "0.00"; other forms such
   * as "0.000" still show it.
   */
  private void initShareProfit(final InfoGoodsDetail.GoodsBean goodsBean) {
    String dbgd_profit = goodsBean.getDbgd_profit();
    if ("0".equals(dbgd_profit) || "0.0".equals(dbgd_profit) || "0.00".equals(dbgd_profit)){
      return;
    }
    // For a profit of "12.5" the label reads "赚 ¥12.5元"; tapping it shares the goods without the
    // mini-program fields set in initTextView.
    findViewById(R.id.buy9580_layout_profit).setVisibility(View.VISIBLE);
    TextView textProfit = (TextView)findViewById(R.id.buy9580_text_profit);
    textProfit.setText("赚 ¥"+dbgd_profit+"元");
    //分享分润
    findViewById(R.id.buy9580_layout_profit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareExtra shareExtra = new ShareExtra();
        shareExtra.setBannerArray(goodsBean.getDbgd_images());
        shareExtra.setShareTitle(goodsBean.getDbgd_name());
        shareExtra.setShareUrl(goodsBean.getShare_url());
        shareExtra.setPrice(goodsBean.getPrice());
        shareExtra.setDbgd_credit(goodsBean.getDbgd_credit());
        shareExtra.setOldPrice(goodsBean.getDbgd_price());
        ShareHelper.toShare(context,shareExtra);
      }
    });
  }
  /**
   * Tapping the service entry opens the mall web page; the QQ and phone values are read here but
   * not used by the click.
   */
  private void initService(InfoGoodsDetail.CompanyBean company) {

    String company_qq = company.getCompany_qq();
    String company_phone = company.getCompany_phone();
    findViewById(R.id.buy9580_service).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToolsSkip.toActivity(context, WebIdentifyName.mall);
      }
    });
  }
  //商品收藏
  private void initIsFollow(InfoGoodsDetail.GoodsBean goodsBean) {
    // An is_follow of exactly 1 means followed; any other value shows the empty icon.
    int is_follow = goodsBean.getIs_follow();
    ImageView Collection = findViewById(R.id.image_collection);
    if(is_follow == 1){
      Collection.setImageResource(R.drawable.commodity_collect_on);
      IsFollow = true;
    }else {
      Collection.setImageResource(R.drawable.commodity_collect_off);
      IsFollow = false;
    }
    findViewById(R.id.layout_collection).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The icon and flag change before the request, and the callback only shows the server
        // message.
        IsFollow = !IsFollow;
        Collection.setImageResource(IsFollow ? R.drawable.commodity_collect_on : R.drawable.commodity_collect_off);
        setCollect(IsFollow);
      }
    });
  }

  /**
   * Sends the stored token, falling back to an empty string, with goodsID and the new state.
   */
  private void setCollect(boolean type) {
    HashMap<String, String> mapToken = new HashMap<>();
    mapToken.put("token", (String) SPUtil.get("jftoken", ""));
    mapToken.put("goods_id", goodsID);
    // true becomes "1" (follow) and false becomes "2" (unfollow).
    mapToken.put("type", type ? "1":"2");
    ToolsHttp collectHttp = new ToolsHttp(
            context, "https://mall.example/Api/collection/goods");
    collectHttp.setIsToken(false);
    collectHttp.setMap(mapToken);
    collectHttp.start(new ToolsHttpCallback() {
      @Override
      public void onJsonData(String response, String msg) {
        super.onJsonData(response, msg);
        ToolsToast.showLongToast(msg);
      }
    });
  }

  /**
   * Copies the callback's bean into the field that the touch handler's message reads.
   */
  private void initContext(InfoGoodsDetail.GoodsBean goodsBean) {
    this.goodsBean = goodsBean;

  }

  //商品评论列表
  private void initComment(final InfoGoodsDetail.GoodsBean goodsBean) {
    findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context,CommentActivity.class);
        intent.putExtra("wannooData",goodsBean.getDbgd_id());
        startActivity(intent);
      }
    });
  }

//规格选中文本处理
  private String getSpenText(InfoGoodsDetail infoGoodsDetail) {
    // Joins spec names, each followed by a space: ["Red","XL"] gives "Red XL ", with the trailing
    // space kept.
    ArrayList<InfoGoodsDetail.GoodsBean.SpecTextBean> specText = infoGoodsDetail.getGoods().getSpec_text();
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < specText.size(); i++) {
      buffer.append(specText.get(i).getSpec_name() + " ");
    }
    return buffer.toString();
  }

  /**
   * Both the buy button and the spec row open the spec picker with the same goods bean.
   */
  private void initSpecText(final InfoGoodsDetail data) {
    getSpenText(data);

    findViewById(R.id.text_buy).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToolsSkipHelper.startSpec(context,data.getGoods());
      }
    });

    findViewById(R.id.buy9580_layout_spec).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToolsSkipHelper.startSpec(context,data.getGoods());
      }
    });

    mTvChooseSpec = findViewById(R.id.tv_choose_spec);

  }

  /**
   * Auto-play is turned off, and start must stay last, after the loader and images are set.
   */
  private void initBanner(List<String> images) {
    Banner banner = findViewById(R.id.banner);
    banner.setImageLoader(new GlideImageLoader());//设置图片加载器
    banner.setImages(images);//设置图片集合
    banner.isAutoPlay(false);//关闭自动播放
    banner.start();//banner设置方法全部调用完毕时最后调用
  }

  /**
   * Fills the price, credit, name, original price, sales, service, comment count and courier
   * views; name, sold_num and ft_name are trimmed, so they must be non-null.
   */
  private void initTextView(final InfoGoodsDetail.GoodsBean goodsBean) {
    //分享
    findViewById(R.id.buy9580_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareExtra shareExtra = new ShareExtra();
        shareExtra.setBannerArray(goodsBean.getDbgd_images());
        shareExtra.setShareTitle(goodsBean.getDbgd_name());
        shareExtra.setShareUrl(goodsBean.getShare_url());
        shareExtra.setMinapp(goodsBean.getMinapp());
        shareExtra.setShareMini(true);
        shareExtra.setPrice(goodsBean.getPrice());
        shareExtra.setDbgd_credit(goodsBean.getDbgd_credit());
        shareExtra.setOldPrice(goodsBean.getDbgd_price());
        ShareHelper.toShare(context,shareExtra);
      }
    });
    LinearLayout lnJfmall = findViewById(R.id.ln_jfmall_goods);
    lnJfmall.setVisibility(View.VISIBLE);
    TextView tvPricejfmall = findViewById(R.id.tv_price_jfmall);
    TextView tvNamejfmall = findViewById(R.id.tv_dbgd_name_jfmall);
    TextView tvOldPricejfmall = findViewById(R.id.tv_old_price_jfmall);
    TextView tvDbgdjfpricejfmall = findViewById(R.id.tv_dbgd_jf_price_jfmall);
    TextView tvService = findViewById(R.id.tv_service);
    tvPricejfmall.setText("¥" + goodsBean.getPrice());
    tvDbgdjfpricejfmall.setText("+" + goodsBean.getDbgd_credit() + "积分");
    tvNamejfmall.setText(goodsBean.getDbgd_name().trim());
    tvOldPricejfmall.setText("¥" + goodsBean.getDbgd_price());

    TextView tvSoldNum = findViewById(R.id.sold_num);
    tvSoldNum.setText("销量:" + goodsBean.getSold_num().trim() + "件");

    //服务
    if(goodsBean.getServer() != null && goodsBean.getServer().size()>0){
      // Titles are joined with "·" and the last character is cut: ["A","B"] gives "A·B·" and then
      // "A·B". The size check above prevents a substring end of -1.
      StringBuffer stringBuffer = new StringBuffer();
      ArrayList<InfoGoodsDetail.GoodsBean.ServerBean> server = goodsBean.getServer();
      for(InfoGoodsDetail.GoodsBean.ServerBean serverBean : server){
        stringBuffer.append(serverBean.getTitle() + "·");
      }
      tvService.setText(stringBuffer.substring(0,stringBuffer.toString().length()-1));
    }

    TextView textComment = (TextView) findViewById(R.id.comment_list);
    textComment.setText("("+goodsBean.getComment_num()+")");

    TextView ftName = (TextView) findViewById(R.id.ft_name);
    ftName.setText("快递:"+goodsBean.getFt_name().trim());
  }

  /**
   * Three states: y at or below 0 gives a transparent bar with grey icons; y up to the title
   * height gives a semi-transparent bar; anything higher gives a white bar with the "_w" icons.
   * With a 120px title, y=60 gives the middle state and y=121 the white one.
   */
  @Override
  public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    if (y <= 0) {
      mLayoutTitle.setBackgroundColor(getResources().getColor((com.velnemex.base.R.color.wannoo_tran)));
      mImgBack.setImageResource(R.drawable.goods_back_grey);
      mImgCart.setImageResource(R.drawable.goods_cart_grey);
      mImgShare.setImageResource(R.drawable.goods_share_grey);
    } else if (y > 0 && y <= mLayoutTitleHeight) {
      mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_white_tran2));
      mImgBack.setImageResource(R.drawable.goods_back_grey);
      mImgCart.setImageResource(R.drawable.goods_cart_grey);
      mImgShare.setImageResource(R.drawable.goods_share_grey);
    } else {
      mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_white));
      mImgBack.setImageResource(R.drawable.goods_back_w);
      mImgCart.setImageResource(R.drawable.goods_cart_w);
      mImgShare.setImageResource(R.drawable.goods_share_w);
    }
  }

  /**
   * Returns false for every event, so the scroll view still handles scrolling itself.
   */
  private class TouchListenerImpl implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: { // 按下
          break;
        }
        case MotionEvent.ACTION_MOVE: { // 滑动
          // Each move stores the current scroll offset, the view height and the content height for
          // the finger-up check.
          scrollY = v.getScrollY();
          height = v.getHeight();
          scrollViewMeasuredHeight = goodsDetailScrollview.getChildAt(0).getMeasuredHeight();
          break;
        }
        case MotionEvent.ACTION_UP: { // 抬起
          System.out.println("scrollY=" + scrollY);
          System.out.println("height=" + height);
          System.out.println("scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);

          // A scrollY of 0 also covers a tap without any move, because the fields were reset after
          // the last gesture.
          if (scrollY == 0) {
            System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
          } else if (scrollY + height >= scrollViewMeasuredHeight) {
            // The bottom is reached when offset plus visible height covers the content: scrollY
            // 1400, height 800 and content 2200 give 2200 >= 2200, so message 0 is sent.
            Message message = new Message();
            message.what = 0;
            goodsDetailHandler.sendMessage(message);
          } else {
            System.out.println("滑动 height=" + height);
          }
          // Resetting here stops stale values from one gesture from triggering the bottom action
          // on the next tap.
          scrollY = 0;
          height = 0;
          scrollViewMeasuredHeight = 0;
          break;
        }
        default:
          break;
      }
      return false;
    }
  }
}
