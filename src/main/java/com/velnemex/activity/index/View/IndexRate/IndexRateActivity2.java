/*
 * Shows the online upgrade page for rate levels. onCreate first looks up the views, then creates
 * UpdateRatePresenter and posts a request carrying only the user token. The presenter pushes
 * results back through the UpdateRateView callbacks. These set the top and bottom images, plus a
 * title with a percentage and a list of description lines for each of three levels. One shared
 * click listener sends the images to web pages and the two upgrade buttons to ToolsRecharge with
 * level 2 or 3.
 */
package com.velnemex.activity.index.View.IndexRate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexRateActivity2 extends BaseActivity implements Index3BaseView.UpdateRateView {

    private Context context;

    /**
     * Title views for levels 1 to 3, in that order. A view's index is its position in the level
     * list and its case in setLevelDesc.
     */
    private ArrayList<TextView> ArrayText;
    private ImageView showtopimg, showbottomimg;
    private AutoLinearLayout showlevel1, showlevel2, showlevel3;
    private View uplevel2, uplevel3;
    private TextView showTitletext;

    /**
     * Created by showLoading and dismissed by DisMiss, so DisMiss relies on showLoading having run
     * before it.
     */
    private ProgressDialog show;

    private IndexPresenter.UpdateRatePresenter updateRateP;
    private String topLink, bottomLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_rate2);
        context = this;
        // The views must exist before Create starts the request whose callbacks fill them.
        CreateView();
        Create();
    }

    private void Create() {
        updateRateP = new IndexPresenter.UpdateRatePresenter(this);
        updateRateP.PostUpdateRate();
    }

    private void CreateView() {
        ArrayText = new ArrayList<>();
        showTitletext = (TextView) findViewById(R.id.title_text);
        showtopimg = (ImageView) findViewById(R.id.img_rate2_showtopimg);
        showbottomimg = (ImageView) findViewById(R.id.img_rate2_showbottomimg);
        uplevel2 = findViewById(R.id.img_rate2_uplevel2);
        uplevel3 = findViewById(R.id.img_rate2_uplevel3);
        ArrayText.add((TextView) findViewById(R.id.text_rate2_showtitle1));
        ArrayText.add((TextView) findViewById(R.id.text_rate2_showtitle2));
        ArrayText.add((TextView) findViewById(R.id.text_rate2_showtitle3));
        showlevel3 = (AutoLinearLayout) findViewById(R.id.autolintl_rate2_showlevel3);
        showlevel2 = (AutoLinearLayout) findViewById(R.id.autolintl_rate2_showlevel2);
        showlevel1 = (AutoLinearLayout) findViewById(R.id.autolintl_rate2_showlevel1);
        uplevel2.setOnClickListener(Click);
        uplevel3.setOnClickListener(Click);
        showTitletext.setText("在线升级");
    }

    /**
     * Shared by the upgrade buttons from the start and by the images once their data arrives. Any
     * other id falls to default and does nothing.
     */
    private View.OnClickListener Click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_rate2_showtopimg:
                    Tools.toWebActivity(context, topLink);
                    break;
                case R.id.img_rate2_showbottomimg:
                    Tools.toWebActivity(context, bottomLink);
                    break;
                case R.id.img_rate2_uplevel2:// 升级2
                    // The number passed is the level that button upgrades to: 2 here and 3 below.
                    ToolsRecharge.toDetails(context, 2);
                    break;
                case R.id.img_rate2_uplevel3:// 升级3
                    ToolsRecharge.toDetails(context, 3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置顶部图片和链接
     */
    @Override
    public void setTopData(String img, String topURl) {
        topLink = topURl;
        ToolsImage.setImage(img, showtopimg);
        // The top image becomes clickable only when a non-empty link arrived; otherwise it is just
        // displayed.
        if (!ToolsText.isEmpty(topLink)) {
            showtopimg.setOnClickListener(Click);
        }
    }

    @Override
    public void setBottomData(String img, String bottomURl) {
        // The bottom image always opens a fixed page, whatever bottomURl holds, and it is always
        // made clickable.
        bottomLink = "http://h.mall.example/makeMoney/profitModel.html";
        ToolsImage.setImage(img, showbottomimg);
        showbottomimg.setOnClickListener(Click);
    }

    @Override
    public void setRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> array) {
        // The loop runs over the three title views, so array needs at least three entries in level
        // order; any beyond that are ignored. A title "A" with hf "0.5" shows as "A", a tab, then
        // "0.5%".
        for (int i = 0; i < ArrayText.size(); i++) {
            String title = array.get(i).getLevel_title();
            String hf = array.get(i).getUsgr_bosscard_hf();
            ArrayText.get(i).setText(title + "\t" + hf + "%");
            // Description lines are appended, not replaced, so a repeated callback would add a
            // second copy under the first.
            setLevelDesc(i, array.get(i).getLevel_desc());
        }
    }

    @Override
    public void setUserGroup(String usgr_group) {

    }

    /**
     * Index 0, 1 and 2 map to showlevel1, showlevel2 and showlevel3. Each string becomes a new 12
     * sp TextView added at the end of that layout. Any other index adds nothing.
     */
    private void setLevelDesc(int levelIndex, List<String> item) {
        TextView levelText;
        switch (levelIndex) {
            case 0:
                for (String t : item) {
                    levelText = new TextView(context);
                    levelText.setTextSize(12);
                    levelText.setText(t);
                    showlevel1.addView(levelText);
                }
                break;
            case 1:
                for (String t : item) {
                    levelText = new TextView(context);
                    levelText.setTextSize(12);
                    levelText.setText(t);
                    showlevel2.addView(levelText);
                }
                break;
            case 2:
                for (String t : item) {
                    levelText = new TextView(context);
                    levelText.setTextSize(12);
                    levelText.setText(t);
                    showlevel3.addView(levelText);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Context getDateContext() {
        return context;
    }

    @Override
    public Map<String, String> getUpdateRateParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ToolsUser.getUserToken());
        return map;
    }

    @Override
    public void showLoading(String text) {
        show = ProgressDialog.show(context, "", text);
    }

    @Override
    public void showCordError(String errorMsg, int ret) {
        // Code errors here only show a long toast; ret is unused.
        ToolsToast.showLongToast(errorMsg);
    }

    @Override
    public void showCatchError(String text) {
        ToolsToast.showLongToast(text);
    }

    @Override
    public void showNetError(String error) {
        ToolsDialog.showNetWorkDialog(context, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry button reposts the same token-only request.
                updateRateP.PostUpdateRate();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        show.dismiss();
    }
}
