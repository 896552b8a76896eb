/*
 * Customer-service page that loads service entries, common problems and a hotline in a single
 * token-carrying request. initView builds both adapters and the hotline button first, and the
 * response then fills the adapters and stores the hotline URL. Taps hand a service URL, a problem
 * page with optional share data, or the hotline URL to ToolsSkip.toActivityByUrl.
 */
package com.velnemex.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.goods.adapter.AdapterMineServiceProblems;
import com.velnemex.goods.adapter.AdapterMineServiceService;
import com.velnemex.goods.info.InfoMineService;
import com.velnemex.goods.info.InfoMineServiceListProblem;
import com.velnemex.goods.info.InfoMineServiceListProblemShare;
import com.velnemex.goods.info.InfoMineServiceListService;
import com.velnemex.info.extra.ExtraWeb;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.user.share.WannooShareExtra;

import java.util.HashMap;
import java.util.Map;

public class MineServiceActivity extends BaseActivity {

  private AdapterMineServiceService mAdapter0;
  private AdapterMineServiceProblems mAdapter1;

  private ImageView btnPhoneImage;
  /**
   * Null until the response arrives; the hotline button passes whatever value is here at the time
   * of the tap.
   */
  private String strServiceLines;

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
    setContentView(R.layout.wannoo_activity_mine_service);

    initView();

    // initData comes after initView because the callback calls setData on adapters that initView
    // creates.
    initData();
  }

  private void initData() {
    Map<String, String> map = new HashMap<>();
    // The saved token goes in the request map, and setIsToken(false) below keeps ToolsHttp from
    // adding its own token.
    map.put("token", (String) SPUtil.get("jftoken", ""));

    new ToolsHttp(context, "https://mall.example/Api/user/customer_service")
      .setMap(map)
      .setIsToken(false)
      .start(new ToolsHttpCallback() {
        @Override
        public void onJsonData(String response, String msg) {
          super.onJsonData(response, msg);
          InfoMineService info =
            new Gson().fromJson(response, InfoMineService.class);

          mAdapter0.setData(info.getCustomer_service());
          mAdapter1.setData(info.getProblems());

          //电话热线
          strServiceLines=info.getLines();
          // The hotline icon is loaded from the response into btnPhoneImage, which initView
          // assigns before the request starts.
          ToolsImage.loader(context, info.getLines_icon(), btnPhoneImage);
        }
      });
  }

  private void initView() {
    setTitleText("我的客服");

    //客服列表
    mAdapter0 = new AdapterMineServiceService(
      new OnItemListener<InfoMineServiceListService>() {
        @Override
        public void click(View view, int position,
                          InfoMineServiceListService item) {
          ToolsSkip.toActivityByUrl(context, item.getCompany_service());
        }
      });
    RecyclerView mRecyclerView0
      = (RecyclerView) findViewById(R.id.wannoo_mine_service_recycler0);
    mRecyclerView0.setLayoutManager(
      new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    mRecyclerView0.setAdapter(mAdapter0);

    //常见问题
    mAdapter1 = new AdapterMineServiceProblems(
      new OnItemListener<InfoMineServiceListProblem>() {
        @Override
        public void click(View view, int position,
                          InfoMineServiceListProblem item) {

          ExtraWeb info = new ExtraWeb();

          info.setTitle(item.getTitle());
          info.setUrl(item.getUrl());

          InfoMineServiceListProblemShare share = item.getShare();
          // Share data is attached only when the problem has one; otherwise the web page opens
          // with a title and URL only.
          if (null != share) {
            WannooShareExtra shareInfo = new WannooShareExtra();
            shareInfo.setShareTitle(share.getTitle());
            shareInfo.setShareDesc(share.getDesc());
            shareInfo.setShareUrl(share.getUrl());
            shareInfo.setShareThumbImage(share.getLogo());
            info.setShare(shareInfo);
          }

          ToolsSkip.toActivityByUrl(context, info);
        }
      });
    RecyclerView mRecyclerView1
      = (RecyclerView) findViewById(R.id.wannoo_mine_service_recycler);
    mRecyclerView1.setLayoutManager(new LinearLayoutManager(context));
    mRecyclerView1.setAdapter(mAdapter1);
    // 电话热线
    findViewById(R.id.wannoo_mine_service_btn).setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                ToolsSkip.toActivityByUrl(context,strServiceLines);
              }
            }
    );
    btnPhoneImage = (ImageView) findViewById(R.id.wannoo_mine_service_btn_image);

  }
}
