/*
 * Lets a store owner load a goods item's base price and brokerage, type a new price with a live
 * profit estimate, and post that price. onCreate binds the views and the confirm and text
 * listeners before Create builds the two presenters with this activity as their view and starts
 * the goods load. The activity supplies request parameters through getGoodsPriceChangeParams and
 * getDoPriceChangeParams, and takes results through setGoodsData, setPriceData and setFinish. Both
 * requests share the loading and error callbacks, and the changing flag decides which request the
 * network retry repeats.
 */
package com.velnemex.activity.index.View.IndexStore;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.Presenter.IndexPresenter;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.all.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.Map;

public class StoreGoodsPriceChangeActivity extends BaseActivity implements Index3BaseView.GoodsPriceChangeView, Index3BaseView.DoPriceChangeView {

    private Context context;
    /**
     * Goods id from the launching intent's "ID" extra, sent as gid in both requests.
     */
    private String id;
    private IndexPresenter.GoodsPriceChangePresenter goodsPriceChangeP;
    private IndexPresenter.DoPriceChangePresenter doPriceChangeP;
    private ImageView showgoodsimg;
    private TextView showgoodsname;
    private TextView showprice;
    private TextView showbrokerage;
    private TextView showsuggest;
    private EditText setPrice;
    private TextView inputprice;
    /**
     * Kept as the strings given to setPriceData and parsed again on each keystroke.
     */
    private String price;
    private String brokerage;
    // Set once the new price is posted, so a retry repeats the request that failed.
    private boolean changing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_goods_price_change);

        context = this;

        // CreateView runs first so the views and listeners exist before Create starts the request
        // whose results fill them.
        CreateView();
        Create();
    }

    private void CreateView() {
        setTitleText("设置价格");

        id = getIntent().getStringExtra("ID");

        showgoodsimg = findViewById(R.id.image_store_showgoodsimg);
        showgoodsname = findViewById(R.id.text_store_showgoodsname);
        showprice = findViewById(R.id.text_store_showprice);
        showbrokerage = findViewById(R.id.text_store_showbrokerage);
        showsuggest = findViewById(R.id.text_store_showsuggest);
        setPrice = findViewById(R.id.edtext_store_setprice);
        inputprice = findViewById(R.id.text_store_inputprice);

        findViewById(R.id.card_store_startdoprice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check passes, changing is set before posting so that a network failure
                // retries the price change rather than the goods load.
                if (!ToolsText.isEmpty(setPrice.getText().toString())) {
                    changing = true;
                    doPriceChangeP.PostGoodsPriceChange();
                } else {
                    ToolsToast.showLongToast("请修改价格在点击确认");
                }
            }
        });

        setPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field keeps the last estimate on screen
                // rather than resetting it.
                if (!"".equals(s.toString()) && price != null && brokerage != null) {
                    // price and brokerage are set only by setPriceData. Typing before the load
                    // finishes, or after it fails, leaves them null, so nothing is computed.
                    Double brokerage_d = Double.valueOf(brokerage);
                    Double price_d = Double.valueOf(price);
                    Double yourmoney;
                    try {
                        // Text that is not a number, such as a lone ".", also leaves the last
                        // estimate on screen.
                        yourmoney = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Profit is the typed price plus brokerage minus base price, floored at zero.
                    // For example, base 100, brokerage 10 and typed 95 give 5.0, shown as
                    // 预计总利润5.0元 and ¥5.0, while typed 80 gives -10, shown as 0.
                    if (0 < yourmoney + brokerage_d - price_d) {
                        inputprice.setText("预计总利润" + (String.valueOf(yourmoney + brokerage_d - price_d)) + "元");
                        showbrokerage.setText("¥" + (yourmoney + brokerage_d - price_d));
                    } else {
                        inputprice.setText("预计总利润0元");
                        showbrokerage.setText("¥0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void Create() {
        goodsPriceChangeP = new IndexPresenter.GoodsPriceChangePresenter(this);
        doPriceChangeP = new IndexPresenter.DoPriceChangePresenter(this);

        // Only the goods load starts here; the price change waits for the confirm button.
        goodsPriceChangeP.PostGoodsPriceChange();
    }

    @Override
    public void showLoading(String message) {
        progressShow(message);
    }

    @Override
    public void showCordError(String message, int e_code) {
        // Code errors only toast and reset the field hint, so the screen stays open for another
        // try.
        ToolsToast.showLongToast(message);
        setPrice.setHint("输入金额");
    }

    @Override
    public void showCatchError(String e_message) {
        ToolsToast.showLongToast(e_message);
    }

    @Override
    public void showNetError(String e_message) {
        // The retry button repeats the goods load, or the price change once it has been posted.
        ToolsDialog.showNetWorkDialog(context, e_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (changing) {
                    doPriceChangeP.PostGoodsPriceChange();
                } else {
                    goodsPriceChangeP.PostGoodsPriceChange();
                }
            }
        });
    }

    @Override
    public void showLoseDialog(String e_message) {
        ToolsDialog.showLoseDialog(context, e_message);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public Map<String, String> getGoodsPriceChangeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("gid", id);
        return params;
    }

    @Override
    public void setGoodsData(String g_id, String g_title, String g_image) {
        // Only the title and image are used; g_id is ignored.
        showgoodsname.setText(g_title);
        ToolsImage.setImage(g_image, showgoodsimg);
    }

    @Override
    public void setPriceData(String g_price, String g_broker_price, String suggest_price) {
        price = g_price;
        brokerage = g_broker_price;
        showprice.setText("¥" + g_price);
        showbrokerage.setText("¥" + g_broker_price);
        // Before any typing, the estimate equals the brokerage, which is what the formula gives
        // when the typed price equals the base price.
        inputprice.setText("预计总利润" + g_broker_price + "元");
        // The suggested range runs from the base price up to suggest_price.
        showsuggest.setText("¥" + g_price + "—¥" + suggest_price);
    }

    @Override
    public Map<String, String> getDoPriceChangeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        // The field text is sent exactly as typed, without the numeric parse the watcher does.
        params.put("price", setPrice.getText().toString());
        params.put("gid", id);
        return params;
    }

    @Override
    public void setFinish() {
        ToolsToast.showLongToast("商品价格更改成功");
        finish();
    }
}
